/*
 * Peer that carries out NavigationMode calls by forwarding each one to a CV delegate fixed in the
 * constructor. Mouse callbacks pass coordinates and events through unchanged, and simple
 * properties map onto short-named delegate methods. Calls that take or return API types such as
 * Graph2DView, ViewMode, HitInfo, PopupMode or Scroller cross the boundary through
 * GraphBase.unwrap and GraphBase.wrap. A group of methods does not forward at all and throws
 * IllegalStateException, so only the forwarding subset can be used through this peer.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NavigationMode;
import com.intellij.openapi.graph.view.PopupMode;
import com.intellij.openapi.graph.view.Scroller;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CI;
import z.c.CV;
import z.c.CW;
import z.c.KT;
import z.c.qg;

public class NavigationModeImpl implements NavigationMode.NavigationModePeer {
  /**
   * Assigned only in the constructor; a null argument makes every forwarding method fail with
   * NullPointerException on first use.
   */
  private CV myDelegate;
  public NavigationModeImpl(CV _peer) { myDelegate = _peer; }
  /**
   * Coordinate handlers hand both doubles to the delegate unchanged; no grid snapping or view
   * translation happens in this class.
   */
  @Override
  public void _mousePressedLeft(double v, double v1) { myDelegate.mousePressedLeft(v, v1); }

  @Override
  public void _cancelEditing() { myDelegate.cancelEditing(); }

  @Override
  public void _mouseShiftPressedLeft(double v, double v1) { myDelegate.mouseShiftPressedLeft(v, v1); }

  @Override
  public void _mouseDraggedLeft(double v, double v1) { myDelegate.mouseDraggedLeft(v, v1); }

  @Override
  public void _mouseReleasedLeft(double v, double v1) { myDelegate.mouseReleasedLeft(v, v1); }

  @Override
  public void _mouseShiftReleasedLeft(double v, double v1) { myDelegate.mouseShiftReleasedLeft(v, v1); }

  @Override
  public void _mouseReleasedRight(double v, double v1) { myDelegate.mouseReleasedRight(v, v1); }

  /**
   * Listener registration letters swap between overloads: the plain add uses f and the plain
   * remove uses z, while the named add uses z and the named remove uses f, so each pair must be
   * edited together.
   */
  @Override
  public void _addPropertyChangeListener(PropertyChangeListener propertyChangeListener) { myDelegate.f(propertyChangeListener); }

  @Override
  public void _addPropertyChangeListener(String s, PropertyChangeListener propertyChangeListener) { myDelegate.z(s, propertyChangeListener); }

  @Override
  public void _removePropertyChangeListener(PropertyChangeListener propertyChangeListener) { myDelegate.z(propertyChangeListener); }

  @Override
  public void _removePropertyChangeListener(String s, PropertyChangeListener propertyChangeListener) { myDelegate.f(s, propertyChangeListener); }

  /**
   * Editing state can be read here but not written, because _setEditing throws.
   */
  @Override
  public boolean _isEditing() { return myDelegate.A(); }

  @Override
  public void _activate(boolean b) { myDelegate.activate(b); }

  @Override
  public boolean _isActive() { return myDelegate.x(); }

  /**
   * z and f are overloaded on the delegate by parameter type; z(boolean) and z() here set and read
   * grid mode, while z with a CW sets the parent and z with a Cursor sets the default cursor.
   */
  @Override
  public void _setGridMode(boolean b) { myDelegate.z(b); }

  @Override
  public boolean _isGridMode() { return myDelegate.z(); }

  @Override
  public void _setGrabFocusEnabled(boolean b) { myDelegate.f(b); }

  @Override
  public boolean _isGrabFocusEnabled() { return myDelegate.b(); }

  @Override
  public void _init() { myDelegate.init(); }

  @Override
  public void _reactivateParent() { myDelegate.reactivateParent(); }

  /**
   * Raw MouseEvent handlers forward the event object itself, separate from the coordinate
   * variants.
   */
  @Override
  public void _mousePressed(MouseEvent mouseEvent) { myDelegate.mousePressed(mouseEvent); }

  @Override
  public void _mouseReleased(MouseEvent mouseEvent) { myDelegate.mouseReleased(mouseEvent); }

  @Override
  public void _mouseClicked(MouseEvent mouseEvent) { myDelegate.mouseClicked(mouseEvent); }

  @Override
  public void _mouseDragged(MouseEvent mouseEvent) { myDelegate.mouseDragged(mouseEvent); }

  @Override
  public void _mouseMoved(MouseEvent mouseEvent) { myDelegate.mouseMoved(mouseEvent); }

  @Override
  public void _mouseEntered(MouseEvent mouseEvent) { myDelegate.mouseEntered(mouseEvent); }

  @Override
  public void _mouseExited(MouseEvent mouseEvent) { myDelegate.mouseExited(mouseEvent); }

  @Override
  public void _setName(String s) { myDelegate.f(s); }

  @Override
  public String _getName() { return myDelegate.f_6(); }

  @Override
  public void _mouseShiftPressedRight(double v, double v1) { myDelegate.mouseShiftPressedRight(v, v1); }

  @Override
  public void _mouseShiftPressedMiddle(double v, double v1) { myDelegate.mouseShiftPressedMiddle(v, v1); }

  @Override
  public void _mousePressedMiddle(double v, double v1) { myDelegate.mousePressedMiddle(v, v1); }

  @Override
  public void _mousePressedRight(double v, double v1) { myDelegate.mousePressedRight(v, v1); }

  @Override
  public void _mouseReleased(double v, double v1) { myDelegate.mouseReleased(v, v1); }

  @Override
  public void _mouseShiftReleasedRight(double v, double v1) { myDelegate.mouseShiftReleasedRight(v, v1); }

  @Override
  public void _mouseReleasedMiddle(double v, double v1) { myDelegate.mouseReleasedMiddle(v, v1); }

  @Override
  public void _mouseShiftReleasedMiddle(double v, double v1) { myDelegate.mouseShiftReleasedMiddle(v, v1); }

  @Override
  public void _mouseDraggedMiddle(double v, double v1) { myDelegate.mouseDraggedMiddle(v, v1); }

  @Override
  public void _mouseDraggedRight(double v, double v1) { myDelegate.mouseDraggedRight(v, v1); }

  @Override
  public void _mouseClicked(double v, double v1) { myDelegate.mouseClicked(v, v1); }

  @Override
  public void _mouseMoved(double v, double v1) { myDelegate.mouseMoved(v, v1); }

  /**
   * The mask is stored and read through the delegate, but _isModifierPressed throws, so this peer
   * cannot test an event against it.
   */
  @Override
  public int _getModifierMask() { return myDelegate.f_10(); }

  @Override
  public void _setModifierMask(int i) { myDelegate.f_11(i); }

  /**
   * Last-event accessors return the delegate's MouseEvent objects without wrapping, since
   * MouseEvent is already a java.awt type.
   */
  @Override
  public MouseEvent _getLastPressEvent() { return myDelegate.b_3(); }

  @Override
  public MouseEvent _getLastDragEvent() { return myDelegate.f_12(); }

  @Override
  public MouseEvent _getLastMoveEvent() { return myDelegate.z_5(); }

  @Override
  public MouseEvent _getLastReleaseEvent() { return myDelegate.x_3(); }

  @Override
  public MouseEvent _getLastClickEvent() { return myDelegate.A_3(); }

  /**
   * All three _firePropertyChange overloads throw IllegalStateException; listeners can be
   * registered through this peer, but events cannot be fired through it.
   */
  @Override
  public void _firePropertyChange(String _s, Object _o, Object _o1) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String _s, boolean _b, boolean _b1) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String _s, int _i, int _i1) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setEditing(boolean _b) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The view is unwrapped and cast to qg; a Graph2DView whose unwrapped object is not a qg fails
   * here with ClassCastException.
   */
  @Override
  public void _setActiveView(Graph2DView _graph2DView) { myDelegate.setActiveView((qg)GraphBase.unwrap(_graph2DView, Graph2DView.class)); }

  /**
   * Both _setChild overloads unwrap the mode to CW and call the delegate's f, differing only in
   * how many MouseEvents they pass along.
   */
  @Override
  public void _setChild(ViewMode _viewMode, MouseEvent _mouseEvent, MouseEvent _mouseEvent1) { myDelegate.f((CW)GraphBase.unwrap(_viewMode, ViewMode.class), _mouseEvent, _mouseEvent1); }

  @Override
  public void _setChild(ViewMode _viewMode, MouseEvent _mouseEvent, MouseEvent _mouseEvent1, MouseEvent _mouseEvent2) { myDelegate.f((CW)GraphBase.unwrap(_viewMode, ViewMode.class), _mouseEvent, _mouseEvent1, _mouseEvent2); }

  /**
   * Children can be set but not deactivated through this peer; this call always throws.
   */
  @Override
  public void _deactivateChild(ViewMode _viewMode) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * _setParent unwraps the mode to CW, and _getParent rewraps what z_4() returns as a ViewMode.
   */
  @Override
  public void _setParent(ViewMode _viewMode) { myDelegate.z((CW)GraphBase.unwrap(_viewMode, ViewMode.class)); }

  /**
   * Grid, translation and graph accessors have no delegate mapping and throw when called.
   */
  @Override
  public double _getGridX(double _v) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY(double _v) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Graph2D _getGraph2D() {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateX(int _i) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY(int _i) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Hit info is write-only here: the three readers throw, while _setLastHitInfo unwraps to KT and
   * forwards.
   */
  @Override
  public HitInfo _getHitInfo(MouseEvent _mouseEvent) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(double _v, double _v1) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo() {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setLastHitInfo(HitInfo _hitInfo) { myDelegate.f((KT)GraphBase.unwrap(_hitInfo, HitInfo.class)); }

  @Override
  public boolean _isModifierPressed(MouseEvent _mouseEvent) {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public ViewMode _getParent() { return GraphBase.wrap(myDelegate.z_4(), ViewMode.class); }

  @Override
  public ViewMode _getChild() { return GraphBase.wrap(myDelegate.f(), ViewMode.class); }

  @Override
  public boolean _isAdjustScrollBarPolicy() { return myDelegate.c(); }

  @Override
  public void _setAdjustScrollBarPolicy(boolean _b) { myDelegate.b(_b); }

  /**
   * _getPopupMode and _getScroller each wrap what the delegate returns into the API type; the
   * scroller has no setter in this peer.
   */
  @Override
  public PopupMode _getPopupMode() { return GraphBase.wrap(myDelegate.f_14(), PopupMode.class); }

  @Override
  public void _setPopupMode(PopupMode _popupMode) { myDelegate.f((CI)GraphBase.unwrap(_popupMode, CI.class)); }

  /**
   * Default and navigation cursors are separate settings: z_6 and z(Cursor) for the default one,
   * f_15 and f(Cursor) for navigation.
   */
  @Override
  public Cursor _getDefaultCursor() { return myDelegate.z_6(); }

  @Override
  public void _setDefaultCursor(Cursor _cursor) { myDelegate.z(_cursor); }

  @Override
  public Cursor _getNavigationCursor() { return myDelegate.f_15(); }

  @Override
  public void _setNavigationCursor(Cursor _cursor) { myDelegate.f(_cursor); }

  @Override
  public Scroller _getScroller() { return GraphBase.wrap(myDelegate.f_16(), Scroller.class); }
}
