package app.table;

/**
 * Updates the controller's state and repaints its component.
 */
class RepaintTask implements Runnable {
  
  /** The controller to update and repaint. */
  private final ViewController controller;
  
  
  /**
   * Creates a new repaint task for the given controller.
   */
  RepaintTask(ViewController controller) {
    this.controller = controller;
  }
  
  
  /**
   * Update runs before the repaint, so the repaint draws the updated state.
   */
  public void run() {
    ViewController.getUpdater(controller).update();
    ViewController.getComponent(controller).repaint();
  }
  
}
