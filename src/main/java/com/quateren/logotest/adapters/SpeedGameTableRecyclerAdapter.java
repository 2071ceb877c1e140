package com.quateren.logotest.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.FastGameLBUser;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;

/**
 * Speed game records table in list order (rank 1 at index 0): name and score. The player's own
 * row is highlighted, and the listener learns at once whether the player is listed.
 */
public class SpeedGameTableRecyclerAdapter extends RecyclerView.Adapter<SpeedGameTableRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<FastGameLBUser> mUsers;
    private String mDeviceId;

    public SpeedGameTableRecyclerAdapter(Context context, ArrayList<FastGameLBUser> users, UserInTableListener listener) {
        mContext = context;
        mUsers = users;
        mDeviceId = MyUtils.getDeviceId(context);
        boolean isInTable = false;
        for (FastGameLBUser user : users) {
            if (isPlayer(user.getmUdid())) {
                isInTable = true;
                break;
            }
        }
        listener.onUserInTable(isInTable);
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
        holder.mPosTv.setText(String.valueOf(position + 1));
        holder.mNameTv.setText(user.getmName());
        holder.mScoreTv.setText(String.valueOf(user.getmScore()));
        holder.itemView.setBackgroundColor(isPlayer(user.getmUdid())
                ? ContextCompat.getColor(mContext, R.color.records_table_own_row_color) : Color.TRANSPARENT);
    }

    private boolean isPlayer(String deviceId) {
        return deviceId != null && deviceId.equals(mDeviceId);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public interface UserInTableListener {
        void onUserInTable(boolean isUserInTable);
    }
}
