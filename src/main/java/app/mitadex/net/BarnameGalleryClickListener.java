/*
 * On click, opens a content picker limited to images, whose result returns to the activity under
 * its galleryRequestCode, and then closes the bottom sheet.
 */
package app.mitadex.net;

import android.content.Intent;
import android.view.View;

import com.example.pooshak.omde.ActivityBarname;

public class BarnameGalleryClickListener implements View.OnClickListener {
    public final ActivityBarname activity;

    public BarnameGalleryClickListener(ActivityBarname activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the picker can't be started, the exception is only logged and the sheet below still
        // closes.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, activity.galleryRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.bottomSheet.dismiss();
    }
}
