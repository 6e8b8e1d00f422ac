package app.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Zooms the View with the mouse wheel.
 * using the ZoomWheelHandler is all that is necessary to make your diagram zoomable by the mouse wheel.
 * Each mouse wheel turn changes the zoom level by a factor of 1.25.
 */
public class ZoomWheelHandler implements MouseWheelListener {

  private boolean inverted = false;
  private boolean enabled = true;
  private double minZoom = Double.MIN_VALUE;
  private double maxZoom = Double.MAX_VALUE;
  private static final double ZOOM_FACTOR = 1.25d;
  private ZoomAnimation animator;
  private app.anim.AnimationPlayer animationTimer;
  private boolean animating = false;
  private boolean busy = false;
  private Color color;
  private boolean suspended = false;


  /**
   * Creates a ZoomWheelHandler with default settings.
   */
  public ZoomWheelHandler() {
    setColor(new Color(60, 60, 60));
  }

  /**
   * Attaches this ZoomWheelHandler to the given GraphView.
   * @param view The GraphView to add this ZoomWheelHandler to.
   */
  public void attach(GraphView view) {
    view.getCanvasComponent().addMouseWheelListener(this);
  }

  /**
   * Removes this ZoomWheelHandler from the given GraphView.
   * @param view The GraphView to remove this ZoomWheelHandler from.
   */
  public void detach(GraphView view) {
    view.getCanvasComponent().removeMouseWheelListener(this);
  }

  /**
   * Sets whether zooming out stops at the zoom level at which the content fills the view.
   * @param suspended Indicates whether zooming out is limited by the content size.
   */
  public void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  /**
   * Indicates whether zooming out stops at the zoom level at which the content fills the view.
   * @return true if zooming out is limited by the content size.
   */
  public boolean isSuspended() {
    return suspended;
  }

  /**
   * Converts the cursor to world coordinates before the zoom changes, so the same world point can
   * be put back under the cursor afterwards.
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    boolean branchFlag = EdgeFigure.branchFlag;
    lastEvent = e;
    Object source = e.getSource();
    if (source instanceof ViewCanvas) {
      ViewCanvas canvas = (ViewCanvas) source;
      GraphView view = (GraphView) canvas.getParent();
      double x = canvas.toWorldX((double) e.getX());
      double y = canvas.toWorldY(e.getY());

      double oldZoom = canvas.getZoom();
      int wheelRotation = 0;
      // Block scrolling counts wheel clicks, while unit scrolling uses getUnitsToScroll, which
      // also includes the platform's scroll amount. Any other scroll type leaves the rotation at 0
      // and the event does nothing.
      if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
        wheelRotation = e.getWheelRotation();
      } else if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
        wheelRotation = e.getUnitsToScroll();
      }

      if (wheelRotation != 0) {
        // Read before setZoom, because the view center moves once the zoom changes.
        final Point2D contentPosition = canvas.getCenter();


        // Only the sign of the rotation matters, so any number of clicks is one 1.25 step. For
        // example, a zoom of 1.0 with a rotation of 3 gives 0.8, which is then clamped to
        // [minZoom, maxZoom].
        double newZoom = Math.max(Math.min(scaleZoom(oldZoom, wheelRotation), getMaxZoom()), getMinZoom());

        if (isSuspended()) {
          final Rectangle contentRect = view.getGraph().getBoundingBox();
          final Dimension visSize = view.getVisibleSize();

          final double boundsWidth = contentRect.width * newZoom;
          final double boundsHeight = contentRect.height * newZoom;
          // Leaves a 10 pixel margin but never goes below 10, so a tiny viewport still gives a
          // positive size.
          final double viewWidth = Math.max(10, visSize.width - 10);
          final double viewHeight = Math.max(10, visSize.height - 10);

          // Applies only to a positive raw rotation, whether or not the handler is inverted, and
          // only once the content would fit inside the view. The zoom then snaps to the fit level.
          // For example, 500x200 content in a 410x310 view gives min(400/500, 300/200) = 0.8.
          if (wheelRotation > 0 && viewWidth > boundsWidth && viewHeight > boundsHeight) {
            double previousZoom = oldZoom;
            newZoom = Math.min(viewWidth / contentRect.width, viewHeight / contentRect.height);
          }
        }

        // At a clamp limit the zoom does not change, so nothing is recentered, repainted or
        // animated.
        if (newZoom != oldZoom) {
          view.setZoom(newZoom);
          double zoomPointX, zoomPointY;
          if (acceptsEvent(e)) {
            // Restores the old center, so the view center stays fixed while zooming.
            view.setCenter(contentPosition.getX(), contentPosition.getY());
            if (branchFlag) {
              // scroll by mouse position
              zoomPointX = canvas.toWorldX((double) e.getX());
              zoomPointY = canvas.toWorldY(e.getY());
              // Shifts the center by the distance the world point under the cursor moved. For
              // example, if x was 100 and the same pixel now maps to 90, the center moves by +10
              // and the point returns under the cursor.
              view.setCenter(contentPosition.getX() + x - zoomPointX,
                     contentPosition.getY() + y - zoomPointY);
            }
          } else {
            // scroll by mouse position
            zoomPointX = canvas.toWorldX((double) e.getX());
            zoomPointY = canvas.toWorldY(e.getY());
            view.setCenter(contentPosition.getX() + x - zoomPointX,
                   contentPosition.getY() + y - zoomPointY);
          }
          // Pads the world rectangle by 20 units on every side around the graph bounds, so the
          // view can scroll past the content edges.
          padBounds(view);
          view.updateView();
          if (isAnimating()) {
            startAnimation(wheelRotation, oldZoom, newZoom);
          }

        }
      }
    }
  }

  /**
   * Scales the zoom level based on the wheel rotation.
   * Unless inverted, a positive wheelRotation, E.g a rotation toward the user, reduces the zoom value.
   * A negative wheelRotation, E.g a rotation away from the user, increases the zoom value.
   * @param newZoom The current zoom.
   * @param wheelRotation The wheel rotation.
   * @return An increased or reduced zoom level.
   */
  protected double scaleZoom(double newZoom, int wheelRotation) {
    // Zero rotation keeps the zoom as it is. Otherwise the result is one step of 1.25, for example
    // 1.0 becomes 0.8 or 1.25.
    if (wheelRotation == 0) return newZoom;
    if (inverted) wheelRotation *= -1;
    return wheelRotation > 0.0 ? newZoom / ZOOM_FACTOR : newZoom * ZOOM_FACTOR;
  }

  /**
   * Pads bounds to allow zooming out the diagram.
   * @param zoomable The view to pad the bounds for.
   */
  protected void padBounds(GraphView zoomable) {
    Rectangle r = zoomable.getGraph().getBoundingBox();
    zoomable.setWorldRect(r.x - 20, r.y - 20, r.width + 40, r.height + 40);
  }

  /**
   * Determines whether zooming keeps the view center in place for the given event.
   * This is the case if {@link #isEnabled()} returns true and the control key is not pressed.
   * @param e The mouse wheel event.
   * @return True if the view center is kept, false if the point under the mouse is kept.
   */
  protected boolean acceptsEvent(MouseWheelEvent e) {
    // Holding Ctrl always switches to zooming around the cursor, even when center zooming is
    // enabled.
    return isEnabled() && (e.getModifiers()&InputEvent.CTRL_MASK) == 0;
  }

  /**
   * Indicates whether zooming keeps the view center in place instead of the point under the mouse.
   * @return True if zooming keeps the view center in place. False otherwise.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets whether zooming keeps the view center in place instead of the point under the mouse.
   * @param enabled Enables zooming around the view center.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The maximum zoom value which limits the maximum zoom level of the diagram.
   * @return The maximum zoom value.
   */
  public double getMaxZoom() {
    return maxZoom;
  }

  /**
   * Sets the maximum zoom value which limits the maximum zoom level.
   * @param maxZoom The maximum zoom value.
   */
  public void setMaxZoom(double maxZoom) {
    this.maxZoom = maxZoom;
  }

  /**
   * The minimum zoom value which limits the minimum zoom level.
   * @return The minimum zoom value
   */
  public double getMinZoom() {
    return minZoom;
  }

  /**
   * Sets minimum zoom value which limits the minimum zoom level.
   * @param minZoom The minimum zoom value.
   */
  public void setMinZoom(double minZoom) {
    this.minZoom = minZoom;
  }

    /**
     * Indicates whether this wheel zoom handler reverses the behavior of the mouse wheel
     * turn.
     * @return true if the zoom direction is reversed; false otherwise.
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * Sets whether this wheel zoom handler reverses the behavior of the mouse wheel
     * turn.
     * @param inverted true to reverse zoom direction. false otherwise.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    protected MouseWheelEvent lastEvent;

    /**
     * The animator and player are created on the first call and stay bound to that first view.
     * While busy, further requests are dropped instead of queued.
     */
    void startAnimation(final double wheelRotation, final double oldZoom, final double newZoom) {
    if (lastEvent == null || !(lastEvent.getSource() instanceof ViewCanvas)) {
      return;
    }
    GraphView view = (GraphView) ((ViewCanvas) lastEvent.getSource()).getParent();
    if (animator == null) {
      ZoomWheelHandler.this.animator = new ZoomAnimation(this, view, true);

      animationTimer = new app.anim.AnimationPlayer(false);
      animationTimer.addAnimationListener(new ZoomAnimationListener(this));
      animationTimer.addTarget(view);
    }
    if (busy) {
      return;
    }
    // Takes the cursor position from the last wheel event, which mouseWheelMoved sets before
    // calling this method.
    animator.positiveRotation = wheelRotation > 0.0;
    animator.mouseX = lastEvent.getX();
    animator.mouseY = lastEvent.getY();
    animationTimer.play(animator);
  }

  /**
   * Sets whether a zoom hint is animated after each zoom step.
   * @param animating Indicates whether a zoom hint should be animated.
   */
  public void setAnimating(boolean animating) {
    this.animating = animating;
  }

  /**
   * Indicates whether a zoom hint is animated after each zoom step.
   */
  public boolean isAnimating() {
    return animating;
  }

  protected void paintHint(Graphics2D g, int x, int y, int width, int height,  double alpha, MouseWheelEvent e) {
    // Higher alpha fades the hint. An alpha of 0 gives opacity 255, and an alpha of 1 gives 255 *
    // 0.2 = 51.
    Color hintColor = new Color(getColor().getRed(), getColor().getGreen(), getColor().getBlue(), (int) ((255 * (1.0 - 0.8 * alpha))));
    g.setStroke(StrokeStyles.hintStroke);
    g.setColor(hintColor);
    int flag = 15;
    // Zooming in draws corner arcs with their control points at the corner. The other direction
    // bends them inward.
    if (lastEvent.getWheelRotation() < 0) {
      GeneralPath hint = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
      hint.moveTo(x, y + flag);
      hint.curveTo(x + 0, y + 0, x, y, x + flag, y);
      g.draw(hint);
      // Mirrors the corner arc about the rectangle's vertical center line, since x maps to 2x +
      // width - x. The 1.0 translate shifts the copy by one pixel.
      AffineTransform at = AffineTransform.getScaleInstance(-1.0, 1.0);
      at.translate(-2 * x - width, 1.0);
      g.draw(at.createTransformedShape(hint));
      at = AffineTransform.getScaleInstance(1.0, -1.0);
      at.translate(1.0, -2 * y - height);
      g.draw(at.createTransformedShape(hint));
      at =  AffineTransform.getScaleInstance(-1.0, -1.0);
      at.translate(-2 * x - width, -2 * y - height);
      g.draw(at.createTransformedShape(hint));
      if (!EdgeFigure.branchFlag) {
        return;
      }
    }
    // The same four-corner mirroring is used for the other arc shape.
    GeneralPath hint = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
    hint.moveTo(x, y + flag);
    hint.curveTo(x + flag, y + flag, x + flag, y + flag, x + flag, y);
    g.draw(hint);
    AffineTransform at = AffineTransform.getScaleInstance(-1.0, 1.0);
    at.translate(-2 * x - width, 1.0);
    g.draw(at.createTransformedShape(hint));
    at = AffineTransform.getScaleInstance(1.0, -1.0);
    at.translate(1.0, -2 * y - height);
    g.draw(at.createTransformedShape(hint));
    at =  AffineTransform.getScaleInstance(-1.0, -1.0);
    at.translate(-2 * x - width, -2 * y - height);
    g.draw(at.createTransformedShape(hint));
  }

  /**
   * Sets the color of the hint indicator which is drawn when zooming with the mouse wheel.
   * @param c The new color.
   * @see #getColor()
   */
  public void setColor(Color c) {
    this.color = c;
  }

  /**
   * Gets the color of the hint indicator which is drawn when zooming with the mouse wheel.
   * @return The current color.
   * @see #setColor(java.awt.Color)
   */
  public Color getColor() {
    return this.color;
  }

  /**
   * Sets the busy flag of the given handler.
   */
  static boolean setBusy(ZoomWheelHandler handler, boolean busy) {
    handler.busy = busy;
    return busy;
  }

  /**
   * Sets the animation of the given handler.
   */
  static ZoomAnimation setAnimator(ZoomWheelHandler handler, ZoomAnimation animator) {
    handler.animator = animator;
    return animator;
  }

}
