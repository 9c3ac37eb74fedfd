package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * showproductomde.php for the wholesale product forms: REGISTER (new product), UPDATE (edit one),
 * IMAGE_DELETE (drop one image of a product) and UPDATE_MARK_ALL (bulk edit of the marked
 * products), all over the shared "products" table. The app ignores these replies.
 */
public class ProductFormScripts {

    /** Form parameter and the "products" column it fills. */
    static final String[][] FIELDS = {
            {"NAME", "name"}, {"PRICE", "price"}, {"OFF", "off"}, {"FINAL_PRICE", "final_price"},
            {"SIZE", "size"}, {"MATERIAL", "material"}, {"COUNT", "count"},
            {"COUNTINJIN", "count_in_jin"}, {"DESCRIPTION", "description"}};

    static final String OK = "[{\"result\":\"1\"}]";

    public static void register(StandInServer server) {
        server.scripts.put("showproductomde.php#REGISTER", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile_shop", form.get("MOBILE_SHOP"));
            for (String[] f : FIELDS) {
                row.put(f[1], form.getOrDefault(f[0], ""));
            }
            for (int n = 1; n <= 5; n++) {
                row.put("image" + n, server.storeImage(form.get("IMAGE" + n)));
            }
            server.insert("products", row);
            return OK;
        });

        server.scripts.put("showproductomde.php#UPDATE", form -> {
            for (Map<String, String> row : server.where("products", "id", form.get("ID"))) {
                for (String[] f : FIELDS) {
                    if (form.containsKey(f[0])) {
                        row.put(f[1], form.get(f[0]));
                    }
                }
                // "0" keeps the stored image; a new Base64 image replaces it.
                for (int n = 1; n <= 5; n++) {
                    String image = server.storeImage(form.get("IMAGE" + n));
                    if (!image.equals("0")) {
                        row.put("image" + n, image);
                    }
                }
            }
            return OK;
        });

        server.scripts.put("showproductomde.php#IMAGE_DELETE", imageDelete(server, "products"));

        // Only the fields filled in the bulk form change. OFF and FINAL_PRICE are worked out from
        // the price in the form (0 when it is blank), so they go with a non-empty PRICE.
        server.scripts.put("showproductomde.php#UPDATE_MARK_ALL", form -> {
            boolean price = !form.getOrDefault("PRICE", "").isEmpty();
            for (Map<String, String> marked : Json.parseRows(form.getOrDefault("PRODUCT_ID_EDIT", "[]"))) {
                for (Map<String, String> row : server.where("products", "id", marked.get("id"))) {
                    for (String[] f : FIELDS) {
                        String value = form.getOrDefault(f[0], "");
                        boolean priced = f[0].equals("OFF") || f[0].equals("FINAL_PRICE");
                        if (!value.isEmpty() && (price || !priced)) {
                            row.put(f[1], value);
                        }
                    }
                }
            }
            return OK;
        });
    }

    /** One image of a product in the table: IMAGE_NUMBER "image1".."image5" becomes "0" (no image). */
    static StandInServer.Script imageDelete(StandInServer server, String table) {
        return form -> {
            String column = form.get("IMAGE_NUMBER");
            if (column != null && column.matches("image[1-5]")) {
                for (Map<String, String> row : server.where(table, "id", form.get("ID"))) {
                    row.put(column, "0");
                }
            }
            return OK;
        };
    }
}
