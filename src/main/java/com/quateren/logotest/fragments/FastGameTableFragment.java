/*
 * Shows the speed-game leaderboard from the Firebase Realtime Database. When the view is built,
 * setUpUi reads the general data. A user with a zero record only reads the table; any other user
 * first writes their own entry, keyed by device id, and then reads it. The read takes the highest
 * scores, reverses them into descending order and hands them to a new adapter. The adapter reports
 * back through onUserInTable, which shows or hides the not-in-table notice.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.quateren.logotest.R;
import com.quateren.logotest.adapters.SpeedGameTableRecyclerAdapter;
import com.quateren.logotest.data_obj.FastGameLBUser;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.services.mSpeedGameUser;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.FirebaseConsts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FastGameTableFragment extends Fragment implements SpeedGameTableRecyclerAdapter.UserInTableListener{

    public static final String TAG = FastGameTableFragment.class.getName();
    private View view;
    private RecyclerView mRecyclerView;
    private SpeedGameTableRecyclerAdapter mAdapter;
    /**
     * Replaced by a fresh list on every successful read, so each new adapter gets its own list.
     */
    private ArrayList<FastGameLBUser> mUsers;
    /**
     * Supplies the row limit, the user's stored record and their table name; it is read once in
     * setUpUi.
     */
    private GeneralData2 mGeneral;
    private ProgressBar mProgressBar;
    private TextView mNotInTableTv;
    private LinearLayoutManager mLayoutManager;


    public FastGameTableFragment() {
    }

    public static FastGameTableFragment newInstance() {
        Bundle args = new Bundle();
        FastGameTableFragment fragment = new FastGameTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the adapter, which gets this fragment as its listener in setUpUsersTable.
     */
    @Override
    public void onUserInTable(boolean isUserInTable) {
        if(isUserInTable){
            mNotInTableTv.setVisibility(View.GONE);
        }
        else
            mNotInTableTv.setVisibility(View.VISIBLE);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.fragment_fast_game_table, container, false);
        setUpUi();
        return view;
    }



    private void setUpUi() {

        //General Table info
        mGeneral = UserAccountManager.getInstance().getGeneral();


        //UI COMPONENTS
        mRecyclerView = view.findViewById(R.id.FragmentSpeedGameTableRecyclerView);
        mProgressBar = view.findViewById(R.id.FragmentSpeedGameTableProgressBar);

        //Not in the table TV
        mNotInTableTv = view.findViewById(R.id.FragmentSpeedGameTableNotInTheTableTv);
        // Starts hidden and only appears once the adapter reports that the user is absent.
        mNotInTableTv.setVisibility(View.GONE);


        //Get user from Service
        if(mGeneral.getmSpeedGameRecord() == 0){

            // With no record yet, nothing is written, so the user can never be in the table and
            // the notice may appear.
            getUsersFromService();

        }else{
            //Update user in Service
            updateUserInService();
        }

    }

    /**
     * Both branches of setUpUi end here, directly or after the write completes, so the table is
     * always read after any write attempt.
     */
    private void getUsersFromService() {
        mProgressBar.setVisibility(View.VISIBLE);
        //Get Table Info
        final DatabaseReference mUsersTable = FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL)
                .getReference()
                .child(FirebaseConsts.GENERAL)
                .child(FirebaseConsts.SPEED_GAME_USERS);

        //Get IN ORDER with limit (from general users table)
        Query entriesQuery = mUsersTable.orderByChild("score").limitToLast((int) mGeneral.getmMaxFastGameTableRecords());
        // A single-value read fetches the data once, so later score changes by others stay unseen
        // until the view is rebuilt.
        entriesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Logger.d(Logger.TEST,getClass().getSimpleName(),"users downloaded!");

                // The query returns scores in ascending order. For example, with a limit of 50 and
                // 200 stored entries, it gives the 50 highest, lowest first; the reverse below
                // puts the top score at index 0.
                mUsers = new ArrayList<>();
                for (DataSnapshot snap:dataSnapshot.getChildren()) {
                    mSpeedGameUser fastGameTableUser = snap.getValue(mSpeedGameUser.class);
                    // Children that fail to map to a user object are skipped rather than added as
                    // empty rows.
                    if(fastGameTableUser != null)
                        mUsers.add(new FastGameLBUser(fastGameTableUser.getName(),fastGameTableUser.getScore(),fastGameTableUser.getDevice_id()));
                }

                //Fix the order to descending (sorted ascending by default)
                Collections.reverse(mUsers);
                setUpUsersTable();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read builds no table; the progress bar stops.
                Logger.d(Logger.TEST,getClass().getSimpleName(),"Getting users canceled!");
                // No adapter is set on this path, so the list stays empty and onUserInTable is
                // never called.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void updateUserInService() {
        mProgressBar.setVisibility(View.VISIBLE);
        //Get Table Info
        final DatabaseReference mUsersTable = FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL)
                .getReference()
                .child(FirebaseConsts.GENERAL)
                .child(FirebaseConsts.SPEED_GAME_USERS);
        //UPDATE VALUES
        mSpeedGameUser fastGameTableUser = new mSpeedGameUser();
        // The device id is the child key, so each device holds one entry and a new write replaces
        // the old one instead of adding a duplicate.
        String device_id = MyUtils.getDeviceId(getActivity());
        fastGameTableUser.setDevice_id(device_id);
        fastGameTableUser.setName(mGeneral.getmRecordsTableUserName());
        // setValue replaces the whole node, so the local record overwrites whatever score was
        // stored before, even a higher one.
        fastGameTableUser.setScore(mGeneral.getmSpeedGameRecord());

        //push info to the service
        mUsersTable.child(device_id).setValue(fastGameTableUser)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Logger.d(Logger.TEST,getClass().getSimpleName(),"AppUser entered to table!");
                        // The read follows the write so the fresh entry is already in the ranking.
                        getUsersFromService();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.d(Logger.TEST,getClass().getSimpleName(),"Failed to enter!");
                // The table is still loaded on failure, but it may lack this user's current score.
                getUsersFromService();
            }
        });
    }


    /**
     * Runs on each completed read and builds a new adapter and layout manager, replacing any
     * earlier ones.
     */
    private void setUpUsersTable() {

        //Setting Adapter//
        mAdapter = new SpeedGameTableRecyclerAdapter(getActivity(),mUsers,this);

        // Setting Layout Manager
        mLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Disabled nested scrolling lets an enclosing scroll container drive the list scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // The progress bar is hidden here, once a successful read has built the table, and when
        // the read is cancelled.
        mProgressBar.setVisibility(View.GONE);
    }

}
