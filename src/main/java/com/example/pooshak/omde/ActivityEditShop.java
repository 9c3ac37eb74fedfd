package com.example.pooshak.omde;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pooshak.R;

import app.data.db.OrderStore;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityEditShop extends AppCompatActivity {

    public EditText nameInput;
    public EditText passInput;

    public void addUser(View view) {

        String TempName = nameInput.getText().toString();
        String TempNumber_Id = passInput.getText().toString();
        String TempDetails = passInput.getText().toString();
        String TempPrice = passInput.getText().toString();
        String TempCount = passInput.getText().toString();
        String TempImage = passInput.getText().toString();
        String TempLogo = passInput.getText().toString();
        String TempMobile = passInput.getText().toString();
        String TempMobile2 = passInput.getText().toString();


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
        EditText daminput = findViewById(R.id.editText3);
        EditText sahminput = findViewById(R.id.editText5);
        EditText addressinput = findViewById(R.id.editText6);

        OrderStore db = new OrderStore(ActivityEditShop.this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
