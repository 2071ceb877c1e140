/*
 * Central store of app-wide constants: backend endpoints, the country selection, coin costs and
 * rewards, logo and letter markers, sound resource ids, notification codes and event names with
 * enum-to-string parameter maps. Nearly every field is static final. COUNTRY_URL, COUNTRY_ID and
 * REALTIME_DATABASE_URL are plain mutable statics, preset for the Brazil variant, so any
 * assignment changes them for every reader in the process. The nested enums serve as keys in the
 * HashMaps that turn a choice into the string used as an event parameter value.
 */
package com.quateren.logotest.utils;

import com.quateren.logotest.R;

import java.util.HashMap;

public class Consts {

    /**
     * Debug and release endpoints exist for each of five regions; being private, they are
     * reachable only here, where REALTIME_DATABASE_URL is set to the release Brazil entry.
     */
    private static final String REALTIME_DATABASE_URL_DEBUG_WORLD = "https://quiz-world-qa.example//";
    private static final String REALTIME_DATABASE_URL_RELEASE_WORLD = "https://quiz-world.example/";
    private static final String REALTIME_DATABASE_URL_DEBUG_GERMANY = "https://quiz-germany-qa.example/";
    private static final String REALTIME_DATABASE_URL_RELEASE_GERMANY = "https://quiz-germany.example/";
    private static final String REALTIME_DATABASE_URL_DEBUG_FRANCE = "https://quiz-france-qa.example/";
    private static final String REALTIME_DATABASE_URL_RELEASE_FRANCE = "https://quiz-france.example/";
    private static final String REALTIME_DATABASE_URL_DEBUG_ISRAEL = "https://quiz-israel-qa.example/";
    private static final String REALTIME_DATABASE_URL_RELEASE_ISRAEL = "https://quiz-israel.example/";
    private static final String REALTIME_DATABASE_URL_DEBUG_BRAZIL = "https://quiz-brazil-qa.example/";
    private static final String REALTIME_DATABASE_URL_RELEASE_BRAZIL = "https://quiz-brazil.example/";

    public enum AdPlatform {ADMOB, FACEBOOK}

    public static final String FLAVOR_ISRAEL = "israel";
    public static final String FLAVOR_WORLD = "world";
    public static final String FLAVOR_FRANCE = "france";
    public static final String FLAVOR_GERMANY = "germany";
    /**
     * The value is spelled brasil, so comparisons should use this constant rather than a typed
     * literal.
     */
    public static final String FLAVOR_BRAZIL = "brasil";
    /**
     * These three are not final and can be reassigned at runtime; COUNTRY_URL begins with an
     * ampersand, so it appends to an existing query string, and it carries the same id as
     * COUNTRY_ID.
     */
    public static String COUNTRY_URL = "&countryId=4";
    public static String COUNTRY_ID = "4";
    public static String REALTIME_DATABASE_URL = REALTIME_DATABASE_URL_RELEASE_BRAZIL;

    public static final String IS_SOUNDS_WORK = "isSoundsWorkKey";
    public static final String GENERAL_DATA_KEY = "generalData";

    // SOLVING LOGO COSTS
    public static final int SOLVING_LOGO_COST = 3000;
    public static final int SOLVING_LOGO_BONUS = 200;
    /**
     * With these values, removing unnecessary letters costs as much as three single-letter
     * discoveries (3 x 400 = 1200), and a full solve costs 3000, which is 2.5 times the removal
     * price.
     */
    public static final int UNNECESSARY_LETTERS_REMOVAL_COST = 1200;
    public static final int ONE_LETTER_DISCOVERY_COST = 400;

    // Logo Status
    public static final int STATUS_CLEAN = 1;
    public static final int STATUS_SOLVED = 2;

    // Languages
    public static final int LANGUAGE_ENGLISH = 2;
    /**
     * Hebrew resolves to 1, and French, German and Portuguese reuse that value, so only English
     * (2) can be told apart by comparing these ints.
     */
    public static final int LANGUAGE_HEBREW = LANGUAGE_ENGLISH - 1;
    public static final int LANGUAGE_FRENCH = LANGUAGE_HEBREW;
    public static final int LANGUAGE_GERMAN = LANGUAGE_HEBREW;
    public static final int LANGUAGE_PORTUGUESE = LANGUAGE_HEBREW;

    // Sounds
    public static final int SOUND_CORRECT = R.raw.correct_answer;
    /**
     * Each is a generated raw resource id, so renaming or deleting the audio file removes the R
     * field and this class no longer compiles.
     */
    public static final int SOUND_FAST_GAME_SKIP = R.raw.fast_game_skip;
    public static final int SOUND_GOT_CASH = R.raw.got_cash;
    public static final int SOUND_LOCKED = R.raw.locked_level;
    public static final int SOUND_OPENED_LEVEL = R.raw.open_new_level_cheer;
    public static final int SOUND_KNOCK = R.raw.sound_letter_click;

    // Initials
    public static final char SPACE = ' ';
    public static final char DOT = '.';
    public static final char APOSTROPHE = '\'';
    public static final char HYPHEN_MINUS = '-';
    public static final char AMPERSAND = '&';
    public static final char COLON = ':';
    /**
     * The hidden and no-value markers share '#', and the two help markers share '@', so a
     * character alone cannot say which kind of slot it came from; the reading code must already
     * know.
     */
    public static final char RANDOM_LETTER_HIDDEN = '#';
    public static final char REMOVED_RANDOM_LETTER_BY_HELP = '@';
    public static final char SOLUTION_LETTER_WITHOUT_VALUE = '#';
    public static final char SOLVED_SOLUTION_LETTER_BY_HELP = '@';

    // Shared Preferences
    public static final String MY_PREFERENCES = "MyPrefs";

    /**
     * Expressed on a 0 to 100 scale, the same scale as OpenLevel.getCompletionPercent, where 8 of
     * 10 solved gives exactly 80.0.
     */
    public static final int OPEN_LEVEL_COMPLETION_PERCENT = 80;
    public static final int REWARD_VIDEO_BONUS = 1000;
    /**
     * These are relative path segments; BASE_URL ends with a slash, so BASE_URL + CREATE_KEY_URL
     * needs no separator.
     */
    public static final String CREATE_KEY_URL = "CreateKey";
    public static final String ADD_KEY_URL = "AddKey";

    public static final String BASE_URL = "https://www.quiz-keys.example/api/KeyTracker/";

    public static final String QUOTEST_APP_PACKAGE_NAME = "com.quateren.quotest";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    /**
     * Codes are strings, so only exact text matches: "01" is not equal to "1".
     */
    public static final String NOTIFICATION_REWARD_CODE = "1";
    public static final String NOTIFICATION_TO_SCREEN_CODE = "2";
    public static final String NOTIFICATION_URL_CODE = "3";
    public static final String TO_SCREEN_INVITE_FRIEND_CODE = "11";
    public static final String TO_SCREEN_LEVELS_CODE = "12";
    public static final String TO_SCREEN_GET_COINS_CODE = "13";
    public static final String TO_SCREEN_FAST_GAME_CODE = "14";

    /**
     * Inviting a friend pays four times a like, follow, invitee reward or WhatsApp share (20000
     * against 5000), and rating pays twice as much (10000).
     */
    public static final int REWARD_FACEBOOK_LIKE = 5000;
    public static final int REWARD_RATE_US = 10000;
    public static final int REWARD_INSTAGRAM_FOLLOW = 5000;
    public static final int REWARD_INVITEE = 5000;
    public static final int REWARD_INVITE_FRIEND = 20000;
    public static final int REWARD_WHATSAPP_SHARE = 5000;
    public static final String FACEBOOK_URL = "https://www.facebook.com/";
    public static final int SOLVE_QUESTION_VIDEO_EXTRA_COINS = 1500;


    /**
     * Event names and parameter values are plain strings, so editing one changes the recorded text
     * and separates new records from those under the old string.
     */
    public static final String FREE_COINS_EVENT_NAME = "FreeCoins";
    public static final String FREE_COINS_DOWNLOAD_QUOTEST_PARAMETER_VALUE = "download_quotest";


    public static final String OPEN_LEVEL_EVENT_NAME = "EnterLevel";
    public static final String OPEN_LEVEL_EVENT_PARAMETER_NAME = "LevelNum";

    public static final String SHARE_LOGO_EVENT_NAME = "ShareLogo";

    public static final String SHARE_LOGO_EVENT_PARAMETER_NAME = "ShareLogoOn";

    public static final String FREE_COINS_WHATSAPP_PARAMETER_VALUE = "whatsapp";
    public static final String FREE_COINS_INSTAGRAM_PARAMETER_VALUE = "instagram";
    public static final String FREE_COINS_FACEBOOK_PARAMETER_VALUE = "facebook";
    public static final String FREE_COINS_RANK_US_PARAMETER_VALUE = "rank_us";
    public static final String FREE_COINS_INVITE_FRIEND_PARAMETER_VALUE = "invite_friend";
    public static final String FREE_COINS_REWARD_VIDEO_PARAMETER_VALUE = "reward_video";
    /**
     * Double-brace initialization creates an anonymous HashMap subclass filled in its instance
     * initializer; final fixes only the reference, so the map itself stays mutable. Using
     * ShareLogoOn before its declaration is legal because member types do not depend on textual
     * order.
     */
    public static final HashMap<ShareLogoOn, String> SHARE_LOGO_EVENT_SHARE_LOGO_ON_PARAMETER_VALUES = new HashMap<ShareLogoOn, String>() {
        {
            put(ShareLogoOn.WHATSAPP, "whatsapp");
            put(ShareLogoOn.FACEBOOK, "facebook");
        }
    };

    /**
     * Each value needs a matching put in the map above, or HashMap.get returns null for it.
     */
    public enum ShareLogoOn {WHATSAPP, FACEBOOK}

    public static final String PURCHASE_SUBSCRIPTION_EVENT_NAME = "PurchaseSubscription";

    /**
     * Both purchase events use the same parameter name, PurchaseFrom, but keep separate value
     * maps; COINS_POPUP maps to coinsPopup in both.
     */
    public static final String PURCHASE_SUBSCRIPTION_EVENT_PARAMETER_NAME = "PurchaseFrom";

    public static final HashMap<PurchaseSubscriptionFrom, String> PURCHASE_SUBSCRIPTION_EVENT_PURCHASE_FROM_PARAMETER_VALUES = new HashMap<PurchaseSubscriptionFrom, String>() {
        {
            put(PurchaseSubscriptionFrom.CLICK_ON_LOCK, "clickOnLock");
            put(PurchaseSubscriptionFrom.OFFER, "offer");
            put(PurchaseSubscriptionFrom.COINS_POPUP, "coinsPopup");
        }
    };

    /**
     * As with ShareLogoOn, a value added here without a put in the map yields null from get.
     */
    public enum PurchaseSubscriptionFrom {CLICK_ON_LOCK, OFFER, COINS_POPUP}

    public static final String PURCHASE_REMOVE_ADS_EVENT_NAME = "PurchaseRemoveAds";

    public static final String PURCHASE_REMOVE_ADS_EVENT_PARAMETER_NAME = "PurchaseFrom";

    public static final HashMap<PurchaseRemoveAdsFrom, String> PURCHASE_REMOVE_ADS_EVENT_PURCHASE_FROM_PARAMETER_VALUES = new HashMap<PurchaseRemoveAdsFrom, String>() {
        {
            put(PurchaseRemoveAdsFrom.MAIN_VIEW, "mainView");
            put(PurchaseRemoveAdsFrom.COINS_POPUP, "coinsPopup");
        }
    };

    public enum PurchaseRemoveAdsFrom {MAIN_VIEW, COINS_POPUP}


    public static final String TIME_TOOK_TO_SOLVE_LOGO_EVENT_NAME = "TimeTookToSolveLogo";
    /**
     * Package-private, unlike the rest of the class, so only classes in
     * com.quateren.logotest.utils can read this limit of 16.
     */
    static final int MAXIMUM_USERNAME_LENGTH = 16;

    public enum RewardedAdType {EXTRA_COINS, DOUBLE_UP, SKIP_MC_LEVEL_TIME, QUESTION_EXTRA_COINS}

    ;
}
