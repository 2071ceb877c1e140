// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase Dynamic Links, not served here): the
// builder members the app calls. The Android and iOS parameters only shape the real service's long link, so
// they are taken and not kept.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * The builder keeps only the link and the domain prefix and passes both to FirebaseDynamicLinks,
 * which in this stub makes the short link in memory instead of through the Dynamic Links service.
 */
public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private final FirebaseDynamicLinks mDynamicLinks;
        private Uri mLink;
        private String mDomainUriPrefix;

        Builder(FirebaseDynamicLinks dynamicLinks) {
            mDynamicLinks = dynamicLinks;
        }

        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            mDomainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return mDynamicLinks.buildShortDynamicLink(mDomainUriPrefix, mLink);
        }
    }

    public static final class AndroidParameters {
        private AndroidParameters() {
        }

        public static final class Builder {
            public Builder(String packageName) {
            }

            public Builder setMinimumVersion(int minimumVersion) {
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static final class IosParameters {
        private IosParameters() {
        }

        public static final class Builder {
            public Builder(String bundleId) {
            }

            public Builder setAppStoreId(String appStoreId) {
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                return this;
            }

            public IosParameters build() {
                return new IosParameters();
            }
        }
    }
}
