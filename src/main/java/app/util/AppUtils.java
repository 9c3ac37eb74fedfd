/*
 * Static one-line helpers that shorten repeated Android calls: a single-entry map, copying
 * EditText text into a map or a preferences editor, appending to a StringBuilder before a Glide
 * load or setText, inflating a view and reading display metrics. None keeps state; each works
 * directly on the objects passed in.
 */
package app.util;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helpers for maps, text, views and image loads.
 */
public class AppUtils {

    /**
     * Returns a mutable HashMap, so the caller can add more entries after the first.
     */
    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Stores the text untrimmed, so leading and trailing spaces are kept; an existing value for
     * the key is replaced.
     */
    public static void putText(EditText editText, Map<String, String> map, String key) {
        map.put(key, editText.getText().toString());
    }

    public static void putText(EditText editText, SharedPreferences.Editor editor, String key) {
        // Only queues the change; the caller must still apply or commit the editor.
        editor.putString(key, editText.getText().toString());
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * The builder is changed in place, so reusing it appends again. Builder "a/" with text "b.png"
     * loads "a/b.png", and a second call loads "a/b.pngb.png".
     */
    public static RequestBuilder<Drawable> appendAndLoad(StringBuilder builder, String text, RequestManager requestManager) {
        return requestManager.load(builder.append(text).toString());
    }

    /**
     * Like appendAndLoad, this appends to the caller's builder before setting the text.
     */
    public static void appendAndSetText(StringBuilder builder, String text, TextView textView) {
        textView.setText(builder.append(text).toString());
    }

    public static void setSizeText(List<?> list, TextView textView) {
        textView.setText(String.valueOf(list.size()));
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context, while root and attachToRoot decide any
        // attaching; parent itself is not used as the root.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Display fills the fresh metrics object, and the helper returns it.
        display.getMetrics(metrics);
        return metrics;
    }

    public static void removeKey(SharedPreferences prefs, String key) {
        // Uses a fresh editor and applies it at once, so nothing else queued on another editor is
        // written by this call.
        prefs.edit().remove(key).apply();
    }

    public static int textLength(EditText editText) {
        // Trims first, so text of only spaces gives 0 and "  ab " gives 2.
        return editText.getText().toString().trim().length();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        // Appends to the caller's builder as well as returning the result.
        return builder.append(first).append(second).toString();
    }
}
