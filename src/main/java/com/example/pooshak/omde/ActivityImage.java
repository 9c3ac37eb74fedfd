/*
 * Pages through up to five product images named by the IMAGE1 to IMAGE5 extras, and saves or
 * shares the one on screen through a gallery folder on external storage. onCreate asks for write
 * permission, creates the folder, and wires the pager so that onPageSelected keeps
 * currentImageName in step with the visible page. Download runs a DownloadTask and then checks the
 * file with downloaded. Share sends a saved file through FileProvider, or downloads the image
 * first and then clicks itself again. galleryFile confines every name to the gallery folder, and
 * both buttons rely on it.
 */
package com.example.pooshak.omde;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ProductImagePagerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import app.helper.AppHelper;

import com.example.pooshak.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import me.relex.circleindicator.CircleIndicator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityImage extends AppCompatActivity {

    public ViewPager pager;
    public ProductImagePagerAdapter pagerAdapter;
    public CircleIndicator pageIndicator;
    public int currentPage = 0;
    public Typeface typeface;

    public LinearLayout downloadButton;
    public LinearLayout shareButton;

    /**
     * These defaults are overwritten in onCreate by the extras; getString yields null for any key
     * the intent lacks.
     */
    public String image1Name = "0";
    public String image2Name = "0";
    public String image3Name = "0";
    public String image4Name = "0";
    public String image5Name = "0";

    public String currentImageName;
    public TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image1);
        getSupportActionBar().hide();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANYekanRegular(FaNum).ttf");
        // requestPermissions does not block, so the folder creation below runs before the user
        // answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        storageDir = Environment.getExternalStorageDirectory();

        // The gallery folder is created once here, and galleryFile resolves every image name
        // against it.
        albumDir = new File(storageDir + "/gallery");
        if (!albumDir.exists())
            albumDir.mkdirs();



        Bundle extras = this.getIntent().getExtras();
        image1Name = extras.getString("IMAGE1");
        image2Name = extras.getString("IMAGE2");
        image3Name = extras.getString("IMAGE3");
        image4Name = extras.getString("IMAGE4");
        image5Name = extras.getString("IMAGE5");

        // The pager starts on page 0, so the first image is the current one until a page change.
        currentImageName = image1Name;

        pagerAdapter = new ProductImagePagerAdapter(ActivityImage.this);
        pager = findViewById(R.id.view_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Pages 0 to 4 map to IMAGE1 to IMAGE5. For example, i = 2 selects image3Name. Any
            // other index leaves the name unchanged.
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                if (i == 0) {
                    currentImageName = image1Name;
                }
                if (i == 1) {
                    currentImageName = image2Name;
                }
                if (i == 2) {
                    currentImageName = image3Name;
                }
                if (i == 3) {
                    currentImageName = image4Name;
                }
                if (i == 4) {
                    currentImageName = image5Name;
                }
            }
        });
        pageIndicator = findViewById(R.id.circle);
        pageIndicator.setViewPager(pager);

        downloadButton = findViewById(R.id.LinearLayoutDownload);
        shareButton = findViewById(R.id.LinearLayoutShare);

        countText = findViewById(R.id.TextViewCount);
        countText.setTypeface(typeface);
        // NUM is shown as given, with the numeral-aware typeface.
        countText.setText(extras.getString("NUM"));

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved is said once the image is in the gallery folder; a failed download
                // leaves no file.
                final String name = currentImageName;
                // The check after the download uses the name captured when the button was tapped.
                new DownloadTask() {
                    @Override
                    public void onPostExecute(Void result) {
                        try {
                            // galleryFile throws IOException for a name that resolves outside the
                            // folder, which ends in the error message.
                            if (downloaded(galleryFile(name))) {
                                AppHelper.showMessage("ذخیره شد", ActivityImage.this);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppHelper.showMessage("خطا در دریافت تصویر", ActivityImage.this);
                        }
                    }
                }.execute("https://api.shop.example/images/" + currentImageName);
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A name outside the gallery folder throws here and is caught below, so
                    // nothing is shared.
                    final File f = galleryFile(currentImageName);
                    if (!f.exists()) {
                        // The image is shared once it is saved; a failed download leaves no file.
                        new DownloadTask() {
                            @Override
                            public void onPostExecute(Void result) {
                                if (downloaded(f)) {
                                    // Clicking again reruns this listener. The file now exists, so
                                    // the share branch runs. An empty result is deleted by
                                    // downloaded, and then no further click is made.
                                    shareButton.performClick();
                                }
                            }
                        }.execute("https://api.shop.example/images/" + currentImageName);
                        return;
                    }
                    // A content Uri of the app's file provider, which the receiving app may read.
                    final Uri uri = FileProvider.getUriForFile(ActivityImage.this, getPackageName() + ".fileprovider", f);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // Lets the chosen app read the content Uri without holding storage permission
                    // itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, "Share Image"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // Saves the image at the given URL into the gallery folder under the current image name
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, String, Void> {
        /**
         * The output file is opened before connecting, so it exists even when the download fails.
         * Any exception is swallowed, and downloaded later judges the result by the file's length.
         * Progress is total*100/fileLength; for example, 512 of 2048 bytes publishes "25".
         */
        @Override
        public Void doInBackground(String... urls) {
            try {
                int count;
                outputStream = new FileOutputStream(galleryFile(currentImageName));
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                // Data is read through a new stream from the URL in 1 KB chunks, behind an 8 KB
                // buffer.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                input.close();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    /**
     * The shared output stream is a field, assigned by whichever DownloadTask runs.
     */
    public File storageDir, albumDir;
    public OutputStream outputStream;

    // A download that wrote nothing leaves no file and says so
    private boolean downloaded(File f) {
        // Any file of at least one byte counts as downloaded.
        if (f.length() > 0) {
            return true;
        }
        f.delete();
        AppHelper.showMessage("خطا در دریافت تصویر", ActivityImage.this);
        return false;
    }

    /**
     * The canonical path must start with the folder's canonical path plus a separator. For
     * example, "a.jpg" resolves to gallery/a.jpg and passes, while "../a.jpg" resolves to the
     * parent folder and throws IOException.
     */
    private File galleryFile(String name) throws IOException {
        File base = albumDir.getCanonicalFile();
        File file = new File(albumDir, name);
        if (!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid image name: " + name);
        }
        return file;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(this);

    }
}
