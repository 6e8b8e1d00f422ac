/*
 * Forwards lower and upper scale changes to a Zoom built on the panel's model, then notifies the
 * panel's observer, if one is set, after the zoom is applied.
 */
package app.table;

import app.range.Handler;

class DelegatingScaleListener implements Handler {
    private final Handler delegate;
    private final ZoomPanel panel;
    
    DelegatingScaleListener(ZoomPanel panel) {
		  this.panel = panel;
		  this.delegate = new Zoom(this.panel.model);
    }

    public void onLower(double scale) {
		  delegate.onLower(scale);
		  if (panel.observer != null)
		      panel.observer.update();
    }

    public void onUpper(double scale) {
		  delegate.onUpper(scale);
		  if (panel.observer != null)
		      panel.observer.update();
    }
}
