package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.share_of_shelf.SubmitShareOfShelfActivity;
import com.ralrazo.apps.androidapp.adapters.OptionsClientsFeedBackAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityOptionClientsFeedbackCategoriesBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The share-of-shelf categories (searchable) for the client picked in OptionClientsActivity,
 * handed over through the statics below. Tapping a category opens the share-of-shelf submission
 * for that client and category.
 */
public class OptionClientsFeedbackCategoriesActivity extends BaseActivity implements OptionsClientsFeedBackAdapter.CategoryInterface {

    public enum Task {
        SubmitShareOfShelf
    }

    public static Task currentTask;
    public static ClientEntity selectedClient;

    private ActivityOptionClientsFeedbackCategoriesBinding binding;
    private List<ClientFeedbackCategory> feedbackCategories = new ArrayList<>();
    private final List<ClientFeedbackCategory> shownCategories = new ArrayList<>();
    private OptionsClientsFeedBackAdapter adapter;
    private String error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOptionClientsFeedbackCategoriesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.parent.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Finishing a step only exists inside a guided call.
        binding.submit.setVisibility(View.GONE);

        if (selectedClient != null) {
            setTitle(Utility.formatTitleStyle(selectedClient.name));
        }

        adapter = new OptionsClientsFeedBackAdapter(shownCategories, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.rvCategories.setLayoutManager(layoutManager);
        binding.rvCategories.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        binding.rvCategories.setAdapter(adapter);

        binding.categoriesSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showCategories(s == null ? "" : s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showLoadingDialog("Getting Sos categories..");
        new CategoriesConnector().execute();
    }

    private void showCategories(String search) {
        shownCategories.clear();
        for (ClientFeedbackCategory category : feedbackCategories) {
            if (search.isEmpty() || (category.category != null && category.category.toLowerCase().contains(search))) {
                shownCategories.add(category);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickCategoryItem(View view, int position) {
        if (position < 0 || selectedClient == null) {
            return;
        }
        if (currentTask == Task.SubmitShareOfShelf) {
            SubmitShareOfShelfActivity.selectedFeedbackCategory = adapter.getCategory(position);
            SubmitShareOfShelfActivity.selectedClient = selectedClient;
            SubmitShareOfShelfActivity.clientId = String.valueOf(selectedClient.id);
            SubmitShareOfShelfActivity.clientName = selectedClient.name;
            startActivity(new Intent(this, SubmitShareOfShelfActivity.class));
        }
    }

    private class CategoriesConnector extends AsyncTask<Void, Void, List<ClientFeedbackCategory>> {
        @Override
        protected List<ClientFeedbackCategory> doInBackground(Void... voids) {
            try {
                return new Client(OptionClientsFeedbackCategoriesActivity.this).getShareOfShelfFeedbackCategories();
            } catch (IllegalStateException e) {
                error = "not connected";
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ClientFeedbackCategory> categories) {
            hideLoadingDialog();
            if (error != null) {
                Utility.launchInterneDownActivity(OptionClientsFeedbackCategoriesActivity.this);
                return;
            }
            if (categories == null || categories.isEmpty()) {
                Utility.showToasty(OptionClientsFeedbackCategoriesActivity.this, "No SOS categories found.");
                return;
            }
            feedbackCategories = categories;
            Editable search = binding.categoriesSearch.getText();
            showCategories(search == null ? "" : search.toString().trim().toLowerCase());
        }
    }
}
