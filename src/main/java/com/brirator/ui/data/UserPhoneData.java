/*
 * Keeps a short history of phone numbers, each with the second it was last added, as one JSON
 * array string under the "phone_json" preference key. Each public read or write method re-reads
 * and re-parses that string while holding a lock on the class. An empty or unparseable value
 * counts as an empty list. addPhone writes the newest entry first and caps the list at three, and
 * getPhonesMap returns entries in that stored order. removePhone also clears the saved login
 * platform, phone and token when the removed number was the last login phone.
 */
package com.brirator.ui.data;

import android.text.TextUtils;

import com.brirator.core.common.util.SharedPreferencesUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPhoneData {

    private static String JSON_NAME           = "phone_json";
    private static String JSON_KEY_PHONE      = "phoneNumber";
    private static String JSON_KEY_TIME       = "timestamp";

    /**
     * Returns number to timestamp in stored order, which addPhone writes newest first, because the
     * LinkedHashMap keeps insertion order. A repeated number keeps its first position but takes
     * the later timestamp. If an element lacks either key, the exception is swallowed and only the
     * entries read before it are returned.
     */
    public static HashMap<String, Long> getPhonesMap() {
        HashMap<String, Long> result = new LinkedHashMap<>();
        synchronized (UserPhoneData.class) {
            JSONArray ja;
            String phonesJson = SharedPreferencesUtils.getString(JSON_NAME);
            if (TextUtils.isEmpty(phonesJson)) {
                ja = new JSONArray();
            } else {
                try {
                    ja = new JSONArray(phonesJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ja = new JSONArray();
                }
            }

            try {
                JSONObject jsonObject;
                for (int i = 0; i < ja.length(); i++) {
                    jsonObject = ja.optJSONObject(i);
                    result.put(jsonObject.getString(JSON_KEY_PHONE), jsonObject.getLong(JSON_KEY_TIME));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static void addPhone(String phoneNumber) {
        synchronized (UserPhoneData.class) {
            JSONArray oldJa;
            String phonesJson = SharedPreferencesUtils.getString(JSON_NAME);
            if (TextUtils.isEmpty(phonesJson)) {
                oldJa = new JSONArray();
            } else {
                try {
                    oldJa = new JSONArray(phonesJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                    oldJa = new JSONArray();
                }
            }
            JSONArray ja = new JSONArray();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(JSON_KEY_PHONE, phoneNumber);
                // Stored in whole seconds, the unit getFormatTime expects.
                jsonObject.put(JSON_KEY_TIME, System.currentTimeMillis() / 1000);
                ja.put(jsonObject);

                JSONObject ojo;
                // The new entry already sits at index 0, so at most two older entries are copied.
                // An older entry with the same number is skipped, so that number moves to the
                // front rather than appearing twice. Example: stored [B, C, D] plus C gives [C, B,
                // D].
                for (int i = 0; i < oldJa.length() && ja.length() < 3; i++) {
                    ojo = oldJa.optJSONObject(i);
                    if (ojo != null) {
                        String number = ojo.getString(JSON_KEY_PHONE);
                        if (phoneNumber.equals(number)) {
                            continue;
                        }
                    }
                    ja.put(ojo);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Written even if copying failed partway, in which case only the entries copied before
            // the failure are saved.
            SharedPreferencesUtils.setString(JSON_NAME, ja.toString());
        }
    }

    /**
     * Removes only the first entry matching the number and returns how many entries remain. When
     * nothing matches, storage is left untouched and the current count is returned.
     */
    public static int removePhone(String phoneNumber){
        synchronized (UserPhoneData.class) {
            JSONArray ja;
            String phonesJson = SharedPreferencesUtils.getString(JSON_NAME);
            if (TextUtils.isEmpty(phonesJson)) {
                ja = new JSONArray();
            } else {
                try {
                    ja = new JSONArray(phonesJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ja = new JSONArray();
                }
            }
            try {
                int index = -1;
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject ojo = ja.optJSONObject(i);
                    if (ojo != null) {
                        String number = ojo.getString(JSON_KEY_PHONE);
                        if (phoneNumber.equals(number)) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0) {
                    ja.remove(index);
                    SharedPreferencesUtils.setString(JSON_NAME, ja.toString());

                    removePhoneToken(phoneNumber);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return ja.length();
        }
    }

    /**
     * Takes a time in seconds. Anything less than 3 hours (10800 s) before now, including any
     * future time, gives "just now". Otherwise the same calendar day in the default time zone
     * gives "today", and the previous day of the same year gives "yesterday". Anything else is
     * shown as year-MM-dd; for example, 2 March is written with month "03" and day "02".
     */
    public static String getFormatTime(long time) {
        String result;
        long currTime = System.currentTimeMillis() / 1000;
        if ((currTime - time) < 60 * 60 * 3) {
            result = "刚刚";
        } else {
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(currTime * 1000);
            int currYear = calendar.get(Calendar.YEAR);
            int currDay = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTimeInMillis(time * 1000);
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            boolean sameYear = currYear == calendar.get(Calendar.YEAR);

            if (sameYear && currDay == day) {
                result = "今天";
            } else if (sameYear && currDay - day == 1) {
                result = "昨天";
            } else {
                result = "" + calendar.get(Calendar.YEAR) + "-" +
                        getDataValue(calendar.get(Calendar.MONTH) + 1) + "-" +
                        getDataValue(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        return result;
    }

    /**
     * Clears the three saved login values only when the number matches the stored login phone, so
     * removing another history entry leaves the current login in place.
     */
    private static void removePhoneToken(String number){
        String lastPhone = SharedPreferencesUtils.getString("LOGIN_SP_PHONENUMBER");
        if(number.equals(lastPhone)){
            SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", "");
            SharedPreferencesUtils.setString("LOGIN_SP_PHONENUMBER", "");
            SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", "");
        }
    }

    /**
     * Zero-pads to two digits, e.g. 7 becomes "07" while 12 stays "12".
     */
    private static String getDataValue(int data) {
        if (data < 10) {
            return ("0" + data);
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * Masks an 11-character string by keeping its first three and last four characters, e.g.
     * "12345678901" becomes "123****8901". A string of any other length is returned unchanged.
     */
    public static String getPhoneCiphertext(String phone) {
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        } else {
            return phone;
        }
    }
}
