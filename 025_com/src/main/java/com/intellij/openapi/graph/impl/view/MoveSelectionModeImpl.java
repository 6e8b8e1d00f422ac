/*
 * Adapts the MoveSelectionMode peer interface onto one delegate object held in a single field.
 * Supported calls are forwarded with their arguments unchanged. View, view-mode, hit-info and
 * snap-context arguments are first converted with GraphBase.unwrap, and delegate results are
 * converted back with GraphBase.wrap. Every other peer method throws IllegalStateException, so
 * callers must route only the forwarded operations here. The class keeps no state of its own
 * beyond the delegate reference.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.NodeList;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.BendList;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MoveSelectionMode;
import com.intellij.openapi.graph.view.MoveSnapContext;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.hierarchy.HierarchyManager;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import z.c.CA;
import z.c.CW;
import z.c.KT;
import z.c.qg;
import z.c.z3;

/**
 * Pure forwarding adapter: no method here checks arguments or keeps values, so behaviour, defaults
 * and validation all come from the delegate.
 */
public class MoveSelectionModeImpl implements MoveSelectionMode.MoveSelectionModePeer {
  /**
   * Target of every forwarded call; assigned only in the constructor, so a null delegate surfaces
   * as a NullPointerException on the first forwarded call rather than at construction.
   */
  private CA myDelegate;

  public MoveSelectionModeImpl(CA delegate) {myDelegate = delegate;}

  /**
   * Coordinates are passed through as doubles with no translation or grid snapping here; the
   * throwing _translateX/_getGridX below show that no conversion happens in this class.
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
   * Listener methods map onto two overloaded delegate names: add without a property name goes to
   * f, add with a name goes to z, and removal is the reverse (z without a name, f with one).
   * Swapping them would register where removal was intended.
   */
  public void _addPropertyChangeListener(PropertyChangeListener l) {
    myDelegate.f(l);
  }

  public void _addPropertyChangeListener(String string, PropertyChangeListener l) {
    myDelegate.z(string, l);
  }

  public void _removePropertyChangeListener(PropertyChangeListener l) {
    myDelegate.z(l);
  }

  public void _removePropertyChangeListener(String string, PropertyChangeListener l) {
    myDelegate.f(string, l);
  }

  /**
   * Editing state can only be read through this peer; _setEditing below throws, so the flag
   * changes only through the delegate's own calls such as cancelEditing.
   */
  public boolean _isEditing() {
    return myDelegate.A();
  }

  public void _activate(boolean b) {
    myDelegate.activate(b);
  }

  public boolean _isActive() {
    return myDelegate.x();
  }

  /**
   * Grid mode uses the boolean z overload to set and the no-argument z overload to read; the same
   * names serve other properties elsewhere, so the argument types select the target.
   */
  public void _setGridMode(boolean b) {
    myDelegate.z(b);
  }

  public boolean _isGridMode() {
    return myDelegate.z();
  }

  public void _setGrabFocusEnabled(boolean b) {
    myDelegate.f(b);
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
   * The MouseEvent overloads hand the raw AWT event to the delegate, separate from the
   * coordinate-based handlers above and below.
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

  public void _setName(String string) {
    myDelegate.f(string);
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

  /**
   * Distinct from _mouseReleased(MouseEvent): this overload takes already computed double
   * coordinates and forwards to the delegate's coordinate variant.
   */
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
   * The mask is an int passed through unchanged in both directions; no bit checking is done here.
   */
  public int _getModifierMask() {
    return myDelegate.f_10();
  }

  public void _setModifierMask(int i) {
    myDelegate.f_11(i);
  }

  /**
   * The last-event getters return whatever the delegate holds and may yield null before any such
   * event occurred if the delegate keeps none; this class adds no copy.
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
   * All three firePropertyChange overloads throw, so the peer cannot fire events; listeners
   * registered above hear only what the delegate fires.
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

  public void _setEditing(boolean b) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * unwrap is keyed by the public Graph2DView type and its result cast to qg; a view not backed by
   * that type fails with ClassCastException here.
   */
  public void _setActiveView(Graph2DView c) {
    myDelegate.setActiveView((qg) GraphBase.unwrap(c, Graph2DView.class));
  }

  /**
   * Child, parent and hit-info arguments follow the same pattern: unwrap by the public interface
   * class, then cast to the delegate's own type before forwarding.
   */
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent) {
    myDelegate.f((CW) GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent);
  }

  /**
   * Same as the three-event overload but also passes the release event on to the delegate.
   */
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent, MouseEvent releaseEvent) {
    myDelegate.f((CW) GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent, releaseEvent);
  }

  /**
   * Deactivating a child through the peer is not supported, though setting one is forwarded above.
   */
  public void _deactivateChild(ViewMode child) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setParent(ViewMode parent) {
    myDelegate.z((CW) GraphBase.unwrap(parent, ViewMode.class));
  }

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
   * Setting the last hit info is forwarded, while reading it through _getLastHitInfo throws, so
   * values set here are only observable through the delegate.
   */
  public void _setLastHitInfo(HitInfo hi) {
    myDelegate.f((KT) GraphBase.unwrap(hi, HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent e) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The delegate's parent and child are wrapped back to ViewMode so callers never see the
   * delegate's own types.
   */
  public ViewMode _getParent() {
    return (ViewMode) GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  /**
   * The disable-snapping modifier is stored on the delegate via z_7 and read via z_6; testing it
   * against an event (_isDisableSnappingModifierPressed) is not available through this peer.
   */
  public void _setDisableSnappingModifier(int modifier) {
    myDelegate.z_7(modifier);
  }

  public int _getDisableSnappingModifier() {
    return myDelegate.z_6();
  }

  public boolean _isDisableSnappingModifierPressed(MouseEvent e) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The snap context is wrapped to MoveSnapContext on read; the setter below unwraps with z3.class
   * as the key rather than the public interface class.
   */
  public MoveSnapContext _getSnapContext() {
    return (MoveSnapContext) GraphBase.wrap(myDelegate.z_8(), MoveSnapContext.class);
  }

  public boolean _isOrthogonalRouting(Edge edge) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _drawTargetNodeIndicator(Graphics2D targetGraphics, NodeRealizer nr) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Inner-bend removal reads through K() and writes through b(boolean); note that K(boolean) below
   * sets snapping, not this flag.
   */
  public boolean _isRemovingInnerBends() {
    return myDelegate.K();
  }

  public void _setRemovingInnerBends(boolean removingInnerBends) {
    myDelegate.b(removingInnerBends);
  }

  public void _setSnapContext(MoveSnapContext snapContext) {
    myDelegate.f((z3) GraphBase.unwrap(snapContext, z3.class));
  }

  public MoveSnapContext _createSnapContext() {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Snapping on/off maps to q() for reading and the boolean K overload for writing.
   */
  public boolean _isSnappingEnabled() {
    return myDelegate.q();
  }

  public void _setSnappingEnabled(boolean snappingEnabled) {
    myDelegate.K(snappingEnabled);
  }

  /**
   * The selection-move hooks and the queries for nodes and bends to move all throw, so move
   * computation cannot be driven through this peer.
   */
  public void _selectionMoveStarted(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _selectionOnMove(double x, double y, double shiftX, double shiftY) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _selectionMovedAction(double x, double y, double shiftX, double shiftY) {
    throw new IllegalStateException("Must not be invoked");
  }

  public NodeList _getNodesToBeMoved() {
    throw new IllegalStateException("Must not be invoked");
  }

  public BendList _getBendsToBeMoved() {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _findAdditionalElements(NodeList affectedNodes, BendList affectedBends) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _findAdditionalElements(NodeList selectedNodes, NodeList nodesToBeMoved, BendList bendsToBeMoved) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Drop-target lookup and hierarchy access are likewise not forwarded.
   */
  public Object _getGroupingDropTarget(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _createDropTargetHitInfo(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public HierarchyManager _getHierarchyManager() {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The group bounds policy is a byte passed through as given; which values are accepted is
   * decided by the delegate.
   */
  public byte _getGroupBoundsPolicy() {
    return myDelegate.getGroupBoundsPolicy();
  }

  public void _setGroupBoundsPolicy(byte groupBoundsPolicy) {
    myDelegate.setGroupBoundsPolicy(groupBoundsPolicy);
  }

  /**
   * Group reassignment and target-group indication are plain flags forwarded under matching
   * delegate names.
   */
  public boolean _isGroupReassignmentEnabled() {
    return myDelegate.isGroupReassignmentEnabled();
  }

  public void _setGroupReassignmentEnabled(boolean groupReassignmentEnabled) {
    myDelegate.setGroupReassignmentEnabled(groupReassignmentEnabled);
  }

  public boolean _isIndicatingTargetGroup() {
    return myDelegate.isIndicatingTargetGroup();
  }

  public void _setIndicatingTargetGroup(boolean indicatingTargetGroup) {
    myDelegate.setIndicatingTargetGroup(indicatingTargetGroup);
  }

  /**
   * Indicator bounds cannot be computed through this peer; like _drawTargetNodeIndicator it throws
   * IllegalStateException.
   */
  public Rectangle2D _getTargetNodeIndicatorBounds(NodeRealizer realizer) {
    throw new IllegalStateException("Must not be invoked");
  }
}
