/*
 * Shared base of the records tables. It keeps the rows and this device's id, read once at
 * construction, and finds the player by comparing each row's id with it. Subclasses call
 * isPlayerInTable from their constructors and bindRank from onBindViewHolder.
 */
package com.quateren.logotest.adapters;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;

/**
 * A records table in list order (rank 1 at index 0) with the player's own row highlighted.
 * Subclasses give a row's device id and bind its other columns.
 */
public abstract class BaseTableRecyclerAdapter<U, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    ArrayList<U> mUsers;
    /**
     * Read once in the constructor; rows match it through equals.
     */
    private String mDeviceId;

    BaseTableRecyclerAdapter(Context context, ArrayList<U> users) {
        mUsers = users;
        mDeviceId = MyUtils.getDeviceId(context);
    }

    abstract String getDeviceId(U user);

    /**
     * Linear scan that stops at the first match; an empty list gives false.
     */
    boolean isPlayerInTable() {
        for (U user : mUsers) {
            if (isPlayer(user))
                return true;
        }
        return false;
    }

    /**
     * Shows the row's rank and highlights it when it is the player's.
     */
    void bindRank(VH holder, TextView posTv, int position) {
        posTv.setText(String.valueOf(position + 1));
        holder.itemView.setBackgroundColor(isPlayer(mUsers.get(position))
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.records_table_own_row_color) : Color.TRANSPARENT);
    }

    private boolean isPlayer(U user) {
        String deviceId = getDeviceId(user);
        // A row without a device id never counts as the player, even when this device's id is also
        // null.
        return deviceId != null && deviceId.equals(mDeviceId);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
