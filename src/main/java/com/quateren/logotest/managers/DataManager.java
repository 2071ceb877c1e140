/*
 * Keeps the app's settings and counters in one GeneralData2 object stored in private preferences,
 * and loads remote configuration, levels, invite links and invite records from Firebase services.
 * Every accessor reads the whole object again, and every setter reads it, changes one field and
 * commits it back, so no in-memory copy is shared between calls. Startup data arrives in two steps
 * that must run in order: getVersionData stores the downloaded settings and keeps the database
 * version and level count in fields, then getLevelsData writes the first levels' logos to Realm
 * using those fields. Remote results reach callers through listener callbacks rather than return
 * values.
 */
package com.quateren.logotest.managers;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.app.MyApplication;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.interfaces.IOnDynamicLinkListener;
import com.quateren.logotest.interfaces.IOnGetUserInviteesListener;
import com.quateren.logotest.interfaces.IOnGetUserListener;
import com.quateren.logotest.interfaces.IOnGetVersionDataListener;
import com.quateren.logotest.interfaces.IOnSimpleResponseListener;
import com.quateren.logotest.services.Invitee;
import com.quateren.logotest.services.UserInvite;
import com.quateren.logotest.services.mLevel;
import com.quateren.logotest.services.mLogo;
import com.quateren.logotest.services.mOurApp;
import com.quateren.logotest.services.mVersion;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.FirebaseConsts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;
import com.quateren.logotest.widgets.ComplexPreferences;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class DataManager
{
    private static final String TAG = DataManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot each
     * create their own instance.
     */
    private static DataManager instance = null;
    /**
     * Database version from the last version download, held here only until initQuestionsData
     * stores it in preferences.
     */
    private String mDbVersion;
    /**
     * Number of levels from the last version download; initQuestionsData writes exactly this many
     * levels, so it is 0 and no logos are written if getVersionData has not completed first.
     */
    private long mNumOfLevelsToDisplay;
    public boolean shouldShowWelcomeDialog = false;

    /**
     * Lazily creates the single shared instance; all persistent data lives in preferences, so the
     * instance itself carries only the two download fields and the welcome flag.
     */
    public static synchronized DataManager getInstance()
    {
        if (instance == null)
        {
            instance = new DataManager();
        }

        return instance;
    }

    /**
     * Never returns null. When nothing is stored under "generalData", a fresh default object is
     * returned, and it is stored only once a setter writes it back.
     */
    private GeneralData2 getGeneralData()
    {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(MyApplication.getInstance().getContext(), Consts.MY_PREFERENCES, Context.MODE_PRIVATE);

        GeneralData2 generalData = complexPreferences.getObject(Consts.GENERAL_DATA_KEY, GeneralData2.class);

        if (generalData == null)
        {
            generalData = new GeneralData2();
        }

        return generalData;
    }

    /**
     * Replaces the whole stored object under the same key and commits it, so a caller must pass
     * the object it has just read and changed, or values written elsewhere in between are
     * overwritten.
     */
    private void updateGeneralData(GeneralData2 generalData)
    {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(MyApplication.getInstance().getContext(), Consts.MY_PREFERENCES, Context.MODE_PRIVATE);
        complexPreferences.putObject(Consts.GENERAL_DATA_KEY, generalData);
        complexPreferences.commit();
    }

    /**
     * Reads the version node once. A missing value or a cancelled read gives onFailure; when
     * MyUtils.isAppMustUpdate accepts the minimum version, onAppMustUpdate is called and nothing
     * is stored; otherwise updateVersionData saves the settings and onDatabaseUpdate reports
     * whether the logos need reloading.
     */
    void getVersionData(final IOnGetVersionDataListener iOnGetVersionDataListener)
    {
        FirebaseDatabase
                .getInstance(Consts.REALTIME_DATABASE_URL)
                .getReference()
                .child(FirebaseConsts.GENERAL)
                .child(FirebaseConsts.VERSION)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        Logger.d(Logger.TEST, TAG, "Downloading Version Data");
                        // A node with no data maps to null here, which is reported as a failure in
                        // the else branch below.
                        mVersion lVersion = dataSnapshot.getValue(mVersion.class);

                        if (lVersion != null)
                        {
                            if (MyUtils.isAppMustUpdate(lVersion.getmMinAppVersion()))
                            {
                                iOnGetVersionDataListener.onAppMustUpdate();
                            }
                            else
                            {
                                updateVersionData(lVersion, new IOnVersionDataListener()
                                {
                                    @Override
                                    public void onComplete(boolean isDatabaseUpdated)
                                    {
                                        iOnGetVersionDataListener.onDatabaseUpdate(isDatabaseUpdated);
                                    }

                                    @Override
                                    public void onFailure()
                                    {
                                        iOnGetVersionDataListener.onFailure();
                                    }
                                });
                            }
                        }
                        else
                        {
                            iOnGetVersionDataListener.onFailure();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        iOnGetVersionDataListener.onFailure();
                    }
                });
    }

    /**
     * Reads all children of the levels node once and hands them to initQuestionsData; a cancelled
     * read gives onFailure without touching Realm. Call it only after getVersionData has
     * succeeded, because the level count and database version it stores come from that call.
     */
    void getLevelsData(final IOnSimpleResponseListener iOnSimpleResponseListener)
    {
        FirebaseDatabase
                .getInstance(Consts.REALTIME_DATABASE_URL)
                .getReference()
                .child(FirebaseConsts.GENERAL)
                .child(FirebaseConsts.LEVELS)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        Logger.d(Logger.TEST, TAG, "Downloading Levels Data");
                        List<mLevel> lLevelsList = new ArrayList<>();

                        // Levels are added in the order the snapshot returns them, so list index i
                        // becomes level number i + 1 in initQuestionsData.
                        for (DataSnapshot data : dataSnapshot.getChildren())
                        {
                            mLevel lLevel = data.getValue(mLevel.class);
                            lLevelsList.add(lLevel);
                        }

                        initQuestionsData(lLevelsList, new IOnQuestionsDataListener()
                        {
                            @Override
                            public void onComplete()
                            {
                                iOnSimpleResponseListener.onSuccess();
                            }

                            @Override
                            public void onFailure()
                            {
                                iOnSimpleResponseListener.onFailure();
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        iOnSimpleResponseListener.onFailure();
                    }
                });
    }

    /**
     * Copies the downloaded settings into the stored GeneralData2, saves the app list to Realm and
     * keeps the database version and level count in fields for initQuestionsData. Everything runs
     * inside an asynchronous Realm transaction, so the listener is called from that transaction's
     * thread, not from the caller's.
     */
    private void updateVersionData(final mVersion appVersion, final IOnVersionDataListener iOnVersionDataListener)
    {
        // This instance only schedules the transaction; the body writes through its own realm
        // argument, which is why this one can be closed right after scheduling.
        Realm lRealm = Realm.getDefaultInstance();
        lRealm.executeTransactionAsync(new Realm.Transaction()
        {
            @Override
            public void execute(Realm realm)
            {
                try
                {
                    // Read fresh so that fields not set here, such as coins and opened levels,
                    // keep their stored values when the object is written back.
                    GeneralData2 generalData = getGeneralData();
                    generalData.setmAdsPlatform(appVersion.getmIsUsingAdmob());
                    generalData.setmAndroidUrl(appVersion.getmAndroidUrl());
                    generalData.setmMinAppVersion(appVersion.getmMinAppVersion());
                    generalData.setmLastAppVersion(appVersion.getmLastAppVersion());
                    generalData.setmMaxGeneralTableRecords(appVersion.getmMaxRecords());
                    generalData.setmMaxFastGameTableRecords(appVersion.getmMaxRecordsFast());
                    generalData.setmShowAdAfterLogos(appVersion.getmShowAdsAfterLogos());
                    generalData.setInterval(appVersion.getInterval());
                    generalData.setIgUserName(appVersion.getIgUserName());
                    generalData.setAdPlatform(appVersion.getAdPlatform());
                    generalData.setShouldShowReviewRewardDialog(appVersion.isShouldShowReviewRewardDialog());
                    generalData.setReviewRewardDialogLevel(appVersion.getReviewRewardDialogLevel());

                    // Reset the speed game record if the added secs were lowered
                    if (appVersion.getmFastGameOnLogoSolvedAddedSecs() < generalData.getmFastGameOnLogoSolvedAddedSecs())
                    {
                        generalData.setmSpeedGameRecord(0);
                    }

                    // Stored only after the comparison above, which must still see the old value:
                    // with 5 stored and 3 downloaded the record is reset to 0, while with 7
                    // downloaded it is kept.
                    generalData.setmFastGameOnLogoSolvedAddedSecs(appVersion.getmFastGameOnLogoSolvedAddedSecs());

                    // Only the exact value 1 marks the users table as available; 0 or any other
                    // number stores false.
                    if (appVersion.getmIsUsersAvailable() == 1L)
                    {
                        generalData.setmIsUsersTableAvilable(true);
                    }
                    else
                    {
                        generalData.setmIsUsersTableAvilable(false);
                    }

                    // Save all our apps table
                    List<mOurApp> ourAppList = appVersion.getOurAppList();
                    // A null list from getOurAppList throws here, and the catch below turns that
                    // into onFailure.
                    for (mOurApp app : ourAppList)
                    {
                        MyDatabase.getInstance().addOrUpdateOurApp(realm, app);
                    }

                    // Kept only in memory; the stored database version stays unchanged until
                    // initQuestionsData runs, so the check below still compares the old stored
                    // version with the downloaded one.
                    mDbVersion = appVersion.getmDbVersion();
                    mNumOfLevelsToDisplay = appVersion.getmNumberOfLevelsToDisplay();

                    // Committed before the listener is called, so the settings are saved even if
                    // the caller then skips the levels download.
                    updateGeneralData(generalData);

                    // onComplete runs inside execute, before Realm commits the app list; its flag
                    // compares the previously stored version (first argument) with the downloaded
                    // one.
                    iOnVersionDataListener.onComplete(MyUtils.isDatabaseNeedToBeUpdate(getmDbVersion(), appVersion.getmDbVersion()));
                }
                catch (Exception e)
                {
                    // Because the exception is caught, execute returns normally and Realm commits
                    // whatever was written before the failure; the listener gets onFailure instead
                    // of onComplete.
                    Logger.e(Logger.TEST, e.getMessage(), e);
                    iOnVersionDataListener.onFailure();
                }
            }
        });
        lRealm.close();
    }

    /**
     * Writes the logos of the first mNumOfLevelsToDisplay levels to Realm, numbering levels from
     * 1, then stores the database version and level count in preferences for later comparisons.
     * Example: with a count of 3, list indexes 0, 1 and 2 are written as levels 1, 2 and 3, and
     * any further levels in the list are ignored.
     */
    private void initQuestionsData(final List<mLevel> levelsList, final IOnQuestionsDataListener iOnQuestionsDataListener)
    {
        Realm lRealm = Realm.getDefaultInstance();
        lRealm.executeTransactionAsync(new Realm.Transaction()
        {
            @Override
            public void execute(Realm realm)
            {
                try
                {
                    // If the list holds fewer levels than the count, get throws and the catch
                    // reports onFailure, with the levels before it already written.
                    for (int i = 0; i < mNumOfLevelsToDisplay; i++)
                    {
                        mLevel lLevel = levelsList.get(i);

                        List<mLogo> lLogosList = lLevel.getmLogos();

                        // Insert the logos to the database
                        for (mLogo logo : lLogosList)
                        {
                            MyDatabase.getInstance().addOrUpdateLogo(realm, logo, i + 1);
                        }
                    }

                    // Stored only after every logo call has returned, so a failed load leaves the
                    // previously stored version in place for the next version comparison.
                    setmDbVersion(mDbVersion);

                    setNumberOfLevelsToDisplay(mNumOfLevelsToDisplay);

                    iOnQuestionsDataListener.onComplete();
                }
                catch (Exception e)
                {
                    Logger.e(Logger.TEST, e.getMessage(), e);
                    iOnQuestionsDataListener.onFailure();
                    return;
                }
            }
        });
        lRealm.close();
    }

    /**
     * Builds a short invite link whose target carries this device's id in the invitedby parameter,
     * saves it with setDynamicLink and passes it to the listener. Exceptions thrown while building
     * the request, or inside the success handler, are only logged, so in those cases the listener
     * gets no callback at all.
     */
    void createDynamicLink(final BaseActivity baseActivity, final IOnDynamicLinkListener iOnDynamicLinkListener)
    {
        try
        {
            final String udid = MyUtils.getDeviceId(baseActivity);
            String dynamicLink = "https://logoquiz.example/?invitedby=" + udid;

            FirebaseDynamicLinks
                    .getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse(dynamicLink))
                    .setDomainUriPrefix("https://links.logoquiz.example/")
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters.Builder("com.example.logoquiz")
                                    .setMinimumVersion(1)
                                    .build()
                    )
                    .setIosParameters(
                            new DynamicLink.IosParameters.Builder("com.example.logoquiz.ios")
                                    .setAppStoreId("YOUR_APP_STORE_ID")
                                    .setMinimumVersion("1.0")
                                    .build())
                    .buildShortDynamicLink()
                    .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>()
                    {
                        @Override
                        public void onSuccess(ShortDynamicLink shortDynamicLink)
                        {
                            try
                            {
                                Uri shortLinkUri = shortDynamicLink.getShortLink();

                                // A successful task can still carry no short link; that case is
                                // reported as onFailure.
                                if (shortLinkUri != null)
                                {
                                    Logger.d(Logger.TEST, TAG, "Short dynamic link created successfully : " + shortLinkUri.toString());
                                    // Saved before the listener runs, so getDynamicLink already
                                    // returns the new link inside the callback.
                                    DataManager.getInstance().setDynamicLink(shortLinkUri.toString());
                                    iOnDynamicLinkListener.onSuccess(shortLinkUri);
                                }
                                else
                                {
                                    Logger.d(Logger.TEST, TAG, "Error on creating dynamic link");
                                    iOnDynamicLinkListener.onFailure();
                                }
                            }
                            catch (Exception e)
                            {
                                Logger.e(Logger.TEST, e.getMessage(), e);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d(Logger.TEST, TAG, e.getMessage());
                            iOnDynamicLinkListener.onFailure();
                        }
                    });
        }
        catch (Exception e)
        {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Looks for a dynamic link in the activity's current intent. A missing link and a failed
     * lookup both reach onFailure, so the listener cannot tell them apart.
     */
    void getDynamicLink(BaseActivity baseActivity, final IOnDynamicLinkListener iOnDynamicLinkListener)
    {
        FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(baseActivity.getIntent())
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>()
                {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
                    {
                        // The data is null when the intent carries no dynamic link, and both
                        // checks are needed before getLink can be used.
                        if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null)
                        {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            Logger.d(Logger.TEST, TAG, "getDynamicLink:onSuccess, link : " + deepLink.toString());
                            iOnDynamicLinkListener.onSuccess(deepLink);
                        }
                        else
                        {
                            Logger.d(Logger.TEST, TAG, "getDynamicLink:onFailure");
                            iOnDynamicLinkListener.onFailure();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(Exception e)
                    {
                        Logger.d(Logger.TEST, TAG, "getDynamicLink:onFailure : " + e);
                        iOnDynamicLinkListener.onFailure();
                    }
                });
    }

    /**
     * Writes userInvite as the document named by its own udid in the users collection; set without
     * merge replaces any document already stored there. The device id read below appears only in
     * the log messages.
     */
    void createUser(final BaseActivity baseActivity, final UserInvite userInvite, final IOnSimpleResponseListener iOnSimpleResponseListener)
    {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        final String udid = MyUtils.getDeviceId(baseActivity);

        db.collection("users").document(userInvite.getUdid())
                .set(userInvite)
                .addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isSuccessful())
                        {
                            Logger.d(Logger.TEST, TAG, "User " + udid + " added successfully!");
                            iOnSimpleResponseListener.onSuccess();
                        }
                        else
                        {
                            Logger.d(Logger.TEST, TAG, "Fail to add user (" + udid + ")");
                            iOnSimpleResponseListener.onFailure();
                        }
                    }
                });
    }

    // Check if the user with the unique udid is exist in the firebase database
    void getUser(BaseActivity baseActivity, final String udid, final IOnGetUserListener iOnGetUserListener)
    {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Three outcomes: onUserExists with the mapped document, onUserNotExist when the document
        // is missing or maps to null, and onFailure when the read itself fails.
        db.collection("users").document(udid)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>()
                {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task)
                    {
                        if (task.isSuccessful())
                        {
                            DocumentSnapshot document = task.getResult();

                            if (document != null && document.exists())
                            {
                                UserInvite userInvite = document.toObject(UserInvite.class);

                                if (userInvite != null)
                                {
                                    Logger.d(Logger.TEST, TAG, "User " + userInvite.getUdid() + " exists!");
                                    iOnGetUserListener.onUserExists(userInvite);
                                }
                                else
                                {
                                    iOnGetUserListener.onUserNotExist();
                                }
                            }
                            else
                            {
                                Logger.d(Logger.TEST, TAG, "User " + udid + " doesn't exists!");
                                iOnGetUserListener.onUserNotExist();
                            }
                        }
                        else
                        {
                            // Every unsuccessful task, whatever its cause, is reported as
                            // onFailure.
                            Logger.d(Logger.TEST, TAG, "Internet Connection Error");
                            iOnGetUserListener.onFailure();
                        }
                    }
                });
    }

    /**
     * Reads the invitees subcollection under the user's document and maps each document to
     * Invitee. A user with no invitees succeeds with an empty list, since Firestore returns an
     * empty query result rather than an error.
     */
    void getUserInvitees(BaseActivity baseActivity, final String userUdid, final IOnGetUserInviteesListener iOnGetUserInviteesListener)
    {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("users").document(userUdid).collection("invitees")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
                {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task)
                    {
                        if (task.isSuccessful() && task.getResult() != null)
                        {
                            QuerySnapshot documentSnapshots = task.getResult();

                            if (documentSnapshots != null)
                            {
                                List<Invitee> inviteesList = new ArrayList<>();

                                for (QueryDocumentSnapshot document : documentSnapshots)
                                {
                                    inviteesList.add(document.toObject(Invitee.class));
                                }

                                iOnGetUserInviteesListener.onSuccess(inviteesList);
                            }
                            else
                            {
                                iOnGetUserInviteesListener.onFailure();
                            }
                        }
                        else
                        {
                            iOnGetUserInviteesListener.onFailure();
                        }
                    }
                });
    }

    /**
     * Sets is_rewarded to true on one invitee document without waiting for or reporting the
     * result; update changes only that field and fails unseen if the document does not exist.
     */
    void setUserRewardedForInvitee(BaseActivity baseActivity, String userUdid, String inviteeId)
    {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("users").document(userUdid).collection("invitees").document(inviteeId).update("is_rewarded", true);
    }

    /**
     * Returns the version stored by the last successful initQuestionsData, not the mDbVersion
     * field, which may already hold a newer downloaded value.
     */
    private String getmDbVersion()
    {
        return getGeneralData().getmDbVersion();
    }

    private void setmDbVersion(String pDbVersion)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmDbVersion(pDbVersion);
        updateGeneralData(generalData);
    }

    public long getNumberOfLevelsToDisplay()
    {
        return getGeneralData().getmNumberOfLevelsToDisplay();
    }

    private void setNumberOfLevelsToDisplay(long pNumberOfLevelsToDisplay)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmNumberOfLevelsToDisplay(pNumberOfLevelsToDisplay);
        updateGeneralData(generalData);
    }

    String getAndroidUpdateUrl()
    {
        return getGeneralData().getmAndroidUrl();
    }

    /**
     * Marks that the app has been entered; isEnteredApp reads the flag and nothing in this class
     * clears it.
     */
    void setEnteredApp()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setEnteredApp(true);
        updateGeneralData(generalData);
    }

    boolean isEnteredApp()
    {
        return getGeneralData().isEnteredApp();
    }

    /**
     * Example: 100 coins plus 20 stores 120; the int sum wraps to a negative number if it passes
     * Integer.MAX_VALUE.
     */
    public void increaseCoinsByAmount(int pAmount)
    {
        GeneralData2 generalData = getGeneralData();
        int oldAmount = generalData.getmMoney();
        int newAmount = oldAmount + pAmount;
        generalData.setmMoney(newAmount);
        updateGeneralData(generalData);
    }

    /**
     * The balance is not clamped at zero: 10 coins minus 30 stores -20, so callers that need a
     * non-negative balance must check it first.
     */
    public void decreaseCoinsByAmount(int pAmount)
    {
        GeneralData2 generalData = getGeneralData();
        int oldAmount = generalData.getmMoney();
        int newAmount = oldAmount - pAmount;
        generalData.setmMoney(newAmount);
        updateGeneralData(generalData);
    }

    public String getCoinsAmountAsStr()
    {
        GeneralData2 generalData = getGeneralData();
        return generalData.getMoneyAsString();
    }

    /**
     * Called from createDynamicLink's success path; the stored link persists across launches until
     * it is replaced.
     */
    void setDynamicLink(String pDynamicLink)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setDynamicLink(pDynamicLink);
        updateGeneralData(generalData);
    }

    public String getDynamicLink()
    {
        return getGeneralData().getDynamicLink();
    }

    /**
     * One-way switch: nothing in this class sets the flag back to false.
     */
    void setAdsRemoved()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmIsAdsRemoved(true);
        updateGeneralData(generalData);
    }

    public boolean isAdsRemoved()
    {
        return getGeneralData().ismIsAdsRemoved();
    }

    /**
     * Unlike ads removal, the subscription flag can be cleared by passing false.
     */
    void setUserSubscribed(boolean isSubscribed)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmIsUserSubscribed(isSubscribed);
        updateGeneralData(generalData);
    }

    public boolean isUserSubscribed()
    {
        return getGeneralData().ismIsUserSubscribed();
    }

    public boolean isLikedFacebookPage()
    {
        return getGeneralData().ismIsLikedFacebookPage();
    }

    public void setFacebookPageLiked()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmIsLikedFacebookPage(true);
        updateGeneralData(generalData);
    }

    public boolean isFollowedInstagramPage()
    {
        return getGeneralData().ismIsFollowedOnInstagramPage();
    }

    public void setFollowedInstagramPage()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmIsFollowedOnInstagramPage(true);
        updateGeneralData(generalData);
    }

    public boolean isSharedOnWhatsapp()
    {
        return getGeneralData().ismIsSharedOnWhatsapp();
    }

    public void setSharedOnWhatsapp()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setmIsSharedOnWhatsapp(true);
        updateGeneralData(generalData);
    }

    /**
     * Reflects the last downloaded availability value, which only updateVersionData sets.
     */
    boolean isUsersTableAvailable()
    {
        return getGeneralData().ismIsUsersTableAvilable();
    }

    public long getGameTime()
    {
        return getGeneralData().getmGameTime();
    }

    public void addGameTime(long pTime)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.addGameTime(pTime);
        updateGeneralData(generalData);
    }

    /**
     * The invitee counter is kept inside GeneralData2; this, getInviteesCounter and
     * resetInviteesCounter all go through it, and GeneralData2 decides the reset value.
     */
    void addInviteesToCounter(int count)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.addInviteesToCounter(count);
        updateGeneralData(generalData);
    }

    int getInviteesCounter()
    {
        return getGeneralData().getInviteesCount();
    }

    void resetInviteesCounter()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.resetInviteesCount();
        updateGeneralData(generalData);
    }

    /**
     * True once every 70 counted visits, starting at the tenth: counter values 10, 80 and 150 give
     * true, while 9, 11 and 70 give false.
     */
    boolean shouldShowInviteFriendSuggestion()
    {
        long enteredLevelsFragmentCounter = getGeneralData().getEnterLevelsFragmentCounter();
        return (enteredLevelsFragmentCounter % 70L == 10L);
    }

    /**
     * Updates the stored counter through GeneralData2, and shouldShowInviteFriendSuggestion reads
     * the result on its next call.
     */
    public void enteredLevelsFragment()
    {
        GeneralData2 generalData = getGeneralData();
        generalData.enteredLevelsFragment();
        updateGeneralData(generalData);
    }

    /**
     * updateVersionData resets this record to 0 when the seconds added per solved logo are
     * lowered.
     */
    public int getSpeedGameRecord()
    {
        return getGeneralData().getmSpeedGameRecord();
    }

    /**
     * Stores a price under the product id inside GeneralData2; isProductExists and
     * getPriceForProductId read the same entries.
     */
    public void setPriceForProductId(final String productId, final String price)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setPriceForProductId(productId, price);
        updateGeneralData(generalData);
    }

    public String getPriceForProductId(final String productId)
    {
        return getGeneralData().getPriceForProductId(productId);
    }

    public boolean isProductExists(final String productId)
    {
        return getGeneralData().isProductExists(productId);
    }

    /**
     * Set by updateVersionData from the downloaded version data; before the first download it
     * holds whatever a default GeneralData2 holds.
     */
    public long getInterval()
    {
        return getGeneralData().getInterval();
    }

    public String getLastAppVersion()
    {
        return getGeneralData().getmLastAppVersion();
    }

    public boolean isLevelOpened(int level)
    {
        return getGeneralData().isLevelOpened(level);
    }

    /**
     * Opened levels are kept in GeneralData2 and survive restarts because the whole object is
     * committed.
     */
    public void setLevelOpened(int level)
    {
        GeneralData2 generalData = getGeneralData();
        generalData.setLevelOpened(level);
        updateGeneralData(generalData);
    }

    public String getIgUsername()
    {
        return getGeneralData().getIgUserName();
    }

    public int getAdPlatform()
    {
        return getGeneralData().getAdPlatform();
    }

    public boolean shouldShowReviewRewardDialog()
    {
        return getGeneralData().isShouldShowReviewRewardDialog();
    }

    public int getReviewRewardDialogLevel()
    {
        return getGeneralData().getReviewRewardDialogLevel();
    }

    /**
     * Internal callback from updateVersionData; its flag comes from
     * MyUtils.isDatabaseNeedToBeUpdate and is passed on unchanged to onDatabaseUpdate.
     */
    private interface IOnVersionDataListener
    {
        void onComplete(boolean isDatabaseUpdated);

        void onFailure();
    }

    /**
     * Internal callback from initQuestionsData, which getLevelsData turns into
     * IOnSimpleResponseListener calls.
     */
    private interface IOnQuestionsDataListener
    {
        void onComplete();

        void onFailure();
    }
}
