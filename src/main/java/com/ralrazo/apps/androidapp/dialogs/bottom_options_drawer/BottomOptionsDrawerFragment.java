package com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet listing options under a title, sorted by their order; a tap closes the sheet and
 * hands the item (its position indexes the caller's list) to the listener.
 */
public class BottomOptionsDrawerFragment extends BottomSheetDialogFragment {
    private static final String TITLE = "title";
    private static final String ITEMS = "items";

    public interface OptionsDrawerListener {
        void onItemSelected(OptionsDrawerItem item);
    }

    private OptionsDrawerListener listener;

    public static BottomOptionsDrawerFragment newInstance(String title, List<OptionsDrawerItem> items, OptionsDrawerListener listener) {
        BottomOptionsDrawerFragment fragment = new BottomOptionsDrawerFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        // The parcel drops the order, so the items are sorted before they go in.
        ArrayList<OptionsDrawerItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted);
        args.putParcelableArrayList(ITEMS, sorted);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_options_drawer, container, false);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));

        List<OptionsDrawerItem> items = args.getParcelableArrayList(ITEMS);
        if (items == null) items = new ArrayList<>();
        LinearLayout options = view.findViewById(R.id.options);
        for (OptionsDrawerItem item : items) {
            View row = inflater.inflate(R.layout.view_holder_option, options, false);
            ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemSelected(item);
            });
            options.addView(row);
        }
        return view;
    }
}
