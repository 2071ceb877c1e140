/*
 * RecyclerView adapter for the speed-game leaderboard, where each row shows a 1-based position, a
 * score and a name. The row whose udid equals this device's id is colored dark green and the rest
 * black. Rows follow the order of the list passed to the constructor, and the item count is that
 * list's size.
 */
package com.quateren.logotest.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.FastGameLBUser;
import com.quateren.logotest.utils.MyUtils;

import java.util.List;

public class FastGameLBRecyclerAdapter extends RecyclerView.Adapter<FastGameLBRecyclerAdapter.ViewHolder> {

    private List<FastGameLBUser> mUsers;
    private boolean mIsUserInTable = false;
    private Context mContext;

    public FastGameLBRecyclerAdapter(Context context, List<FastGameLBUser> users) {
        mContext = context;
        mUsers = users;
    }

    /**
     * Holds the position, name and score text views of one item_leaderboard row so binding does
     * not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPosTv;
        TextView mNameTv;
        TextView mScoreTv;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.ItemLeaderboardNameTv);
            mScoreTv = itemView.findViewById(R.id.ItemLeaderboardScoreTv);
            mPosTv = itemView.findViewById(R.id.ItemLeaderboardPosTv);
        }
    }

    @Override
    public FastGameLBRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
        return new FastGameLBRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FastGameLBRecyclerAdapter.ViewHolder holder, int position) {
        // Positions are shown 1-based: the item at index 0 is displayed as "1".
        holder.mPosTv.setText(String.valueOf(position + 1));
        holder.mScoreTv.setText(String.valueOf(mUsers.get(position).getmScore()));
        holder.mNameTv.setText(mUsers.get(position).getmName());

        // if it's user - mark the row
        if (MyUtils.getDeviceId(mContext).equals(mUsers.get(position).getmUdid())) {
            mIsUserInTable = true;
            holder.mPosTv.setTextColor(mContext.getResources().getColor(R.color.dark_green));
            holder.mScoreTv.setTextColor(mContext.getResources().getColor(R.color.dark_green));
            holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.dark_green));
        }
        else {
            // Colors are set back to black here because a recycled holder may still be green from
            // an earlier binding to this device's row.
            holder.mPosTv.setTextColor(Color.BLACK);
            holder.mScoreTv.setTextColor(Color.BLACK);
            holder.mNameTv.setTextColor(Color.BLACK);
        }
    }


    @Override
    public int getItemCount() {
        // The count is read from the list on each call, so changes to it appear once the adapter
        // is notified.
        return mUsers.size();
    }
}
