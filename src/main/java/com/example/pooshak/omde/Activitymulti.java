/*
 * Fills a vertical list with a fixed, hard-coded sequence of `OrderOption` entries that mix the
 * two view types, then hands them to `CartAdapter`. No data is loaded from outside, and nothing on
 * the screen reacts to input.
 */
package com.example.pooshak.omde;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pooshak.R;

import app.adapter.CartAdapter;
import app.data.db.OrderOption;

import java.util.ArrayList;

public class Activitymulti extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitymulti);

        RecyclerView orderRecyclerView = findViewById(R.id.recyclerView);
        // A vertical, non-reversed linear layout, so rows appear in exactly the order they are
        // added below.
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Sample list of OrderOptions: type 0 is a header, type 1 an item with icon

        ArrayList<OrderOption> orderOptions=new ArrayList<OrderOption>();
        orderOptions.add(new OrderOption(0,"Item Type 1"));
        orderOptions.add(new OrderOption(0,"Item Type 1"));
        orderOptions.add(new OrderOption(1,R.drawable.ic_aboutus,"Item Type 2","Text"));
        orderOptions.add(new OrderOption(0,"Item Type 1"));
        orderOptions.add(new OrderOption(1,R.drawable.ic_account,"Item Type 2","Text"));
        orderOptions.add(new OrderOption(1,R.drawable.ic_add,"Item Type 2","Text"));
        orderOptions.add(new OrderOption(0,"Item Type 1"));
        orderOptions.add(new OrderOption(1,R.drawable.ic_add_box,"Item Type 2","Text"));

        // The adapter receives the list as built, with eight entries: four of type 0 and four of
        // type 1, interleaved.
        CartAdapter orderOptionAdapter=new CartAdapter(orderOptions);
        orderRecyclerView.setAdapter(orderOptionAdapter);
    }
}
