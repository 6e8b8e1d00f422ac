package app.table;

/** Frees the wheel handler for the next zoom hint once the player ends the current one. */
class ZoomAnimationListener implements b.anim.AnimationListener {
  private final ZoomWheelHandler handler;

  ZoomAnimationListener(ZoomWheelHandler handler) {
    this.handler = handler;
  }

  public void onAnimationEvent(b.anim.AnimationEvent event) {
    if (event.getType() == app.anim.AnimationPlayer.END) {
      ZoomWheelHandler.setBusy(handler, false);
    }
  }
}
