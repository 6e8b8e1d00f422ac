/*
 * Implements the MoveViewPortMode peer by forwarding calls to a Ct delegate. Mouse callbacks,
 * listener registration, activation, grid and focus flags, the name, the modifier mask and the
 * last-event getters pass straight through. Graph2DView, ViewMode and HitInfo arguments are
 * unwrapped with GraphBase.unwrap, and the parent and child results are wrapped back. The
 * firePropertyChange overloads, _setEditing, _deactivateChild, the grid and translate methods, the
 * hit lookups, _getGraph2D and _isModifierPressed do not forward; each always throws
 * IllegalStateException, so callers must not reach them through this peer.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MoveViewPortMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CW;
import z.c.Ct;
import z.c.KT;
import z.c.qg;

//noinspection HardCodedStringLiteral
public class MoveViewPortModeImpl implements MoveViewPortMode.MoveViewPortModePeer {
  /**
   * Set only in the constructor and read by every forwarding method, so a null peer makes each of
   * those calls throw NullPointerException.
   */
  private Ct myDelegate;

  public MoveViewPortModeImpl( final Ct _peer )
  {
    myDelegate = _peer;
  }

  /**
   * Coordinates reach the delegate unchanged; this adapter does no conversion between view and
   * world space.
   */
  public void _mousePressedLeft( double x, double y ) {this.myDelegate.mousePressedLeft( x, y );}

  public void _cancelEditing() {this.myDelegate.cancelEditing();}

  public void _mouseShiftPressedLeft( double x, double y ) {this.myDelegate.mouseShiftPressedLeft( x, y );}

  public void _mouseDraggedLeft( double x, double y ) {this.myDelegate.mouseDraggedLeft( x, y );}

  public void _mouseReleasedLeft( double x, double y ) {this.myDelegate.mouseReleasedLeft( x, y );}

  public void _mouseShiftReleasedLeft( double x, double y ) {this.myDelegate.mouseShiftReleasedLeft( x, y );}

  public void _mouseReleasedRight( double x, double y ) {this.myDelegate.mouseReleasedRight( x, y );}

  /**
   * The unnamed add maps to f and remove to z, while the named add maps to z and remove to f, so
   * the add/remove pairing flips with arity and must be kept matched when editing.
   */
  public void _addPropertyChangeListener( PropertyChangeListener listener ) {this.myDelegate.f( listener );}

  public void _addPropertyChangeListener( String name, PropertyChangeListener listener ) {this.myDelegate.z( name, listener );}

  public void _removePropertyChangeListener( PropertyChangeListener listener ) {this.myDelegate.z( listener );}

  public void _removePropertyChangeListener( String name, PropertyChangeListener listener ) {this.myDelegate.f( name, listener );}

  /**
   * Editing state can only be read here: _setEditing throws, so any change to it happens inside
   * the delegate.
   */
  public boolean _isEditing() {return this.myDelegate.A();}

  public void _activate( boolean active ) {this.myDelegate.activate( active );}

  public boolean _isActive() {return this.myDelegate.x();}

  /**
   * Java picks z(boolean) here and z() for the getter by signature alone, so changing a parameter
   * type would silently redirect the call to another delegate overload.
   */
  public void _setGridMode( boolean gridMode ) {this.myDelegate.z( gridMode );}

  public boolean _isGridMode() {return this.myDelegate.z();}

  /**
   * Delegate f is overloaded by argument type: f(boolean) here, f(String) for _setName and
   * f(PropertyChangeListener) for listener registration.
   */
  public void _setGrabFocusEnabled( boolean grabFocusEnabled ) {this.myDelegate.f( grabFocusEnabled );}

  public boolean _isGrabFocusEnabled() {return this.myDelegate.b();}

  public void _init() {this.myDelegate.init();}

  public void _reactivateParent() {this.myDelegate.reactivateParent();}

  /**
   * The AWT event is passed through unconverted, since MouseEvent is the same type on both sides.
   */
  public void _mousePressed( MouseEvent event ) {this.myDelegate.mousePressed( event );}

  public void _mouseReleased( MouseEvent event ) {this.myDelegate.mouseReleased( event );}

  public void _mouseClicked( MouseEvent event ) {this.myDelegate.mouseClicked( event );}

  public void _mouseDragged( MouseEvent event ) {this.myDelegate.mouseDragged( event );}

  public void _mouseMoved( MouseEvent event ) {this.myDelegate.mouseMoved( event );}

  public void _mouseEntered( MouseEvent event ) {this.myDelegate.mouseEntered( event );}

  public void _mouseExited( MouseEvent event ) {this.myDelegate.mouseExited( event );}

  public void _setName( String name ) {this.myDelegate.f( name );}

  public String _getName() {return this.myDelegate.f_6();}

                                             public void _mouseShiftPressedRight( double x, double y ) {
    this.myDelegate.mouseShiftPressedRight( x, y );
  }

  public void _mouseShiftPressedMiddle( double x, double y ) {this.myDelegate.mouseShiftPressedMiddle( x, y );}

  public void _mousePressedMiddle( double x, double y ) {this.myDelegate.mousePressedMiddle( x, y );}

  public void _mousePressedRight( double x, double y ) {this.myDelegate.mousePressedRight( x, y );}

  /**
   * These (double, double) overloads are distinct from the MouseEvent overloads above and reach
   * different delegate methods.
   */
  public void _mouseReleased( double x, double y ) {this.myDelegate.mouseReleased( x, y );}

                                             public void _mouseShiftReleasedRight( double x, double y ) {
    this.myDelegate.mouseShiftReleasedRight( x, y );
  }

  public void _mouseReleasedMiddle( double x, double y ) {this.myDelegate.mouseReleasedMiddle( x, y );}

                                             public void _mouseShiftReleasedMiddle( double x, double y ) {
    this.myDelegate.mouseShiftReleasedMiddle( x, y );
  }

  public void _mouseDraggedMiddle( double x, double y ) {this.myDelegate.mouseDraggedMiddle( x, y );}

  public void _mouseDraggedRight( double x, double y ) {this.myDelegate.mouseDraggedRight( x, y );}

  public void _mouseClicked( double x, double y ) {this.myDelegate.mouseClicked( x, y );}

  public void _mouseMoved( double x, double y ) {this.myDelegate.mouseMoved( x, y );}

  public int _getModifierMask() {return this.myDelegate.f_10();}

  public void _setModifierMask( int modifierMask ) {this.myDelegate.f_11( modifierMask );}

  /**
   * The stored events are returned directly from the delegate without wrapping.
   */
  public MouseEvent _getLastPressEvent() {return this.myDelegate.b_3();}

  public MouseEvent _getLastDragEvent() {return this.myDelegate.f_12();}

  public MouseEvent _getLastMoveEvent() {return this.myDelegate.z_5();}

  public MouseEvent _getLastReleaseEvent() {return this.myDelegate.x_3();}

  public MouseEvent _getLastClickEvent() {return this.myDelegate.A_3();}

  /**
   * Always throws IllegalStateException; none of the three firePropertyChange overloads forwards
   * to the delegate.
   */
  public void _firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    final long marker = 74840090612802L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    final long marker = 91814766263222L;
    throw new IllegalStateException("Must not be invoked");
  }

  public void _firePropertyChange(String propertyName, int oldValue, int newValue) {
    final long marker = 121587169799925L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Always throws, leaving _isEditing as the only editing accessor on this peer.
   */
  public void _setEditing(boolean editing) {
    final long marker = 129007640461423L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The unwrapped view is cast to qg, so a view that does not wrap a qg makes the cast throw
   * ClassCastException.
   */
  public void _setActiveView( Graph2DView view ) {this.myDelegate.setActiveView( (qg) GraphBase.unwrap( view, Graph2DView.class ) );}

                                        /**
                                         * Both _setChild overloads reach delegate f; the
                                         * four-event form also passes the last move event.
                                         */
                                        public void _setChild( ViewMode child, MouseEvent lastPressEvent, MouseEvent lastDragEvent ) {
    this.myDelegate.f( (CW) GraphBase.unwrap( child, ViewMode.class ), lastPressEvent, lastDragEvent );
  }

                                        public void _setChild( ViewMode child, MouseEvent lastPressEvent, MouseEvent lastDragEvent, MouseEvent lastMoveEvent ) {
    this.myDelegate.f( (CW) GraphBase.unwrap( child, ViewMode.class ), lastPressEvent, lastDragEvent, lastMoveEvent );
  }

                                                /**
                                                 * Always throws; this peer offers no child
                                                 * deactivation.
                                                 */
                                                public void _deactivateChild(ViewMode child) {
    final long marker = 51543033086945L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * The parent is stored via z(CW) and read back through z_4() in _getParent, which wraps it as a
   * ViewMode.
   */
  public void _setParent( ViewMode parent ) {this.myDelegate.z( (CW) GraphBase.unwrap( parent, ViewMode.class ) );}

  /**
   * _getGridX, _getGridY, _getGraph2D, both translate methods and both _getHitInfo forms always
   * throw IllegalStateException.
   */
  public double _getGridX( double x ) {
    final long marker = 80711641706928L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _getGridY( double y ) {
    final long marker = 50446940223658L;
    throw new IllegalStateException("Must not be invoked");
  }

  public Graph2D _getGraph2D() {
    final long marker = 2524839714731L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateX( int clientX ) {
    final long marker = 56402235362606L;
    throw new IllegalStateException("Must not be invoked");
  }

  public double _translateY( int clientY ) {
    final long marker = 118800085995871L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo( MouseEvent event ) {
    final long marker = 9925285742437L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getHitInfo( double x, double y ) {
    final long marker = 128526331210097L;
    throw new IllegalStateException("Must not be invoked");
  }

  public HitInfo _getLastHitInfo() {
    final long marker = 138993043151766L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * A hit info set here cannot be read back through this peer, because _getLastHitInfo above
   * always throws.
   */
  public void _setLastHitInfo( HitInfo info ) {this.myDelegate.f( (KT) GraphBase.unwrap( info, HitInfo.class ) );}

  /**
   * Always throws, so modifier checks go through _getModifierMask rather than this method.
   */
  public boolean _isModifierPressed( MouseEvent event ) {
    final long marker = 32571529814926L;
    throw new IllegalStateException("Must not be invoked");
  }

  public ViewMode _getParent() {return (ViewMode) GraphBase.wrap( this.myDelegate.z_4(), ViewMode.class );}

  /**
   * The child is read from the delegate's f() and wrapped, mirroring how _setChild unwraps it.
   */
  public ViewMode _getChild() {return (ViewMode) GraphBase.wrap( this.myDelegate.f(), ViewMode.class );}
}
