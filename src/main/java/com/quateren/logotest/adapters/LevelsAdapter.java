/*
 * Renders the levels list from ILevel items whose getType picks both the row layout and the
 * binding. Open levels show solved counts and a percent, locked levels how many more logos open
 * them, the fast game its record or its lock count, and soon levels a label. Each bind builds at
 * most one click listener and sets it last, so a row kind without one clears any listener left on
 * a recycled view. update swaps the whole list and redraws it.
 */
package com.quateren.logotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.interfaces.ILevel;
import com.quateren.logotest.type_obj.FastGameLock;
import com.quateren.logotest.type_obj.FastGameOpen;
import com.quateren.logotest.type_obj.LockLevel;
import com.quateren.logotest.type_obj.OpenLevel;
import com.quateren.logotest.type_obj.SoonLevel;

import java.util.ArrayList;

/**
 * Levels list rows, one layout per ILevel type. Clicks go to the LevelsListener; "soon" rows do
 * nothing.
 */
public class LevelsAdapter extends RecyclerView.Adapter<LevelsAdapter.ViewHolder> {

    public interface LevelsListener {
        void onOpenLevelClicked(int levelId);

        void onLockLevelClick(LockLevel level);

        void onOpenFastGameClicked();

        void onLockFastGameClicked();
    }

    private LevelsListener mListener;
    /**
     * Kept by reference; update replaces it with another list rather than editing this one.
     */
    private ArrayList<ILevel> mData;

    public LevelsAdapter(LevelsListener listener, ArrayList<ILevel> data) {
        mListener = listener;
        mData = data;
    }

    public void update(ArrayList<ILevel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mInfoTv;
        TextView mPercentTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.ItemLevelTitleTv);
            mInfoTv = itemView.findViewById(R.id.ItemLevelInfoTv);
            mPercentTv = itemView.findViewById(R.id.ItemLevelPercentTv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so onCreateViewHolder receives the same
        // constant.
        return mData.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case ILevel.TYPE_OPEN_LEVEL:
                layout = R.layout.item_level_open;
                break;
            case ILevel.TYPE_LOCK_LEVEL:
                layout = R.layout.item_level_lock;
                break;
            case ILevel.TYPE_FAST_GAME_OPEN:
                layout = R.layout.item_fast_game_open;
                break;
            case ILevel.TYPE_FAST_GAME_LOCK:
                layout = R.layout.item_fast_game_lock;
                break;
            // TYPE_SOON_LEVEL and any unknown type use the soon layout.
            default:
                layout = R.layout.item_level_soon;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ILevel item = mData.get(position);
        // Title prefix; if the string reads "Stage", level 3 is titled "Stage 3".
        String stage = context.getString(R.string.stage) + " ";
        // Stays null for soon rows, so the final setOnClickListener removes any listener a
        // recycled holder carried.
        View.OnClickListener clickListener = null;
        switch (item.getType()) {
            case ILevel.TYPE_OPEN_LEVEL:
                final OpenLevel openLevel = (OpenLevel) item;
                holder.mTitleTv.setText(stage + openLevel.getLevelNum());
                // Solved over total, for example 7/20.
                holder.mInfoTv.setText(openLevel.getLogosSolved() + "/" + openLevel.getLogosCount());
                // A level without logos gives NaN, which the cast turns into 0.
                holder.mPercentTv.setText((int) openLevel.getCompletionPercent() + context.getString(R.string.percent));
                clickListener = v -> mListener.onOpenLevelClicked(openLevel.getLevelNum());
                break;
            case ILevel.TYPE_LOCK_LEVEL:
                final LockLevel lockLevel = (LockLevel) item;
                holder.mTitleTv.setText(stage + lockLevel.getLevelNum());
                // The count both selects the plural form and fills its placeholder; in English, 1
                // takes the singular and 5 the plural.
                holder.mInfoTv.setText(context.getResources().getQuantityString(R.plurals.levels_logos_left, lockLevel.getLogosToOpenLevel(), lockLevel.getLogosToOpenLevel()));
                clickListener = v -> mListener.onLockLevelClick(lockLevel);
                break;
            case ILevel.TYPE_FAST_GAME_OPEN:
                holder.mTitleTv.setText(R.string.game_fast_game);
                // The record follows the "my record" string and a single space.
                holder.mInfoTv.setText(context.getString(R.string.my_record) + " " + ((FastGameOpen) item).getRecord());
                clickListener = v -> mListener.onOpenFastGameClicked();
                break;
            case ILevel.TYPE_FAST_GAME_LOCK:
                // Uses the same plural resource as locked levels, read once into left for both
                // arguments.
                int left = ((FastGameLock) item).getLogosToOpenLevel();
                holder.mTitleTv.setText(R.string.game_fast_game);
                holder.mInfoTv.setText(context.getResources().getQuantityString(R.plurals.levels_logos_left, left, left));
                clickListener = v -> mListener.onLockFastGameClicked();
                break;
            case ILevel.TYPE_SOON_LEVEL:
                holder.mTitleTv.setText(stage + ((SoonLevel) item).getLevelNum());
                holder.mInfoTv.setText(R.string.levels_soon);
                break;
        }
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
