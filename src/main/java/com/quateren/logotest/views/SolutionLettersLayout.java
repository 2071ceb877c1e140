/*
 * Builds the answer slots for one logo, and keeps their contents in mTry, saved to the AppLogo's
 * mLastTry after every change. Before tiles are used, init must run first and then setRandomLayout
 * to link placed slots back to hidden tiles. A tile tap arrives through onRandomLetterSelected and
 * fills the first empty slot. Tapping a placed slot, clearSolution and solveLetterByHelp give
 * tiles back or remove them through the RandomLettersLayout. isLogoSolvedNow checks the result and
 * onLogoSolvedChangeLayout freezes the layout.
 */
package com.quateren.logotest.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.data_obj.SolutionLetter;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.textviews.AutoResizeTextView;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;

/**
 * The answer slots of a logo, one per character of its name, in rows of at most MAX_ROW_SIZE
 * (a word starts a new row when it does not fit the current one; a space at a row break is not shown).
 * The slots are kept in the AppLogo's mLastTry, one char per name char: the fixed char for a
 * separator or apostrophe, Consts.SOLUTION_LETTER_WITHOUT_VALUE for an empty slot,
 * Consts.SOLVED_SOLUTION_LETTER_BY_HELP for a slot solved by help, else the letter placed from a tile.
 */
public class SolutionLettersLayout extends LinearLayout {

    public interface SolutionLettersListener {
        void onSolutionLetterClicked();
    }

    private static final int MAX_ROW_SIZE = 12;

    private AppLogo mLogo;
    private SolutionLettersListener mListener;
    private RandomLettersLayout mRandomLayout;
    private ArrayList<SolutionLetter> mLetters = new ArrayList<>();
    /**
     * One char per name char, with the same encoding as mLastTry; every index here matches an
     * index in mLetters.
     */
    private char[] mTry;
    private int mLetterSize, mMargin, mRowsCount;
    /**
     * Once true, slots show the answer and ignore taps.
     */
    private boolean mIsSolved;

    public SolutionLettersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void init(AppLogo logo, SolutionLettersListener listener) {
        mLogo = logo;
        mListener = listener;
        // The tile link is dropped; until setRandomLayout runs, giving back a slot does not touch
        // any tile.
        mRandomLayout = null;
        mIsSolved = false;
        mLetters.clear();
        removeAllViews();

        String name = logo.getmLogoName();
        String lastTry = logo.getmLastTry();
        // A missing or mismatched stored try is rebuilt with separators fixed and every other slot
        // empty.
        if (lastTry == null || lastTry.length() != name.length()) {
            StringBuilder builder = new StringBuilder();
            for (char c : name.toCharArray())
                builder.append(isStatic(c) ? c : Consts.SOLUTION_LETTER_WITHOUT_VALUE);
            lastTry = builder.toString();
        }
        mTry = lastTry.toCharArray();

        ArrayList<ArrayList<Integer>> rows = getRows(name);
        int maxRowSize = 1;
        for (ArrayList<Integer> row : rows)
            maxRowSize = Math.max(maxRowSize, row.size());
        mRowsCount = rows.size();
        mMargin = MyUtils.dpToPx(2);
        // Letter size is capped by the tile size and by the widest row. With a 1080 px screen, a
        // 120 px tile and 16 dp = 48 px at density 3, the 12-wide row gives (1080 - 48) / 12 = 86,
        // less 2 × 6 margin = 74 px.
        mLetterSize = Math.min(RandomLettersLayout.getLetterTvSize(), (MyUtils.getScreenWidth() - MyUtils.dpToPx(16)) / maxRowSize) - 2 * mMargin;

        // All slots are made before the rows, because rows add them by name index and skip
        // row-break spaces.
        for (int i = 0; i < name.length(); i++)
            mLetters.add(createLetter(name.charAt(i), i));
        for (ArrayList<Integer> row : rows) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);
            for (int index : row)
                rowLayout.addView(mLetters.get(index).getTextView());
            addView(rowLayout);
        }

        // A solved logo is frozen at once; any other logo has its possibly rebuilt try saved
        // straight away.
        if (logo.getmStatus() == Consts.STATUS_SOLVED)
            onLogoSolvedChangeLayout();
        else
            saveLastTry();
    }

    private static boolean isStatic(char c) {
        return MyUtils.isSeparator(c) || c == Consts.APOSTROPHE;
    }

    /**
     * Name char indexes of each row; a row holds whole words and the spaces between them, a word
     * longer than a row is cut
     */
    private static ArrayList<ArrayList<Integer>> getRows(String name) {
        ArrayList<ArrayList<Integer>> rows = new ArrayList<>();
        ArrayList<Integer> row = new ArrayList<>();
        int i = 0;
        while (i < name.length()) {
            // Spaces are skipped here and added back only between words on the same row.
            if (name.charAt(i) == Consts.SPACE) {
                i++;
                continue;
            }
            int end = i;
            while (end < name.length() && name.charAt(end) != Consts.SPACE)
                end++;
            // The word moves to a new row when the word plus one space will not fit. For "COCA
            // COLA ZERO", the first row holds 9 chars, and 9 + 1 + 4 = 14 > 12 moves "ZERO" down.
            if (!row.isEmpty() && row.size() + 1 + end - i > MAX_ROW_SIZE) {
                rows.add(row);
                row = new ArrayList<>();
            }
            if (!row.isEmpty())
                row.add(i - 1);
            for (; i < end; i++) {
                // A word longer than a row is split at MAX_ROW_SIZE chars.
                if (row.size() == MAX_ROW_SIZE) {
                    rows.add(row);
                    row = new ArrayList<>();
                }
                row.add(i);
            }
        }
        if (!row.isEmpty())
            rows.add(row);
        return rows;
    }

    private SolutionLetter createLetter(char valueChar, final int index) {
        AutoResizeTextView tv = new AutoResizeTextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLetterSize, mLetterSize);
        params.setMargins(mMargin, mMargin, mMargin, mMargin);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLetterSize * 0.6f);
        SolutionLetter letter = new SolutionLetter(tv, valueChar);
        // Separator slots get no click listener, so they cannot be tapped.
        if (!letter.isStatic())
            tv.setOnClickListener(v -> onSolutionLetterClicked(index));
        refreshLetter(index, letter);
        return letter;
    }

    private void refreshLetter(int index, SolutionLetter letter) {
        AutoResizeTextView tv = letter.getTextView();
        char c = mTry[index];
        if (letter.isStatic()) {
            // A space shows as an empty cell that still takes up its width.
            tv.setText(c == Consts.SPACE ? "" : String.valueOf(c));
            tv.setTextColor(getResources().getColor(R.color.letters_slot_static_text));
            tv.setBackground(null);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(MyUtils.dpToPx(4));
        background.setColor(getResources().getColor(mIsSolved ? R.color.letters_slot_solved_background : R.color.letters_slot_background));
        tv.setBackground(background);
        // Help slots show the answer letter in the help colour until the logo is solved, when all
        // slots use the solved colours.
        if (mIsSolved || c == Consts.SOLVED_SOLUTION_LETTER_BY_HELP) {
            tv.setText(String.valueOf(Character.toUpperCase(letter.getValueChar())));
            tv.setTextColor(getResources().getColor(mIsSolved ? R.color.letters_slot_text : R.color.letters_slot_help_text));
        } else {
            tv.setText(c == Consts.SOLUTION_LETTER_WITHOUT_VALUE ? "" : String.valueOf(c));
            tv.setTextColor(getResources().getColor(R.color.letters_slot_text));
        }
    }

    private void refreshLetter(int index) {
        refreshLetter(index, mLetters.get(index));
    }

    private void saveLastTry() {
        mLogo.setmLastTry(new String(mTry));
    }

    /**
     * A slot holding a letter placed from a tile
     */
    private boolean isPlaced(int index) {
        // Empty, help-solved and fixed slots are not placed, so only these can be given back.
        return !mLetters.get(index).isStatic() && mTry[index] != Consts.SOLUTION_LETTER_WITHOUT_VALUE
                && mTry[index] != Consts.SOLVED_SOLUTION_LETTER_BY_HELP;
    }

    private boolean isRight(int index) {
        SolutionLetter letter = mLetters.get(index);
        // Fixed and help slots always count as right; a placed letter is compared without case.
        return letter.isStatic() || mTry[index] == Consts.SOLVED_SOLUTION_LETTER_BY_HELP
                || Character.toUpperCase(mTry[index]) == Character.toUpperCase(letter.getValueChar());
    }

    /**
     * Empties a placed slot and shows its tile again
     */
    private void giveBack(int index) {
        SolutionLetter letter = mLetters.get(index);
        // Without a linked random layout only the slot is emptied; a tile position of -1 is
        // ignored by showLetter.
        if (mRandomLayout != null)
            mRandomLayout.showLetter(letter.getCameFromRandomViewPos());
        letter.setCameFromRandomViewPos(-1);
        mTry[index] = Consts.SOLUTION_LETTER_WITHOUT_VALUE;
        refreshLetter(index);
    }

    /**
     * Links the placed slots to the hidden tiles (by letter, for a logo reopened as it was left) and
     * shows again any hidden tile no slot holds, or empties a slot no tile backs
     */
    public void setRandomLayout(RandomLettersLayout randomLayout) {
        mRandomLayout = randomLayout;
        String original = mLogo.getmOriginalRandomLetters();
        String edited = mLogo.getmEditedRandomLetters();
        boolean[] linked = new boolean[original.length()];
        // A reopened logo has no tile positions, so each placed slot takes the first unlinked
        // hidden tile with the same letter.
        for (int i = 0; i < mTry.length; i++) {
            if (!isPlaced(i))
                continue;
            int pos = -1;
            for (int j = 0; j < original.length() && pos < 0; j++) {
                if (!linked[j] && edited.charAt(j) == Consts.RANDOM_LETTER_HIDDEN && original.charAt(j) == mTry[i])
                    pos = j;
            }
            if (pos >= 0)
                linked[pos] = true;
            else
                mTry[i] = Consts.SOLUTION_LETTER_WITHOUT_VALUE;
            mLetters.get(i).setCameFromRandomViewPos(pos);
            refreshLetter(i);
        }
        // Hidden tiles that no slot holds are shown again; showLetter ignores tiles that are not
        // hidden.
        for (int j = 0; j < original.length(); j++) {
            if (!linked[j])
                randomLayout.showLetter(j);
        }
        saveLastTry();
    }

    /**
     * Height in px the slots rows take
     */
    public int getLayoutHeight() {
        return mRowsCount * (mLetterSize + 2 * mMargin) + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Puts the tapped tile's letter in the next empty slot, or gives the tile back when none is empty
     */
    public void onRandomLetterSelected(String text) {
        // The tile tapped last is the one this letter came from.
        int pos = mRandomLayout != null ? mRandomLayout.getmLastSelectedPos() : -1;
        for (int i = 0; i < mTry.length; i++) {
            // Fills the first empty, non-fixed slot in name order.
            if (!mLetters.get(i).isStatic() && mTry[i] == Consts.SOLUTION_LETTER_WITHOUT_VALUE) {
                mTry[i] = text.charAt(0);
                mLetters.get(i).setCameFromRandomViewPos(pos);
                refreshLetter(i);
                saveLastTry();
                return;
            }
        }
        // With every slot full, the tile is shown again, so no letter is lost.
        if (mRandomLayout != null)
            mRandomLayout.showLetter(pos);
    }

    private void onSolutionLetterClicked(int index) {
        try {
            // After solving, and for empty or help slots, taps do nothing.
            if (mIsSolved || !isPlaced(index))
                return;
            SoundManager.getInstance().playSound(Consts.SOUND_KNOCK);
            giveBack(index);
            saveLastTry();
            if (mListener != null)
                mListener.onSolutionLetterClicked();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Gives every placed letter back to its tile; help letters stay
     */
    public void clearSolution() {
        for (int i = 0; i < mTry.length; i++) {
            if (isPlaced(i))
                giveBack(i);
        }
        saveLastTry();
    }

    /**
     * Fixes the right letter in the first slot that is not right yet. A wrong letter there goes back
     * to its tile, and a tile of the right letter is removed (from another slot where it is wrong if
     * no tile of it is shown).
     */
    public void solveLetterByHelp() {
        try {
            int index = 0;
            // Finds the first slot that is not yet right; if every slot is right, there is nothing
            // to do.
            while (index < mTry.length && isRight(index))
                index++;
            if (index == mTry.length)
                return;
            // A wrong letter in that slot goes back to its tile before the slot is fixed.
            if (isPlaced(index))
                giveBack(index);
            char needed = Character.toUpperCase(mLetters.get(index).getValueChar());
            mTry[index] = Consts.SOLVED_SOLUTION_LETTER_BY_HELP;
            refreshLetter(index);

            if (mRandomLayout != null) {
                String original = mLogo.getmOriginalRandomLetters();
                String edited = mLogo.getmEditedRandomLetters();
                int pos = -1;
                for (int j = 0; j < original.length() && pos < 0; j++) {
                    // A tile is shown exactly when its edited char still equals its original char.
                    if (original.charAt(j) == needed && edited.charAt(j) == needed)
                        pos = j;
                }
                // With no shown tile of the letter, its tile is taken from a wrong slot further
                // on; giving it back first makes removeLetterByHelp act on a visible tile.
                for (int i = 0; i < mTry.length && pos < 0; i++) {
                    if (isPlaced(i) && !isRight(i) && mTry[i] == needed) {
                        pos = mLetters.get(i).getCameFromRandomViewPos();
                        giveBack(i);
                    }
                }
                // If neither search found a tile, pos stays -1 and no tile is removed.
                mRandomLayout.removeLetterByHelp(pos);
            }
            saveLastTry();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Fixes every slot as solved by help
     */
    public void solveLogoByHelp() {
        // Marks slots only and touches no tiles; tiles still hidden or shown keep their state.
        for (int i = 0; i < mTry.length; i++) {
            if (!mLetters.get(i).isStatic())
                mTry[i] = Consts.SOLVED_SOLUTION_LETTER_BY_HELP;
            refreshLetter(i);
        }
        saveLastTry();
    }

    /**
     * Every slot right, case ignored
     */
    public boolean isLogoSolvedNow() {
        // Every slot must be right, so a single empty slot makes the result false.
        for (int i = 0; i < mTry.length; i++) {
            if (!isRight(i))
                return false;
        }
        return true;
    }

    /**
     * Shows the answer in solved slots that take no taps, and marks the logo solved
     */
    public void onLogoSolvedChangeLayout() {
        mIsSolved = true;
        // Sets the status on the logo object only; storing it elsewhere is left to the caller.
        mLogo.setmStatus(Consts.STATUS_SOLVED);
        for (int i = 0; i < mLetters.size(); i++) {
            refreshLetter(i);
            mLetters.get(i).getTextView().setClickable(false);
        }
    }
}
