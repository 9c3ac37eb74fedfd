package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.pooshak.omde.ActivityAbout;
import com.example.pooshak.omde.ActivityAccount;
import com.example.pooshak.omde.ActivityAccountFinal;
import com.example.pooshak.omde.ActivityGuide;
import com.example.pooshak.omde.ActivityHarimKhosoi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.ShopScripts;

/** Profile editor and viewer, the about screen, help and privacy texts. */
public class ProfileTest extends AppTestBase {

    private static final String MOBILE = "09123456789";

    /**
     * Copies a spinner's adapter items into strings in adapter order. The null check in the loop
     * condition makes a spinner with no adapter yield an empty list instead of throwing.
     */
    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    @Test
    public void editProfileFollowsProvinceRefusesEmptyFieldsAndSaves() throws Exception {
        prefs().edit().putString("MOBILE", MOBILE).apply();
        ActivityAccount account = Robolectric.buildActivity(ActivityAccount.class).setup().get();
        // Selecting a province updates the city list from a posted selection callback, so the main
        // looper must run before the city spinner is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MOBILE, account.mobileText.getText().toString());
        assertEquals(31, account.ostanSpinner.getCount());
        assertEquals("تبریز", items(account.citySpinner).get(0));

        // Index 7 of ostanSpinner is the province whose three cities are asserted next. City index
        // 2 is the third of those cities.
        account.ostanSpinner.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تهران", account.ostanSpinner.getSelectedItem());
        assertEquals(List.of("تهران", "اسلامشهر", "شهریار"), items(account.citySpinner));
        account.citySpinner.setSelection(2);

        account.addressEdit.setText("خیابان آزادی، پلاک ۱۰");
        // The address is filled but the name is still empty, so this click must be refused with a
        // toast and send nothing.
        account.accountButton.performClick();
        assertEquals("تمام فرم را پر کنید", lastToast());
        // No users row for this mobile shows that the refused click made no request.
        assertTrue(server.where("users", "mobile", MOBILE).isEmpty());

        account.nameEdit.setText("مریم رضایی");
        account.accountButton.performClick();
        assertEquals("مریم رضایی", prefs().getString("NAME", null));
        assertEquals("تهران", prefs().getString("OSTAN", null));
        assertEquals("شهریار", prefs().getString("SHAHR", null));
        // The chosen positions are stored as strings ("7", "2") next to the names, so the editor
        // can later select them again by index.
        assertEquals("7", prefs().getString("OstanUserPosition", null));
        assertEquals("2", prefs().getString("CityUserPosition", null));
        // The server call runs asynchronously. The success toast is only read once the activity
        // has begun finishing, since finishing marks a completed save.
        idleUntil(account::isFinishing);
        assertEquals("با موفقیت ذخیره شد", lastToast());
        Map<String, String> user = server.where("users", "mobile", MOBILE).get(0);
        assertEquals("مریم رضایی", user.get("name"));
        assertEquals("تهران", user.get("ostan"));
        assertEquals("شهریار", user.get("shahr"));
        assertEquals("خیابان آزادی، پلاک ۱۰", user.get("address"));
    }

    @Test
    public void viewProfileShowsSavedDataAndItsButtonOpensThePrefilledEditor() {
        prefs().edit().putString("MOBILE", MOBILE).putString("NAME", "مریم رضایی").putString("ADDRESS", "خیابان آزادی")
                .putString("OSTAN", "تهران").putString("SHAHR", "شهریار")
                .putString("OstanUserPosition", "7").putString("CityUserPosition", "2").apply();
        ActivityAccountFinal view = Robolectric.buildActivity(ActivityAccountFinal.class).setup().get();
        assertEquals(MOBILE, view.mobileText.getText().toString());
        assertEquals("مریم رضایی", view.nameText.getText().toString());
        assertEquals("خیابان آزادی", view.addressText.getText().toString());

        // The viewer's button finishes the viewer and starts the editor. The started intent is
        // captured and used below to build the editor as the app would.
        view.accountButton.performClick();
        assertTrue(view.isFinishing());
        Intent next = nextStarted(view);
        assertEquals(ActivityAccount.class.getName(), next.getComponent().getClassName());
        ActivityAccount editor = Robolectric.buildActivity(ActivityAccount.class, next).setup().get();
        // Restoring the saved selection needs the looper to run, so the editor's fields are read
        // only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("مریم رضایی", editor.nameEdit.getText().toString());
        assertEquals("تهران", editor.ostanSpinner.getSelectedItem());
        assertEquals("شهریار", editor.citySpinner.getSelectedItem());

        // another province and back: the cities follow the province shown, and Save keeps one of them
        editor.ostanSpinner.setSelection(3);
        // Switching to another province replaces the city list. Switching back must rebuild the
        // three cities of index 7 instead of keeping the other list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("اصفهان", items(editor.citySpinner).get(0));
        editor.ostanSpinner.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("تهران", "اسلامشهر", "شهریار"), items(editor.citySpinner));
        editor.citySpinner.setSelection(1);
        editor.accountButton.performClick();
        // Only the city changed, so SHAHR is the value that proves Save read the current
        // selection.
        assertEquals("اسلامشهر", prefs().getString("SHAHR", null));
    }

    @Test
    public void aboutShowsTheServersTextContactsAndImageAndContactsDial() throws Exception {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        ImageView image = about.aboutImage;
        // The text, both contacts and the image arrive asynchronously. Waiting on the second
        // contact and the drawable covers the slowest of them.
        idleUntil(() -> about.contact2Text.length() > 0 && image.getDrawable() != null);
        Map<String, String> settings = ShopScripts.settings(server);
        assertEquals(settings.get("about"), about.aboutText.getText().toString());
        assertEquals("02100000000", about.contact1Text.getText().toString());
        assertEquals("09100000000", about.contact2Text.getText().toString());
        assertTrue(image.getDrawable() != null);

        // Tapping a contact builds an ACTION_DIAL intent with a tel: URI of the same number, which
        // opens the dialer without placing a call.
        about.contact2Text.performClick();
        Intent dial = nextStarted(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:09100000000"), dial.getData());
    }

    @Test
    public void helpAndPrivacyTextsComeFromTheServer() throws Exception {
        Map<String, String> settings = ShopScripts.settings(server);
        TextView help = Robolectric.buildActivity(ActivityGuide.class).setup().get().helpText;
        idleUntil(() -> help.length() > 0);
        assertEquals(settings.get("help"), help.getText().toString());

        // The privacy screen is opened with a PAGE extra, the way the test's variable name says
        // the register flow opens it, and its text must still come from the server.
        Intent fromRegister = new Intent().putExtra("PAGE", "AMOZESH");
        TextView privacy = Robolectric.buildActivity(ActivityHarimKhosoi.class, fromRegister).setup().get().harimText;
        idleUntil(() -> privacy.length() > 0);
        assertEquals(settings.get("harimkhososi"), privacy.getText().toString());
    }
}
