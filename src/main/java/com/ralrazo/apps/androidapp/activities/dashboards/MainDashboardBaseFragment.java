/*
 * Reads the stored "role" preference when the view is created and builds a view pager of dashboard
 * pages from it. A manager gets two titled tabs, a phone dashboard and a web portal. Any other
 * role gets a single untitled dashboard page, and the tab strip is shrunk to a sliver. onResume
 * repeats the same role check from the saved field and rebuilds the adapter, so onViewCreated must
 * run first.
 */
package com.ralrazo.apps.androidapp.activities.dashboards;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.MainActivityViewModel;
import com.ralrazo.apps.androidapp.adapters.ViewPagerAdapter;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentMainDashboardBaseBinding;
import com.ralrazo.apps.androidapp.fragments.ManagerWebFragment;

public class MainDashboardBaseFragment
    extends BaseFragment<MainActivityViewModel, FragmentMainDashboardBaseBinding> {
  private static final String TAG = "MainDashBoardBase";
  ViewPagerAdapter mViewPagerAdapter;
  Context mContext;
  private SharedPreferences mSharedPreferences;

  /**
   * Role loaded from preferences in onViewCreated. It is empty when no role is stored, which sends
   * the fragment down the non-manager path.
   */
  private String mPrefRole;

  private MainActivityViewModel mViewModel;

  @Override
  public MainActivityViewModel getViewModel() {
    // Assumes the host is MainActivity; any other host makes this cast throw ClassCastException.
    return ((MainActivity) this.requireActivity()).viewModel;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // setting main activity view model
    mViewModel =
        ViewModelProviders.of(this.requireActivity()).get(MainActivityViewModel.class);
    mSharedPreferences =
        getActivity()
            .getSharedPreferences(getString(R.string.s_preferences), Context.MODE_PRIVATE);
    mPrefRole = mSharedPreferences.getString("role", "");
    binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    try {
      Log.d(TAG, "prefRole " + mPrefRole);
      // Only the exact value ROLE_MANAGER gets the two-tab layout; any other value, including the
      // empty default, goes to initOther.
      if (mPrefRole.equals("ROLE_MANAGER")) initManager();
      else initOther();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one page with an empty title. The tab strip stays wired to the pager, but its height is
   * cut to 10 pixels so it barely shows.
   */
  private void initOther() {
    // Uses the child fragment manager so the pages are owned by this fragment rather than the
    // activity.
    mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
    mViewPagerAdapter.addFragment(new MainDashboardFragment(), "");
    binding.vpManager.setAdapter(mViewPagerAdapter);
    binding.tblManagerTab.setupWithViewPager(binding.vpManager);

    ViewGroup.LayoutParams tblManagerTabLayoutParam = binding.tblManagerTab.getLayoutParams();
    tblManagerTabLayoutParam.height = 10;
    binding.tblManagerTab.setLayoutParams(tblManagerTabLayoutParam);

    binding.tblManagerTab.setSelectedTabIndicator(R.color.plainWhite);
  }

  /**
   * Pages are added in tab order, so the phone dashboard is the first tab and the web portal the
   * second.
   */
  public void initManager() {
    mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
    mViewPagerAdapter.addFragment(new MainDashboardFragment(), "Phone");
    mViewPagerAdapter.addFragment(new ManagerWebFragment(), "Web Portal");

    binding.vpManager.setAdapter(mViewPagerAdapter);
    binding.tblManagerTab.setupWithViewPager(binding.vpManager);
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      binding.vpManager.setBackgroundColor(getResources().getColor(R.color.colorBackground));
      // Builds a new adapter on every resume, using the role read in onViewCreated; a null role
      // here would be caught below.
      if (mPrefRole.equals("ROLE_MANAGER")) initManager();
      else initOther();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getRootLayout() {
    return R.layout.fragment_main_dashboard_base;
  }
}
