/*
 * Binds a list of CollageList rows to a RecyclerView, with one collage_list item per row showing a
 * single image.
 */
package com.cydelia.youcamperfectmakeup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydelia.youcamperfectmakeup.R;
import com.cydelia.youcamperfectmakeup.model.CollageList;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
    Context context;
    List<CollageList> rowLists;
    ViewGroup viewGroup;

    public Adapter(Context context, List<CollageList> rowLists) {
        this.context = context;
        this.rowLists = rowLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.collage_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // getImage() holds a drawable resource ID as decimal text; parseInt turns it into the int
        // setImageResource needs, and a non-numeric string throws NumberFormatException.
        holder.img_android.setImageResource(Integer.parseInt(rowLists.get(position).getImage()));
    }

    @Override
    public int getItemCount() {
        return rowLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_android;

        public MyViewHolder(View view) {
            super(view);
            // Looks up the avtar ImageView once per holder, so binding does not search the view
            // tree again.
            img_android = view.findViewById(R.id.avtar);

        }
    }
}
