package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torlarex.common.EmptyRecyclerView;
import com.torlarex.common.RalrazoRoomDatabase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The Reminders tab: the reminders pushed to the device and stored in Room.
 */
public class ReminderFragment extends Fragment {
    private ReminderAdapter adapter;
    private Disposable disposable;

    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminders, container, false);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.reminders_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ReminderAdapter(requireContext());
        recyclerView.setEmptyView(view.findViewById(R.id.reminders_empty));
        recyclerView.setAdapter(adapter);
        // A tap on the tab opens the Reminders screen, whose Up leads back here.
        view.setOnClickListener(v -> startActivity(new Intent(requireContext(), Reminders.class)));

        RemindersModelController controller = new RemindersModelController(RalrazoRoomDatabase.getInstance(requireContext()));
        disposable = controller.getReminders(requireContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reminders -> {
                    adapter.setData(reminders);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable.dispose();
    }
}
