/*
 * Part of the backend stand-in (see StubServer): the SP screens' routes. SPApi posts
 * "module@controller.action" as POST /api/module/controller/action (form parameters; headers user-id and
 * app-token) and reads the envelope {rc, msg, data}: rc 1 is success.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class SpRoutes {

    static void register(StubServer server) {
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("rc", 1);
        envelope.put("msg", "ok");
        envelope.put("data", data);
        return envelope;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("rc", 0);
        envelope.put("msg", msg);
        envelope.put("data", null);
        return envelope;
    }
}
