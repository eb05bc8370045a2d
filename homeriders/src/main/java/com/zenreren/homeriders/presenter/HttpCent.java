/*
 * Builds xUtils RequestParams for each server call the rider app makes: login, registration and
 * verification codes, password changes, order lists and order state changes, profile edits, bank
 * cards, withdrawals, statistics and version checks. Each builder gets its address from the
 * inherited getUrl and then adds form parameters. All but the five account builders (login,
 * getRCode, getFindCode, editPassword and register) first call getStringToken and attach the saved
 * token as a header. The token is read back from preferences on every call, so a token saved after
 * login is used by the next request with no refresh step. The builders only describe a request;
 * none of them sends it.
 */
package com.zenreren.homeriders.presenter;

import android.content.Context;

import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;

import org.xutils.http.RequestParams;

/**
 * 网络类
 */
public class HttpCent extends BaseApi {

    /**
     * Holds the last user parsed by getStringToken. It is overwritten on every token lookup and
     * shared by all callers, so it reflects whichever call ran most recently.
     */
    private static UserInfo userInfo;
    /**
     * Preferences handle that each getStringToken call replaces with the one obtained from the
     * given Context.
     */
    public static PreferencesUtils preferencesUtils;

    /**
     * 获得token
     */
    public static String getStringToken(Context context) {
        // Default result when no saved user or token is found.
        String access_token = "";
        preferencesUtils = PreferencesUtils.get(context);
        // Reads the user JSON saved under the "userInfo" key; the token lives inside that object,
        // not under a key of its own.
        String gsonUserInfo = preferencesUtils.getString("userInfo");
        // The null check below covers a parse that yields no object.
        userInfo = MyGsonUtils.getBeanByJson(gsonUserInfo, UserInfo.class);
        // Only an empty token is filtered out. A null token passes the equals test, so it is
        // returned as null.
        if (userInfo != null && !"".equals(userInfo.getAccess_token())) {
            access_token = userInfo.getAccess_token();
        }
        return access_token;
    }

    /**
     * 登录
     */
    public static RequestParams login(String phone, String password) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/login"));
        requestParams.addParameter("phone", phone);
        requestParams.addParameter("password", password);
        return requestParams;
    }

    /**
     * 获取注册验证码
     */
    public static RequestParams getRCode(String phone, int type) {
        // type is passed through unchanged; this builder and getFindCode differ only in their
        // path.
        RequestParams requestParams = new RequestParams(getUrl("/sms/sendByRegister"));
        requestParams.addParameter("phone", phone);
        requestParams.addParameter("type", type);
        return requestParams;
    }

    /**
     * 找回密码获取验证码
     */
    public static RequestParams getFindCode(String phone, int type) {
        RequestParams requestParams = new RequestParams(getUrl("/sms/sendByFind"));
        requestParams.addParameter("phone", phone);
        requestParams.addParameter("type", type);
        return requestParams;
    }

    /**
     * 修改密码
     */
    public static RequestParams editPassword(String phone, String code, String password) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/editPassword"));
        requestParams.addParameter("phone", phone);
        requestParams.addParameter("code", code);
        requestParams.addParameter("password", password);
        return requestParams;
    }

    /**
     * 注册
     */
    public static RequestParams register(String phone, String code, String password, String name, String idCardNo, String cardBack, String cardFront) {
        // All seven values go out as plain parameters. cardBack and cardFront are taken as
        // strings, so the caller must supply them in text form.
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/register"));
        requestParams.addParameter("phone", phone);
        requestParams.addParameter("code", code);
        requestParams.addParameter("password", password);
        requestParams.addParameter("name", name);
        requestParams.addParameter("idCardNo", idCardNo);
        requestParams.addParameter("cardBack", cardBack);
        requestParams.addParameter("cardFront", cardFront);
        return requestParams;
    }

    /**
     * 抢单
     */
    public static RequestParams grabASingle(Context context, int current, int size, double longitude, double latitude) {
        RequestParams requestParams = new RequestParams(getUrl("/order/grabASingle"));
        // The header name is lowercase here and uppercase in later builders. HTTP header names are
        // case-insensitive, so both forms name the same header.
        requestParams.addHeader("access_token", getStringToken(context));
        // current is the page number and size is the page length, the same pair the other order
        // lists use.
        requestParams.addParameter("current", current);
        requestParams.addParameter("size", size);
        // Coordinates are sent as doubles, longitude first, as in the location builder.
        requestParams.addParameter("longitude", longitude);
        requestParams.addParameter("latitude", latitude);
        return requestParams;
    }


    /**
     * 配送待服务
     */
    public static RequestParams pendingService(Context context, int current, int size) {
        RequestParams requestParams = new RequestParams(getUrl("/order/pendingService"));
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("current", current);
        requestParams.addParameter("size", size);
        return requestParams;
    }

    /**
     * 待取货
     */
    public static RequestParams readyToTake(Context context, int current, int size) {
        RequestParams requestParams = new RequestParams(getUrl("/order/readyToTake"));
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("current", current);
        requestParams.addParameter("size", size);
        return requestParams;
    }

    /**
     * 配送完成
     */
    public static RequestParams distributionComplete(Context context, int current, int size) {
        RequestParams requestParams = new RequestParams(getUrl("/order/distributionComplete"));
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("current", current);
        requestParams.addParameter("size", size);
        return requestParams;
    }

    /**
     * 获得骑手成功完成单子每月数量
     */
    public static RequestParams getSBdistributionNumber(Context context, int current, int size) {
        RequestParams requestParams = new RequestParams(getUrl("/order/distributionComplete/month"));
        requestParams.addHeader("access_token", getStringToken(context));
        return requestParams;
    }



    /**
     * 获得信息
     */
    public static RequestParams getInfo(Context context) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/getInfo"));
        requestParams.addHeader("access_token", getStringToken(context));
        return requestParams;
    }


    /**
     * 骑手更新经纬度
     */
    public static RequestParams location(Context context, double longitude, double latitude) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/location"));
        // Sends the current position; the token header, not a parameter, identifies whose position
        // it is.
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("longitude", longitude);
        requestParams.addParameter("latitude", latitude);
        return requestParams;
    }

    /**
     * 编辑个人信息
     */
    public static RequestParams editPersonal(Context context, String name, String sex, String age) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/edit"));
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("name", name);
        // The sex argument is sent under the parameter name gender, and age goes out as a string.
        requestParams.addParameter("gender", sex);
        requestParams.addParameter("age", age);
        return requestParams;
    }

    /**
     * Overload that edits only the head image through the same endpoint, so the name, gender and
     * age fields are not part of this request.
     */
    public static RequestParams editPersonal(Context context, String headImg) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/edit"));
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("headImg", headImg);
        return requestParams;
    }

    /**
     * 个人中心修改登录密码
     */
    public static RequestParams editPasswordByOld(Context context, String phone, String password, String newPassword) {
        // Unlike editPassword, which needs an SMS code and no token, this variant needs the token
        // plus the old password.
        RequestParams requestParams = new RequestParams(getUrl("/distributionUser/editPasswordByOld"));
        requestParams.addHeader("access_token", getStringToken(context));
        requestParams.addParameter("phone", phone);
        requestParams.addParameter("password", password);
        requestParams.addParameter("newPassword", newPassword);
        return requestParams;
    }

    /**
     * 获取客服电话
     */
    public static RequestParams dictionary(Context context) {
        RequestParams requestParams = new RequestParams(getUrl("/dictionary/getByCode"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        // The dictionary entry is chosen by the fixed code "service_phone", so the caller passes
        // nothing but a Context.
        requestParams.addParameter("code", "service_phone");
        return requestParams;
    }

    /**
     * 配送明细（按日期）
     */
    public static RequestParams distributionDetail(Context context, int page, int rows, String date) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionDetail/list"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        // This list pages with page and size, not current and size as the order lists do; the rows
        // argument is sent under the name size.
        requestParams.addParameter("page", page);
        requestParams.addParameter("size", rows);
        // The date string is passed exactly as given; the overload below leaves it out.
        requestParams.addParameter("date", date);
        return requestParams;
    }

    /**
     * 配送明细
     */
    public static RequestParams distributionDetail(Context context, int page, int rows) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionDetail/list"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        requestParams.addParameter("page", page);
        requestParams.addParameter("size", rows);
        return requestParams;
    }

    /**
     * 银行卡
     */
    public static RequestParams getBank(Context context, int page, int size) {
        RequestParams requestParams = new RequestParams(getUrl("/bank/list"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        // The page argument is sent as current, so this list pages the same way as the order
        // lists.
        requestParams.addParameter("current", page);
        requestParams.addParameter("size", size);
        // type is always the string "0" here and in getAddBank, so both builders use the same card
        // type value.
        requestParams.addParameter("type", "0");
        return requestParams;
    }

    /**
     * 增加银行卡
     */
    public static RequestParams getAddBank(Context context, String accountNumber, String bankName, String name, int id) {
        RequestParams requestParams = new RequestParams(getUrl("/bank/add"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        requestParams.addParameter("type", "0");
        requestParams.addParameter("accountNumber", accountNumber);
        requestParams.addParameter("bankName", bankName);
        requestParams.addParameter("name", name);
        requestParams.addParameter("id", id);
        return requestParams;
    }

    /**
     * 提现申请
     */
    public static RequestParams distributionApply(Context context, int bankId, double money) {
        RequestParams requestParams = new RequestParams(getUrl("/distributionApply/add"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        requestParams.addParameter("bankId", bankId);
        // The amount is a double and goes out as given, with no rounding applied here.
        requestParams.addParameter("money", money);
        return requestParams;
    }


    /**
     * 骑手接单
     */
    public static RequestParams takingByDistribution(Context context, int orderId) {
        // This builder, pickUp and service differ only in their path, and each sends one orderId.
        // Nothing here checks that they are called in order for the same order.
        RequestParams requestParams = new RequestParams(getUrl("/order/takingByDistribution"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        requestParams.addParameter("orderId", orderId);
        return requestParams;
    }

    /**
     * 骑手取货
     */
    public static RequestParams pickUp(Context context, int orderId) {
        RequestParams requestParams = new RequestParams(getUrl("/order/pickUp"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        requestParams.addParameter("orderId", orderId);
        return requestParams;
    }

    /**
     * 骑手已上门服务
     */
    public static RequestParams service(Context context, int orderId) {
        RequestParams requestParams = new RequestParams(getUrl("/order/service"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        requestParams.addParameter("orderId", orderId);
        return requestParams;
    }

    /**
     * 骑手个人中心的单数统计
     */
    public static RequestParams count(Context context) {
        // No parameters are sent; the token alone identifies whose counts come back.
        RequestParams requestParams = new RequestParams(getUrl("/order/distributionComplete/count"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        return requestParams;
    }

    /**
     * 版本更新
     */
    public static RequestParams show(Context context) {
        RequestParams requestParams = new RequestParams(getUrl("/version/show"));
        requestParams.addHeader("ACCESS_TOKEN", getStringToken(context));
        // osType and appType are fixed numbers, so every call asks about the same platform and app
        // pair.
        requestParams.addParameter("osType", 0);
        requestParams.addParameter("appType", 2);
        return requestParams;
    }

}
