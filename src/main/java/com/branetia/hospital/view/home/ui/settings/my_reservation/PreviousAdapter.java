/*
 * Binds a list of past reservations to rows of the my_pre_reservation_row layout in a
 * RecyclerView. The owner hands over the list through setData, which replaces the whole list and
 * redraws every row. Until setData is called, the adapter reports no items. Each bound row shows
 * the formatted date with the reserved-from text, the doctor's sub-speciality and name, a colored
 * status label, and a background that alternates by position. The view holder reads the saved
 * language to place its arrow image.
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

import java.util.List;

public class PreviousAdapter extends RecyclerView.Adapter<PreviousAdapter.PreviousViewHolder> {
    /**
     * Used for strings, colors and the saved language. The holder class reads it too, which is why
     * that class is an inner class.
     */
    private Context context;
    private List<Reservation> data;

    public PreviousAdapter(Context context) {
        this.context=context;
    }

    @NonNull
    @Override
    public PreviousAdapter.PreviousViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.my_pre_reservation_row, parent, false);

        return new PreviousAdapter.PreviousViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull PreviousAdapter.PreviousViewHolder holder, int position) {
        // This is reached only for positions below getItemCount, so data is already set and the
        // index is in range.
        Reservation model = data.get(position);
        String doctorServiceId = String.valueOf(model.getDoctorServiceId());
        Log.i("res_id", doctorServiceId);
        // Shows the formatted reservation date, a space, then the reservedFrom text.
        holder.res_dateText.setText(DateUtil.formateDate(model.getReservationDate()) + " " + model.getReservedFrom());
        // Each getter in this chain, and in the next line's chain, must return an object for the
        // row to bind.
        holder.doctor_specialText.setText(model.getDoctorService().getDoctor().getSubSpeciality().getName());
        holder.doctorNameText.setText(model.getDoctorService().getDoctor().getUser().getName());
        // Status 3 shows the cancelled text in red, and status 2 shows the finished text in
        // green2. Any other status leaves the label empty and its text color as it was.
        String state="";
        if (model.getStatus() == 3) {
            state = context.getString(R.string.cancelled);
            holder.resStateText.setTextColor(context.getResources().getColor(R.color.red));
        } else if (model.getStatus() == 2) {
            state = context.getString(R.string.finished);
            holder.resStateText.setTextColor(context.getResources().getColor(R.color.green2));

        }
        holder.resStateText.setText(state);
        // alternate row background colors

        if (position%2==0) {
            // Positions 0, 2 and 4 get the lighter grey, and positions 1, 3 and 5 get white. Both
            // branches set a color, so a recycled row never keeps the shade of its last position.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ligher_grey));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
    @Override
    public int getItemCount() {
        // This is zero before setData has been called, so the RecyclerView binds no rows while
        // data is still null.
        return data != null ? data.size() : 0;
    }

    /**
     * Stores the given list as it is, then redraws all rows, since no finer change is reported.
     */
    public void setData(List<Reservation> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class PreviousViewHolder extends RecyclerView.ViewHolder {
        TextView doctorNameText;
        TextView doctor_specialText;
        TextView res_dateText;
        TextView resStateText;
        ImageView imageView;

        public PreviousViewHolder(@NonNull View itemView) {
            super(itemView);
            // The language is read once per created holder, so a recycled row keeps the arrow
            // placement it got when it was built.
            String lang = SharedPrefUtil.getLanguage(context);
            doctorNameText = itemView.findViewById(R.id.doctor_name);
            doctor_specialText = itemView.findViewById(R.id.doctor_special);
            res_dateText = itemView.findViewById(R.id.res_date);
            imageView = itemView.findViewById(R.id.imageView3);
            LanguageUtil.setUpItemArrowLocation(lang,imageView);

            resStateText = itemView.findViewById(R.id.res_state);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
