/*
 * Binds each gridview item to a grid cell that shows a picture loaded from the item's image URL
 * and the item's name as a title.
 */
package com.evnonix.Arab_kitcheniq.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.Arab_kitcheniq.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class adaptermenu extends ArrayAdapter<gridview> {
    public adaptermenu(Context context, List<gridview> menu) {
        // Resource id 0 is passed because getView inflates its own layout and does not use
        // ArrayAdapter's default text view.
        super(context, 0, menu);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused, so both views are set again below for the current item.
        if(view == null) {
            view= LayoutInflater.from(getContext()).inflate(R.layout.gridview_menu,viewGroup,false);
        }

        ImageView imageMenu=view.findViewById(R.id.immenu);
        TextView titleMenu=view.findViewById(R.id.title_menu);

        gridview menu=getItem(i);
        // Picasso loads the image from the URL asynchronously and sets it into the view once it
        // arrives.
        Picasso.get().load(menu.getImmenu()).into(imageMenu);

        titleMenu.setText(menu.getNamemenu());

        return view;
    }
}
