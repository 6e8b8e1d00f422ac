/*
 * Serves as the peer behind HotSpotMode, forwarding underscore-prefixed calls to a single delegate
 * of type C2. Mouse events, coordinate callbacks, listener registration and settings such as grid
 * mode, snapping, modifier masks, resize and group-bounds policies pass through unchanged. View,
 * view-mode, hit-info and snap-context arguments are unwrapped through the static GraphBase
 * helpers first, and returned objects of those kinds are wrapped. A fixed set of methods throws
 * IllegalStateException instead: property-change firing, geometry helpers, hit-info lookups and
 * several resize helpers. Any caller that reaches one of these fails at once without touching the
 * delegate.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.HotSpotMode;
import com.intellij.openapi.graph.view.HotSpotSnapContext;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.C2;
import z.c.CW;
import z.c.KT;
import z.c.qg;
import z.c.zq;

@SuppressWarnings({"UnusedDeclaration"})
public class HotSpotModeImpl implements HotSpotMode.HotSpotModePeer {
  // This is the class's only state; it is set in the constructor and never reassigned here,
  // although it is not final.
  private C2 myDelegate;

  // No null check is made, so a null delegate fails with NullPointerException only at the first
  // forwarded call.
  public HotSpotModeImpl(C2 delegate) {
    myDelegate = delegate;
  }
  // The coordinate variants take doubles, while the MouseEvent overloads further down take AWT
  // events; neither kind is converted before forwarding.
  public void _mousePressedLeft(double d0, double d1) {
    myDelegate.mousePressedLeft(d0, d1);
  }
  public void _cancelEditing() {
    myDelegate.cancelEditing();
  }
  public void _mouseShiftPressedLeft(double d0, double d1) {
    myDelegate.mouseShiftPressedLeft(d0, d1);
  }
  public void _mouseDraggedLeft(double d0, double d1) {
    myDelegate.mouseDraggedLeft(d0, d1);
  }
  public void _mouseReleasedLeft(double d0, double d1) {
    myDelegate.mouseReleasedLeft(d0, d1);
  }
  public void _mouseShiftReleasedLeft(double d0, double d1) {
    myDelegate.mouseShiftReleasedLeft(d0, d1);
  }
  public void _mouseReleasedRight(double d0, double d1) {
    myDelegate.mouseReleasedRight(d0, d1);
  }
  // The listener methods map crosswise onto the delegate: adding without a name uses f, adding
  // with a name uses z, removing without a name uses z, and removing with a name uses f. Swapping
  // these would register or remove listeners through the wrong delegate method.
  public void _addPropertyChangeListener(PropertyChangeListener propertychangelistener) {
    myDelegate.f(propertychangelistener);
  }
  public void _addPropertyChangeListener(String s, PropertyChangeListener propertychangelistener) {
    myDelegate.z(s, propertychangelistener);
  }
  public void _removePropertyChangeListener(PropertyChangeListener propertychangelistener) {
    myDelegate.z(propertychangelistener);
  }
  public void _removePropertyChangeListener(String s, PropertyChangeListener
      propertychangelistener) {
    myDelegate.f(s, propertychangelistener);
  }
  // Editing state can be read here, but _setEditing below throws rather than forwarding.
  public boolean _isEditing() {
    return myDelegate.A();
  }
  public void _activate(boolean flag) {
    myDelegate.activate(flag);
  }
  public boolean _isActive() {
    return myDelegate.x();
  }
  // Many delegate methods share a name and differ by parameter type, so the argument type selects
  // the target. For example, f(boolean) sets grab focus, f(String) sets the name and f(byte) sets
  // the resize policy, so changing a parameter type here silently reroutes the call.
  public void _setGridMode(boolean flag) {
    myDelegate.z(flag);
  }
  public boolean _isGridMode() {
    return myDelegate.z();
  }
  public void _setGrabFocusEnabled(boolean flag) {
    myDelegate.f(flag);
  }
  public boolean _isGrabFocusEnabled() {
    return myDelegate.b();
  }
  public void _init() {
    myDelegate.init();
  }
  public void _reactivateParent() {
    myDelegate.reactivateParent();
  }
  public void _mousePressed(MouseEvent mouseevent) {
    myDelegate.mousePressed(mouseevent);
  }
  public void _mouseReleased(MouseEvent mouseevent) {
    myDelegate.mouseReleased(mouseevent);
  }
  public void _mouseClicked(MouseEvent mouseevent) {
    myDelegate.mouseClicked(mouseevent);
  }
  public void _mouseDragged(MouseEvent mouseevent) {
    myDelegate.mouseDragged(mouseevent);
  }
  public void _mouseMoved(MouseEvent mouseevent) {
    myDelegate.mouseMoved(mouseevent);
  }
  public void _mouseEntered(MouseEvent mouseevent) {
    myDelegate.mouseEntered(mouseevent);
  }
  public void _mouseExited(MouseEvent mouseevent) {
    myDelegate.mouseExited(mouseevent);
  }
  public void _setName(String s) {
    myDelegate.f(s);
  }
  public String _getName() {
    return myDelegate.f_6();
  }
  public void _mouseShiftPressedRight(double d0, double d1) {
    myDelegate.mouseShiftPressedRight(d0, d1);
  }
  public void _mouseShiftPressedMiddle(double d0, double d1) {
    myDelegate.mouseShiftPressedMiddle(d0, d1);
  }
  public void _mousePressedMiddle(double d0, double d1) {
    myDelegate.mousePressedMiddle(d0, d1);
  }
  public void _mousePressedRight(double d0, double d1) {
    myDelegate.mousePressedRight(d0, d1);
  }
  public void _mouseReleased(double d0, double d1) {
    myDelegate.mouseReleased(d0, d1);
  }
  public void _mouseShiftReleasedRight(double d0, double d1) {
    myDelegate.mouseShiftReleasedRight(d0, d1);
  }
  public void _mouseReleasedMiddle(double d0, double d1) {
    myDelegate.mouseReleasedMiddle(d0, d1);
  }
  public void _mouseShiftReleasedMiddle(double d0, double d1) {
    myDelegate.mouseShiftReleasedMiddle(d0, d1);
  }
  public void _mouseDraggedMiddle(double d0, double d1) {
    myDelegate.mouseDraggedMiddle(d0, d1);
  }
  public void _mouseDraggedRight(double d0, double d1) {
    myDelegate.mouseDraggedRight(d0, d1);
  }
  public void _mouseClicked(double d0, double d1) {
    myDelegate.mouseClicked(d0, d1);
  }
  public void _mouseMoved(double d0, double d1) {
    myDelegate.mouseMoved(d0, d1);
  }
  // The modifier-mask getter and setter use unrelated delegate names, f_10 and f_11(int).
  public int _getModifierMask() {
    return myDelegate.f_10();
  }
  public void _setModifierMask(int i) {
    myDelegate.f_11(i);
  }
  // The last-event getters return the delegate's MouseEvent objects without passing them through
  // wrap, since MouseEvent is a plain AWT type.
  public MouseEvent _getLastPressEvent() {
    return myDelegate.b_3();
  }
  public MouseEvent _getLastDragEvent() {
    return myDelegate.f_12();
  }
  public MouseEvent _getLastMoveEvent() {
    return myDelegate.z_5();
  }
  public MouseEvent _getLastReleaseEvent() {
    return myDelegate.x_3();
  }
  public MouseEvent _getLastClickEvent() {
    return myDelegate.A_3();
  }
  // This is the first of the refusing methods. Each one throws IllegalStateException with the same
  // message whatever its arguments, so the delegate is never called.
  public void _firePropertyChange(String s, Object obj, Object obj1) {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _firePropertyChange(String s, boolean flag, boolean flag1) {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _firePropertyChange(String s, int i, int j) {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _setEditing(boolean flag) {
    throw new IllegalStateException("Must not be invoked");
  }
  // The view is unwrapped with Graph2DView.class as the target and then cast to qg. If the
  // unwrapped object is not a qg, the cast throws ClassCastException.
  public void _setActiveView(Graph2DView graph2dview) {
    myDelegate.setActiveView((qg) GraphBase.unwrap(graph2dview, Graph2DView.class));
  }
  // The two _setChild overloads differ only by a third MouseEvent. Both unwrap the view mode, cast
  // it to CW and pass the events untouched to the delegate's f.
  public void _setChild(ViewMode viewmode, MouseEvent mouseevent,
      MouseEvent mouseevent1) {
    myDelegate.f((CW) GraphBase.unwrap(viewmode, ViewMode.class), mouseevent,
        mouseevent1);
  }
  public void _setChild(ViewMode viewmode, MouseEvent mouseevent,
      MouseEvent mouseevent1, MouseEvent mouseevent2) {
    myDelegate.f((CW) GraphBase.unwrap(viewmode, ViewMode.class), mouseevent,
        mouseevent1, mouseevent2);
  }
  // Unlike _setChild and _setParent, deactivating a child is not forwarded.
  public void _deactivateChild(ViewMode viewmode) {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _setParent(ViewMode viewmode) {
    myDelegate.z((CW) GraphBase.unwrap(viewmode, ViewMode.class));
  }
  public double _getGridX(double d0) {
    throw new IllegalStateException("Must not be invoked");
  }
  public double _getGridY(double d0) {
    throw new IllegalStateException("Must not be invoked");
  }
  public Graph2D _getGraph2D() {
    throw new IllegalStateException("Must not be invoked");
  }
  public double _translateX(int i) {
    throw new IllegalStateException("Must not be invoked");
  }
  public double _translateY(int i) {
    throw new IllegalStateException("Must not be invoked");
  }
  // The hit-info lookups and _getLastHitInfo throw, while _setLastHitInfo below forwards. As a
  // result, the last hit info can be stored through this peer but not read back through it.
  public HitInfo _getHitInfo(MouseEvent mouseevent) {
    throw new IllegalStateException("Must not be invoked");
  }
  public HitInfo _getHitInfo(double d0, double d1) {
    throw new IllegalStateException("Must not be invoked");
  }
  public HitInfo _getLastHitInfo() {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _setLastHitInfo(HitInfo hitinfo) {
    myDelegate.f((KT) GraphBase.unwrap(hitinfo, HitInfo.class));
  }
  public boolean _isModifierPressed(MouseEvent mouseevent) {
    throw new IllegalStateException("Must not be invoked");
  }
  // The parent and child modes come back wrapped as ViewMode, through the delegate's z_4 and f.
  public ViewMode _getParent() {
    return (ViewMode) GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }
  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }
  public int _getDisableSnappingModifier() {
    return myDelegate.A_4();
  }
  public void _setDisableSnappingModifier(int i) {
    myDelegate.A(i);
  }
  public boolean _isDisableSnappingModifierPressed(MouseEvent mouseevent) {
    throw new IllegalStateException("Must not be invoked");
  }
  // The snap context is wrapped as HotSpotSnapContext on reading. On writing it is unwrapped with
  // zq.class as the target.
  public HotSpotSnapContext _getSnapContext() {
    return (HotSpotSnapContext) GraphBase.wrap(myDelegate.z_6(), HotSpotSnapContext.class);
  }
  public void _setSnapContext(HotSpotSnapContext hotspotsnapcontext) {
    myDelegate.f((zq) GraphBase.unwrap(hotspotsnapcontext, zq.class));
  }
  public boolean _isSnappingEnabled() {
    return myDelegate.c();
  }
  public void _setSnappingEnabled(boolean flag) {
    myDelegate.b(flag);
  }
  // Creating a snap context is refused; a context can only be set through _setSnapContext or read
  // from the delegate.
  public HotSpotSnapContext _createSnapContext() {
    throw new IllegalStateException("Must not be invoked");
  }
  public boolean _isRemovingInnerBends() {
    return myDelegate.q();
  }
  public void _setRemovingInnerBends(boolean flag) {
    myDelegate.c(flag);
  }
  // The policy byte is passed as is, with no range check here, so its accepted values are decided
  // by the delegate.
  public void _setResizePolicy(byte byte0) {
    myDelegate.f(byte0);
  }
  public byte _getResizePolicy() {
    return myDelegate.f_14();
  }
  // The orthogonal-routing query and the modifier-pressed checks around it throw instead of
  // consulting the delegate.
  public boolean _isOrthogonalRouting(Edge edge) {
    throw new IllegalStateException("Must not be invoked");
  }
  public boolean _isKeepNodeCenterModifierPressed(MouseEvent mouseevent) {
    throw new IllegalStateException("Must not be invoked");
  }
  // The keep-node-center mask can be set and read, even though _isKeepNodeCenterModifierPressed
  // above throws.
  public void _setKeepNodeCenterModifierMask(int i) {
    myDelegate.b(i);
  }
  public int _getKeepNodeCenterModifierMask() {
    return myDelegate.z_7();
  }
  // Port-offset adjustment, realizer-bounds updates and resize cancellation all refuse to run.
  public void _adjustPortOffsets(Graph2D graph2d, Node node, double d0, double d1, double d2, double d3) {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _updateNodeRealizerBounds(NodeRealizer noderealizer, double d0, double d1, double d2, double d3) {
    throw new IllegalStateException("Must not be invoked");
  }
  public void _cancelNodeResize() {
    throw new IllegalStateException("Must not be invoked");
  }
  // The cancel key code goes to b_4 and z_10(int) without validation.
  public int _getCancelKeyCode() {
    return myDelegate.b_4();
  }
  public void _setCancelKeyCode(int i) {
    myDelegate.z_10(i);
  }
  // The group-bounds policy is the one setting whose delegate methods carry the same names as the
  // peer methods.
  public byte _getGroupBoundsPolicy() {
    return myDelegate.getGroupBoundsPolicy();
  }
  public void _setGroupBoundsPolicy(byte byte0) {
    myDelegate.setGroupBoundsPolicy(byte0);
  }
  // Acceptance checks for a graph and node are refused, which makes this the last throwing method
  // in the class.
  public boolean _accept(Graph2D graph2d, Node node) {
    throw new IllegalStateException("Must not be invoked");
  }
}
