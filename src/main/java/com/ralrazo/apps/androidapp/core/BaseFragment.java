/*
 * Base for fragments that bind a data-binding layout to a view model supplied by the subclass.
 * onCreateView inflates getRootLayout, ties the binding to the view lifecycle and gets the view
 * model. When the host is MainActivity it also turns on the back arrow, registers this fragment as
 * the back listener and resets the title. The other helpers pass work to the host activity or to
 * Utility: toasts, the network banner, the keyboard and the progress dialog.
 */
package com.ralrazo.apps.androidapp.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.interfaces.OnBackPressedListener;
import com.ralrazo.apps.androidapp.util.Utility;

public abstract class BaseFragment<ViewModelInstance extends BaseViewModel,
        BindingInstance extends ViewDataBinding> extends Fragment implements OnBackPressedListener {
    public ViewModelInstance viewModel;
    public BindingInstance binding;
    public RalrazoApplication appContext;
    /**
     * Created when the fragment object is built, so posted actions run on the looper of the thread
     * that built it.
     */
    public Handler handler = new Handler();

    public abstract int getRootLayout();

    public abstract ViewModelInstance getViewModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is only set here, so findViewById and anything else that uses binding fail
        // before onCreateView runs.
        binding = DataBindingUtil.inflate(inflater, getRootLayout(), container, false);
        // Using the view lifecycle instead of the fragment's stops binding updates once the view
        // is destroyed, even while the fragment itself is kept.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        appContext = (RalrazoApplication) requireActivity().getApplication();
        viewModel = getViewModel();
        showBackArrow(true);
        return binding.getRoot();
    }

    /**
     * Each call also sets the activity title back to the app name, so a fragment that wants its
     * own title must call setTitle after this.
     */
    public void showBackArrow(Boolean show) {
        //show back arrow on activity, check if activity is MainActivity
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).setShowBackArrow(show);
            ((MainActivity) requireActivity()).setOnBackPressedListener(this);
            ((MainActivity) requireActivity()).setTitle(getTitle());
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private String getTitle() {
        return requireContext().getResources().getString(R.string.app_name);
    }

    public void setTitle(String title) {
        //set the title on the activity, check if activity is MainActivity
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).setTitle(title);
        }
    }

    public Context ctx() {
        return requireContext();
    }

    /**
     * Searches only inside this fragment's bound layout, not the whole activity.
     */
    public <T extends View> T findViewById(int id) {
        return binding.getRoot().findViewById(id);
    }

    public ProgressDialog pDialog;

    public void showLoadingDialog(String message) {
        if (pDialog == null)
            pDialog = new ProgressDialog(getContext());

        // Dismissed before every show, so a dialog already on screen is shown again with the new
        // message.
        pDialog.dismiss();

        Utility.showProgressDialog(message, pDialog);
    }

    public void hideLoadingDialog() {
        Utility.hideProgressDialog(pDialog);
    }


    public void startBaseActivity(Class<?> in) {
        Intent intent = new Intent(requireContext(), in);
        startActivity(intent);
    }

    /**
     * Returns the child manager, so code written for an activity's fragment manager places
     * fragments inside this fragment.
     */
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    public void hideKeyboard() {
        // Only when a view has focus:
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * Posts the action through the fragment's Handler
     *
     * @param action code to execute
     */
    public void runOnUiThread(Runnable action) {
        handler.post(action);
    }


    public void toast(String m) {
        Utility.showToasty(requireContext(), m);
    }


    /**
     * On MainActivity the banner is shown, and a toast is posted through handler for any host,
     * with isAdded checked when it runs. requireActivity throws IllegalStateException when the
     * fragment is not attached; that is caught and only printed.
     */
    public void showNetworkError(final String m) {
        try {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).showNetworkError(m);
            }

            runOnUiThread(() -> {
                // The fragment may be detached by the time the posted toast runs.
                if (isAdded()) Utility.showToasty(requireActivity(), m);
            });

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void hideNetworkError() {
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).hideNetworkError();
        }
    }

    /**
     * Does nothing by default.
     */
    public void onSearch(String s) {

    }
}
