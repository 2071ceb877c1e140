/*
 * Shows the player's logo totals, play time and completion percentage. initFragmentContent first
 * calls getDataFromDatabase. That call reads the three logo counts from the database through the
 * base fragment's Realm and the play time from the user account's general data, and stores them in
 * fields. The method then writes those fields into the text views bound in initFragmentView.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.MyUtils;

public class StatisticsFragment extends BaseFragment {

    private TextView mLogosCountTv, mSolvedLogosCountTv, mUnSolvedLogosCountTv,
            mGameTimeTv, mProgressPercentTv;
    private GeneralData2 mGeneral;
    /**
     * Filled by getDataFromDatabase and read only after it runs.
     */
    private int mLogosCount, mSolvedLogos, mUnSolvedLogos;
    private long mGameTime;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return ActionBarItem.createSimpleActionBar(getString(R.string.statistics));
    }

    @Override
    protected void initFragmentView(View v) {
        mLogosCountTv = v.findViewById(R.id.FragmentStatisticsLogosCountTv);
        mSolvedLogosCountTv = v.findViewById(R.id.FragmentStatisticsSolvedLogosCountTv);
        mUnSolvedLogosCountTv = v.findViewById(R.id.FragmentStatisticsUnSolvedLogosCountTv);
        mGameTimeTv = v.findViewById(R.id.FragmentStatisticsGameTimeTv);
        mProgressPercentTv = v.findViewById(R.id.FragmentStatisticsProgressPercentTv);
    }

    @Override
    protected void initFragmentContent() {
        // Must come first, as the lines below read the fields it fills.
        getDataFromDatabase();
        mLogosCountTv.setText(String.valueOf(mLogosCount));
        mSolvedLogosCountTv.setText(String.valueOf(mSolvedLogos));
        mUnSolvedLogosCountTv.setText(String.valueOf(mUnSolvedLogos));
        mGameTimeTv.setText(MyUtils.getGameTimeFormatted(getActivity(), mGameTime));
        // Multiplying before dividing keeps integer precision, and the result is truncated: 37
        // solved of 120 gives 3700 / 120 = 30, shown as 30 followed by the percent string.
        String progress = mSolvedLogos * 100 / mLogosCount + getString(R.string.percent);
        mProgressPercentTv.setText(progress);
    }

    private void getDataFromDatabase() {
        mLogosCount = MyDatabase.getInstance().getTotalLogosCount(getRealm());
        mSolvedLogos = MyDatabase.getInstance().getTotalSolvedLogosCount(getRealm());
        mUnSolvedLogos = MyDatabase.getInstance().getTotalUnSolvedLogosCount(getRealm());

        // Play time comes from the account manager rather than from the logo database.
        mGeneral = UserAccountManager.getInstance().getGeneral();
        mGameTime = mGeneral.getmGameTime();

    }

    public static StatisticsFragment newInstance() {
        Bundle args = new Bundle();
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
