/*
 * Shows each file name in the imagefolder asset folder as a list row, and opens Details_Activity
 * at the tapped row's index. Details_Activity relists the same folder and uses that index into its
 * own listing, so both screens rely on the listing order matching.
 */
package com.fentefen.dressdesign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.ListView_Adapter;
import com.adapter.List_Item;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class List_Activity extends ActionBarActivity {

    String Foldername;
    ListView listView;
   ListView_Adapter objAdapter;
    private String[] arrImagesStrings;
    private AdView mAdView;
    ArrayList<List_Item> arritem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        listView = (ListView) findViewById(R.id.childListView);

        arritem = new ArrayList<>();
        // listAssetFiles returns null when the folder is empty or listing fails.
        arrImagesStrings = listAssetFiles("imagefolder");
        for (int i = 0; i < arrImagesStrings.length; i++) {
            List_Item item = new List_Item();
            // Titles keep the full file name, extension included, unlike the toolbar on the detail
            // screen.
            item.setTitle(arrImagesStrings[i]);
            arritem.add(item);

        }

        objAdapter = new ListView_Adapter(this, R.layout.list_item,
                arritem);

        listView.setAdapter(objAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent intentdraw = new Intent(getApplicationContext(), Details_Activity.class);
                // The row index becomes the starting page, because rows and pages follow the same
                // listing order.
                intentdraw.putExtra("position", position);
                startActivity(intentdraw);
            }
        });
    }

    private String[] listAssetFiles(String path) {
        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                System.out.println(list.length);
                return list;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mReturnValue = false;
        switch (item.getItemId()) {
            // The up arrow behaves the same as back.
            case android.R.id.home:
                onBackPressed();
                mReturnValue = true;
                break;
            default:
                mReturnValue = super.onOptionsItemSelected(item);
                break;
        }

        return mReturnValue;
    }
}
