package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales and tracking: showsale.php (invoice lists, the shops a buyer bought from, invoice lines,
 * the waybill image), pid.php (a customer's push id), orderfinal2.php SHOWPAYGIRI and
 * PAYGIRIREGISTER (shipment status and waybill photo), and showdelivery.php (a shop's delivery
 * posts). Invoices and their lines are the shared invoices / invoice_lines tables that checkout
 * fills; users.pid comes from sign-up; deliveries are kept here.
 */
public class SalesScripts {

    public static void register(StandInServer server) {
        server.scripts.put("showsale.php", form -> "DETAIL".equals(form.get("ORDER")) ? lines(server, form) : sales(server, form));
        server.scripts.put("showsale.php#DAY", form -> sales(server, form));
        server.scripts.put("showsale.php#FACTOR", form -> factorShops(server, form.get("MOBILE")));
        server.scripts.put("showsale.php#IMAGEFACTOR", form -> column(server, "invoices", "invoice_num", form.get("INVOICE_NUMBER"), "image", "0"));
        server.scripts.put("pid.php#PID", form -> column(server, "users", "mobile", form.get("MOBILE"), "pid", ""));
        server.scripts.put("orderfinal2.php#SHOWPAYGIRI", form -> column(server, "invoices", "invoice_num", form.get("INVOICENUMBER"), "status_paygiri", ""));
        server.scripts.put("orderfinal2.php#PAYGIRIREGISTER", form -> {
            for (Map<String, String> invoice : server.where("invoices", "invoice_num", form.get("INVOICENUMBER"))) {
                if (form.get("STATUS_PAYGIRI") != null) {
                    invoice.put("status_paygiri", form.get("STATUS_PAYGIRI"));
                }
                // "0": no new photo was picked, the stored waybill stays
                String image = server.storeImage(form.get("IMAGE1"));
                if (!image.equals("0")) {
                    invoice.put("image", image);
                }
            }
            return "";
        });
        server.scripts.put("showdelivery.php#SHOW", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> post : newestFirst(server.where("deliveries", "mobile_shop", form.get("MOBILE_SHOP")))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", post.get("id"));
                row.put("image", text(post.get("image"), "0"));
                row.put("description", text(post.get("description"), ""));
                rows.add(row);
            }
            return Json.array(rows);
        });
        server.scripts.put("showdelivery.php#SHOW_ALL", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> post : newestFirst(server.table("deliveries"))) {
                if (form.get("SHOP") != null && !form.get("SHOP").equals(post.get("shop"))) {
                    continue;
                }
                Map<String, String> shop = shop(server, post.get("mobile_shop"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", post.get("id"));
                row.put("image", text(post.get("image"), "0"));
                row.put("imagelogo", text(shop.get("image"), "0"));
                row.put("description", text(post.get("description"), ""));
                row.put("name", text(shop.get("name"), ""));
                rows.add(row);
            }
            return Json.array(rows);
        });
        server.scripts.put("showdelivery.php#REGISTER", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile_shop", form.get("MOBILE_SHOP"));
            row.put("shop", form.get("SHOP"));
            row.put("description", form.get("DESCRIPTION"));
            row.put("image", server.storeImage(form.get("IMAGE")));
            server.insert("deliveries", row);
            return "";
        });
        server.scripts.put("showdelivery.php#UPDATE", form -> {
            for (Map<String, String> post : server.where("deliveries", "id", form.get("ID"))) {
                post.put("description", form.get("DESCRIPTION"));
                // "0": the photo was not changed
                String image = server.storeImage(form.get("IMAGE"));
                if (!image.equals("0")) {
                    server.images.remove(post.get("image"));
                    post.put("image", image);
                }
            }
            return "";
        });
        server.scripts.put("showdelivery.php#DELETE", form -> {
            boolean removed = false;
            for (Map<String, String> post : server.where("deliveries", "id", form.get("ID"))) {
                if (post.get("mobile_shop") != null && post.get("mobile_shop").equals(form.get("MOBILE_SHOP"))) {
                    server.table("deliveries").remove(post);
                    server.images.remove(post.get("image"));
                    removed = true;
                }
            }
            return SignUpScripts.result(removed);
        });
    }

    /**
     * The invoice list of ActivitySale. MOBILE_SHOP is one shop, or MAINSHOP for every invoice of
     * every shop; in one shop a CUSTOMER, and anyone coming from the buyer's own invoice list
     * (FACTOR_SHOP), sees only the invoices of MOBILE. ORDER=DATE keeps the invoices of DATE ("Y/M/D" with FUNCTION=DAY, else a
     * "Y/M/" or "Y/" prefix), SEARCHFACTOR those whose customer name, mobile or number holds NAME,
     * ALL every date. STATUS "0"/"1" keeps unpaid/paid invoices, "2" both.
     */
    static String sales(StandInServer server, Map<String, String> form) {
        String shop = form.get("MOBILE_SHOP");
        boolean own = !"MAINSHOP".equals(shop) && ("CUSTOMER".equals(form.get("USER")) || (form.get("FACTOR_SHOP") != null && !form.get("FACTOR_SHOP").equals("0")));
        String order = text(form.get("ORDER"), "ALL");
        String date = text(form.get("DATE"), "");
        String status = text(form.get("STATUS"), "2");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> invoice : newestFirst(server.table("invoices"))) {
            if (!"MAINSHOP".equals(shop) && !text(invoice.get("mobile_shop"), "").equals(shop)) {
                continue;
            }
            if (own && !text(invoice.get("mobile"), "").equals(form.get("MOBILE"))) {
                continue;
            }
            if (!status.equals("2") && !text(invoice.get("status"), "0").equals(status)) {
                continue;
            }
            String invoiceDate = text(invoice.get("date"), "");
            if (order.equals("DATE") && ("DAY".equals(form.get("FUNCTION")) ? !invoiceDate.equals(date) : !invoiceDate.startsWith(date))) {
                continue;
            }
            if (order.equals("SEARCHFACTOR") && !holds(invoice, text(form.get("NAME"), ""), "name", "mobile", "invoice_num")) {
                continue;
            }
            rows.add(saleRow(server, invoice));
        }
        return Json.array(rows);
    }

    static Map<String, String> saleRow(StandInServer server, Map<String, String> invoice) {
        Map<String, String> shop = shop(server, invoice.get("mobile_shop"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", invoice.get("id"));
        for (String key : new String[]{"name", "mobile", "invoice_num", "ostan", "shahr", "address", "date", "time", "status_paygiri", "postway"}) {
            row.put(key, text(invoice.get(key), ""));
        }
        row.put("price", text(invoice.get("price"), "0"));
        row.put("status", text(invoice.get("status"), "0"));
        row.put("image", text(invoice.get("image"), "0"));
        row.put("shop_image", text(invoice.get("shop_image"), text(shop.get("image"), "0")));
        row.put("manual", text(invoice.get("manual"), "0"));
        row.put("postprice", text(invoice.get("postprice"), "0"));
        row.put("shop_name", text(invoice.get("shop_name"), text(shop.get("name"), "")));
        List<Map<String, String>> customer = server.where("users", "mobile", invoice.get("mobile"));
        row.put("pid", text(invoice.get("pid"), customer.isEmpty() ? "" : text(customer.get(0).get("pid"), "")));
        return row;
    }

    /** FUNCTION=FACTOR: each shop MOBILE bought from, with its number of invoices. */
    static String factorShops(StandInServer server, String mobile) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, Map<String, String>> firstInvoice = new LinkedHashMap<>();
        for (Map<String, String> invoice : newestFirst(server.where("invoices", "mobile", mobile))) {
            String shopMobile = text(invoice.get("mobile_shop"), "");
            counts.merge(shopMobile, 1, Integer::sum);
            firstInvoice.putIfAbsent(shopMobile, invoice);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            Map<String, String> shop = shop(server, entry.getKey());
            Map<String, String> invoice = firstInvoice.get(entry.getKey());
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", text(shop.get("id"), ""));
            row.put("mobile", entry.getKey());
            row.put("name", text(shop.get("name"), text(invoice.get("shop_name"), "")));
            row.put("description", text(shop.get("description"), ""));
            row.put("image", text(shop.get("image"), text(invoice.get("shop_image"), "0")));
            row.put("pid", text(shop.get("pid"), ""));
            row.put("member", text(shop.get("member"), "0"));
            row.put("count", String.valueOf(entry.getValue()));
            rows.add(row);
        }
        return Json.array(rows);
    }

    /** ORDER=DETAIL: the lines of one invoice. */
    static String lines(StandInServer server, Map<String, String> form) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> line : server.where("invoice_lines", "invoice_num", form.get("INVOICE_NUMBER"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", text(line.get("id"), ""));
            row.put("invoice_num", line.get("invoice_num"));
            row.put("product_code", text(line.get("product_id"), ""));
            row.put("product_name", text(line.get("product_name"), ""));
            row.put("category_name", "");
            row.put("product_price", text(line.get("product_price"), "0"));
            row.put("product_image", text(line.get("product_image"), "0"));
            row.put("product_mount", text(line.get("product_mount"), "0"));
            // retail lines have no pack size: one item a pack
            row.put("product_count_jin", text(line.get("product_count_jin"), "1"));
            rows.add(row);
        }
        return Json.array(rows);
    }

    static Map<String, String> shop(StandInServer server, String mobile) {
        List<Map<String, String>> shops = server.where("shops", "mobile", mobile);
        return shops.isEmpty() ? Collections.<String, String>emptyMap() : shops.get(0);
    }

    static boolean holds(Map<String, String> row, String part, String... columns) {
        for (String column : columns) {
            if (row.get(column) != null && row.get(column).contains(part)) {
                return true;
            }
        }
        return false;
    }

    static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    static String text(String value, String otherwise) {
        return value == null ? otherwise : value;
    }

    /** [{column: value}] for each row of the table whose key matches; a value never stored is the default. */
    static String column(StandInServer server, String table, String key, String value, String column, String otherwise) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : server.where(table, key, value)) {
            rows.add(Collections.singletonMap(column, text(row.get(column), otherwise)));
        }
        return Json.array(rows);
    }
}
