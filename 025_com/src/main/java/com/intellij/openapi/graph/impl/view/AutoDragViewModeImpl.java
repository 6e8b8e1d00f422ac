/*
 * Adapts the public AutoDragViewMode peer interface onto one delegate object supplied at
 * construction. Each supported call goes straight to the delegate: graph-API objects are unwrapped
 * through GraphBase on the way in, and the delegate's results are wrapped on the way out. The
 * adapter keeps no state beyond the delegate reference, so all mode state (active flag, grid mode,
 * parent and child modes, last mouse events) lives in the delegate. A fixed group of peer methods
 * always throws IllegalStateException: property-change firing, editing-state setting, child
 * deactivation, grid snapping, hit lookup, graph access, coordinate translation and modifier
 * testing. Those calls must be answered elsewhere and must never be routed to this adapter.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AutoDragViewMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CD;
import z.c.CW;
import z.c.KT;
import z.c.qg;

/**
 * Each instance is bound to one delegate for its whole life, because no method replaces the
 * reference.
 */
public class AutoDragViewModeImpl implements AutoDragViewMode.AutoDragViewModePeer {
  /**
   * Target of every forwarded call; it is set only in the constructor, so a null delegate makes
   * every forwarding method throw NullPointerException.
   */
  private CD myDelegate;

  /**
   * Stores the given delegate as is, with no checks.
   */
  public AutoDragViewModeImpl( final CD _peer ) {
    myDelegate = _peer;
  }

  /**
   * Button-specific handlers pass x and y to the delegate unchanged; no translation or grid
   * snapping happens here, since _translateX and _getGridX throw.
   */
  @Override
  public void _mousePressedLeft( double x, double y ) {
    myDelegate.mousePressedLeft(x, y);
  }

  @Override
  public void _cancelEditing(  ) {
    myDelegate.cancelEditing();
  }

  @Override
  public void _mouseShiftPressedLeft( double x, double y ) {
    myDelegate.mouseShiftPressedLeft(x, y);
  }

  @Override
  public void _mouseDraggedLeft( double x, double y ) {
    myDelegate.mouseDraggedLeft(x, y);
  }

  @Override
  public void _mouseReleasedLeft( double x, double y ) {
    myDelegate.mouseReleasedLeft(x, y);
  }

  @Override
  public void _mouseShiftReleasedLeft( double x, double y ) {
    myDelegate.mouseShiftReleasedLeft(x, y);
  }

  @Override
  public void _mouseReleasedRight( double x, double y ) {
    myDelegate.mouseReleasedRight(x, y);
  }

  /**
   * The listener methods map to delegate methods by argument shape. The one-argument add calls f
   * while the one-argument remove calls z, and the named variants use z for add and f for remove,
   * so these pairs must not be swapped when edited.
   */
  @Override
  public void _addPropertyChangeListener( PropertyChangeListener listener ) {
    myDelegate.f(listener);
  }

  @Override
  public void _addPropertyChangeListener( String name, PropertyChangeListener listener ) {
    myDelegate.z(name, listener);
  }

  @Override
  public void _removePropertyChangeListener( PropertyChangeListener listener ) {
    myDelegate.z(listener);
  }

  @Override
  public void _removePropertyChangeListener( String name, PropertyChangeListener listener ) {
    myDelegate.f(name, listener);
  }

  /**
   * Editing state can be read through the delegate, but _setEditing below always throws, so it
   * cannot be changed through this peer.
   */
  @Override
  public boolean _isEditing(  ) {
    return myDelegate.A();
  }

  @Override
  public void _activate( boolean active ) {
    myDelegate.activate(active);
  }

  @Override
  public boolean _isActive(  ) {
    return myDelegate.x();
  }

  /**
   * Grid mode is stored by the delegate; this peer only sets and reads the flag and never snaps
   * coordinates itself.
   */
  @Override
  public void _setGridMode( boolean gridMode ) {
    myDelegate.z(gridMode);
  }

  @Override
  public boolean _isGridMode(  ) {
    return myDelegate.z();
  }

  @Override
  public void _setGrabFocusEnabled( boolean enabled ) {
    myDelegate.f(enabled);
  }

  @Override
  public boolean _isGrabFocusEnabled(  ) {
    return myDelegate.b();
  }

  @Override
  public void _init(  ) {
    myDelegate.init();
  }

  @Override
  public void _reactivateParent(  ) {
    myDelegate.reactivateParent();
  }

  /**
   * The MouseEvent overloads hand the AWT event object itself to the delegate, so any state the
   * delegate keeps refers to the caller's event.
   */
  @Override
  public void _mousePressed( MouseEvent event ) {
    myDelegate.mousePressed(event);
  }

  @Override
  public void _mouseReleased( MouseEvent event ) {
    myDelegate.mouseReleased(event);
  }

  @Override
  public void _mouseClicked( MouseEvent event ) {
    myDelegate.mouseClicked(event);
  }

  @Override
  public void _mouseDragged( MouseEvent event ) {
    myDelegate.mouseDragged(event);
  }

  @Override
  public void _mouseMoved( MouseEvent event ) {
    myDelegate.mouseMoved(event);
  }

  @Override
  public void _mouseEntered( MouseEvent event ) {
    myDelegate.mouseEntered(event);
  }

  @Override
  public void _mouseExited( MouseEvent event ) {
    myDelegate.mouseExited(event);
  }

  /**
   * The name is passed through unchanged, and _getName returns whatever the delegate holds.
   */
  @Override
  public void _setName( String name ) {
    myDelegate.f(name);
  }

  @Override
  public String _getName(  ) {
    return myDelegate.f_6();
  }

  @Override
  public void _mouseShiftPressedRight( double x, double y ) {
    myDelegate.mouseShiftPressedRight(x, y);
  }

  @Override
  public void _mouseShiftPressedMiddle( double x, double y ) {
    myDelegate.mouseShiftPressedMiddle(x, y);
  }

  @Override
  public void _mousePressedMiddle( double x, double y ) {
    myDelegate.mousePressedMiddle(x, y);
  }

  @Override
  public void _mousePressedRight( double x, double y ) {
    myDelegate.mousePressedRight(x, y);
  }

  @Override
  public void _mouseReleased( double x, double y ) {
    myDelegate.mouseReleased(x, y);
  }

  @Override
  public void _mouseShiftReleasedRight( double x, double y ) {
    myDelegate.mouseShiftReleasedRight(x, y);
  }

  @Override
  public void _mouseReleasedMiddle( double x, double y ) {
    myDelegate.mouseReleasedMiddle(x, y);
  }

  @Override
  public void _mouseShiftReleasedMiddle( double x, double y ) {
    myDelegate.mouseShiftReleasedMiddle(x, y);
  }

  @Override
  public void _mouseDraggedMiddle( double x, double y ) {
    myDelegate.mouseDraggedMiddle(x, y);
  }

  @Override
  public void _mouseDraggedRight( double x, double y ) {
    myDelegate.mouseDraggedRight(x, y);
  }

  @Override
  public void _mouseClicked( double x, double y ) {
    myDelegate.mouseClicked(x, y);
  }

  @Override
  public void _mouseMoved( double x, double y ) {
    myDelegate.mouseMoved(x, y);
  }

  /**
   * The modifier mask is forwarded as a raw int with no validation of its bits, while
   * _isModifierPressed below throws, so testing an event against the mask is not available here.
   */
  @Override
  public int _getModifierMask(  ) {
    return myDelegate.f_10();
  }

  @Override
  public void _setModifierMask( int mask ) {
    myDelegate.f_11(mask);
  }

  /**
   * Each last-event getter returns the delegate's stored event directly, with no copy made by this
   * adapter.
   */
  @Override
  public MouseEvent _getLastPressEvent(  ) {
    return myDelegate.b_3();
  }

  @Override
  public MouseEvent _getLastDragEvent(  ) {
    return myDelegate.f_12();
  }

  @Override
  public MouseEvent _getLastMoveEvent(  ) {
    return myDelegate.z_5();
  }

  @Override
  public MouseEvent _getLastReleaseEvent(  ) {
    return myDelegate.x_3();
  }

  @Override
  public MouseEvent _getLastClickEvent(  ) {
    return myDelegate.A_3();
  }

  /**
   * Always throws IllegalStateException; listeners can be registered through this peer, but change
   * notifications cannot be fired through it.
   */
  @Override
  public void _firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
    final long classDerivationFlag = 93998706915125L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) {
    final long classDerivationFlag = 50092368493391L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange( String propertyName, int oldValue, int newValue ) {
    final long classDerivationFlag = 95356470745418L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Always throws, which makes editing state read-only from this side.
   */
  @Override
  public void _setEditing( boolean editing ) {
    final long classDerivationFlag = 110928508951340L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The public view is unwrapped via GraphBase and cast to qg; an unwrapped object of another type
   * fails the cast with ClassCastException.
   */
  @Override
  public void _setActiveView( Graph2DView view ) {
    myDelegate.setActiveView((qg)GraphBase.unwrap(view, Graph2DView.class));
  }

  /**
   * Both _setChild overloads unwrap the child mode and cast it to CW, but pass the mouse events
   * unchanged, in the same order they were received.
   */
  @Override
  public void _setChild( ViewMode child, MouseEvent firstEvent, MouseEvent secondEvent ) {
    myDelegate.f((CW)GraphBase.unwrap(child, ViewMode.class), firstEvent, secondEvent);
  }

  @Override
  public void _setChild( ViewMode child, MouseEvent firstEvent, MouseEvent secondEvent, MouseEvent thirdEvent ) {
    myDelegate.f((CW)GraphBase.unwrap(child, ViewMode.class), firstEvent, secondEvent, thirdEvent);
  }

  /**
   * Always throws, so a child can be set through this peer but not deactivated through it.
   */
  @Override
  public void _deactivateChild( ViewMode child ) {
    final long classDerivationFlag = 137642907904097L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent is unwrapped and cast the same way as the child in _setChild.
   */
  @Override
  public void _setParent( ViewMode parent ) {
    myDelegate.z((CW)GraphBase.unwrap(parent, ViewMode.class));
  }

  /**
   * Grid snapping for both axes always throws; callers needing snapped coordinates cannot get them
   * from this peer.
   */
  @Override
  public double _getGridX( double x ) {
    final long classDerivationFlag = 58352766371441L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY( double y ) {
    final long classDerivationFlag = 73517425001167L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Always throws, so the graph cannot be reached through this peer.
   */
  @Override
  public Graph2D _getGraph2D(  ) {
    final long classDerivationFlag = 8205557167647L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Screen-to-world translation for both axes always throws.
   */
  @Override
  public double _translateX( int x ) {
    final long classDerivationFlag = 52762116899338L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY( int y ) {
    final long classDerivationFlag = 31696242041398L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Both hit lookups and _getLastHitInfo throw, yet _setLastHitInfo below forwards, so hit info
   * can be pushed in but not read back here.
   */
  @Override
  public HitInfo _getHitInfo( MouseEvent e ) {
    final long classDerivationFlag = 71620193954582L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo( double x, double y ) {
    final long classDerivationFlag = 21024641530759L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo(  ) {
    final long classDerivationFlag = 7510848670247L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setLastHitInfo( HitInfo hitInfo ) {
    myDelegate.f((KT)GraphBase.unwrap(hitInfo, HitInfo.class));
  }

  /**
   * Always throws, even though the mask itself can be read and set above.
   */
  @Override
  public boolean _isModifierPressed( MouseEvent e ) {
    final long classDerivationFlag = 79391143132313L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Disposal is forwarded once per call; this adapter does not clear its delegate reference
   * afterwards.
   */
  @Override
  public void _dispose(  ) {
    myDelegate.f_14();
  }

  /**
   * dx, absDx and the event are forwarded as given, with no range or sign checks on the offsets.
   */
  @Override
  public void _setAutoDrag( int dx, int absDx, MouseEvent e ) {
    myDelegate.f(dx, absDx, e);
  }

  /**
   * The delegate's parent is wrapped back into the public ViewMode type via GraphBase, mirroring
   * the unwrap in _setParent.
   */
  @Override
  public ViewMode _getParent(  ) {
    return (ViewMode)GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
  }

  @Override
  public ViewMode _getChild(  ) {
    // The child is wrapped the same way, so callers see the public type rather than the
    // delegate's.
    return (ViewMode)GraphBase.wrap(myDelegate.f(), ViewMode.class);
  }
}
