/*
 * A calendar view whose state is shownMonth (day 1 of the displayed month), selectedDate and the
 * selectable interval. onDraw maps each of the 42 cells to a date through dateAt. A touch records
 * x on down and, on up, is treated either as a swipe, which goes to changeMonth, or as a tap on a
 * cell. Every change of selection goes through notifyChanged, which redraws and reports the new
 * date to the listener.
 */
package cn.com.melvelio.shellpublic.view.ncalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.melvelio.shellpublic.view.ncalendar.listener.OnCalendarChangedListener;

import com.swyc.wzjianzhi.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A month grid, Sunday first, six weeks high. A tap on a day inside the interval selects it; a
 * horizontal swipe changes month. Marked days get a dot.
 */
public class NCalendar extends View {
    /**
     * Six rows of seven is 42 cells. That covers any month: the offset is at most 6 and a month
     * has at most 31 days, and 6 + 31 = 37.
     */
    private static final int ROWS = 6;
    private LocalDate startDate = new LocalDate(1900, 1, 1);
    private LocalDate endDate = new LocalDate(2100, 12, 31);
    private LocalDate selectedDate = new LocalDate();
    /**
     * Always day 1; dateAt counts cells from it.
     */
    private LocalDate shownMonth = selectedDate.withDayOfMonth(1);
    /**
     * Dates as "yyyy-MM-dd" strings, matched by exact text in onDraw.
     */
    private List<String> points = new ArrayList<>();
    private OnCalendarChangedListener listener;
    private float downX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /**
     * Both strings are parsed by LocalDate, for example "2024-01-31". This only redraws; the
     * selected date is left where it was.
     */
    public void setDateInterval(String start, String end) {
        startDate = new LocalDate(start);
        endDate = new LocalDate(end);
        invalidate();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        // A newly set listener is told the current selection at once.
        notifyChanged();
    }

    public void setPoint(List<String> points) {
        this.points = points;
        invalidate();
    }

    /**
     * The grid is always a whole month, with no week view to fold into, so there is nothing to
     * lock: month swipes work from any day.
     */
    public void setCanScroll(boolean canScroll) {
    }

    public void toMonth() {
        shownMonth = selectedDate.withDayOfMonth(1);
        invalidate();
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            listener.onCalendarChanged(selectedDate.toDateTimeAtStartOfDay());
        }
    }

    private LocalDate dateAt(int row, int column) {
        // Joda numbers Monday 1 to Sunday 7, so % 7 turns Sunday into 0 and cell (0,0) is the
        // Sunday on or before the 1st. For a month starting on Wednesday (3), the offset is 3:
        // (0,0) is the 1st minus 3 days and (0,3) is the 1st.
        int offset = shownMonth.getDayOfWeek() % 7;
        return shownMonth.plusDays(row * 7 + column - offset);
    }

    private boolean selectable(LocalDate date) {
        // Inclusive at both ends.
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < 7; column++) {
                LocalDate date = dateAt(row, column);
                float x = column * cellWidth + cellWidth / 2;
                float y = row * cellHeight + cellHeight / 2;
                if (date.equals(selectedDate)) {
                    paint.setColor(getResources().getColor(R.color.textcolor_27a4fe));
                    // The selection circle is drawn before the number so the digit sits on top of
                    // it.
                    canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) / 2.5f, paint);
                }
                boolean inMonth = date.getMonthOfYear() == shownMonth.getMonthOfYear();
                // The selected day is white on its circle. Days in this month and in the interval
                // are black. Everything else is light grey.
                paint.setColor(date.equals(selectedDate) ? Color.WHITE : inMonth && selectable(date) ? Color.BLACK : Color.LTGRAY);
                // Shifting the baseline down by a third of the text size puts the digits near the
                // cell centre.
                canvas.drawText(String.valueOf(date.getDayOfMonth()), x, y + paint.getTextSize() / 3, paint);
                if (points.contains(date.toString("yyyy-MM-dd"))) {
                    paint.setColor(getResources().getColor(R.color.textcolor_f86666));
                    canvas.drawCircle(x, y + cellHeight / 3, 4, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - downX;
        // A swipe needs more than a quarter of the width, e.g. more than 120 px on a 480 px view.
        // A leftward swipe (negative dx) goes to the next month.
        if (Math.abs(dx) > getWidth() / 4f) {
            changeMonth(dx < 0 ? 1 : -1);
            return true;
        }
        int column = (int) (event.getX() / (getWidth() / 7f));
        int row = (int) (event.getY() / (getHeight() / (float) ROWS));
        // Math.min keeps an up exactly on the right or bottom edge inside the last column or row.
        LocalDate date = dateAt(Math.min(row, ROWS - 1), Math.min(column, 6));
        // Taps on grey days, from the neighbouring months or outside the interval, are ignored.
        if (date.getMonthOfYear() == shownMonth.getMonthOfYear() && selectable(date)) {
            selectedDate = date;
            notifyChanged();
        }
        return true;
    }

    private void changeMonth(int months) {
        LocalDate month = shownMonth.plusMonths(months);
        // The day of month is carried over, capped at the new month's length: from January 31,
        // moving to February gives February 28 (29 in a leap year).
        LocalDate date = month.withDayOfMonth(Math.min(selectedDate.getDayOfMonth(), month.dayOfMonth().getMaximumValue()));
        if (date.isBefore(startDate)) {
            date = startDate;
        } else if (date.isAfter(endDate)) {
            date = endDate;
        }
        // If clamping to the interval pushed the date out of the target month, that whole month is
        // outside the interval and the swipe is dropped with nothing changed.
        if (date.getMonthOfYear() != month.getMonthOfYear() || date.getYear() != month.getYear()) {
            return;
        }
        shownMonth = month;
        selectedDate = date;
        notifyChanged();
    }
}
