/*
 * Sets up every app test around a StandInServer. Before each test it starts the server on a free
 * port and routes the JVM's HTTP and HTTPS traffic and TLS trust to it. It also clears the app's
 * static request queue and the recorded pushes. After each test it cancels pending requests,
 * clears static caches, drops the proxy settings and asserts that no cleartext traffic reached the
 * server. The static helpers run Robolectric's paused main looper, where network replies are
 * posted, and read screens, prefs and shared files.
 */
package com.example.pooshak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import app.helper.AppHelper;
import co.ronash.pushe.Pushe;
import stub.server.StandInServer;

/** Runs the stand-in server for each test and reaches it through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // Port 0 lets the server pick a free port, which start returns. HTTPS goes to the separate
        // tunnelPort.
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort));
        // Connections made through HttpsURLConnection then accept the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.sslContext().getSocketFactory());
        // clients that build their own TLS (Picasso's OkHttp) trust the stand-in's certificate too
        System.setProperty("javax.net.ssl.trustStore", "stubs/standin-tls.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        // A queue left by an earlier test is dropped here, so stopServer only shuts down a queue
        // this test created.
        AppHelper.requestQueue = null;
        Pushe.sent.clear();
    }

    @After
    public void stopServer() throws Exception {
        if (AppHelper.requestQueue != null) {
            // a reply still on its way is dropped, not handed to the next test's main looper
            AppHelper.requestQueue.cancelAll(request -> true);
            AppHelper.requestQueue.stop();
            AppHelper.requestQueue = null;
        }
        Glide.tearDown();
        // the file provider keeps the roots it found, and each test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
        // every request and image goes over TLS
        assertEquals(Collections.emptyList(), server.cleartext);
    }

    /**
     * This is the preference file the tests seed and read, opened in private mode on the test
     * application.
     */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
    }

    /** Network threads post their results to the paused main looper: run it until done. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits at most 10 seconds, idling every 20 ms. On timeout it returns without failing and
        // leaves the caller's assertions to report it. It always idles once more, so work posted
        // by the final step runs.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for replies that change nothing visible. */
    protected static void settle() throws InterruptedException {
        // This always takes the full 1.5 seconds, even when nothing arrives.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Pull-to-refresh: the spinner shows, and the layout calls its listener once it settles. */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, matching the state a real pull leaves. The listener is then
        // called directly, with no gesture.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        // Arguments come as key, value pairs and keep their order; an odd count throws for the
        // missing last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** Lays a list out on a 720 x 3000 screen, so that its rows exist. */
    protected static void layout(View list) {
        // Exact specs force this size whatever the list's layout params ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
    }

    /** Every text shown under a view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Buttons and EditTexts extend TextView, so their texts are collected too.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The name and size an app receiving the share finds behind its stream, which the intent lets it read. */
    protected static String shared(Activity sender, Intent send) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share must hand out a content URI with read permission, not a file path.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = sender.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The result joins DISPLAY_NAME and SIZE with one space: a 2048 byte file named a.pdf
            // gives a.pdf 2048.
            return file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + file.getLong(file.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
