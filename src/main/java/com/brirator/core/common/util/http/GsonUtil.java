package com.brirator.core.common.util.http;

import com.brirator.core.common.entity.SignAble;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.task.entity.request.BasePostData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's shared Gson (transient fields left out) and its signing rule, used by both ends:
 * sign = lowercase hex of HMAC-SHA256(key, json + timestamp), where json is the compact Gson text
 * of the object without its "sign" member. The key is the string resource sign_key.
 */
public class GsonUtil {
    private static final GsonUtil INSTANCE = new GsonUtil(null);
    private final Gson gson = new Gson();
    private final String signKey;

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @param signKey the signing key; null reads the sign_key resource on each use
     */
    public GsonUtil(String signKey) {
        this.signKey = signKey;
    }

    /**
     * A request (BasePostData) goes out with "timestamp" (ms) and "sign" added.
     */
    public String toJson(Object object) {
        if (!(object instanceof BasePostData)) {
            return gson.toJson(object);
        }
        JsonObject json = gson.toJsonTree(object).getAsJsonObject();
        long timestamp = System.currentTimeMillis();
        json.addProperty("timestamp", timestamp);
        json.addProperty("sign", signData(json, timestamp));
        return gson.toJson(json);
    }

    public String toJsonExcludeSign(Object object) {
        return gson.toJson(object);
    }

    /**
     * Parses the reply; a SignAble learns whether its "sign" matched.
     */
    public <T> T fromJson(String json, Class<T> beanClass) {
        JsonElement tree = JsonParser.parseString(json);
        T bean = gson.fromJson(tree, beanClass);
        if (bean instanceof SignAble) {
            ((SignAble) bean).setVerified(tree.isJsonObject() && isSigned(tree.getAsJsonObject()));
        }
        return bean;
    }

    public String signData(JsonObject json, long timestamp) {
        JsonObject unsigned = json.deepCopy();
        unsigned.remove("sign");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key().getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal((gson.toJson(unsigned) + timestamp).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("sign failed: " + e.getMessage(), e);
        }
    }

    /**
     * True when the object's "sign" is the one its content and "timestamp" give.
     */
    public boolean isSigned(JsonObject json) {
        JsonElement sign = json.get("sign");
        JsonElement timestamp = json.get("timestamp");
        if (sign == null || !sign.isJsonPrimitive() || timestamp == null || !timestamp.isJsonPrimitive()) {
            return false;
        }
        try {
            return sign.getAsString().equals(signData(json, timestamp.getAsLong()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String key() {
        return signKey != null ? signKey : ResourceUtil.findStringByName("sign_key");
    }
}
