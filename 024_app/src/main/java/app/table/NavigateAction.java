/*
 * Scrolls a view by one step in a fixed direction, both when triggered as an action and on each
 * tick of its own repeating timer, which uses this action as its listener. Each call reads the
 * current view point and step size from the panel, shifts the point, scrolls and refreshes.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class NavigateAction extends AbstractAction {

   private final NavigationPanel controller;
   private final byte direction;
   final Timer timer;

   public NavigateAction(NavigationPanel controller, byte direction, Icon icon) {
      this.controller = controller;
      this.direction = direction;
      if(icon != null) {
         this.putValue("SmallIcon", icon);
      }

      // Direction codes 1, 4 and 8 mean up, right and left; any other value means down, and
      // actionPerformed maps the codes the same way.
      switch(direction) {
      case 1:
         this.putValue("ShortDescription", "Navigate Up");
         break;
      case 4:
         this.putValue("ShortDescription", "Navigate Right");
         break;
      case 8:
         this.putValue("ShortDescription", "Navigate Left");
         break;
      default:
         this.putValue("ShortDescription", "Navigate Down");
      }

      // Once started, the timer fires first after 300 ms and then every 30 ms until it is stopped.
      this.timer = new Timer(30, this);
      this.timer.setRepeats(true);
      this.timer.setInitialDelay(300);
   }

   public void actionPerformed(ActionEvent event) {
      Point2D viewPoint = this.controller.view.viewPoint();
      double step = this.controller.step();
      double dx;
      double dy;
      switch(this.direction) {
      case 1:
         dx = 0.0D;
         dy = -step;
         break;
      case 4:
         dx = step;
         dy = 0.0D;
         break;
      case 8:
         dx = -step;
         dy = 0.0D;
         break;
      default:
         dx = 0.0D;
         dy = step;
      }

      // relative steps are given in screen units and are scaled by the zoom
      if(this.controller.relativeSteps) {
         // For example, a step of 20 at zoom 2 moves the view point by 10.
         dx /= this.controller.view.zoom();
         dy /= this.controller.view.zoom();
      }

      this.controller.view.scrollTo(viewPoint.getX() + dx, viewPoint.getY() + dy);
      this.controller.view.refresh();
   }

   public byte getDirection() {
      return this.direction;
   }

   public Timer getTimer() {
      return this.timer;
   }
}
