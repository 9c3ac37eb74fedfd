/*
 * Inflates the edit-shop screen and binds its name and password text fields, which no shown method
 * reads. Methods that take a single View match the signature Android needs for handlers named in a
 * layout's onClick attribute.
 */
package com.example.pooshak.omde;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pooshak.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityEditShop extends AppCompatActivity {

    public EditText nameInput;
    public EditText passInput;

    public void addUser(View view) {



    }

    public void delete(View view) {
    }

    public void viewdata(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop);
        nameInput = findViewById(R.id.editName);
        passInput = findViewById(R.id.editPass);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the layout's custom fonts apply to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
