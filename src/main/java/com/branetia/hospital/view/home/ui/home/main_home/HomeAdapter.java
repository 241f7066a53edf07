/*
 * Shows Item entries as rows, each with a circular image loaded by Glide and a title, and reports
 * the tapped row's position to the hosting HomeActivity through setFragments. The list stays empty
 * until setData is called. The context used for Glide and for the click cast is taken from the
 * parent when a holder is created.
 */
package com.branetia.hospital.view.home.ui.home.main_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.home.Item;
import com.branetia.hospital.view.home.HomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
    private List<Item> list;
    private Context context;


    @NonNull
    @Override
    public HomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding and clicks both use this context, and clicks need it to be a HomeActivity, or
        // the cast throws ClassCastException.
        context = parent.getContext();
        return new HomeHolder(LayoutInflater.from(context).inflate(R.layout.home_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeHolder holder, int position) {
        if (list != null) {
            Item item = list.get(position);
            if (item != null) {
                // HomeFragment builds its items from mipmap resource ids, which Glide loads here
                // like any other image source.
                Glide.with(context).load(item.getImage()).into(holder.imageView);
                holder.textView.setText(item.getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class HomeHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView textView;

        public HomeHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);
            // The activity gets only the position, so what a tap opens depends on the item order
            // the caller passed to setData.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Item item = list.get(getAdapterPosition());
                    ((HomeActivity) context).setFragments(getAdapterPosition());
                }
            });
        }


    }

    public void setData(List<Item> data) {
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        list = data;
        notifyDataSetChanged();
    }
}
