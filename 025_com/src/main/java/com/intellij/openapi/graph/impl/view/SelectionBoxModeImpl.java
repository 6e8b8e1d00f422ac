/*
 * Serves as the peer behind SelectionBoxMode, turning each underscore-prefixed peer call into a
 * call on a single delegate. Some methods forward mouse input, listener registration, flags, names
 * and parent/child mode links, converting graph types with GraphBase.unwrap and wrap where needed.
 * The others throw IllegalStateException on every call; they cover property-change firing, grid
 * and coordinate translation, hit testing, and all selection-box calculation and selection
 * bookkeeping. The peer holds no state besides the delegate reference, so mode state such as
 * flags, last mouse events and hit info lives in the delegate.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.SelectionBoxMode;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.YLabel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import z.c.C9;
import z.c.CW;
import z.c.KT;
import z.c.qg;

/**
 * Implements only the peer interface and, unlike the graph adapters, does not extend GraphBase, so
 * it keeps its own delegate reference.
 */
public class SelectionBoxModeImpl implements SelectionBoxMode.SelectionBoxModePeer {
  /**
   * Starts as null and is set once in the constructor; if a null delegate is passed in, every
   * forwarding method fails with NullPointerException.
   */
  private C9 myDelegate = null;

  public SelectionBoxModeImpl(C9 delegate) {
    myDelegate = delegate;
  }

  /**
   * The double-coordinate mouse handlers pass x and y through without rounding or translating them
   * here.
   */
  public void _mousePressedLeft(double x,
                                double y) {
    myDelegate.mousePressedLeft(x,
                                y);
  }

  public void _cancelEditing() {
    myDelegate.cancelEditing();
  }

  public void _mouseShiftPressedLeft(double x,
                                     double y) {
    myDelegate.mouseShiftPressedLeft(x,
                                     y);
  }

  public void _mouseDraggedLeft(double x,
                                double y) {
    myDelegate.mouseDraggedLeft(x,
                                y);
  }

  public void _mouseReleasedLeft(double x,
                                 double y) {
    myDelegate.mouseReleasedLeft(x,
                                 y);
  }

  public void _mouseShiftReleasedLeft(double x,
                                      double y) {
    myDelegate.mouseShiftReleasedLeft(x,
                                      y);
  }

  public void _mouseReleasedRight(double x,
                                  double y) {
    myDelegate.mouseReleasedRight(x,
                                  y);
  }

  /**
   * The four listener methods pair up crosswise on the delegate: the one-argument add and the
   * two-argument remove both call f, while the two-argument add and the one-argument remove both
   * call z, with the overload chosen by argument types.
   */
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.f(listener);
  }

  public void _addPropertyChangeListener(String propertyName,
                                         PropertyChangeListener listener) {
    myDelegate.z(propertyName,
                                         listener);
  }

  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.z(listener);
  }

  public void _removePropertyChangeListener(String propertyName,
                                            PropertyChangeListener listener) {
    myDelegate.f(propertyName,
                                            listener);
  }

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
   * Grid mode is stored by the delegate, yet _getGridX and _getGridY below throw, so grid-adjusted
   * coordinates cannot be obtained through this peer.
   */
  public void _setGridMode(boolean gm) {
    myDelegate.z(gm);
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
   * Lifecycle calls go straight to the delegate's init and reactivateParent; the peer adds no
   * setup or ordering of its own.
   */
  public void _init() {
    myDelegate.init();
  }

  public void _reactivateParent() {
    myDelegate.reactivateParent();
  }

  /**
   * The raw AWT MouseEvent overloads are forwarded unchanged and are separate from the coordinate
   * overloads; both sets reach delegate methods of the same name.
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
   * The name is stored only in the delegate; _getName reads it back from there.
   */
  public void _setName(String name) {
    myDelegate.f(name);
  }

  public String _getName() {
    return myDelegate.f_6();
  }

  /**
   * The shift, middle and right button variants follow the same pattern as the left-button ones
   * above, forwarding x and y unchanged to the delegate method of the same name.
   */
  public void _mouseShiftPressedRight(double x,
                                      double y) {
    myDelegate.mouseShiftPressedRight(x,
                                      y);
  }

  public void _mouseShiftPressedMiddle(double x,
                                       double y) {
    myDelegate.mouseShiftPressedMiddle(x,
                                       y);
  }

  public void _mousePressedMiddle(double x,
                                  double y) {
    myDelegate.mousePressedMiddle(x,
                                  y);
  }

  public void _mousePressedRight(double x,
                                 double y) {
    myDelegate.mousePressedRight(x,
                                 y);
  }

  public void _mouseReleased(double x,
                             double y) {
    myDelegate.mouseReleased(x,
                             y);
  }

  public void _mouseShiftReleasedRight(double x,
                                       double y) {
    myDelegate.mouseShiftReleasedRight(x,
                                       y);
  }

  public void _mouseReleasedMiddle(double x,
                                   double y) {
    myDelegate.mouseReleasedMiddle(x,
                                   y);
  }

  public void _mouseShiftReleasedMiddle(double x,
                                        double y) {
    myDelegate.mouseShiftReleasedMiddle(x,
                                        y);
  }

  public void _mouseDraggedMiddle(double x,
                                  double y) {
    myDelegate.mouseDraggedMiddle(x,
                                  y);
  }

  public void _mouseDraggedRight(double x,
                                 double y) {
    myDelegate.mouseDraggedRight(x,
                                 y);
  }

  public void _mouseClicked(double x,
                            double y) {
    myDelegate.mouseClicked(x,
                            y);
  }

  public void _mouseMoved(double x,
                          double y) {
    myDelegate.mouseMoved(x,
                          y);
  }

  /**
   * The modifier mask is an int held by the delegate; _isModifierPressed throws, so testing an
   * event against the mask is not available through this peer.
   */
  public int _getModifierMask() {
    return myDelegate.f_10();
  }

  public void _setModifierMask(int modifierMask) {
    myDelegate.f_11(modifierMask);
  }

  /**
   * The five last-event getters return the delegate's MouseEvent objects directly without
   * wrapping, because MouseEvent is a plain AWT type with no interface counterpart.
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
   * Property-change firing is not offered through the peer: each of the three overloads throws
   * IllegalStateException on every call, whatever the arguments.
   */
  public void _firePropertyChange(String propertyName,
                                  Object oldValue,
                                  Object newValue) {
    long methodId = 127214826244556L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName,
                                  boolean oldValue,
                                  boolean newValue) {
    long methodId = 82170325305023L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName,
                                  int oldValue,
                                  int newValue) {
    long methodId = 64763561428450L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Throws on every call, so the editing state can be queried through _isEditing but never set
   * through this peer.
   */
  public void _setEditing(boolean editing) {
    long methodId = 126946665294753L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The view is unwrapped and cast before the delegate stores it as the active view; a result that
   * is not of the delegate's view type fails here with ClassCastException.
   */
  public void _setActiveView(Graph2DView graph2DView) {
    myDelegate.setActiveView((qg)
            GraphBase.unwrap(graph2DView,
                    Graph2DView.class));
  }

  /**
   * Both _setChild overloads unwrap the child mode and pass the supplied MouseEvents on in the
   * order given; this form passes two events, the four-argument form three.
   */
  public void _setChild(ViewMode child,
                        MouseEvent lastEvent,
                        MouseEvent firstEvent) {
    myDelegate.f((CW)
                                                                                  GraphBase.unwrap(child,
                                                                                                   ViewMode.class),
                                                                                  lastEvent,
                                                                                  firstEvent);
  }

  public void _setChild(ViewMode child,
                        MouseEvent lastEvent,
                        MouseEvent firstEvent,
                        MouseEvent secondEvent) {
    myDelegate.f((CW)
                                                                                  GraphBase.unwrap(child,
                                                                                                   ViewMode.class),
                                                                                  lastEvent,
                                                                                  firstEvent,
                                                                                  secondEvent);
  }

  /**
   * Throws on every call; a child can be set through _setChild but not deactivated through this
   * peer.
   */
  public void _deactivateChild(ViewMode child) {
    long methodId = 56167976330975L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Unwraps the parent before the delegate stores it; _getParent wraps the stored value back into
   * a ViewMode.
   */
  public void _setParent(ViewMode value) {
    myDelegate.z((CW)GraphBase.unwrap(value,ViewMode.class));
  }

  /**
   * The grid and coordinate translation helpers here all throw, so this peer cannot convert
   * coordinates or snap them to a grid.
   */
  public double _getGridX(double x) {
    long methodId = 50182507057L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _getGridY(double y) {
    long methodId = 47125617100704L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Throws; the graph is not reachable through this peer even though an active view can be set.
   */
  public Graph2D _getGraph2D() {
    long methodId = 115773909651800L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateX(int wx) {
    long methodId = 126911756020366L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateY(int wy) {
    long methodId = 31383286917611L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Hit testing by event or by coordinates, and reading the last hit info, all throw on every
   * call.
   */
  public HitInfo _getHitInfo(MouseEvent me) {
    long methodId = 34339151063343L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo(double wx,
                             double wy) {
    long methodId = 94655256372061L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getLastHitInfo() {
    long methodId = 32573713690848L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The only hit-info path that reaches the delegate: the HitInfo is unwrapped and stored, but
   * cannot be read back through _getLastHitInfo.
   */
  public void _setLastHitInfo(HitInfo lastClickHitInfo) {
    myDelegate.f((KT)
                                                              GraphBase.unwrap(lastClickHitInfo,
                                                                               HitInfo.class));
  }

  public boolean _isModifierPressed(MouseEvent me) {
    long methodId = 31722607583593L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent and child getters wrap the delegate's mode objects, so callers receive ViewMode
   * interface instances rather than the delegate's own types.
   */
  public ViewMode _getParent() {
    return (ViewMode)
            GraphBase.wrap(myDelegate.z_4(),
                    ViewMode.class);
  }

  public ViewMode _getChild() {
    return (ViewMode)
            GraphBase.wrap(myDelegate.f(),
                    ViewMode.class);
  }

  /**
   * Building a selection box from a point and applying it, in either the Rectangle2D.Double or the
   * Rectangle form, both throw.
   */
  public Rectangle2D.Double _updateDoubleSelectionBox(double wx,
                                                      double wy) {
    long methodId = 17067341413206L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _selectionBoxAction(Rectangle2D.Double sbox,
                                  boolean select) {
    long methodId = 54490328758678L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Extended type selection and mixed selection are flags kept by the delegate; they can be read
   * and written here, while the type-mask methods further down throw.
   */
  public boolean _isExtendedTypeSelectionEnabled() {
    return myDelegate.q();
  }

  public void _setExtendedTypeSelectionEnabled(boolean enabled) {
    myDelegate.b(enabled);
  }

  public boolean _isMixedSelectionEnabled() {
    return myDelegate.c();
  }

  public void _setMixedSelectionEnabled(boolean mixedSelectionEnabled) {
    myDelegate.c(mixedSelectionEnabled);
  }

  public void _selectionBoxAction(Rectangle sbox,
                                  boolean select) {
    long methodId = 76631512936160L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The membership tests for nodes, edges, bends, labels and ports against a box throw on every
   * call, one overload per element kind.
   */
  public boolean _belongsToSelection(Node node,
                                     Rectangle2D sbox) {
    long methodId = 87144171621366L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _belongsToSelection(Edge edge,
                                     Rectangle2D sbox) {
    long methodId = 127059841334813L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _belongsToSelection(Bend bend,
                                     Rectangle2D sbox) {
    long methodId = 43494684430721L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _belongsToSelection(YLabel label,
                                     Rectangle2D sbox) {
    long methodId = 102827293942730L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _belongsToSelection(NodePort port,
                                     Rectangle2D sbox) {
    long methodId = 113957425591154L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Type adjustment, type queries and type-based selection for a graph, edge or node all throw
   * IllegalStateException.
   */
  public int _adjustTypes(int types) {
    long methodId = 106478281651961L;
    throw new IllegalStateException("Must not be invoked");
  }

  public int _getSelectedTypes(Graph2D graph) {
    long methodId = 50666042098911L;
    throw new IllegalStateException("Must not be invoked");
  }

  public int _getSelectedEdgeTypes(Graph2D graph,
                                   Edge edge) {
    long methodId = 110732937069783L;
    throw new IllegalStateException("Must not be invoked");
  }

  public int _getSelectedNodeTypes(Graph2D graph,
                                   Node node) {
    long methodId = 133418448334551L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _selectTypes(Graph2D graph,
                           int types,
                           Rectangle sbox,
                           boolean bool) {
    long methodId = 95667700745666L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _selectEdgeTypes(Graph2D graph,
                               Edge edge,
                               int types,
                               Rectangle sbox,
                               boolean bool) {
    long methodId = 113692570855743L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _selectNodeTypes(Graph2D graph,
                               Node node,
                               int types,
                               Rectangle sbox,
                               boolean bool) {
    long methodId = 126650957294326L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Clearing the whole selection throws as well.
   */
  public void _unselectAll(Graph2D graph) {
    long methodId = 31238700993954L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The per-element _setSelected overloads throw for every element kind, so selection flags cannot
   * be changed through this peer.
   */
  public void _setSelected(Graph2D graph,
                           Node node,
                           boolean bool) {
    long methodId = 93761197787468L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph,
                           Bend bend,
                           boolean bool) {
    long methodId = 37967134653793L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph,
                           Edge edge,
                           boolean bool) {
    long methodId = 135255590601179L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph,
                           YLabel label,
                           boolean bool) {
    long methodId = 58122974308999L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _setSelected(Graph2D graph,
                           NodePort port,
                           boolean bool) {
    long methodId = 128767315523086L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The matching _isSelected queries throw too, so no per-element selection state can be read
   * through the peer.
   */
  public boolean _isSelected(Graph2D graph,
                             Bend bend) {
    long methodId = 8287247423057L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph,
                             YLabel label) {
    long methodId = 46878376400479L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph,
                             Edge edge) {
    long methodId = 69156245375188L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph,
                             Node node) {
    long methodId = 53326231976317L;
    throw new IllegalStateException("Must not be invoked");
  }

  public boolean _isSelected(Graph2D graph,
                             NodePort port) {
    long methodId = 114147604546619L;
    throw new IllegalStateException("Must not be invoked");
  }
}
