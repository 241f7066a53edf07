/*
 * Feeds a fixed list of EServices to an AdapterView, one row layout per entry showing its icon and
 * name.
 */
package com.branetia.hospital.view.home.ui.eservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.services.EServices;

import java.util.List;

/**
 * E-service grid cells (icon and name); clicks are the grid owner's.
 */
public class ServiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<EServices> list;

    public ServiceAdapter(Context context, List<EServices> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EServices getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row offered by the AdapterView is reused as is; only when none is offered is
        // the layout inflated, with attachToRoot false so the AdapterView adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.new_examination_row, parent, false);
        EServices service = list.get(position);
        ((ImageView) view.findViewById(R.id.item_image)).setImageResource(service.getItem_image());
        ((TextView) view.findViewById(R.id.item_name)).setText(service.getItem_name());
        return view;
    }
}
