/*
 * Delivery order as Gson fills it from JSON: order number, send time, fee and price, plus the
 * nested delivery address, the shop and the goods lines. The outer class and every nested type
 * implement Serializable, so a whole order can travel in an Intent extra, and each nested type
 * must stay Serializable for that to work. Only getters exist, so all values come from
 * deserialization.
 */
package com.zenreren.homeriders.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 配送订单
 */
public class DSDOrder implements Serializable {
    private int id;
    private String orderNum;
    private String sendTime;
    /**
     * Kept as a String, unlike orderPrice, which is a double.
     */
    private String distributionFee;
    private double orderPrice;
    private AddressBean address;
    private ShopBean shop;
    /**
     * Null when the JSON has no goodsList key, because Gson leaves missing fields at their
     * defaults.
     */
    private List<GoodsListBean> goodsList;

    public int getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getDistributionFee() {
        return distributionFee;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public AddressBean getAddress() {
        return address;
    }

    public ShopBean getShop() {
        return shop;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /** 收货地址 */
    public static class AddressBean implements Serializable {
        /**
         * Customer coordinates; each reads 0.0 when the JSON omits it.
         */
        private double latitude;
        private double longitude;
        private String phone;
        private String address;
        private String name;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }
    }

    /** 家厨（商家） */
    public static class ShopBean implements Serializable {
        /**
         * Shop coordinates, kept separately from the customer's in AddressBean.
         */
        private double latitude;
        private double longitude;
        private String phone;
        private String shopName;
        private String address;
        private String disAddress;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getDisAddress() {
            return disAddress;
        }
    }

    /**
     * One line of the order: num units of the goods that shopGoods describes.
     */
    public static class GoodsListBean implements Serializable {
        private int num;
        private ShopGoodsBean shopGoods;

        public int getNum() {
            return num;
        }

        public ShopGoodsBean getShopGoods() {
            return shopGoods;
        }
    }

    /**
     * Only the goods name is mapped, and Gson skips every other key.
     */
    public static class ShopGoodsBean implements Serializable {
        private String goodsName;

        public String getGoodsName() {
            return goodsName;
        }
    }
}
