/*
 * Fills a RecyclerView with invoice rows built from ProductItem values, and saves or shares a
 * picture of the whole invoice card. Each InvoiceViewHolder constructor binds its own row views
 * and also fills adapter-wide state: the shop mode and display settings from shared preferences,
 * the invoice number from the activity's intent, views that belong to the activity, the storage
 * folder and the screen size. onBindViewHolder reads that state, so it relies on RecyclerView
 * having created a holder before binding. The download and share buttons set action and call
 * saveCard, which renders the card to a JPEG and then shows a message or hands off to
 * shareInvoice.
 */
package app.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySaleDetail;

import app.data.model.ProductItem;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ProductItem> items;
    public SharedPreferences prefs;
    public ActivitySaleDetail activity;
    public File storageDir;
    public ImageView logoView;
    public String moveSetting;
    public String imageName;
    public String invoiceNumber;
    /**
     * Filled in pixels by each holder constructor; screenWidth sets the width of the image dialog
     * and screenHeight sets the row height.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;
    public TextView finalPriceTitle, finalPriceTitle2;
    public String shopSelect;
    public CardView factorCard;
    public RelativeLayout downloadLayout, shareLayout;
    public File imageFile;
    /**
     * Either "download" or "share"; it is set before saveCard runs so that, once the file is
     * written, saveCard knows whether to show a message or start sharing.
     */
    public String action;
    /**
     * Shared by all rows and reset on every bind, so it only holds the pack count of the row being
     * bound.
     */
    public int quantity = 0;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Mount and price are stored as text and parsed here; a value that is not a whole number
        // makes Integer.valueOf throw NumberFormatException.
        final ProductItem item = items.get(position);
        int count = Integer.valueOf(item.productMount);
        int price = Integer.valueOf(item.productPrice);
        quantity = 0;

        if (shopSelect.equals("OMDE")) {
            // Wholesale: the ordered count is in packs of packSize items
            quantity = Integer.valueOf(item.productCountJin);

            ((InvoiceViewHolder) holder).countView.setText(String.valueOf(quantity * count));
            ((InvoiceViewHolder) holder).finalPriceView.setText(NumberFormat.getIntegerInstance().format(quantity * count * price));
        }
        // Sells single items, so the total is count times price, e.g. 3 at 2500 gives 7,500.
        if (shopSelect.equals("TAK")) {

            ((InvoiceViewHolder) holder).countView.setText(String.valueOf(count));
            ((InvoiceViewHolder) holder).finalPriceView.setText(NumberFormat.getIntegerInstance().format(count * price));
        }
        ((InvoiceViewHolder) holder).nameView.setText(item.productName);
        ((InvoiceViewHolder) holder).radifView.setText(String.valueOf(position + 1));
        ((InvoiceViewHolder) holder).priceView.setText(NumberFormat.getIntegerInstance().format(price));
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk, so
        // recycled rows reload from cache.
        Glide.with(activity).load("https://shop.example/images/" + item.productImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((((InvoiceViewHolder) holder).productImage));

        // The download and share buttons belong to the activity, not to the row, so every bind
        // sets their listeners again. These listeners never use the row's item, so the one set
        // last behaves the same as any other.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action = "download";
                saveCard(factorCard);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action = "share";
                // An image saved earlier for this invoice number is shared as it is; the card is
                // only redrawn when no file exists yet.
                imageFile = new File(storageDir, "/albase/" + invoiceNumber + ".jpg");
                if (!imageFile.exists()) {
                    saveCard(factorCard);
                } else shareInvoice();
            }
        });

        ((InvoiceViewHolder) holder).allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product image in a dialog with no title and a transparent background,
                // as wide as the screen and as tall as its content.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialogimageproduct);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.ImageViewImageProduct);
                dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dialog is shown before the image loads, and Glide fills the ImageView when
                // the image arrives.
                dialog.show();
                Glide.with(activity).load("https://shop.example/images/" + item.productImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into((imageView));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses InvoiceViewHolder.
        return 0;
    }

    /**
     * Draws factorCard into an ARGB_8888 bitmap the size of its current layout, and writes it as a
     * JPEG at quality 100 to albase/<invoiceNumber>.jpg under storageDir, replacing any earlier
     * file. Both callers pass factorCard. If the card has not been laid out, its width or height
     * is 0, createBitmap throws, and the catch below drops the error, so no file is written and no
     * message appears.
     */
    public void saveCard(CardView cardView) {

        try {
            cardView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(
                    factorCard.getWidth(),
                    factorCard.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            factorCard.draw(canvas);
            cardView.setDrawingCacheEnabled(false);

            File file = new File(storageDir, "/albase/" + invoiceNumber + ".jpg");
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();

            // After a download, only the saved message is shown; for "share" the new file goes
            // straight to shareInvoice.
            if (action.equals("download")) {
                app.helper.AppHelper.showMessage("در پوشه البسه ذخیره شد", activity);
            }

            if (action.equals("share")) shareInvoice();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores only the rows and the activity; the rest of the adapter state is filled when the
     * first holder is created.
     */
    public InvoiceAdapter(List<ProductItem> productReceiptItems, ActivitySaleDetail a) {
        items = productReceiptItems;
        activity = a;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does nothing if the image file is missing. saveCard is what creates it.
     */
    public void shareInvoice() {
        try {
            imageFile = new File(storageDir, "/albase/" + invoiceNumber + ".jpg");

            if (imageFile.exists()) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // a content Uri of the app's file provider, which the receiving app may read
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Subject and text are sent empty, so only the image is shared.
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(share);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardviewsaledetail, viewGroup, false);
        return new InvoiceAdapter.InvoiceViewHolder(itemView);

    }


    /**
     * Binds the views of one invoice row. Its constructor also fills the adapter's shared fields,
     * such as shop mode, settings, activity views, storage folder and screen size, with the same
     * values each time a holder is created.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView nameView;
        public TextView priceView;
        public TextView countView;
        public TextView finalPriceView;
        public TextView radifView;
        public LinearLayout allLayout;
        public LinearLayout imageContainer;

        /**
         * Loaded from the app's assets once for each holder and applied to the row's five text
         * views.
         */
        public Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");

        public InvoiceViewHolder(
                View v) {
            super(v);

            prefs = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            // Decides which count and total formula onBindViewHolder applies.
            shopSelect = prefs.getString("SHOP_SELECT", null);

            // Runtime permissions exist only from API 23. If write access is missing, it is
            // requested with request code 1. When the system says a rationale should be shown, a
            // toast is shown instead and no request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!(hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        Toast.makeText(activity,
                                "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            // These views are looked up in the activity, not in the row, so every holder assigns
            // the same header, button, card and logo views to the adapter fields.
            finalPriceTitle = (TextView) activity.findViewById(R.id.TextViewFinalPriceTitle);
            finalPriceTitle2 = (TextView) activity.findViewById(R.id.TextViewFinalPriceTitle2);
            productImage = (ImageView) v.findViewById(R.id.ImageViewProduct);
            imageContainer = (LinearLayout) v.findViewById(R.id.LinearLayoutImage);
            nameView = (TextView) v.findViewById(R.id.TextViewName);
            finalPriceView = (TextView) v.findViewById(R.id.TextViewFinalPrice);
            countView = (TextView) v.findViewById(R.id.TextViewMount);
            priceView = (TextView) v.findViewById(R.id.TextViewPrice);
            radifView = (TextView) v.findViewById(R.id.TextViewRadif);

            downloadLayout = (RelativeLayout) activity.findViewById(R.id.RelativeLayoutDownload);
            shareLayout = (RelativeLayout) activity.findViewById(R.id.RelativeLayoutShare);
            factorCard = (CardView) activity.findViewById(R.id.CardViewFactor);
            logoView = (ImageView) activity.findViewById(R.id.ImageViewLogo);


            moveSetting = prefs.getString("MOVE", null);
            imageName = prefs.getString("IMAGE", null);
            // The invoice number from the launching intent names the saved image file.
            invoiceNumber = activity.getIntent().getExtras().getString("INVOICE_NUMBER");

            nameView.setTypeface(font);
            finalPriceView.setTypeface(font);
            countView.setTypeface(font);
            priceView.setTypeface(font);
            radifView.setTypeface(font);

            Glide.with(activity).load("https://shop.example/images/" + imageName)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);


            // The albase folder under the external storage root is created here, so the
            // FileOutputStream in saveCard can open a file inside it.
            storageDir = Environment.getExternalStorageDirectory();

            File folder = new File(storageDir + "/albase");

            if (!folder.exists()) {
                folder.mkdirs();
            }


            allLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutAll);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;

            // When MOVE is "false", rows show the product image instead of the total, and the row
            // is one seventh of the screen height; otherwise they show the total and are one
            // sixteenth tall. Example: on a 1920 pixel screen that is 274 or 120 pixels.
            if (moveSetting.equals("false")) {
                finalPriceTitle.setText("تصویر");
                finalPriceTitle2.setText("IMAGE");
                imageContainer.setVisibility(View.VISIBLE);
                finalPriceView.setVisibility(View.GONE);
                allLayout.getLayoutParams().height = screenHeight / 7;
            } else {
                finalPriceTitle.setText("مبلغ(تومان)");
                finalPriceTitle2.setText("PRICE");
                imageContainer.setVisibility(View.GONE);
                finalPriceView.setVisibility(View.VISIBLE);
                allLayout.getLayoutParams().height = screenHeight / 16;
            }
        }
    }
}
