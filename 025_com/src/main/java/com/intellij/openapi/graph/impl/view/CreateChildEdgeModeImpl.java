/*
 * Bridges the public CreateChildEdgeMode peer interface onto one delegate object: every overridden
 * method either forwards its arguments to the object held in myDelegate or throws
 * IllegalStateException. Mouse, listener, activation, grid, focus, name, modifier-mask, bend and
 * cancel-key calls pass primitive and AWT arguments through unchanged. Calls that take or return
 * graph view types go through GraphBase.unwrap on the way in and GraphBase.wrap on the way out, so
 * callers see only interface types while the delegate gets its own types. No state other than the
 * delegate reference is held here.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.CreateChildEdgeMode;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.Cp;
import z.c.KT;
import z.c.qg;

/**
 * Peer object whose methods are reached through CreateChildEdgeMode; the delegate type Cp never
 * leaves this class.
 */
public class CreateChildEdgeModeImpl implements CreateChildEdgeMode.CreateChildEdgeModePeer
{
  /**
   * Set once in the constructor and never reassigned; it is not null-checked, so a null delegate
   * makes each forwarding method throw NullPointerException, while the throwing methods still
   * throw IllegalStateException.
   */
  private Cp myDelegate;

  /**
   * Stores the given object as the delegate for every forwarding call below.
   */
  public CreateChildEdgeModeImpl(Cp _peer)
  {
    this.myDelegate = _peer;
  }

  @Override
  public void _mousePressedLeft(double param0, double param1)
  {
     // Both coordinates are passed in the same order they arrive; the other left, middle and right
     // button methods below follow the same pattern.
     myDelegate.mousePressedLeft(param0,param1);
  }

  @Override
  public void _cancelEditing()
  {
     myDelegate.cancelEditing();
  }

  @Override
  public void _mouseShiftPressedLeft(double param0, double param1)
  {
     myDelegate.mouseShiftPressedLeft(param0,param1);
  }

  @Override
  public void _mouseDraggedLeft(double param0, double param1)
  {
     myDelegate.mouseDraggedLeft(param0,param1);
  }

  @Override
  public void _mouseReleasedLeft(double param0, double param1)
  {
     myDelegate.mouseReleasedLeft(param0,param1);
  }

  @Override
  public void _mouseShiftReleasedLeft(double param0, double param1)
  {
     myDelegate.mouseShiftReleasedLeft(param0,param1);
  }

  @Override
  public void _mouseReleasedRight(double param0, double param1)
  {
     myDelegate.mouseReleasedRight(param0,param1);
  }

  @Override
  public void _addPropertyChangeListener(PropertyChangeListener param0)
  {
     // Listener overloads are paired by signature: the one-argument add and the two-argument
     // remove call the delegate's f, while the two-argument add and the one-argument remove call
     // z, so swapping any pairing would cross add and remove.
     myDelegate.f(param0);
  }

  @Override
  public void _addPropertyChangeListener(String param0, PropertyChangeListener param1)
  {
     myDelegate.z(param0,param1);
  }

  @Override
  public void _removePropertyChangeListener(PropertyChangeListener param0)
  {
     myDelegate.z(param0);
  }

  @Override
  public void _removePropertyChangeListener(String param0, PropertyChangeListener param1)
  {
     myDelegate.f(param0,param1);
  }

  @Override
  public boolean _isEditing()
  {
     // Editing state can be read through this peer, but _setEditing below throws, so it cannot be
     // set from here.
     return myDelegate.A();
  }

  @Override
  public void _activate(boolean param0)
  {
     myDelegate.activate(param0);
  }

  @Override
  public boolean _isActive()
  {
     return myDelegate.x();
  }

  @Override
  public void _setGridMode(boolean param0)
  {
     // Grid mode has a matching getter, _isGridMode, that reads back from the same delegate.
     myDelegate.z(param0);
  }

  @Override
  public boolean _isGridMode()
  {
     return myDelegate.z();
  }

  @Override
  public void _setGrabFocusEnabled(boolean param0)
  {
     // Focus grabbing is stored on the delegate; _isGrabFocusEnabled reads it back from there.
     myDelegate.f(param0);
  }

  @Override
  public boolean _isGrabFocusEnabled()
  {
     return myDelegate.b();
  }

  @Override
  public void _init()
  {
     myDelegate.init();
  }

  @Override
  public void _reactivateParent()
  {
     myDelegate.reactivateParent();
  }

  @Override
  public void _mousePressed(MouseEvent param0)
  {
     // MouseEvent overloads hand over the AWT event object itself, with no conversion.
     myDelegate.mousePressed(param0);
  }

  @Override
  public void _mouseReleased(MouseEvent param0)
  {
     myDelegate.mouseReleased(param0);
  }

  @Override
  public void _mouseClicked(MouseEvent param0)
  {
     myDelegate.mouseClicked(param0);
  }

  @Override
  public void _mouseDragged(MouseEvent param0)
  {
     myDelegate.mouseDragged(param0);
  }

  @Override
  public void _mouseMoved(MouseEvent param0)
  {
     myDelegate.mouseMoved(param0);
  }

  @Override
  public void _mouseEntered(MouseEvent param0)
  {
     myDelegate.mouseEntered(param0);
  }

  @Override
  public void _mouseExited(MouseEvent param0)
  {
     myDelegate.mouseExited(param0);
  }

  @Override
  public void _setName(String param0)
  {
     // The name is stored on the delegate and read back by _getName.
     myDelegate.f(param0);
  }

  @Override
  public String _getName()
  {
     return myDelegate.f_6();
  }

  @Override
  public void _mouseShiftPressedRight(double param0, double param1)
  {
     myDelegate.mouseShiftPressedRight(param0,param1);
  }

  @Override
  public void _mouseShiftPressedMiddle(double param0, double param1)
  {
     myDelegate.mouseShiftPressedMiddle(param0,param1);
  }

  @Override
  public void _mousePressedMiddle(double param0, double param1)
  {
     myDelegate.mousePressedMiddle(param0,param1);
  }

  @Override
  public void _mousePressedRight(double param0, double param1)
  {
     myDelegate.mousePressedRight(param0,param1);
  }

  @Override
  public void _mouseReleased(double param0, double param1)
  {
     myDelegate.mouseReleased(param0,param1);
  }

  @Override
  public void _mouseShiftReleasedRight(double param0, double param1)
  {
     myDelegate.mouseShiftReleasedRight(param0,param1);
  }

  @Override
  public void _mouseReleasedMiddle(double param0, double param1)
  {
     myDelegate.mouseReleasedMiddle(param0,param1);
  }

  @Override
  public void _mouseShiftReleasedMiddle(double param0, double param1)
  {
     myDelegate.mouseShiftReleasedMiddle(param0,param1);
  }

  @Override
  public void _mouseDraggedMiddle(double param0, double param1)
  {
     myDelegate.mouseDraggedMiddle(param0,param1);
  }

  @Override
  public void _mouseDraggedRight(double param0, double param1)
  {
     myDelegate.mouseDraggedRight(param0,param1);
  }

  @Override
  public void _mouseClicked(double param0, double param1)
  {
     myDelegate.mouseClicked(param0,param1);
  }

  @Override
  public void _mouseMoved(double param0, double param1)
  {
     myDelegate.mouseMoved(param0,param1);
  }

  @Override
  public int _getModifierMask()
  {
     // The mask is an int passed through in both directions; this class does not check or change
     // its bits.
     return myDelegate.f_10();
  }

  @Override
  public void _setModifierMask(int param0)
  {
     myDelegate.f_11(param0);
  }

  @Override
  public MouseEvent _getLastPressEvent()
  {
     // Last-event getters return whatever the delegate holds, unwrapped, because MouseEvent is an
     // AWT type that both sides share.
     return myDelegate.b_3();
  }

  @Override
  public MouseEvent _getLastDragEvent()
  {
     return myDelegate.f_12();
  }

  @Override
  public MouseEvent _getLastMoveEvent()
  {
     return myDelegate.z_5();
  }

  @Override
  public MouseEvent _getLastReleaseEvent()
  {
     return myDelegate.x_3();
  }

  @Override
  public MouseEvent _getLastClickEvent()
  {
     return myDelegate.A_3();
  }

  @Override
  public void _firePropertyChange(String param0, Object param1, Object param2)
  {
    long l = 57848497793053L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String param0, boolean param1, boolean param2)
  {
    long l = 18675722691225L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String param0, int param1, int param2)
  {
    long l = 13367224582140L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setEditing(boolean param0)
  {
    // Setting editing state is refused even though _isEditing forwards.
    long l = 112055814925596L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setActiveView(Graph2DView param0)
  {
     // The view passes through GraphBase.unwrap and is cast to qg; if unwrap yields an object of
     // another type, the cast throws ClassCastException before the delegate is reached.
     myDelegate.setActiveView((qg)GraphBase.unwrap(param0, Graph2DView.class));
  }

  @Override
  public void _setChild(ViewMode param0, MouseEvent param1, MouseEvent param2)
  {
     // Three-argument form: the unwrapped mode is cast to CW and passed with both events in order.
     myDelegate.f((CW)GraphBase.unwrap(param0, ViewMode.class),param1,param2);
  }

  @Override
  public void _setChild(ViewMode param0, MouseEvent param1, MouseEvent param2, MouseEvent param3)
  {
     // Four-argument form: same conversion as above, with three events passed through in order.
     myDelegate.f((CW)GraphBase.unwrap(param0, ViewMode.class),param1,param2,param3);
  }

  @Override
  public void _deactivateChild(ViewMode param0)
  {
    // Removing a child is refused here, although _setChild forwards.
    long l = 101226576271902L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setParent(ViewMode param0)
  {
     // The parent mode is unwrapped and cast to CW, the same conversion as in _setChild;
     // _getParent reads it back through wrap.
     myDelegate.z((CW)GraphBase.unwrap(param0, ViewMode.class));
  }

  @Override
  public double _getGridX(double param0)
  {
    // The grid, translate, graph and hit-info queries that follow all throw instead of computing a
    // value.
    long l = 12871663691499L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY(double param0)
  {
    long l = 54133219631871L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Graph2D _getGraph2D()
  {
    long l = 121580540212444L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateX(int param0)
  {
    long l = 91135246426450L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY(int param0)
  {
    long l = 24524043170271L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(MouseEvent param0)
  {
    long l = 95770379995504L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(double param0, double param1)
  {
    long l = 67244293161840L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo()
  {
    long l = 17331036653317L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setLastHitInfo(HitInfo param0)
  {
     // The hit info can be stored on the delegate, but _getLastHitInfo above throws, so it cannot
     // be read back through this peer.
     myDelegate.f((KT)GraphBase.unwrap(param0, HitInfo.class));
  }

  @Override
  public boolean _isModifierPressed(MouseEvent param0)
  {
    long l = 60808146707780L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public ViewMode _getParent()
  {
     // The delegate's parent is turned back into the interface type with GraphBase.wrap before
     // being returned.
     return (ViewMode) GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  @Override
  public ViewMode _getChild()
  {
     // The child comes from the delegate and is wrapped the same way as in _getParent.
     return (ViewMode) GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  @Override
  public void _allowBendCreation(boolean param0)
  {
     // The bend-creation flag goes to the delegate and _doAllowBendCreation reads it back.
     myDelegate.b(param0);
  }

  @Override
  public boolean _doAllowBendCreation()
  {
     return myDelegate.c();
  }

  @Override
  public NodeRealizer _createChildNodeRealizer()
  {
    // Factory hooks for child, dummy source, dummy target and edge realizers all throw, so no
    // realizer can be made through this peer.
    long l = 115994619784667L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public EdgeRealizer _createDummyEdgeRealizer()
  {
    long l = 3775165208792L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public EdgeRealizer _getDummyEdgeRealizer()
  {
    long l = 12006668215799L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public NodeRealizer _createDummySourceNodeRealizer(NodeRealizer param0)
  {
    long l = 62722553000425L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public NodeRealizer _createDummyTargetNodeRealizer(double param0, double param1)
  {
    long l = 93984862410574L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public NodeRealizer _getDummyTargetNodeRealizer()
  {
    long l = 56938338142525L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public NodeRealizer _getDummySourceNodeRealizer()
  {
    long l = 60788759140705L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _acceptBend(Node param0, double param1, double param2)
  {
    // Acceptance checks and creation callbacks such as _acceptBend, _edgeCreated and _childCreated
    // all throw rather than forward.
    long l = 3891935088910L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _edgeMoved(double param0, double param1)
  {
    long l = 69996498969978L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _edgeCreated(Edge param0)
  {
    long l = 105346714821217L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _childCreated(Node param0)
  {
    long l = 11283627039060L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _cancelEdgeCreation()
  {
    long l = 119504581108642L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public boolean _acceptSourceNode(Node param0, double param1, double param2)
  {
    long l = 134507218412993L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _sourceNodeDeclined(Node param0, double param1, double param2)
  {
    long l = 31775137857621L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public int _getCancelKeyCode()
  {
     // Cancel key code is an int passed through unchanged; _setCancelKeyCode below writes the
     // value that this getter returns.
     return myDelegate.z_8();
  }

  @Override
  public void _setCancelKeyCode(int param0)
  {
     myDelegate.z_9(param0);
  }

}
