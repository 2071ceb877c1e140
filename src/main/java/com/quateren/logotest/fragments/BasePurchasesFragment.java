/*
 * Connects a screen to PurchasesManager's single listener slot. It registers on resume and clears
 * the slot on pause, so callbacks reach only the visible screen, and it passes the billing flow's
 * result to the processor from getBp. Every callback here only refreshes the coins text in the
 * header.
 */
package com.quateren.logotest.fragments;

import android.content.Intent;
import android.widget.TextView;

import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.PurchasesManager;
import com.quateren.logotest.utils.Logger;

/**
 * A screen that receives the billing results: it is PurchasesManager's listener while resumed, and
 * BaseActivity hands it the purchase flow's activity result. Each listener method refreshes the
 * header's coins; subclasses that override one call super.
 */
public abstract class BasePurchasesFragment extends BaseFragment implements PurchasesManager.RemoveAdsAndSubscriptionListener {

    @Override
    public void onResume() {
        super.onResume();
        // The manager keeps one listener, so the screen that resumed last receives the callbacks.
        PurchasesManager.getInstance().setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PurchasesManager.getInstance().setListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The result arrives before this fragment resumes again, so it registers itself first
            // to receive the purchase callbacks the result triggers.
            PurchasesManager.getInstance().setListener(this);
            // While getBp is null, the result is not handled.
            if (PurchasesManager.getInstance().getBp() != null) {
                PurchasesManager.getInstance().getBp().handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void refreshActionBarCoins() {
        // Does nothing when detached or when the header has no coins view.
        try {
            if (getBaseActivity() != null) {
                TextView coinsTv = getBaseActivity().getActionBarCoinsTv();
                if (coinsTv != null) {
                    coinsTv.setText(DataManager.getInstance().getCoinsAmountAsStr());
                }
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onRemoveAdsPurchased() {
        // A purchase can change the coin balance, so each callback reloads the amount shown from
        // DataManager.
        refreshActionBarCoins();
    }

    @Override
    public void onSubscriptionPurchased() {
        refreshActionBarCoins();
    }

    @Override
    public void onSubscriptionCanceled() {
        refreshActionBarCoins();
    }

    @Override
    public void onOpenLockedLevelPurchased(int levelNum) {
        refreshActionBarCoins();
    }

    @Override
    public void onBillingError(int errorCode) {
        refreshActionBarCoins();
    }
}
