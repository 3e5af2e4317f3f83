package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Notifications tab: all the rep's notifications from the server; a tap opens one in full.
 */
public class NotificationFragment extends Fragment {
    private ListView listView;
    private TextView emptyView;
    private List<NotificationView> notifications = new ArrayList<>();

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        listView = view.findViewById(R.id.notifications_list);
        emptyView = view.findViewById(R.id.notifications_empty);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            NotificationViewActivity.notificationView = notifications.get(position);
            startActivity(new Intent(requireContext(), NotificationViewActivity.class));
        });
        loadNotifications();
        return view;
    }

    private void loadNotifications() {
        final SalesRep salesRep = new SalesRep(requireContext());
        new Thread(() -> {
            List<NotificationView> result = salesRep.findNotifications("all");
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> showNotifications(result));
        }).start();
    }

    private void showNotifications(List<NotificationView> result) {
        if (getView() == null) {
            return;
        }
        notifications = result;
        List<Map<String, String>> data = new ArrayList<>();
        for (NotificationView notificationView : notifications) {
            Map<String, String> map = new HashMap<>();
            map.put("title", notificationView.title);
            map.put("datetime", notificationView.datePlaced);
            map.put("description", notificationView.description);
            data.add(map);
        }
        listView.setAdapter(new SimpleAdapter(requireContext(), data, R.layout.notifications_lit_view_item,
                new String[]{"title", "datetime", "description"},
                new int[]{R.id.listitemtitle, R.id.listitemdate, R.id.listitemtext}));
        listView.setEmptyView(emptyView);
    }
}
