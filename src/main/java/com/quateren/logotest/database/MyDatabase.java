/*
 * Stores the game's logos and the offered apps in Realm. The add-or-update methods take in server
 * data, the small per-logo setters take in play progress, and the screens read counts and level
 * state back. Every change goes through write, and per-logo changes also go through updateLogo,
 * which finds the row by id inside the write and does nothing for an unknown id. The level checks
 * are built from the counting queries, so they see the store as the caller's Realm sees it.
 */
package com.quateren.logotest.database;

import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.services.mLogo;
import com.quateren.logotest.services.mOurApp;
import com.quateren.logotest.utils.Consts;

import io.realm.Realm;

import java.util.List;

/**
 * Reads and writes of the logos and our apps in Realm. Every method takes the caller's Realm. A
 * write joins the caller's transaction when one is open (as in DataManager's async transactions)
 * and otherwise runs in its own.
 */
public class MyDatabase {

    /**
     * Created lazily by getInstance; the class keeps no other state, so the one instance only
     * shares the helpers.
     */
    private static MyDatabase instance;

    /**
     * Synchronized so that two threads calling at once can't each create an instance.
     */
    public static synchronized MyDatabase getInstance(){
        if (instance == null)
            instance = new MyDatabase();
        return instance;
    }

    /**
     * Realm does not allow a transaction to start while one is open on the same instance. Inside a
     * transaction the change therefore runs directly and commits with the caller's transaction;
     * otherwise executeTransaction wraps it and commits it, or cancels it if it throws.
     */
    private void write(Realm realm, Realm.Transaction transaction){
        if (realm.isInTransaction())
            transaction.execute(realm);
        else
            realm.executeTransaction(transaction);
    }

    /**
     * Matches on the stored field name "mId", so renaming that field in Logo breaks this query;
     * findFirst gives null when no row has the id.
     */
    private Logo getLogo(Realm realm, int logoId){
        return realm.where(Logo.class).equalTo("mId", logoId).findFirst();
    }

    /**
     * Applies the change to the stored logo with this id, if there is one, inside a write.
     */
    private void updateLogo(Realm realm, final int logoId, final LogoChange change){
        // The lookup runs on the transaction's Realm r, so the logo it returns is managed and its
        // setters write straight to the store.
        write(realm, r -> {
            Logo logo = getLogo(r, logoId);
            if (logo != null)
                change.apply(logo);
        });
    }

    /**
     * One change to a managed logo, run by updateLogo inside the write.
     */
    private interface LogoChange {
        void apply(Logo logo);
    }

    //region logos

    /**
     * A new logo starts clean. A logo sent again gets the server's fields and keeps the player's
     * progress (status, letters, last try, helps and time).
     */
    public void addOrUpdateLogo(Realm realm, final mLogo serverLogo, final int level){
        write(realm, r -> {
            Logo logo = getLogo(r, serverLogo.getmId());
            if (logo == null) {
                // The new Logo is unmanaged and only becomes a row through copyToRealmOrUpdate.
                r.copyToRealmOrUpdate(new Logo(serverLogo.getmId(), serverLogo.getmCategory(), serverLogo.getmLanguage(), level,
                        serverLogo.getmLogoName(), serverLogo.getmImgUrl(), serverLogo.getmBadgeUrl()));
            } else {
                // The row is already managed here, so these setters save directly and no copy is
                // needed.
                logo.setmCategory(serverLogo.getmCategory());
                logo.setmLanguage(serverLogo.getmLanguage());
                logo.setmLevel(level);
                logo.setmLogoName(serverLogo.getmLogoName());
                logo.setmImgUrl(serverLogo.getmImgUrl());
                logo.setmBadgeUrl(serverLogo.getmBadgeUrl());
            }
        });
    }

    /**
     * Live results of the caller's Realm: they reflect later writes and can only be used on that
     * Realm's thread while it is open.
     */
    public List<Logo> getAllLogos(Realm realm){
        return realm.where(Logo.class).findAll();
    }

    public int getTotalLogosCount(Realm realm){
        // Realm's count is a long; it is cast to int.
        return (int) realm.where(Logo.class).count();
    }

    public int getTotalSolvedLogosCount(Realm realm){
        return (int) realm.where(Logo.class).equalTo("mStatus", Consts.STATUS_SOLVED).count();
    }

    public int getTotalUnSolvedLogosCount(Realm realm){
        // Two separate queries; for example, 50 logos with 12 solved gives 38.
        return getTotalLogosCount(realm) - getTotalSolvedLogosCount(realm);
    }

    public int getLogosInLevelCount(Realm realm, int level){
        return (int) realm.where(Logo.class).equalTo("mLevel", level).count();
    }

    public int getSolvedLogosInLevelCount(Realm realm, int level){
        return (int) realm.where(Logo.class).equalTo("mLevel", level).equalTo("mStatus", Consts.STATUS_SOLVED).count();
    }

    /**
     * The logos of the levels before this one; level 1 gives 0.
     */
    public int getTotalQuestionsTilLevelCount(Realm realm, int level){
        int count = 0;
        // Scans every logo in memory instead of querying, so each call walks the whole table; with
        // levels 1 and 2 holding 20 logos each, level 3 gives 40.
        for (Logo logo : getAllLogos(realm)) {
            if (logo.getmLevel() < level)
                count++;
        }
        return count;
    }

    /**
     * The level (3 or above, up to the levels displayed) whose opening threshold, computed as in
     * LevelsFragment, the solved count has just reached; -1 when there is none.
     */
    public int isNewLevelOpened(Realm realm){
        int solved = getTotalSolvedLogosCount(realm);
        long levels = DataManager.getInstance().getNumberOfLevelsToDisplay();
        // Starts at 3, so levels 1 and 2 are never reported here. Only an exact match counts. With
        // 40 logos before level 3 and a percent of 50, the threshold is 40*50/100 = 20, so 20
        // solved returns 3 while 19 or 21 don't. The division rounds down, the first matching
        // level wins, and each pass rescans all logos.
        for (int level = 3; level <= levels; level++) {
            if (solved == getTotalQuestionsTilLevelCount(realm, level) * Consts.OPEN_LEVEL_COMPLETION_PERCENT / 100)
                return level;
        }
        return -1;
    }

    public boolean isLevelCompleted(Realm realm, int level){
        // An empty level (count 0) is never completed, even though 0 solved would equal 0.
        int count = getLogosInLevelCount(realm, level);
        return count > 0 && getSolvedLogosInLevelCount(realm, level) == count;
    }

    public boolean isGameCompleted(Realm realm){
        // Likewise an empty store never counts as a finished game.
        int count = getTotalLogosCount(realm);
        return count > 0 && getTotalSolvedLogosCount(realm) == count;
    }

    public void setStatusSolved(Realm realm, final int logoId){
        updateLogo(realm, logoId, logo -> logo.setmStatus(Consts.STATUS_SOLVED));
    }

    public long getTimeForLogo(Realm realm, int logoId){
        Logo logo = getLogo(realm, logoId);
        // Gives 0 both for an unknown id and for a logo with no time yet.
        return logo == null ? 0 : logo.getmTimeSolvedInSeconds();
    }

    public void addTimeForLogo(Realm realm, final int logoId, final long seconds){
        // The read and the add happen in the same write, so times add up: 30 stored plus 15 gives
        // 45.
        updateLogo(realm, logoId, logo -> logo.setmTimeSolvedInSeconds(logo.getmTimeSolvedInSeconds() + seconds));
    }

    public void setEditedRandomLetters(Realm realm, final int logoId, final String letters){
        updateLogo(realm, logoId, logo -> logo.setmEditedRandomLetters(letters));
    }

    public void setOriginalRandomLetters(Realm realm, final int logoId, final String letters){
        updateLogo(realm, logoId, logo -> logo.setmOriginalRandomLetters(letters));
    }

    public void setLastTry(Realm realm, final int logoId, final String lastTry){
        updateLogo(realm, logoId, logo -> logo.setmLastTry(lastTry));
    }

    public void useUnnecessaryRemovalLettersHelp(Realm realm, final int logoId){
        updateLogo(realm, logoId, logo -> logo.setmIsUsedUnnecessaryRemovalLettersHelp(true));
    }

    /**
     * Every logo back to clean: letters, last try, helps and time cleared.
     */
    public void resetGame(Realm realm){
        write(realm, r -> {
            // Levels, names and URLs are left as they are; the status also goes back to clean and
            // the one-letter discovery count to 0.
            for (Logo logo : getAllLogos(r)) {
                logo.setmStatus(Consts.STATUS_CLEAN);
                logo.setmOriginalRandomLetters(null);
                logo.setmEditedRandomLetters(null);
                logo.setmLastTry(null);
                logo.setmIsUsedSolvingLogoHelp(false);
                logo.setmIsUsedUnnecessaryRemovalLettersHelp(false);
                logo.setmOneLetterDiscoveryCount(0);
                logo.setmTimeSolvedInSeconds(0);
            }
        });
    }
    //endregion

    //region our apps

    /**
     * A new app starts unrewarded; an app sent again gets the server's fields and keeps isRewarded.
     */
    public void addOrUpdateOurApp(Realm realm, final mOurApp serverApp){
        write(realm, r -> {
            // Looked up by the "id" field, which OurApp marks as primary key.
            OurApp app = r.where(OurApp.class).equalTo("id", serverApp.getId()).findFirst();
            boolean isNew = app == null;
            if (isNew) {
                // A new object is unmanaged, so its isRewarded keeps Java's default of false; for
                // a stored app the setters below write straight to the row.
                app = new OurApp();
                app.setId(serverApp.getId());
            }
            app.setAndroidPackage(serverApp.getAndroidPackage());
            app.setImageUrl(serverApp.getImageUrl());
            app.setName(serverApp.getName());
            app.setRewardAmount(serverApp.getRewardAmount());
            app.setAvailable(serverApp.isAvailable());
            // Only a new object has to be copied in; its id was set first because the primary key
            // decides which row it becomes.
            if (isNew)
                r.copyToRealmOrUpdate(app);
        });
    }

    /**
     * Detached copies, so the caller may change or remove rows.
     */
    public List<OurApp> getAllOurApps(Realm realm){
        // copyFromRealm reads every field into plain objects, so later writes to the rows don't
        // reach them and they can outlive the Realm.
        return realm.copyFromRealm(realm.where(OurApp.class).findAll());
    }

    public void setRewardedForDownloadOurApp(Realm realm, final int appId){
        write(realm, r -> {
            // An unknown id changes nothing.
            OurApp app = r.where(OurApp.class).equalTo("id", appId).findFirst();
            if (app != null)
                app.setRewarded(true);
        });
    }
    //endregion
}
