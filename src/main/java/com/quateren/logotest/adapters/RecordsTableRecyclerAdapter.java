/*
 * Binds the general records table on the shared base class. The base supplies rank, highlighting
 * and player detection; this class fills the name, solved logos and formatted play time, and
 * matches rows to this device by AppUser's device id. The constructor reports whether the player
 * is listed before any row is bound.
 */
package com.quateren.logotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.AppUser;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;

/**
 * General records table: name, solved logos and play time. The listener learns at once whether
 * the player is listed.
 */
public class RecordsTableRecyclerAdapter extends BaseTableRecyclerAdapter<AppUser, RecordsTableRecyclerAdapter.ViewHolder> {

    public RecordsTableRecyclerAdapter(Context context, ArrayList<AppUser> users, UserInTableListener listener) {
        super(context, users);
        // Runs inside the constructor, so the listener is called synchronously, before the adapter
        // is attached. The list must already be filled, because later changes to it are never
        // reported.
        listener.isUserInTable(isPlayerInTable());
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
        bindRank(holder, holder.mPosTv, position);
        holder.mNameTv.setText(user.getmName());
        holder.mLogosTv.setText(String.valueOf(user.getmSolvedLogos()));
        // AppUser keeps this value as seconds; MyUtils turns it into display text with the row's
        // context.
        holder.mTimeTv.setText(MyUtils.getGameTimeFormatted(holder.itemView.getContext(), user.getmGameTime()));
    }

    @Override
    String getDeviceId(AppUser user) {
        // A null id means this row is never highlighted.
        return user.getmDeviceId();
    }

    public interface UserInTableListener {
        void isUserInTable(boolean isInTable);
    }
}
