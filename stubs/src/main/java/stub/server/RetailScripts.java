package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The retail (tak) shop screen, product page and cart: showproducttak.php SHOW, SEARCH (a shop's
 * products, newest first, sorted by final price on LOW/HIGH), SIZE-COLOR (a product's size and
 * colour rows with their own stock), DELETELIST, FORWARD, COPY and UPDATE_MARK_ALL (owner tools),
 * INSERT, UPDATE, DELETE-SIZE-COLOR and IMAGE_DELETE (the add and edit forms), and mojodifinaltak.php
 * (stock check of the local retail cart). Tables products_tak and size_color.
 * A retail product's stock is the sum of its size_color counts (its "count" column when it has no
 * rows).
 */
public class RetailScripts {

    static final String[] PRODUCT_KEYS = {"id", "name", "price", "off", "final_price", "image1", "image2", "image3",
            "image4", "image5", "material", "count", "description"};

    /** Form parameter and the products_tak column it fills, for COPY and UPDATE_MARK_ALL. */
    static final String[][] FIELDS = {{"NAME", "name"}, {"PRICE", "price"}, {"OFF", "off"},
            {"FINAL_PRICE", "final_price"}, {"MATERIAL", "material"}, {"DESCRIPTION", "description"}};

    public static void register(StandInServer server) {
        server.scripts.put("showproducttak.php#SHOW", form -> {
            List<Map<String, String>> rows = ProductScripts.newestFirst(server, "products_tak", form.get("MOBILE_SHOP"));
            if ("LOW".equals(form.get("STATUS"))) {
                rows.sort(Comparator.comparingLong(ProductScripts::finalPrice));
            } else if ("HIGH".equals(form.get("STATUS"))) {
                rows.sort(Comparator.comparingLong(ProductScripts::finalPrice).reversed());
            }
            return products(server, rows);
        });
        server.scripts.put("showproducttak.php#SEARCH", form -> {
            String name = form.get("NAME") == null ? "" : form.get("NAME").toLowerCase();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : ProductScripts.newestFirst(server, "products_tak", form.get("MOBILE_SHOP"))) {
                if (row.getOrDefault("name", "").toLowerCase().contains(name)) {
                    rows.add(row);
                }
            }
            return products(server, rows);
        });
        server.scripts.put("showproducttak.php#SIZE-COLOR", form -> {
            List<Map<String, String>> reply = new ArrayList<>();
            for (Map<String, String> row : server.where("size_color", "product_id", form.get("ID"))) {
                Map<String, String> out = new LinkedHashMap<>();
                for (String key : new String[]{"id", "color", "size", "count"}) {
                    out.put(key, row.getOrDefault(key, "0"));
                }
                reply.add(out);
            }
            return Json.array(reply);
        });
        server.scripts.put("showproducttak.php#DELETELIST", form -> {
            for (Map<String, String> row : ProductScripts.listed(server, "products_tak", form)) {
                server.table("products_tak").remove(row);
                server.table("size_color").removeAll(server.where("size_color", "product_id", row.get("id")));
            }
            return ProductScripts.result(true);
        });
        // Moves the products to the top of the list: the newest come first, so they go to the end.
        server.scripts.put("showproducttak.php#FORWARD", form -> {
            for (Map<String, String> row : ProductScripts.listed(server, "products_tak", form)) {
                server.table("products_tak").remove(row);
                server.table("products_tak").add(row);
            }
            return ProductScripts.result(true);
        });
        // A new product with the fields and (shared) image files of the copied one. The request
        // names no product, so the copy has no size and colour rows: no stock until edited.
        server.scripts.put("showproducttak.php#COPY", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile_shop", form.get("MOBILE_SHOP"));
            for (String[] f : FIELDS) {
                row.put(f[1], form.get(f[0]));
            }
            row.put("count", "0");
            for (int i = 1; i <= 5; i++) {
                row.put("image" + i, form.getOrDefault("IMAGE" + i, "0"));
            }
            server.insert("products_tak", row);
            return ProductScripts.result(true);
        });
        // Bulk edit of the marked products: only the fields filled in the form change; OFF and
        // FINAL_PRICE go with a non-empty PRICE. Stock lives in the size and colour rows, so the
        // form's SIZE and COUNT change nothing here.
        server.scripts.put("showproducttak.php#UPDATE_MARK_ALL", form -> {
            boolean price = !form.getOrDefault("PRICE", "").isEmpty();
            for (Map<String, String> marked : Json.parseRows(form.getOrDefault("PRODUCT_ID_EDIT", "[]"))) {
                for (Map<String, String> row : server.where("products_tak", "id", marked.get("id"))) {
                    for (String[] f : FIELDS) {
                        String value = form.getOrDefault(f[0], "");
                        boolean priced = f[0].equals("OFF") || f[0].equals("FINAL_PRICE");
                        if (!value.isEmpty() && (price || !priced)) {
                            row.put(f[1], value);
                        }
                    }
                }
            }
            return ProductScripts.result(true);
        });

        // A new product with its Base64 images and its rows COLOR_SIZE [{"COLOR","SIZE","COUNT"},...].
        server.scripts.put("showproducttak.php#INSERT", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile_shop", form.get("MOBILE_SHOP"));
            for (String[] f : FIELDS) {
                row.put(f[1], form.getOrDefault(f[0], ""));
            }
            for (int i = 1; i <= 5; i++) {
                row.put("image" + i, server.storeImage(form.get("IMAGE" + i)));
            }
            putRows(server, server.insert("products_tak", row), form.get("COLOR_SIZE"));
            return ProductScripts.result(true);
        });
        // The shop's product gets the form's fields; an image "0" keeps the stored one, a Base64
        // image replaces it; a COLOR_SIZE list replaces its rows, "0" keeps them.
        server.scripts.put("showproducttak.php#UPDATE", form -> {
            for (Map<String, String> row : server.where("products_tak", "id", form.get("ID"))) {
                if (!row.get("mobile_shop").equals(form.get("MOBILE_SHOP"))) {
                    continue;
                }
                for (String[] f : FIELDS) {
                    if (form.containsKey(f[0])) {
                        row.put(f[1], form.get(f[0]));
                    }
                }
                for (int i = 1; i <= 5; i++) {
                    String image = server.storeImage(form.get("IMAGE" + i));
                    if (!image.equals("0")) {
                        row.put("image" + i, image);
                    }
                }
                if (form.getOrDefault("COLOR_SIZE", "0").startsWith("[")) {
                    server.table("size_color").removeAll(server.where("size_color", "product_id", row.get("id")));
                    putRows(server, row, form.get("COLOR_SIZE"));
                }
            }
            return ProductScripts.result(true);
        });
        server.scripts.put("showproducttak.php#DELETE-SIZE-COLOR", form -> {
            server.table("size_color").removeAll(server.where("size_color", "id", form.get("ID")));
            return ProductScripts.result(true);
        });
        server.scripts.put("showproducttak.php#IMAGE_DELETE", ProductFormScripts.imageDelete(server, "products_tak"));

        // The stock (COUNT) of each product in the retail cart; a product no longer sold has none.
        server.scripts.put("mojodifinaltak.php", form -> {
            List<Map<String, String>> reply = new ArrayList<>();
            for (Map<String, String> line : Json.parseRows(form.get("ORDERLISTMOJODI"))) {
                List<Map<String, String>> found = server.where("products_tak", "id", line.get("PRODUCT_ID"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("PRODUCT_ID", line.get("PRODUCT_ID"));
                row.put("PRODUCT_MOUNT", line.get("PRODUCT_MOUNT"));
                row.put("COUNT", found.isEmpty() ? "0" : stock(server, found.get(0)));
                reply.add(row);
            }
            return Json.array(reply);
        });
    }

    /** The product's rows from COLOR_SIZE, and its count column as their sum. */
    static void putRows(StandInServer server, Map<String, String> product, String colorSize) {
        long sum = 0;
        for (Map<String, String> line : Json.parseRows(colorSize == null ? "[]" : colorSize)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("product_id", product.get("id"));
            row.put("color", line.get("COLOR"));
            row.put("size", line.get("SIZE"));
            row.put("count", line.get("COUNT"));
            server.insert("size_color", row);
            sum += Long.parseLong(line.get("COUNT").trim());
        }
        product.put("count", String.valueOf(sum));
    }

    /** The sum of the product's size_color counts, or its count column when it has no rows. */
    static String stock(StandInServer server, Map<String, String> product) {
        List<Map<String, String>> rows = server.where("size_color", "product_id", product.get("id"));
        if (rows.isEmpty()) {
            return product.getOrDefault("count", "0");
        }
        long sum = 0;
        for (Map<String, String> row : rows) {
            sum += Long.parseLong(row.getOrDefault("count", "0").trim());
        }
        return String.valueOf(sum);
    }

    /** The rows with the keys the retail lists read; a value never stored is "0" (no image, none). */
    static String products(StandInServer server, List<Map<String, String>> rows) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> product = new LinkedHashMap<>();
            for (String key : PRODUCT_KEYS) {
                String value = key.equals("count") ? stock(server, row) : row.get(key);
                product.put(key, value != null ? value : key.equals("description") ? "null" : "0");
            }
            reply.add(product);
        }
        return Json.array(reply);
    }
}
