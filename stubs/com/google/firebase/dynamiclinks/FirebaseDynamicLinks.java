// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links, not served here).
// A short link is the domain prefix and a code, kept in memory with the link it stands for, as long as the
// running Application (one process). Making one needs an active network, as the real service does.
// Tasks have finished when returned; their listeners run on the main thread.
package com.google.firebase.dynamiclinks;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks sInstance;
    private static Application sApplication;
    private final Map<String, Uri> mShortLinks = new HashMap<>();

    public static synchronized FirebaseDynamicLinks getInstance() {
        Application application = ActivityThread.currentApplication();
        if (sInstance == null || application != sApplication) {
            sInstance = new FirebaseDynamicLinks();
            sApplication = application;
        }
        return sInstance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The link the intent's data carries: a known short link gives the link it stands for, any other
     * data is the link itself. No data gives a null result.
     */
    public synchronized Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null)
            return Tasks.forResult(null);
        Uri link = mShortLinks.get(data.toString());
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? link : data));
    }

    /**
     * The same link always gets the same short link.
     */
    synchronized Task<ShortDynamicLink> buildShortDynamicLink(String domainUriPrefix, Uri link) {
        ConnectivityManager manager = (ConnectivityManager) ActivityThread.currentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected())
            return Tasks.forException(new Exception("Network error: no active network"));
        if (domainUriPrefix == null || link == null)
            return Tasks.forException(new IllegalArgumentException("The link and the domain URI prefix are required"));
        String code = Integer.toString(link.toString().hashCode() & Integer.MAX_VALUE, 36);
        final Uri shortLink = Uri.parse(domainUriPrefix.replaceAll("/+$", "") + "/" + code);
        mShortLinks.put(shortLink.toString(), link);
        return Tasks.forResult(new ShortDynamicLink() {
            @Override
            public Uri getShortLink() {
                return shortLink;
            }
        });
    }
}
