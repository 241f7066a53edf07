/*
 * Feeds a RecyclerView of notification rows. The fragment creates the adapter with a context, and
 * setData swaps in a list and redraws every row. Each row inflates notification_row and has its
 * three text views filled. Until setData is called the list is null and the adapter reports zero
 * rows.
 */
package com.branetia.hospital.view.home.ui.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.notification.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    private final Context context;
    /**
     * Null until setData is called, which is why getItemCount and onBindViewHolder both check for
     * null.
     */
    private List<Notification> list;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    @NonNull

    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        return new NotificationHolder(view);
    }

    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        if (list != null) {
            Notification notification = list.get(position);
            holder.dateText.setText("24 Aug");
            holder.nameText.setText("Notification Name");
            holder.notification_text.setText("Notification Details");
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet this returns zero, so onBindViewHolder is never asked for a position
        // before setData.
        return list != null ? list.size() : 0;
    }

    public void setData(List<Notification> list) {
        // The list is kept by reference, so later changes to it show only after another notify
        // call.
        this.list = list;
        notifyDataSetChanged();
        // The list must be non-null here, because toString is called on it for the short toast.
        Toast.makeText(context,list.toString(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the three row TextViews once per inflated row, so binding does no findViewById.
     */
    class NotificationHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;
        TextView notification_text;

        NotificationHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            dateText = itemView.findViewById(R.id.dateText);
            notification_text = itemView.findViewById(R.id.notification_text);
        }
    }
}
