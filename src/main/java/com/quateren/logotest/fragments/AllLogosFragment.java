/*
 * Shows the logos of the level given in the arguments. loadLogos filters MyDatabase's logos into
 * mLogos, and the grid adapter binds from that list, drawing each image with Glide and the name
 * only once the logo is solved. Tapping a cell pushes a LogoFragment onto the back stack; coming
 * back rebuilds the view, and onResume reloads the list so newly solved logos show. mLogos is the
 * adapter's only data, so it must be refilled before any notify.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.database.Logo;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A level's logos in a three-column grid with their solved state. A tap opens the logo on the back
 * stack; the states are read again on every resume.
 */
public class AllLogosFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and initBundle.
     */
    private static final String LEVEL_PARAMS = "level";

    /**
     * Set in initBundle during onCreate, before onResume builds the header from it.
     */
    private int mLevel;
    private RecyclerView mRecyclerView;
    private LogosGridAdapter mAdapter;
    /**
     * Managed Logo rows from the activity's Realm, usable only while that Realm is open; the list
     * is cleared and refilled in place, so the adapter keeps reading the same list object.
     */
    private List<Logo> mLogos = new ArrayList<>();

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_all_logos;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return ActionBarItem.createSimpleActionBar(getString(R.string.stage) + " " + mLevel);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mLevel = bundle.getInt(LEVEL_PARAMS);
    }

    @Override
    protected void initFragmentView(View view) {
        mRecyclerView = view.findViewById(R.id.FragmentAllLogosRecyclerView);
    }

    @Override
    protected void initFragmentContent() {
        // The list is filled before the adapter is attached, so the first layout already has the
        // items.
        loadLogos();
        mAdapter = new LogosGridAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // mAdapter is null only if view setup failed, and then there is nothing to refresh. On
            // first show the list is loaded twice: once in initFragmentContent and once here.
            if (mAdapter != null) {
                loadLogos();
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void loadLogos() {
        mLogos.clear();
        // Filters all logos by level in memory rather than with a query, and keeps the database's
        // order.
        for (Logo logo : MyDatabase.getInstance().getAllLogos(getRealm())) {
            if (logo.getmLevel() == mLevel)
                mLogos.add(logo);
        }
    }

    private void openLogo(Logo logo) {
        try {
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);
            // replace swaps the whole R.id.fragment content and tags the new fragment with
            // LogoFragment's class name. addToBackStack lets back return to this grid, which then
            // rebuilds its view.
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, LogoFragment.newInstance(new AppLogo(logo, false)), LogoFragment.class.getName())
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static AllLogosFragment newInstance(int level) {
        Bundle args = new Bundle();
        args.putInt(LEVEL_PARAMS, level);
        AllLogosFragment fragment = new AllLogosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    static class LogoViewHolder extends RecyclerView.ViewHolder {
        ImageView mLogoIv;
        TextView mSolvedTv;
        TextView mNameTv;

        LogoViewHolder(View itemView) {
            super(itemView);
            mLogoIv = itemView.findViewById(R.id.ItemLogoGridIv);
            mSolvedTv = itemView.findViewById(R.id.ItemLogoGridSolvedTv);
            mNameTv = itemView.findViewById(R.id.ItemLogoGridNameTv);
        }
    }

    private class LogosGridAdapter extends RecyclerView.Adapter<LogoViewHolder> {

        @Override
        public LogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logo_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(LogoViewHolder holder, int position) {
            // Final so that the click listener set below opens the logo bound at this moment.
            final Logo logo = mLogos.get(position);
            try {
                // Glide errors are logged, so one bad image doesn't stop the rest of the binding.
                Glide.with(getActivity()).load(logo.getmImgUrl()).into(holder.mLogoIv);
            } catch (Exception e) {
                Logger.e(Logger.TEST, e.getMessage(), e);
            }
            // Solved cells show the mark and the name; unsolved cells hide both and blank the
            // text, because a recycled holder still shows what it showed before.
            boolean solved = logo.getmStatus() == Consts.STATUS_SOLVED;
            holder.mSolvedTv.setVisibility(solved ? View.VISIBLE : View.GONE);
            holder.mNameTv.setVisibility(solved ? View.VISIBLE : View.GONE);
            holder.mNameTv.setText(solved ? logo.getmLogoName() : "");
            holder.itemView.setOnClickListener(v -> openLogo(logo));
        }

        @Override
        public int getItemCount() {
            return mLogos.size();
        }
    }
}
