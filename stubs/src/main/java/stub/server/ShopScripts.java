package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * showshop5.php for the main screen (shop lists by market and category, search, favourites,
 * followers, private-shop requests) and the start-up scripts showdaymessage.php,
 * showversionsignup.php and update.txt.
 */
public class ShopScripts {

    static final int PAGE_SIZE = 20;

    public static void register(StandInServer server) {
        Map<String, String> settings = settings(server);
        settings.putIfAbsent("version", "1.0");
        settings.putIfAbsent("message", "");
        settings.putIfAbsent("messagetak", "");

        server.scripts.put("showshop5.php#SHOW", form -> {
            String market = market(form.get("SHOP_SELECT"));
            String action = form.get("ACTION");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> shop : newestFirst(server)) {
                if (market.equals(shop.get("shop_select"))
                        && (action == null || action.equals("ALL") || "1".equals(shop.get(action.toLowerCase())))) {
                    found.add(shop);
                }
            }
            return Json.array(rows(server, page(found, form.get("PAGE")), form.get("MOBILE")));
        });
        server.scripts.put("showshop5.php#SHOP_FAVORITE", form -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> followed : Json.parseRows(form.get("SHOPLIST"))) {
                found.addAll(server.where("shops", "mobile", followed.get("ID_SHOP")));
            }
            return Json.array(rows(server, found, null));
        });
        server.scripts.put("showshop5.php#SEARCH_OMDE", form -> Json.array(rows(server,
                page(search(server, "OMDE", form.get("SHOPNAME")), form.get("PAGE")), null)));
        server.scripts.put("showshop5.php#SEARCH_TAK", form -> Json.array(rows(server,
                search(server, "TAK", form.get("SHOPNAME")), null)));
        server.scripts.put("showshop5.php#FOLOWER", form -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> follower : server.where("followers", "mobile_shop", form.get("MOBILE_SHOP"))) {
                // FIRST: what the owner has still to see or to answer (the follower screen marks all
                // seen as it asks, so a pending request must stay listed)
                if ("FIRST".equals(form.get("REQUSET")) && "1".equals(follower.get("seen")) && "1".equals(follower.get("status"))) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", follower.get("id"));
                row.put("mobile", follower.get("mobile"));
                row.put("status", follower.get("status"));
                String name = SignUpScripts.user(server, follower.get("mobile")).get("name");
                row.put("name", name == null ? "" : name);
                found.add(row);
            }
            return Json.array(found);
        });
        server.scripts.put("showshop5.php#PRIVATE_REQUEST", form -> {
            if (follower(server, form.get("MOBILE_SHOP"), form.get("MOBILE")) == null) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("mobile_shop", form.get("MOBILE_SHOP"));
                row.put("mobile", form.get("MOBILE"));
                row.put("status", "0");
                row.put("seen", "0");
                server.insert("followers", row);
            }
            return "";
        });
        server.scripts.put("showdaymessage.php", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            Set<String> online = new HashSet<>();
            for (Map<String, String> user : server.table("users")) {
                if (user.get("version") != null) {
                    online.add(user.get("mobile"));
                }
            }
            String members = String.valueOf(server.table("users").size());
            row.put("message", settings.get("message"));
            row.put("messagetak", settings.get("messagetak"));
            row.put("member", members);
            row.put("membertak", members);
            row.put("online", String.valueOf(online.size()));
            row.put("onlinetak", String.valueOf(online.size()));
            row.put("countshop", String.valueOf(search(server, market(form.get("SHOP_SELECT")), "").size()));
            return Json.array(Collections.singletonList(row));
        });
        server.scripts.put("showversionsignup.php", form -> {
            SignUpScripts.user(server, form.get("MOBILE")).put("version", form.get("VERSION"));
            return "";
        });
        server.scripts.put("update.txt", form -> settings.get("version"));
    }

    /** The server's own settings: the published app version and the markets' day messages. */
    public static Map<String, String> settings(StandInServer server) {
        List<Map<String, String>> rows = server.table("settings");
        if (rows.isEmpty()) {
            rows.add(new LinkedHashMap<>());
        }
        return rows.get(0);
    }

    static String market(String shopSelect) {
        return "SHOP_TAK".equals(shopSelect) ? "TAK" : "OMDE";
    }

    static List<Map<String, String>> newestFirst(StandInServer server) {
        List<Map<String, String>> shops = new ArrayList<>(server.table("shops"));
        Collections.reverse(shops);
        return shops;
    }

    static List<Map<String, String>> search(StandInServer server, String market, String name) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> shop : newestFirst(server)) {
            if (market.equals(shop.get("shop_select")) && String.valueOf(shop.get("name")).contains(name == null ? "" : name)) {
                found.add(shop);
            }
        }
        return found;
    }

    static List<Map<String, String>> page(List<Map<String, String>> shops, String page) {
        int from = (Integer.parseInt(page == null ? "1" : page) - 1) * PAGE_SIZE;
        return shops.subList(Math.min(from, shops.size()), Math.min(from + PAGE_SIZE, shops.size()));
    }

    static Map<String, String> follower(StandInServer server, String shopMobile, String mobile) {
        for (Map<String, String> row : server.where("followers", "mobile_shop", shopMobile)) {
            if (row.get("mobile").equals(mobile)) {
                return row;
            }
        }
        return null;
    }

    /** The 16 keys the app reads for a shop, with its latest product and its member count. */
    static List<Map<String, String>> rows(StandInServer server, List<Map<String, String>> shops, String mobile) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> shop : shops) {
            List<Map<String, String>> products = server.where("TAK".equals(shop.get("shop_select")) ? "products_tak" : "products", "mobile_shop", shop.get("mobile"));
            Map<String, String> latest = products.isEmpty() ? Collections.<String, String>emptyMap() : products.get(products.size() - 1);
            int members = 0;
            for (Map<String, String> follower : server.where("followers", "mobile_shop", shop.get("mobile"))) {
                members += "1".equals(follower.get("status")) ? 1 : 0;
            }
            Map<String, String> follower = follower(server, shop.get("mobile"), mobile);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", shop.get("id"));
            row.put("mobile", shop.get("mobile"));
            row.put("name", shop.get("name"));
            row.put("description", or(shop.get("description"), ""));
            row.put("image", or(shop.get("image"), "0"));
            row.put("pid", or(shop.get("pid"), ""));
            row.put("member", String.valueOf(members));
            // A private shop is open to its owner and to the followers it has approved.
            boolean admitted = follower != null && "1".equals(follower.get("status")) || shop.get("mobile").equals(mobile);
            row.put("shoptype", admitted ? "0" : or(shop.get("shoptype"), "0"));
            row.put("product_name", or(latest.get("name"), ""));
            row.put("price", or(latest.get("final_price"), "0"));
            row.put("count", String.valueOf(products.size()));
            row.put("image1", or(latest.get("image1"), "0"));
            row.put("new", StandInServer.today().equals(shop.get("date")) ? "1" : "0");
            row.put("time", or(shop.get("time"), ""));
            row.put("notification", or(shop.get("notification"), ""));
            row.put("min_price", or(shop.get("min_price"), "0"));
            rows.add(row);
        }
        return rows;
    }

    static String or(String value, String otherwise) {
        return value == null ? otherwise : value;
    }
}
