/*
 * Click handler that closes the given dialog; the SiteDialog owner passed to the constructor is
 * not kept, only the dialog.
 */
package app.shop;

import android.app.Dialog;
import android.view.View;

import com.example.pooshak.MainActivity.SiteDialog;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(SiteDialog owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
