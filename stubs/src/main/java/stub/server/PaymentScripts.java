package stub.server;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Checkout and wallet: showpostprice.php (post charge brackets, the server's own configuration),
 * orderfinal2.php QEYRHOZORI (stores an unpaid invoice and its lines) and STATUSPAY, the two
 * payment gateway pages and showwallet.php. The gateways are billing: this stand-in answers
 * unpaid and never marks an invoice paid; only a test's own call may (status "1" on the invoice).
 */
public class PaymentScripts {

    public static void register(StandInServer server) {
        // post charge brackets (toman): below factorprice (and from the bracket before) the charge is postprice
        bracket(server, "500000", "30000");
        bracket(server, "2000000", "45000");
        bracket(server, "10000000", "60000");

        server.scripts.put("showpostprice.php", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : server.table("post_prices")) {
                Map<String, String> out = new LinkedHashMap<>();
                out.put("factorprice", row.get("factorprice"));
                out.put("postprice", row.get("postprice"));
                rows.add(out);
            }
            rows.sort((a, b) -> Long.compare(Long.parseLong(a.get("factorprice")), Long.parseLong(b.get("factorprice"))));
            return Json.array(rows);
        });

        server.scripts.put("orderfinal2.php#QEYRHOZORI", form ->
                Json.object(Collections.singletonMap("INVOICENUMBER", storeInvoice(server, form, form.get("SHOP"), "0"))));

        server.scripts.put("orderfinal2.php#STATUSPAY", form -> {
            List<Map<String, String>> rows = server.where("invoices", "invoice_num", form.get("INVOICENUMBER"));
            boolean paid = !rows.isEmpty() && "1".equals(rows.get(0).get("status"));
            return Json.array(Collections.singletonList(Collections.singletonMap("result", paid ? "1" : "0")));
        });

        server.scripts.put("payment.php", form -> gatewayPage(server, "پارسیان", form.get("PRICE"), form.get("INVOICENUMBER")));
        server.scripts.put("send.php", form -> gatewayPage(server, "سداد", form.get("price"), form.get("INVOICENUMBER")));

        server.scripts.put("showwallet.php#SHOW", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : server.where("wallet", "mobile", form.get("MOBILE"))) {
                Map<String, String> out = new LinkedHashMap<>();
                for (String key : new String[]{"id", "name", "mobile", "price", "invoice_num", "status", "description", "date", "time"}) {
                    out.put(key, row.get(key));
                }
                rows.add(out);
            }
            return Json.array(rows);
        });
        server.scripts.put("showwallet.php#SUMWALLET", form -> {
            long sum = 0;
            for (Map<String, String> row : server.where("wallet", "mobile", form.get("MOBILE"))) {
                sum += Long.parseLong(row.get("price").trim());
            }
            return Json.array(Collections.singletonList(Collections.singletonMap("sum", String.valueOf(sum))));
        });
        server.scripts.put("showwallet.php#INSERT", form -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile", form.get("MOBILE"));
            row.put("name", form.get("NAME"));
            row.put("price", form.get("PRICE"));
            row.put("invoice_num", "0");
            row.put("status", "1");
            row.put("description", form.get("DESCRIPTION"));
            row.put("date", StandInServer.today());
            row.put("time", now());
            server.insert("wallet", row);
            return "";
        });
        server.scripts.put("showwallet.php#DELETE", form -> {
            server.table("wallet").removeIf(row -> Objects.equals(row.get("id"), form.get("ID")) && Objects.equals(row.get("mobile"), form.get("MOBILE")));
            return "";
        });
    }

    static void bracket(StandInServer server, String factorPrice, String postPrice) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("factorprice", factorPrice);
        row.put("postprice", postPrice);
        server.insert("post_prices", row);
    }

    /** The gateway's page: shows the invoice and amount; no payment is ever taken here. */
    static String gatewayPage(StandInServer server, String bank, String price, String invoiceNumber) {
        List<Map<String, String>> rows = server.where("invoices", "invoice_num", invoiceNumber);
        String status = !rows.isEmpty() && "1".equals(rows.get(0).get("status")) ? "پرداخت شده" : "پرداخت نشده";
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>درگاه پرداخت</title></head><body>"
                + "<h3>درگاه پرداخت " + html(bank) + " (نمونه آزمایشی)</h3>"
                + "<p>شماره فاکتور: " + html(invoiceNumber) + "</p>"
                + "<p>مبلغ: " + html(price) + " ریال</p>"
                + "<p>وضعیت: " + status + "</p>"
                + "<p>این درگاه نمونه است و پرداختی از آن انجام نمی‌شود.</p>"
                + "</body></html>";
    }

    static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Stores the posted cart (order_list) as an unpaid invoice of the shop with its lines, numbered
     * by its row id; returns the number. manual "1" marks an in-person invoice (HOZORI).
     */
    static String storeInvoice(StandInServer server, Map<String, String> form, String shop, String manual) {
        List<Map<String, String>> shops = server.where("shops", "mobile", form.get("MOBILE_SHOP"));
        List<Map<String, String>> users = server.where("users", "mobile", form.get("mobile"));
        Map<String, String> invoice = new LinkedHashMap<>();
        invoice.put("mobile_shop", form.get("MOBILE_SHOP"));
        invoice.put("shop", shop);
        invoice.put("name", form.get("name"));
        invoice.put("mobile", form.get("mobile"));
        invoice.put("ostan", form.get("ostan"));
        invoice.put("shahr", form.get("shahr"));
        invoice.put("address", form.get("address"));
        invoice.put("price", form.get("price"));
        invoice.put("status", "0");
        invoice.put("date", StandInServer.today());
        invoice.put("time", now());
        invoice.put("image", "0");
        invoice.put("shop_image", shops.isEmpty() ? "0" : shops.get(0).getOrDefault("image", "0"));
        invoice.put("shop_name", shops.isEmpty() ? "" : shops.get(0).getOrDefault("name", ""));
        invoice.put("status_paygiri", "در حال بررسی");
        invoice.put("manual", manual);
        invoice.put("postway", form.getOrDefault("postway", ""));
        invoice.put("postprice", form.getOrDefault("postprice", "0"));
        invoice.put("pid", users.isEmpty() || users.get(0).get("pid") == null ? "0" : users.get(0).get("pid"));
        invoice = server.insert("invoices", invoice);
        String number = invoice.get("id");
        invoice.put("invoice_num", number);
        for (Map<String, String> line : Json.parseRows(form.get("order_list"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("invoice_num", number);
            row.put("product_id", line.get("product_id"));
            row.put("product_name", line.get("product_name"));
            row.put("product_price", line.get("product_price"));
            row.put("product_image", line.get("product_image"));
            row.put("product_mount", line.get("product_mount"));
            row.put("product_count_jin", line.getOrDefault("product_count_jin", "0"));
            row.put("product_size", line.getOrDefault("product_size", ""));
            row.put("product_color", line.getOrDefault("product_color", ""));
            server.insert("invoice_lines", row);
        }
        return number;
    }

    static String now() {
        Calendar now = Calendar.getInstance();
        return String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }
}
