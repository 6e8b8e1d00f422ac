package app.table;

import app.event.StateEvent;
import app.event.StateListener;

/**
 * Marks the owning zoom wheel handler busy on state events of type 3 and idle on type 4; all other
 * event types are ignored.
 */
class ModeListener implements StateListener {

  private final ZoomWheelHandler owner;

  ModeListener( ZoomWheelHandler owner ) {
    this.owner = owner;
  }

  public void stateChanged( StateEvent event ) {
    if ( event.getType() == 3 ) {
      ZoomWheelHandler.setBusy(this.owner, true);
    } else if ( event.getType() == 4 ) {
      ZoomWheelHandler.setBusy(this.owner, false);
    }
  }
}
