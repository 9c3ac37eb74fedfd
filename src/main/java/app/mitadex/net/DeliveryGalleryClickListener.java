/*
 * Click handler that asks any app able to supply an image to pick one. The result comes back under
 * the activity's galleryRequestCode.
 */
package app.mitadex.net;

import android.content.Intent;
import android.view.View;

import com.example.pooshak.omde.ActivityAddDelivery;

public class DeliveryGalleryClickListener implements View.OnClickListener
 {

public final ActivityAddDelivery delivery;

public DeliveryGalleryClickListener(ActivityAddDelivery delivery) {
        this.delivery = delivery;
        }

@Override
public void onClick(View v) {
        try {
        Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryintent.setType("image/*");
        delivery.startActivityForResult(galleryintent, delivery.galleryRequestCode);
        } catch (Exception e2) {
        e2.printStackTrace();
        }
        delivery.bottomSheet.dismiss();
        }
        }
