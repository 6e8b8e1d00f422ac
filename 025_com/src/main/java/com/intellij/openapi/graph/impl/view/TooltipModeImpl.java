/*
 * Adapts the tooltip view-mode peer interface onto one delegate object supplied at construction,
 * which holds all the state. Each peer method either forwards its arguments to the delegate or
 * throws IllegalStateException. Mouse input, listener registration, activation, parent and child
 * links and the per-element tooltip switches pass straight through. Where a public graph type
 * crosses the boundary, GraphBase.unwrap converts it on the way in and GraphBase.wrap converts the
 * delegate's result on the way out.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.TooltipMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.Cm;
import z.c.KT;
import z.c.qg;

public class TooltipModeImpl implements TooltipMode.TooltipModePeer {
  /**
   * The only field, assigned in the constructor and read by every forwarding method; if the peer
   * passed in is null, each forwarding call fails with a NullPointerException.
   */
  private Cm myDelegate;

  public TooltipModeImpl(Cm peer) {
    myDelegate = peer;
  }

  /**
   * The coordinate-based handlers here and further down pass the x and y doubles to the same-named
   * delegate method unchanged, with no snapping or view translation in between.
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
   * The four listener overloads map onto overloaded delegate methods in crossed pairs:
   * add(listener) goes to f, add(name, listener) to z, remove(listener) to z and remove(name,
   * listener) to f. Keep this pairing when editing, or adds and removes will reach the wrong
   * overload.
   */
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.f(listener);
  }

  public void _addPropertyChangeListener(String propery, PropertyChangeListener listener) {
    myDelegate.z(propery, listener);
  }

  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.z(listener);
  }

  public void _removePropertyChangeListener(String property, PropertyChangeListener listener) {
    myDelegate.f(property, listener);
  }

  /**
   * Editing state is read from the delegate; _setEditing below throws, so this peer cannot change
   * it.
   */
  public boolean _isEditing() {
    return myDelegate.A();
  }

  /**
   * The flag goes straight to the delegate's activate, so both switching on and switching off are
   * the delegate's job; _isActive reads the result back.
   */
  public void _activate(boolean activate) {
    myDelegate.activate(activate);
  }

  public boolean _isActive() {
    return myDelegate.x();
  }

  /**
   * Grid mode and focus grabbing are plain boolean pairs held by the delegate, with no caching
   * here.
   */
  public void _setGridMode(boolean gridMode) {
    myDelegate.z(gridMode);
  }

  public boolean _isGridMode() {
    return myDelegate.z();
  }

  public void _setGrabFocusEnabled(boolean grabFocusEnabled) {
    myDelegate.f(grabFocusEnabled);
  }

  public boolean _isGrabFocusEnabled() {
    return myDelegate.b();
  }

  /**
   * Initialisation and re-activating the parent mode are delegate operations with no arguments to
   * convert.
   */
  public void _init() {
    myDelegate.init();
  }

  public void _reactivateParent() {
    myDelegate.reactivateParent();
  }

  /**
   * These overloads hand over the AWT MouseEvent itself, unlike the double-coordinate overloads,
   * so the delegate sees the modifiers and click count too.
   */
  public void _mousePressed(MouseEvent me) {
    myDelegate.mousePressed(me);
  }

  public void _mouseReleased(MouseEvent me) {
    myDelegate.mouseReleased(me);
  }

  public void _mouseClicked(MouseEvent me) {
    myDelegate.mouseClicked(me);
  }

  public void _mouseDragged(MouseEvent me) {
    myDelegate.mouseDragged(me);
  }

  public void _mouseMoved(MouseEvent me) {
    myDelegate.mouseMoved(me);
  }

  public void _mouseEntered(MouseEvent me) {
    myDelegate.mouseEntered(me);
  }

  public void _mouseExited(MouseEvent me) {
    myDelegate.mouseExited(me);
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
   * The modifier mask is stored and returned as a raw int by the delegate.
   */
  public int _getModifierMask() {
    return myDelegate.f_10();
  }

  public void _setModifierMask(int modifiers) {
    myDelegate.f_11(modifiers);
  }

  /**
   * The last-event getters return whatever event objects the delegate has recorded for press,
   * drag, move, release and click.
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
   * None of the firePropertyChange overloads may be routed through this peer; each throws
   * IllegalStateException.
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
   * The public view is unwrapped into the delegate's own view type before it is passed on; if
   * unwrap returns some other type, the cast throws ClassCastException.
   */
  public void _setActiveView(Graph2DView grapView) {
    myDelegate.setActiveView((qg)GraphBase.unwrap(grapView, Graph2DView.class));
  }

  /**
   * Both setChild overloads unwrap the child mode and forward the recorded events; the second one
   * also forwards the release event.
   */
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent) {
    myDelegate.f((CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent);
  }

  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent, MouseEvent releaseEvent) {
    myDelegate.f((CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent, releaseEvent);
  }

  /**
   * Deactivating a child through this peer throws; the child is set only through _setChild.
   */
  public void _deactivateChild(ViewMode mode) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent is unwrapped the same way as the child before it is stored in the delegate.
   */
  public void _setParent(ViewMode parent) {
    myDelegate.z((CW)GraphBase.unwrap(parent, ViewMode.class));
  }

  /**
   * The grid, graph, coordinate-translation and hit-lookup queries from here on all throw
   * IllegalStateException instead of answering.
   */
  public double _getGridX(double value) {
    throw new IllegalStateException("Must not be invoked");
  }

  public double _getGridY(double value) {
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

  public HitInfo _getHitInfo(MouseEvent e) {
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getLastHitInfo() {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Setting the last hit info is forwarded after unwrapping, even though reading it back through
   * _getLastHitInfo throws.
   */
  public void _setLastHitInfo(HitInfo hitInfo) {
    myDelegate.f((KT)GraphBase.unwrap(hitInfo, HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent e) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent and child come back from the delegate in its own type and are wrapped as ViewMode
   * for callers.
   */
  public ViewMode _getParent() {
    return (ViewMode)GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  public ViewMode _getChild() {
    return (ViewMode)GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  /**
   * The tooltip text getters for nodes, edges, labels and ports all throw through this peer.
   */
  public String _getNodeTip(Node node) {
    throw new IllegalStateException("Must not be invoked");
  }

  public String _getEdgeTip(Edge edge) {
    throw new IllegalStateException("Must not be invoked");
  }

  public String _getNodeLabelTip(NodeLabel label) {
    throw new IllegalStateException("Must not be invoked");
  }

  public String _getEdgeLabelTip(EdgeLabel label) {
    throw new IllegalStateException("Must not be invoked");
  }

  public String _getNodePortTip(NodePort port) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The enable switches for edge-label, edge, node-label, node and port tips forward their
   * booleans to the delegate, which holds the flags.
   */
  public boolean _isEdgeLabelTipEnabled() {
    return myDelegate.C();
  }

  public void _setEdgeLabelTipEnabled(boolean b) {
    myDelegate.q(b);
  }

  public boolean _isEdgeTipEnabled() {
    return myDelegate.C();
  }

  public void _setEdgeTipEnabled(boolean b) {
    myDelegate.K(b);
  }

  public boolean _isNodeLabelTipEnabled() {
    return myDelegate.C();
  }

  public void _setNodeLabelTipEnabled(boolean b) {
    myDelegate.S(b);
  }

  public boolean _isNodeTipEnabled() {
    return myDelegate.L();
  }

  public void _setNodeTipEnabled(boolean b) {
    myDelegate.b(b);
  }

  /**
   * The port tip switch is read and written through a pair of delegate overloads named c.
   */
  public boolean _isPortTipEnabled() {
    return myDelegate.c();
  }

  public void _setPortTipEnabled(boolean b) {
    myDelegate.c(b);
  }
}
