// Stand-in for the cloud-device platform (auth/device/* behind com.fenvitia.play.SWHttp), a server that commands cloud devices and is not rebuilt.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The two calls SWHttp makes, which ApiServer hands on under auth/device/. Connect hands the caller
 * the first free pad of a small pool (seed.json's devicePads) and records it; disconnect frees the
 * pad it names. Answers are what SWPlayInfo.parse reads: {"resultCode": 0, "padCode", "resultInfo":
 * {"sessionId", "userId", "controlList": [{"controlInfoList": [{"controlIp", "controlPort"}]}]}},
 * else a non-zero resultCode with the reason as resultInfo (NO_DEVICE when every pad is in use).
 * The pads stream nothing: their control address is this server's own, on 127.0.0.1.
 */
public final class DevicePlatform {

    /** The answer when every pad is in use; PlayGameActivity shows its busy message for it. */
    public static final String NO_DEVICE = "无设备可绑定";
    private static final int FAILED = 1;
    private static final String[] CONNECT_FIELDS = {"playTime", "speedLevel", "appId", "uuid", "reserveImg", "appKey", "authVer",
            "timestamp", "sign"};
    private static final String[] DISCONNECT_FIELDS = {"padCode", "appId", "uuid", "appKey", "authVer", "timestamp", "sign"};

    private final Map<String, String> pads = new LinkedHashMap<>(); // pad code -> session id, null while free
    private final Map<String, Integer> userIds = new HashMap<>(); // device uuid -> the platform's user id

    DevicePlatform(List<String> padCodes) {
        for (String pad : padCodes) {
            pads.put(pad, null);
        }
    }

    /** The pads no one holds, in pool order. */
    public synchronized List<String> free() {
        List<String> free = new ArrayList<>();
        for (Map.Entry<String, String> pad : pads.entrySet()) {
            if (pad.getValue() == null) {
                free.add(pad.getKey());
            }
        }
        return free;
    }

    /** The answer to path (auth/device/connect.html or disconnect.html) with the form fields p. */
    synchronized JsonObject answer(String path, JsonObject p, int port) {
        boolean connect = path.equals("auth/device/connect.html");
        if (!connect && !path.equals("auth/device/disconnect.html")) {
            return failed("no such call: " + path);
        }
        for (String field : connect ? CONNECT_FIELDS : DISCONNECT_FIELDS) {
            if (!p.has(field)) {
                return failed("missing field: " + field);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 0);
        if (!connect) {
            String pad = p.get("padCode").getAsString();
            if (pads.get(pad) == null) {
                return failed("pad not in use: " + pad);
            }
            pads.put(pad, null);
            answer.addProperty("padCode", pad);
            return answer;
        }
        List<String> free = free();
        if (free.isEmpty()) {
            return failed(NO_DEVICE);
        }
        String uuid = p.get("uuid").getAsString();
        if (!userIds.containsKey(uuid)) {
            userIds.put(uuid, userIds.size() + 1);
        }
        String sessionId = UUID.randomUUID().toString();
        pads.put(free.get(0), sessionId);
        JsonObject control = new JsonObject();
        control.addProperty("controlIp", "127.0.0.1");
        control.addProperty("controlPort", port);
        JsonArray controlInfoList = new JsonArray();
        controlInfoList.add(control);
        JsonObject controlEntry = new JsonObject();
        controlEntry.add("controlInfoList", controlInfoList);
        JsonArray controlList = new JsonArray();
        controlList.add(controlEntry);
        JsonObject info = new JsonObject();
        info.addProperty("sessionId", sessionId);
        info.addProperty("userId", userIds.get(uuid));
        info.add("controlList", controlList);
        answer.addProperty("padCode", free.get(0));
        answer.add("resultInfo", info);
        return answer;
    }

    private static JsonObject failed(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", FAILED);
        answer.addProperty("resultInfo", reason);
        return answer;
    }
}
