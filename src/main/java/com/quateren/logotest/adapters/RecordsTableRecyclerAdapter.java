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
import com.quateren.logotest.data_obj.AppUser;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;

/**
 * General records table in list order (rank 1 at index 0): name, solved logos and play time. The
 * player's own row is highlighted, and the listener learns at once whether the player is listed.
 */
public class RecordsTableRecyclerAdapter extends RecyclerView.Adapter<RecordsTableRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<AppUser> mUsers;
    private String mDeviceId;

    public RecordsTableRecyclerAdapter(Context context, ArrayList<AppUser> users, UserInTableListener listener) {
        mContext = context;
        mUsers = users;
        mDeviceId = MyUtils.getDeviceId(context);
        boolean isInTable = false;
        for (AppUser user : users) {
            if (isPlayer(user.getmDeviceId())) {
                isInTable = true;
                break;
            }
        }
        listener.isUserInTable(isInTable);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPosTv;
        TextView mNameTv;
        TextView mLogosTv;
        TextView mTimeTv;

        ViewHolder(View itemView) {
            super(itemView);
            mPosTv = itemView.findViewById(R.id.ItemRecordsTablePosTv);
            mNameTv = itemView.findViewById(R.id.ItemRecordsTableNameTv);
            mLogosTv = itemView.findViewById(R.id.ItemRecordsTableLogosTv);
            mTimeTv = itemView.findViewById(R.id.ItemRecordsTableTimeTv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_records_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppUser user = mUsers.get(position);
        holder.mPosTv.setText(String.valueOf(position + 1));
        holder.mNameTv.setText(user.getmName());
        holder.mLogosTv.setText(String.valueOf(user.getmSolvedLogos()));
        holder.mTimeTv.setText(MyUtils.getGameTimeFormatted(mContext, user.getmGameTime()));
        holder.itemView.setBackgroundColor(isPlayer(user.getmDeviceId())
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
        void isUserInTable(boolean isInTable);
    }
}
