package com.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each item's title in the row layout, which is a TextView.
 */
public class ListView_Adapter extends ArrayAdapter<List_Item> {

    public ListView_Adapter(Context context, int rowLayout, ArrayList<List_Item> items) {
        // ArrayAdapter puts each item's toString in the row, so the row layout must be a TextView.
        super(context, rowLayout, items);
    }
}
