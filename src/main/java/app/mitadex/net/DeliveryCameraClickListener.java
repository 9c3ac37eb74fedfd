/*
 * Click handler that launches the camera for a delivery photo. It tells the camera to write the
 * image to a fixed file and keeps that file's Uri on the activity for the result callback.
 */
package app.mitadex.net;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import com.example.pooshak.omde.ActivityAddDelivery;

import java.io.File;

public class DeliveryCameraClickListener implements View.OnClickListener
 {

public final ActivityAddDelivery delivery;

public DeliveryCameraClickListener(ActivityAddDelivery delivery) {
        this.delivery = delivery;
        }

@Override
public void onClick(View v) {
        // The file name is fixed, so each capture overwrites the previous delivery.jpg. mkdirs
        // creates the parent folder on first use.
        delivery.photoFile = new File(delivery.getExternalFilesDir(null), "/examplestore/delivery.jpg");
        delivery.photoFile.getParentFile().mkdirs();
        // allow handing a file:// uri to the camera app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent cameraintent = new Intent();
        cameraintent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // imageUri is stored on the activity because, with EXTRA_OUTPUT set, the camera may return
        // no image data. The result for request code 1888 must read the file through this Uri.
        delivery.imageUri = Uri.fromFile(delivery.photoFile);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, delivery.imageUri);
        delivery.startActivityForResult(cameraintent, 1888);
        delivery.bottomSheet.dismiss();
        }
        }
