/*
 * A progress bar that drains from 100 to 0 as time moves from startDate to endDate. The caller
 * sets both dates and stepInterval, then calls start. start runs updateProgress on a
 * java.util.Timer every stepInterval milliseconds, and reset cancels it. Once the end date has
 * passed, updateProgress stops the timer itself.
 */
package quadatro.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.igotitinc.igilibraryv2.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class IGITimerFillView extends ConstraintLayout {

    private Timer timer;

    public ProgressBar progressBar;

    public Date startDate;
    public Date endDate;
    /**
     * Milliseconds, used as both the first delay and the period; Timer.schedule rejects a period
     * of zero or less.
     */
    public int stepInterval;

    public IGITimerFillView(Context context, AttributeSet attributeSet, int arg) {
        super(context, attributeSet, arg);
        init();
    }

    public IGITimerFillView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public IGITimerFillView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        inflate(getContext(), R.layout.timer_fill_view, this);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void start() {
        reset();
        // A cancelled Timer cannot schedule again, so each start creates a new one after reset
        // cancels the old one.
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                updateProgress();
            }
        }, stepInterval, stepInterval);
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public boolean isInitialized() {
        return (this.endDate != null) && (this.startDate != null);
    }

    private void updateProgress() {
        if ((this.endDate == null) || (this.startDate == null)) {
            return;
        }

        long endDateTime = endDate.getTime();
        long startDateTime = startDate.getTime();
        long totalTime = endDateTime - startDateTime;

        Date today = new Date();
        long currentTime = today.getTime() - this.startDate.getTime();

        // Before the start date, the bar shows 0.
        if (this.startDate.getTime() >= today.getTime()) {
            progressBar.setProgress(0);
        } else {
            // factor is the fraction of time remaining. For example, a 10-minute window that is 4
            // minutes in gives 1 - 0.4 = 0.6, so the progress is 60. After endDate, factor drops
            // below 0 and the timer is cancelled.
            double factor = 1 - ((double) currentTime / (double) totalTime);

            progressBar.setProgress((int) (factor * 100));

            if (factor < 0) {
                reset();
            }
        }
    }

}
