/*
 * Draws a vertical list of strings with the selected one centred at full size, and its neighbours
 * shrinking and turning grey with their distance from the centre. A drag adds up in offset, and
 * scrollOffset turns each whole item height of offset into a one-step change of selectedIndex.
 * Together, selectedIndex and offset describe the scroll position. On release the offset is
 * rounded to the nearest item, and settle either zeroes it at once or animates it to zero. Only
 * after that is the listener told the selected string. Wrapping with floorMod and scrolling itself
 * can each be switched off, and a running settle is cancelled before a new touch or selection.
 */
package com.lantetia.skip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker. The selected item is drawn in the middle, larger and dark, with a few
 * smaller grey neighbours above and below it.
 */
public class PickerView extends View {
    /**
     * Number of item rows that fit the view height: onSizeChanged divides the height by it, and
     * onDraw draws this many plus one extra row above and one below.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int DEFAULT_WIDTH_DP = 80;
    /**
     * Milliseconds the animation takes to bring offset back to zero after release.
     */
    private static final long SETTLE_DURATION = 200L;
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#AAAAAA");

    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into dataList; clamp keeps it at 0 when the list is empty, which is why notifySelected
     * still checks the size.
     */
    private int selectedIndex;
    private float itemHeight;
    private float maxTextSize;
    private float minTextSize;
    /** Current drag offset in pixels; positive moves the items down. */
    private float offset;
    /**
     * Y of the previous touch event; ACTION_MOVE scrolls by the difference from it.
     */
    private float lastY;
    private boolean canScroll = true;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    /**
     * Non-null only while a settle animation runs; onAnimationEnd and stopAnim set it back to
     * null.
     */
    private ValueAnimator animator;
    private OnSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    /**
     * Copies the items. The selected index is clamped into the new range.
     */
    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // Example: selectedIndex 7 with a new list of 3 items clamps to 2, and an empty list gives
        // 0.
        selectedIndex = clamp(selectedIndex);
        invalidate();
    }

    /**
     * Selects an item without notifying the listener.
     */
    public void setSelected(int index) {
        // Cancels any settle first, so that its end callback cannot later reset offset or report
        // the previous item.
        stopAnim();
        selectedIndex = clamp(index);
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Cancels the animation and drops the listener, so no later callback reaches it.
     */
    public void onDestroy() {
        stopAnim();
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 80 dp wide and five 40 dp rows (200 dp) tall; resolveSize lets an
        // exact or smaller parent spec win.
        int width = resolveSize(dp(DEFAULT_WIDTH_DP), widthMeasureSpec);
        int height = resolveSize(dp(DEFAULT_ITEM_HEIGHT_DP) * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: h = 400 gives itemHeight 80, text size 40 at the centre and 28 further out;
        // sizes follow the laid-out height, not the dp default.
        itemHeight = h / (float) VISIBLE_ITEMS;
        maxTextSize = itemHeight * 0.5f;
        minTextSize = maxTextSize * 0.7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        // Nothing is drawn before the first layout, while itemHeight is still 0.
        if (size == 0 || itemHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One extra item on each side so nothing pops in while dragging.
        int range = VISIBLE_ITEMS / 2 + 1;
        // With VISIBLE_ITEMS 5, range is 3, so slots -3 to 3 are drawn around the selection.
        for (int i = -range; i <= range; i++) {
            int index = selectedIndex + i;
            if (canScrollLoop) {
                // floorMod wraps negatives, so index -1 in a list of 10 becomes 9; with a short
                // list the same item can appear in several slots.
                index = Math.floorMod(index, size);
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Every slot moves with offset, so a 20 px drag shifts all rows 20 px before any index
            // changes.
            float y = centerY + offset + i * itemHeight;
            // 1 at the centre, falling to 0 one item height away.
            float fraction = Math.max(0f, 1f - Math.abs(y - centerY) / itemHeight);
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * fraction);
            // The colour switches at the midpoint; at exactly half an item of offset, both nearby
            // rows get fraction 0.5 and are drawn grey.
            paint.setColor(fraction > 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture, so the view receives no further events of it.
        if (!canScroll || dataList.isEmpty() || itemHeight <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle; the offset it had reached stays, and the
                // drag continues from there.
                stopAnim();
                lastY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                scrollOffset(y - lastY);
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Round to the nearest item, then settle the offset back to 0.
                if (offset > itemHeight / 2 && step(-1)) {
                    // Example: itemHeight 80 and offset 50 step back one item and leave offset
                    // -30, which settle then animates to 0; if step fails at a list end, the
                    // offset is left for settle to undo.
                    offset -= itemHeight;
                } else if (offset < -itemHeight / 2 && step(1)) {
                    offset += itemHeight;
                }
                // Runs on both UP and CANCEL, so an interrupted drag still snaps into place and
                // reports its selection.
                settle();
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the later MOVE and UP events.
        return true;
    }

    /**
     * Moving down shows earlier items, moving up later ones. Each whole item height passed moves
     * the selection by one.
     */
    private void scrollOffset(float dy) {
        // Example: itemHeight 80 and an offset of 170 step twice toward earlier items and keep 10;
        // each loop also stops when step refuses, leaving the rest of the offset for the end check
        // below.
        offset += dy;
        while (offset >= itemHeight && step(-1)) {
            offset -= itemHeight;
        }
        while (offset <= -itemHeight && step(1)) {
            offset += itemHeight;
        }
        // Without looping the list stops at its ends.
        if ((offset > 0 && !canStep(-1)) || (offset < 0 && !canStep(1))) {
            // Example: at index 0 without looping, a downward drag stays pinned at 0 instead of
            // showing empty space.
            offset = 0;
        }
    }

    private boolean canStep(int delta) {
        int next = selectedIndex + delta;
        // A list of zero or one items never steps, even with looping on.
        return dataList.size() > 1 && (canScrollLoop || (next >= 0 && next < dataList.size()));
    }

    private boolean step(int delta) {
        if (!canStep(delta)) {
            return false;
        }
        // When looping, floorMod wraps 0 - 1 to the last index; otherwise canStep has already kept
        // the sum in range.
        selectedIndex = Math.floorMod(selectedIndex + delta, dataList.size());
        return true;
    }

    private void settle() {
        stopAnim();
        // With animation off or no offset left to undo, the selection is reported at once.
        if (!canShowAnim || offset == 0) {
            offset = 0;
            invalidate();
            notifySelected();
            return;
        }
        // Animates from the current offset to 0 and redraws on each frame; the listener hears of
        // the selection only when the animation ends.
        animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                offset = 0;
                invalidate();
                notifySelected();
            }
        });
        animator.start();
    }

    /**
     * Listeners are removed first, so a cancelled settle never reports a selection.
     */
    private void stopAnim() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            // ValueAnimator.cancel() still calls onAnimationEnd; with the listeners already
            // removed, that call does nothing here.
            animator.cancel();
            animator = null;
        }
    }

    private void notifySelected() {
        // The size check covers an empty list, where selectedIndex is 0 but no item exists.
        if (listener != null && selectedIndex < dataList.size()) {
            listener.onSelect(this, dataList.get(selectedIndex));
        }
    }

    private int clamp(int index) {
        // For an empty list, min gives -1 and max lifts it to 0.
        return Math.max(0, Math.min(index, dataList.size() - 1));
    }

    private int dp(int value) {
        // Converts dp to pixels using the display density and truncates the result; 40 dp at
        // density 2.0 is 80 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
