package com.adapter;

public class List_Item {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text ListView_Adapter shows in the row.
     */
    @Override
    public String toString() {
        // Null until setTitle runs; the row then shows empty text.
        return title;
    }
}
