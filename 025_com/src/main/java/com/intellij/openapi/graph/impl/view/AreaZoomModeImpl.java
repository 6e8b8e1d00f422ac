/*
 * Adapts an area-zoom view mode to the public AreaZoomMode peer interface by holding one delegate
 * and routing calls to it. Most methods forward their arguments unchanged and return the
 * delegate's result. Arguments typed as public view objects (views, view modes, hit info) are
 * first unwrapped through GraphBase and cast to the delegate's own types, and parent and child
 * modes read back are wrapped again before returning. A fixed set of methods never reach the
 * delegate and throw IllegalStateException on every call. The only state is the delegate
 * reference.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AreaZoomMode;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.ViewMode;

import z.c.CW;
import z.c.CX;
import z.c.KT;
import z.c.qg;

/**
 * Holds no logic of its own, so any behaviour change belongs in the delegate or in the GraphBase
 * wrap and unwrap helpers.
 */
public class AreaZoomModeImpl implements AreaZoomMode.AreaZoomModePeer
{
    /**
     * Set once by the constructor and never reassigned; every forwarding method reads it.
     */
    private CX myDelegate;

    /**
     * The peer is stored without a check, so passing null defers the failure to a
     * NullPointerException on the first forwarded call.
     */
    public AreaZoomModeImpl(final CX peer)
    {
        myDelegate = peer;
    }

    /**
     * World-coordinate press, drag and release handlers like this one pass wx and wy straight
     * through, with no conversion from screen pixels.
     */
    public void _mousePressedLeft( double wx, double wy )
    {
        myDelegate.mousePressedLeft(wx,wy);
    }

    public void _cancelEditing(  )
    {
        myDelegate.cancelEditing();
    }

    public void _mouseShiftPressedLeft( double wx, double wy )
    {
        myDelegate.mouseShiftPressedLeft(wx,wy);
    }

    public void _mouseDraggedLeft( double wx, double wy )
    {
        myDelegate.mouseDraggedLeft(wx,wy);
    }

    public void _mouseReleasedLeft( double wx, double wy )
    {
        myDelegate.mouseReleasedLeft(wx,wy);
    }

    public void _mouseShiftReleasedLeft( double wx, double wy )
    {
        myDelegate.mouseShiftReleasedLeft(wx,wy);
    }

    public void _mouseReleasedRight( double wx, double wy )
    {
        myDelegate.mouseReleasedRight(wx,wy);
    }

    /**
     * The four listener methods split across delegate overloads f and z in a crossed pattern:
     * single-listener add uses f, named add uses z, single-listener remove uses z, named remove
     * uses f, so swapping them would call the wrong overload.
     */
    public void _addPropertyChangeListener( java.beans.PropertyChangeListener l )
    {
        myDelegate.f(l);
    }

    public void _addPropertyChangeListener( java.lang.String propertyName, java.beans.PropertyChangeListener listener )
    {
        myDelegate.z(propertyName,listener);
    }

    public void _removePropertyChangeListener( java.beans.PropertyChangeListener l )
    {
        myDelegate.z(l);
    }

    public void _removePropertyChangeListener( java.lang.String propertyName, java.beans.PropertyChangeListener listener )
    {
        myDelegate.f(propertyName,listener);
    }

    /**
     * Editing state can be read here, but the matching setter below throws, so it can only change
     * inside the delegate.
     */
    public boolean _isEditing(  )
    {
        return myDelegate.A();
    }

    /**
     * The flag goes to the delegate's activate as given, and _isActive reads the state back from
     * the delegate.
     */
    public void _activate( boolean active )
    {
        myDelegate.activate(active);
    }

    public boolean _isActive(  )
    {
        return myDelegate.x();
    }

    /**
     * Grid mode is stored only by the delegate; grid snapping queries through this peer
     * (_getGridX, _getGridY) still throw.
     */
    public void _setGridMode( boolean gridMode )
    {
        myDelegate.z(gridMode);
    }

    public boolean _isGridMode(  )
    {
        return myDelegate.z();
    }

    public void _setGrabFocusEnabled( boolean grabFocusEnabled )
    {
        myDelegate.f(grabFocusEnabled);
    }

    public boolean _isGrabFocusEnabled(  )
    {
        return myDelegate.b();
    }

    public void _init(  )
    {
        myDelegate.init();
    }

    public void _reactivateParent(  )
    {
        myDelegate.reactivateParent();
    }

    /**
     * The AWT event overloads hand the original MouseEvent object to the delegate unchanged,
     * including its modifiers and screen position.
     */
    public void _mousePressed( java.awt.event.MouseEvent ev )
    {
        myDelegate.mousePressed(ev);
    }

    public void _mouseReleased( java.awt.event.MouseEvent ev )
    {
        myDelegate.mouseReleased(ev);
    }

    public void _mouseClicked( java.awt.event.MouseEvent ev )
    {
        myDelegate.mouseClicked(ev);
    }

    public void _mouseDragged( java.awt.event.MouseEvent ev )
    {
        myDelegate.mouseDragged(ev);
    }

    public void _mouseMoved( java.awt.event.MouseEvent ev )
    {
        myDelegate.mouseMoved(ev);
    }

    public void _mouseEntered( java.awt.event.MouseEvent ev )
    {
        myDelegate.mouseEntered(ev);
    }

    public void _mouseExited( java.awt.event.MouseEvent ev )
    {
        myDelegate.mouseExited(ev);
    }

    /**
     * The name goes to delegate overload f with a String argument; _getName reads it back through
     * f_6.
     */
    public void _setName( java.lang.String name )
    {
        myDelegate.f(name);
    }

    public java.lang.String _getName(  )
    {
        return myDelegate.f_6();
    }

    public void _mouseShiftPressedRight( double wx, double wy )
    {
        myDelegate.mouseShiftPressedRight(wx,wy);
    }

    public void _mouseShiftPressedMiddle( double wx, double wy )
    {
        myDelegate.mouseShiftPressedMiddle(wx,wy);
    }

    public void _mousePressedMiddle( double wx, double wy )
    {
        myDelegate.mousePressedMiddle(wx,wy);
    }

    public void _mousePressedRight( double wx, double wy )
    {
        myDelegate.mousePressedRight(wx,wy);
    }

    /**
     * This overload takes world coordinates, whereas the one above with the same name takes a
     * MouseEvent, so overload resolution depends on the argument types.
     */
    public void _mouseReleased( double wx, double wy )
    {
        myDelegate.mouseReleased(wx,wy);
    }

    public void _mouseShiftReleasedRight( double wx, double wy )
    {
        myDelegate.mouseShiftReleasedRight(wx,wy);
    }

    public void _mouseReleasedMiddle( double wx, double wy )
    {
        myDelegate.mouseReleasedMiddle(wx,wy);
    }

    public void _mouseShiftReleasedMiddle( double wx, double wy )
    {
        myDelegate.mouseShiftReleasedMiddle(wx,wy);
    }

    public void _mouseDraggedMiddle( double wx, double wy )
    {
        myDelegate.mouseDraggedMiddle(wx,wy);
    }

    public void _mouseDraggedRight( double wx, double wy )
    {
        myDelegate.mouseDraggedRight(wx,wy);
    }

    public void _mouseClicked( double wx, double wy )
    {
        myDelegate.mouseClicked(wx,wy);
    }

    public void _mouseMoved( double wx, double wy )
    {
        myDelegate.mouseMoved(wx,wy);
    }

    /**
     * The modifier mask is an int passed through unchanged in both directions; the matching test
     * _isModifierPressed throws instead of using it.
     */
    public int _getModifierMask(  )
    {
        return myDelegate.f_10();
    }

    public void _setModifierMask( int modifierMask )
    {
        myDelegate.f_11(modifierMask);
    }

    /**
     * Each of the last-event getters returns whatever event object the delegate currently holds
     * for that gesture type.
     */
    public java.awt.event.MouseEvent _getLastPressEvent(  )
    {
        return myDelegate.b_3();
    }

    public java.awt.event.MouseEvent _getLastDragEvent(  )
    {
        return myDelegate.f_12();
    }

    public java.awt.event.MouseEvent _getLastMoveEvent(  )
    {
        return myDelegate.z_5();
    }

    public java.awt.event.MouseEvent _getLastReleaseEvent(  )
    {
        return myDelegate.x_3();
    }

    public java.awt.event.MouseEvent _getLastClickEvent(  )
    {
        return myDelegate.A_3();
    }

    /**
     * Each method with this body throws IllegalStateException on every call and never contacts the
     * delegate, so callers must not route these operations through this peer.
     */
    public java.awt.geom.Rectangle2D.Double _updateDoubleSelectionBox( double x, double y )
    {
      long seq = 68838565390928L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _selectionBoxAction( java.awt.geom.Rectangle2D.Double rect, boolean zoomIn )
    {
      long seq = 114083834623681L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _firePropertyChange( java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue )
    {
      long seq = 116354278503733L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _firePropertyChange( java.lang.String propertyName, boolean oldValue, boolean newValue )
    {
      long seq = 50200872881842L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _firePropertyChange( java.lang.String propertyName, int oldValue, int newValue )
    {
      long seq = 37294052715934L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _setEditing( boolean editing )
    {
      long seq = 3707490122862L;
      throw new IllegalStateException("Must not be invoked");
    }

    /**
     * GraphBase.unwrap converts the public view to the delegate's type before the cast; if it
     * returns any other type, the cast fails with ClassCastException.
     */
    public void _setActiveView( com.intellij.openapi.graph.view.Graph2DView g2dView )
    {
        myDelegate.setActiveView((qg)GraphBase.unwrap(g2dView,Graph2DView.class));
    }

    /**
     * Only the view mode is unwrapped; both mouse events are handed over as received.
     */
    public void _setChild( com.intellij.openapi.graph.view.ViewMode viewMode, java.awt.event.MouseEvent pe1, java.awt.event.MouseEvent pe2 )
    {
        myDelegate.f((CW)GraphBase.unwrap(viewMode,ViewMode.class),pe1,pe2);
    }

    /**
     * Same as the three-argument form but with a third mouse event, sent to the four-argument
     * delegate overload.
     */
    public void _setChild( com.intellij.openapi.graph.view.ViewMode viewMode, java.awt.event.MouseEvent pe1, java.awt.event.MouseEvent pe2, java.awt.event.MouseEvent pe3 )
    {
        myDelegate.f((CW)GraphBase.unwrap(viewMode,ViewMode.class),pe1,pe2,pe3);
    }

    /**
     * A child set through _setChild cannot be deactivated through this peer, since this call
     * always throws.
     */
    public void _deactivateChild( com.intellij.openapi.graph.view.ViewMode mode )
    {
      long seq = 29276320157866L;
      throw new IllegalStateException("Must not be invoked");
    }

    /**
     * The parent is unwrapped to the delegate's mode type; _getParent wraps it back, so reading it
     * returns a public ViewMode, not the delegate object.
     */
    public void _setParent( com.intellij.openapi.graph.view.ViewMode viewMode )
    {
        myDelegate.z((CW)GraphBase.unwrap(viewMode,ViewMode.class));
    }

    public double _getGridX( double x )
    {
      long seq = 92340611772594L;
      throw new IllegalStateException("Must not be invoked");
    }

    public double _getGridY( double y )
    {
      long seq = 137970206770489L;
      throw new IllegalStateException("Must not be invoked");
    }

    public com.intellij.openapi.graph.view.Graph2D _getGraph2D(  )
    {
      long seq = 92682435427748L;
      throw new IllegalStateException("Must not be invoked");
    }

    public double _translateX( int x )
    {
      long seq = 107761149327927L;
      throw new IllegalStateException("Must not be invoked");
    }

    public double _translateY( int y )
    {
      long seq = 59338469212356L;
      throw new IllegalStateException("Must not be invoked");
    }

    public com.intellij.openapi.graph.view.HitInfo _getHitInfo( java.awt.event.MouseEvent eev )
    {
      long seq = 1322601901002L;
      throw new IllegalStateException("Must not be invoked");
    }

    public com.intellij.openapi.graph.view.HitInfo _getHitInfo( double wx, double wy )
    {
      long seq = 110733049832863L;
      throw new IllegalStateException("Must not be invoked");
    }

    public com.intellij.openapi.graph.view.HitInfo _getLastHitInfo(  )
    {
      long seq = 100095725515149L;
      throw new IllegalStateException("Must not be invoked");
    }

    /**
     * Writes go through after unwrapping to the delegate's hit-info type, but _getLastHitInfo
     * above throws, so the stored value can be read only inside the delegate.
     */
    public void _setLastHitInfo( com.intellij.openapi.graph.view.HitInfo lastSeenHitInfo )
    {
        myDelegate.f((KT)GraphBase.unwrap(lastSeenHitInfo,HitInfo.class));
    }

    public boolean _isModifierPressed( java.awt.event.MouseEvent e )
    {
      long seq = 126852375859341L;
      throw new IllegalStateException("Must not be invoked");
    }

    /**
     * This integer-rectangle overload throws just like the Rectangle2D.Double version above.
     */
    public void _selectionBoxAction( java.awt.Rectangle r, boolean zoomIn )
    {
      long seq = 120988788452194L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _focusView( double zoom, java.awt.geom.Point2D centerNode )
    {
      long seq = 61673005511490L;
      throw new IllegalStateException("Must not be invoked");
    }

    public void _focusView( double zoom, java.awt.geom.Point2D centerNode, boolean setSmart )
    {
      long seq = 113719591306050L;
      throw new IllegalStateException("Must not be invoked");
    }

    /**
     * The Cursor object goes through unchanged in both directions.
     */
    public java.awt.Cursor _getCursor(  )
    {
        return myDelegate.f_15();
    }

    public void _setCursor( java.awt.Cursor cursor )
    {
        myDelegate.f(cursor);
    }

    /**
     * The animated-zoom flag is set through delegate overload b and read back through c.
     */
    public void _setAnimatedZoomEnabled( boolean zoomEnabled )
    {
        myDelegate.b(zoomEnabled);
    }

    public boolean _isAnimatedZoomEnabled(  )
    {
        return myDelegate.c();
    }

    /**
     * The delegate's parent is wrapped as a ViewMode, so the same delegate mode comes back as the
     * public type that _setParent accepts.
     */
    public com.intellij.openapi.graph.view.ViewMode _getParent(  )
    {
        return (ViewMode)GraphBase.wrap(myDelegate.z_4(),ViewMode.class);
    }

    /**
     * Mirrors _getParent: the delegate's current child comes back wrapped as a public ViewMode.
     */
    public com.intellij.openapi.graph.view.ViewMode _getChild(  )
    {
        return (ViewMode)GraphBase.wrap(myDelegate.f(),ViewMode.class);
    }
}
