/*
 * Hosts four ticket screens (open, closed, unassigned and create) in one container, and switches
 * between them from a bottom navigation bar by showing and hiding fragments rather than replacing
 * them. On creation it ties the toolbar title and the bar's visibility to a shared view model. It
 * starts two background requests whose results (the client list, and the products for client "0")
 * are pushed into that same view model. It then either reuses the fragments the fragment manager
 * restored or adds all four, leaving only the open list visible. All request subscriptions sit in
 * one composite disposable that is cleared in onDestroy.
 */
package com.ralrazo.apps.androidapp.activities.tickets;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.activeandroid.Cache;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.dto.EfideskProductDTO;
import com.ralrazo.apps.androidapp.data.networking.TicketsApiClient;
import com.ralrazo.apps.androidapp.fragments.ClosedTicketFragment;
import com.ralrazo.apps.androidapp.fragments.CreateTicketFragment;
import com.ralrazo.apps.androidapp.fragments.OpenTicketsFragment;
import com.ralrazo.apps.androidapp.fragments.UnassignedTicketFragment;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.TicketSharedViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketsActivity extends BaseActivity {
    private final String TAG = TicketsActivity.class.getCanonicalName();

    private BottomNavigationView bottomNavigationView;
    private UnassignedTicketFragment unassignedTicketFragment;
    private ClosedTicketFragment closedTicketFragment;
    private OpenTicketsFragment openTicketsFragment;
    private CreateTicketFragment createTicketFragment;
    TicketsApiClient ticketsApiClient;
    Client client;

    /**
     * The fragment now visible; every tab switch hides it first and then points it at the newly
     * chosen fragment.
     */
    private Fragment currentFragment;

    TicketSharedViewModel ticketSharedViewModel;

    /**
     * Collects every request subscription so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_tickets);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_outline_white); //Sets toolbar back button to a custom drawable
        // The custom back view goes through onBackPressed, so it pops a fragment back-stack entry
        // before it ever leaves the activity.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        bottomNavigationView = findViewById(R.id.navigation);

        ticketSharedViewModel = ViewModelProviders.of(this).get(TicketSharedViewModel.class);

        ticketSharedViewModel.getTicketActivityTitle().observe(this, s -> getSupportActionBar().setTitle(s));

        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        ticketSharedViewModel.getHideBottomNavBar().observe(this,aBoolean -> {
            if(aBoolean)
                bottomNavigationView.setVisibility(View.INVISIBLE);
            else
                bottomNavigationView.setVisibility(View.VISIBLE);
        });

        ticketsApiClient = new TicketsApiClient(getBaseContext());
        client = new Client(getBaseContext());

        // Both requests write into the shared view model rather than into any fragment, so they
        // can start before the fragments below are created or restored.
        getClients();
        getProducts("0");


        Fragment restoredOpen = getSupportFragmentManager().findFragmentByTag("OPEN");
        if (restoredOpen != null) {
            // After recreation the fragment manager has already restored all four; reuse them
            // and leave only the open list visible to match the selected tab.
            openTicketsFragment = (OpenTicketsFragment) restoredOpen;
            closedTicketFragment = (ClosedTicketFragment) getSupportFragmentManager().findFragmentByTag("CLOSED");
            unassignedTicketFragment = (UnassignedTicketFragment) getSupportFragmentManager().findFragmentByTag("ASSIGNED");
            createTicketFragment = (CreateTicketFragment) getSupportFragmentManager().findFragmentByTag("CREATE");
            // This expects all four tags to have been restored, because the found fragments are
            // passed straight to hide and show.
            getSupportFragmentManager().beginTransaction().hide(closedTicketFragment).hide(unassignedTicketFragment)
                    .hide(createTicketFragment).show(openTicketsFragment).commit();
        } else {
            // On a first launch all four fragments are added to the same container in one
            // transaction; only the open list is left unhidden. These tags must match the ones
            // looked up in the restore branch above, and "ASSIGNED" is the tag for the unassigned
            // fragment.
            unassignedTicketFragment = new UnassignedTicketFragment();
            closedTicketFragment = new ClosedTicketFragment();
            openTicketsFragment = new OpenTicketsFragment();
            createTicketFragment = new CreateTicketFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.tickets_contents,closedTicketFragment,"CLOSED");
            transaction.hide(closedTicketFragment);

            transaction.add(R.id.tickets_contents,openTicketsFragment,"OPEN");
            transaction.add(R.id.tickets_contents,unassignedTicketFragment,"ASSIGNED");
            transaction.hide(unassignedTicketFragment);

            transaction.add(R.id.tickets_contents,createTicketFragment,"CREATE");
            transaction.hide(createTicketFragment);

            transaction.commit();
        }
        // Both branches start on the open list. The bar is set to the open tab before the listener
        // is attached, so this initial selection runs none of the switch logic below.
        currentFragment = openTicketsFragment;
        bottomNavigationView.setSelectedItemId(R.id.ticket_open);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Log.d("TicketActivity","Can I reach here");
                // While the listener runs, the bar still reports the previous tab, so choosing the
                // current tab again returns true without starting any transaction.
                if(bottomNavigationView.getSelectedItemId() != item.getItemId()){
                    int itemId = item.getItemId();
                    if (itemId == R.id.ticket_assigned) {
                        // For example, going from open to closed hides the open fragment in one
                        // transaction, sets currentFragment to the closed fragment, and then shows
                        // it in a second transaction.
                        hideFragment(currentFragment);
                        currentFragment = unassignedTicketFragment;
                        loadFragment(currentFragment,"CLOSED");

                        return true;
                    }
                    if (itemId == R.id.ticket_closed) {
                        hideFragment(currentFragment);
                        currentFragment = closedTicketFragment;
                        loadFragment(currentFragment,"CLOSED");
                        return true;
                    }

                    if (itemId == R.id.ticket_open) {
                        hideFragment(currentFragment);
                        currentFragment = openTicketsFragment;
                        loadFragment(currentFragment,"OPEN");
                        return true;
                    }

                    if (itemId == R.id.ticket_new) {
                        hideFragment(currentFragment);
                        currentFragment = createTicketFragment;
                        loadFragment(currentFragment,"CREATE");
                        return true;
                    }
                    // An id not handled above returns false, so the bar does not move its
                    // selection to that item.
                    return false;
                }

                return true;
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Toolbar items, including the home-as-up arrow, pop one fragment back-stack entry when
        // there is one, and otherwise run the activity's default back handling.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        }
        else{
            getSupportFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onBackPressed() {
        // With an empty back stack the activity runs the default back handling and then finishes;
        // otherwise only the top back-stack entry is popped.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            finish();
        }
        else
            getSupportFragmentManager().popBackStack();
    }

    /**
     * Shows the fragment only if it is hidden, and commits even when the transaction is empty. The
     * tag argument is not read here, so only the fragment's hidden state decides what happens.
     */
    public void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(fragment.isHidden())
            transaction.show(fragment);
        transaction.commit();

    }

    /**
     * The mirror of loadFragment: hides the fragment only if it is currently shown, and always
     * commits.
     */
    public void hideFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!fragment.isHidden())
            transaction.hide(fragment);
        transaction.commit();

    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every pending request, so no callback can write to the view model
        // after the activity is gone.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Fetches the client list in the background and delivers it on the main thread; each emitted
     * list replaces the view model's client list, and errors are only logged.
     */
    public void getClients() {
        ticketsApiClient.getClients()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<Map<String, String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered for cancellation in onDestroy, and the
                        // toast uses the application context obtained from Cache.
                        disposables.add(d);
                        Utility.showToasty(Cache.getContext(),"Getting tickets ...");
                    }

                    @Override
                    public void onNext(List<Map<String, String>> s) {
                        Gson gson = new Gson();
                        ticketSharedViewModel.setClientList(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the products for one client, sending the signed-in user's email and the given
     * client id; onCreate calls this with "0".
     */
    public void getProducts(String clientsID) {
        Map<String,String> info = new HashMap<>();
        info.put("email",Utility.getUserEmail(Cache.getContext()));
        info.put("clientId",clientsID);
        // Here subscribeOn comes before observeOn, with the same effect as in getClients: the
        // network work runs on a new thread and the results arrive on the main thread.
        ticketsApiClient.getProducts(info).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<EfideskProductDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext( List<EfideskProductDTO> o) {
                // Each emitted list replaces the products held in the shared view model.
                ticketSharedViewModel.setProducts(o);

            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only logged, so the view model keeps whatever products
                // it held before.
                Log.d(TAG, "Product error : " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
