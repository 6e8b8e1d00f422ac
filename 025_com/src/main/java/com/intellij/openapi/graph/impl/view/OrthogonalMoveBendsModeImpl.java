/*
 * Adapts the OrthogonalMoveBendsMode peer interface onto one delegate object supplied at
 * construction. Each peer method takes one of three paths: it passes its arguments unchanged to a
 * delegate method, it converts public graph types (view, view mode, hit info, snap context) to or
 * from the delegate's own types through GraphBase.unwrap and GraphBase.wrap around that call, or
 * it throws IllegalStateException. The class keeps no state of its own beyond the delegate
 * reference, so every setting, flag and recorded mouse event lives in the delegate and is read
 * back from there.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MoveSnapContext;
import com.intellij.openapi.graph.view.OrthogonalMoveBendsMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.Cz;
import z.c.KT;
import z.c.qg;
import z.c.z3;

/**
 * Each method name is the peer method with a leading underscore; when a method is added to the
 * peer interface, it must either be forwarded here or throw like the others.
 */
public class OrthogonalMoveBendsModeImpl implements OrthogonalMoveBendsMode.OrthogonalMoveBendsModePeer {
  /**
   * Assigned only in the constructor and never replaced, so one adapter always speaks for the same
   * delegate.
   */
  private Cz myDelegate;

  /**
   * The argument is stored without a null check, so a null delegate fails with
   * NullPointerException on the first forwarded call rather than here.
   */
  public OrthogonalMoveBendsModeImpl(Cz _peer) {
    myDelegate = _peer;
  }

  /**
   * Coordinates pass through untouched; no view translation or grid snapping happens in this
   * adapter.
   */
  public void _mousePressedLeft(double x, double y) {
    myDelegate.mousePressedLeft(x, y);
  }

  public void _cancelEditing() {
    myDelegate.cancelEditing();
  }

  public void _mouseShiftPressedLeft(double x, double y) {
    myDelegate.mouseShiftPressedLeft(x, y);
  }

  public void _mouseDraggedLeft(double x, double y) {
    myDelegate.mouseDraggedLeft(x, y);
  }

  public void _mouseReleasedLeft(double x, double y) {
    myDelegate.mouseReleasedLeft(x, y);
  }

  public void _mouseShiftReleasedLeft(double x, double y) {
    myDelegate.mouseShiftReleasedLeft(x, y);
  }

  public void _mouseReleasedRight(double x, double y) {
    myDelegate.mouseReleasedRight(x, y);
  }

  /**
   * The listener overloads map crosswise onto the delegate: add without a name goes to f, add with
   * a name to z, remove without a name to z, remove with a name to f. Keep this pairing when
   * editing.
   */
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.f(listener);
  }

  public void _addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    myDelegate.z(propertyName, listener);
  }

  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.z(listener);
  }

  public void _removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    myDelegate.f(propertyName, listener);
  }

  /**
   * Editing can be read through the delegate, but _setEditing throws, so the editing flag cannot
   * be changed through this peer.
   */
  public boolean _isEditing() {
    return myDelegate.A();
  }

  public void _activate(boolean active) {
    myDelegate.activate(active);
  }

  public boolean _isActive() {
    return myDelegate.x();
  }

  /**
   * Grid mode is stored in the delegate, yet _getGridX and _getGridY throw here, so grid
   * coordinates cannot be computed through this peer.
   */
  public void _setGridMode(boolean gridMode) {
    myDelegate.z(gridMode);
  }

  public boolean _isGridMode() {
    return myDelegate.z();
  }

  public void _setGrabFocusEnabled(boolean enabled) {
    myDelegate.f(enabled);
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

  /**
   * The AWT event object itself is handed over, not a copy made here.
   */
  public void _mousePressed(MouseEvent event) {
    myDelegate.mousePressed(event);
  }

  public void _mouseReleased(MouseEvent event) {
    myDelegate.mouseReleased(event);
  }

  public void _mouseClicked(MouseEvent event) {
    myDelegate.mouseClicked(event);
  }

  public void _mouseDragged(MouseEvent event) {
    myDelegate.mouseDragged(event);
  }

  public void _mouseMoved(MouseEvent event) {
    myDelegate.mouseMoved(event);
  }

  public void _mouseEntered(MouseEvent event) {
    myDelegate.mouseEntered(event);
  }

  public void _mouseExited(MouseEvent event) {
    myDelegate.mouseExited(event);
  }

  public void _setName(String name) {
    myDelegate.f(name);
  }

  public String _getName() {
    return myDelegate.f_6();
  }

  public void _mouseShiftPressedRight(double x, double y) {
    myDelegate.mouseShiftPressedRight(x, y);
  }

  public void _mouseShiftPressedMiddle(double x, double y) {
    myDelegate.mouseShiftPressedMiddle(x, y);
  }

  public void _mousePressedMiddle(double x, double y) {
    myDelegate.mousePressedMiddle(x, y);
  }

  public void _mousePressedRight(double x, double y) {
    myDelegate.mousePressedRight(x, y);
  }

  public void _mouseReleased(double x, double y) {
    myDelegate.mouseReleased(x, y);
  }

  public void _mouseShiftReleasedRight(double x, double y) {
    myDelegate.mouseShiftReleasedRight(x, y);
  }

  public void _mouseReleasedMiddle(double x, double y) {
    myDelegate.mouseReleasedMiddle(x, y);
  }

  public void _mouseShiftReleasedMiddle(double x, double y) {
    myDelegate.mouseShiftReleasedMiddle(x, y);
  }

  public void _mouseDraggedMiddle(double x, double y) {
    myDelegate.mouseDraggedMiddle(x, y);
  }

  public void _mouseDraggedRight(double x, double y) {
    myDelegate.mouseDraggedRight(x, y);
  }

  public void _mouseClicked(double x, double y) {
    myDelegate.mouseClicked(x, y);
  }

  public void _mouseMoved(double x, double y) {
    myDelegate.mouseMoved(x, y);
  }

  /**
   * The mask is an int passed straight through; this adapter checks no range.
   */
  public int _getModifierMask() {
    return myDelegate.f_10();
  }

  public void _setModifierMask(int mask) {
    myDelegate.f_11(mask);
  }

  /**
   * Each last-event getter returns whatever the delegate holds, so the result depends on which
   * mouse events the delegate has already seen.
   */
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

  /**
   * All three firePropertyChange overloads throw, so property change events cannot be raised
   * through this peer; listeners can still be added and removed above.
   */
  public void _firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName, int oldValue, int newValue) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setEditing(boolean editing) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * unwrap turns the public view into the delegate's view type; if it returned anything else, the
   * cast would throw ClassCastException before the delegate is called.
   */
  public void _setActiveView(Graph2DView view) {
    myDelegate.setActiveView((qg) GraphBase.unwrap(view, Graph2DView.class));
  }

  /**
   * The two setChild overloads differ only in whether a release event is passed along with the
   * press and drag events.
   */
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent) {
    myDelegate.f((CW) GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent);
  }

  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent, MouseEvent releaseEvent) {
    myDelegate.f((CW) GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent, releaseEvent);
  }

  /**
   * Throws, so through this peer a child can be set but not deactivated.
   */
  public void _deactivateChild(ViewMode child) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent is unwrapped to the same delegate type as the child in _setChild.
   */
  public void _setParent(ViewMode parent) {
    myDelegate.z((CW) GraphBase.unwrap(parent, ViewMode.class));
  }

  /**
   * Coordinate helpers such as this one, _getGridY, _translateX and _translateY all throw through
   * this peer.
   */
  public double _getGridX(double x) {
    throw new IllegalStateException("Must not be invoked");
  }

  public double _getGridY(double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public Graph2D _getGraph2D() {
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateX(int x) {
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateY(int y) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Hit-info getters throw, while _setLastHitInfo below forwards, so hit info can be written but
   * not read here.
   */
  public HitInfo _getHitInfo(MouseEvent event) {
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getLastHitInfo() {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setLastHitInfo(HitInfo hitInfo) {
    myDelegate.f((KT) GraphBase.unwrap(hitInfo, HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent event) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The delegate's parent is wrapped back into the public ViewMode type on every call.
   */
  public ViewMode _getParent() {
    return (ViewMode) GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  /**
   * The modifier is stored and read through the delegate, but _isDisableSnappingModifierPressed
   * throws, so the check itself cannot be made through this peer.
   */
  public void _setDisableSnappingModifier(int modifier) {
    myDelegate.z_7(modifier);
  }

  public int _getDisableSnappingModifier() {
    return myDelegate.z_6();
  }

  public boolean _isDisableSnappingModifierPressed(MouseEvent event) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The snap context is wrapped as MoveSnapContext on the way out.
   */
  public MoveSnapContext _getSnapContext() {
    return (MoveSnapContext) GraphBase.wrap(myDelegate.f_13(), MoveSnapContext.class);
  }

  public boolean _isRemovingInnerBends() {
    return myDelegate.L();
  }

  public void _setRemovingInnerBends(boolean removing) {
    myDelegate.C(removing);
  }

  /**
   * Unlike the other unwrap calls, this one passes the delegate-side class z3 rather than the
   * public interface class.
   */
  public void _setSnapContext(MoveSnapContext snapContext) {
    myDelegate.f((z3) GraphBase.unwrap(snapContext, z3.class));
  }

  /**
   * Throws, so a snap context must come from _getSnapContext or be supplied through
   * _setSnapContext.
   */
  public MoveSnapContext _createSnapContext() {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * This boolean getter and the setters and getters that follow each read or write one delegate
   * flag directly.
   */
  public boolean _isSnappingEnabled() {
    return myDelegate.U();
  }

  public void _setSnappingEnabled(boolean enabled) {
    myDelegate.S(enabled);
  }

  public boolean _isClearingBendSelection() {
    return myDelegate.K();
  }

  public void _setClearingBendSelection(boolean clearing) {
    myDelegate.c(clearing);
  }

  public boolean _isClearingNodeSelection() {
    return myDelegate.q();
  }

  public void _setClearingNodeSelection(boolean clearing) {
    myDelegate.b(clearing);
  }

  public boolean _isAutoBendInsertionEnabled() {
    return myDelegate.C();
  }

  public void _setAutoBendInsertionEnabled(boolean enabled) {
    myDelegate.q(enabled);
  }

  public boolean _isBendSelectionEnabled() {
    return myDelegate.c();
  }

  public void _setBendSelectionEnabled(boolean enabled) {
    myDelegate.K(enabled);
  }

  /**
   * _getRealizer, _dragFinished and _removeDuplicates all throw, so bend-drag handling cannot be
   * reached through this peer.
   */
  public EdgeRealizer _getRealizer() {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _dragFinished(Bend bend, double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _removeDuplicates(EdgeRealizer realizer) {
    throw new IllegalStateException("Must not be invoked");
  }
}
