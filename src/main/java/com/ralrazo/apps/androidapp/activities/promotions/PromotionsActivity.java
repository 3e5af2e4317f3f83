/*
 * Lists promotion titles and, on a tap, opens the client picker set up to submit the chosen
 * promotion. The ViewModel outlives a recreated activity, so promotions are loaded once by a
 * background task and later instances just rebind its items. The static current field lets the
 * task hand its result to whichever instance is alive when it finishes.
 */
package com.ralrazo.apps.androidapp.activities.promotions;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.OptionClientsActivity;
import com.ralrazo.apps.androidapp.PromotionView;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.core.BaseActivity;

import java.util.HashMap;

public class PromotionsActivity extends BaseActivity {
    ListView promotinsListView;
    PromotionsActivityViewModel viewModel;
    /**
     * The live instance; set in onCreate and cleared in onDestroy only if it still points to this
     * one.
     */
    private static PromotionsActivity current;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        viewModel = ViewModelProviders.of(this).get(PromotionsActivityViewModel.class);
        promotinsListView = findViewById(R.id.promotionslist);
        promotinsListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(PromotionsActivity.this, OptionClientsActivity.class);
            // The task mode is a static field on OptionClientsActivity, so it is set before that
            // activity starts.
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitPromotion;
            // position indexes promotions directly, which lines up because items is built from
            // promotions in the same order.
            intent.putExtra("PromotionId", viewModel.promotions.get(position).id);

            startActivity(intent);
        });

        current = this;
        // A ViewModel already loaded by an earlier instance is rebound at once; otherwise it is
        // initialised and the worker fills it.
        if(viewModel.isInitiated()){
            loadAdapter();
        }
        else{
            viewModel.init();
            new PromotionsWorker().execute();
        }


    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void loadAdapter(){
        SimpleAdapter simpleAdapter = new SimpleAdapter(PromotionsActivity.this,
                viewModel.items,
                R.layout.promotions_list_item_view,
                new String[] {"promo_title"},
                new int[] {R.id.promotion_title});

        promotinsListView.setAdapter(simpleAdapter);
    }

    private class PromotionsWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            SalesRep appRepo = new SalesRep(PromotionsActivity.this);

            viewModel.promotions = appRepo.getPromotions();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty result leaves items and the list untouched.
            if (viewModel.promotions.isEmpty())
            {
                return;
            }
            viewModel.items.clear();
            HashMap<String, String> map;
            for(PromotionView view : viewModel.promotions){
                map = new HashMap<String, String>();
                // "promo_title" is the key loadAdapter maps to the title view.
                map.put("promo_title", view.title);
                viewModel.items.add(map);
            }
            // Goes through current rather than the enclosing instance, so a recreated activity
            // gets the list and a destroyed one is skipped.
            if (current != null) {
                current.loadAdapter();
            }


        }
    }
}
