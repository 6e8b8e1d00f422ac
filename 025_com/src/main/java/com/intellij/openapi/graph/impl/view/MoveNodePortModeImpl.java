/*
 * Implements the peer side of MoveNodePortMode by passing each call to the single delegate held in
 * _delegee, or by throwing IllegalStateException. Mouse handlers, listener registration, flags and
 * names go straight through. Public graph types such as Graph2DView, ViewMode and HitInfo are
 * converted with GraphBase.unwrap on the way in and GraphBase.wrap on the way out. The peer keeps
 * no state of its own, so every getter reports what the delegate holds. The grid, translation,
 * hit-testing, port-moving and property-firing methods throw "Must not be invoked", so callers
 * must not reach them through this peer.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MoveNodePortMode;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.C0;
import z.c.CW;
import z.c.KT;
import z.c.qg;

public class MoveNodePortModeImpl
  implements MoveNodePortMode.MoveNodePortModePeer
{
  /**
   * Receives every forwarded call. It is set only in the constructor, so passing null there makes
   * the first forwarded call fail with NullPointerException.
   */
  private C0 _delegee;

  public MoveNodePortModeImpl(C0 delegee) {
    this._delegee = delegee;
  }
  /**
   * The coordinate-based mouse methods pass both doubles through unchanged. This peer applies no
   * grid snapping or view translation before handing them over.
   */
  public void _mousePressedLeft(double d, double d1) {
    this._delegee.mousePressedLeft(d, d1);
  }

  public void _cancelEditing() {
    this._delegee.cancelEditing();
  }

  public void _mouseShiftPressedLeft(double d, double d1) {
    this._delegee.mouseShiftPressedLeft(d, d1);
  }

  public void _mouseDraggedLeft(double d, double d1) {
    this._delegee.mouseDraggedLeft(d, d1);
  }

  public void _mouseReleasedLeft(double d, double d1) {
    this._delegee.mouseReleasedLeft(d, d1);
  }

  public void _mouseShiftReleasedLeft(double d, double d1) {
    this._delegee.mouseShiftReleasedLeft(d, d1);
  }

  public void _mouseReleasedRight(double d, double d1) {
    this._delegee.mouseReleasedRight(d, d1);
  }

  /**
   * The four listener methods cross over on the delegate. Unnamed add calls f and named add calls
   * z, while unnamed remove calls z and named remove calls f.
   */
  public void _addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    this._delegee.f(propertyChangeListener);
  }

  public void _addPropertyChangeListener(String string, PropertyChangeListener propertyChangeListener) {
    this._delegee.z(string, propertyChangeListener);
  }

  public void _removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    this._delegee.z(propertyChangeListener);
  }

  public void _removePropertyChangeListener(String string, PropertyChangeListener propertyChangeListener) {
    this._delegee.f(string, propertyChangeListener);
  }

  /**
   * Editing state can be read here, but _setEditing throws. Through this peer it is read-only.
   */
  public boolean _isEditing() {
    return this._delegee.A();
  }

  /**
   * The activation flag is written through activate(boolean) but read back through x() in
   * _isActive, so the two calls reach different delegate members.
   */
  public void _activate(boolean b) {
    this._delegee.activate(b);
  }

  public boolean _isActive() {
    return this._delegee.x();
  }

  /**
   * The grid flag is set through z(boolean) and read through z(). _getGridX and _getGridY throw
   * instead of snapping, so only the flag itself is reachable here.
   */
  public void _setGridMode(boolean b) {
    this._delegee.z(b);
  }

  public boolean _isGridMode() {
    return this._delegee.z();
  }

  public void _setGrabFocusEnabled(boolean b) {
    this._delegee.f(b);
  }

  public boolean _isGrabFocusEnabled() {
    return this._delegee.b();
  }

  public void _init() {
    this._delegee.init();
  }

  public void _reactivateParent() {
    this._delegee.reactivateParent();
  }

  public void _mousePressed(MouseEvent mouseEvent) {
    this._delegee.mousePressed(mouseEvent);
  }

  public void _mouseReleased(MouseEvent mouseEvent) {
    this._delegee.mouseReleased(mouseEvent);
  }

  public void _mouseClicked(MouseEvent mouseEvent) {
    this._delegee.mouseClicked(mouseEvent);
  }

  public void _mouseDragged(MouseEvent mouseEvent) {
    this._delegee.mouseDragged(mouseEvent);
  }

  public void _mouseMoved(MouseEvent mouseEvent) {
    this._delegee.mouseMoved(mouseEvent);
  }

  public void _mouseEntered(MouseEvent mouseEvent) {
    this._delegee.mouseEntered(mouseEvent);
  }

  public void _mouseExited(MouseEvent mouseEvent) {
    this._delegee.mouseExited(mouseEvent);
  }

  /**
   * The name is stored through f(String) and read back through f_6(). Both go to the delegate, so
   * a name set here is the one _getName returns.
   */
  public void _setName(String string) {
    this._delegee.f(string);
  }

  public String _getName() {
    return this._delegee.f_6();
  }

  public void _mouseShiftPressedRight(double d, double d1) {
    this._delegee.mouseShiftPressedRight(d, d1);
  }

  public void _mouseShiftPressedMiddle(double d, double d1) {
    this._delegee.mouseShiftPressedMiddle(d, d1);
  }

  public void _mousePressedMiddle(double d, double d1) {
    this._delegee.mousePressedMiddle(d, d1);
  }

  public void _mousePressedRight(double d, double d1) {
    this._delegee.mousePressedRight(d, d1);
  }

  public void _mouseReleased(double d, double d1) {
    this._delegee.mouseReleased(d, d1);
  }

  public void _mouseShiftReleasedRight(double d, double d1) {
    this._delegee.mouseShiftReleasedRight(d, d1);
  }

  public void _mouseReleasedMiddle(double d, double d1) {
    this._delegee.mouseReleasedMiddle(d, d1);
  }

  public void _mouseShiftReleasedMiddle(double d, double d1) {
    this._delegee.mouseShiftReleasedMiddle(d, d1);
  }

  public void _mouseDraggedMiddle(double d, double d1) {
    this._delegee.mouseDraggedMiddle(d, d1);
  }

  public void _mouseDraggedRight(double d, double d1) {
    this._delegee.mouseDraggedRight(d, d1);
  }

  public void _mouseClicked(double d, double d1) {
    this._delegee.mouseClicked(d, d1);
  }

  public void _mouseMoved(double d, double d1) {
    this._delegee.mouseMoved(d, d1);
  }

  /**
   * The modifier mask is read through f_10() and written through f_11(int). _isModifierPressed,
   * which would test an event against it, throws.
   */
  public int _getModifierMask() {
    return this._delegee.f_10();
  }

  public void _setModifierMask(int i) {
    this._delegee.f_11(i);
  }

  /**
   * The five last-event getters return the delegate's stored MouseEvent objects as they are, with
   * no wrapping. Each maps to its own delegate member: press b_3, drag f_12, move z_5, release
   * x_3, click A_3.
   */
  public MouseEvent _getLastPressEvent() {
    return this._delegee.b_3();
  }

  public MouseEvent _getLastDragEvent() {
    return this._delegee.f_12();
  }

  public MouseEvent _getLastMoveEvent() {
    return this._delegee.z_5();
  }

  public MouseEvent _getLastReleaseEvent() {
    return this._delegee.x_3();
  }

  public MouseEvent _getLastClickEvent() {
    return this._delegee.A_3();
  }

  /**
   * All three _firePropertyChange overloads throw IllegalStateException. Listeners added above can
   * only be notified by the delegate itself.
   */
  public void _firePropertyChange(String string, Object object, Object object1) {
    long l = 2445976133100L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String string, boolean b, boolean b1) {
    long l = 35962804280220L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String string, int i, int i1) {
    long l = 48954379435278L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public void _setEditing(boolean b) {
    long l = 50520458220304L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  /**
   * The view is unwrapped and cast to the delegate's view type qg. If unwrap returned some other
   * type, the cast would throw ClassCastException.
   */
  public void _setActiveView(Graph2DView graph2DView) {
    this._delegee.setActiveView((qg)GraphBase.unwrap(graph2DView, (Class<?>)Graph2DView.class));
  }

  /**
   * Both _setChild overloads unwrap the child mode to CW and pass the mouse events through
   * unwrapped. The second overload forwards three events instead of two.
   */
  public void _setChild(ViewMode viewMode, MouseEvent mouseEvent, MouseEvent mouseEvent1) {
    this._delegee.f((CW)GraphBase.unwrap(viewMode, (Class<?>)ViewMode.class), mouseEvent, mouseEvent1);
  }

  public void _setChild(ViewMode viewMode, MouseEvent mouseEvent, MouseEvent mouseEvent1, MouseEvent mouseEvent2) {
    this._delegee.f((CW)GraphBase.unwrap(viewMode, (Class<?>)ViewMode.class), mouseEvent, mouseEvent1, mouseEvent2);
  }

  /**
   * The child can be set and read through this peer, but deactivating it this way throws.
   */
  public void _deactivateChild(ViewMode viewMode) {
    long l = 60694393682276L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  /**
   * The parent is unwrapped to CW before forwarding, and _getParent wraps the delegate's z_4()
   * result back into a ViewMode. A parent set here therefore comes back out as a ViewMode wrapper.
   */
  public void _setParent(ViewMode viewMode) {
    this._delegee.z((CW)GraphBase.unwrap(viewMode, (Class<?>)ViewMode.class));
  }

  public double _getGridX(double d) {
    long l = 28956855175409L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public double _getGridY(double d) {
    long l = 132149352516932L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  /**
   * The graph, the coordinate translation and the hit queries below all throw. Code holding only
   * this peer cannot reach the graph or hit-test a point through it.
   */
  public Graph2D _getGraph2D() {
    long l = 125531122053688L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public double _translateX(int i) {
    long l = 130793098322484L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public double _translateY(int i) {
    long l = 47549517413151L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo(MouseEvent mouseEvent) {
    long l = 95642746145624L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo(double d, double d1) {
    long l = 104865586133134L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public HitInfo _getLastHitInfo() {
    long l = 138275476990294L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  /**
   * Hit info can be stored through this peer, but _getLastHitInfo throws. The stored value is
   * readable only from the delegate side.
   */
  public void _setLastHitInfo(HitInfo hitInfo) {
    this._delegee.f((KT)GraphBase.unwrap(hitInfo, (Class<?>)HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent mouseEvent) {
    long l = 27434405218682L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public ViewMode _getParent() {
    return (ViewMode)GraphBase.wrap(this._delegee.z_4(), (Class<?>)ViewMode.class);
  }

  /**
   * The delegate's current child from f() is wrapped as a ViewMode before it is returned.
   */
  public ViewMode _getChild() {
    return (ViewMode)GraphBase.wrap(this._delegee.f(), (Class<?>)ViewMode.class);
  }

  /**
   * The routing query and both port-move callbacks throw.
   */
  public boolean _isOrthogonalRouting(Edge edge) {
    long l = 90206022137348L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public void _portWillBeMoved(NodePort nodePort) {
    long l = 119848202135016L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public void _portMoved(NodePort nodePort, double d, double d1) {
    long l = 68720116217195L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  /**
   * Both _adjustCoordinates overloads throw, so no point is computed here for a port drag.
   */
  public YPoint _adjustCoordinates(double d, double d1) {
    long l = 47601136161005L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public YPoint _adjustCoordinates(NodePort nodePort, double d, double d1) {
    long l = 18211172448814L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  /**
   * Both _updatePortPosition overloads throw as well. Port positions are changed only by the
   * delegate's own handling of the forwarded mouse events.
   */
  public void _updatePortPosition(double d, double d1) {
    long l = 50989767975444L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }

  public void _updatePortPosition(NodePort nodePort, double d, double d1) {
    long l = 118883677358269L;
    throw new java.lang.IllegalStateException("Must not be invoked");
  }
}
