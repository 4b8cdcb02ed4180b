/*
 * Shows the user's saved favourite wallpapers in a three-column grid, read from a local database
 * through a Favourite helper. Both onCreateView and onResume fetch a fresh cursor, then
 * getFavourite turns each row into a ModelImage in list_fav and closes the cursor. Afterwards the
 * grid or the "not found" text is shown, depending on whether the adapter has any items.
 */
package com.prisanex.iletterwallpaper.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.iletterwallpaper.Classes.Favourite;
import com.prisanex.iletterwallpaper.Classes.ModelImage;
import com.prisanex.iletterwallpaper.Classes.SubCategory_Adapter;
import com.prisanex.iletterwallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class Favourite_Fragment extends Fragment {

    RecyclerView recyclerView_favourite;
    List<ModelImage> list_fav;
    SubCategory_Adapter subCategory_adapter;
    /**
     * Single-use: getFavourite closes it, so it must be fetched again from db_favourite before
     * every getFavourite call.
     */
    Cursor mCursor;
    Favourite db_favourite;
    TextView txt_notfound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fargment_favourite, container, false);

        txt_notfound=view.findViewById(R.id.txt_notfound);
        recyclerView_favourite=view.findViewById(R.id.recyclerView_favourite);

        db_favourite = new Favourite(getActivity());
        list_fav = new ArrayList<>();
        // The adapter wraps list_fav itself, so rows that getFavourite adds to that list become
        // the adapter's items.
        subCategory_adapter=new SubCategory_Adapter(getActivity(),list_fav);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView_favourite.setLayoutManager(layoutManager);

        mCursor = db_favourite.getAllFavData();
        recyclerView_favourite.setHasFixedSize(true);
        recyclerView_favourite.setNestedScrollingEnabled(false);

        getFavourite();

        // When no favourite rows were read, the grid is hidden and the empty-state text is shown
        // instead.
        if(subCategory_adapter.getItemCount()==0)
        {
            recyclerView_favourite.setVisibility(View.GONE);
            txt_notfound.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView_favourite.setVisibility(View.VISIBLE);
            txt_notfound.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after the first onCreateView, so clearing first keeps the rows
        // loaded there from appearing twice.
        list_fav.clear();
        mCursor = db_favourite.getAllFavData();
        subCategory_adapter=new SubCategory_Adapter(getActivity(),list_fav);
        getFavourite();

        if(subCategory_adapter.getItemCount()==0)
        {
            recyclerView_favourite.setVisibility(View.GONE);
            txt_notfound.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView_favourite.setVisibility(View.VISIBLE);
            txt_notfound.setVisibility(View.GONE);
        }
    }

    public void getFavourite() {
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so no row is added
        // and setAdapter is never reached.
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {

            ModelImage model = new ModelImage(mCursor.getString(mCursor.getColumnIndex("GTITLE")), mCursor.getString(mCursor.getColumnIndex("GIMAGE")),mCursor.getString(mCursor.getColumnIndex("GIMAGE_SML")));
            list_fav.add(model);

            // The same adapter is reattached for each row, so it is only attached when at least
            // one row exists.
            recyclerView_favourite.setAdapter(subCategory_adapter);
        }
        mCursor.close();
    }
}
