/*
 * Runs the lifecycle shared by every screen. onCreate registers the fragment with ExceptionManager
 * by class name and passes the arguments to initBundle. onCreateView inflates the layout and calls
 * initFragmentView, then initFragmentContent, and onResume hands getActionBarItem to the
 * BaseActivity. onDestroy removes the registration, and setup failures in onCreate and
 * onCreateView are logged and reported as terminal errors.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.managers.ExceptionManager;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import io.realm.Realm;

/**
 * Base for the app's screens shown in an activity's R.id.fragment. Subclasses supply the layout,
 * the view lookups, the content and the header; this class reads the arguments, registers the
 * fragment with the exception manager and hands the header to the activity on each resume.
 */
public abstract class BaseFragment extends Fragment implements ExceptionManager.ExceptionManagerHolder {

    /**
     * Layout resource that onCreateView inflates.
     */
    protected abstract int getFragmentLayout();

    /**
     * The header to show while this fragment is resumed; null hides it.
     */
    protected abstract ActionBarItem getActionBarItem();

    /**
     * Finds the views; runs before initFragmentContent on every onCreateView.
     */
    protected abstract void initFragmentView(View view);

    /**
     * Fills the views. It runs again each time the view is recreated, so it must not assume it is
     * running for the first time.
     */
    protected abstract void initFragmentContent();

    /**
     * Receives the arguments, never null.
     */
    protected void initBundle(Bundle bundle) {
    }

    /**
     * @return true if the fragment handled the back press itself
     */
    public boolean isFragmentHandleBackPress() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered under the full class name, the same key onDestroy removes.
            getExceptionManager().addFragmentToList(getName(), ExceptionManager.viewErrorType.NAVIGATION);
            initBundle(MyUtils.getNonNullBundle(getArguments()));
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
            getExceptionManager().handleError(ExceptionManager.errorTypes.TERMINAL, getName(), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any exception during setup is reported to the exception manager instead of propagating.
        // The content is set up each time the view is made, e.g. on return from the back stack.
        try {
            view = inflater.inflate(getFragmentLayout(), container, false);
            Logger.d(Logger.TEST, getSimpleName(), "onCreateView");
            initFragmentView(view);
            initFragmentContent();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
            getExceptionManager().handleError(ExceptionManager.errorTypes.TERMINAL, getName(), getActivity());
        }
        // Null if inflation failed; the fragment then has no view.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume sets the header again, so going back restores this screen's header over
            // the one the previous screen set.
            getBaseActivity().onActionBarStateChange(getActionBarItem());
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getExceptionManager().removeFragmentFromList(getName(), ExceptionManager.viewErrorType.NAVIGATION);
    }

    public BaseActivity getBaseActivity() {
        // Null while detached; the cast requires every host to be a BaseActivity.
        return (BaseActivity) getActivity();
    }

    /**
     * The activity's Realm; null when the fragment is not attached.
     */
    public Realm getRealm() {
        return getBaseActivity() != null ? getBaseActivity().getRealm() : null;
    }

    @Override
    public ExceptionManager getExceptionManager() {
        return ExceptionManager.getInstance();
    }

    public String getName() {
        // The full class name, used as the key with ExceptionManager.
        return this.getClass().getName();
    }

    public String getSimpleName() {
        return this.getClass().getSimpleName();
    }

    /**
     * True while the host activity is between onStart and onStop.
     */
    public boolean isActivityRunning() {
        return getBaseActivity() != null && getBaseActivity().ismIsActivityRunning();
    }
}
