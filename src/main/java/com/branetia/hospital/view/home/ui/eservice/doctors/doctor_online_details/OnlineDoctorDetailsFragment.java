/*
 * Shows one doctor's profile with a calendar and a fixed list of quarter-hour slots, and books or
 * reschedules a visit for the chosen day and slot. onActivityCreated loads language and token and
 * gives dayAsString a default. onStart then reads the arguments: when from is edit_reservation it
 * takes the reservation's doctor, otherwise the passed doctor, fills the profile, shows the first
 * slot through updateUi(0) and hands the slot list and itself to ScheduleAdapter. Picking a day
 * sets dayAsString, and tapping a slot calls back updateUi, which sets timeText and time.
 * reserveNow later reads all of these, and it navigates with the navController that onViewCreated
 * sets.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_online_details;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.booking.BookingResponse;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.model.work_schedule.by_date.ScheculeResponse;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.shrikanthravi.collapsiblecalendarview.data.Day;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OnlineDoctorDetailsFragment extends Fragment {

    private CircleImageView doctor_image;
    private TextView doctor_special, doctor_name, doctor_definition, doctor_exp, feesText, dayText, timeText, doctor_online, doctor_offline;
    private RatingBar rating_view;
    private Button reserve_now;
    private ImageView show_more;
    private OnlineScheduleDoctorsViewModel mViewModel;
    private LinearLayoutManager mngr;
    private NavController navController;
    private boolean clicked = true;
    private ScheduleAdapter adapter;
    /**
     * The chosen slot start of this instance; updateUi sets it with the slot shown.
     */
    private String time, newTime;
    /**
     * language and token are read from SharedPrefUtil in onActivityCreated. dayAsString is built
     * as year-month-day from plain ints with no zero padding, so month index 2 and day 5 end in
     * -3-5. If no day has been picked, DateUtil.formateCurrentDay supplies it instead.
     */
    private String language, token, dayAsString;
    /**
     * Both are set in onStart. A non-null reservation means the screen is rescheduling, and
     * reserveNow then updates that reservation instead of creating a booking.
     */
    private Doctor doctor;
    private Reservation reservation;
    private ImageView upArrow;


    /**
     * Stores the doctor under "doctor" and the list under "list", the keys onStart reads. No
     * "from" key is set, so a fragment made here always opens in booking mode.
     */
    public static OnlineDoctorDetailsFragment getInstance(Doctor doctor, ArrayList<Doctor> doctors) {
        OnlineDoctorDetailsFragment fragment = new OnlineDoctorDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor", doctor);
        bundle.putParcelableArrayList("list", doctors);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Scoped to this fragment, so the same ViewModel and repository outlive view recreation,
        // such as a rotation.
        mViewModel = new ViewModelProvider(this).get(OnlineScheduleDoctorsViewModel.class);

        View view = inflater.inflate(R.layout.fragment_online_doctor_page, container, false);

        initComponents(view);
        return view;
    }

    /**
     * Binds every view and wires the listeners. The up arrow's listener reads navController only
     * when tapped, which is after onViewCreated has set it.
     */
    private void initComponents(View view) {
        upArrow = view.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });

        doctor_definition = view.findViewById(R.id.doctor_definition);
        doctor_name = view.findViewById(R.id.doctor_name);
        doctor_special = view.findViewById(R.id.doctor_special);
        doctor_exp = view.findViewById(R.id.doctor_exp);
        doctor_image = view.findViewById(R.id.doctor_image);
        rating_view = view.findViewById(R.id.rating_view);
        doctor_online = view.findViewById(R.id.doctor_av);
        doctor_offline = view.findViewById(R.id.doctor_nav);
        reserve_now = view.findViewById(R.id.pay_now);
        show_more = view.findViewById(R.id.show_more);
        feesText = view.findViewById(R.id.feesText);
        dayText = view.findViewById(R.id.dayText);
        timeText = view.findViewById(R.id.timeText);
        reserve_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reserveNow();
            }
        });


        CollapsibleCalendar collapsibleCalendar = view.findViewById(R.id.calendarView);


        // Captured once when the views are built, so onMonthChange compares the shown month
        // against the month in which the view was created, not the month at the time of the
        // change.
        Calendar calendar = Calendar.getInstance();

        collapsibleCalendar.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDaySelect() {
                Day day = collapsibleCalendar.getSelectedDay();
                Log.i("Selected Day: ",
                        day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay());

                // getMonth is 0-based, so 1 is added as in the log line above. This text is what
                // formateDate1 here, and formateDay in reserveNow and getTimes, receive.
                dayAsString = day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay();
                dayText.setText(DateUtil.formateDate1(dayAsString));
            }

            @Override
            public void onItemClick(View v) {

            }

            @Override
            public void onDataUpdate() {

            }

            @Override
            public void onMonthChange() {
                // For example, if the current year is Y and the month index is 4, the key is
                // Y*12+4. Showing Y with month index 3 gives Y*12+3, which is smaller, so the
                // earlier-month branch runs. Showing Y+1 with month index 0 gives Y*12+12, which
                // takes the normal branch.
                int month = collapsibleCalendar.getMonth();
                Toast.makeText(getContext(), month + " - " + calendar.get(Calendar.MONTH), Toast.LENGTH_SHORT).show();
                // Years and months are compared. An earlier month gets R.color.color for text and
                // selection and disables the calendar; otherwise the normal colours return and the
                // calendar is enabled.
                if (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) > collapsibleCalendar.getYear() * 12 + month) {
                    collapsibleCalendar.setTextColor(getContext().getResources().getColor(R.color.color));
                    collapsibleCalendar.setSelectedItemBackgroundDrawable(getContext().getResources().getDrawable(R.color.color));
                    collapsibleCalendar.setSelectedItemTextColor(getContext().getResources().getColor(R.color.color));
                    collapsibleCalendar.setEnabled(false);
                    collapsibleCalendar.refreshDrawableState();
                } else {
                    collapsibleCalendar.setTextColor(getContext().getResources().getColor(R.color.dark_grey1));
                    collapsibleCalendar.setSelectedItemBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.circle_solid_background));
                    collapsibleCalendar.setSelectedItemTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    collapsibleCalendar.setEnabled(true);
                    collapsibleCalendar.refreshDrawableState();

                }
            }

            @Override
            public void onWeekChange(int i) {

            }
        });

        setupRecyclerView(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findNavController needs the view attached under the navigation host, so it is looked up
        // here rather than in onCreateView.
        navController = Navigation.findNavController(view);
    }

    /**
     * Needs dayAsString and language/token from onActivityCreated, and time from updateUi. It also
     * needs doctor from onStart for a new booking. The date sent is the formatted day, a space,
     * then the formatted slot start.
     */
    private void reserveNow() {
       String day= DateUtil.formateDay(dayAsString);
        // The shown slot, e.g. "9:15 AM - 9:30 AM", gives reserved_from and reserved_to.
        String[] slot = timeText.getText().toString().split(" - ");
        // An edited reservation is updated with the new day and slot, then My reservations shows
        // the list again.
        if (reservation != null) {
            mViewModel.updateReservation(language, token, reservation, day + " " + time, slot[0], slot[1]).observe(this, response -> {
                if (response == null) Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                else if (response.getSuccess()) navController.popBackStack(R.id.navigation_my_reservation, false);
            });
            return;
        }
        // time is the shown slot's start, chosen in onStart or by a tap. The
        // fragment itself is the owner, and each tap observes the fresh LiveData of its own
        // request. No response shows request_failed; only a success response navigates, passing
        // the booking data.
        mViewModel.reserveNow(language, token, day+" "+time, 1, 0, doctor.getServiceId().intValue(), slot[0], slot[1]).observe(this, new Observer<BookingResponse>() {
            @Override
            public void onChanged(BookingResponse bookingResponse) {
                if (bookingResponse == null) {
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                } else if (bookingResponse.getSuccess()) {
                    // The booking's Reservation is handed to the confirm screen under the key
                    // "booking".
                    Reservation bookingData = bookingResponse.getData();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("booking", bookingData);
                    navController.navigate(R.id.action_onlineDoctorDetailsFragment_to_confirmBookFragment, bundle);
                }

            }
        });
    }


    /**
     * Lays out the slots in two columns. The adapter starts empty, and onStart supplies its data.
     */
    private void setupRecyclerView(View view) {
        mngr = new GridLayoutManager(getContext(), 2);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mngr);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        adapter = new ScheduleAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        language = SharedPrefUtil.getLanguage(getContext());
        token = SharedPrefUtil.getToken(getContext());
        // Falls back to today only when no day has been chosen yet. A day picked before the view
        // was rebuilt stays on this instance and is kept.
        if (dayAsString == null)
            dayAsString = DateUtil.formateCurrentDay();

        // Asks for the schedule of the formatted day. Observing with the view's lifecycle owner
        // stops delivery once this view is destroyed.
        mViewModel.getTimes(language, token, DateUtil.formateDay(dayAsString)).observe(getViewLifecycleOwner(), new Observer<ScheculeResponse>() {
            @Override
            public void onChanged(ScheculeResponse scheculeResponse) {
                if (scheculeResponse == null) {
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                } else if (scheculeResponse.getSuccess()) {
                    scheculeResponse.getData();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the profile, the day text and the first slot are
        // filled in again from the arguments each time.
        Bundle bundle = getArguments();

        LanguageUtil.setUpArrowLocation(SharedPrefUtil.getLanguage(getContext()), upArrow);

        if (bundle != null) {
            String from = bundle.getString("from");
            // Editing a reservation shows that reservation's doctor.
            reservation = "edit_reservation".equals(from) ? bundle.getParcelable("reservation") : null;
            doctor = reservation != null ? reservation.getDoctorService().getDoctor() : bundle.getParcelable("doctor");

            if (doctor != null) {


                // An active status of 0 counts as offline: the red border is shown and the reserve
                // button is hidden, so no booking can start. Any other value shows the doctor as
                // online with a green border.
                if (doctor.getUser().getActiveStatus() == 0) {
                    doctor_offline.setVisibility(View.VISIBLE);
                    doctor_online.setVisibility(View.GONE);
                    doctor_image.setBorderColor(getActivity().getResources().getColor(R.color.red));
                    reserve_now.setVisibility(View.GONE);

                } else {
                    doctor_offline.setVisibility(View.GONE);
                    doctor_online.setVisibility(View.VISIBLE);
                    doctor_image.setBorderColor(getActivity().getResources().getColor(R.color.green));
                    reserve_now.setVisibility(View.VISIBLE);
                }


                ArrayList<Doctor> doctors = bundle.getParcelableArrayList("list");

                if (doctor != null) {
                    doctor_name.setText(doctor.getUser().getName());
                    doctor_special.setText(doctor.getSubSpeciality().getName());

                    // The singular label is used only for exactly one year, and the plural for all
                    // other counts, zero included.
                    if (doctor.getExperienceYears() == 1) {
                        doctor_exp.setText(doctor.getExperienceYears() + " " + getContext().getString(R.string.exp1));
                    } else {
                        doctor_exp.setText(doctor.getExperienceYears() + " " + getContext().getString(R.string.exp));
                    }

                    // Loads the user's image, resized to 200 by 200, into the round image view.
                    Glide.with(getContext())
                            .load(doctor.getUser().getImage())
                            .apply(new RequestOptions().override(200, 200))
                            .into(doctor_image);

                    // Whole stars only, of 7; the rate is a whole number.
                    rating_view.setNumStars(7);
                    rating_view.setStepSize(1.0f);
                    // intValue drops any fraction, so a rate of 4.6 shows 4 stars.
                    rating_view.setRating(doctor.getRate().intValue());

                }

                // Shows and chooses the first slot, matching the adapter's initial highlight at row 0.
                updateUi(0);
                // Shows the current dayAsString, which is either today's default or the day picked
                // before this start.
                dayText.setText(DateUtil.formateDate1(dayAsString));

                // The fragment passes itself so the adapter can call updateUi when a row is
                // tapped.
                adapter.setData(getDataSource(), this);
            }

        }

    }

    // Fixed time slots offered in the schedule list
    private List<String> getDataSource() {
        // A new list is built on every call, holding ten 15-minute slots from 9:00 AM to 11:30 AM.
        // Each slot reads "start - end", the form that updateUi and reserveNow split on.
        List<String> data = new ArrayList<>();
        data.add("9:00 AM - 9:15 AM");
        data.add("9:15 AM - 9:30 AM");
        data.add("9:30 AM - 9:45 AM");
        data.add("9:45 AM - 10:00 AM");
        data.add("10:00 AM - 10:15 AM");
        data.add("10:15 AM - 10:30 AM");
        data.add("10:30 AM - 10:45 AM");
        data.add("10:45 AM - 11:00 AM");
        data.add("11:00 AM - 11:15 AM");
        data.add("11:15 AM - 11:30 AM");
        return data;

    }

    /**
     * Called with 0 from onStart and with the tapped row from ScheduleAdapter, so position must
     * lie between 0 and 9. For example, position 1 shows "9:15 AM - 9:30 AM" and sets time to the
     * DateUtil.formateTime form of "9:15 AM".
     */
    public void updateUi(int position) {
        timeText.setText(getDataSource().get(position));
        String slot = getDataSource().get(position);
        time = DateUtil.formateTime(slot.split(" - ")[0]);

    }

    private boolean isPastDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return date.before(calendar.getTime());
    }
}
