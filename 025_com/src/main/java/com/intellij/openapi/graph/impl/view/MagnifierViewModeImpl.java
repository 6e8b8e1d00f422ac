/*
 * Adapts the MagnifierViewMode peer interface onto a single MagnifierViewModeDelegate, forwarding
 * nearly every call to it unchanged. Where a wrapper type (Graph2DView, ViewMode, HitInfo) is
 * passed in, GraphBase.unwrap first turns it into its peer, and GraphBase.wrap turns returned
 * peers back into wrappers. A fixed group of methods (property-change firing, setting the editing
 * flag, grid snapping, coordinate translation, hit testing, modifier testing, child deactivation,
 * magnifier view creation, radius and zoom calculation) throw IllegalStateException instead, so
 * callers must not route those through this peer. Mouse, listener, activation and magnifier
 * settings are all kept in the delegate; this class holds no state of its own.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MagnifierViewMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeListener;

import graph.view.ViewModePeer;
import graph.view.MagnifierViewModeDelegate;
import graph.view.HitInfoPeer;
import graph.view.Graph2DViewPeer;

//noinspection ALL
public class MagnifierViewModeImpl implements MagnifierViewMode.MagnifierViewModePeer {
  /**
   * The only state, assigned in the constructor and never reassigned here; if it is null, every
   * forwarding call fails with NullPointerException, while the throwing methods never touch it.
   */
  private MagnifierViewModeDelegate myDelegate;

  public MagnifierViewModeImpl(MagnifierViewModeDelegate peer) {
    myDelegate = peer;
  }


  /**
   * The coordinate-based mouse callbacks pass x and y through untouched, so no view-to-world
   * translation happens in this layer.
   */
  public void _mousePressedLeft(double x, double y) {
    myDelegate.mousePressedLeft( x, y );
  }

  public void _cancelEditing() {
    myDelegate.cancelEditing(  );
  }


  public void _mouseShiftPressedLeft(double x, double y) {
    myDelegate.mouseShiftPressedLeft( x, y );
  }

  public void _mouseDraggedLeft(double x, double y) {
    myDelegate.mouseDraggedLeft( x, y );
  }

  public void _mouseReleasedLeft(double x, double y) {
    myDelegate.mouseReleasedLeft( x, y );
  }

  public void _mouseShiftReleasedLeft(double x, double y) {
    myDelegate.mouseShiftReleasedLeft( x, y );
  }

  public void _mouseReleasedRight(double x, double y) {
    myDelegate.mouseReleasedRight( x, y );
  }

  /**
   * Listeners are attached to the delegate, which is where change events must come from, because
   * the _firePropertyChange overloads here refuse to fire.
   */
  public void _addPropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.addPropertyChangeListener( listener );
  }


  public void _addPropertyChangeListener(String str, PropertyChangeListener listener) {
    myDelegate.addPropertyChangeListener( str, listener );
  }

  public void _removePropertyChangeListener(PropertyChangeListener listener) {
    myDelegate.removePropertyChangeListener( listener );
  }


  public void _removePropertyChangeListener(String str, PropertyChangeListener listener) {
    myDelegate.removePropertyChangeListener( str, listener );
  }

  /**
   * The editing flag can be read but not written through this peer, since _setEditing throws; only
   * the delegate changes it.
   */
  public boolean _isEditing() {
    return myDelegate.isEditing(  );
  }


  /**
   * Activation state lives in the delegate, so _isActive reports whatever this call, or the
   * delegate itself, last set.
   */
  public void _activate(boolean b) {
    myDelegate.activate( b );
  }

  public boolean _isActive() {
    return myDelegate.isActive(  );
  }





  public void _setGridMode(boolean b) {
    myDelegate.setGridMode( b );
  }

  public boolean _isGridMode() {
    return myDelegate.isGridMode(  );
  }

  public void _setGrabFocusEnabled(boolean b) {
    myDelegate.setGrabFocusEnabled( b );
  }

  public boolean _isGrabFocusEnabled() {
    return myDelegate.isGrabFocusEnabled(  );
  }

  /**
   * Initialization is left entirely to the delegate; nothing is prepared here before or after the
   * call.
   */
  public void _init() {
    myDelegate.init(  );
  }

  public void _reactivateParent() {
    myDelegate.reactivateParent(  );
  }

  /**
   * Raw AWT events are handed over as the same objects, without copying or filtering.
   */
  public void _mousePressed(MouseEvent me) {
    myDelegate.mousePressed( me );
  }

  public void _mouseReleased(MouseEvent me) {
    myDelegate.mouseReleased( me );
  }

  public void _mouseClicked(MouseEvent me) {
    myDelegate.mouseClicked( me );
  }

  public void _mouseDragged(MouseEvent me) {
    myDelegate.mouseDragged( me );
  }

  public void _mouseMoved(MouseEvent me) {
    myDelegate.mouseMoved( me );
  }

  public void _mouseEntered(MouseEvent me) {
    myDelegate.mouseEntered( me );
  }

  public void _mouseExited(MouseEvent me) {
    myDelegate.mouseExited( me );
  }


  public void _setName(String str) {
    myDelegate.setName( str );
  }


  public String _getName() {
    return myDelegate.getName(  );
  }


    public void _mouseShiftPressedRight(double x, double y) {
      myDelegate.mouseShiftPressedRight(x,y);
    }



    public void _mouseShiftPressedMiddle(double x, double y) {
      myDelegate.mouseShiftPressedMiddle(x,y);
    }

    public void _mousePressedMiddle(double x, double y) {
      myDelegate.mousePressedMiddle(x,y);
    }

      public void _mousePressedRight(double x, double y) {
        myDelegate.mousePressedRight(x,y);
      }

  public void _mouseReleased(double x, double y) {
    myDelegate.mouseReleased(x,y);
  }

  public void _mouseShiftReleasedRight(double x, double y) {
    myDelegate.mouseShiftReleasedRight(x,y);
  }

  public void _mouseReleasedMiddle(double x, double y) {
    myDelegate.mouseReleasedMiddle(x,y);
  }

  public void _mouseShiftReleasedMiddle(double x, double y) {
    myDelegate.mouseShiftReleasedMiddle(x,y);
  }

  public void _mouseDraggedMiddle(double x, double y) {
    myDelegate.mouseDraggedMiddle(x,y);
  }

  public void _mouseDraggedRight(double x, double y) {
    myDelegate.mouseDraggedRight(x,y);
  }

  public void _mouseClicked(double x, double y) {
    myDelegate.mouseClicked(x, y);
  }

  public void _mouseMoved(double x, double y) {
    myDelegate.mouseMoved(x, y);
  }


  /**
   * The mask is stored by the delegate, but _isModifierPressed below throws, so testing an event
   * against it is not available through this peer.
   */
  public int _getModifierMask() {
    return myDelegate.getModifierMask();
  }


  public void _setModifierMask(int modifierMask) {
    myDelegate.setModifierMask(modifierMask);
  }

  /**
   * These getters return whatever events the delegate recorded, not anything tracked in this
   * class.
   */
  public MouseEvent _getLastPressEvent() {
    return myDelegate.getLastPressEvent();
  }

  public MouseEvent _getLastDragEvent() {
    return myDelegate.getLastDragEvent();
  }

  public MouseEvent _getLastMoveEvent() {
    return myDelegate.getLastMoveEvent();
  }

  public MouseEvent _getLastReleaseEvent() {
    return myDelegate.getLastReleaseEvent();
  }

  public MouseEvent _getLastClickEvent() {
    return myDelegate.getLastClickEvent();
  }


  /**
   * All three firePropertyChange overloads throw; they exist only to satisfy the interface, and
   * change notification must happen inside the delegate.
   */
  public void _firePropertyChange(String str, Object obj, Object obj1) {
    throw new IllegalStateException("Must not be invoked");
  }


  public void _firePropertyChange(String str, boolean b, boolean b1) {
    throw new IllegalStateException("Must not be invoked");
  }


  public void _firePropertyChange(String str, int i, int i1) {
    throw new IllegalStateException("Must not be invoked");
  }


  /**
   * Throws rather than forwarding, so editing state is read-only from this side.
   */
  public void _setEditing(boolean b) {
    throw new IllegalStateException("Must not be invoked");
  }


  /**
   * The cast assumes unwrap yields a Graph2DViewPeer for a Graph2DView; any other result fails
   * with ClassCastException before reaching the delegate.
   */
  public void _setActiveView(Graph2DView graph2DView) {
    myDelegate.setActiveView(
        (Graph2DViewPeer)GraphBase.unwrap(graph2DView,Graph2DView.class));
  }


  /**
   * Both setChild overloads unwrap the child mode the same way and differ only in how many mouse
   * events they forward, passed in their original order.
   */
  public void _setChild(ViewMode viewMode, MouseEvent mouseEvent, MouseEvent mouseEvent1) {
    myDelegate.setChild(
        (ViewModePeer)GraphBase.unwrap(viewMode,ViewMode.class),mouseEvent,mouseEvent1);
  }


  public void _setChild(ViewMode viewMode, MouseEvent mouseEvent, MouseEvent mouseEvent1, MouseEvent mouseEvent2) {
    myDelegate.setChild(
        (ViewModePeer)GraphBase.unwrap(viewMode,ViewMode.class),mouseEvent,mouseEvent1,mouseEvent2);
  }


  /**
   * Deactivating a child is refused here even though setChild is forwarded.
   */
  public void _deactivateChild(ViewMode viewMode) {
    throw new IllegalStateException("Must not be invoked");
  }


  public void _setParent(ViewMode viewMode) {
    myDelegate.setParent((ViewModePeer)GraphBase.unwrap(viewMode,ViewMode.class));
  }


  /**
   * Grid snapping is not offered through this peer, although the grid-mode flag itself is
   * forwarded.
   */
  public double _getGridX(double v) {
    throw new IllegalStateException("Must not be invoked");
  }


  public double _getGridY(double v) {
    throw new IllegalStateException("Must not be invoked");
  }


  public Graph2D _getGraph2D() {
    throw new IllegalStateException("Must not be invoked");
  }


  /**
   * Screen-to-world coordinate translation is refused here.
   */
  public double _translateX(int i) {
    throw new IllegalStateException("Must not be invoked");
  }


  public double _translateY(int i) {
    throw new IllegalStateException("Must not be invoked");
  }


  /**
   * Hit testing is refused here in both its event-based and coordinate-based overloads.
   */
  public HitInfo _getHitInfo(MouseEvent mouseEvent) {
    throw new IllegalStateException("Must not be invoked");
  }


  public HitInfo _getHitInfo(double v, double v1) {
    throw new IllegalStateException("Must not be invoked");
  }


  public HitInfo _getLastHitInfo() {
    throw new IllegalStateException("Must not be invoked");
  }


  /**
   * The hit info is unwrapped and stored in the delegate, but _getLastHitInfo throws, so it cannot
   * be read back through this peer.
   */
  public void _setLastHitInfo(HitInfo hitInfo) {
    myDelegate.setLastHitInfo((HitInfoPeer) GraphBase.unwrap(hitInfo,HitInfo.class));
  }


  public boolean _isModifierPressed(MouseEvent mouseEvent) {
    throw new IllegalStateException("Must not be invoked");
  }


  /**
   * Reverses the unwrap step, turning the delegate's peer back into a ViewMode wrapper for
   * callers.
   */
  public ViewMode _getParent() {
    return (ViewMode) GraphBase.wrap(myDelegate.getParent(), ViewMode.class);
  }


  public ViewMode _getChild() {
    return (ViewMode) GraphBase.wrap(myDelegate.getChild(), ViewMode.class);
  }


  /**
   * Creating the magnifier's view is refused here.
   */
  public Graph2DView _createMagnifierView() {
    throw new IllegalStateException("Must not be invoked");
  }



  /**
   * Zoom factor and radius are forwarded with no range check in this class, so any value,
   * including zero or negative, reaches the delegate as given.
   */
  public void _setMagnifierZoomFactor(double zoomFactor) {
    myDelegate.setMagnifierZoomFactor(zoomFactor);
  }



  public double _getMagnifierZoomFactor() {
    return myDelegate.getMagnifierZoomFactor();
  }



  public void _setMagnifierRadius(int radius) {
    myDelegate.setMagnifierRadius(radius);
  }



  public int _getMagnifierRadius() {
    return myDelegate.getMagnifierRadius();
  }



  /**
   * Wheel events are forwarded without consulting the mouse-wheel flag; this class applies no such
   * check itself.
   */
  public void _mouseWheelMoved(MouseWheelEvent event) {
    myDelegate.mouseWheelMoved(event);
  }



  /**
   * The radius and zoom calculations are refused here even though the radius and zoom settings are
   * forwarded.
   */
  public int _calcRadius(int i,
                         int i1) {
    throw new IllegalStateException("Must not be invoked");
  }



  public double _calcZoom(double v,
                          int i) {
    throw new IllegalStateException("Must not be invoked");
  }



  /**
   * The mouse-wheel flag is read from the delegate; _setMouseWheelEnabled below stores it there as
   * well.
   */
  public boolean _isMouseWheelEnabled() {
    return myDelegate.isMouseWheelEnabled();
  }



  public void _setMouseWheelEnabled(boolean enabled) {
    myDelegate.setMouseWheelEnabled(enabled);
  }
  
}
