package stub.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Sign-up: regfinal.php "texts" a new code to a mobile (the stand-in prints it and keeps it in
 * the users table, where a test reads it); codesmsverify.php checks it.
 */
public class SignUpScripts {

    public static void register(StandInServer server) {
        Random random = new Random();
        server.scripts.put("regfinal.php", form -> {
            String mobile = form.get("MOBILE");
            Map<String, String> user = user(server, mobile);
            user.put("pid", form.get("PID"));
            user.put("code", String.valueOf(10000 + random.nextInt(90000)));
            System.out.println("SMS to " + mobile + ": code " + user.get("code"));
            return "";
        });
        server.scripts.put("codesmsverify.php#CODEVERIFY", form -> result(codeMatches(server, form.get("MOBILE"), form.get("code"))));
    }

    /** The user row of this mobile, made when missing. */
    public static Map<String, String> user(StandInServer server, String mobile) {
        List<Map<String, String>> rows = server.where("users", "mobile", mobile);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("mobile", mobile);
        return server.insert("users", row);
    }

    /** The code last texted to this mobile, or null. */
    public static String codeOf(StandInServer server, String mobile) {
        List<Map<String, String>> rows = server.where("users", "mobile", mobile);
        return rows.isEmpty() ? null : rows.get(0).get("code");
    }

    static boolean codeMatches(StandInServer server, String mobile, String code) {
        String sent = codeOf(server, mobile);
        return sent != null && sent.equals(code);
    }

    static String result(boolean ok) {
        return Json.array(Collections.singletonList(Collections.singletonMap("result", ok ? "1" : "0")));
    }
}
