/*
 * Lists resources from ResourcesRepository in a RecyclerView with swipe-to-refresh, search,
 * delete-all and open-on-tap. Every load goes through fetchResources, which starts the refresh
 * spinner and passes a callback, a force-update flag and an optional query to the repository;
 * swipe and the refresh menu item force an update, while the first load and searches don't.
 * Callback methods switch to the UI thread before touching views, and each way a load can end,
 * including download success or failure, turns the spinner off. Tapping a resource opens the local
 * file of its active version in another app through a FileProvider content URI.
 */
package com.ralrazo.apps.androidapp.activities.resources;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.ResourcesAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ResourceEntity;
import com.ralrazo.apps.androidapp.repositories.ResourcesRepository;
import com.ralrazo.apps.androidapp.repositories.SurveysRepository;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourcesActivity extends BaseActivity implements ResourcesAdapter.ResourcesListener {
    ResourcesAdapter mResourcesAdapter;
    ResourcesRepository mResourcesRepository;
    SwipeRefreshLayout mResourcesRefresh;
    /**
     * Shown only after a failed fetch; any later list update without the error flag hides it
     * again.
     */
    LinearLayout mErrorView;
    RecyclerView mResourcesList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        FrameLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init();

    }

    private void init() {
        setTitle("Resources");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mResourcesRepository = new ResourcesRepository(this);
        // Starts empty; the fetch at the end of init fills it.
        mResourcesAdapter = new ResourcesAdapter(this, new ArrayList<>(), this);

        mErrorView = findViewById(R.id.error_view);
        mResourcesList = findViewById(R.id.resources_list);
        mResourcesRefresh = findViewById(R.id.resources_refresh);

        mResourcesList.setLayoutManager(new LinearLayoutManager(this));
        mResourcesList.setAdapter(mResourcesAdapter);
        mResourcesList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mResourcesRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh asks the repository for a forced update.
                fetchResources(true);
            }
        });
        fetchResources(false);
    }

    /**
     * Defaults to no forced update and no query.
     */
    private void fetchResources() {
        fetchResources(false, null);
    }

    private void fetchResources(boolean forceUpdate) {
        fetchResources(forceUpdate, null);

    }

    /**
     * A null searchQuery means no filter. The spinner started here is stopped by updateList or
     * hideSwipeRefresh from the callback.
     */
    private void fetchResources(boolean forceUpdate, String searchQuery) {
        mResourcesRefresh.setRefreshing(true);

        mResourcesRepository.getResources(new ResourcesRepository.GetResourcesCallback() {
            @Override
            public void onSuccess(List<ResourceEntity> resources) {
                updateList(resources);

            }

            @Override
            public void onError(Exception ex) {
                // On failure the list is emptied and the error view shown.
                updateList(new ArrayList<>(), true);
            }

            @Override
            public void onDownloaded(ResourceEntity resource) {
                // Calls the callback base class first, then stops the spinner on the UI thread.
                super.onDownloaded(resource);

                ResourcesActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideSwipeRefresh();

                    }
                });
            }

            @Override
            public void onDownloadError(Exception ex, ResourceEntity resource) {
                super.onDownloadError(ex, resource);

                ResourcesActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideSwipeRefresh();
                    }
                });

            }
        }, forceUpdate, searchQuery);
    }

    /**
     * Posts the update with the error flag off, then a separate task that stops the spinner.
     */
    private void updateList(final List<ResourceEntity> resources) {
        updateList(resources, false);
        hideSwipeRefresh();
    }

    private void updateList(final List<ResourceEntity> resources, final boolean error) {
        // Repository callbacks end up here, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mResourcesRefresh.setRefreshing(false);
                mResourcesAdapter.updateItems(resources);
                if (error) {
                    mErrorView.setVisibility(View.VISIBLE);
                } else {
                    mErrorView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideSwipeRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResourcesRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // The refresh item forces an update, the same as a swipe.
        if (item.getItemId() == R.id.action_refresh) {
            fetchResources(true);
            return true;
        }
        if (item.getItemId() == R.id.action_delete) {
            deleteResources();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void deleteResources() {
        // Deletion reports through SurveysRepository's callback type. Success and failure both
        // empty the shown list; only the toast differs.
        mResourcesRepository.deleteAllResources(new SurveysRepository.DeleteOfflineSurveysCallback() {
            @Override
            public void onSuccess() {
                ResourcesActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toasty.success(ResourcesActivity.this, "Deleted", Toasty.LENGTH_LONG).show();
                        updateList(new ArrayList<>());
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                ResourcesActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toasty.error(ResourcesActivity.this, "Delete failed", Toasty.LENGTH_LONG).show();
                        updateList(new ArrayList<>());
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_resources, menu);

        // The SearchView comes from the menu item's action view; if the item or view is missing,
        // the menu still shows with no search.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = null;

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Binds the view to this activity's searchable configuration from SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Empty text becomes a null query, which loads the unfiltered list.
                    if (query.isEmpty()) {
                        fetchResources(false, null);
                    } else {
                        fetchResources(false, query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each text change refetches without forcing an update, so typing makes one
                    // repository call per keystroke.
                    if (newText.isEmpty()) {
                        fetchResources(false, null);
                    } else {
                        fetchResources(false, newText);
                    }
                    return true;
                }
            });
        }

        return true;

    }

    @Override
    public void onClick(ResourceEntity resource) {
        // A resource without an active version does nothing on tap.
        if (resource.getActiveResourceVersion() != null) {
            String activeVersionPath = resource.getActiveResourceVersion().getLocalPath();
            // A content URI from FileProvider is passed instead of a file path, and the read-grant
            // flag lets the receiving viewer open it.
            Uri path = FileProvider.getUriForFile(this, "com.upturnark.apps.androidapp.provider", new File(activeVersionPath));
            Intent intent = new Intent(Intent.ACTION_VIEW, path);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(ResourceEntity resource) {
        // Returning false leaves the long press unhandled.
        return false;
    }
}
