/*
 * Shows settings entries in account_row rows, each with a name and an image taken from an Item. A
 * tap on a row hands its position to HomeActivity.viewItem. The context is taken from the parent
 * in onCreateViewHolder and later cast to HomeActivity by the click listener, so this adapter must
 * be hosted in a HomeActivity.
 */
package com.branetia.hospital.view.home.ui.settings.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.items.Item;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.List;

public class AppSettingAdapter extends RecyclerView.Adapter<AppSettingAdapter.AccountHolder> {

    private List<Item> dataSource ;
    private Context context ;

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The click listener casts this context to HomeActivity, so it must belong to that
        // activity.
        context = parent.getContext();
        return new AccountHolder(LayoutInflater.from(context).inflate(R.layout.account_row ,parent,false));
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        // With no data set, getItemCount returns 0, so no row is bound.
        if(dataSource != null) {

            Item item = dataSource.get(position);
            holder.text.setText(item.getItem_name());
            holder.imageView.setImageResource(item.getItem_image());
        }
    }

    @Override
    public int getItemCount() {
        if(dataSource != null )
            return  dataSource.size();
        return 0;
    }

    public void setData(List<Item> items){
        // Keeps the caller's list reference. notifyDataSetChanged then rebinds every row.
        this.dataSource = items ;
        notifyDataSetChanged();
    }

    class AccountHolder extends RecyclerView.ViewHolder {

        TextView text ;
        ImageView imageView;
        public AccountHolder(@NonNull View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            imageView = itemView.findViewById(R.id.imageView9);

            // getAdapterPosition is read when the tap happens, so it gives the row's current
            // position rather than the position it had when it was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity)context).viewItem(getAdapterPosition());
                }
            });
        }
    }
}
