/*
 * Binds the speed game records table on the shared base class. Rank and highlight come from
 * bindRank, the name and score are filled here, and rows are matched to this device by
 * FastGameLBUser's udid. The constructor reports at once whether the player appears.
 */
package com.quateren.logotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.FastGameLBUser;

import java.util.ArrayList;

/**
 * Speed game records table: name and score. The listener learns at once whether the player is
 * listed.
 */
public class SpeedGameTableRecyclerAdapter extends BaseTableRecyclerAdapter<FastGameLBUser, SpeedGameTableRecyclerAdapter.ViewHolder> {

    public SpeedGameTableRecyclerAdapter(Context context, ArrayList<FastGameLBUser> users, UserInTableListener listener) {
        super(context, users);
        // Evaluated once over the list as it is now; later changes to the list are never reported
        // to the listener.
        listener.onUserInTable(isPlayerInTable());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPosTv;
        TextView mNameTv;
        TextView mScoreTv;

        ViewHolder(View itemView) {
            super(itemView);
            mPosTv = itemView.findViewById(R.id.ItemLeaderboardPosTv);
            mNameTv = itemView.findViewById(R.id.ItemLeaderboardNameTv);
            mScoreTv = itemView.findViewById(R.id.ItemLeaderboardScoreTv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FastGameLBUser user = mUsers.get(position);
        bindRank(holder, holder.mPosTv, position);
        holder.mNameTv.setText(user.getmName());
        // The long score is shown as plain decimal digits, with no grouping.
        holder.mScoreTv.setText(String.valueOf(user.getmScore()));
    }

    @Override
    String getDeviceId(FastGameLBUser user) {
        return user.getmUdid();
    }

    /**
     * Separate from the listener in RecordsTableRecyclerAdapter and named differently, so one
     * class can implement both.
     */
    public interface UserInTableListener {
        void onUserInTable(boolean isUserInTable);
    }
}
