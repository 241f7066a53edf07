/*
 * Shows a list of point records as rows, each with a date, a signed point count and a fixed
 * examination label. The count's sign and colour depend on the record's operation value. The
 * adapter shows no rows until setData supplies a list, and each later setData call replaces the
 * list and redraws every row.
 */
package com.branetia.hospital.view.home.ui.points;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.points.user_points_details.PointDetails;
import com.branetia.hospital.util.DateUtil;

import java.util.List;

public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointViewHolder> {

    private List<PointDetails> data;
    private Context context;

    public PointsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_row, parent, false);
        return new PointViewHolder(row);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {
        // This runs only for positions below getItemCount, so data is non-null here.
        PointDetails details = data.get(position);

        holder.pointDateText.setText(DateUtil.formateDate(details.getCreatedAt()));

        // Operation 1 is shown as a deduction in red. A positive amount gets a leading minus, so
        // 50 becomes "-50". Zero or negative amounts are printed unchanged, so -5 stays "-5"
        // rather than "--5".
        if (details.getOperation() == 1) {

            if (details.getPoints() > 0) {
                holder.pointsNumText.setText("-" + details.getPoints());
            } else {
                holder.pointsNumText.setText(String.valueOf(details.getPoints()));
            }

            holder.pointsNumText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Any other operation value is shown as a gain in green, so 30 becomes "+30".
            holder.pointsNumText.setText("+" + details.getPoints());
            holder.pointsNumText.setTextColor(context.getResources().getColor(R.color.green1));
        }

        // Every row gets the same examination label, whatever the record holds.
        holder.serviceTypeText.setText(context.getString(R.string.examination));
    }

    @Override
    public int getItemCount() {
        // The list is null until the first setData call, so the adapter reports zero rows.
        return data != null ? data.size() : 0;
    }

    /**
     * The adapter keeps the caller's list object as it is, so later changes to that list show up
     * only after another refresh.
     */
    public void setData(List<PointDetails> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Each inflated row looks up its three text views once, so binding does not repeat
     * findViewById.
     */
    public class PointViewHolder extends RecyclerView.ViewHolder {

        TextView serviceTypeText, pointsNumText, pointDateText;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);

            serviceTypeText = itemView.findViewById(R.id.service_type);
            pointsNumText = itemView.findViewById(R.id.points_text);
            pointDateText = itemView.findViewById(R.id.point_date);
        }
    }
}
