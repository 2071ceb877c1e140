/*
 * Routes errors raised by screens to one of four reactions: a termination dialog followed by
 * process exit, a navigate-out dialog followed by a back press, a network error dialog, or an
 * immediate exit. Screens register their class names in one of four lists (activity or fragment,
 * navigation or terminal) through the add and remove methods. handleError consults those lists
 * only for TERMINAL errors; the other error types react the same way for any view. The lists live
 * on one lazily created instance, so registrations made by one caller are visible to every later
 * caller of getInstance.
 */
package com.quateren.logotest.managers;

import androidx.fragment.app.FragmentActivity;

import com.quateren.logotest.interfaces.IOnAppTerminationErrorOccurredDialogListener;
import com.quateren.logotest.interfaces.IOnNavigateOutErrorOccurredDialogListener;
import com.quateren.logotest.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ExceptionManager {

    private static ExceptionManager instance;

    private List<String> appTerminatingFragments;
    private List<String> navigationFragments;
    private List<String> appTerminatingActivities;
    private List<String> navigationActivities;


    public enum errorTypes {
        TERMINAL, NETWORK, NAVIGATION, TERMINATION
    }

    public enum viewErrorType {
        NAVIGATION, TERMINAL
    }

    private ExceptionManager() {
        appTerminatingFragments = new ArrayList<>();
        navigationFragments = new ArrayList<>();
        appTerminatingActivities = new ArrayList<>();
        navigationActivities = new ArrayList<>();
    }

    public static ExceptionManager getInstance(){
        if (instance == null)
            instance = new ExceptionManager();
        return instance;
    }



    /**
     * The five checks are independent ifs, so a TERMINAL error for a name registered in both a
     * terminating and a navigation list shows both dialogs, and a TERMINAL error for an
     * unregistered name does nothing. errorType must not be null because equals is called on it.
     */
    public void handleError(errorTypes errorType, String viewName, FragmentActivity activity){
        if (errorType.equals(errorTypes.TERMINAL) && isApplicationTermination(viewName))
            alertAndTerminate(activity);
        if (errorType.equals(errorTypes.TERMINAL) && isNavigateTermination(viewName))
            alertAndNavigateOut(activity);
        if (errorType.equals(errorTypes.NETWORK))
            DialogUtils.showNetworkErrorOccurredDialog(activity);
        if (errorType.equals(errorTypes.NAVIGATION))
            alertAndNavigateOut(activity);
        if (errorType.equals(errorTypes.TERMINATION))
            terminateApp();
    }

    private void alertAndTerminate(FragmentActivity activity){
        // The process only exits when the dialog calls back onTermination; showing the dialog
        // alone does not stop the app.
        DialogUtils.showAppTerminationDialog(activity, new IOnAppTerminationErrorOccurredDialogListener() {
            @Override
            public void onTermination() {
                terminateApp();
            }
        });
    }

    private void alertAndNavigateOut(FragmentActivity activity){
        DialogUtils.showNavigateOutDialog(activity, new IOnNavigateOutErrorOccurredDialogListener() {
            @Override
            public void onNavigateOut() {
                // Leaving through the back press returns the user to the previous screen instead
                // of ending the app.
                activity.onBackPressed();
            }
        });
    }

    private void terminateApp(){
        // Ends the whole process with status 0, not just the current activity.
        System.exit(0);
    }


    private boolean isNavigateTermination(String viewName){
        return navigationFragments.contains(viewName) || navigationActivities.contains(viewName);
    }

    private boolean isApplicationTermination(String viewName){
        return appTerminatingFragments.contains(viewName) || appTerminatingActivities.contains(viewName);
    }

    /**
     * NAVIGATION selects the navigation list; any other value, TERMINAL or null, selects the
     * terminating list. The lists accept duplicates, so a name added twice stays registered until
     * it is removed twice.
     */
    public void addActivityToList(String activityClassName, viewErrorType errorType){
        if (errorType == viewErrorType.NAVIGATION)
            navigationActivities.add(activityClassName);
        else
            appTerminatingActivities.add(activityClassName);
    }

    /**
     * ArrayList.remove drops only the first matching name, and removing a name that was never
     * added does nothing.
     */
    public void removeActivityFromList(String activityClassName, viewErrorType errorType){
        if (errorType == viewErrorType.NAVIGATION)
            navigationActivities.remove(activityClassName);
        else
            appTerminatingActivities.remove(activityClassName);
    }

    public void addFragmentToList(String fragmentClassName, viewErrorType errorType){
        if (errorType == viewErrorType.NAVIGATION)
            navigationFragments.add(fragmentClassName);
        else
            appTerminatingFragments.add(fragmentClassName);
    }

    public void removeFragmentFromList(String fragmentClassName, viewErrorType errorType){
        if (errorType == viewErrorType.NAVIGATION)
            navigationFragments.remove(fragmentClassName);
        else
            appTerminatingFragments.remove(fragmentClassName);
    }

    /**
     * Lets a component hand out the manager through getExceptionManager.
     */
    public interface ExceptionManagerHolder{
        ExceptionManager getExceptionManager();
    }
}
