/*
 * Click handler that dismisses the given dialog; the ShopInfo argument is accepted but not stored.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

	public final Dialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	public DialogDismissListener(ShopInfo shopInfo, Dialog dialog) {
		this.dialog = dialog;
	}
}
