package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * Takes a click on a view's canvas as a pending hit at its world point and has its
 * {@link ModeActionListener} apply it to the selection mode: the element under the point that the
 * mode's kind asks for.
 */
class ModeHandler extends MouseAdapter {
  private final GraphView view;
  private final SelectionMode state;
  private final ModeActionListener listener = new ModeActionListener(this);
  private Point2D.Double pending;

  ModeHandler(GraphView view, SelectionMode state) {
    this.view = view;
    this.state = state;
    view.getCanvas().addMouseListener(this);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    ViewCanvas canvas = view.getCanvasComponent();
    pending = new Point2D.Double(canvas.toWorldX(e.getX()), canvas.toWorldY(e.getY()));
    listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
  }

  /** The first element of the two kinds that the listener reads at the world point. */
  HitFinder hitAt(double x, double y) {
    return new HitFinder(view, x, y, true, HitFinder.labelKind, HitFinder.portKind, -1, -1, -1, -1, -1);
  }

  static Point2D.Double pending(ModeHandler handler) {
    return handler.pending;
  }

  static void setPending(ModeHandler handler, Point2D.Double point) {
    handler.pending = point;
  }

  static SelectionMode state(ModeHandler handler) {
    return handler.state;
  }
}
