/*
 * Serves as a ViewMode peer by forwarding each supported call to one CW delegate given at
 * construction. Coordinates, flags, names, masks and mouse events pass through unchanged.
 * ViewMode, Graph2DView and HitInfo arguments are converted with GraphBase.unwrap, and returned
 * parent and child modes are converted back with GraphBase.wrap. The remaining operations are not
 * forwarded and throw IllegalStateException on every call: property-change firing, editing-state
 * setting, child deactivation, grid lookup, coordinate translation, graph access, hit lookup and
 * modifier checks.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.KT;
import z.c.qg;

public class ViewModeImpl implements ViewMode.ViewModePeer
{
  /**
   * Set only by the constructor and never checked for null; with a null delegate every forwarding
   * method fails with NullPointerException, while the throwing methods still throw
   * IllegalStateException.
   */
  private CW myDelegate;

//====================================================================
//  METHOD DECLARATIONS:
//====================================================================
  public ViewModeImpl( final CW delegate )
  {
    myDelegate = delegate;
  }

  @Override
  public void _mousePressedLeft(
    final double x,
    final double y
  )
  {
    // Each press, drag, release, click and move variant below hands its double coordinates to the
    // delegate method of the same name, untouched.
    myDelegate.mousePressedLeft( x,y );
  }

  @Override
  public void _cancelEditing(

  )
  {
    myDelegate.cancelEditing();
  }

  @Override
  public void _mouseShiftPressedLeft(
    final double x,
    final double y
  )
  {
    myDelegate.mouseShiftPressedLeft( x,y );
  }

  @Override
  public void _mouseDraggedLeft(
    final double x,
    final double y
  )
  {
    myDelegate.mouseDraggedLeft( x,y );
  }

  @Override
  public void _mouseReleasedLeft(
    final double x,
    final double y
  )
  {
    myDelegate.mouseReleasedLeft( x,y );
  }

  @Override
  public void _mouseShiftReleasedLeft(
    final double x,
    final double y
  )
  {
    myDelegate.mouseShiftReleasedLeft( x,y );
  }

  @Override
  public void _mouseReleasedRight(
    final double x,
    final double y
  )
  {
    myDelegate.mouseReleasedRight( x,y );
  }

  @Override
  public void _addPropertyChangeListener(
    final PropertyChangeListener listener
  )
  {
    // The delegate's listener methods are overloads named f and z, picked by argument types:
    // adding a bare listener calls f and adding with a property name calls z, while removal is the
    // reverse.
    myDelegate.f( listener );
  }

  @Override
  public void _addPropertyChangeListener(
    final String property,
    final PropertyChangeListener listener
  )
  {
    myDelegate.z( property,listener );
  }

  @Override
  public void _removePropertyChangeListener(
    final PropertyChangeListener listener
  )
  {
    myDelegate.z( listener );
  }

  @Override
  public void _removePropertyChangeListener(
    final String property,
    final PropertyChangeListener listener
  )
  {
    myDelegate.f( property,listener );
  }

  @Override
  public boolean _isEditing(

  )
  {
    // Editing state can be read from A, but not set through this peer, because _setEditing throws.
    return myDelegate.A();
  }

  @Override
  public void _activate(
    final boolean activate
  )
  {
    myDelegate.activate( activate );
  }

  @Override
  public boolean _isActive(

  )
  {
    return myDelegate.x();
  }

  @Override
  public void _setGridMode(
    final boolean gridMode
  )
  {
    // The boolean selects the z(boolean) overload, and _isGridMode reads from the no-argument z,
    // so setter and getter differ only by parameters.
    myDelegate.z( gridMode );
  }

  @Override
  public boolean _isGridMode(

  )
  {
    return myDelegate.z();
  }

  @Override
  public void _setGrabFocusEnabled(
    final boolean b
  )
  {
    // Unlike the grid pair, setter and getter use different delegate names here: f(boolean) to
    // write, b to read.
    myDelegate.f( b );
  }

  @Override
  public boolean _isGrabFocusEnabled(

  )
  {
    return myDelegate.b();
  }

  @Override
  public void _init(
  )
  {
    myDelegate.init();
  }

  @Override
  public void _reactivateParent(
  )
  {
    myDelegate.reactivateParent();
  }

  @Override
  public void _mousePressed(
    final MouseEvent me
  )
  {
    myDelegate.mousePressed( me );
  }

  @Override
  public void _mouseReleased(
    final MouseEvent me
  )
  {
    myDelegate.mouseReleased( me );
  }

  @Override
  public void _mouseClicked(
    final MouseEvent me
  )
  {
    myDelegate.mouseClicked( me );
  }

  @Override
  public void _mouseDragged(
    final MouseEvent me
  )
  {
    myDelegate.mouseDragged( me );
  }

  @Override
  public void _mouseMoved(
    final MouseEvent me
  )
  {
    myDelegate.mouseMoved( me );
  }

  @Override
  public void _mouseEntered(
    final MouseEvent me
  )
  {
    myDelegate.mouseEntered( me );
  }

  @Override
  public void _mouseExited(
    final MouseEvent me
  )
  {
    myDelegate.mouseExited( me );
  }

  @Override
  public void _setName(
    final String name
  )
  {
    // The String argument selects yet another f overload; reading the name goes through f_6.
    myDelegate.f( name );
  }

  @Override
  public String _getName(

  )
  {
    return myDelegate.f_6();
  }

  @Override
  public void _mouseShiftPressedRight(
    final double x,
    final double y
  )
  {
    myDelegate.mouseShiftPressedRight( x,y );
  }

  @Override
  public void _mouseShiftPressedMiddle(
    final double x,
    final double y
  )
  {
    myDelegate.mouseShiftPressedMiddle( x,y );
  }

  @Override
  public void _mousePressedMiddle(
    final double x,
    final double y
  )
  {
    myDelegate.mousePressedMiddle( x,y );
  }

  @Override
  public void _mousePressedRight(
    final double x,
    final double y
  )
  {
    myDelegate.mousePressedRight( x,y );
  }

  @Override
  public void _mouseReleased(
    final double x,
    final double y
  )
  {
    myDelegate.mouseReleased( x,y );
  }

  @Override
  public void _mouseShiftReleasedRight(
    final double x,
    final double y
  )
  {
    myDelegate.mouseShiftReleasedRight( x,y );
  }

  @Override
  public void _mouseReleasedMiddle(
    final double x,
    final double y
  )
  {
    myDelegate.mouseReleasedMiddle( x,y );
  }

  @Override
  public void _mouseShiftReleasedMiddle(
    final double x,
    final double y
  )
  {
    myDelegate.mouseShiftReleasedMiddle( x,y );
  }

  @Override
  public void _mouseDraggedMiddle(
    final double x,
    final double y
  )
  {
    myDelegate.mouseDraggedMiddle( x,y );
  }

  @Override
  public void _mouseDraggedRight(
    final double x,
    final double y
  )
  {
    myDelegate.mouseDraggedRight( x,y );
  }

  @Override
  public void _mouseClicked(
    final double x,
    final double y
  )
  {
    myDelegate.mouseClicked( x,y );
  }

  @Override
  public void _mouseMoved(
    final double x,
    final double y
  )
  {
    myDelegate.mouseMoved( x,y );
  }

  @Override
  public int _getModifierMask(

  )
  {
    // The int mask is read from f_10 and written through f_11 unchanged.
    return myDelegate.f_10();
  }

  @Override
  public void _setModifierMask(
    final int modifier
  )
  {
    myDelegate.f_11( modifier );
  }

  @Override
  public MouseEvent _getLastPressEvent(

  )
  {
    // Each last-event getter returns the delegate's AWT MouseEvent as is, so no GraphBase
    // conversion takes place.
    return myDelegate.b_3();
  }

  @Override
  public MouseEvent _getLastDragEvent(

  )
  {
    return myDelegate.f_12();
  }

  @Override
  public MouseEvent _getLastMoveEvent(

  )
  {
    return myDelegate.z_5();
  }

  @Override
  public MouseEvent _getLastReleaseEvent(

  )
  {
    return myDelegate.x_3();
  }

  @Override
  public MouseEvent _getLastClickEvent(

  )
  {
    return myDelegate.A_3();
  }

  @Override
  public void _firePropertyChange(
    final String property,
    final Object oldvalue,
    final Object newvalue
  )
  {
    final long code = 13065639917027L;
    // Every call throws IllegalStateException, as do the boolean and int overloads below, so
    // property changes cannot be fired through this peer.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public void _firePropertyChange(
    final String property,
    final boolean oldvalue,
    final boolean newvalue
  )
  {
    final long code = 73105307168096L;
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public void _firePropertyChange(
    final String property,
    final int oldvalue,
    final int newvalue
  )
  {
    final long code = 80353506779128L;
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public void _setEditing(
    final boolean editing
  )
  {
    final long code = 2401983213021L;
    // Editing state cannot be set here; any call throws IllegalStateException.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public void _setActiveView(
    final Graph2DView view
  )
  {
    // The cast to qg throws ClassCastException if GraphBase.unwrap returns an object of another
    // type.
    myDelegate.setActiveView( ( qg ) GraphBase.unwrap( view,Graph2DView.class ) );
  }

  @Override
  public void _setChild(
    final ViewMode child,
    final MouseEvent press,
    final MouseEvent drag
  )
  {
    // The unwrapped child goes with the press and drag events to the three-argument f; the next
    // overload also passes the release event.
    myDelegate.f( ( CW ) GraphBase.unwrap( child,ViewMode.class ),press,drag );
  }

  @Override
  public void _setChild(
    final ViewMode child,
    final MouseEvent press,
    final MouseEvent drag,
    final MouseEvent release
  )
  {
    myDelegate.f( ( CW ) GraphBase.unwrap( child,ViewMode.class ),press,drag,release );
  }

  @Override
  public void _deactivateChild(
    final ViewMode child
  )
  {
    final long code = 63531803256817L;
    // Children can be set but not deactivated through this peer; every call throws
    // IllegalStateException.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public void _setParent(
    final ViewMode parent
  )
  {
    // The CW cast selects the z(CW) overload among the delegate's z methods, which otherwise take
    // a boolean, a listener, or a property name with a listener.
    myDelegate.z( ( CW ) GraphBase.unwrap( parent,ViewMode.class ) );
  }

  @Override
  public double _getGridX(
    final double x
  )
  {
    final long code = 115215984006540L;
    // Grid lookup on either axis throws IllegalStateException.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public double _getGridY(
    final double y
  )
  {
    final long code = 103080026250028L;
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public Graph2D _getGraph2D(

  )
  {
    final long code = 136028034196242L;
    // Unlike ViewImpl.getGraph2D, this peer throws IllegalStateException rather than returning a
    // graph.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public double _translateX(
    final int xmouse
  )
  {
    final long code = 137480917263725L;
    // Mouse-to-view translation on either axis throws IllegalStateException.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public double _translateY(
    final int ymouse
  )
  {
    final long code = 62667561485869L;
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public HitInfo _getHitInfo(
    final MouseEvent event
  )
  {
    final long code = 10220101878339L;
    // Hit lookup by event or by coordinates, and reading the last hit, all throw
    // IllegalStateException.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public HitInfo _getHitInfo(
    final double xpos,
    final double ypos
  )
  {
    final long code = 70338473232352L;
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public HitInfo _getLastHitInfo(

  )
  {
    final long code = 25071466208284L;
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public void _setLastHitInfo(
    final HitInfo hi
  )
  {
    // Writing the last hit works although reading it throws: the HitInfo is unwrapped, cast to KT
    // and passed to another f overload.
    myDelegate.f( ( KT ) GraphBase.unwrap( hi,HitInfo.class ) );
  }

  @Override
  public boolean _isModifierPressed(
    final MouseEvent event
  )
  {
    final long code = 18082614690515L;
    // Checking modifiers on an event throws IllegalStateException; only the mask itself can be
    // read and written.
    throw new IllegalStateException( "Must not be invoked" );
  }

  @Override
  public ViewMode _getParent(

  )
  {
    // The parent from z_4 is wrapped back into the public ViewMode type; _getChild does the same
    // with the result of the no-argument f.
    return ( ViewMode ) GraphBase.wrap( myDelegate.z_4(),ViewMode.class );
  }

  @Override
  public ViewMode _getChild(

  )
  {
    return ( ViewMode ) GraphBase.wrap( myDelegate.f(),ViewMode.class );
  }
}
