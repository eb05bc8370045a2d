/*
 * One page of withdrawal accounts as deserialized from JSON. It is Serializable, so the list or a
 * single record can be put in an Intent or Bundle.
 */
package com.zenreren.homeriders.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现账号列表（分页）
 */
public class BankCard implements Serializable {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One withdrawal account. The id has no setter, while the bank name and account number can be
     * set.
     */
    public static class RecordsBean implements Serializable {
        private int id;
        private String bankName;
        private String accountNumber;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }
    }
}
