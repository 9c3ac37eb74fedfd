package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The shop owner's scripts: showshop5.php for creating and editing a shop (VERIFY, REGISTER,
 * UPDATE_1, VERIFY_LINK), its followers (SEENFOLOWER, FOLOWER_REGISTER) and its visit chart
 * (SEENCHART); codesmsverify.php SHOP2 (the code texted to a shop's second mobile);
 * showadmin2.php for the shop's admins (ADMINCOUNT, ADMIN, REGISTER, REMOVE); phone.php SHOW (the
 * site's customers).
 * Visits are kept in the table "visits" (mobile_shop, date "Y/M/D" Jalali, seen = a count); a visit is
 * the opening of a shop's product list (showproductomde.php SHOW), and "mainshop" rows are the
 * site's own; SEENCHART serves what that table holds.
 */
public class OwnerScripts {

    /** Counts one visit of the shop (or "mainshop") today. */
    public static void recordVisit(StandInServer server, String mobileShop) {
        for (Map<String, String> visit : server.where("visits", "mobile_shop", mobileShop)) {
            if (visit.get("date").equals(StandInServer.today())) {
                visit.put("seen", String.valueOf(Integer.parseInt(visit.get("seen")) + 1));
                return;
            }
        }
        Map<String, String> visit = new LinkedHashMap<>();
        visit.put("mobile_shop", mobileShop);
        visit.put("date", StandInServer.today());
        visit.put("seen", "1");
        server.insert("visits", visit);
    }

    public static void register(StandInServer server) {
        server.scripts.put("showshop5.php#VERIFY", form -> {
            Map<String, String> shop = shopOf(server, form.get("MOBILE_SHOP"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("result", shop == null ? "0" : "1");
            if (shop != null) {
                for (String key : new String[]{"shoptype", "woman", "man", "child", "name", "description", "shomarehesab", "image", "link"}) {
                    row.put(key, shop.get(key));
                }
            }
            return Json.array(Collections.singletonList(row));
        });
        server.scripts.put("showshop5.php#REGISTER", form -> {
            Map<String, String> shop = new LinkedHashMap<>();
            shop.put("mobile", form.get("MOBILE_SHOP"));
            shop.put("image", server.storeImage(form.get("IMAGE")));
            shop.put("member", "0");
            shop.put("shop_select", "SHOP_TAK".equals(form.get("SHOP_SELECT")) ? "TAK" : "OMDE");
            // "date" is the day the shop opened: the main screen's list marks a shop new on that day.
            shop.put("time", StandInServer.today());
            shop.put("date", StandInServer.today());
            shop.put("notification", "0");
            shop.put("min_price", "0");
            fill(shop, form);
            server.insert("shops", shop);
            return "";
        });
        server.scripts.put("showshop5.php#UPDATE_1", form -> {
            Map<String, String> shop = shopOf(server, form.get("MOBILE_SHOP"));
            if (shop != null) {
                String image = server.storeImage(form.get("IMAGE"));
                if (!image.equals("0")) {
                    shop.put("image", image);
                }
                fill(shop, form);
            }
            return "";
        });
        server.scripts.put("showshop5.php#VERIFY_LINK", form -> {
            // A link is free when no other shop (another mobile) has it.
            boolean taken = false;
            for (Map<String, String> shop : server.where("shops", "link", form.get("LINK"))) {
                taken |= !shop.get("mobile").equals(form.get("MOBILE"));
            }
            return Json.object(Collections.singletonMap("REGISTER", taken ? "0" : "1"));
        });
        server.scripts.put("showshop5.php#SEENFOLOWER", form -> {
            for (Map<String, String> follower : server.where("followers", "mobile_shop", form.get("MOBILE_SHOP"))) {
                follower.put("seen", "1");
            }
            return "";
        });
        server.scripts.put("showshop5.php#FOLOWER_REGISTER", form -> {
            String mobileShop = form.get("MOBILE_SHOP");
            for (Map<String, String> follower : server.where("followers", "mobile_shop", mobileShop)) {
                if (follower.get("mobile").equals(form.get("MOBILE_FOLOWER"))) {
                    follower.put("status", form.get("FOLOWER"));
                }
            }
            Map<String, String> shop = shopOf(server, mobileShop);
            if (shop != null) {
                shop.put("member", String.valueOf(members(server, mobileShop)));
            }
            return "";
        });
        server.scripts.put("showshop5.php#SEENCHART", form -> {
            // One point per day of the month (DATE = "Y/M/") with visits: seen = the shop's visits that day
            // ("mainshop" = the site itself), sumseen = the visits of all shops that day.
            String month = form.get("DATE");
            String mobileShop = form.get("MOBILE_SHOP");
            boolean site = "mainshop".equals(mobileShop);
            TreeMap<Integer, int[]> days = new TreeMap<>();
            for (Map<String, String> visit : server.table("visits")) {
                String date = visit.get("date");
                if (!date.startsWith(month) || !(site || visit.get("mobile_shop").equals(mobileShop))) {
                    continue;
                }
                days.computeIfAbsent(Integer.valueOf(date.substring(month.length())), d -> new int[2]);
            }
            for (Map<String, String> visit : server.table("visits")) {
                String date = visit.get("date");
                if (!date.startsWith(month) || !days.containsKey(Integer.valueOf(date.substring(month.length())))) {
                    continue;
                }
                int[] counts = days.get(Integer.valueOf(date.substring(month.length())));
                int seen = Integer.parseInt(visit.get("seen"));
                if (visit.get("mobile_shop").equals(mobileShop)) {
                    counts[0] += seen;
                }
                if (!visit.get("mobile_shop").equals("mainshop")) {
                    counts[1] += seen;
                }
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map.Entry<Integer, int[]> day : days.entrySet()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("seen", String.valueOf(day.getValue()[0]));
                row.put("sumseen", String.valueOf(day.getValue()[1]));
                row.put("date", month + day.getKey());
                rows.add(row);
            }
            return Json.array(rows);
        });

        server.scripts.put("codesmsverify.php#SHOP2", form -> SignUpScripts.result(SignUpScripts.codeMatches(server, form.get("MOBILE"), form.get("CODE"))));

        server.scripts.put("showadmin2.php#ADMINCOUNT", form -> {
            String mobileShop = form.get("MOBILE_SHOP");
            Map<String, String> shop = shopOf(server, mobileShop);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("admin_count", String.valueOf(server.where("admins", "mobile_shop", mobileShop).size()));
            row.put("member_count", String.valueOf(members(server, mobileShop)));
            row.put("link", shop == null || shop.get("link") == null ? "" : shop.get("link"));
            return Json.array(Collections.singletonList(row));
        });
        server.scripts.put("showadmin2.php#ADMIN", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> admin : server.where("admins", "mobile_shop", form.get("MOBILE_SHOP"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", admin.get("id"));
                row.put("name", admin.get("name"));
                row.put("mobile", admin.get("mobile"));
                rows.add(row);
            }
            return Json.array(rows);
        });
        server.scripts.put("showadmin2.php#REGISTER", form -> {
            String mobileShop = form.get("MOBILE_SHOP");
            for (Map<String, String> admin : server.where("admins", "mobile_shop", mobileShop)) {
                if (admin.get("mobile").equals(form.get("MOBILE"))) {
                    return Json.object(Collections.singletonMap("REGISTER", "0"));
                }
            }
            Map<String, String> admin = new LinkedHashMap<>();
            admin.put("mobile_shop", mobileShop);
            admin.put("mobile", form.get("MOBILE"));
            admin.put("name", form.get("NAME"));
            server.insert("admins", admin);
            return Json.object(Collections.singletonMap("REGISTER", "1"));
        });
        server.scripts.put("showadmin2.php#REMOVE", form -> {
            boolean removed = false;
            for (Iterator<Map<String, String>> it = server.table("admins").iterator(); it.hasNext(); ) {
                Map<String, String> admin = it.next();
                if (admin.get("mobile_shop").equals(form.get("MOBILE_SHOP")) && admin.get("mobile").equals(form.get("MOBILE_ADMIN"))) {
                    it.remove();
                    removed = true;
                }
            }
            return Json.object(Collections.singletonMap("REMOVE", removed ? "1" : "0"));
        });

        server.scripts.put("phone.php#SHOW", form -> {
            // Every buyer of every shop once: name = the shop's name.
            Map<String, Map<String, String>> customers = new LinkedHashMap<>();
            for (Map<String, String> invoice : server.table("invoices")) {
                String key = invoice.get("mobile_shop") + "|" + invoice.get("mobile");
                if (customers.containsKey(key)) {
                    continue;
                }
                Map<String, String> shop = shopOf(server, invoice.get("mobile_shop"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("name", shop != null ? shop.get("name") : String.valueOf(invoice.get("shop_name")));
                row.put("name_customer", invoice.get("name"));
                row.put("mobile_customer", invoice.get("mobile"));
                customers.put(key, row);
            }
            return Json.array(new ArrayList<>(customers.values()));
        });
    }

    /** The shop registered on this mobile, or null. */
    static Map<String, String> shopOf(StandInServer server, String mobile) {
        List<Map<String, String>> shops = server.where("shops", "mobile", mobile);
        return shops.isEmpty() ? null : shops.get(0);
    }

    /** Approved followers of the shop. */
    static int members(StandInServer server, String mobileShop) {
        int count = 0;
        for (Map<String, String> follower : server.where("followers", "mobile_shop", mobileShop)) {
            if ("1".equals(follower.get("status"))) {
                count++;
            }
        }
        return count;
    }

    /** The shop's form fields as REGISTER and UPDATE_1 post them. */
    static void fill(Map<String, String> shop, Map<String, String> form) {
        shop.put("name", form.get("SHOPNAME"));
        shop.put("description", form.get("DESCRIPTION"));
        shop.put("shomarehesab", form.get("SHOMAREHESAB"));
        shop.put("shoptype", form.get("SHOPTYPE"));
        shop.put("woman", form.get("WOMAN"));
        shop.put("man", form.get("MAN"));
        shop.put("child", form.get("CHILD"));
        shop.put("pid", form.get("PID"));
        shop.put("link", form.get("LINK"));
    }
}
