/*
 * Forwards calls from the public port-assignment move-selection mode API to one delegate object
 * held in a single field. Plain values and mouse events go straight through. Graph API objects are
 * converted on the way: GraphBase.unwrap turns them into the delegate's types before a call, and
 * GraphBase.wrap turns delegate results back into API types. A fixed set of methods is not
 * forwarded at all and throws IllegalStateException with "Must not be invoked", so those
 * operations cannot be reached through this peer. The class keeps no state besides the delegate
 * reference, so any required call order or validation comes from the delegate.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.DataMap;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeList;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.PortConstraint;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.BendList;
import com.intellij.openapi.graph.view.Drawable;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MoveSnapContext;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.PortAssignmentMoveSelectionMode;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.hierarchy.HierarchyManager;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.Cc;
import z.c.KT;
import z.c.qg;
import z.c.z3;
import z.x.H;

public class PortAssignmentMoveSelectionModeImpl
  implements PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer
{
  /**
   * Target of every forwarded call. It is assigned only in the constructor, and nothing checks it
   * for null, so a null peer surfaces as a NullPointerException on the first forwarded call rather
   * than at construction.
   */
  private Cc myDelegate;

  /**
   * The peer is used as given; no wrapping or copying happens here.
   */
  public PortAssignmentMoveSelectionModeImpl(Cc _peer)
  {
    this.myDelegate = _peer;
  }

  @Override
  public void _mousePressedLeft(double x, double y)
  {
    this.myDelegate.mousePressedLeft(x, y);
  }

  @Override
  public void _cancelEditing()
  {
    this.myDelegate.cancelEditing();
  }

  @Override
  public void _mouseShiftPressedLeft(double x, double y)
  {
    this.myDelegate.mouseShiftPressedLeft(x, y);
  }

  @Override
  public void _mouseDraggedLeft(double x, double y)
  {
    this.myDelegate.mouseDraggedLeft(x, y);
  }

  @Override
  public void _mouseReleasedLeft(double x, double y)
  {
    this.myDelegate.mouseReleasedLeft(x, y);
  }

  @Override
  public void _mouseShiftReleasedLeft(double x, double y)
  {
    this.myDelegate.mouseShiftReleasedLeft(x, y);
  }

  @Override
  public void _mouseReleasedRight(double x, double y)
  {
    this.myDelegate.mouseReleasedRight(x, y);
  }

  @Override
  public void _addPropertyChangeListener(PropertyChangeListener listener)
  {
    // The delegate's overloads are paired crosswise: one-argument add goes to f(listener) and
    // remove to z(listener), while the named variants below use z(name, listener) to add and
    // f(name, listener) to remove. Check the argument shape before editing any of these four.
    this.myDelegate.f(listener);
  }

  @Override
  public void _addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    this.myDelegate.z(propertyName, listener);
  }

  @Override
  public void _removePropertyChangeListener(PropertyChangeListener listener)
  {
    // Remove without a property name uses z, which is the same name the named add overload uses,
    // but with a different parameter list.
    this.myDelegate.z(listener);
  }

  @Override
  public void _removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    this.myDelegate.f(propertyName, listener);
  }

  @Override
  public boolean _isEditing()
  {
    // Editing state can be read through the peer, but _setEditing below throws, so it can only
    // change inside the delegate.
    return this.myDelegate.A();
  }

  @Override
  public void _activate(boolean active)
  {
    this.myDelegate.activate(active);
  }

  @Override
  public boolean _isActive()
  {
    return this.myDelegate.x();
  }

  @Override
  public void _setGridMode(boolean gridMode)
  {
    // Grid mode uses the z overload taking a boolean to set it and the no-argument z to read it.
    this.myDelegate.z(gridMode);
  }

  @Override
  public boolean _isGridMode()
  {
    return this.myDelegate.z();
  }

  @Override
  public void _setGrabFocusEnabled(boolean enabled)
  {
    this.myDelegate.f(enabled);
  }

  @Override
  public boolean _isGrabFocusEnabled()
  {
    return this.myDelegate.b();
  }

  @Override
  public void _init()
  {
    this.myDelegate.init();
  }

  @Override
  public void _reactivateParent()
  {
    this.myDelegate.reactivateParent();
  }

  @Override
  public void _mousePressed(MouseEvent event)
  {
    this.myDelegate.mousePressed(event);
  }

  @Override
  public void _mouseReleased(MouseEvent event)
  {
    this.myDelegate.mouseReleased(event);
  }

  @Override
  public void _mouseClicked(MouseEvent event)
  {
    this.myDelegate.mouseClicked(event);
  }

  @Override
  public void _mouseDragged(MouseEvent event)
  {
    this.myDelegate.mouseDragged(event);
  }

  @Override
  public void _mouseMoved(MouseEvent event)
  {
    this.myDelegate.mouseMoved(event);
  }

  @Override
  public void _mouseEntered(MouseEvent event)
  {
    this.myDelegate.mouseEntered(event);
  }

  @Override
  public void _mouseExited(MouseEvent event)
  {
    this.myDelegate.mouseExited(event);
  }

  @Override
  public void _setName(String name)
  {
    // The name is passed unchanged in both directions; the getter reads it back via f_6.
    this.myDelegate.f(name);
  }

  @Override
  public String _getName()
  {
    return this.myDelegate.f_6();
  }

  @Override
  public void _mouseShiftPressedRight(double x, double y)
  {
    this.myDelegate.mouseShiftPressedRight(x, y);
  }

  @Override
  public void _mouseShiftPressedMiddle(double x, double y)
  {
    this.myDelegate.mouseShiftPressedMiddle(x, y);
  }

  @Override
  public void _mousePressedMiddle(double x, double y)
  {
    this.myDelegate.mousePressedMiddle(x, y);
  }

  @Override
  public void _mousePressedRight(double x, double y)
  {
    this.myDelegate.mousePressedRight(x, y);
  }

  @Override
  public void _mouseReleased(double x, double y)
  {
    this.myDelegate.mouseReleased(x, y);
  }

  @Override
  public void _mouseShiftReleasedRight(double x, double y)
  {
    this.myDelegate.mouseShiftReleasedRight(x, y);
  }

  @Override
  public void _mouseReleasedMiddle(double x, double y)
  {
    this.myDelegate.mouseReleasedMiddle(x, y);
  }

  @Override
  public void _mouseShiftReleasedMiddle(double x, double y)
  {
    this.myDelegate.mouseShiftReleasedMiddle(x, y);
  }

  @Override
  public void _mouseDraggedMiddle(double x, double y)
  {
    this.myDelegate.mouseDraggedMiddle(x, y);
  }

  @Override
  public void _mouseDraggedRight(double x, double y)
  {
    this.myDelegate.mouseDraggedRight(x, y);
  }

  @Override
  public void _mouseClicked(double x, double y)
  {
    this.myDelegate.mouseClicked(x, y);
  }

  @Override
  public void _mouseMoved(double x, double y)
  {
    this.myDelegate.mouseMoved(x, y);
  }

  @Override
  public int _getModifierMask()
  {
    // The mask is a plain int kept by the delegate; the peer neither interprets nor validates it.
    return this.myDelegate.f_10();
  }

  @Override
  public void _setModifierMask(int mask)
  {
    this.myDelegate.f_11(mask);
  }

  @Override
  public MouseEvent _getLastPressEvent()
  {
    // The last-event getters return the delegate's MouseEvent objects without wrapping, because
    // AWT events are shared by both sides.
    return this.myDelegate.b_3();
  }

  @Override
  public MouseEvent _getLastDragEvent()
  {
    return this.myDelegate.f_12();
  }

  @Override
  public MouseEvent _getLastMoveEvent()
  {
    return this.myDelegate.z_5();
  }

  @Override
  public MouseEvent _getLastReleaseEvent()
  {
    return this.myDelegate.x_3();
  }

  @Override
  public MouseEvent _getLastClickEvent()
  {
    return this.myDelegate.A_3();
  }

  @Override
  public void _firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    long _id = 114753451262427L;

    // Not forwarded: this call raises IllegalStateException and notifies no listener. The same
    // holds for the boolean and int overloads, even though listeners registered above are handed
    // to the delegate.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
  {
    long _id = 127989055889171L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String propertyName, int oldValue, int newValue)
  {
    long _id = 117620036504697L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setEditing(boolean editing)
  {
    long _id = 84009440969094L;

    // Paired with _isEditing, which does forward; only the setter is blocked here.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setActiveView(Graph2DView view)
  {
    // The view is unwrapped and cast to the delegate's view type before forwarding. If unwrap
    // yields another type, the cast fails with ClassCastException.
    this.myDelegate.setActiveView(
      (qg)GraphBase.unwrap(view, Graph2DView.class));
  }

  @Override
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent)
  {
    // Both child-setting overloads unwrap the child mode and pass the press and drag events
    // unchanged. The four-argument form also supplies the release event.
    this.myDelegate.f(
      (CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent);
  }

  @Override
  public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent, MouseEvent releaseEvent)
  {
    this.myDelegate.f(
      (CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent, releaseEvent);
  }

  @Override
  public void _deactivateChild(ViewMode child)
  {
    long _id = 111241220185410L;

    // A child can be set and read through the peer but not deactivated; this call always throws.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setParent(ViewMode parent)
  {
    // The parent is unwrapped the same way as the child, so a later _getParent returns a freshly
    // wrapped view of the delegate's parent object.
    this.myDelegate.z(
      (CW)GraphBase.unwrap(parent, ViewMode.class));
  }

  @Override
  public double _getGridX(double x)
  {
    long _id = 22827893420247L;

    // Grid snapping of coordinates, translation, graph access and hit-info lookups are not
    // available through this peer; each throws.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY(double y)
  {
    long _id = 75422318175411L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Graph2D _getGraph2D()
  {
    long _id = 135146671225164L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateX(int x)
  {
    long _id = 105190081473481L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY(int y)
  {
    long _id = 654306583005L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(MouseEvent event)
  {
    long _id = 102288155603006L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(double x, double y)
  {
    long _id = 72832926448531L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo()
  {
    long _id = 5217572318458L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setLastHitInfo(HitInfo hitInfo)
  {
    // Hit info is write-only through the peer: it is unwrapped and stored here, while
    // _getLastHitInfo throws.
    this.myDelegate.f(
      (KT)GraphBase.unwrap(hitInfo, HitInfo.class));
  }

  @Override
  public boolean _isModifierPressed(MouseEvent event)
  {
    long _id = 91888880295828L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public ViewMode _getParent()
  {
    // The delegate's parent mode is wrapped into the API type on each call.
    return (ViewMode)GraphBase.wrap(this.myDelegate.z_4(), ViewMode.class);
  }

  @Override
  public ViewMode _getChild()
  {
    return (ViewMode)GraphBase.wrap(this.myDelegate.f(), ViewMode.class);
  }

  @Override
  public void _setDisableSnappingModifier(int modifier)
  {
    // The disable-snapping modifier is an int kept as given; testing it against an event is not
    // forwarded, and _isDisableSnappingModifierPressed throws.
    this.myDelegate.z_7(modifier);
  }

  @Override
  public int _getDisableSnappingModifier()
  {
    return this.myDelegate.z_6();
  }

  @Override
  public boolean _isDisableSnappingModifierPressed(MouseEvent event)
  {
    long _id = 47505154561200L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public MoveSnapContext _getSnapContext()
  {
    // An existing snap context can be read or replaced, but _createSnapContext throws, so new
    // contexts must come from elsewhere.
    return (MoveSnapContext)GraphBase.wrap(this.myDelegate.z_8(), MoveSnapContext.class);
  }

  @Override
  public boolean _isOrthogonalRouting(Edge edge)
  {
    long _id = 139593162947184L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _drawTargetNodeIndicator(Graphics2D gfx, NodeRealizer realizer)
  {
    long _id = 15481026993292L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _isRemovingInnerBends()
  {
    // The inner-bend getter is the no-argument K, while K with a boolean sets snapping, so the two
    // share a name but control different settings.
    return this.myDelegate.K();
  }

  @Override
  public void _setRemovingInnerBends(boolean removing)
  {
    this.myDelegate.b(removing);
  }

  @Override
  public void _setSnapContext(MoveSnapContext snapContext)
  {
    // The context is unwrapped to the delegate's snap-context type; a context of another kind
    // fails the cast.
    this.myDelegate.f(
      (z3)GraphBase.unwrap(snapContext, z3.class));
  }

  @Override
  public MoveSnapContext _createSnapContext()
  {
    long _id = 109398883725069L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _isSnappingEnabled()
  {
    return this.myDelegate.q();
  }

  @Override
  public void _setSnappingEnabled(boolean enabled)
  {
    // Setter for snapping enabled; its getter is q, not K.
    this.myDelegate.K(enabled);
  }

  @Override
  public void _selectionMoveStarted(double x, double y)
  {
    long _id = 136739925334799L;

    // The selection-move callbacks and the collection of nodes and bends to move are not
    // forwarded; each throws.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _selectionOnMove(double dx, double dy, double x, double y)
  {
    long _id = 86223838767502L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _selectionMovedAction(double dx, double dy, double x, double y)
  {
    long _id = 129794049105747L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public NodeList _getNodesToBeMoved()
  {
    long _id = 82145575185355L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public BendList _getBendsToBeMoved()
  {
    long _id = 21398179530938L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _findAdditionalElements(NodeList nodes, BendList bends)
  {
    long _id = 118297835236534L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _findAdditionalElements(NodeList nodes, NodeList additionalNodes, BendList bends)
  {
    long _id = 45306852620768L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Object _getGroupingDropTarget(double x, double y)
  {
    long _id = 36453533521151L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _createDropTargetHitInfo(double x, double y)
  {
    long _id = 91140516191181L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HierarchyManager _getHierarchyManager()
  {
    long _id = 29703381840283L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public byte _getGroupBoundsPolicy()
  {
    // The policy byte is passed unchanged; any check on its range lies in the delegate.
    return this.myDelegate.getGroupBoundsPolicy();
  }

  @Override
  public void _setGroupBoundsPolicy(byte policy)
  {
    this.myDelegate.setGroupBoundsPolicy(policy);
  }

  @Override
  public boolean _isGroupReassignmentEnabled()
  {
    return this.myDelegate.isGroupReassignmentEnabled();
  }

  @Override
  public void _setGroupReassignmentEnabled(boolean enabled)
  {
    this.myDelegate.setGroupReassignmentEnabled(enabled);
  }

  @Override
  public boolean _isIndicatingTargetGroup()
  {
    return this.myDelegate.isIndicatingTargetGroup();
  }

  @Override
  public void _setIndicatingTargetGroup(boolean indicating)
  {
    this.myDelegate.setIndicatingTargetGroup(indicating);
  }

  @Override
  public Rectangle2D _getTargetNodeIndicatorBounds(NodeRealizer realizer)
  {
    // Target-node indicator bounds and drawing are not forwarded; only whether to indicate the
    // target group is forwarded.
    long _id = 55132129506560L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _portConstraintsUpdated(Edge edge)
  {
    // Port-constraint updates, bend classification and drawable creation or update all throw; the
    // peer exposes only the stored constraint maps and settings below.
    long _id = 121399327265026L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _isSourceBend(Bend bend)
  {
    long _id = 58331991344175L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _isTargetBend(Bend bend)
  {
    long _id = 98389188268314L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Drawable _createHintDrawable(Bend bend)
  {
    long _id = 127011427921544L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _destroyDrawable(Drawable drawable)
  {
    long _id = 108773561524738L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public PortConstraint _getPortConstraint(Bend bend, boolean source)
  {
    long _id = 126657695893568L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Drawable _updateDrawable(Drawable drawable, Bend bend)
  {
    long _id = 75660789315698L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public PortConstraint[] _getValidPortConstraints(Edge edge, boolean source)
  {
    long _id = 106470654665320L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Drawable _createPortConstraintDrawable(PortConstraint constraint, Node node, Edge edge, boolean source, boolean active)
  {
    long _id = 139952975972465L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _isPortReassignmentAllowed(Edge edge, boolean source)
  {
    long _id = 28931310790344L;

    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public DataMap _getSpc()
  {
    // The map is wrapped on each call into a new API view of the delegate's current object.
    return (DataMap)GraphBase.wrap(this.myDelegate.f_22(), DataMap.class);
  }

  @Override
  public void _setSpc(DataMap map)
  {
    // Setting unwraps to the delegate's map type via the f overload. The matching setter for the
    // other map uses z, so the two setters differ only in the delegate name.
    this.myDelegate.f(
      (H)GraphBase.unwrap(map, H.class));
  }

  @Override
  public DataMap _getTpc()
  {
    // Read through z_10; wrapped on each call like the other map.
    return (DataMap)GraphBase.wrap(this.myDelegate.z_10(), DataMap.class);
  }

  @Override
  public void _setTpc(DataMap map)
  {
    this.myDelegate.z(
      (H)GraphBase.unwrap(map, H.class));
  }

  @Override
  public float _getMaxDistance()
  {
    // The float distance is passed unchanged in both directions, with no range check here.
    return this.myDelegate.f_23();
  }

  @Override
  public void _setMaxDistance(float distance)
  {
    this.myDelegate.f(distance);
  }

  @Override
  public boolean _isDirectedArrows()
  {
    // Read through C with no arguments; the setter is the C overload taking a boolean.
    return this.myDelegate.C();
  }

  @Override
  public void _setDirectedArrows(boolean directed)
  {
    this.myDelegate.C(directed);
  }
}
