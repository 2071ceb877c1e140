/*
 * Shows the speed game's end-of-round screen. It displays the round's solved-logo count, compares
 * that count with the stored personal record, and fills a RecyclerView leaderboard from the
 * Firebase Realtime Database. setSelfRecord chooses one of three paths. With no table name stored,
 * it opens a dialog to get one. After a new record, it writes the user's entry under the device
 * id. Otherwise it only reads the table. The shared GeneralData2 object holds the table name and
 * the record, and it is saved through UserAccountManager whenever either one changes.
 */
package com.quateren.logotest.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quateren.logotest.R;
import com.quateren.logotest.adapters.FastGameLBRecyclerAdapter;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.FastGameLBUser;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.managers.FastGameManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.services.mSpeedGameUser;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.FirebaseConsts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameFinishedFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Rebuilt from scratch on each successful download and held highest score first.
     */
    private List<FastGameLBUser> mUsers;
    /**
     * Set in initFragmentContent before setSelfRecord runs; every later path reads the name or
     * record from it.
     */
    private GeneralData2 mGeneral;

    private TextView mLogosSolvedTv, mRecordTv, mNewGameTv, mExitTv;
    private RecyclerView mRecyclerView;
    private FastGameLBRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar mProgressBar;
    private RelativeLayout mMainLayout;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_game_finished;
    }

    @Override
    protected void initFragmentView(View view) {
        mLogosSolvedTv = view.findViewById(R.id.FragmentGameFinishedLogoSolvedTv);
        mRecordTv = view.findViewById(R.id.FragmentGameFinishedRecordTv);
        mNewGameTv = view.findViewById(R.id.FragmentGameFinishedNewGameTv);
        mExitTv = view.findViewById(R.id.FragmentGameFinishedExitTv);
        mRecyclerView = view.findViewById(R.id.FragmentGameFinishedLBRecyclerView);
        mProgressBar = view.findViewById(R.id.FragmentGameFinishedLBProgressBar);
        mMainLayout = view.findViewById(R.id.FragmentGameFinishedMainLayout);
    }

    @Override
    protected void initFragmentContent() {
        // Has to be loaded before setSelfRecord at the end of this method, which reads and may
        // update it.
        mGeneral = UserAccountManager.getInstance().getGeneral();
        mNewGameTv.setOnClickListener(this);
        mExitTv.setOnClickListener(this);
        mLogosSolvedTv.setText(String.valueOf(FastGameManager.getInstance().getmSolvedLogosCount()));
        mMainLayout.setBackground(MyUtils.getBackground());
        // Both buttons start non-clickable before their fade-in animations begin.
        mNewGameTv.setClickable(false);
        mExitTv.setClickable(false);
        MyUtils.onGameFinishedNewGameAndExitFadeInAnimation(mNewGameTv, getActivity());
        MyUtils.onGameFinishedNewGameAndExitFadeInAnimation(mExitTv, getActivity());
        setSelfRecord();
    }

    /**
     * Writes under the device id, so a repeat write replaces this device's entry rather than
     * adding a second one. Success and failure both go on to read the table, so the leaderboard
     * loads either way.
     */
    private void addOrUpdateUserInService() {
        mProgressBar.setVisibility(View.VISIBLE);
        final mSpeedGameUser mUser = new mSpeedGameUser();
        final String deviceId = MyUtils.getDeviceId(getActivity());
        mUser.setDevice_id(deviceId);
        mUser.setName(mGeneral.getmRecordsTableUserName());
        // Posts the stored record, which checkRecord has already raised if this round beat it, not
        // the count from this round.
        mUser.setScore(mGeneral.getmSpeedGameRecord());
        FirebaseDatabase database = FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL);
        DatabaseReference myRef = database.getReference();
        myRef.child(FirebaseConsts.GENERAL).child(FirebaseConsts.SPEED_GAME_USERS).child(deviceId).setValue(mUser).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.d(Logger.TEST, getSimpleName(), "AppUser entered to table!");
                getUsersFromService();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.d(Logger.TEST, getSimpleName(), "Failed to enter!");
                getUsersFromService();
            }
        });
    }

    private void getUsersFromService() {
        mProgressBar.setVisibility(View.VISIBLE);
        FirebaseDatabase database = FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL);
        DatabaseReference myRef = database.getReference();
        // orderByChild("score") with limitToLast(N) returns the N highest scores in ascending
        // order. For example, with N = 3 and stored scores 5, 9, 2 and 7, the snapshot holds 5, 7,
        // 9, and the reverse below shows 9, 7, 5.
        myRef.child(FirebaseConsts.GENERAL).child(FirebaseConsts.SPEED_GAME_USERS).orderByChild("score").limitToLast((int) mGeneral.getmMaxFastGameTableRecords()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Logger.d(Logger.TEST, getSimpleName(), "users downloaded!");
                mUsers = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    mSpeedGameUser mUser = ds.getValue(mSpeedGameUser.class);
                    // Children that fail to map to mSpeedGameUser come back null and are skipped.
                    if (mUser != null)
                        mUsers.add(new FastGameLBUser(mUser.getName(), mUser.getScore(), mUser.getDevice_id()));
                }
                // Query returns ascending scores; show highest first
                Collections.reverse(mUsers);
                setUpLeaderboardTable(mUsers);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Logger.d(Logger.TEST, getSimpleName(), "Getting users canceled!");
                // On cancellation the list is left as it was and only the progress bar is hidden.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new adapter and layout manager are set on every load; the progress bar is hidden here and
     * when the read is cancelled.
     */
    private void setUpLeaderboardTable(List<FastGameLBUser> users) {
        mAdapter = new FastGameLBRecyclerAdapter(getActivity(), users);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * checkRecord runs first, so the record text is shown and any new record is saved even when
     * the name dialog opens instead.
     */
    private void setSelfRecord() {
        int solvedLogos = FastGameManager.getInstance().getmSolvedLogosCount();
        boolean downloadRecords = checkRecord(solvedLogos);
        // An empty table name means the user has not joined the table yet. Such a user is asked
        // for a name before anything is written.
        if (mGeneral.getmRecordsTableUserName().equals(""))
            showJoinTableDialog();
        else if (downloadRecords)
            addOrUpdateUserInService();
        else
            getUsersFromService();
    }

    /**
     * Only a strictly higher count counts as a new record. With an old record of 12, solving 12
     * returns false and shows 12, while solving 15 saves 15, shows it, and returns true.
     */
    private boolean checkRecord(int solvedLogos) {
        int oldRecord = mGeneral.getmSpeedGameRecord();
        if (solvedLogos > oldRecord) {
            mGeneral.setmSpeedGameRecord(solvedLogos);
            UserAccountManager.getInstance().updateGeneral(mGeneral);
            mRecordTv.setText(getResources().getString(R.string.my_record) + " " + solvedLogos);
            return true;
        } else {
            mRecordTv.setText(getResources().getString(R.string.my_record) + " " + oldRecord);
            return false;
        }
    }

    private void showJoinTableDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_table);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it. Any other way of closing it still reaches
        // the dismiss listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText userNameEt = dialog.findViewById(R.id.DialogEnterTableEditText);
        TextView cancelTv = dialog.findViewById(R.id.DialogEnterTableCancelTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getUsersFromService();
            }
        });
        // Runs on every dismissal, including those from the cancel and save handlers. Each time it
        // starts a table read, so closing the dialog in any way still loads the leaderboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                getUsersFromService();
            }
        });
        TextView saveTv = dialog.findViewById(R.id.DialogEnterTableSaveTv);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String userName = userNameEt.getText().toString();
                    // An invalid name leaves the dialog open with nothing saved, so the user can
                    // edit the name and try again.
                    if (MyUtils.isUsernameValid(getActivity(), userName)) {
                        mGeneral.setmRecordsTableUserName(userName);
                        UserAccountManager.getInstance().updateGeneral(mGeneral);
                        // This dismiss also fires the dismiss listener, which starts its own table
                        // read alongside the call below.
                        dialog.dismiss();
                        // A record of 0 means there is no score to post yet, so the user only sees
                        // the table.
                        if (mGeneral.getmSpeedGameRecord() > 0)
                            addOrUpdateUserInService();
                        else
                            getUsersFromService();
                    }
                } catch (Exception e) {
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        });
        dialog.show();
    }

    /**
     * The arguments bundle is empty; the fragment reads all its state from the manager singletons.
     */
    public static GameFinishedFragment newInstance() {
        Bundle args = new Bundle();
        GameFinishedFragment fragment = new GameFinishedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The click sound plays before the view is identified, so any click routed here makes
            // the sound.
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);
            switch (v.getId()) {
                case R.id.FragmentGameFinishedNewGameTv:
                    // Starts a new game through NavigationManager.
                    NavigationManager.getInstance().goToGameFragment(getBaseActivity(), false, true);
                    break;
                case R.id.FragmentGameFinishedExitTv:
                    // getActivity() is null when the fragment is not attached, so this check
                    // avoids finishing a missing activity.
                    if (getActivity() != null)
                        getActivity().finish();
                    break;
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        // Returns no action bar item for this screen.
        return null;
    }

}
