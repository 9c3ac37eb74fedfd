package stub.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's profile (registerfinal.php stores it on the users row) and the site's own texts,
 * kept in the server's one settings row (ShopScripts.settings), seeded at start: showabout.php
 * (about, contact numbers, image, privacy text) and showhelp.php (help text).
 */
public class ProfileScripts {

    public static void register(StandInServer server) {
        Map<String, String> settings = ShopScripts.settings(server);
        settings.put("about", "فروشگاه پوشاک: خرید عمده و تکی پوشاک زنانه، مردانه و بچگانه از فروشگاه‌های سراسر کشور.");
        settings.put("mobile", "02100000000");
        settings.put("mobile2", "09100000000");
        settings.put("image", "about.png");
        settings.put("harimkhososi", "شماره موبایل، نام و آدرس شما فقط برای ثبت و ارسال سفارش‌ها به کار می‌رود و در اختیار دیگران قرار نمی‌گیرد.");
        settings.put("help", "فروشگاه را از فهرست انتخاب کنید، محصولات را به سبد خرید بیفزایید، سپس از سبد خرید شیوه ارسال را برگزینید و پرداخت کنید.");
        server.images.put("about.png", ABOUT_IMAGE);

        server.scripts.put("registerfinal.php", form -> {
            Map<String, String> user = SignUpScripts.user(server, form.get("mobile"));
            user.put("name", form.get("name"));
            user.put("ostan", form.get("ostan"));
            user.put("shahr", form.get("shahr"));
            user.put("address", form.get("address"));
            return "";
        });

        server.scripts.put("showabout.php", form -> {
            Map<String, String> row = ShopScripts.settings(server);
            Map<String, String> out = new LinkedHashMap<>();
            for (String key : new String[]{"about", "mobile", "mobile2", "image", "harimkhososi"}) {
                out.put(key, row.get(key));
            }
            return Json.array(Collections.singletonList(out));
        });

        server.scripts.put("showhelp.php", form ->
                Json.array(Collections.singletonList(Collections.singletonMap("description", ShopScripts.settings(server).get("help")))));
    }

    /** The site's about picture as the server stores it: a 1x1 PNG (solid colour). */
    static final byte[] ABOUT_IMAGE = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8, 2,
            0, 0, 0, -112, 119, 83, -34, 0, 0, 0, 12, 73, 68, 65, 84, 120, -100, 99, 56, 36, 17, 13, 0, 2, -43, 1, 54, -29, 47,
            -36, -81, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
}
