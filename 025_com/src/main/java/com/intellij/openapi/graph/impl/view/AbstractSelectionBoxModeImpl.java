/*
 * Implements the AbstractSelectionBoxModePeer callbacks by routing them to a graphlib
 * SelectionBoxModePeer. Mouse handlers, listener registration, activation, grid, focus, name and
 * modifier-mask calls go straight to the delegate. Parent, child, active view and last hit info
 * are converted between API and peer objects with GraphBase.unwrap and wrap. A group of methods,
 * covering selection-box update and action, property-change firing, grid snapping, coordinate
 * translation and hit lookup, throws IllegalStateException instead of forwarding. Unlike the other
 * adapters, it does not extend GraphBase.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AbstractSelectionBoxMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import graphlib.view.SelectionBoxModePeer;
import graphlib.view.ViewModePeer;
import graphlib.view.HitInfoPeer;
import graphlib.view.Graph2DViewPeer;

public class AbstractSelectionBoxModeImpl implements AbstractSelectionBoxMode.AbstractSelectionBoxModePeer {
  /**
   * Every forwarding call goes through this field; it is assigned only in the constructor.
   */
  private SelectionBoxModePeer myDelegate;

  public AbstractSelectionBoxModeImpl(SelectionBoxModePeer delegate) {
    myDelegate = delegate;
  }

  /**
   * Coordinate arguments reach the delegate without conversion; the left-drag variant names them
   * dx, dy but forwards them the same way.
   */
  public void _mousePressedLeft(double x, double y) {
    myDelegate.mousePressedLeft(x, y);
  }

  /**
   * Cancels through the delegate; this class keeps no editing state, so _isEditing reports the
   * delegate's flag.
   */
  public void _cancelEditing() {
    myDelegate.cancelEditing();
  }

  public void _mouseShiftPressedLeft(double x, double y) {
    myDelegate.mouseShiftPressedLeft(x, y);
  }

  public void _mouseDraggedLeft(double dx, double dy) {
    myDelegate.mouseDraggedLeft(dx, dy);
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
   * Both overloads register on the delegate, so property change events are fired by the delegate
   * and not by _firePropertyChange here, which throws.
   */
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.addPropertyChangeListener(listener);
  }

  public void _addPropertyChangeListener(String prop, PropertyChangeListener listener) {
    myDelegate.addPropertyChangeListener(prop, listener);
  }

  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.removePropertyChangeListener(listener);
  }

  public void _removePropertyChangeListener(String prop, PropertyChangeListener listener) {
    myDelegate.removePropertyChangeListener(prop, listener);
  }

  public boolean _isEditing() {
    return myDelegate.isEditing();
  }

  /**
   * Activation state belongs to the delegate: _activate(true) followed by _isActive() reports what
   * the delegate stored.
   */
  public void _activate(boolean b) {
    myDelegate.activate(b);
  }

  public boolean _isActive() {
    return myDelegate.isActive();
  }

  /**
   * Only the flag is forwarded; _getGridX and _getGridY below throw, so any snapping is left to
   * the delegate.
   */
  public void _setGridMode(boolean b) {
    myDelegate.setGridMode(b);
  }

  public boolean _isGridMode() {
    return myDelegate.isGridMode();
  }

  public void _setGrabFocusEnabled(boolean b) {
    myDelegate.setGrabFocusEnabled(b);
  }

  public boolean _isGrabFocusEnabled() {
    return myDelegate.isGrabFocusEnabled();
  }

  /**
   * _init and _reactivateParent go directly to the delegate with no conversion.
   */
  public void _init() {
    myDelegate.init();
  }

  public void _reactivateParent() {
    myDelegate.reactivateParent();
  }

  /**
   * The MouseEvent overloads hand the raw AWT event to the delegate; the double overloads further
   * down receive coordinates the caller has already computed.
   */
  public void _mousePressed(MouseEvent e) {
    myDelegate.mousePressed(e);
  }

  public void _mouseReleased(MouseEvent e) {
    myDelegate.mouseReleased(e);
  }

  public void _mouseClicked(MouseEvent e) {
    myDelegate.mouseClicked(e);
  }

  public void _mouseDragged(MouseEvent e) {
    myDelegate.mouseDragged(e);
  }

  public void _mouseMoved(MouseEvent e) {
    myDelegate.mouseMoved(e);
  }

  public void _mouseEntered(MouseEvent e) {
    myDelegate.mouseEntered(e);
  }

  public void _mouseExited(MouseEvent e) {
    myDelegate.mouseExited(e);
  }

  /**
   * The name is stored by the delegate, and _getName returns it from there.
   */
  public void _setName(String name) {
    myDelegate.setName(name);
  }

  public String _getName() {
    return myDelegate.getName();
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
   * The mask is an int forwarded both ways unchanged; _isModifierPressed, which would test an
   * event against it, throws instead.
   */
  public int _getModifierMask() {
    return myDelegate.getModifierMask();
  }

  public void _setModifierMask(int i) {
    myDelegate.setModifierMask(i);
  }

  /**
   * The last press, drag, move, release and click events are all read from the delegate, so they
   * reflect what it recorded.
   */
  public java.awt.event.MouseEvent _getLastPressEvent() {
    return myDelegate.getLastPressEvent();
  }

  public java.awt.event.MouseEvent _getLastDragEvent() {
    return myDelegate.getLastDragEvent();
  }

  public java.awt.event.MouseEvent _getLastMoveEvent() {
    return myDelegate.getLastMoveEvent();
  }

  public java.awt.event.MouseEvent _getLastReleaseEvent() {
    return myDelegate.getLastReleaseEvent();
  }

  public java.awt.event.MouseEvent _getLastClickEvent() {
    return myDelegate.getLastClickEvent();
  }

  /**
   * Throws IllegalStateException on every call; the selection box is not computed through this
   * object.
   */
  public Rectangle2D.Double _updateDoubleSelectionBox(double x, double y) {
    long marker = 114799191597583L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * Also throws, so the action for a finished box is not dispatched through this object.
   */
  public void _selectionBoxAction(Rectangle2D.Double r1, boolean b) {
    long marker = 125996249848025L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * All three _firePropertyChange overloads throw, whatever the value types are.
   */
  public void _firePropertyChange(String prop, Object oldVal, Object newVal) {
    long marker = 12927748769570L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public void _firePropertyChange(String prop, boolean oldVal, boolean newVal) {
    long marker = 133961947498477L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public void _firePropertyChange(String prop, int oldVal, int newVal) {
    long marker = 56698427377539L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * Editing state cannot be set here; only reading it through _isEditing is forwarded.
   */
  public void _setEditing(boolean editing) {
    long marker = 136722913903809L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * The view is unwrapped and cast to Graph2DViewPeer before it reaches the delegate.
   */
  public void _setActiveView(Graph2DView view) {
    myDelegate.setActiveView((Graph2DViewPeer) GraphBase.unwrap(view, Graph2DView.class));
  }
  
  /**
   * Child modes are unwrapped to ViewModePeer, and the mouse events pass unchanged; the
   * four-argument overload adds the event meant for the child.
   */
  public void _setChild(ViewMode child, MouseEvent mouseEvent, MouseEvent focusMouseEvent) {
    myDelegate.setChild((ViewModePeer) GraphBase.unwrap(child, ViewMode.class), mouseEvent, focusMouseEvent);
  }
  
  public void _setChild(ViewMode child, MouseEvent mouseEvent, MouseEvent focusMouseEvent, MouseEvent childMouseEvent) {
    myDelegate.setChild((ViewModePeer) GraphBase.unwrap(child, ViewMode.class), mouseEvent, focusMouseEvent, childMouseEvent);
  }
  
  /**
   * Throws; only setting a child is routed through this object, not deactivating one.
   */
  public void _deactivateChild(ViewMode child) {
    long marker = 77311386328264L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * The parent is unwrapped like the child; _getParent wraps the delegate's value back into a
   * ViewMode.
   */
  public void _setParent(ViewMode parent) {
    myDelegate.setParent((ViewModePeer) GraphBase.unwrap(parent, ViewMode.class));
  }
  
  /**
   * The grid and translation helpers all throw IllegalStateException, so grid-snapped or
   * translated coordinates must come from elsewhere.
   */
  public double _getGridX(double x) {
    long marker = 8707901427345L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public double _getGridY(double y) {
    long marker = 75209424706350L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * Throws, so the graph cannot be obtained through this object.
   */
  public Graph2D _getGraph2D() {
    long marker = 86572878072820L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public double _translateX(int x) {
    long marker = 124167059015151L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public double _translateY(int y) {
    long marker = 75058148891596L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * All three hit-info getters throw, while _setLastHitInfo below forwards.
   */
  public HitInfo _getHitInfo(MouseEvent e) {
    long marker = 4739385142963L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public HitInfo _getHitInfo(double x, double y) {
    long marker = 138459884841362L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  public HitInfo _getLastHitInfo() {
    long marker = 91029192786086L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * The hit info is unwrapped to HitInfoPeer before the delegate stores it.
   */
  public void _setLastHitInfo(HitInfo hitInfo) {
    myDelegate.setLastHitInfo((HitInfoPeer) GraphBase.unwrap(hitInfo, HitInfo.class));
  }
  
  public boolean _isModifierPressed(MouseEvent e) {
    long marker = 105459958749494L;
    throw new IllegalStateException("Must not be invoked");
  }
  
  /**
   * Wraps the delegate's parent peer as a ViewMode, the reverse of the unwrap in _setParent.
   */
  public ViewMode _getParent() {
    return (ViewMode) GraphBase.wrap(myDelegate.getParent(), ViewMode.class);
  }
  
  /**
   * Wraps the delegate's child the same way, matching the unwrap done in the _setChild overloads.
   */
  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.getChild(), ViewMode.class);
  }
}
