package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wholesale shop screen: showproductomde.php (list, search, sort, delete, forward, copy of a
 * shop's products), showstar.php (shop rating), showadmin2.php MANAGER (is the user an admin of
 * the shop), mojodifinal.php (stock check of the local cart) and orderfinal2.php HOZORI (a manual
 * invoice: the cart stored as an invoice with its lines).
 */
public class ProductScripts {

    static final String[] PRODUCT_KEYS = {"id", "name", "price", "off", "final_price", "image1", "image2", "image3",
            "image4", "image5", "size", "material", "count", "count_in_jin", "description"};

    public static void register(StandInServer server) {
        server.scripts.put("showproductomde.php#SHOW", form -> {
            OwnerScripts.recordVisit(server, form.get("MOBILE_SHOP"));
            List<Map<String, String>> rows = newestFirst(server, "products", form.get("MOBILE_SHOP"));
            if ("LOW".equals(form.get("STATUS"))) {
                rows.sort(Comparator.comparingLong(ProductScripts::finalPrice));
            } else if ("HIGH".equals(form.get("STATUS"))) {
                rows.sort(Comparator.comparingLong(ProductScripts::finalPrice).reversed());
            }
            return products(rows);
        });
        server.scripts.put("showproductomde.php#SEARCH", form -> {
            String name = form.get("NAME") == null ? "" : form.get("NAME").toLowerCase();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : newestFirst(server, "products", form.get("MOBILE_SHOP"))) {
                if (row.getOrDefault("name", "").toLowerCase().contains(name)) {
                    rows.add(row);
                }
            }
            return products(rows);
        });
        server.scripts.put("showproductomde.php#DELETELIST", form -> {
            for (Map<String, String> row : listed(server, "products", form)) {
                server.table("products").remove(row);
            }
            return result(true);
        });
        // Moves the products to the top of the list: the newest come first, so they go to the end.
        server.scripts.put("showproductomde.php#FORWARD", form -> {
            for (Map<String, String> row : listed(server, "products", form)) {
                server.table("products").remove(row);
                server.table("products").add(row);
            }
            return result(true);
        });
        // A new product with the fields and the (shared) image files of the copied one.
        server.scripts.put("showproductomde.php#COPY", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile_shop", form.get("MOBILE_SHOP"));
            row.put("name", form.get("NAME"));
            row.put("price", form.get("PRICE"));
            row.put("off", form.get("OFF"));
            row.put("final_price", form.get("FINAL_PRICE"));
            row.put("size", form.get("SIZE"));
            row.put("material", form.get("MATERIAL"));
            row.put("count", form.get("COUNT"));
            row.put("count_in_jin", form.get("COUNTINJIN"));
            row.put("description", form.get("DESCRIPTION"));
            for (int i = 1; i <= 5; i++) {
                row.put("image" + i, form.getOrDefault("IMAGE" + i, "0"));
            }
            server.insert("products", row);
            return result(true);
        });
        server.scripts.put("showproductomde.php#DELETE", form -> {
            boolean deleted = false;
            for (Map<String, String> row : server.where("products", "id", form.get("ID"))) {
                if (row.get("mobile_shop").equals(form.get("MOBILE_SHOP"))) {
                    deleted = server.table("products").remove(row);
                }
            }
            String image = form.get("IMAGE");
            if (deleted && image != null && !imageUsed(server, image)) {
                server.images.remove(image);
            }
            // the product page reads a bare 1 (deleted) or 0
            return deleted ? "1" : "0";
        });

        // One rating per user and shop; SHOW gives the shop's mean rating.
        server.scripts.put("showstar.php#INSERT", form -> {
            Map<String, String> mine = null;
            for (Map<String, String> row : server.where("stars", "mobile_shop", form.get("MOBILE_SHOP"))) {
                if (row.get("mobile").equals(form.get("MOBILE"))) {
                    mine = row;
                }
            }
            if (mine == null) {
                mine = new LinkedHashMap<>();
                mine.put("mobile_shop", form.get("MOBILE_SHOP"));
                mine.put("mobile", form.get("MOBILE"));
                mine = server.insert("stars", mine);
            }
            mine.put("star", form.get("STAR"));
            return result(true);
        });
        server.scripts.put("showstar.php#SHOW", form -> {
            List<Map<String, String>> stars = server.where("stars", "mobile_shop", form.get("MOBILE_SHOP"));
            float sum = 0;
            for (Map<String, String> row : stars) {
                sum += Float.parseFloat(row.get("star"));
            }
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("star", String.valueOf(stars.isEmpty() ? 0f : sum / stars.size()));
            // "1" when the shop's mobile belongs to a registered shop
            reply.put("verify_phone", server.where("shops", "mobile", form.get("MOBILE_SHOP")).isEmpty() ? "0" : "1");
            return Json.array(Collections.singletonList(reply));
        });

        server.scripts.put("showadmin2.php#MANAGER", form -> {
            boolean admin = false;
            for (Map<String, String> row : server.where("admins", "mobile_shop", form.get("MOBILE_SHOP"))) {
                admin |= row.get("mobile").equals(form.get("MOBILE"));
            }
            return Json.array(Collections.singletonList(Collections.singletonMap("ADMIN", admin ? "1" : "0")));
        });

        // The stock (COUNT, in jins) of each product in the cart; a product no longer sold has none.
        server.scripts.put("mojodifinal.php", form -> {
            List<Map<String, String>> reply = new ArrayList<>();
            for (Map<String, String> line : Json.parseRows(form.get("ORDERLISTMOJODI"))) {
                List<Map<String, String>> found = server.where("products", "id", line.get("PRODUCT_ID"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("PRODUCT_ID", line.get("PRODUCT_ID"));
                row.put("PRODUCT_MOUNT", line.get("PRODUCT_MOUNT"));
                row.put("COUNT", found.isEmpty() ? "0" : found.get(0).getOrDefault("count", "0"));
                reply.add(row);
            }
            return Json.array(reply);
        });

        // A manual (in-person) invoice of the shop's cart; wholesale lines carry product_count_jin.
        server.scripts.put("orderfinal2.php#HOZORI", form -> {
            List<Map<String, String>> lines = Json.parseRows(form.get("order_list"));
            boolean omde = lines.isEmpty() || lines.get(0).containsKey("product_count_jin");
            PaymentScripts.storeInvoice(server, form, omde ? "OMDE" : "TAK", "1");
            return Json.array(Collections.singletonList(Collections.singletonMap("HOZORI", "1")));
        });
    }

    /** [{"result":"1"}] or [{"result":"0"}]. */
    static String result(boolean ok) {
        return Json.array(Collections.singletonList(Collections.singletonMap("result", ok ? "1" : "0")));
    }

    /** The shop's products in the table, the newest (last added or forwarded) first. */
    static List<Map<String, String>> newestFirst(StandInServer server, String table, String mobileShop) {
        List<Map<String, String>> rows = server.where(table, "mobile_shop", mobileShop);
        Collections.reverse(rows);
        return rows;
    }

    /** The shop's products in the table named in ID_LIST, [{"PRODUCT_ID":"7"},...]. */
    static List<Map<String, String>> listed(StandInServer server, String table, Map<String, String> form) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> item : Json.parseRows(form.get("ID_LIST"))) {
            for (Map<String, String> row : server.where(table, "id", item.get("PRODUCT_ID"))) {
                if (row.get("mobile_shop").equals(form.get("MOBILE_SHOP"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static long finalPrice(Map<String, String> row) {
        try {
            return Long.parseLong(row.getOrDefault("final_price", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean imageUsed(StandInServer server, String image) {
        for (Map<String, String> row : server.table("products")) {
            for (int i = 1; i <= 5; i++) {
                if (image.equals(row.get("image" + i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The rows with the keys the product lists read; a value never stored is "0" (no image, none). */
    static String products(List<Map<String, String>> rows) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> product = new LinkedHashMap<>();
            for (String key : PRODUCT_KEYS) {
                String value = row.get(key);
                product.put(key, value != null ? value : key.equals("description") ? "null" : "0");
            }
            reply.add(product);
        }
        return Json.array(reply);
    }
}
