/*
 * Adapts the EditMode peer interface onto one delegate of type C8: each peer method either
 * forwards its arguments to one delegate call or throws IllegalStateException. Mouse events,
 * coordinates, flags and masks pass through unchanged. Graph-view objects crossing the boundary
 * (views, parent and child modes, sub-modes, hit info, editors) are unwrapped with
 * GraphBase.unwrap on the way in and wrapped with GraphBase.wrap on the way out. The delegate is
 * the only state; it is set in the constructor and never reassigned. dispose releases it through
 * Disposer only when it is a Disposable.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.YCursor;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MouseInputEditor;
import com.intellij.openapi.graph.view.MouseInputMode;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.Port;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.YLabel;
import com.intellij.openapi.util.Disposer;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import z.c.A8;
import z.c.C8;
import z.c.CW;
import z.c.Ca;
import z.c.KT;
import z.c.qg;

/**
 * Peer methods carry a leading underscore, and many delegate members have short names unrelated to
 * the peer's, so the pairing must be read from each body rather than inferred. Overloads on the
 * delegate are told apart only by argument type; for example K(boolean) and K(CW) serve unrelated
 * peer methods.
 */
public class EditModeImpl implements EditMode.EditModePeer
{
  /**
   * Every forwarding call dereferences this field without a null check, so a null delegate makes
   * those calls throw NullPointerException. dispose is the exception: instanceof is false for
   * null, so it does nothing.
   */
  private C8 myDelegate;

  /**
   * Stores the reference as given, with no copy and no validation.
   */
  public EditModeImpl(C8 delegate) {
    myDelegate = delegate;
  }

  /**
   * Any delegate that does not implement Disposable is left untouched, and the call has no effect.
   * The field still points at the delegate afterwards, so later peer calls still reach it.
   */
  public void dispose() {
    if (myDelegate instanceof Disposable)
      Disposer.dispose((Disposable)myDelegate);
  }

  /**
   * Coordinate callbacks pass x and y through as given, with no snapping or view translation here.
   * _getGridX, _translateX and their siblings throw in this peer, so any such conversion has to
   * happen before the call.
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
   * The listener registration pairs cross over on the delegate. Unnamed add goes to f(listener)
   * and named add to z(name, listener). Unnamed remove goes to z(listener) and named remove to
   * f(name, listener). Keep these pairings exactly as they are when editing.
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
   * Reads the editing state from the delegate's A(). The matching _setEditing throws, so the
   * editing state can be read through the peer but never set.
   */
  public boolean _isEditing() {
    return myDelegate.A();
  }

  /**
   * The activation flag is written through activate and read back through x().
   */
  public void _activate(boolean active) {
    myDelegate.activate(active);
  }

  public boolean _isActive() {
    return myDelegate.x();
  }

  /**
   * Grid mode uses the delegate's z overloads: z(boolean) writes the flag and z() reads it.
   */
  public void _setGridMode(boolean gridMode) {
    myDelegate.z(gridMode);
  }

  public boolean _isGridMode() {
    return myDelegate.z();
  }

  /**
   * f(boolean) writes the grab-focus flag and b() reads it.
   */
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
   * The AWT event instance is handed over as is, so the delegate sees the same object the caller
   * dispatched.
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

  /**
   * The name is stored through f(String) and read back through f_6().
   */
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
   * The modifier mask is an int passed through unchanged in both directions, with no masking or
   * range check here.
   */
  public int _getModifierMask() {
    return myDelegate.f_10();
  }

  public void _setModifierMask(int mask) {
    myDelegate.f_11(mask);
  }

  /**
   * The last-event getters return whatever event object the delegate currently holds. The peer
   * keeps no events of its own.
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
   * All three firePropertyChange overloads throw. The peer only registers and removes listeners
   * and offers no way to fire a change.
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
   * The public view wrapper is unwrapped and cast to qg. If unwrap yields another type, the cast
   * throws ClassCastException before the delegate is reached.
   */
  public void _setActiveView(Graph2DView view) {
    myDelegate.setActiveView(
            (qg)GraphBase.unwrap(view, Graph2DView.class));
  }

  /**
   * Installs a child mode together with the press and drag events. The child is unwrapped and cast
   * to CW.
   */
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent) {
    myDelegate.f(
            (CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent);
  }

  /**
   * Same as the three-event form, but also passes the release event to the delegate's
   * four-argument f.
   */
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent, MouseEvent releaseEvent) {
    myDelegate.f(
            (CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent, releaseEvent);
  }

  /**
   * Child installation and parent setting are forwarded, but child deactivation is not served by
   * this peer.
   */
  public void _deactivateChild(ViewMode child) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent mode is unwrapped to CW and handed to z(CW). The matching getter, _getParent, reads
   * z_4().
   */
  public void _setParent(ViewMode parent) {
    myDelegate.z(
            (CW)GraphBase.unwrap(parent, ViewMode.class));
  }

  /**
   * Grid and screen-to-world conversions throw, as does access to the graph. Code that needs them
   * cannot go through this peer.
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
   * The hit-info lookups throw, yet _setLastHitInfo below forwards. Last hit info can therefore be
   * written through the peer but not read back.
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
    myDelegate.f(
            (KT)GraphBase.unwrap(hitInfo, HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent event) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The delegate's parent is wrapped back into a public ViewMode. The result object comes from
   * GraphBase.wrap, not from a field here.
   */
  public ViewMode _getParent() {
    return (ViewMode)GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  public ViewMode _getChild() {
    return (ViewMode)GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  /**
   * Bend creation is toggled through q(boolean) and read through r().
   */
  public void _allowBendCreation(boolean enabled) {
    myDelegate.q(enabled);
  }

  public boolean _doAllowBendCreation() {
    return myDelegate.r();
  }

  /**
   * g() reads the scroll-bar policy flag and c(boolean) writes it.
   */
  public boolean _isAdjustScrollBarPolicy() {
    return myDelegate.g();
  }

  public void _setAdjustScrollBarPolicy(boolean enabled) {
    myDelegate.c(enabled);
  }

  /**
   * Snapping can only be set through this peer; there is no matching getter.
   */
  public void _setSnappingEnabled(boolean enabled) {
    myDelegate.r(enabled);
  }

  /**
   * The factory methods for sub-modes throw. Sub-modes reach the delegate only through the setters
   * further down, such as _setEditNodeMode.
   */
  public ViewMode _createHotSpotMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public MouseInputMode _createMouseInputMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createMovePortMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createMoveViewPortMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createMoveLabelMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createMoveSelectionMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createCreateEdgeMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createSelectionBoxMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createPopupMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createEditNodeMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _createMoveNodePortMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * View preparation is not served by this peer.
   */
  public void _prepareView(Graph2DView view) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Y(boolean) writes the mixed-selection flag and q_3() reads it.
   */
  public void _setMixedSelectionEnabled(boolean enabled) {
    myDelegate.Y(enabled);
  }

  public boolean _isMixedSelectionEnabled() {
    return myDelegate.q_3();
  }

  /**
   * Global orthogonal routing is forwarded. The per-edge query _isOrthogonalRouting(Edge) throws
   * instead.
   */
  public void _setOrthogonalEdgeRouting(boolean enabled) {
    myDelegate.l(enabled);
  }

  public boolean _isOrthogonalEdgeRouting() {
    return myDelegate.M();
  }

  /**
   * The allow setters and the doAllow getters do not share letters. H(boolean) sets node creation,
   * while H() reads node editing and N_3() reads node creation. Check both ends of a pair before
   * changing one.
   */
  public void _assignNodeLabel(boolean enabled) {
    myDelegate.y(enabled);
  }

  public void _allowNodeCreation(boolean enabled) {
    myDelegate.H(enabled);
  }

  public void _allowNodeEditing(boolean enabled) {
    myDelegate.B(enabled);
  }

  public void _allowEdgeCreation(boolean enabled) {
    myDelegate.t(enabled);
  }

  public void _allowMoveSelection(boolean enabled) {
    myDelegate.U(enabled);
  }

  public void _allowMoveLabels(boolean enabled) {
    myDelegate.g(enabled);
  }

  public void _allowMovePorts(boolean enabled) {
    myDelegate.N(enabled);
  }

  public void _allowLabelSelection(boolean enabled) {
    myDelegate.S(enabled);
  }

  public void _allowMoving(boolean enabled) {
    myDelegate.G(enabled);
  }

  public void _allowMovingWithPopup(boolean enabled) {
    myDelegate.W(enabled);
  }

  public void _allowResizeNodes(boolean enabled) {
    myDelegate.C(enabled);
  }

  public void _allowMouseInput(boolean enabled) {
    myDelegate.e(enabled);
  }

  /**
   * Each doAllow getter returns the delegate's boolean directly, with no caching in the peer.
   */
  public boolean _doAssignNodeLabel() {
    return myDelegate.B();
  }

  public boolean _doAllowNodeCreation() {
    return myDelegate.N_3();
  }

  public boolean _doAllowNodeEditing() {
    return myDelegate.H();
  }

  public boolean _doAllowEdgeCreation() {
    return myDelegate.t();
  }

  public boolean _doAllowLabelSelection() {
    return myDelegate.l();
  }

  public boolean _doAllowMoveLabels() {
    return myDelegate.C_3();
  }

  public boolean _doAllowMovePorts() {
    return myDelegate.c();
  }

  public boolean _doAllowMouseInput() {
    return myDelegate.K();
  }

  public boolean _doAllowMoveSelection() {
    return myDelegate.W_3();
  }

  public boolean _doAllowMoving() {
    return myDelegate.G_3();
  }

  public boolean _doAllowMovingWithPopup() {
    return myDelegate.L();
  }

  public boolean _doAllowResizeNodes() {
    return myDelegate.U_3();
  }

  /**
   * Node and edge tip flags are forwarded: b(boolean) with y() for nodes, and M(boolean) with Z()
   * for edges. The tip text getters further down throw.
   */
  public void _showNodeTips(boolean enabled) {
    myDelegate.b(enabled);
  }

  public boolean _doShowNodeTips() {
    return myDelegate.y();
  }

  public void _showEdgeTips(boolean enabled) {
    myDelegate.M(enabled);
  }

  public boolean _doShowEdgeTips() {
    return myDelegate.Z();
  }

  /**
   * The cyclic-selection flag goes through L(boolean) and Q(). Its modifier mask goes through z_6
   * and z_7 as a plain int. Asking whether that modifier is pressed throws.
   */
  public void _setCyclicSelectionEnabled(boolean enabled) {
    myDelegate.L(enabled);
  }

  public boolean _isCyclicSelectionEnabled() {
    return myDelegate.Q();
  }

  public void _setCyclicSelectionModifierMask(int mask) {
    myDelegate.z_6(mask);
  }

  public int _getCyclicSelectionModifierMask() {
    return myDelegate.z_7();
  }

  /**
   * Each sub-mode getter wraps the delegate's current mode into a public ViewMode. Each setter
   * unwraps the given mode and casts it to CW before passing it on.
   */
  public ViewMode _getEditNodeMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.B_3(), ViewMode.class);
  }

  public void _setEditNodeMode(ViewMode mode) {
    myDelegate.e(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _getPopupMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.M_3(), ViewMode.class);
  }

  public void _setPopupMode(ViewMode mode) {
    myDelegate.K(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _getMoveSelectionMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.e(), ViewMode.class);
  }

  public void _setMoveSelectionMode(ViewMode mode) {
    myDelegate.A(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  /**
   * The mouse input mode uses MouseInputMode on the public side and Ca on the delegate side,
   * unlike the other sub-modes, which use CW.
   */
  public MouseInputMode _getMouseInputMode() {
    return (MouseInputMode)GraphBase.wrap(myDelegate.z_8(), MouseInputMode.class);
  }

  public void _setMouseInputMode(MouseInputMode mode) {
    myDelegate.f(
            (Ca)GraphBase.unwrap(mode, Ca.class));
  }

  public ViewMode _getCreateEdgeMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.c_3(), ViewMode.class);
  }

  public void _setCreateEdgeMode(ViewMode mode) {
    myDelegate.S(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _getSelectionBoxMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.x_4(), ViewMode.class);
  }

  public void _setSelectionBoxMode(ViewMode mode) {
    myDelegate.U(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  /**
   * The click, drag and selection hooks from here on all throw, except _isSelected for a Node,
   * which returns false.
   */
  public void _labelClicked(Graph2D graph, YLabel label, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _labelClicked(YLabel label) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _nodePortClicked(Graph2D graph, NodePort port, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _nodeClicked(Graph2D graph, Node node, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _beforeSelectionCycling(YCursor cursor) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isGroupNodeBorderHit(Graph2D graph, Node node, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _bendClicked(Graph2D graph, Bend bend, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _edgeClicked(Graph2D graph, Edge edge, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _paperClicked(Graph2D graph, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _bendDragged(Graph2D graph, Bend bend, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _edgeDragged(Graph2D graph, Edge edge, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _hotSpotDragged(Graph2D graph, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _labelDragged(Graph2D graph, EdgeLabel label, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _labelDragged(Graph2D graph, NodeLabel label, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _nodeDragged(Graph2D graph, Node node, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _nodePortDragged(Graph2D graph, NodePort port, boolean selected, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _paperDragged(Graph2D graph, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _portDragged(Graph2D graph, Port port, double x, double y, boolean modifier) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Selection changes and queries on graph elements throw. The peer exposes selection behavior
   * only through the flags set above.
   */
  public void _setSelected(Graph2D graph, NodePort port, boolean selected) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph, Node node, boolean selected) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph, YLabel label, boolean selected) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph, Edge edge, boolean selected) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph, Bend bend, boolean selected) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _unselectNodes(Graph2D graph) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _unselectBends(Graph2D graph) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _unselectAll(Graph2D graph) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelectionEmpty(Graph2D graph) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph, Bend bend) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph, Edge edge) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph, YLabel label) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph, Node node) {
    return false;
  }

  public boolean _isSelected(Graph2D graph, NodePort port) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isOrthogonalRouting(Edge edge) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Element creation and configuration throw. Nodes and bends are not created through this peer.
   */
  public Bend _createBend(Graph2D graph, Edge edge, double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public Node _createNode(Graph2D graph, double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public Node _createNode(Graph2D graph, double x, double y, Node parent) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _configureNode(Graph2D graph, Node node) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The editor is unwrapped and cast to A8. The boolean from the delegate's f(A8) is returned
   * unchanged.
   */
  public boolean _startEditor(MouseInputEditor editor) {
    return myDelegate.f(
            (A8)GraphBase.unwrap(editor, A8.class));
  }

  public boolean _isCyclicSelectionModifierPressed() {
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _createCyclicHitInfo(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The tip text lookups throw, even though the tip flags above are forwarded.
   */
  public String _getNodeTip(Node node) {
    throw new IllegalStateException("Must not be invoked");
  }

  public String _getEdgeTip(Edge edge) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The creation and click notifications throw.
   */
  public void _nodeCreated(Node node) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _bendCreated(Graph2D graph, Edge edge, Bend bend, double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _nodeClicked(Node node) {
    throw new IllegalStateException("Must not be invoked");
  }

  public void _groupNodeClicked(Node node) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The view-port, label, port, hot-spot and node-port modes follow the same wrap-on-get and
   * unwrap-to-CW-on-set pattern as the modes above.
   */
  public ViewMode _getMoveViewPortMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.Y(), ViewMode.class);
  }

  public ViewMode _getMoveLabelMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.K_3(), ViewMode.class);
  }

  public void _setMoveViewPortMode(ViewMode mode) {
    myDelegate.C(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public void _setMoveLabelMode(ViewMode mode) {
    myDelegate.b(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _getMovePortMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.t_3(), ViewMode.class);
  }

  public void _setMovePortMode(ViewMode mode) {
    myDelegate.c(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _getHotSpotMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.H_3(), ViewMode.class);
  }

  public void _setHotSpotMode(ViewMode mode) {
    myDelegate.L(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _getMoveNodePortMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.r_3(), ViewMode.class);
  }

  public void _setMoveNodePortMode(ViewMode mode) {
    myDelegate.q(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  /**
   * The gesture predicates throw, so deciding what counts as an edge-creation or node-edit gesture
   * never runs here.
   */
  public boolean _isCreateEdgeGesture(MouseEvent pressEvent, MouseEvent dragEvent) {
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isEditNodeGesture(Node node, MouseEvent pressEvent, MouseEvent releaseEvent, MouseEvent clickEvent) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * f_21() reads the default cursor and f(Cursor) writes it. The AWT Cursor object is passed as
   * is.
   */
  public Cursor _getDefaultCursor() {
    return myDelegate.f_21();
  }

  public void _setDefaultCursor(Cursor cursor) {
    myDelegate.f(cursor);
  }

  /**
   * Node editing cannot be started with a node and event through this peer; only _startEditor
   * forwards.
   */
  public boolean _editNode(Node node, EventObject event) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The orthogonal bend-moving mode is read through L_9() and set through x(CW). Its factory
   * method below throws like the others.
   */
  public ViewMode _getOrthogonalMoveBendsMode() {
    return (ViewMode)GraphBase.wrap(myDelegate.L_9(), ViewMode.class);
  }

  public void _setOrthogonalMoveBendsMode(ViewMode mode) {
    myDelegate.x(
            (CW)GraphBase.unwrap(mode, CW.class));
  }

  public ViewMode _createOrthogonalMoveBendsMode() {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Label hit-info creation throws, like the other hit-info lookups.
   */
  public HitInfo _createLabelHitInfo(double x, double y) {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The border width is passed as an int with no range check here; any validation is left to the
   * delegate.
   */
  public void _setGroupBorderWidth(int width) {
    myDelegate.setGroupBorderWidth(width);
  }

  public int _getGroupBorderWidth() {
    return myDelegate.getGroupBorderWidth();
  }

  /**
   * These group-node label flags use the delegate's own descriptive method names, so this pairing
   * is direct.
   */
  public boolean _isCreateEdgeOnGroupNodeLabelEnabled() {
    return myDelegate.isCreateEdgeOnGroupNodeLabelEnabled();
  }

  public void _setCreateEdgeOnGroupNodeLabelEnabled(boolean enabled) {
    myDelegate.setCreateEdgeOnGroupNodeLabelEnabled(enabled);
  }

  /**
   * Child node creation is read through Y_3() and set through K(boolean), which differs from K(CW)
   * used by _setPopupMode only in argument type.
   */
  public boolean _isChildNodeCreationEnabled() {
    return myDelegate.Y_3();
  }

  public void _setChildNodeCreationEnabled(boolean enabled) {
    myDelegate.K(enabled);
  }

  /**
   * Forwarded directly, like the other group-node label flag.
   */
  public boolean _isSelectOnGroupNodeLabelEnabled() {
    return myDelegate.isSelectOnGroupNodeLabelEnabled();
  }

  public void _setSelectOnGroupNodeLabelEnabled(boolean enabled) {
    myDelegate.setSelectOnGroupNodeLabelEnabled(enabled);
  }
}
