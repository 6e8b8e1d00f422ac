/*
 * Serves as the peer behind InteractiveViewMode, handing mouse handling, activation, editing
 * cancel, grid and focus flags, naming, listener registration, parent and child links, and
 * last-event queries to a delegate. Values of public API types such as Graph2DView, ViewMode,
 * HitInfo and Node are converted through GraphBase.unwrap before a call or GraphBase.wrap on a
 * result. Many peer methods are not forwarded and instead throw IllegalStateException, including
 * property-change firing, setEditing, deactivateChild, grid and coordinate translation, graph
 * access, hit-info lookup and modifier checks. Callers must not route those through this peer.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.InteractiveViewMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.CZ;
import z.c.KT;
import z.c.qg;

public class InteractiveViewModeImpl implements InteractiveViewMode.InteractiveViewModePeer
{
  /**
   * This is set once in the constructor and never reassigned here, and every forwarding method
   * dereferences it, so a null peer fails with NullPointerException on first use.
   */
  private CZ myDelegate;

  public InteractiveViewModeImpl(CZ _peer)
  {
    myDelegate = _peer;
  }

  /**
   * The coordinate pair is passed to the delegate untouched, and this peer does no translation
   * itself, since its own _translateX and _translateY throw.
   */
  @Override
  public void _mousePressedLeft(double v, double v1)
  {
    myDelegate.mousePressedLeft(v, v1);
  }

  @Override
  public void _cancelEditing()
  {
    myDelegate.cancelEditing();
  }

  @Override
  public void _mouseShiftPressedLeft(double v, double v1)
  {
    myDelegate.mouseShiftPressedLeft(v, v1);
  }

  @Override
  public void _mouseDraggedLeft(double v, double v1)
  {
    myDelegate.mouseDraggedLeft(v, v1);
  }

  @Override
  public void _mouseReleasedLeft(double v, double v1)
  {
    myDelegate.mouseReleasedLeft(v, v1);
  }

  @Override
  public void _mouseShiftReleasedLeft(double v, double v1)
  {
    myDelegate.mouseShiftReleasedLeft(v, v1);
  }

  @Override
  public void _mouseReleasedRight(double v, double v1)
  {
    myDelegate.mouseReleasedRight(v, v1);
  }

  /**
   * Adding without a property name goes to f, and removing without a name goes to z. The named
   * overloads swap this: adding uses z(String, listener) and removing uses f(String, listener).
   * Overloads are chosen by argument types, so keep these pairings exactly as written.
   */
  @Override
  public void _addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
  {
    myDelegate.f(propertyChangeListener);
  }

  @Override
  public void _addPropertyChangeListener(String s, PropertyChangeListener propertyChangeListener)
  {
    myDelegate.z(s, propertyChangeListener);
  }

  @Override
  public void _removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
  {
    myDelegate.z(propertyChangeListener);
  }

  @Override
  public void _removePropertyChangeListener(String s, PropertyChangeListener propertyChangeListener)
  {
    myDelegate.f(s, propertyChangeListener);
  }

  /**
   * The flag is read from the delegate's A(), but this peer offers no way to set it, because
   * _setEditing throws.
   */
  @Override
  public boolean _isEditing()
  {
    return myDelegate.A();
  }

  @Override
  public void _activate(boolean b)
  {
    myDelegate.activate(b);
  }

  @Override
  public boolean _isActive()
  {
    return myDelegate.x();
  }

  /**
   * z(boolean) sets the grid flag and the no-argument z() below reads it; the two overloads are
   * told apart only by their parameters.
   */
  @Override
  public void _setGridMode(boolean b)
  {
    myDelegate.z(b);
  }

  @Override
  public boolean _isGridMode()
  {
    return myDelegate.z();
  }

  /**
   * Focus grabbing is set through f(boolean) and read back through b().
   */
  @Override
  public void _setGrabFocusEnabled(boolean b)
  {
    myDelegate.f(b);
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

  /**
   * These overloads take the raw AWT event, unlike the coordinate overloads further down, and
   * forward it unchanged.
   */
  @Override
  public void _mousePressed(MouseEvent mouseEvent)
  {
    myDelegate.mousePressed(mouseEvent);
  }

  @Override
  public void _mouseReleased(MouseEvent mouseEvent)
  {
    myDelegate.mouseReleased(mouseEvent);
  }

  @Override
  public void _mouseClicked(MouseEvent mouseEvent)
  {
    myDelegate.mouseClicked(mouseEvent);
  }

  @Override
  public void _mouseDragged(MouseEvent mouseEvent)
  {
    myDelegate.mouseDragged(mouseEvent);
  }

  @Override
  public void _mouseMoved(MouseEvent mouseEvent)
  {
    myDelegate.mouseMoved(mouseEvent);
  }

  @Override
  public void _mouseEntered(MouseEvent mouseEvent)
  {
    myDelegate.mouseEntered(mouseEvent);
  }

  @Override
  public void _mouseExited(MouseEvent mouseEvent)
  {
    myDelegate.mouseExited(mouseEvent);
  }

  /**
   * The name is set with f(String) and read back with f_6().
   */
  @Override
  public void _setName(String s)
  {
    myDelegate.f(s);
  }

  @Override
  public String _getName()
  {
    return myDelegate.f_6();
  }

  @Override
  public void _mouseShiftPressedRight(double v, double v1)
  {
    myDelegate.mouseShiftPressedRight(v, v1);
  }

  @Override
  public void _mouseShiftPressedMiddle(double v, double v1)
  {
    myDelegate.mouseShiftPressedMiddle(v, v1);
  }

  @Override
  public void _mousePressedMiddle(double v, double v1)
  {
    myDelegate.mousePressedMiddle(v, v1);
  }

  @Override
  public void _mousePressedRight(double v, double v1)
  {
    myDelegate.mousePressedRight(v, v1);
  }

  @Override
  public void _mouseReleased(double v, double v1)
  {
    myDelegate.mouseReleased(v, v1);
  }

  @Override
  public void _mouseShiftReleasedRight(double v, double v1)
  {
    myDelegate.mouseShiftReleasedRight(v, v1);
  }

  @Override
  public void _mouseReleasedMiddle(double v, double v1)
  {
    myDelegate.mouseReleasedMiddle(v, v1);
  }

  @Override
  public void _mouseShiftReleasedMiddle(double v, double v1)
  {
    myDelegate.mouseShiftReleasedMiddle(v, v1);
  }

  @Override
  public void _mouseDraggedMiddle(double v, double v1)
  {
    myDelegate.mouseDraggedMiddle(v, v1);
  }

  @Override
  public void _mouseDraggedRight(double v, double v1)
  {
    myDelegate.mouseDraggedRight(v, v1);
  }

  @Override
  public void _mouseClicked(double v, double v1)
  {
    myDelegate.mouseClicked(v, v1);
  }

  @Override
  public void _mouseMoved(double v, double v1)
  {
    myDelegate.mouseMoved(v, v1);
  }

  /**
   * The mask is read with f_10() and written with f_11(int), while _isModifierPressed throws on
   * this peer.
   */
  @Override
  public int _getModifierMask()
  {
    return myDelegate.f_10();
  }

  @Override
  public void _setModifierMask(int i)
  {
    myDelegate.f_11(i);
  }

  /**
   * Each last-event getter returns the delegate's MouseEvent as it is, with no wrapping, because
   * MouseEvent is the same AWT type on both sides.
   */
  @Override
  public MouseEvent _getLastPressEvent()
  {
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

  /**
   * All three firePropertyChange overloads throw IllegalStateException whatever their arguments,
   * so this peer cannot fire events itself.
   */
  @Override
  public void _firePropertyChange(String _s, Object _o0, Object _o1)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String _s, boolean _b0, boolean _b1)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange(String _s, int _i0, int _i1)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setEditing(boolean _b)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The view is unwrapped against Graph2DView and cast to qg, so an unwrapped object of any other
   * type makes the cast throw ClassCastException.
   */
  @Override
  public void _setActiveView(Graph2DView _graph2DView)
  {
    myDelegate.setActiveView((qg) GraphBase.unwrap(_graph2DView, Graph2DView.class));
  }

  /**
   * The child mode is unwrapped and cast to CW, then passed along with the two events in the order
   * received; the overload below adds a third event.
   */
  @Override
  public void _setChild(ViewMode _viewMode, MouseEvent _mouseEvent0, MouseEvent _mouseEvent1)
  {
    myDelegate.f((CW) GraphBase.unwrap(_viewMode, ViewMode.class), _mouseEvent0, _mouseEvent1);
  }

  @Override
  public void _setChild(ViewMode _viewMode, MouseEvent _mouseEvent0, MouseEvent _mouseEvent1, MouseEvent _mouseEvent2)
  {
    myDelegate.f((CW) GraphBase.unwrap(_viewMode, ViewMode.class), _mouseEvent0, _mouseEvent1, _mouseEvent2);
  }

  /**
   * A child can be set through _setChild but cannot be deactivated through this peer.
   */
  @Override
  public void _deactivateChild(ViewMode _viewMode)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent goes to z(CW), and _getParent reads it back through z_4(), so both parent and child
   * links live in the delegate.
   */
  @Override
  public void _setParent(ViewMode _viewMode)
  {
    myDelegate.z((CW) GraphBase.unwrap(_viewMode, ViewMode.class));
  }

  /**
   * Grid snapping, screen-to-world translation, graph access and hit lookup are not served here,
   * and each such method from this one through _getLastHitInfo throws IllegalStateException.
   */
  @Override
  public double _getGridX(double _double)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY(double _double)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Graph2D _getGraph2D()
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateX(int _x)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY(int _y)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(MouseEvent _mouseEvent)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo(double _double0, double _double1)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo()
  {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Unlike _getLastHitInfo, which throws, setting is forwarded: the HitInfo is unwrapped and cast
   * to KT before f(KT) is called.
   */
  @Override
  public void _setLastHitInfo(HitInfo _hitInfo)
  {
    myDelegate.f((KT) GraphBase.unwrap(_hitInfo, HitInfo.class));
  }

  @Override
  public boolean _isModifierPressed(MouseEvent _mouseEvent)
  {
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The delegate's parent is wrapped back into a ViewMode so callers get the public type;
   * _getChild does the same with the result of f().
   */
  @Override
  public ViewMode _getParent()
  {
    return (ViewMode) GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  @Override
  public ViewMode _getChild()
  {
    return (ViewMode) GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }

  /**
   * The node returned by f_15() is wrapped as a public Node before it is returned.
   */
  @Override
  public Node _getClickedNode()
  {
    return (Node) GraphBase.wrap(myDelegate.f_15(), Node.class);
  }

  /**
   * This forwards to z_6() and returns as soon as that call does, adding no waiting of its own.
   */
  @Override
  public void _waitForClick()
  {
    myDelegate.z_6();
  }
}
