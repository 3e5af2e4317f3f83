/*
 * Shows the modules held in the activity-scoped view model as a grid. A click either starts the
 * module itself or opens a bottom drawer of its features. loadModules fetches on a background
 * thread, drops codes containing "manager" and stores the result in allModules before posting it
 * to activeModules. The observer sorts that list, feeds the adapter and picks between the loading,
 * empty and grid views. Search filters a copy of allModules and posts the subset to the same
 * LiveData, so allModules stays the full list and activeModules is what is shown.
 */
package com.ralrazo.apps.androidapp.activities.dashboards;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.MainActivityViewModel;
import com.ralrazo.apps.androidapp.adapters.GridRecyclerAdapter;
import com.ralrazo.apps.androidapp.adapters.GridRecyclerDecorator;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivityMainDashboardBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.fragments.ManagerWebFragment;
import com.ralrazo.apps.androidapp.interfaces.SearchListener;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

/**
 * Dashboard grid of the user's modules, with search and pull-to-refresh.
 */
public class MainDashboardFragment extends BaseFragment<MainActivityViewModel, ActivityMainDashboardBinding> implements SearchListener {
    private final static String TAG = "MainDashboardFragment";
    GridRecyclerAdapter<Module> adapter;
    RecyclerView gridView;
    View loading, emptyGridView;
    ModuleApiClient moduleApiClient;
    ManagerWebFragment mManagerWebFragment;
    TabLayout allTabs;

    @Override
    public MainActivityViewModel getViewModel() {
        return ((MainActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        showBackArrow(false);
        gridView = findViewById(R.id.recycler_view);
        loading = findViewById(R.id.loading);

        gridView.setHasFixedSize(true);
        // Item spacing is 16 in portrait and 20 otherwise, matching the 2 or 3 grid columns set
        // below.
        gridView.addItemDecoration(new GridRecyclerDecorator(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 16: 20));
        emptyGridView = findViewById(R.id.emptyRecycler);

        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.loading.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.emptyRecycler.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.refresh.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        adapter = new GridRecyclerAdapter<>(requireContext(), new ArrayList<>(), (module, view) -> {
            // A module with a null or empty feature list is started directly as a feature built
            // from its own code. Its title is the alias when non-empty, else the name.
            if (module.getModuleFeatures() == null || module.getModuleFeatures().size() == 0){
                appContext.activeFeature = new Feature(module.getCode());
                Utility.startFeature(requireActivity(), new Feature((module.getAlias() != null && !module.getAlias().isEmpty()) ? module.getAlias() : module.getName(), module.getCode()));
            }else {
                // The drawer title is the alias plus " Features" when an alias exists, otherwise
                // just the name.
                BottomOptionsDrawerFragment optionsDrawerFragment = BottomOptionsDrawerFragment.newInstance((module.getAlias() != null && !module.getAlias().isEmpty()) ? module.getAlias() + " Features": module.getName(), OptionsDrawerItem.getFromFeatures(module.getModuleFeatures()), item -> {
                    // Maps the tapped drawer item back to a feature by its position in the
                    // module's feature list.
                    Feature clickedFeature = module.getModuleFeatures().get(item.getPosition());
                    Utility.startFeature(requireActivity(), clickedFeature);
                    appContext.activeFeature = clickedFeature;
                });
                optionsDrawerFragment.show(getSupportFragmentManager(), optionsDrawerFragment.getTag());
            }
        });

        gridView.setAdapter(adapter);

        // Starts in the loading state; only the activeModules observer switches it to the grid or
        // the empty message.
        setRecyclerVisibility(true, true);
        ((TextView) findViewById(R.id.emptyRecyclerMessage)).setText("You don't have any modules!");
        gridView.setLayoutManager(new GridLayoutManager(requireContext(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2: 3));

        moduleApiClient = new ModuleApiClient(requireContext());

        // A view model already loaded, for example after recreation, is reused without a network
        // call. Otherwise modules are fetched only when online.
        if (viewModel.isInitiated()){
            Collections.sort(viewModel.allModules);
            // postValue delivers on the main thread later, and LiveData hands the latest value to
            // the observer registered below.
            viewModel.activeModules.postValue(viewModel.allModules);
        }else if (new HttpClient(ctx()).isConnectedToInternet()){
            loadModules();
        }else {
            // Offline with nothing loaded, only a toast appears and the grid stays in its loading
            // state until a refresh.
            Utility.showToasty(ctx(), "Please connect to the internet");
        }

        viewModel.activeModules.observe(getViewLifecycleOwner(), list -> {
            // The loading view stays while the view model is not initiated. Once it is, an empty
            // list, such as a search with no match, shows the empty message.
            setRecyclerVisibility(list.isEmpty(), !viewModel.isInitiated());
            Collections.sort(list);
            adapter.update(list);
        });

        // Swipe-to-refresh reruns the full fetch.
        binding.refresh.setOnRefreshListener(this::loadModules);
    }

    @Override
    public void onResume() {
        // Registers on every resume so search queries reach this dashboard while it is visible.
        super.onResume();

        ((MainActivity) requireActivity()).setSearchListener(this);
    }

    private void loadModules(){
        // Clears the list at once, so a search made during loading finds nothing.
        viewModel.allModules = new ArrayList<>();
        binding.loading.setVisibility(View.VISIBLE);
        binding.refresh.setRefreshing(true);
        new Thread(() -> {
            // If the fragment is detached, the fetch is skipped, but the UI block still runs with
            // the emptied list.
            if (isAdded()) {
                // The network call runs off the main thread; a null result is replaced with an
                // empty list in the UI block.
                viewModel.allModules = moduleApiClient.getUnitModules(Utility.getUserEmail(requireContext()));

                // manager modules are not shown on the phone dashboard
                synchronized (viewModel) { try{
                    // Removes through the iterator so the list can be edited while it is walked.
                    // The match is a case-sensitive substring test on the code.
                    ListIterator<Module> iterator = viewModel.allModules.listIterator();
                    while (iterator.hasNext()){
                        Module next = iterator.next();
                        if(next.code.contains("manager")){
                            iterator.remove();
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                } }
            }

            runOnUiThread(() -> {
                if (viewModel.allModules != null)
                    Collections.sort(viewModel.allModules);
                else
                    viewModel.allModules = new ArrayList<>();

                // Called before the post because the observer reads isInitiated to choose between
                // the loading view and the list.
                viewModel.init();

                viewModel.activeModules.postValue(viewModel.allModules);
                // Stops the refresh spinner. The loading view made visible above is hidden by the
                // observer.
                binding.refresh.setRefreshing(false);
            });
        }).start();
    }

    /**
     * isLoading takes precedence over isEmpty, and exactly one of the three views ends up visible.
     */
    private void setRecyclerVisibility(boolean isEmpty, boolean isLoading){
        if(isLoading){
            emptyGridView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }else if (isEmpty){
            emptyGridView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }else{
            emptyGridView.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearch(String s) {
        // A null or empty query restores the full list, sorted under the view model's lock.
        if(s == null || s.isEmpty()){
            synchronized (viewModel) { Collections.sort(viewModel.allModules); }
            viewModel.activeModules.postValue(viewModel.allModules);
            return;
        }

        final ArrayList<Module> snapshot;
        // Copies under the same lock loadModules uses, so the filtering thread never walks a list
        // that is being edited.
        synchronized (viewModel) { snapshot = new ArrayList<>(viewModel.allModules); }
        new Thread(() -> {
            ArrayList<Module> modules = new ArrayList<>();

            for (Module module: snapshot) {

                // Only the module text is lowercased, not the query, so only lowercase queries can
                // match. For example, "pay" matches a module named "Payroll".
                if ((module.getAlias() != null && module.getAlias().toLowerCase().contains(s)) || (module.getName() != null && module.getName().toLowerCase().contains(s))) {
                    modules.add(module);
                    continue;
                }

                if (module.getModuleFeatures() == null || module.getModuleFeatures().isEmpty()) {
                    continue;
                }

                // Otherwise a module is kept when any feature's alias or name matches; the break
                // adds it at most once.
                for (Feature feature: module.getModuleFeatures()) {
                    if ((feature.getAlias() != null && feature.getAlias().toLowerCase().contains(s)) || (feature.getName() != null && feature.getName().toLowerCase().contains(s))) {
                        modules.add(module);
                        break;
                    }
                }
            }

            Collections.sort(modules);
            // Posted from the worker thread; postValue hands the list to the main thread for the
            // observer.
            viewModel.activeModules.postValue(modules);
        }).start();
    }

    @Override
    public int getRootLayout() {
        return R.layout.activity_main_dashboard;
    }
}
