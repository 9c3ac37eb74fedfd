/*
 * Lets the user add or update a delivery record with a photo and a description, then posts it to
 * the server. onCreate reads the launch extras and, for an UPDATE, prefills the current image and
 * text. Tapping the image opens a bottom sheet whose camera and gallery listeners start a pick.
 * onActivityResult scales the result, compresses it to JPEG and Base64, and keeps it in
 * encodedImage. The save button then queues an AddDeliveryRequest, which receives this activity,
 * along with response and error handlers built on it.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.android.volley.Request;
import com.example.pooshak.R;

import app.mitadex.net.AddDeliveryRequest;
import app.mitadex.net.DeliveryCameraClickListener;
import app.mitadex.net.DeliveryErrorHandler;
import app.mitadex.net.DeliveryGalleryClickListener;
import app.mitadex.net.DeliveryResponseHandler;

import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityAddDelivery extends AppCompatActivity {

    public ImageView imageView;
    public static final int DEFAULT_CODE = 0;
    public BottomSheetDialog bottomSheet;
    /**
     * encodedImage holds "0" until onActivityResult has encoded a picked image, so a save without
     * a new picture still sends "0".
     */
    public String mobileShop, encodedImage = "0", shopSelect;
    public SharedPreferences preferences;
    public EditText descriptionInput;
    public String function, deliveryId, description, imageUrl;

    public File photoFile;
    public Bitmap bitmap;
    public Uri imageUri;
    /**
     * onActivityResult compares the request code with this value to recognise a gallery result and
     * read the picked URI from the returned Intent.
     */
    public int galleryRequestCode = 1;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1888, imageUri is not read from data here, so the bitmap is loaded from
        // whatever URI the field already holds.
        if (requestCode == 1888 || requestCode == this.galleryRequestCode && resultCode == RESULT_OK && data != null ) {
            try {

                if (requestCode == this.galleryRequestCode && resultCode == RESULT_OK) {
                    imageUri = data.getData();
                }

                // The scale factor fits the longer side to 1000 px: a 4000x3000 photo gives
                // min(0.25, 0.333) = 0.25 and becomes 1000x750, while a 500x400 image gives min(2,
                // 2.5) = 2 and is enlarged to 1000x800.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                float widthRatio = 1000 / ((float) bitmap.getWidth());
                float heightRatio = 1000 / ((float) bitmap.getHeight());
                float ratio = Math.min(widthRatio, heightRatio);
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(ratio * bitmap.getWidth()), Math.round(ratio * bitmap.getHeight()), true);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The image is compressed as JPEG at quality 90. Base64.DEFAULT then wraps the
                // encoded text with line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                byte [] imageBytes = outputStream.toByteArray();
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                imageView.setImageBitmap(bitmap);

            } catch (Exception e) {
                // Any failure, such as a null URI, an unreadable stream or a zero-sized bitmap, is
                // only logged, and encodedImage and the preview stay as they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivityAddDelivery.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery);

        getSupportActionBar().hide();

        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        mobileShop = preferences.getString("MOBILE_SHOP",null);
        shopSelect = preferences.getString("SHOP_SELECT",null);


        final Button buttonAdd = (Button) findViewById(R.id.ButtonSave);
        Button buttonCancel = (Button) findViewById(R.id.ButtonCancel);

        imageView = (ImageView) findViewById(R.id.ImageViewDelivery);
        descriptionInput =(EditText) findViewById(R.id.EditTextDescription);


        // The launching Intent must carry extras, because getExtras() is dereferenced directly. A
        // missing FUNCTION makes the equals call below throw.
        function = getIntent().getExtras().getString("FUNCTION");
        deliveryId = getIntent().getExtras().getString("ID");


        // Only the value UPDATE prefills the form. Any other FUNCTION value leaves the image and
        // the description empty.
        if (function.equals("UPDATE")){

            description = getIntent().getExtras().getString("DESCRIPTION");
            imageUrl = getIntent().getExtras().getString("IMAGE");

            RequestManager imageManager = Glide.with(this);
            // The image is loaded from the IMAGE extra joined to the server's image path. With
            // DiskCacheStrategy.ALL it is cached on disk, and the primary colour shows until it
            // arrives.
            RequestBuilder<Drawable> requestBuilder = AppUtils.appendAndLoad(AppUtils.builderOf("https://api.store.example/images/"), imageUrl, imageManager);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.colorPrimary).into(imageView);

            descriptionInput.setText(description);

        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new sheet is built on every tap, so each sheet's listeners refer to the
                // current activity.
                bottomSheet = new BottomSheetDialog(ActivityAddDelivery.this,R.style.AppBottomSheetDialogTheme);
                bottomSheet.setContentView(R.layout.dialog_botom_sheet);
                ((LinearLayout) bottomSheet.findViewById(R.id.LinearLayoutCamera)).setOnClickListener(new DeliveryCameraClickListener(ActivityAddDelivery.this));
                ((LinearLayout) bottomSheet.findViewById(R.id.LinearLayoutGallery)).setOnClickListener(new DeliveryGalleryClickListener(ActivityAddDelivery.this));
                bottomSheet.show();
            }
        });


        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.showMessage("لطفا منتظر بمانید",ActivityAddDelivery.this);

                // The request is queued with no local checks, so an empty description is still
                // sent.
                final AddDeliveryRequest addRequest = new AddDeliveryRequest(ActivityAddDelivery.this, Request.Method.POST, "https://api.store.example/showdelivery.php", new DeliveryResponseHandler(ActivityAddDelivery.this),
                        new DeliveryErrorHandler(ActivityAddDelivery.this) );
                AppHelper.getRequestQueue(ActivityAddDelivery.this).add(addRequest);

            }
        });



        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only calls finish(), unlike back, which also calls
                // AppHelper.afterFinishActivity.
                finish();
            }
        });
    }
}
