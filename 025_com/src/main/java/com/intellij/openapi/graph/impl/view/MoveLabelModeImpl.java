/*
 * Adapts the MoveLabelMode peer interface onto a single MoveLabelDelegate. Each supported call
 * passes its arguments straight through and returns the delegate's result. Public graph-view
 * objects (views, modes, hit infos, snap contexts) are converted to engine peer types with
 * GraphBase.unwrap before forwarding, and peer results are turned back into public types with
 * GraphBase.wrap. The class keeps no state besides the delegate, so editing, activation, grid,
 * snapping, selection and listener state all live there. Calls for coordinate translation, hit
 * testing, selection updates, candidate search and property-change firing throw
 * IllegalStateException instead of forwarding.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.YList;
import com.intellij.openapi.graph.geom.OrientedRectangle;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.EdgeLabelModel;
import com.intellij.openapi.graph.layout.LabelCandidate;
import com.intellij.openapi.graph.layout.NodeLabelModel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.LabelSnapContext;
import com.intellij.openapi.graph.view.MoveLabelMode;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.YLabel;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import engine.view.MoveLabelDelegate;
import engine.view.ViewModePeer;
import engine.view.HitInfoPeer;
import engine.view.Graph2DViewPeer;
import engine.view.LabelSnapContextDelegate;

// Forwards the public MoveLabelMode API to the underlying implementation; calls reserved for subclasses throw.
public class MoveLabelModeImpl implements MoveLabelMode.MoveLabelModePeer {
  /**
   * Every forwarding method dereferences this field, so a null delegate turns the first mode
   * callback into a NullPointerException.
   */
  private MoveLabelDelegate myDelegate;

  /**
   * Stores the given delegate as is, with no check or copy; changes made to it through other
   * references are seen by this peer.
   */
  public MoveLabelModeImpl(MoveLabelDelegate _peer) {
    myDelegate = _peer;
  }

  @Override
  public void _mousePressedLeft(double x, double y) {
    myDelegate.mousePressedLeft(x, y);
  }

  @Override
  public void _cancelEditing() {
    // Ending or aborting an edit is left to the delegate; this peer can read the editing flag but
    // not set it.
    myDelegate.cancelEditing();
  }

  @Override
  public void _mouseShiftPressedLeft(double x, double y) {
    myDelegate.mouseShiftPressedLeft(x, y);
  }

  @Override
  public void _mouseDraggedLeft(double x, double y) {
    myDelegate.mouseDraggedLeft(x, y);
  }

  @Override
  public void _mouseReleasedLeft(double x, double y) {
    myDelegate.mouseReleasedLeft(x, y);
  }

  @Override
  public void _mouseShiftReleasedLeft(double x, double y) {
    myDelegate.mouseShiftReleasedLeft(x, y);
  }

  @Override
  public void _mouseReleasedRight(double x, double y) {
    myDelegate.mouseReleasedRight(x, y);
  }

  @Override
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.addPropertyChangeListener(listener);
  }

  @Override
  public void _addPropertyChangeListener(String name, PropertyChangeListener listener) {
    myDelegate.addPropertyChangeListener(name, listener);
  }

  @Override
  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.removePropertyChangeListener(listener);
  }

  @Override
  public void _removePropertyChangeListener(String name, PropertyChangeListener listener) {
    myDelegate.removePropertyChangeListener(name, listener);
  }

  @Override
  public boolean _isEditing() {
    return myDelegate.isEditing();
  }

  @Override
  public void _activate(boolean a) {
    // Activation state is held by the delegate, so _isActive reflects whatever this call left
    // there.
    myDelegate.activate(a);
  }

  @Override
  public boolean _isActive() {
    return myDelegate.isActive();
  }

  @Override
  public void _setGridMode(boolean gridMode) {
    // The grid flag is stored in the delegate, but the grid-rounding queries below cannot be
    // reached through this peer.
    myDelegate.setGridMode(gridMode);
  }

  @Override
  public boolean _isGridMode() {
    return myDelegate.isGridMode();
  }

  @Override
  public void _setGrabFocusEnabled(boolean grabFocusEnabled) {
    myDelegate.setGrabFocusEnabled(grabFocusEnabled);
  }

  @Override
  public boolean _isGrabFocusEnabled() {
    return myDelegate.isGrabFocusEnabled();
  }

  @Override
  public void _init() {
    myDelegate.init();
  }

  @Override
  public void _reactivateParent() {
    myDelegate.reactivateParent();
  }

  @Override
  public void _mousePressed(MouseEvent e) {
    myDelegate.mousePressed(e);
  }

  @Override
  public void _mouseReleased(MouseEvent e) {
    myDelegate.mouseReleased(e);
  }

  @Override
  public void _mouseClicked(MouseEvent e) {
    myDelegate.mouseClicked(e);
  }

  @Override
  public void _mouseDragged(MouseEvent e) {
    myDelegate.mouseDragged(e);
  }

  @Override
  public void _mouseMoved(MouseEvent e) {
    myDelegate.mouseMoved(e);
  }

  @Override
  public void _mouseEntered(MouseEvent e) {
    myDelegate.mouseEntered(e);
  }

  @Override
  public void _mouseExited(MouseEvent e) {
    myDelegate.mouseExited(e);
  }

  @Override
  public void _setName(String name) {
    myDelegate.setName(name);
  }

  @Override
  public String _getName() {
    return myDelegate.getName();
  }

  @Override
  public void _mouseShiftPressedRight(double x, double y) {
    myDelegate.mouseShiftPressedRight(x, y);
  }

  @Override
  public void _mouseShiftPressedMiddle(double x, double y) {
    myDelegate.mouseShiftPressedMiddle(x, y);
  }

  @Override
  public void _mousePressedMiddle(double x, double y) {
    myDelegate.mousePressedMiddle(x, y);
  }

  @Override
  public void _mousePressedRight(double x, double y) {
    myDelegate.mousePressedRight(x, y);
  }

  @Override
  public void _mouseReleased(double x, double y) {
    myDelegate.mouseReleased(x, y);
  }

  @Override
  public void _mouseShiftReleasedRight(double x, double y) {
    myDelegate.mouseShiftReleasedRight(x, y);
  }

  @Override
  public void _mouseReleasedMiddle(double x, double y) {
    myDelegate.mouseReleasedMiddle(x, y);
  }

  @Override
  public void _mouseShiftReleasedMiddle(double x, double y) {
    myDelegate.mouseShiftReleasedMiddle(x, y);
  }

  @Override
  public void _mouseDraggedMiddle(double x, double y) {
    myDelegate.mouseDraggedMiddle(x, y);
  }

  @Override
  public void _mouseDraggedRight(double x, double y) {
    myDelegate.mouseDraggedRight(x, y);
  }

  @Override
  public void _mouseClicked(double x, double y) {
    myDelegate.mouseClicked(x, y);
  }

  @Override
  public void _mouseMoved(double x, double y) {
    myDelegate.mouseMoved(x, y);
  }

  @Override
  public int _getModifierMask() {
    return myDelegate.getModifierMask();
  }

  @Override
  public void _setModifierMask(int mask) {
    myDelegate.setModifierMask(mask);
  }

  @Override
  public MouseEvent _getLastPressEvent() {
    return myDelegate.getLastPressEvent();
  }

  @Override
  public MouseEvent _getLastDragEvent() {
    return myDelegate.getLastDragEvent();
  }

  @Override
  public MouseEvent _getLastMoveEvent() {
    return myDelegate.getLastMoveEvent();
  }

  @Override
  public MouseEvent _getLastReleaseEvent() {
    return myDelegate.getLastReleaseEvent();
  }

  @Override
  public MouseEvent _getLastClickEvent() {
    return myDelegate.getLastClickEvent();
  }

  @Override
  public void _firePropertyChange(String s, Object o, Object o1) {
    long id = 53391187420934L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String s, boolean b, boolean b1) {
    long id = 140660058654796L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String s, int i, int i1) {
    long id = 126423097310675L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setEditing(boolean b) {
    long id = 58497076678794L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setActiveView(Graph2DView view) {
    // The public view is unwrapped to its engine peer before forwarding. The cast fails with
    // ClassCastException if unwrap yields something other than a Graph2DViewPeer.
    myDelegate.setActiveView((Graph2DViewPeer) GraphBase.unwrap(view, Graph2DView.class));
  }

  @Override
  public void _setChild(ViewMode mode, MouseEvent mouseevent, MouseEvent mouseevent1) {
    // Only the mode is unwrapped; the press and release events are forwarded unchanged. The
    // four-argument overload below adds one more event in the same way.
    myDelegate.setChild((ViewModePeer) GraphBase.unwrap(mode, ViewMode.class), mouseevent, mouseevent1);
  }

  @Override
  public void _setChild(ViewMode mode, MouseEvent mouseevent, MouseEvent mouseevent1, MouseEvent event2) {
    myDelegate.setChild((ViewModePeer) GraphBase.unwrap(mode, ViewMode.class), mouseevent, mouseevent1, event2);
  }

  @Override
  public void _deactivateChild(ViewMode mode) {
    // Throws, so a child installed through _setChild cannot be removed through this peer.
    long id = 137753965818648L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setParent(ViewMode mode) {
    // Unwraps the public parent mode to its peer. _getParent reverses this with GraphBase.wrap, so
    // callers always get public ViewMode objects back, never engine peers.
    myDelegate.setParent((ViewModePeer) GraphBase.unwrap(mode, ViewMode.class));
  }

  @Override
  public double _getGridX(double x) {
    long id = 86407574291615L;
    // Grid rounding for single coordinates is not offered through this peer; both axes throw.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY(double y) {
    long id = 8319022187258L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Graph2D _getGraph2D() {
    // The graph cannot be fetched through this peer; it is reachable only through the delegate's
    // own view.
    long id = 61287119196818L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateX(int x) {
    long id = 29734624720985L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY(int y) {
    long id = 22778357334703L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(MouseEvent mouseevent) {
    long id = 133679507389001L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(double x, double y) {
    long id = 71242632180009L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo() {
    long id = 29336925659457L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setLastHitInfo(HitInfo hitinfo) {
    // The public HitInfo is unwrapped to its engine peer before it is stored in the delegate.
    myDelegate.setLastHitInfo((HitInfoPeer) GraphBase.unwrap(hitinfo, HitInfo.class));
  }

  @Override
  public boolean _isModifierPressed(MouseEvent mouseevent) {
    // Modifier checks on events are not reachable through this peer, even though the mask itself
    // can be read and set.
    long id = 105237155015902L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public ViewMode _getParent() {
    // The child peer is wrapped back into a public ViewMode, so the public type holds for both
    // parent and child.
    return (ViewMode) GraphBase.wrap(myDelegate.getParent(), ViewMode.class);
  }

  @Override
  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.getChild(), ViewMode.class);
  }

  @Override
  public void _setDisableSnappingModifier(int modifier) {
    // The snapping-disable modifier is stored and read back through the delegate; testing it
    // against an event is not offered here.
    myDelegate.setDisableSnappingModifier(modifier);
  }

  @Override
  public int _getDisableSnappingModifier() {
    return myDelegate.getDisableSnappingModifier();
  }

  @Override
  public boolean _isDisableSnappingModifierPressed(MouseEvent event) {
    long id = 70135413167338L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public LabelSnapContext _getSnapContext() {
    // The delegate's snap context is wrapped as a public LabelSnapContext on the way out.
    return (LabelSnapContext) GraphBase.wrap(myDelegate.getSnapContext(), LabelSnapContext.class);
  }

  @Override
  public void _setSnapContext(LabelSnapContext context) {
    // The public context is unwrapped into the LabelSnapContextDelegate type the delegate accepts,
    // rather than a generic peer.
    myDelegate.setSnapContext((LabelSnapContextDelegate) GraphBase.unwrap(context, LabelSnapContextDelegate.class));
  }

  @Override
  public boolean _isSnappingEnabled() {
    // The snapping switch is separate from the context: either can be changed without touching the
    // other.
    return myDelegate.isSnappingEnabled();
  }

  @Override
  public void _setSnappingEnabled(boolean enabled) {
    myDelegate.setSnappingEnabled(enabled);
  }

  @Override
  public LabelSnapContext _createSnapContext() {
    // A snap context can be read or replaced here but not created; this call throws.
    long id = 60276777510928L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _isSelectOwnerOnMoveEnabled() {
    // Whether a label move also selects its owner is a delegate setting, read and written only
    // here.
    return myDelegate.isSelectOwnerOnMoveEnabled();
  }

  @Override
  public void _setSelectOwnerOnMoveEnabled(boolean selectOwnerOnMove) {
    myDelegate.setSelectOwnerOnMoveEnabled(selectOwnerOnMove);
  }

  @Override
  public MoveLabelMode.MoveLabelHelper _createMoveLabelHelper(YLabel label) {
    long id = 113815196336910L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _updateSelectionState(Graph2D graph2d, Node node1) {
    long id = 13089271037755L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _updateSelectionState(Graph2D graph2d, Edge edge) {
    long id = 135542312278356L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setSelected(Graph2D graph2d, Edge edge, boolean b) {
    long id = 42509004157379L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setSelected(Graph2D graph2d, Node node1, boolean b) {
    long id = 60414605454500L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public LabelCandidate _findBestCandidate(OrientedRectangle ori, YList candidates) {
    long id = 7392263663053L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _selectionMovedAction(double x1, double y1, double x2, double y2) {
    long id = 22347258817255L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public byte _getCandidatesType(NodeLabelModel model) {
    long id = 86234827663491L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public byte _getCandidatesType(EdgeLabelModel model) {
    long id = 96345891021680L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Object _createModelParameter(NodeLabelModel model, OrientedRectangle ori, NodeRealizer node, MouseEvent event) {
    long id = 128143569073695L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Object _createModelParameter(EdgeLabelModel model, OrientedRectangle ori, EdgeRealizer edge, MouseEvent origin) {
    long id = 22285155089660L;
    throw new IllegalStateException("Must not be invoked");
  }
}
