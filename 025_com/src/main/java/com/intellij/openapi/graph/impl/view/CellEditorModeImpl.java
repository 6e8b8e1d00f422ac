/*
 * Acts as the peer of a CellEditorMode, forwarding mouse handling, listener registration,
 * activation, grid and focus settings, parent and child mode links and node cell editing to one CJ
 * delegate. Views, modes, hit info, nodes, realizers and editors are unwrapped to the delegate's
 * own types before each call, and modes, nodes and editors coming back are wrapped into interface
 * types. Several peer methods, among them property-change firing, grid and translation helpers,
 * hit lookups and editor callbacks, are not forwarded and throw IllegalStateException instead.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.CellEditorMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.JComponent;

import z.c.CJ;
import z.c.CW;
import z.c.KT;
import z.c.bp;
import z.c.qc;
import z.c.qg;
import z.x.O;

/**
 * Implements the nested peer interface without extending GraphBase, so it keeps the delegate in
 * its own field and calls GraphBase's static wrap and unwrap explicitly.
 */
public class CellEditorModeImpl implements CellEditorMode.CellEditorModePeer {
  /**
   * Assigned only in the constructor; every forwarding method dereferences it, so constructing
   * with null makes each of those throw NullPointerException.
   */
  private CJ myDelegate;

  public CellEditorModeImpl(final CJ _peer) {
    myDelegate = _peer;
  }

  /**
   * Coordinate-based mouse handlers map one to one onto the delegate's methods of the same name
   * without the leading underscore.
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
   * Listener registration uses two overloaded delegate methods: add with a listener only and
   * remove with a name call f, while add with a name and remove with a listener only call z, so
   * the pairing is crosswise rather than by add or remove.
   */
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.f(listener);
  }

  public void _addPropertyChangeListener(String name, PropertyChangeListener listener) {
    myDelegate.z(name, listener);
  }

  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.z(listener);
  }

  public void _removePropertyChangeListener(String name, PropertyChangeListener listener) {
    myDelegate.f(name, listener);
  }

  /**
   * Reads the delegate's A(), which is a different call from isCellEditing used by _isCellEditing
   * further down.
   */
  public boolean _isEditing() {
    return myDelegate.A();
  }

  public void _activate(boolean activate) {
    myDelegate.activate(activate);
  }

  public boolean _isActive() {
    return myDelegate.x();
  }

  /**
   * Grid mode goes through z(boolean) and z(), focus grabbing below through f(boolean) and b().
   */
  public void _setGridMode(boolean enabled) {
    myDelegate.z(enabled);
  }

  public boolean _isGridMode() {
    return myDelegate.z();
  }

  public void _setGrabFocusEnabled(boolean grab) {
    myDelegate.f(grab);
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
   * The MouseEvent handlers pass the event object itself rather than coordinates.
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

  public int _getModifierMask() {
    return myDelegate.f_10();
  }

  public void _setModifierMask(int modifier) {
    myDelegate.f_11(modifier);
  }

  /**
   * The last-event getters return the delegate's MouseEvent objects directly, with no wrapping or
   * copying in this class.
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
   * Not forwarded: every call throws IllegalStateException, so code that reaches this peer cannot
   * fire property changes through it; the boolean and int overloads below behave the same.
   */
  public void _firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    long stackTrace = 62025681535209L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    long stackTrace = 40355531296975L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName, int oldValue, int newValue) {
    long stackTrace = 76172163021053L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Throws on every call even though _isEditing above reads the editing state from the delegate.
   */
  public void _setEditing(boolean b) {
    long stackTrace = 66807842050856L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Views, modes and hit info are unwrapped with their interface class as key and then cast to the
   * delegate type, whereas nodes, realizers and editors further down are unwrapped with O, bp and
   * qc directly.
   */
  public void _setActiveView(Graph2DView view) {
    myDelegate.setActiveView((qg) GraphBase.unwrap(view, Graph2DView.class));
  }

  /**
   * Both _setChild overloads call the delegate's f with the mode unwrapped to CW; the longer one
   * also passes the moved event.
   */
  public void _setChild(ViewMode m, MouseEvent pressedEvent, MouseEvent draggingEvent) {
    myDelegate.f((CW) GraphBase.unwrap(m, ViewMode.class), pressedEvent, draggingEvent);
  }

  public void _setChild(ViewMode m, MouseEvent pressedEvent, MouseEvent draggingEvent, MouseEvent movedEvent) {
    myDelegate.f((CW) GraphBase.unwrap(m, ViewMode.class), pressedEvent, draggingEvent, movedEvent);
  }

  /**
   * Throws, so a child mode set through this peer cannot be deactivated through it.
   */
  public void _deactivateChild(ViewMode m) {
    long stackTrace = 48752677289320L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setParent(ViewMode m) {
    myDelegate.z((CW) GraphBase.unwrap(m, ViewMode.class));
  }

  /**
   * The grid methods, _getGraph2D and the translation methods from here through _translateY throw
   * IllegalStateException without calling the delegate.
   */
  public double _getGridX(double x) {
    long stackTrace = 51499961766293L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _getGridY(double y) {
    long stackTrace = 62607630096607L;
    throw new IllegalStateException("Must not be invoked");
  }

  public Graph2D _getGraph2D() {
    long stackTrace = 58875717945818L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateX(int x) {
    long stackTrace = 71983299088613L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateY(int y) {
    long stackTrace = 75255456046156L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Hit-info lookups throw, while _setLastHitInfo below forwards to the delegate.
   */
  public HitInfo _getHitInfo(MouseEvent e) {
    long stackTrace = 106541957275577L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo(double x, double y) {
    long stackTrace = 113211280061493L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getLastHitInfo() {
    long stackTrace = 83146681014538L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setLastHitInfo(HitInfo info) {
    myDelegate.f((KT) GraphBase.unwrap(info, HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent e) {
    long stackTrace = 60428402987668L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent comes from the delegate's z_4() and the child from f(), each wrapped back into a
   * ViewMode.
   */
  public ViewMode _getParent() {
    return (ViewMode) GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  /**
   * Each node-based call unwraps the node with O.class; lastEvent and cellEditorValue pass through
   * unchanged.
   */
  public boolean _editNode(Node theNode, EventObject lastEvent) {
    return myDelegate.editNode((O) GraphBase.unwrap(theNode, O.class), lastEvent);
  }

  public boolean _isNodeEditable(Node n) {
    return myDelegate.isNodeEditable((O) GraphBase.unwrap(n, O.class));
  }

  public Object _getUserObject(Node n) {
    return myDelegate.getUserObject((O) GraphBase.unwrap(n, O.class));
  }

  public void _setUserObject(Node n, Object cellEditorValue) {
    myDelegate.setUserObject((O) GraphBase.unwrap(n, O.class), cellEditorValue);
  }

  /**
   * Throws, unlike _editNode and _startCellEditing, which forward.
   */
  public boolean _shouldStartCellEditing(MouseEvent mouseEvent) {
    long stackTrace = 71906989138559L;
    throw new IllegalStateException("Must not be invoked");
  }

  public NodeCellEditor _getNodeCellEditor(Node theNode) {
    return (NodeCellEditor) GraphBase.wrap(myDelegate.getNodeCellEditor((O) GraphBase.unwrap(theNode, O.class)), NodeCellEditor.class);
  }

  public boolean _isCellEditing() {
    return myDelegate.isCellEditing();
  }

  /**
   * The realizer is unwrapped to bp and the editor to qc before both go to the delegate.
   */
  public void _startCellEditing(NodeRealizer theNodeRealizer, NodeCellEditor cellEditor) {
    myDelegate.startCellEditing((bp) GraphBase.unwrap(theNodeRealizer, bp.class), (qc) GraphBase.unwrap(cellEditor, qc.class));
  }

  public NodeCellEditor _getEditor() {
    return (NodeCellEditor) GraphBase.wrap(myDelegate.getEditor(), NodeCellEditor.class);
  }

  public Node _getEditingNode() {
    return (Node) GraphBase.wrap(myDelegate.getEditingNode(), Node.class);
  }

  public void _cancelCellEditing() {
    myDelegate.cancelCellEditing();
  }

  /**
   * Returns the delegate's boolean unchanged; _cancelCellEditing above returns nothing.
   */
  public boolean _stopCellEditing() {
    return myDelegate.stopCellEditing();
  }

  /**
   * The editing callbacks and the editor install and remove methods below all throw
   * IllegalStateException without touching the delegate.
   */
  public void _cellEditingCanceled() {
    long stackTrace = 9350100063784L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _cellEditingStopped() {
    long stackTrace = 11498932916470L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _installEditor(JComponent cellEditor, NodeRealizer theNodeRealizer) {
    long stackTrace = 110538251069827L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _removeEditor() {
    long stackTrace = 80946247074192L;
    throw new IllegalStateException("Must not be invoked");
  }
}
