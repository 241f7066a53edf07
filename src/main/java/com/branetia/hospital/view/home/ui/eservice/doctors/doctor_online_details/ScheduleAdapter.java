/*
 * Shows the slot strings as rows and highlights one of them, calling back into the fragment when a
 * row is tapped. setData supplies the list and the fragment; until then getItemCount returns 0. A
 * tap records row_index, asks the fragment's updateUi to show that slot, then rebinds every row.
 * After the rebind only the tapped row is semi_pink and the others are white.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_online_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder> {

    private Context context;
    private List<String> list;
    private int position;
    /**
     * Starts at 0, so the first row is highlighted before any tap, matching the fragment's
     * updateUi(0).
     */
    private int row_index;
    private OnlineDoctorDetailsFragment onlineDoctorDetailsFragment;

    @NonNull
    @Override
    public ScheduleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent here and reused during binding to look up the colours.
        context = parent.getContext();
        return new ScheduleHolder(LayoutInflater.from(context).inflate(R.layout.time_row, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleHolder holder, int position) {
        if (list != null){
            final String data = list.get(position);
            holder.timeView.setText(data);

            // position is the one this row was bound with. notifyDataSetChanged rebinds all rows,
            // which refreshes both their listeners and their backgrounds.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_index = position;
                    onlineDoctorDetailsFragment.updateUi(position);
                    notifyDataSetChanged();
                }
            });

            // Both branches set a colour because a recycled row view may still carry the highlight
            // from the row it showed before.
            if(row_index == position){
                holder.itemView.setBackgroundColor(context.getResources().getColor( R.color.semi_pink));
            }
            else{
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so binding never reads the list before setData.
        return list != null ? list.size() : 0;
    }

    public void setData(List<String> list, OnlineDoctorDetailsFragment onlineDoctorDetailsFragment) {
        this.list = list;
        this.onlineDoctorDetailsFragment = onlineDoctorDetailsFragment;
    }


    class ScheduleHolder extends RecyclerView.ViewHolder {

        CircleImageView imageView;
        TextView timeView;

        public ScheduleHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.timeView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = getAdapterPosition();
                }
            });
        }
    }

}
