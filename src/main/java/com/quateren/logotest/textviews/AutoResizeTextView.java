/*
 * Fits one line of text into the view. Each size change, text change or setTextSize call runs
 * resizeText, which steps the size down one pixel at a time from the stored maximum until the
 * measured width and the line height fit inside the padded box. Keeping the caller's size apart
 * from the fitted one lets text that later gets shorter grow back.
 */
package com.quateren.logotest.textviews;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that shrinks its text size (never below 8 px) until the text fits its width and height.
 * The size set with setTextSize is the largest it uses.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE = 8;

    /**
     * The caller's size in px; resizeText always starts from it rather than from the current
     * fitted size.
     */
    private float mMaxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        // The fit test measures one line only, so the view is held to one line.
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Read back after super has converted the unit, so the maximum is always in px.
        mMaxTextSize = getTextSize();
        resizeText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth(), getHeight());
    }

    private void resizeText(int width, int height) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        // Called from the super constructor too, before mMaxTextSize is set
        if (availableWidth <= 0 || availableHeight <= 0 || mMaxTextSize <= 0)
            return;

        String text = getText().toString();
        // Measures with a copy so that trial sizes do not touch the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // descent minus ascent is the line height, since ascent is negative. E.g. text 260 px
            // wide at a 40 px maximum in a 200 px box narrows roughly in proportion to size, so
            // the loop stops near 30 px.
            if (paint.measureText(text) <= availableWidth && metrics.descent - metrics.ascent <= availableHeight)
                break;
            size--;
        }
        // Calls the superclass setter, not the override, so the fitted size never overwrites
        // mMaxTextSize and the resize does not recurse.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
