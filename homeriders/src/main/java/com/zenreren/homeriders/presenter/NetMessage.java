/*
 * Wraps a server JSON reply in a JSONObject and reads fields by key. On parse or lookup errors it
 * logs the problem and returns a default instead of throwing. The constructors and setJson parse
 * the text, the setters write into that same object, and getJson serializes it again.
 */
package com.zenreren.homeriders.presenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMessage {
    public interface KEY {
        String KEY_SUCCESS = "code";
        String KEY_STATE = "MyState";
        String ATTACH_TEXT_KEY = "attach_text";
        String RESPONSE_DATA_KEY = "result";
    }

    public interface VALUE {
        String RESULT_SUCCESS = "Success";
        boolean RESULT_FAILURE = false;
    }

    private String json;
    /**
     * Stays null if the constructor gets null or text that is not a JSON object. The getters other
     * than getJson and getJsonList need a parsed object to work.
     */
    private JSONObject jsonObject = null;

    public NetMessage() {
        jsonObject = new JSONObject();
    }

    public NetMessage(String json) {
        if (json != null) {
            try {
                this.json = json;
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setJson(String json) {
        try {
            this.json = json;
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCode(int code) {
        try {
            jsonObject.put(KEY.KEY_STATE, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMsg(String msg) {
        try {
            jsonObject.put(KEY.ATTACH_TEXT_KEY, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(String data) {
        try {
            jsonObject.put(KEY.RESPONSE_DATA_KEY, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网络是否传输成功
     */
    public boolean getSuccess() {
        try {
            // Success means the "code" field equals 0; a missing or non-numeric code yields false.
            if (jsonObject.getInt(KEY.KEY_SUCCESS) == 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 获取网络传过来的提示
     */
    public boolean getMsg() {
        try {
            // Reads "message" as a boolean and returns false when it is missing or not a boolean.
            return jsonObject.getBoolean("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    public String getData() {
        try {
            return jsonObject.getString(KEY.RESPONSE_DATA_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getJson() {
        return jsonObject == null ? null : jsonObject.toString();
    }

    public String getJsonList() {
        try {
            // Parses the original text as an array; a reply that is an object gives null after
            // logging.
            return json == null ? null : new JSONArray(json).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getData(String key) {
        try {
            // Checking has first lets an absent key return null without logging an exception.
            if (jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
