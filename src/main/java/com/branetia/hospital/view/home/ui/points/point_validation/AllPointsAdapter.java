/*
 * Binds point-history entries to rows of the points_row layout. setData swaps in a list and
 * redraws every row. onBindViewHolder sets the formatted creation date, a signed and coloured
 * point count, and a fixed service label. Entries with operation 1 are shown in red as deductions,
 * and all others in green as additions. Until setData is called the list is null and the adapter
 * reports zero rows.
 */
package com.branetia.hospital.view.home.ui.points.point_validation;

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

public class AllPointsAdapter extends RecyclerView.Adapter<AllPointsAdapter.PointViewHolder> {
    private Context context ;
    public AllPointsAdapter(Context context) {
        // The context is kept for colour and string lookups during binding. Inflation uses the
        // parent's context instead.
        this.context = context ;
    }
    private List<PointDetails> data ;
    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.points_row, parent, false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {
       PointDetails details = data.get(position);
       holder.pointDateText.setText(DateUtil.formateDate(details.getCreatedAt()));
       // Operation 1 is drawn as a deduction. A positive amount gets a leading minus, so 5 shows
       // as "-5". Zero or a negative amount is printed as is, so -5 stays "-5" instead of becoming
       // "--5".
       if (details.getOperation()==1){
           if(details.getPoints()>0){
               holder.pointsNumText.setText("-"+details.getPoints());
           }
           else{
               holder.pointsNumText.setText(String.valueOf(details.getPoints()));
           }
           holder.pointsNumText.setTextColor(context.getResources().getColor(R.color.red));

       }
       else{
           // Every other operation is prefixed with a plus, so 5 shows as "+5".
           holder.pointsNumText.setText("+"+details.getPoints());
           holder.pointsNumText.setTextColor(context.getResources().getColor(R.color.green1));

       }
       // Each row gets the same examination label whatever the entry holds.
       holder.serviceTypeText.setText(context.getString(R.string.examination));

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
    /**
     * The caller's list reference is stored as given, not copied. notifyDataSetChanged rebinds all
     * rows, so this also works for a list of a different size.
     */
    public void setData(List<PointDetails> data ){
        this.data= data ;
        notifyDataSetChanged();
    }
    public class  PointViewHolder extends RecyclerView.ViewHolder{
        TextView serviceTypeText ;
        TextView pointsNumText ;
        TextView pointDateText ;
        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceTypeText = itemView.findViewById(R.id.service_type);
            pointsNumText = itemView.findViewById(R.id.points_text);
            pointDateText = itemView.findViewById(R.id.point_date);
        }
    }
}
