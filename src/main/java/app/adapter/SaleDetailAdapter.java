/*
 * Shows the line items of one sale invoice and lets the user save or share an image of the whole
 * invoice card. The view holder constructor also grabs views that live on the activity (download
 * and share buttons, invoice card, logo) into adapter fields. It reads the logo name from
 * preferences and the invoice number from the launching intent. Each bind reloads the logo and
 * re-attaches the button listeners, which use only those adapter fields, not the row. Saving
 * renders the card to a JPEG in the external "factors" folder; sharing sends that file through a
 * FileProvider content URI.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivityFactorDetailShop;

import app.data.model.ProductItem;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.List;

public class SaleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<ProductItem>productItems;
    public SharedPreferences preferences;
    public ActivityFactorDetailShop activity;
    /**
     * Each bind overwrites rowCount, and it only feeds that row's number. Every holder constructor
     * sets screenHeight.
     */
    public int screenHeight = 0,rowCount = 0;
    /**
     * action tells saveFactorImage what to do after writing: "download" shows a message, "share"
     * goes on to shareFactor.
     */
    public String action,imageUrl,invoiceNumber;
    public File storageDir,shareFile;
    public RelativeLayout downloadButton,shareButton;
    public CardView factorCard;
    public ImageView logoImage;


    public SaleDetailAdapter(List<ProductItem> productItems, ActivityFactorDetailShop activity) {
        this.productItems = productItems;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.AppUtils.inflate(parent, R.layout.cardviewsaledetail,parent,false);
        return new SaleDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        final ProductItem item = productItems.get(position);
        // All three strings must parse as ints; a non-numeric or null value throws
        // NumberFormatException out of the bind.
        final int count = Integer.valueOf(item.productMount);
        final int price = Integer.valueOf(item.productPrice);
        final int countInJin = Integer.valueOf(item.productCountJin);

        rowCount = position + 1;
        SaleDetailViewHolder detailHolder = (SaleDetailViewHolder) holder;
        detailHolder.name.setText(item.productName);
        detailHolder.radif.setText(String.valueOf(rowCount));

        detailHolder.price.setText(NumberFormat.getIntegerInstance().format(price));
        // Quantity is count times units per pack, and the line total is that times the unit price,
        // all in int. With count 2, countInJin 6 and price 15000 the row shows 12 and 180000,
        // grouped by the default locale. Products beyond the int range wrap.
        detailHolder.mount.setText(String.valueOf((count*countInJin)));
        detailHolder.finalPrice.setText(NumberFormat.getIntegerInstance().format(((count*countInJin)*price)));

        // The logo name from preferences is appended to the images base path.
        // DiskCacheStrategy.ALL lets Glide's disk cache serve the repeated loads on later binds.
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
        ((com.bumptech.glide.RequestBuilder) app.util.AppUtils.appendAndLoad(app.util.AppUtils.builderOf("https://server.example/images/"), imageUrl, requestManager).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .into(logoImage);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                action = "download";
                saveFactorImage(factorCard);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                action = "share";
                // An image already saved for this invoice is shared as it is. Otherwise the card
                // is rendered first, and saveFactorImage calls shareFactor itself because action
                // is "share".
                shareFile = new File(storageDir,app.util.AppUtils.appendAll(app.util.AppUtils.builderOf("/factors/"),invoiceNumber,".jpg"));
                if (!shareFile.exists())
                {
                    saveFactorImage(factorCard);
                    return;
                }
                shareFactor();
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return productItems.size();
    }

    public class SaleDetailViewHolder extends RecyclerView.ViewHolder
    {
        public Typeface appFont = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        public TextView name,finalPrice,mount,price,radif;
        public LinearLayout layoutAll;

        public SaleDetailViewHolder(View itemView)
        {
            super(itemView);
            preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);


            name = (TextView) itemView.findViewById(R.id.TextViewName);
            finalPrice = (TextView) itemView.findViewById(R.id.TextViewFinalPrice);
            mount = (TextView) itemView.findViewById(R.id.TextViewMount);
            price = (TextView) itemView.findViewById(R.id.TextViewPrice);
            radif = (TextView) itemView.findViewById(R.id.TextViewRadif);

            downloadButton = (RelativeLayout) activity.findViewById(R.id.RelativeLayoutDownload);
            shareButton = (RelativeLayout) activity.findViewById(R.id.RelativeLayoutShare);
            factorCard = (CardView) activity.findViewById(R.id.CardViewFactor);
            logoImage = (ImageView) activity.findViewById(R.id.ImageViewLogo);

            imageUrl = preferences.getString("IMAGE", null);
            // getExtras() returns null when the activity was started without extras, and that
            // throws here.
            invoiceNumber = activity.getIntent().getExtras().getString("INVOICE_NUMBER");

            name.setTypeface(appFont);
            finalPrice.setTypeface(appFont);
            mount.setTypeface(appFont);
            price.setTypeface(appFont);
            radif.setTypeface(appFont);

            // Creates the factors folder on external storage if it is missing, so the
            // FileOutputStream in saveFactorImage has a directory to write into.
            storageDir = Environment.getExternalStorageDirectory();
            File factorDir = new File(storageDir+"/factors");

            if (!factorDir.exists())
            {
                factorDir.mkdirs();
            }

            layoutAll = (LinearLayout) itemView.findViewById(R.id.LinearLayoutAll);

            screenHeight = app.util.AppUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay()).heightPixels;

            // Row height is a sixteenth of the screen height, e.g. 120 px on a 1920 px screen.
            layoutAll.getLayoutParams().height = ((screenHeight/16));

        }
    }

    public void saveFactorImage(CardView cardView)
    {
        try
        {
            cardView.setDrawingCacheEnabled(true);

            // The bitmap takes factorCard's current size. If the card has not been laid out, a
            // zero width or height makes createBitmap throw, and the Throwable catch leaves
            // nothing saved. The argument only toggles the drawing cache; drawing uses the
            // factorCard field.
            Bitmap returnedBitmap = Bitmap.createBitmap(factorCard.getWidth(), factorCard.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            factorCard.draw(canvas);

            cardView.setDrawingCacheEnabled(false);

            // Same path that shareFactor and the share button check, so a later share finds this
            // file. The JPEG is written at quality 100.
            File file = new File(storageDir,"/factors/"+invoiceNumber+".jpg");

            FileOutputStream fos = new FileOutputStream(file);
            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();


            // Only the button listeners set action, so a call before any click throws on null here
            // and is caught below.
            if (action.equals("download"))
            {
                app.helper.AppHelper.showMessage("در پوشه فاکتورها ذخیره شد",activity);
            }

            if (action.equals("share"))
            {

                shareFactor();
            }

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void shareFactor()
    {
        try
        {

            shareFile = new File(storageDir,"/factors/"+invoiceNumber+".jpg");

            if (shareFile.exists())
            {
                // Replaces the process VM policy with an empty one, so no VM-policy checks apply
                // from here on.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // a content Uri of the app's file provider, which the receiving app may read
                Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", shareFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The read grant lets the receiving app open the content URI; without it the
                // recipient cannot read the file.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(share);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
