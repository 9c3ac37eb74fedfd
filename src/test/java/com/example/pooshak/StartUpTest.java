/*
 * Drives the opening screens one Activity at a time and checks each hand-off by reading the intent
 * the screen started. The "APPLICATION", "MOBILE" and "SHOP_SELECT" preferences carry state
 * between screens. The server's scripts and tables supply the replies. Steps that wait on a
 * network reply use idleUntil and do not assert right away, because the reply arrives off the main
 * thread. nextStarted yields null when a screen has started nothing.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.omde.ActivityCodeSend;
import com.example.pooshak.omde.ActivityRegister;
import com.example.pooshak.omde.ActivitySelectShop;
import com.example.pooshak.omde.ActivitySplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import stub.server.SignUpScripts;

/** Splash routing, sign-up with the SMS code, and the marketplace choice. */
public class StartUpTest extends AppTestBase {

    @Test
    public void splashRoutesFirstRunToSignUpAndSignedUpUserToMarketChoice() {
        // A first run has no "APPLICATION" preference. Advancing the main looper clock two seconds
        // lets work the splash schedules with a delay run before the route is read.
        ActivitySplash first = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActivityRegister.class.getName(), nextStarted(first).getComponent().getClassName());

        // "ACTIVE" is the value that marks a signed-up user. A new splash is built so the value is
        // read at startup.
        prefs().edit().putString("APPLICATION", "ACTIVE").apply();
        ActivitySplash signedUp = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(ActivitySelectShop.class.getName(), nextStarted(signedUp).getComponent().getClassName());
    }

    @Test
    public void splashOfflineShowsRetryThatWorksOnceOnline() {
        // The active network and both the wifi and mobile entries are cleared, so every
        // connectivity lookup the splash might make sees no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // connectionText and refreshImage are read as fields, so they must stay visible to this
        // package.
        assertEquals(View.VISIBLE, splash.connectionText.getVisibility());
        assertEquals(View.VISIBLE, splash.refreshImage.getVisibility());
        // A retry while still offline starts nothing.
        splash.refreshImage.performClick();
        assertNull(nextStarted(splash));

        // A connected wifi network: subtype 0, available, state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        splash.refreshImage.performClick();
        // With "APPLICATION" unset, a successful retry routes to sign-up.
        assertEquals(ActivityRegister.class.getName(), nextStarted(splash).getComponent().getClassName());

        // a signed-up user's retry goes on to the market choice, as an online start does
        prefs().edit().putString("APPLICATION", "ACTIVE").apply();
        // Only the active network needs clearing here, since the wifi and mobile entries were
        // already cleared above.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash signedUp = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Offline, even a signed-up user's splash stays put until a retry.
        assertNull(nextStarted(signedUp));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        signedUp.refreshImage.performClick();
        assertEquals(ActivitySelectShop.class.getName(), nextStarted(signedUp).getComponent().getClassName());
    }

    @Test
    public void signUpRefusesMalformedNumberAndPostsGoodOne() throws Exception {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        EditText phone = register.findViewById(R.id.Edittextphone);
        // Five digits are rejected with a toast and no navigation.
        phone.setText("12345");
        register.findViewById(R.id.CardViewSend).performClick();
        assertEquals("شماره موبایل نامعتبرست...", lastToast());
        assertNull(nextStarted(register));

        // An 11-digit number starting with 09 is accepted.
        phone.setText("09123456789");
        register.findViewById(R.id.CardViewSend).performClick();
        // The move to the code screen is asserted before the request completes, so navigation does
        // not wait for the server.
        assertEquals(ActivityCodeSend.class.getName(), nextStarted(register).getComponent().getClassName());
        // The server holds a code for the number only once the background post has reached
        // regfinal.php.
        idleUntil(() -> SignUpScripts.codeOf(server, "09123456789") != null);
        // The post's PID field carries the activity's pusheId.
        assertEquals(register.pusheId, server.lastForm.get("regfinal.php").get("PID"));
    }

    @Test
    public void smsCodeSignsInOnlyWithTheTextedCode() throws Exception {
        // The code screen takes the number from the "MOBILE" preference.
        prefs().edit().putString("MOBILE", "09123456789").apply();
        // Calling the regfinal.php script directly makes the server issue a code for this number
        // without going through the sign-up screen.
        server.scripts.get("regfinal.php").handle(row("MOBILE", "09123456789", "PID", "p"));
        ActivityCodeSend codeSend = Robolectric.buildActivity(ActivityCodeSend.class).setup().get();
        EditText code = codeSend.findViewById(R.id.EditTextsend);
        // An empty field is refused locally with a toast.
        codeSend.findViewById(R.id.CardViewSend).performClick();
        assertEquals("کد را وارد کنید", lastToast());

        code.setText("1");
        codeSend.findViewById(R.id.CardViewSend).performClick();
        // A wrong code shows its toast only after the server replies, so the test waits for it.
        // The user stays unregistered.
        idleUntil(() -> "کد ارسالی اشتباه است".equals(lastToast()));
        assertEquals("کد ارسالی اشتباه است", lastToast());
        assertNull(prefs().getString("APPLICATION", null));

        // codeOf reads back the code the server generated for the number.
        code.setText(SignUpScripts.codeOf(server, "09123456789"));
        codeSend.findViewById(R.id.CardViewSend).performClick();
        // A correct code sets "APPLICATION" to "ACTIVE" and then opens the marketplace choice.
        idleUntil(() -> "ACTIVE".equals(prefs().getString("APPLICATION", null)));
        assertEquals(ActivitySelectShop.class.getName(), nextStarted(codeSend).getComponent().getClassName());
    }

    @Test
    public void marketChoiceOpensMainScreenWithTheServersShops() throws Exception {
        prefs().edit().putString("MOBILE", "09123456789").putString("APPLICATION", "ACTIVE").apply();
        // There are two OMDE shops and one TAK shop. The later count of 2 shows the list keeps
        // only the selected marketplace.
        server.insert("shops", row("mobile", "09350000001", "name", "پوشاک الف", "shop_select", "OMDE", "shoptype", "0"));
        server.insert("shops", row("mobile", "09350000002", "name", "پوشاک ب", "shop_select", "OMDE", "shoptype", "0"));
        server.insert("shops", row("mobile", "09350000003", "name", "تک ج", "shop_select", "TAK", "shoptype", "0"));

        ActivitySelectShop select = Robolectric.buildActivity(ActivitySelectShop.class).setup().get();
        // Choosing OMDE stores it in "SHOP_SELECT" before starting MainActivity.
        select.findViewById(R.id.CardViewOmde).performClick();
        assertEquals("OMDE", prefs().getString("SHOP_SELECT", null));
        Intent main = nextStarted(select);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The exact intent the choice started is reused, so any extras it carries reach
        // MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        // The adapter fills from a server reply, so the test waits until it exists and holds
        // exactly the two OMDE shops.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView binds item views only after measure and layout. The 720 by 2000 pixel
        // bounds give both rows room before their texts are read.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        assertTrue(texts(list).contains("پوشاک الف"));
        assertTrue(texts(list).contains("پوشاک ب"));
    }
}
