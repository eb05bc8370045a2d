/*
 * A Button that can paint a small filled dot over itself, switched on and off by setTipOn, which
 * invalidates the view to trigger onDraw. Dot holds the dot's size, margins and color, and
 * converts dp values to pixels from the display density when a constructor creates it. onDraw
 * draws the normal button first, then the dot near the top-right corner, or beside a top compound
 * drawable when one is present.
 */
package com.sollano.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import com.sollano.R;

public final class TipButton extends Button {

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.tipOn) {
            // The default center sits radius plus margin in from the right and top edges; e.g.
            // width 200 px at density 2 gives radius 10, margin 6, x = 184, y = 16.
            int x = getWidth() - this.dot.getMarginRight() - this.dot.getRadius();
            float y = (float)(this.dot.getMarginTop() + this.dot.getRadius());
            float tx = (float)x;
            Drawable[] drawables = getCompoundDrawables();
            // Index 1 is the top compound drawable.
            Drawable drawable = drawables[1];
            if (drawable != null) {
                int dw;
                dw = drawable.getIntrinsicWidth();
                if (dw > 0) {
                    // Place the dot just right of a horizontally centred top icon: width 200, icon
                    // 48, radius 10 gives 100 + 24 + 10 = 134; integer division truncates odd
                    // halves.
                    tx = (float)(getWidth() / 2 + dw / 2 + this.dot.getRadius());
                }
            }

            TextPaint paint = getPaint();
            // The button's own text paint is borrowed, so its color is saved and restored to leave
            // text drawing unaffected.
            int oc = paint.getColor();
            paint.setColor(this.dot.getColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(tx, y, (float)this.dot.getRadius(), paint);
            paint.setColor(oc);
        }
    }

    private boolean tipOn;
    private Dot dot;

    public final boolean isTipOn() {
        return this.tipOn;
    }

    public final void setTipOn(boolean tipOn) {
        this.tipOn = tipOn;
        this.invalidate();
    }

    public TipButton(Context context) {
        super(context);
        this.dot = new Dot();
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dot = new Dot();
    }

    public TipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dot = new Dot();
    }
    
    private final class Dot {
        public final int getColor() {
            return this.color;
        }

        public final void setColor(int color) {
            this.color = color;
        }

        public final int getMarginRight() {
            return this.marginRight;
        }

        public final void setMarginRight(int marginRight) {
            this.marginRight = marginRight;
        }

        public final int getMarginTop() {
            return this.marginTop;
        }

        public final void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }

        public final int getRadius() {
            return this.radius;
        }

        public final void setRadius(int radius) {
            this.radius = radius;
        }

        /**
         * As an inner class it reads the outer view's context, so it can only be built after the
         * Button constructor has run; dp sizes are truncated to whole pixels.
         */
        public Dot() {
            Context con = getContext();
            Resources res = con.getResources();
            float ratio = res.getDisplayMetrics().density;
            this.radius = (int)(5.0F * ratio);
            this.marginTop = (int)(3.0F * ratio);
            this.marginRight = (int)(3.0F * ratio);
            this.color = ContextCompat.getColor(getContext(), R.color.version_tips);
        }

        private int color;
        private int marginRight;
        private int marginTop;
        private int radius;
    }
}
