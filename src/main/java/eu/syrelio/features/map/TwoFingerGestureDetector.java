/*
 * Turns raw MotionEvents into start, change and end callbacks on a GestureListener and measures a
 * span on every event. Normally the focus is the centroid of the fingers and the span is twice
 * their mean distance from it. After a double tap, or while the stylus primary button is held, a
 * mode fixes the focus at the entry point and the span follows only the pointer's vertical
 * distance from it. Callers feed every event to onTouchEvent and read getSpan and getEventTime
 * from inside the callbacks.
 */
package eu.syrelio.features.map;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gesture detector that reports span changes of multi-finger gestures, of a drag after a double tap
 * and of a drag with the stylus primary button pressed.
 */
public class TwoFingerGestureDetector {

    /**
     * Selects how focus and span are computed; any value other than INACTIVE counts as a mode.
     */
    private enum State {
        /**
         * No mode activated.
         */
        INACTIVE,
        /**
         * Entered by a double tap; the span follows the vertical drag.
         */
        TWO_FINGER,
        /**
         * Entered by pressing the stylus primary button.
         */
        STYLUS_PAN
    }

    /**
     * Smallest span that may start or keep a normal gesture; it is zero, so only a pointer change
     * ends one.
     */
    private int minSpan;
    /**
     * Twice the platform touch slop; the span must move more than this away from lastSpan before a
     * gesture starts.
     */
    private int scaledTouchSlop;
    private boolean detectorEnabled;
    private boolean panEnabled;
    private final Context context;
    private final GestureListener listener;
    /**
     * Created lazily by setDoubleTapEnabled, and fed events only while detectorEnabled is true.
     */
    private GestureDetector doubleTapDetector;
    private final Handler handler;
    /**
     * True between a start callback that returned true and the matching end callback.
     */
    private boolean inProgress;
    /**
     * Anchor of the current mode, set by a double tap or by the stylus button press.
     */
    private float focusX;
    private float focusY;
    private float deltaX;
    private float deltaY;
    private float span;
    /**
     * Span measured when the pointers last changed or a mode began; the start threshold is taken
     * relative to it.
     */
    private float lastSpan;
    /**
     * Time of the event being processed, so listeners can read it during a callback.
     */
    private long eventTime;

    private State state = State.INACTIVE;

    public TwoFingerGestureDetector(Context context, GestureListener listener) {
        this(context, listener, null);
    }

    private boolean isTwoFingerMode() {
        return state != State.INACTIVE;
    }

    public float getSpan() {
        return span;
    }

    public long getEventTime() {
        return eventTime;
    }

    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();
        int action = event.getActionMasked();

        // Fed first so that a double tap recognised on this ACTION_DOWN has already set TWO_FINGER
        // before the reset below runs.
        if (detectorEnabled) {
            doubleTapDetector.onTouchEvent(event);
        }

        int pointerCount = event.getPointerCount();
        boolean isStylusButtonDown = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        // A stylus pan ends as soon as the button is released, even while the pen is still
        // touching.
        boolean panBreak = state == State.STYLUS_PAN && !isStylusButtonDown;
        boolean panEnd = (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL) || panBreak;

        // A new touch or the end of a pan closes any running gesture with an end callback; a mode
        // that never started a gesture is cleared quietly, with no callback.
        if (action == MotionEvent.ACTION_DOWN || panEnd) {
            if (inProgress) {
                listener.onGestureEnd(this);
                inProgress = false;
                lastSpan = 0;
                state = State.INACTIVE;
            } else if (isTwoFingerMode() && panEnd) {
                inProgress = false;
                lastSpan = 0;
                state = State.INACTIVE;
            }
            // The ending event itself yields no span and no further callbacks.
            if (panEnd) {
                return true;
            }
        }

        // A stylus pan can begin only while idle; its focus is the first pointer's position on the
        // event where the button is first seen held.
        if (!inProgress && panEnabled && !isTwoFingerMode() && !panEnd) {
            if (isStylusButtonDown) {
                focusX = event.getX();
                focusY = event.getY();

                state = State.STYLUS_PAN;
                lastSpan = 0;
            }
        }

        boolean pointersChanged = (action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_POINTER_UP)
                || (action == MotionEvent.ACTION_POINTER_DOWN) || panBreak;
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifting pointer is left out and the divisor drops by one, so
        // the focus already reflects the fingers that remain.
        int skipIndex = pointerUp ? event.getActionIndex() : -1;
        float sumX = 0.0F;
        float sumY = 0.0F;
        int div = pointerUp ? pointerCount - 1 : pointerCount;
        float focusX;
        float focusY;
        // In a mode the stored anchor replaces the centroid; these locals shadow the fields of the
        // same name.
        if (isTwoFingerMode()) {
            focusX = this.focusX;
            focusY = this.focusY;
            float y = event.getY();
            int yDirection = y < focusY ? -1 : (y == focusY ? 0 : 1);
        } else {
            for (int i = 0; i < pointerCount; ++i) {
                if (skipIndex != i) {
                    sumX += event.getX(i);
                    sumY += event.getY(i);
                }
            }
            focusY = sumY / (float) div;
            focusX = sumX / (float) div;
        }
        sumX = 0.0F;
        sumY = 0.0F;

        for (int i = 0; i < pointerCount; ++i) {
            if (skipIndex != i) {
                sumX += Math.abs(event.getX(i) - focusX);
                sumY += Math.abs(event.getY(i) - focusY);
            }
        }
        // Twice the mean distance from the focus. Example: fingers at x 100 and 300 on one line
        // give focus 200, sumX 200 and devSumX 200, so the normal span hypot(200, 0) is 200, which
        // is their distance. In a mode with focus y 500 and the pointer at y 560, the span is 2 *
        // 60 = 120.
        float devSumX = (float) 2 * sumX / (float) div;
        float devSumY = (float) 2 * sumY / (float) div;
        float spanF = isTwoFingerMode() ? devSumY : (float) Math.hypot((double) devSumX, (double) devSumY);
        boolean wasInProgress = inProgress;
        // Any pointer change ends a normal gesture, and wasInProgress then lets it restart on this
        // same event without passing the slop test.
        if (!isTwoFingerMode() && inProgress && (spanF < (float) minSpan || pointersChanged)) {
            listener.onGestureEnd(this);
            inProgress = false;
            lastSpan = spanF;
        }

        // Resets the baseline so the next start is measured from the new pointer set, not the old
        // one.
        if (pointersChanged) {
            deltaX = devSumX;
            deltaY = devSumY;
            span = spanF;
            lastSpan = spanF;
        }

        // With minSpan at zero a normal gesture may start at any span, while a mode needs at least
        // the doubled slop.
        int minDelta = isTwoFingerMode() ? scaledTouchSlop : minSpan;

        // Example with a doubled slop of 16: in a mode the span must reach 16 and differ from
        // lastSpan by more than 16. The listener's return value decides whether the gesture counts
        // as started.
        if (!inProgress && spanF >= (float) minDelta && (wasInProgress || Math.abs(spanF - lastSpan) > (float) scaledTouchSlop)) {
            deltaX = devSumX;
            deltaY = devSumY;
            span = spanF;
            inProgress = listener.onGestureStart(this);
        }

        // Only moves report changes, and the listener's return value is ignored.
        if (action == MotionEvent.ACTION_MOVE) {
            deltaX = devSumX;
            deltaY = devSumY;
            span = spanF;

            if (inProgress) {
                listener.onGestureChange(this);
            }
        }

        return true;
    }

    /**
     * Disabling only stops events from being fed; the detector built once is kept and reused when
     * enabled again. It is built with the handler field, so that field must be set before the
     * first call.
     */
    public void setDoubleTapEnabled(boolean enabled) {
        detectorEnabled = enabled;
        if (enabled && doubleTapDetector == null) {
            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    focusX = event.getX();
                    focusY = event.getY();

                    state = State.TWO_FINGER;
                    return true;
                }
            };

            doubleTapDetector = new GestureDetector(context, gestureListener, handler);
        }
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    /**
     * The handler is stored before setDoubleTapEnabled runs because the double-tap detector is
     * built with it.
     */
    public TwoFingerGestureDetector(Context context, GestureListener listener, Handler handler) {
        this.context = context;
        this.listener = listener;
        ViewConfiguration cfg = ViewConfiguration.get(context);
        this.scaledTouchSlop = cfg.getScaledTouchSlop() * 2;
        this.minSpan = 0;
        this.handler = handler;
        // Double tap needs a target SDK above 18 and stylus pan one above 22; below those, both
        // stay off until their setters are called.
        int sdk_version = context.getApplicationInfo().targetSdkVersion;
        if (sdk_version > 18) {
            setDoubleTapEnabled(true);
        }

        if (sdk_version > 22) {
            setPanEnabled(true);
        }
    }

    public interface GestureListener {
        boolean onGestureStart(TwoFingerGestureDetector detector);

        boolean onGestureChange(TwoFingerGestureDetector detector);

        void onGestureEnd(TwoFingerGestureDetector detector);
    }
}
