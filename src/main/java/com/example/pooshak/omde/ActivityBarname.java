/*
 * Lets the user register a waybill photo and a status for an order, identified by the invoice
 * number, shop and customer data. onCreate at once queues a pid request and, as its last step, a
 * status request to the same order endpoint used for saving, each with its own listener. Two radio
 * buttons are kept mutually exclusive by hand. Image picking and encoding work the same way as for
 * deliveries and end in encodedImage. The save button queues a PaygiriRegisterRequest with
 * BarnameResponseListener and PaygiriRegisterErrorListener.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.android.volley.Request;
import com.example.pooshak.R;

import app.mitadex.net.BarnameCameraClickListener;
import app.mitadex.net.BarnameErrorHandler;
import app.mitadex.net.BarnameErrorListener;
import app.mitadex.net.PaygiriRegisterErrorListener;
import app.mitadex.net.BarnameGalleryClickListener;
import app.mitadex.net.BarnamePidListener;
import app.mitadex.net.BarnamePidRequest;
import app.mitadex.net.BarnameResponseListener;
import app.mitadex.net.BarnameStatusListener;
import app.mitadex.net.PaygiriRegisterRequest;
import app.mitadex.net.PaygiriStatusRequest;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityBarname extends AppCompatActivity {

    public ImageView imageView;
    /**
     * encodedImage stays "0" until onActivityResult encodes a picked image. The other strings come
     * from preferences and launch extras in onCreate.
     */
    public String image, invoiceNumber,userId,shopName, mobileCustomer, encodedImage = "0";
    public SharedPreferences preferences;
    public RadioButton reviewingRadio, sentRadio;
    public BottomSheetDialog bottomSheet;
    public File photoFile;
    public Bitmap bitmap;
    public Uri imageUri;

    public static final int DEFAULT_CODE = 0;
    public int galleryRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barname);

        getSupportActionBar().hide();

        // When the activity is shown as a floating window, a touch outside it does not close it,
        // so only the buttons or back can close it.
        this.setFinishOnTouchOutside(false);

        preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        shopName = preferences.getString("SHOPNAME",null);


        // The launching Intent must carry extras, because getExtras() is dereferenced without a
        // null check.
        invoiceNumber = getIntent().getExtras().getString("INVOICE_NUMBER");
        image = getIntent().getExtras().getString("IMAGE");
        mobileCustomer = getIntent().getExtras().getString("MOBILE_CUSTOMER");


        // This is queued before any view is looked up. Its listener may run only after onCreate
        // returns, because Volley delivers responses on the main thread.
        final BarnamePidRequest pidRequest = new BarnamePidRequest(ActivityBarname.this, Request.Method.POST, "https://api.store.example/pid.php",new BarnamePidListener(ActivityBarname.this),
                new BarnameErrorHandler(ActivityBarname.this) );
        AppHelper.getRequestQueue(ActivityBarname.this).add(pidRequest);


        final Button buttonAdd = (Button) findViewById(R.id.ButtonSave);
        Button buttonCancel = (Button) findViewById(R.id.ButtonCancel);

        imageView = (ImageView) findViewById(R.id.ImageViewPaygiri);

        reviewingRadio =(RadioButton) findViewById(R.id.RadioButtonStatus1);
        sentRadio =(RadioButton) findViewById(R.id.RadioButtonStatus2);

        // The two radio buttons are linked only by these listeners: checking one clears the other,
        // so at most one stays checked, and unchecking never checks the other.
        reviewingRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sentRadio.setChecked(false);
                }
            }
        });

        sentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    reviewingRadio.setChecked(false);
                }
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh sheet is built each time the image is tapped, and its camera and gallery
                // rows start the picks that onActivityResult handles.
                bottomSheet = new BottomSheetDialog(ActivityBarname.this,R.style.AppBottomSheetDialogTheme);
                bottomSheet.setContentView(R.layout.dialog_botom_sheet);
                ((LinearLayout) bottomSheet.findViewById(R.id.LinearLayoutCamera)).setOnClickListener(new BarnameCameraClickListener(ActivityBarname.this));
                ((LinearLayout) bottomSheet.findViewById(R.id.LinearLayoutGallery)).setOnClickListener(new BarnameGalleryClickListener(ActivityBarname.this));
                bottomSheet.show();
            }
        });



        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.showMessage("لطفا منتظر بمانید",ActivityBarname.this);

                // Saving and the initial status query both post to orderfinal2.php. The request
                // classes and listeners are what tell the two apart.
                final PaygiriRegisterRequest addRequest = new PaygiriRegisterRequest(ActivityBarname.this, Request.Method.POST, "https://api.store.example/orderfinal2.php", new BarnameResponseListener(ActivityBarname.this),
                        new PaygiriRegisterErrorListener(ActivityBarname.this) );
                AppHelper.getRequestQueue(ActivityBarname.this).add(addRequest);

            }
        });



        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Cancel both finishes and calls AppHelper.afterFinishActivity, the same pair the
                // other screens run on back.
                AppHelper.afterFinishActivity(ActivityBarname.this);
            }
        });

        // This is queued last, after every view and listener is set, so the status listener can
        // work on views that already exist.
        final PaygiriStatusRequest statusRequest = new PaygiriStatusRequest(ActivityBarname.this, Request.Method.POST, "https://api.store.example/orderfinal2.php",new BarnameStatusListener(ActivityBarname.this),
               new BarnameErrorListener(ActivityBarname.this) );
        AppHelper.getRequestQueue(ActivityBarname.this).add(statusRequest);
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For code 1888 the URI is not taken from data, so the bitmap comes from the imageUri the
        // field already holds.
        if (requestCode == 1888 || requestCode == this.galleryRequestCode && resultCode == RESULT_OK && data != null ) {
            try {

                if (requestCode == this.galleryRequestCode && resultCode == RESULT_OK) {
                    imageUri = data.getData();
                }

                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                // The longer side is fitted to 1000 px: a 3000x4000 image gives min(0.333, 0.25) =
                // 0.25 and becomes 750x1000.
                float widthRatio = 1000 / ((float) bitmap.getWidth());
                float heightRatio = 1000 / ((float) bitmap.getHeight());
                float ratio = Math.min(widthRatio, heightRatio);
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(ratio * bitmap.getWidth()), Math.round(ratio * bitmap.getHeight()), true);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                byte [] imageBytes = outputStream.toByteArray();
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                imageView.setImageBitmap(bitmap);

            } catch (Exception e) {
                // A failed load or decode is only logged, and the previous preview and
                // encodedImage are kept.
                e.printStackTrace();
            }
        }

    }
}
