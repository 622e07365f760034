/*
 * Draws the list as text rows centred on the selected index, shifted by moveOffset while a finger
 * drags. Each move adds to moveOffset; whenever it passes half a row, the selection steps by one
 * and the offset gives back a full row, so the text follows the finger. On release the offset
 * resets to zero and the listener gets onSelect, then onScroll(false), with the selected text.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected entry in the middle, its neighbours above and below, smaller
 * and fainter. Dragging moves the selection one entry per row height; on release it settles on
 * the entry in the middle.
 */
public class SlidePickerView extends View {
    /**
     * The view height is split into this many rows; with 5, two neighbours show on each side of
     * the middle entry.
     */
    private static final int VISIBLE_ROWS = 5;

    public interface onSelectListener {
        void onSelect(String text);

        /**
         * state is true while the finger moves, false once the picker has settled.
         */
        void onScroll(boolean state, String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private List<String> data = new ArrayList<>();
    private int selected;
    private float moveOffset;
    private float lastY;
    private onSelectListener listener;

    public SlidePickerView(Context context) {
        this(context, null);
    }

    public SlidePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 22sp in pixels, the size of the middle entry; the other rows shrink from it.
        maxTextSize = 22 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF1B5E8C);
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        // Keeps the selection inside the new list: index 7 with a five-entry list becomes 4, and
        // an empty list gives 0.
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    /**
     * Selects the entry with this text; a text not in the list changes nothing.
     */
    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            selected = index;
            // Clears any drag offset so the chosen entry is drawn exactly in the middle.
            moveOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // Before layout the height is 0, so twice the text size is used to avoid a zero row
        // height.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : maxTextSize * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f + moveOffset;
        // Runs from -3 to 3, one row more than fits on each side, so entries sliding in during a
        // drag are drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row;
            // 0 in the middle and 1 at three rows away or further. Example: row 100 px, entry one
            // row off: 100 / 300 gives 0.33, so size 0.87 of the maximum and alpha 195.
            float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (row * (VISIBLE_ROWS / 2 + 1)));
            paint.setTextSize(maxTextSize * (1 - 0.4f * distance));
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical centre, rather than
            // its baseline, on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With nothing to select, the view declines touches and leaves them to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down event is what makes the following move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // dragging down brings the entries above into the middle
                while (moveOffset > row / 2 && selected > 0) {
                    selected--;
                    moveOffset -= row;
                }
                while (moveOffset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    moveOffset += row;
                }
                // At the first or last entry the loops cannot step further, so this clamp keeps
                // the drag from running more than half a row past the end.
                moveOffset = Math.max(-row / 2, Math.min(row / 2, moveOffset));
                if (listener != null) {
                    listener.onScroll(true, data.get(selected));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the offset snaps the selected entry back to the middle.
                moveOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                    listener.onScroll(false, data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
