/*
 * Static bridge that passes game-side calls to the TalkingDataGA analytics SDK. init stores a
 * context and channel id in volatile statics. start and every reporting method except the empty
 * onShow and onHide first call isReject, which logs and returns until init has run. Reporting
 * methods take JSON strings, pull named fields out, and forward them to the SDK's mission, item,
 * virtual-currency and profile calls. A parse failure or a missing required key is logged and that
 * event is dropped. profile keeps the current account id and SDK profile object across calls, so
 * later calls can update attributes only.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdUtil {

    /**
     * These fields are volatile so values written by init on one thread are visible to calls on
     * other threads. start reads _channelId as stored, even if init was given null.
     */
    private static volatile Context _context;
    private static volatile String _channelId;

    /**
     * Only the context is checked. Whether start has run is not tracked, so reporting calls made
     * after init but before start still reach the SDK.
     */
    private static boolean isReject() {
        if (_context == null) {
            Log.e("TdUtil", "had not init context");
            return true;
        }
        return false;
    }

    public static void init(Context context, String channelId) {
        _context = context;
        _channelId = channelId;
        Log.d("TdUtil", "init context");
    }

    public static void start(String appId) {
        if (isReject()) return;
        TalkingDataGA.init(_context, appId, _channelId);
        Log.d("TdUtil", "start");
    }

    public static void onShow(String name) {
    }

    public static void onHide(String name) {
    }

    public static void onEvent(String eventName, String eventData) {
        if (isReject()) return;
        // The comparison is against the exact text "{}". For example, "{ }" is parsed instead and
        // sends an empty map.
        if (eventData == null || eventData.equals("{}")) {
            TalkingDataGA.onEvent(eventName);
        } else {
            try {
                JSONObject json = new JSONObject(eventData);
                Map<String, Object> exMap = new HashMap<String, Object>();
                // No constKeyValue is passed, so no extra pairs are added. For example,
                // {"lv":3,"info":{"hp":5}} becomes {lv=3, info={hp=5}}.
                JsonToMap(json, exMap);
                TalkingDataGA.onEvent(eventName, exMap);
            } catch (JSONException ex) {
                Log.e("TdUtil", "onEvent:bad eventData");
            }
        }
    }


    /**
     * 任务开始
     *
     * @param missionId 任务ID
     */
    public static void onMissionBegin(String missionId) {
        if (isReject()) return;
        TDGAMission.onBegin(missionId);
    }

    /**
     * 任务完成
     *
     * @param missionId 任务ID
     */
    public static void onMissionCompleted(String missionId) {
        if (isReject()) return;
        TDGAMission.onCompleted(missionId);
    }

    /**
     * 任务失败
     *
     * @param missionId 任务ID
     * @param reason 任务失败详情
     */
    public static void onMissionFailed(String missionId, String reason) {
        if (isReject()) return;
        TDGAMission.onFailed(missionId, reason);
    }


    //===========================虚拟币支付

    /**
     * 道具使用事件
     *
     * @param data {"item":"项目","itemNumber":项目数量}
     */
    public static void onItemUse(String data) {
        if (isReject()) return;
        try {
            JSONObject jso = new JSONObject(data);
            // getString and getInt throw JSONException when a key is missing, so the whole event
            // is dropped. getInt also converts numeric strings and truncates decimals, so 2.7
            // becomes 2.
            TDGAItem.onUse(jso.getString("item"), jso.getInt("itemNumber"));
        } catch (JSONException e) {
            Log.e("TdUtil", "onItemUse:bad_json");
        }

    }

    /**
     * 道具购买事件
     *
     * @param data {"item":"项目","itemNumber":项目数量,"priceInVirtualCurrency":2.5}
     */
    public static void onItemPurchase(String data) {
        if (isReject()) return;
        try {
            JSONObject jso = new JSONObject(data);
            TDGAItem.onPurchase(jso.getString("item"), jso.getInt("itemNumber"), jso.getDouble("priceInVirtualCurrency"));
        } catch (JSONException e) {
            Log.e("TdUtil", "onItemPurchase:bad_json");
        }

    }


    /**
     * 生成订单
     *
     * @param data {"orderId":"001","iapId":"钻石首次购买","currencyAmount":50.0,"currencyType":"RMB","virtualCurrencyAmount":1000,"paymentType":"Alipay"}
     */
    public static void onChargeRequest(String data) {
        if (isReject()) return;
        try {
            JSONObject jso = new JSONObject(data);
            // All six keys are required. If any one is missing or has the wrong type, the request
            // is logged as bad_json and nothing is sent.
            TDGAVirtualCurrency.onChargeRequest(
                    jso.getString("orderId"),
                    jso.getString("iapId"),
                    jso.getDouble("currencyAmount"),
                    jso.getString("currencyType"),
                    jso.getDouble("virtualCurrencyAmount"),
                    jso.getString("paymentType"));
        } catch (JSONException e) {
            Log.e("TdUtil", "onChargeRequest:bad_json");
        }
    }

    /**
     * 支付成功
     *
     * @param data {"orderId":"订单ID"}
     */
    public static void onChargeSuccess(String data) {
        if (isReject()) return;
        try {
            JSONObject jso = new JSONObject(data);
            TDGAVirtualCurrency.onChargeSuccess(jso.getString("orderId"));
        } catch (JSONException e) {
            Log.e("TdUtil", "onChargeSuccess:bad_json");
        }
    }

    /**
     * 赠送虚拟币
     *
     * @param data {"virtualCurrencyAmount":0.5,"reason":"提升攻击力"}
     */
    public static void onReward(String data) {
        if (isReject()) return;
        try {
            JSONObject jso = new JSONObject(data);
            TDGAVirtualCurrency.onReward(jso.getDouble("virtualCurrencyAmount"), jso.getString("reason"));
        } catch (JSONException e) {
            Log.e("TdUtil", "onReward:bad_json");
        }
    }

    private static volatile String profile_id;
    private static volatile TDGAProfile profile_obj;

    /**
     * 用户信息
     *
     * @param data {"age":20,"gender":1,"level":12,"gameServer":"S1","accountId":"dddd","accountType":4}
     */
    public static void profile(String data) {
        if (isReject()) return;
        try {
            JSONObject jso = new JSONObject(data);
            // A new SDK profile is created, and its type applied, only when accountId is present
            // and differs from the cached id. For example, {"accountId":"a","accountType":1} sets
            // REGISTERED, and a later {"accountId":"a","accountType":6} leaves the type unchanged.
            if (jso.has("accountId") && !jso.getString("accountId").equals(profile_id)) {
                profile_id = jso.getString("accountId");
                profile_obj = TDGAProfile.setProfile(profile_id);
                if (jso.has("accountType")) {
                    // Codes 0 to 6 and 11 to 20 map to profile types. Any other code, such as 7,
                    // sets no type, and the profile keeps whatever type the SDK gives it.
                    int acc = jso.getInt("accountType");
                    if (acc == 0) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
                    } else if (acc == 1) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.REGISTERED);
                    } else if (acc == 2) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.SINA_WEIBO);
                    } else if (acc == 3) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.QQ);
                    } else if (acc == 4) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.QQ_WEIBO);
                    } else if (acc == 5) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.ND91);
                    } else if (acc == 6) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.WEIXIN);
                    } else if (acc == 11) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE1);
                    } else if (acc == 12) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE2);
                    } else if (acc == 13) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE3);
                    } else if (acc == 14) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE4);
                    } else if (acc == 15) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE5);
                    } else if (acc == 16) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE6);
                    } else if (acc == 17) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE7);
                    } else if (acc == 18) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE8);
                    } else if (acc == 19) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE9);
                    } else if (acc == 20) {
                        profile_obj.setProfileType(TDGAProfile.ProfileType.TYPE10);
                    }
                }
            }
            // Until some call has supplied an accountId, there is no profile object. For example,
            // a first call of {"level":3} does nothing.
            if (profile_obj == null) return;
            if (jso.has("age")) profile_obj.setAge(jso.getInt("age"));
            if (jso.has("gameServer")) profile_obj.setGameServer(jso.getString("gameServer"));
            if (jso.has("level")) profile_obj.setLevel(jso.getInt("level"));
            if (jso.has("age")) profile_obj.setAge(jso.getInt("age"));
            // 1 maps to MALE, 2 to FEMALE, and any other integer to UNKNOW.
            if (jso.has("gender")) {
                int gender = jso.getInt("gender");
                if (gender == 1) {
                    profile_obj.setGender(TDGAProfile.Gender.MALE);
                } else if (gender == 2) {
                    profile_obj.setGender(TDGAProfile.Gender.FEMALE);
                } else {
                    profile_obj.setGender(TDGAProfile.Gender.UNKNOW);
                }
            }

        } catch (JSONException e) {
            Log.e("TdUtil", "profile:bad_json");
        }
    }


    /**
     * Converts JSON recursively. Nested objects become nested HashMaps, arrays become lists of
     * maps, and leaf values are stored as they are. Keys are trimmed, so "a" and " a" collide and
     * the one iterated later wins. A JSONException is printed, and the map keeps whatever was
     * filled before the failure.
     */
    private static void JsonToMap(JSONObject json, Map<String, Object> map, String... constKeyValue) {
        try {
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String rawKey = iter.next();
                String key = rawKey.trim();
                if (json.get(rawKey) instanceof JSONObject) {
                    Map<String, Object> childMap = new HashMap<String, Object>();
                    JsonToMap((JSONObject) json.get(rawKey), childMap, constKeyValue);
                    map.put(key, childMap);
                } else if (json.get(rawKey) instanceof JSONArray) {
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    JsonToList((JSONArray) json.get(rawKey), list, constKeyValue);
                    map.put(key, list);
                } else {
                    JsonToHashMap(key, json.get(rawKey), map);
                }
            }
            // constKeyValue is passed down the recursion, so with exactly 2 or 4 strings those
            // pairs are added to every map at every level. Other lengths are ignored. The pairs
            // are added after the JSON keys, so they overwrite a key with the same name.
            if (constKeyValue != null && constKeyValue.length == 2){
                map.put(constKeyValue[0], constKeyValue[1]);
            }
            if (constKeyValue != null && constKeyValue.length == 4){
                map.put(constKeyValue[0], constKeyValue[1]);
                map.put(constKeyValue[2], constKeyValue[3]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only object elements are kept. For example, [1,{"a":2},[3]] becomes [{a=2}], because
     * numbers, strings and nested arrays are dropped.
     */
    private static void JsonToList(JSONArray json, List<Map<String, Object>> list, String... constKeyValue) {
        try {
            for (int i = 0; i < json.length(); i++) {
                if (json.get(i) instanceof JSONObject) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    JsonToMap((JSONObject) json.get(i), map, constKeyValue);
                    list.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value unconverted. A JSON null stays as the JSONObject.NULL sentinel rather than
     * Java null.
     */
    private static void JsonToHashMap(String key, Object value, Map<String, Object> map) {
        if (value instanceof String) {
            map.put(key, value);
        } else {
            map.put(key, value);
        }
    }

}
