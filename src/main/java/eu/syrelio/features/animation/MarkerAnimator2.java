/*
 * Plays marker moves one at a time: a caller stores an AnimationTarget with setPendingUpdate, then
 * start begins an animation from the marker's current position and rotation toward it. When the
 * listener's callback fires at the end, animateNext chains to whatever target was stored in the
 * meantime. Because setPendingUpdate overwrites, only the latest waiting target is played and
 * earlier ones are dropped. The running flag keeps start from launching a second chain while one
 * is active.
 */
package eu.syrelio.features.animation;

import android.animation.Animator;
import android.view.animation.LinearInterpolator;

import eu.syrelio.features.map.geometry.PointLatLng;

import kotlin.Unit;

class MarkerAnimator2 {

    private Animator animator;
    private AnimationTarget pendingUpdate = null;
    private boolean running;
    private AnimatedMarker marker;

    public MarkerAnimator2() {}

    private void startAnimation(AnimatedMarker marker, AnimationTarget target) {
        if (marker == null) {
            return;
        }
        // Cleared before starting, so the next animateNext only continues if a newer target was
        // stored while this animation ran.
        pendingUpdate = null;

        PointLatLng startPosition = marker.getPosition();
        float startRotation = marker.getRotation();

        Animator animator = AnimationFactory.createMarkerAnimator(
                marker,
                target.getDurationMs(),
                startRotation,
                target.getRotation(),
                startPosition,
                target.getCoordinate(),
                new LinearInterpolator()
        );
        animator.addListener(new CancelAwareAnimatorListener(() -> {
            animateNext();
            return Unit.INSTANCE;
        }));

        this.animator = animator;
        this.animator.start();
    }

    private void animateNext() {
        // Running turns false once no target is waiting or no marker is set, which lets the next
        // start call restart the chain.
        running = pendingUpdate != null && marker != null;
        if (running) {
            startAnimation(marker, pendingUpdate);
        }
    }

    public void setPendingUpdate(AnimationTarget target) {
        pendingUpdate = target;
    }


    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        running = false;
    }

    public void setMarker(AnimatedMarker marker) {
        // The same marker keeps its current animation; a different one cancels it first, so no
        // animator keeps driving the old marker.
        if (marker == this.marker) {
            return;
        }
        cancel();
        this.marker = marker;
    }

    public void start() {
        // While a chain is active the new pending target is picked up when the current animation
        // ends.
        if (running) {
            return;
        }
        running = true;
        animateNext();
    }
}
