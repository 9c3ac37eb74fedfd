package app.mitadex.net;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import com.example.pooshak.omde.ActivityBarname;

import java.io.File;

public class BarnameCameraClickListener implements View.OnClickListener {
    public final ActivityBarname activity;

    public BarnameCameraClickListener(ActivityBarname activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Invoice 1024 gives "/shopapp/1024.jpg" under the app's external files folder, which the
        // camera app can write.
        String photoFileName = "/shopapp/" + activity.invoiceNumber + ".jpg";
        activity.photoFile = new File(activity.getExternalFilesDir(null), photoFileName);
        activity.photoFile.getParentFile().mkdirs();
        // An empty VM policy lets a file:// URI be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.imageUri = Uri.fromFile(activity.photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);

        // The capture result returns to the activity under request code 1888. The sheet is
        // dismissed after the launch.
        activity.startActivityForResult(intent, 1888);
        activity.bottomSheet.dismiss();
    }
}
