/*
 * Shows the notifications screen. onCreateView gets the view model, inflates the layout and wires
 * a vertical RecyclerView to a new NotificationAdapter. The adapter starts without data, so it
 * shows zero rows until its setData is called.
 */
package com.branetia.hospital.view.home.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;

public class NotificationsFragment extends Fragment {

    private NotificationsViewModel notificationsViewModel;
    private NotificationAdapter adapter;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back while the fragment lives.
        notificationsViewModel =
                ViewModelProviders.of(this).get(NotificationsViewModel.class);
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {
        // LinearLayoutManager defaults to vertical orientation, giving a single scrolling column.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built each time the view is created, so a recreated view never keeps
        // the previous adapter.
        adapter = new NotificationAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }
}
