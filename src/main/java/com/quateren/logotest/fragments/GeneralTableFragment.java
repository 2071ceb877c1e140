/*
 * Builds a ranked records table from the realtime database. When the view is created, it writes
 * this device's entry under general/users: device id, name, game time from GeneralData2, and the
 * solved-logo count read from local Realm. Once that write finishes, whether or not it succeeded,
 * it reads every user once, sorts them, trims the list to the configured maximum and hands it to a
 * RecordsTableRecyclerAdapter. The progress bar stays visible through both network steps and hides
 * when the table is built or the read is cancelled. The adapter calls back into isUserInTable to
 * show or hide the "not in the table" text.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quateren.logotest.R;
import com.quateren.logotest.adapters.RecordsTableRecyclerAdapter;
import com.quateren.logotest.data_obj.AppUser;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.services.mUser;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.FirebaseConsts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GeneralTableFragment extends Fragment implements RecordsTableRecyclerAdapter.UserInTableListener {
    private View view;
    /**
     * Replaced by a new list on each download, and null until the first download completes, so
     * setUpUsersTable must only run after onDataChange.
     */
    private ArrayList<AppUser> mUsers;
    private ProgressBar mProgressBar;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecordsTableRecyclerAdapter mAdapter;
    private TextView mNotInTableTv;
    /**
     * Read once in setUpUi; it supplies the user name and game time that are uploaded, and the
     * maximum number of rows kept in the table.
     */
    private GeneralData2 mGeneral;

    public GeneralTableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_general_table, container, false);
        setUpUi();
        return view;
    }

    private void setUpUi() {
        // Must be assigned before updateUserInService, which reads the name and game time from it.
        mGeneral = UserAccountManager.getInstance().getGeneral();
        mRecyclerView = view.findViewById(R.id.FragmentGeneralTableRecyclerView);
        mProgressBar = view.findViewById(R.id.FragmentGeneralTableProgressBar);
        mNotInTableTv = view.findViewById(R.id.FragmentGeneralTableNotInTheTableTv);
        // Hidden until the adapter reports through isUserInTable that this user is not among the
        // shown rows.
        mNotInTableTv.setVisibility(View.GONE);
        updateUserInService();
    }

    private void getUsersFromService() {
        mProgressBar.setVisibility(View.VISIBLE);
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child(FirebaseConsts.GENERAL).child(FirebaseConsts.USERS).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Logger.d(Logger.TEST, getClass().getSimpleName(), "users downloaded!");
                // A fresh list per download, so a repeated read never appends duplicate rows.
                mUsers = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    mUser user = snapshot.getValue(mUser.class);
                    // Children that cannot be mapped to mUser come back null and are skipped
                    // rather than added as empty rows.
                    if (user != null) {
                        mUsers.add(new AppUser(user.getDevice_id(), user.getName(), user.getLogos_solved(), user.getTime()));
                    }
                }
                // Sorting must come before the trim in setUpUsersTable, because the trim removes
                // from the end and must drop only the lowest-ranked users.
                sortUserList();
                setUpUsersTable();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel no table is built; the progress bar stops.
                Logger.d(Logger.TEST, getClass().getSimpleName(), "Getting users canceled!");
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void sortUserList() {
        Collections.sort(mUsers, new Comparator<AppUser>() {
            @Override
            public int compare(AppUser appUser, AppUser t1) {
                // More solved logos ranks first; on a tie, the shorter game time ranks first.
                // Example: A has 10 solved and time 50, B has 10 solved and time 30, so compare(A,
                // B) = 50 - 30 = 20 > 0 and B is placed before A.
                return (int) (t1.getmSolvedLogos() == appUser.getmSolvedLogos() ? appUser.getmGameTime() - t1.getmGameTime() : t1.getmSolvedLogos() - appUser.getmSolvedLogos());
            }
        });
    }

    private void updateUserInService() {
        // The Realm instance is opened only to read the solved count and is closed right away,
        // before any network work starts.
        Realm realm = Realm.getDefaultInstance();
        int solvedLogos = MyDatabase.getInstance().getTotalSolvedLogosCount(realm);
        realm.close();
        mProgressBar.setVisibility(View.VISIBLE);
        mUser user = new mUser();
        // The device id is both a field of the entry and its child key, so each device overwrites
        // its single entry instead of adding a new one.
        String deviceId = MyUtils.getDeviceId(getActivity());
        user.setDevice_id(deviceId);
        user.setName(mGeneral.getmRecordsTableUserName());
        user.setLogos_solved(solvedLogos);
        user.setTime(mGeneral.getmGameTime());
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child(FirebaseConsts.GENERAL).child(FirebaseConsts.USERS).child(deviceId).setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.d(Logger.TEST, getClass().getSimpleName(), "AppUser entered to table!");
                // The download starts only after the write finishes, so the list fetched on
                // success already includes this user's new values.
                getUsersFromService();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.d(Logger.TEST, getClass().getSimpleName(), "Failed to enter!");
                // The table is still loaded when the write fails; it then shows whatever entry the
                // server already holds for this device, if any.
                getUsersFromService();
            }
        });
    }

    private void setUpUsersTable() {
        // Drops rows from the end of the sorted list until the size fits the maximum. Example: 60
        // users with a maximum of 50 removes the last 10; a shorter list is left as is.
        while (mUsers.size() > mGeneral.getmMaxGeneralTableRecords()) {
            mUsers.remove(mUsers.size() - 1);
        }
        // A new adapter is built for every download, and this fragment is passed as its
        // UserInTableListener.
        mAdapter = new RecordsTableRecyclerAdapter(getActivity(), mUsers, this);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mProgressBar.setVisibility(View.GONE);
    }

    public static GeneralTableFragment newInstance() {
        Bundle args = new Bundle();
        GeneralTableFragment fragment = new GeneralTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void isUserInTable(boolean isInTable) {
        if (isInTable) {
            mNotInTableTv.setVisibility(View.GONE);
        } else {
            mNotInTableTv.setVisibility(View.VISIBLE);
        }
    }
}
