/*
 * Extends BaseAnimation so that each tile result goes to the AnimationHost, and so that finishing
 * refreshes the target, passes any outcome to the listener, and then runs the done callback.
 */
package app.table;

import app.core.Context;
import app.core.TileResult;

class ListenedAnimation extends BaseAnimation {

    private final AnimationListener listener;
    private final Runnable doneListener;
    private final AnimationHost ah;

    ListenedAnimation(AnimationHost ah, ActionContext context, EditSession sess, Context dctx, boolean moveTo, final AnimationListener listener, Runnable doneListener) {
        super(ah, context, sess, dctx, moveTo);
        this.ah = ah;
        this.listener = listener;
        this.doneListener = doneListener;
    }

    protected void handleResult(TileResult result) {
        ah.applyResult(target, result.getData());
    }

    /**
     * The base finish and the refresh run first. The listener is skipped when either the outcome
     * or the listener is null, while doneListener runs whenever it is set, even with no outcome.
     */
    protected void finish() {
        super.finish();
        this.target.refresh();
        if ((null != this.outcome) && (listener != null)) {
            listener.finished(this.outcome);
        }

        if (this.doneListener != null) {
            this.doneListener.run();
        }
    }

}
