/*
 * Draws a horizontal bar made of a red reached part, the percentage text and a grey unreached
 * part, laid out left to right inside the padding. setProgress clamps to 0–100 and redraws.
 * onMeasure takes the full width offered and a height that fits the text or the 2dp bar, whichever
 * is taller. The text moves with progress, with a 3dp gap on each side.
 */
package com.calrelia.mall.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrelia.mall.R;

/**
 * 带百分比数字的进度条：已完成部分 + "xx%" + 未完成部分，进度0~100。
 */
public class NumberProgressBar extends View {
    private int progress;
    private float barHeight;
    private float textOffset;
    private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 3 * density;
        reachedPaint.setColor(getResources().getColor(R.color.red));
        unreachedPaint.setColor(getResources().getColor(R.color.gray_d));
        textPaint.setColor(getResources().getColor(R.color.red));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(), barHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;

        // 文字跟随进度移动，两侧各空textOffset
        float reachedEnd = left + (width - textWidth - textOffset * 2) * progress / 100f;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0% the text starts at the left edge with no leading gap.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Subtracting the mean of descent and ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% the unreached start equals the right edge, so no grey part is drawn.
        if (unreachedStart < left + width) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, left + width, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
