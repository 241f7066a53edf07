/*
 * Grid adapter for specialities whose data arrives later through setData; until then it reports
 * zero cells.
 */
package com.branetia.hospital.view.home.ui.home.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;

import java.util.List;

/**
 * Speciality grid cells (image and name). getItem returns the Datum; clicks are the grid owner's.
 * Used by ReservationFragment and the e-service BookingFragment.
 */
public class ReservationAdapter extends BaseAdapter {
    private final Context context;
    private List<Datum> list;

    public ReservationAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Datum> data) {
        // The list reference is kept, not copied, and notifying makes the grid query count and
        // views again.
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setData the list is null, so the grid shows nothing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Datum getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; otherwise the row layout is inflated without attaching it,
        // for the grid to add.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.new_examination_row, parent, false);
        Datum datum = list.get(position);
        // Glide loads the image URL asynchronously into the cell's ImageView and, on a recycled
        // cell, clears the earlier request for that view.
        Glide.with(context).load(datum.getImage()).into((ImageView) view.findViewById(R.id.item_image));
        ((TextView) view.findViewById(R.id.item_name)).setText(datum.getName());
        return view;
    }
}
