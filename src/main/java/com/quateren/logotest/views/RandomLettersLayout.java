/*
 * Builds and drives the grid of letter tiles for one logo. The tile string is generated once per
 * logo and stored on the AppLogo, so reopening a logo shows the same tiles in the same order. A
 * tap hides the tile, records it in the edited string and hands its letter to the listener.
 * SolutionLettersLayout later calls showLetter or removeLetterByHelp by tile position to bring
 * tiles back or remove them. Tile visibility is always derived from the edited string, the single
 * shared state with AppLogo.
 */
package com.quateren.logotest.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The letter tiles of a logo: the answer's letters (upper-cased, without separators and apostrophes)
 * plus random letters A-Z, ROW_SIZE tiles a row, shuffled once.
 * mOriginalRandomLetters holds the tiles' letters by position; mEditedRandomLetters is the same
 * string with Consts.RANDOM_LETTER_HIDDEN where the tile is placed in a slot and
 * Consts.REMOVED_RANDOM_LETTER_BY_HELP where a help removed it.
 */
public class RandomLettersLayout extends LinearLayout {

    public interface RandomLettersListener {
        void onRandomLetterSelected(String text);
    }

    /**
     * Tiles per row; the generated tile count is always a multiple of this number.
     */
    private static final int ROW_SIZE = 8;
    /**
     * Lower bound on the tile count, giving at least two full rows.
     */
    private static final int MIN_LETTERS = 16;
    /**
     * At least this many random tiles are added beyond the answer's own letters.
     */
    private static final int MIN_RANDOM_LETTERS = 4;

    private RandomLettersListener mListener;
    private AppLogo mLogo;
    private ArrayList<TextView> mLetterTvs = new ArrayList<>();
    /**
     * Holds -1 until the first tap.
     */
    private int mLastSelectedPos = -1;

    public RandomLettersLayout(Context context, RandomLettersListener listener, AppLogo logo) {
        super(context);
        mListener = listener;
        mLogo = logo;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        String original = logo.getmOriginalRandomLetters();
        // Tiles are generated only when none are stored yet; the edited string starts as a copy,
        // so every tile is shown.
        if (original == null || original.isEmpty()) {
            original = createOriginalRandomLetters(logo.getmLogoName());
            logo.setmOriginalRandomLetters(original);
            logo.setmEditedRandomLetters(original);
        }
        // A missing edited string, or one of a different length, is reset to all shown so that
        // charAt by tile position never runs past its end.
        if (logo.getmEditedRandomLetters() == null || logo.getmEditedRandomLetters().length() != original.length())
            logo.setmEditedRandomLetters(original);

        createLetterViews(context, original);
    }

    /**
     * Size in px of a tile cell, ROW_SIZE + 1 of them fit the screen width
     */
    public static int getLetterTvSize() {
        // For example, a screen 1080 px wide gives 1080 / 9 = 120 px per cell.
        return MyUtils.getScreenWidth() / (ROW_SIZE + 1);
    }

    private static String createOriginalRandomLetters(String logoName) {
        ArrayList<Character> letters = new ArrayList<>();
        for (char c : logoName.toCharArray()) {
            if (!MyUtils.isSeparator(c) && c != Consts.APOSTROPHE)
                letters.add(Character.toUpperCase(c));
        }
        // With "Coca-Cola", the hyphen is dropped and 8 letters remain. 8 + 4 = 12, and the
        // minimum raises this to 16.
        int total = Math.max(letters.size() + MIN_RANDOM_LETTERS, MIN_LETTERS);
        // Rounds up to a whole number of rows, so 18 becomes 24.
        total = (total + ROW_SIZE - 1) / ROW_SIZE * ROW_SIZE;
        Random random = new Random();
        while (letters.size() < total)
            letters.add((char) ('A' + random.nextInt(26)));
        // The shuffle mixes the answer letters in with the fillers; it happens only here, so the
        // stored order stays the same.
        Collections.shuffle(letters);

        StringBuilder builder = new StringBuilder();
        for (char c : letters)
            builder.append(c);
        return builder.toString();
    }

    private void createLetterViews(Context context, String original) {
        int size = getLetterTvSize();
        int margin = MyUtils.dpToPx(2);
        LinearLayout row = null;
        for (int i = 0; i < original.length(); i++) {
            // Starts a new horizontal row every ROW_SIZE tiles; row is never null at addView
            // because index 0 creates it.
            if (i % ROW_SIZE == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                addView(row);
            }
            TextView tv = new TextView(context);
            // Margins are taken out of the cell size, so a tile and its margins fill exactly one
            // cell.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size - 2 * margin, size - 2 * margin);
            params.setMargins(margin, margin, margin, margin);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.5f);
            tv.setTextColor(getResources().getColor(R.color.letters_tile_text));
            GradientDrawable background = new GradientDrawable();
            background.setColor(getResources().getColor(R.color.letters_tile_background));
            background.setCornerRadius(MyUtils.dpToPx(6));
            tv.setBackground(background);
            tv.setText(String.valueOf(original.charAt(i)));
            final int pos = i;
            // The captured position lets each listener work on its own tile after the loop ends.
            tv.setOnClickListener(v -> onLetterClicked(pos));
            mLetterTvs.add(tv);
            row.addView(tv);
        }
        // Hides the tiles the stored edited string marks as placed or removed, so a reopened logo
        // shows its saved state.
        refreshLetterViews();
    }

    private void onLetterClicked(int pos) {
        try {
            // Taps on hidden or removed tiles do nothing, so one tile cannot fill two slots.
            if (!isLetterShown(pos))
                return;
            SoundManager.getInstance().playSound(Consts.SOUND_KNOCK);
            // The tile is hidden before the listener is called, so the listener sees it as placed.
            setEditedLetter(pos, Consts.RANDOM_LETTER_HIDDEN);
            mLastSelectedPos = pos;
            // Sends the original letter, because the edited string now holds the hidden marker at
            // this position.
            mListener.onRandomLetterSelected(String.valueOf(mLogo.getmOriginalRandomLetters().charAt(pos)));
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private boolean isLetterShown(int pos) {
        char c = mLogo.getmEditedRandomLetters().charAt(pos);
        return c != Consts.RANDOM_LETTER_HIDDEN && c != Consts.REMOVED_RANDOM_LETTER_BY_HELP;
    }

    private void setEditedLetter(int pos, char c) {
        char[] edited = mLogo.getmEditedRandomLetters().toCharArray();
        edited[pos] = c;
        mLogo.setmEditedRandomLetters(new String(edited));
        // Visibility is read back from the string just written, keeping the views and the stored
        // state in step.
        mLetterTvs.get(pos).setVisibility(isLetterShown(pos) ? VISIBLE : INVISIBLE);
    }

    private void refreshLetterViews() {
        for (int i = 0; i < mLetterTvs.size(); i++)
            mLetterTvs.get(i).setVisibility(isLetterShown(i) ? VISIBLE : INVISIBLE);
    }

    /**
     * Position of the tile tapped last, the one whose letter onRandomLetterSelected carries
     */
    public int getmLastSelectedPos() {
        return mLastSelectedPos;
    }

    /**
     * A slot gives its letter back: the tile at pos shows again
     */
    public void showLetter(int pos) {
        // Only a tile hidden by placing can come back; removed tiles and positions out of range,
        // such as -1, are ignored.
        if (pos < 0 || pos >= mLetterTvs.size() || mLogo.getmEditedRandomLetters().charAt(pos) != Consts.RANDOM_LETTER_HIDDEN)
            return;
        setEditedLetter(pos, mLogo.getmOriginalRandomLetters().charAt(pos));
    }

    /**
     * A help used the tile at pos
     */
    public void removeLetterByHelp(int pos) {
        // A position of -1, passed when no tile was found, does nothing.
        if (pos >= 0 && pos < mLetterTvs.size())
            setEditedLetter(pos, Consts.REMOVED_RANDOM_LETTER_BY_HELP);
    }

    /**
     * Marks as removed by help every tile the remaining solution (slots not solved by help) does not need.
     * Placed tiles are kept first.
     */
    public void clearUnnecessaryLetters() {
        try {
            String name = mLogo.getmLogoName();
            String lastTry = mLogo.getmLastTry();
            StringBuilder needed = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // The solved-by-help check reads lastTry by name index, so it relies on lastTry
                // being the same length as the name.
                if (!MyUtils.isSeparator(c) && c != Consts.APOSTROPHE
                        && (lastTry == null || lastTry.charAt(i) != Consts.SOLVED_SOLUTION_LETTER_BY_HELP))
                    needed.append(Character.toUpperCase(c));
            }
            String original = mLogo.getmOriginalRandomLetters();
            for (int i = 0; i < original.length(); i++) {
                // Placed tiles use up their letters first, so none of them is ever removed.
                if (mLogo.getmEditedRandomLetters().charAt(i) == Consts.RANDOM_LETTER_HIDDEN)
                    removeNeeded(needed, original.charAt(i));
            }
            for (int i = 0; i < original.length(); i++) {
                // Each shown tile keeps one remaining needed letter or is removed. With "ABA"
                // needed and one A placed, "BA" remains, and shown tiles A, B, A, C keep A and B
                // while the second A and the C are removed.
                if (isLetterShown(i) && !removeNeeded(needed, original.charAt(i)))
                    setEditedLetter(i, Consts.REMOVED_RANDOM_LETTER_BY_HELP);
            }
        } catch (Exception e) {
            // Any failure is only logged, so some tiles may already be removed when it happens.
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private static boolean removeNeeded(StringBuilder needed, char c) {
        // Takes out a single occurrence, so duplicate letters are counted one by one.
        int index = needed.indexOf(String.valueOf(c));
        if (index < 0)
            return false;
        needed.deleteCharAt(index);
        return true;
    }

    /**
     * Whether any tile is placed in a slot, so the clear button shows
     */
    public boolean toShowClearIv() {
        // Only placed tiles count; tiles removed by help use a different marker.
        return mLogo.getmEditedRandomLetters().indexOf(Consts.RANDOM_LETTER_HIDDEN) >= 0;
    }
}
