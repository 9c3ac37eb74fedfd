package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The user's profile (registerfinal.php stores it on the users row) and the site's own texts,
 * held in one settings row the server seeds at start: showabout.php (about, contact numbers,
 * image, privacy text) and showhelp.php (help text).
 */
public class ProfileScripts {

    public static void register(StandInServer server) {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("about", "فروشگاه پوشاک: خرید عمده و تکی پوشاک زنانه، مردانه و بچگانه از فروشگاه‌های سراسر کشور.");
        settings.put("mobile", "02100000000");
        settings.put("mobile2", "09100000000");
        settings.put("image", "about.jpg");
        settings.put("harimkhososi", "شماره موبایل، نام و آدرس شما فقط برای ثبت و ارسال سفارش‌ها به کار می‌رود و در اختیار دیگران قرار نمی‌گیرد.");
        settings.put("help", "فروشگاه را از فهرست انتخاب کنید، محصولات را به سبد خرید بیفزایید، سپس از سبد خرید شیوه ارسال را برگزینید و پرداخت کنید.");
        server.insert("settings", settings);
        server.images.put("about.jpg", placeholderImage());

        server.scripts.put("registerfinal.php", form -> {
            Map<String, String> user = SignUpScripts.user(server, form.get("mobile"));
            user.put("name", form.get("name"));
            user.put("ostan", form.get("ostan"));
            user.put("shahr", form.get("shahr"));
            user.put("address", form.get("address"));
            return "";
        });

        server.scripts.put("showabout.php", form -> {
            Map<String, String> row = server.table("settings").get(0);
            Map<String, String> out = new LinkedHashMap<>();
            for (String key : new String[]{"about", "mobile", "mobile2", "image", "harimkhososi"}) {
                out.put(key, row.get(key));
            }
            return Json.array(Collections.singletonList(out));
        });

        server.scripts.put("showhelp.php", form ->
                Json.array(Collections.singletonList(Collections.singletonMap("description", server.table("settings").get(0).get("help")))));
    }

    /** A plain solid-colour JPEG standing in for the site's about picture. */
    static byte[] placeholderImage() {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xC2185B));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
