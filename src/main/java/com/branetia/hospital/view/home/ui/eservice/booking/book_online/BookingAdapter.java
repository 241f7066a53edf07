/*
 * Binds a list of specialities to rows that show a circular image, loaded through Glide, and a
 * name. Until setData supplies a list, the adapter reports six rows and binds nothing into them,
 * so they keep their inflated layout content. setData swaps in the list and redraws all rows.
 */
package com.branetia.hospital.view.home.ui.eservice.booking.book_online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingHolder> {
    private List<Datum> list;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before the first bind that hands
     * it to Glide.
     */
    private Context context;

    @NonNull
    @Override
    public BookingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BookingHolder(LayoutInflater.from(context).inflate(R.layout.new_examination_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookingHolder holder, int position) {
        if (list != null) {
            Datum currentSpecial = list.get(position);
            // Every entry sets its name; one without an image clears the image of a reused row.
            if (currentSpecial.getImage() != null) {
                Glide.with(context).load(currentSpecial.getImage()).into(holder.imageView);
            } else Glide.with(context).clear(holder.imageView);
            holder.textView.setText(currentSpecial.getName());
        }
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        else return 6;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up on the
     * next bind. A null argument returns the adapter to its six placeholder rows.
     * notifyDataSetChanged rebinds every row because no item-level change is tracked.
     */
    public void setData(List<Datum> specialityList) {
        this.list = specialityList;
        notifyDataSetChanged();

    }

    class BookingHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView textView;

        public BookingHolder(@NonNull View v) {
            super(v);
            imageView = v.findViewById(R.id.item_image);
            textView = v.findViewById(R.id.item_name);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The six placeholder rows shown before setData have no entry.
                    if (list == null) return;
                    // getAdapterPosition is read at click time, so the entry matches the row's
                    // current place in the list rather than the place it had when bound.
                    Datum currentSpecial = list.get(getAdapterPosition());

                }
            });

        }
    }
}
