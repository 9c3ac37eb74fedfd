/*
 * Lets the user choose images from a four-column grid of device photos, from the camera, or from
 * the system content picker. The grid list starts with two action tiles, camera at position 0 and
 * picker at position 1, followed by MediaStore image paths. Tapping any later tile toggles its
 * checked flag, and selectedCount caps tap selections at five. Chosen images are kept in
 * selectedPaths as Uri strings, newest first, and saveSelection writes that list as JSON under
 * SELECTIMAGE in shared preferences. initViews must run before loadGalleryImages, both wait until
 * WRITE_EXTERNAL_STORAGE is granted, and the add card ends the activity with RESULT_OK.
 */
package com.example.pooshak.omde;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImagePickerAdapter;
import app.data.model.GalleryTile;

import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

import com.example.pooshak.R;
import com.google.gson.Gson;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ActivitySelectImage extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public Gson gson;
    public CardView addCard;
    public File photoFile;
    public String photoUri;
    public ArrayList<String> selectedPaths;
    /**
     * Backs the grid. After setupAdapter, positions 0 and 1 are the action tiles, so gallery
     * images start at index 2.
     */
    public ArrayList<GalleryTile> items;
    public ImagePickerAdapter imageAdapter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Paired by index with labels: entry 0 becomes the camera tile and entry 1 the picker tile,
     * matching the position checks in the click listener.
     */
    public int[] icons = {
            R.drawable.ic_camera_add,
            R.drawable.ic_photo_gallery};
    public String[] labels = {
            "\u062f\u0648\u0631\u0628\u06cc\u0646",
            "\u06af\u0627\u0644\u0631\u06cc"};
    /**
     * Only the DATA column is requested; it holds each image's file path.
     */
    public String[] projection = new String[]{MediaStore.Images.Media.DATA};

    /**
     * Counts selections. selectImage refuses a new tap once the count reaches 5, and
     * onActivityResult raises it once per returned image.
     */
    public int selectedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        getSupportActionBar().hide();

        prefs = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        gson = new Gson();


        backButton = findViewById(R.id.ImageViewBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppHelper.afterFinishActivity(ActivitySelectImage.this);
            }
        });

        // Request code 100 is matched in onRequestPermissionsResult. If the permission is already
        // held, the views are built at once; otherwise they are built only after the user grants
        // it.
        int permissionIsGranted = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionIsGranted != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            permissionIsGranted = PackageManager.PERMISSION_GRANTED;
        }

        if (permissionIsGranted == PackageManager.PERMISSION_GRANTED) {
            initViews();
            loadGalleryImages();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        AppHelper.afterFinishActivity(ActivitySelectImage.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since just one permission is requested; on denial,
        // initViews never runs.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initViews();
            loadGalleryImages();
        }
    }

    public void loadGalleryImages() {
        // Clearing first makes a later call rebuild the list instead of appending duplicates.
        // items must already exist, so initViews has to run before this.
        items.clear();
        // With no selection or sort order, rows come back in the provider's default order.
        Cursor imageCursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        while (imageCursor.moveToNext()) {
            String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            GalleryTile item = new GalleryTile();
            item.path = path;
            items.add(item);
        }
        imageCursor.close();
        setupAdapter();
    }

    public void setupAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // The list is reversed before the action tiles are inserted, so the last row of the query
        // appears first, right after the two tiles.
        Collections.reverse(items);
        imageAdapter = new ImagePickerAdapter(getApplicationContext(), items);
        recyclerView.setAdapter(imageAdapter);
        // The listener is a static field on ImagePickerAdapter, so the one set last handles taps
        // for every adapter instance.
        ImagePickerAdapter.itemClickListener = new ImagePickerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                if (position == 0) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String strDate = dateFormat.format(new Date());
                    // Gives file names of the form IMG_<date>_<time>_ plus the digits
                    // createTempFile adds, ending in .jpg, in the public Pictures folder.
                    String filePrefix = AppUtils.concat("IMG_", strDate, "_");

                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                    try {
                        photoFile = File.createTempFile(filePrefix, ".jpg", path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (photoFile != null) {
                        // The absolute path, not a Uri, is kept for onActivityResult, which passes
                        // it to addItem; request code 1 marks a camera result.
                        photoUri = photoFile.getAbsolutePath();
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(camera, 1);
                    }

                } else if (position == 1) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData;
                        // request code 2 is handled in onActivityResult.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // position is an index into items, so taps on the two action tiles never
                        // reach this branch.
                        if (!items.get(position).checked) {
                            selectImage(position);
                        } else {
                            deselectImage(position);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Inserting at index i puts the camera tile, then the picker tile, ahead of every gallery
        // tile.
        for (int i = 0; i < icons.length; i++) {
            GalleryTile item = new GalleryTile();
            item.iconRes = icons[i];
            item.label = labels[i];
            items.add(i, item);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public void selectImage(int position) {
        if (!selectedPaths.contains(items.get(position).path)) {
            // The check is strictly below five: with four selected a tap succeeds and the count
            // becomes 5, after which taps only show the message.
            if (selectedCount < 5) {
                items.get(position).checked = true;
                Uri uri = Uri.fromFile(new File(items.get(position).path));
                selectedPaths.add(0, String.valueOf(uri));
                saveSelection();
                imageAdapter.notifyDataSetChanged();
                selectedCount++;
            } else {
                AppHelper.showMessage("\u062d\u062f\u0627\u06a9\u062b\u0631 5 \u0639\u06a9\u0633 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", ActivitySelectImage.this);
            }
        }
    }

    public void deselectImage(int position) {
        // Scans every stored entry and removes any equal to this tile's Uri form; each match
        // clears the tile's check and lowers the count.
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (items.get(position).path != null) {

                // Compared as the file Uri string, the same form selectImage stored; a picked
                // image known only by its Uri text (addItem) is stored and compared as that text.
                String uri = String.valueOf(Uri.fromFile(new File(items.get(position).path)));
                if (!items.get(position).path.startsWith("/")) {
                    uri = items.get(position).path;
                }
                if (selectedPaths.get(i).equals(uri)) {
                    items.get(position).checked = false;
                    selectedPaths.remove(i);
                    saveSelection();
                    imageAdapter.notifyDataSetChanged();
                    selectedCount--;
                }
            }
        }
    }

    public void saveSelection() {
        // The key is removed through AppUtils before the new JSON is put, and apply writes it
        // asynchronously. For example, two picks give a JSON array of two Uri strings, newest
        // first.
        AppUtils.removeKey(prefs, "SELECTIMAGE");
        editor.putString("SELECTIMAGE", gson.toJson(selectedPaths));
        editor.apply();
    }

    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        // Creates fresh lists on every call, so running initViews again drops all current
        // selections.
        selectedPaths = new ArrayList<>();
        items = new ArrayList<>();
        addCard = findViewById(R.id.CardViewAdd);
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result intent has no extras; the selection is whatever saveSelection last
                // stored under SELECTIMAGE.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Used for camera shots and picked images: the new tile goes to index 2, just after the action
     * tiles, already checked. It neither saves the preferences nor changes selectedCount; its
     * callers in onActivityResult do both.
     */
    public void addItem(String path) {
        GalleryTile item = new GalleryTile();
        item.path = path;
        item.checked = true;
        items.add(2, item);
        selectedPaths.add(0, path.startsWith("/") ? String.valueOf(Uri.fromFile(new File(path))) : path);
        imageAdapter.notifyDataSetChanged();
    }

    public void addSelectedImage(String path) {
        // An entry already in selectedPaths is skipped. Otherwise any grid tile with the same
        // path, compared ignoring case, is removed so the image is not shown twice, and addItem
        // re-adds it at the top.
        if (!selectedPaths.contains(path)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).path != null && items.get(i).path.equalsIgnoreCase(path)) {
                    items.remove(i);
                }
            }
            addItem(path);
        }
    }

    public void addImageFromUri(Uri uri) {
        String selectedImagePath;
        // Each row of the query is added; a null cursor adds nothing.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A provider without the DATA column gives no file path either.
                selectedImagePath = null;
                if (cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                    selectedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                if (selectedImagePath == null) {
                    selectedImagePath = String.valueOf(uri);
                }
                addSelectedImage(selectedImagePath);
            }
            cursor.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // photoUri is set only after a temp file was created for the camera, so null here
                // means there was no capture target.
                if (photoUri == null) {
                    return;
                }
                selectedCount++;
                addItem(photoUri);
            } else if (requestCode == 2) {
                // Several picks arrive in ClipData and are each counted, added and saved inside
                // the loop, which then returns. A single pick arrives as getData and falls through
                // to the save below.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        selectedCount++;
                        ClipData.Item item = clipData.getItemAt(i);
                        addImageFromUri(item.getUri());
                        saveSelection();
                    }
                    return;
                } else if (data.getData() != null) {
                    Uri uri = data.getData();
                    selectedCount++;
                    addImageFromUri(uri);

                } else {
                    return;
                }
            } else {
                return;
            }
            saveSelection();
        }
    }
}
