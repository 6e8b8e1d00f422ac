/*
 * AsyncTask variant that hands each ViewResult's value to the TableHost to apply to the view. On
 * finish it refreshes the view, reports any recorded error to the LayoutListener and then runs the
 * completion callback; the listener and the callback are each skipped when null.
 */
package app.table;

import app.layout.ViewResult;
import app.layout.ViewTask;

class CompletableViewTask
extends AsyncTask {
    private final LayoutListener listener;
    private final Runnable doneListener;
    private final TableHost host;

    CompletableViewTask(TableHost h, GraphView v, Graph g, ViewTask jobTask, boolean b, LayoutListener l, Runnable r) {
        super(h, v, g, jobTask, b);
        this.host = h;
        this.listener = l;
        this.doneListener = r;
    }

    @Override
    protected void onResult(ViewResult r) {
        this.host.applyResult(this.view, r.value());
    }

    @Override
    protected void finish() {
        // The base class finishes first, so the view update, the error report and the done
        // callback all happen after its own wrap-up.
        super.finish();
        this.view.update();
        if (this.error != null && this.listener != null) {
            this.listener.onError(this.error);
        }
        if (this.doneListener != null) {
            this.doneListener.run();
        }
    }
}
