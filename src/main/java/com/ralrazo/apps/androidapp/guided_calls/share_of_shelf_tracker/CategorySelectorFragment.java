/*
 * Shows a searchable list of share-of-shelf feedback categories inside a guided call and swaps in
 * SubmitShareOfShelfFragment for the category the user picks. Categories come from a background
 * Client call and are cached in a static list. A second background task reads the categories
 * already stored in Room, and the adapter gets both lists. Search text filters the cached list
 * into the activity-scoped view model, whose observer rebuilds the adapter on every change. The
 * submit button schedules the call through GuidedCallsActivity and, on success, clears the stored
 * categories.
 */
package com.ralrazo.apps.androidapp.guided_calls.share_of_shelf_tracker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.CategorySelectorFragmentAdapter;
import com.ralrazo.apps.androidapp.adapters.OptionsClientsFeedBackAdapter;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryModel;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.OptionsClientFeedBackCategoryViewModel;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectorFragment extends Fragment implements OptionsClientsFeedBackAdapter.CategoryInterface {
    RecyclerView mRecyclerView;
    String modelId;
    int index;
    View parent;
    EditText categoriesSearchhBox;
    /**
     * Reused buffer for search results: it is cleared on every non-blank keystroke and then handed
     * to the view model.
     */
    List<ClientFeedbackCategory> matchingCategories = new ArrayList<>();
    private OptionsClientFeedBackCategoryViewModel mViewModel;
    /**
     * Static, so it outlives this fragment instance. A non-null value means an earlier fetch
     * finished, which lets the next instance skip the progress dialog and show data at once.
     */
    static List<ClientFeedbackCategory> feedbackCategories;
    private Boolean mRequired;
    ProgressDialog pDialog;
    private RalrazoRoomDatabase mRoomDatabase;
    private List<ProductCategoryModel> mCategoryModelList;
    int clientId;
    String clientName;
    /**
     * Categories already stored in Room, filled by GetProductCategoriesFromRoomWorker. They mark
     * tracked items in the adapter and set the count that the submit button rule compares against.
     */
    private List<ClientFeedbackCategory> mClientFeedbackCategoriesFromRoom;
    private CategorySelectorFragmentAdapter mAdapter;
    private Button mBtn;

    public enum Task {
        SubmitShareOfShelf
    }

    // when a category is selected
    @Override
    public void onClickCategoryItem(View v, int pos) {
        // Position resolves against the adapter's current list, which may be a search-filtered
        // subset.
        ClientFeedbackCategory category = mAdapter.getCategory(pos);
        mViewModel.setCategoryToRoom(category);
        // Choosing a category whose Id is already stored only adds a "SOS Tracked" toast;
        // navigation below still happens.
        for (ClientFeedbackCategory c : mClientFeedbackCategoriesFromRoom) {
            if (category.Id.equals(c.Id)) {
                Utility.showToasty(requireActivity(), "SOS Tracked");
            }
        }
        // Replaces the root layout's contents with the submit screen for this category, passing
        // index and modelId through.
        getChildFragmentManager().beginTransaction().replace(parent.getId(), new SubmitShareOfShelfFragment(index, modelId,
                category)).commit();
    }

    /**
     * Arguments travel in the bundle and are read back in onViewCreated. A null required would
     * throw a NullPointerException when unboxed for putBoolean.
     */
    public static CategorySelectorFragment getInstance(int index, String modelId, Boolean required) {
        CategorySelectorFragment fragment = new CategorySelectorFragment();
        // Bundle is used to pass data among different fragments
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        bundle.putInt("index", index);
        bundle.putBoolean("required", required);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_option_clients_feedback_categories, container, false);
        ConstraintLayout constraintLayout = view.findViewById(R.id.parent);
        constraintLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        Bundle bundle = getArguments();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRoomDatabase = RalrazoRoomDatabase.getInstance(requireActivity());
        // Scoped to the activity, so the same view model instance outlives this fragment being
        // replaced.
        mViewModel = ViewModelProviders.of(requireActivity()).get(OptionsClientFeedBackCategoryViewModel.class);

        modelId = getArguments().getString("modelId");
        index = getArguments().getInt("index");
        mRequired = getArguments().getBoolean("required");

        mRecyclerView = view.findViewById(R.id.rvCategories);

        // Client id and name are only set under GuidedCallsActivity; otherwise they keep 0 and
        // null.
        if (getActivity() instanceof GuidedCallsActivity) {
            clientId = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id;
            clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;
        }
        // Plain execute runs AsyncTasks one after another on the shared serial executor. So the
        // Room list is built before CategoriesConnector posts its result and hands that list to
        // the adapter.
        new GetProductCategoriesFromRoomWorker().execute();

        new CategoriesConnector().execute(); // getting done in an async task

        parent = view.findViewById(R.id.parent);
        categoriesSearchhBox = view.findViewById(R.id.categories_search);
        mBtn = view.findViewById(R.id.submit);
        // Only a successful schedule clears the stored categories and completes the activity
        // with modelId; any failure shows an error toast.
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                if (success) {
                    new DeleteCategoriesFromRoom().execute();
                    ((GuidedCallsActivity) getActivity()).completeActivity(modelId);
                } else
                    Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
            });
        });

        // The dialog appears only on the first fetch and is hidden in
        // CategoriesConnector.onPostExecute. With a cached list the view model is filled at once
        // while a fresh fetch still runs.
        if (feedbackCategories == null) {
            pDialog = new ProgressDialog(getContext());
            Utility.showProgressDialog("Getting Sos categories..", pDialog);
        } else
            mViewModel.setData(feedbackCategories);

        categoriesSearchhBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing is ignored until categories have arrived.
                if (feedbackCategories == null) return;
                // A blank or whitespace-only query restores the full list. Otherwise matching is a
                // case-insensitive substring test on the untrimmed text, so "Dai" matches "Dairy"
                // but " dai" does not.
                if (s != null && !s.toString().trim().isEmpty()) {
                    String query = s.toString().toLowerCase();
                    matchingCategories.clear();
                    for (ClientFeedbackCategory mCategory : feedbackCategories) {
                        if (mCategory.category.toLowerCase().contains(query))
                            matchingCategories.add(mCategory);
                    }
                    mViewModel.setData(matchingCategories);
                } else mViewModel.setData(feedbackCategories);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    private class GetProductCategoriesFromRoomWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(final Void... params) {
            // Runs off the main thread. Each row keeps only Id and category; an exception mid-loop
            // is logged and leaves the list partly filled.
            mCategoryModelList = mRoomDatabase.mProductCategoryModelDao().getAllCategories();
            mClientFeedbackCategoriesFromRoom = new ArrayList<>();
            try {
                for (ProductCategoryModel productCategoryModel : mCategoryModelList) {
                    ClientFeedbackCategory categoryModel = new ClientFeedbackCategory();
                    categoryModel.Id = productCategoryModel.Id;
                    categoryModel.category = productCategoryModel.category;
                    mClientFeedbackCategoriesFromRoom.add(categoryModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    private class CategoriesConnector extends AsyncTask<Void, Void, Void> {
        // the connector works on the background thread
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Network call on the background thread. An IllegalStateException opens the
                // internet-down screen and leaves feedbackCategories at its previous value.
                feedbackCategories = new Client(getContext()).getShareOfShelfFeedbackCategories();
                mViewModel.setData(feedbackCategories);
            } catch (IllegalStateException e) {
                Utility.launchInterneDownActivity(getContext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread once the fetch ends, whether it succeeded or not.
            Utility.hideProgressDialog(pDialog);
            if (feedbackCategories == null || feedbackCategories.isEmpty()) {
                Utility.showToasty(getContext(), "No SOS categories found.");
            } else if (getView() != null) {
                // The observer is attached only while the view exists. Each emission, including
                // every search result, builds a fresh adapter.
                mViewModel.getData().observe(getViewLifecycleOwner(), mClientFeedbackCategories -> {
                    mAdapter = new CategorySelectorFragmentAdapter(mClientFeedbackCategories,
                            mClientFeedbackCategoriesFromRoom, CategorySelectorFragment.this::onClickCategoryItem, requireActivity());
                    mRecyclerView.setAdapter(mAdapter);
                    // When not required, the button always shows. When required, it shows only if
                    // the displayed count equals the stored count: 5 shown with 3 stored hides it,
                    // 5 with 5 shows it. A filtered list changes the displayed count.
                    if (!mRequired) mBtn.setVisibility(View.VISIBLE);
                    else if (mClientFeedbackCategories.size() != mClientFeedbackCategoriesFromRoom.size())
                        mBtn.setVisibility(View.GONE);
                    else mBtn.setVisibility(View.VISIBLE);
                });
            }
        }
    }
    private class DeleteCategoriesFromRoom extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // Removes every stored product category, so no category is marked tracked
                // afterwards; failures are only logged.
                mRoomDatabase.mProductCategoryModelDao().deleteAllCategories();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
