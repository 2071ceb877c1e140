/*
 * Shows the records leaderboard as two tabs, general and speed, that swap fragments inside one
 * container view. At content init it reads the shared general data object from UserAccountManager.
 * If the stored records-table user name is empty, a join dialog must be completed first; otherwise
 * the general table fragment is added at once. A valid saved name is written back through the
 * account manager before the general fragment is added, while cancel or the back key finishes the
 * activity. The speed fragment is created on the first switch to its tab, and from then on both
 * fragments stay added and are toggled with hide and show transactions.
 */
package com.quateren.logotest.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.fragments.FastGameTableFragment;
import com.quateren.logotest.fragments.GeneralTableFragment;
import com.quateren.logotest.managers.ExceptionManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

public class RecordsTableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The selected state of these two tab views records which table is visible, and the tab
     * handler checks it to ignore clicks on the tab that is already active.
     */
    private TextView mSpeedTableTabTv, mGeneralTableTabTv;

    /**
     * Shared general data from the account manager; the save button changes its records-table user
     * name and hands it back to the manager.
     */
    private GeneralData2 mGeneral;
    private FragmentManager mFragmentManager;

    /**
     * Created once the user has a table name, and hidden or shown by the tab handler afterwards.
     */
    private GeneralTableFragment mGeneralTableFragment;
    /**
     * Stays null until the speed tab is first clicked, so the speed table is not built unless it
     * is asked for.
     */
    private FastGameTableFragment mSpeedGameTableFragment;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_records_table;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {
        mSpeedTableTabTv = findViewById(R.id.ActivityRecordsTableSpeedTableTabTv);
        mGeneralTableTabTv = findViewById(R.id.ActivityRecordsTableGeneralTableTabTv);
    }

    @Override
    protected void initActivityContent() {
        mGeneral = UserAccountManager.getInstance().getGeneral();
        mFragmentManager = getSupportFragmentManager();
        mSpeedTableTabTv.setOnClickListener(onTabClicked);
        mGeneralTableTabTv.setOnClickListener(onTabClicked);
        // The general tab starts out selected because the general fragment is the first one put
        // into the container.
        mGeneralTableTabTv.setSelected(true);
        mSpeedTableTabTv.setSelected(false);

        //check if the user joined the table
        if (mGeneral.getmRecordsTableUserName().equals(""))
            showJoinTableDialog();
        else
            addGeneralRecordsTableFragment();
    }

    /**
     * Adds the general fragment to the container view; commitAllowingStateLoss does not throw if
     * the activity state was already saved, which can happen when this runs from the dialog's save
     * callback. Any failure is reported to the exception manager as a navigation error and logged.
     */
    private void addGeneralRecordsTableFragment(){
        try {
            mGeneralTableFragment = GeneralTableFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.fragment,
                    mGeneralTableFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            getExceptionManager().handleError(ExceptionManager.errorTypes.NAVIGATION, getName(), this);
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Builds a title-less dialog with a transparent background stretched to full width, which an
     * outside touch cannot dismiss, so the user either saves a name or leaves the screen.
     */
    private void showJoinTableDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_table);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back closes the whole activity rather than just the dialog, and returning true
                // consumes the key so the dialog's own back handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        final EditText userNameEt = dialog.findViewById(R.id.DialogEnterTableEditText);
        TextView mCancelTv = dialog.findViewById(R.id.DialogEnterTableCancelTv);
        // Cancel plays the click sound and leaves the screen, since the table cannot be shown
        // without a name.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SoundManager.getInstance().playSound(R.raw.sound_letter_click);
                    finish();
                    dialog.dismiss();
                } catch (Exception e) {
                    getExceptionManager().handleError(ExceptionManager.errorTypes.NAVIGATION, getName(), RecordsTableActivity.this);
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        });
        TextView mSaveTv = dialog.findViewById(R.id.DialogEnterTableSaveTv);
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String userName = userNameEt.getText().toString();
                    // Validity is decided by MyUtils.isUsernameValid; for an invalid name nothing
                    // is stored and the dialog stays open. Errors in this handler are only logged.
                    if (MyUtils.isUsernameValid(RecordsTableActivity.this, userName)) {
                        // update general object user name + update object
                        mGeneral.setmRecordsTableUserName(userName);
                        // The name is stored on the shared object and passed to the account
                        // manager before the fragment is added, so the check at content init finds
                        // it on that object.
                        UserAccountManager.getInstance().updateGeneral(mGeneral);
                        dialog.dismiss();
                        addGeneralRecordsTableFragment();
                    }
                } catch (Exception e) {
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets a simple action bar titled with the records header on every resume.
        onActionBarStateChange(ActionBarItem.createSimpleActionBar(getString(R.string.records_table_header)));
    }

    /**
     * Tab clicks are handled by onTabClicked, not by the activity's own listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Shared listener for both tabs, dispatched by view id; each branch runs only when its tab is
     * not already selected, so repeated clicks do not stack transactions.
     */
    View.OnClickListener onTabClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                SoundManager.getInstance().playSound(R.raw.sound_letter_click);

                switch (v.getId()) {

                    case R.id.ActivityRecordsTableSpeedTableTabTv:
                        if (!mSpeedTableTabTv.isSelected()) {
                            // The newly selected tab gets its selected drawable, and the other tab
                            // falls back to a flat color.
                            mSpeedTableTabTv.setBackgroundResource(R.drawable.background_speed_table_tab_selected);
                            mGeneralTableTabTv.setBackgroundColor(getResources().getColor(R.color.orange_letters_background));
                            mSpeedTableTabTv.setSelected(true);
                            mGeneralTableTabTv.setSelected(false);

                            // First visit to the speed tab: the fragment is created and added to
                            // the same container, and the following transactions hide the general
                            // table and show this one.
                            if (mSpeedGameTableFragment == null) {
                                mSpeedGameTableFragment = FastGameTableFragment.newInstance();
                                mFragmentManager.beginTransaction().add(R.id.fragment,
                                        mSpeedGameTableFragment).commitAllowingStateLoss();
                            }

                            // switch to speed table
                            mFragmentManager.beginTransaction().hide(mGeneralTableFragment).commitAllowingStateLoss();
                            mFragmentManager.beginTransaction().show(mSpeedGameTableFragment).commitAllowingStateLoss();
                        }
                        break;
                    case R.id.ActivityRecordsTableGeneralTableTabTv:
                        if (!mGeneralTableTabTv.isSelected()) {
                            mGeneralTableTabTv.setBackgroundResource(R.drawable.background_general_table_tab_selected);
                            // The speed tab returns to its flat unselected color.
                            mSpeedTableTabTv.setBackgroundColor(getResources().getColor(R.color.orange_statistics));
                            mGeneralTableTabTv.setSelected(true);
                            mSpeedTableTabTv.setSelected(false);

                            // switch to general table
                            mFragmentManager.beginTransaction().hide(mSpeedGameTableFragment).commitAllowingStateLoss();
                            // Both fragments remain added; switching back only hides the speed
                            // table and shows the general one again.
                            mFragmentManager.beginTransaction().show(mGeneralTableFragment).commitAllowingStateLoss();
                        }
                        break;
                }
            } catch (Exception e) {
                getExceptionManager().handleError(ExceptionManager.errorTypes.NAVIGATION, getName(), RecordsTableActivity.this);
                Logger.e(Logger.TEST, e.getMessage(), e);
            }
        }
    };
}
