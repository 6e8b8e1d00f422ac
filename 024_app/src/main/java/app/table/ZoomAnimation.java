package app.table;

/**
 * The zoom hint a wheel handler animates after a zoom step, at the cursor of the wheel event: it
 * fades over the animation's time, and the handler is busy while it runs.
 */
class ZoomAnimation implements app.anim.AnimationObject {
  private final ZoomWheelHandler handler;
  private final GraphView view;
  private final boolean fading;
  boolean positiveRotation;
  int mouseX;
  int mouseY;
  double alpha;

  ZoomAnimation(ZoomWheelHandler handler, GraphView view, boolean fading) {
    this.handler = handler;
    this.view = view;
    this.fading = fading;
  }

  public void initAnimation() {
    ZoomWheelHandler.setBusy(handler, true);
    alpha = 0;
  }

  public void calcFrame(double time) {
    alpha = fading ? time : 0;
    view.updateView();
  }

  public void disposeAnimation() {
    view.updateView();
  }
}
