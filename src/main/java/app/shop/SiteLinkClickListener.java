/*
 * Click handler for the site dialog. It opens the store website through an ACTION_VIEW intent,
 * dismisses the dialog and then deletes the local database named DATABASEPOOSHAK.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.pooshak.MainActivity.SiteDialog;

public class SiteLinkClickListener implements View.OnClickListener {
    public final SiteDialog owner;
    public final Dialog dialog;

    public SiteLinkClickListener(SiteDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @SuppressLint("Range")
    @Override
    public void onClick(View v) {

        // Open default web browser
        Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://clothing-store.example"));
        // startActivity throws ActivityNotFoundException when no app can handle the intent; in
        // that case the dialog stays open and the database is kept.
        owner.activity.startActivity(viewIntent);
        dialog.dismiss();

        // Delete the local database
        owner.activity.deleteDatabase("DATABASEPOOSHAK");
    }
}
