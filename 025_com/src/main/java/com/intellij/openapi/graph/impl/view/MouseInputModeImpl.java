package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MouseInputEditor;
import com.intellij.openapi.graph.view.MouseInputEditorProvider;
import com.intellij.openapi.graph.view.MouseInputMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.A8;
import z.c.CW;
import z.c.Ca;
import z.c.Co;
import z.c.KT;
import z.c.qg;

/**
 * Peer that forwards mouse input mode calls to the wrapped graph library implementation.
 * Members that must only be reached through the wrapped implementation throw.
 */
public class MouseInputModeImpl implements MouseInputMode.MouseInputModePeer {
  /**
   * Set once in the constructor. Every forwarding call goes through it, so a null peer fails on
   * first use.
   */
  private Ca myDelegate;

  /**
   * Wraps the given delegate.
   */
  public MouseInputModeImpl(Ca _peer) {
    this.myDelegate = _peer;
  }

  /**
   * Handles the left mouse button pressed at the logical world coordinates
   * specified by wx and wy.
   */
  @Override
  public void _mousePressedLeft( double wx, double wy){
    myDelegate.mousePressedLeft(wx, wy);
  }

  @Override
  public void _cancelEditing(){
    myDelegate.cancelEditing();
  }

  /**
   * Handles the left mouse button pressed at the logical world coordinates
   * specified by wx and wy while the shift modifier
   * is set.
   */
  @Override
  public void _mouseShiftPressedLeft( double wx, double wy){
    myDelegate.mouseShiftPressedLeft(wx, wy);
  }

  /**
   * Handles the dragging of the left mouse button to the logical world
   * coordinates specified by wx and wy.
   */
  @Override
  public void _mouseDraggedLeft( double wx, double wy){
    myDelegate.mouseDraggedLeft(wx, wy);
  }

  @Override
  public void _mouseReleasedLeft( double wx, double wy){
    myDelegate.mouseReleasedLeft(wx, wy);
  }

  @Override
  public void _mouseShiftReleasedLeft( double wx, double wy){
    myDelegate.mouseShiftReleasedLeft(wx, wy);
  }

  @Override
  public void _mouseReleasedRight( double wx, double wy){
    myDelegate.mouseReleasedRight(wx, wy);
  }

  @Override
  public void _addPropertyChangeListener( final PropertyChangeListener l){
    // The listener registration overloads map to differently named delegate methods: add without a
    // name goes to f, add with a name to z, remove without a name to z, and remove with a name to
    // f. Keep this mapping when editing.
    myDelegate.f(l);
  }

  @Override
  public void _addPropertyChangeListener( final String name, final PropertyChangeListener l){
    myDelegate.z(name, l);
  }

  @Override
  public void _removePropertyChangeListener( final PropertyChangeListener l){
    myDelegate.z(l);
  }

  @Override
  public void _removePropertyChangeListener( final String name, final PropertyChangeListener l){
    myDelegate.f(name, l);
  }

  /**
   * Returns whether this mode is currently editing.
   */
  @Override
  public boolean _isEditing(){
    return myDelegate.A();
  }

  /**
   * Enables or disables this mode.
   */
  @Override
  public void _activate( boolean enable){
    myDelegate.activate(enable);
  }

  /**
   * Returns whether this mode is active.
   */
  @Override
  public boolean _isActive(){
    return myDelegate.x();
  }

  /**
   * Controls whether this mode should work in a grid-based
   * environment.
   */
  @Override
  public void _setGridMode( boolean gridmode){
    myDelegate.z(gridmode);
  }

  /**
   * Returns whether this mode should work in a grid-based
   * environment.
   */
  @Override
  public boolean _isGridMode(){
    return myDelegate.z();
  }

  /**
   * Sets whether this mode should request focus.
   */
  @Override
  public void _setGrabFocusEnabled( boolean enabled){
    myDelegate.f(enabled);
  }

  /**
   * Returns if this mode should request focus.
   */
  @Override
  public boolean _isGrabFocusEnabled(){
    return myDelegate.b();
  }

  /**
   * Initializes this <code>ViewMode</code>.
   */
  @Override
  public void _init(){
    myDelegate.init();
  }

  /**
   * Reactivates the parent mode if there was any.
   */
  @Override
  public void _reactivateParent(){
    myDelegate.reactivateParent();
  }

  @Override
  public void _mousePressed( final java.awt.event.MouseEvent evt){
    myDelegate.mousePressed(evt);
  }

  @Override
  public void _mouseReleased( final java.awt.event.MouseEvent evt){
    myDelegate.mouseReleased(evt);
  }

  @Override
  public void _mouseClicked( final java.awt.event.MouseEvent evt){
    myDelegate.mouseClicked(evt);
  }

  @Override
  public void _mouseDragged( final java.awt.event.MouseEvent evt){
    myDelegate.mouseDragged(evt);
  }

  @Override
  public void _mouseMoved( final java.awt.event.MouseEvent evt){
    myDelegate.mouseMoved(evt);
  }

  @Override
  public void _mouseEntered( final java.awt.event.MouseEvent evt){
    myDelegate.mouseEntered(evt);
  }

  @Override
  public void _mouseExited( final java.awt.event.MouseEvent evt){
    myDelegate.mouseExited(evt);
  }

  @Override
  public void _setName( final String name){
    myDelegate.f(name);
  }

  @Override
  public String _getName(){
    return myDelegate.f_6();
  }

  /**
   * Handles the right mouse button pressed at the logical world coordinates
   * specified by wx and wy while the shift modifier
   * is set.
   */
  @Override
  public void _mouseShiftPressedRight( final double wx, final double wy){
    myDelegate.mouseShiftPressedRight(wx, wy);
  }

  /**
   * Handles the middle mouse button pressed at the logical world coordinates
   * specified by wx and wy while the shift modifier
   * is set.
   */
  @Override
  public void _mouseShiftPressedMiddle( final double wx, final double wy){
    myDelegate.mouseShiftPressedMiddle(wx, wy);
  }

  @Override
  public void _mousePressedMiddle( final double wx, final double wy){
    myDelegate.mousePressedMiddle(wx, wy);
  }

  /**
   * Handles the right mouse button pressed at the logical world coordinates
   * specified by wx and wy.
   */
  @Override
  public void _mousePressedRight( final double wx, final double wy){
    myDelegate.mousePressedRight(wx, wy);
  }

  @Override
  public void _mouseReleased( final double wx, final double wy){
    myDelegate.mouseReleased(wx, wy);
  }

  /**
   * Handles the right mouse button released at the logical world coordinates
   * specified by wx and wy while the shift modifier
   * is set.
   */
  @Override
  public void _mouseShiftReleasedRight( final double wx, final double wy){
    myDelegate.mouseShiftReleasedRight(wx, wy);
  }

  @Override
  public void _mouseReleasedMiddle( final double wx, final double wy){
    myDelegate.mouseReleasedMiddle(wx, wy);
  }

  /**
   * Handles the middle mouse button released at the logical world coordinates
   * specified by wx and wy while the shift modifier
   * is set.
   */
  @Override
  public void _mouseShiftReleasedMiddle( final double wx, final double wy){
    myDelegate.mouseShiftReleasedMiddle(wx, wy);
  }

  @Override
  public void _mouseDraggedMiddle( final double wx, final double wy){
    myDelegate.mouseDraggedMiddle(wx, wy);
  }

  @Override
  public void _mouseDraggedRight( final double wx, final double wy){
    myDelegate.mouseDraggedRight(wx, wy);
  }

  @Override
  public void _mouseClicked( final double wx, final double wy){
    myDelegate.mouseClicked(wx, wy);
  }

  /**
   * Handles the mouse moved to the logical world coordinates
   * specified by wx and wy.
   */
  @Override
  public void _mouseMoved( final double wx, final double wy){
    myDelegate.mouseMoved(wx, wy);
  }

  /**
   * Returns the modifier mask.
   */
  @Override
  public int _getModifierMask(){
    return myDelegate.f_10();
  }

  /**
   * Sets the modifier mask.
   */
  @Override
  public void _setModifierMask( final int mask){
    myDelegate.f_11(mask);
  }

  @Override
  public MouseEvent _getLastPressEvent(){
    return myDelegate.b_3();
  }

  @Override
  public MouseEvent _getLastDragEvent(){
    return myDelegate.f_12();
  }

  @Override
  public MouseEvent _getLastMoveEvent(){
    return myDelegate.z_5();
  }

  @Override
  public MouseEvent _getLastReleaseEvent(){
    return myDelegate.x_3();
  }

  @Override
  public MouseEvent _getLastClickEvent(){
    return myDelegate.A_3();
  }

  @Override
  public void _firePropertyChange( final String property, final Object oldValue, final Object newValue){
    long l = 119788812628976L;
    // Throws on every call; the long local above it is never read and has no effect on behavior.
    // Property change notification for this peer comes from the wrapped implementation, so callers
    // must not fire events through the peer.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange( final String property, final boolean oldVal, final boolean newVal){
    long l = 112121549426560L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _firePropertyChange( final String property, final int oldVal, final int newVal){
    long l = 111029788344991L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setEditing( final boolean editing){
    long l = 33608313878515L;
    // Throws on every call. Editing state is changed only inside the wrapped implementation,
    // through _startEditor and _stopEditing, so a caller cannot flip the flag directly.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setActiveView( final Graph2DView graph2DView){
    // The view is unwrapped to the library's own type before it is passed on, so it must be a
    // wrapper produced by GraphBase. A view type that GraphBase cannot unwrap fails at the cast.
    myDelegate.setActiveView((qg) GraphBase.unwrap(graph2DView, Graph2DView.class));
  }

  @Override
  public void _setChild( final ViewMode child, final java.awt.event.MouseEvent pressEvent, final java.awt.event.MouseEvent dragEvent){
    // The child is unwrapped and paired with the press and drag events that started it. The
    // four-argument overload below also hands over the release event.
    myDelegate.f((CW) GraphBase.unwrap(child, ViewMode.class),pressEvent, dragEvent);
  }

  @Override
  public void _setChild( final ViewMode child, final java.awt.event.MouseEvent pressEvent, final java.awt.event.MouseEvent dragEvent, final java.awt.event.MouseEvent releaseEvent){
    myDelegate.f((CW) GraphBase.unwrap(child, ViewMode.class),pressEvent, dragEvent, releaseEvent);
  }

  @Override
  public void _deactivateChild( final ViewMode child){
    long l = 62980451002581L;
    // Throws on every call. A child is swapped in through _setChild, and _reactivateParent hands
    // control back to the parent, so child deactivation is never reached from this peer.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setParent( final ViewMode parent){
    // The parent is unwrapped the same way. The matching _getParent wraps the delegate's parent
    // back into a ViewMode.
    myDelegate.z((CW) GraphBase.unwrap(parent, ViewMode.class));
  }

  @Override
  public double _getGridX( final double x){
    long l = 51217450085655L;
    // Throws on every call, as does _getGridY. Only the grid flag itself (_setGridMode and
    // _isGridMode) is forwarded by this peer.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _getGridY( final double y){
    long l = 27423883075784L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public Graph2D _getGraph2D(){
    long l = 102431057818018L;
    // Throws on every call. The graph is not reachable through this peer, even after
    // _setActiveView has been called.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateX( final int x){
    long l = 21385289807949L;
    // Throws on every call, as does _translateY. Conversion from view to world coordinates is not
    // exposed here, so callers pass world coordinates to the double-based handlers instead.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public double _translateY( final int y){
    long l = 57982075722171L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo( final java.awt.event.MouseEvent event){
    long l = 98291884073365L;
    // Throws on every call, as do the coordinate overload and _getLastHitInfo. Hit info can be
    // stored through _setLastHitInfo but never read back through this peer, so a setter without a
    // matching getter here is expected.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getHitInfo( final double wx, final double wy){
    long l = 81834032921590L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public HitInfo _getLastHitInfo(){
    long l = 33090659590431L;
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _setLastHitInfo( final HitInfo hitInfo){
    // The setter unwraps the hit info against HitInfo.class, but _findMouseInputEditor unwraps
    // against the library type. Both calls must keep accepting whatever wrapper the caller passes.
    myDelegate.f((KT) GraphBase.unwrap(hitInfo, HitInfo.class));
  }

  @Override
  public boolean _isModifierPressed( final java.awt.event.MouseEvent event){
    long l = 92315088717422L;
    // Throws on every call. Only the mask itself is forwarded, through _getModifierMask and
    // _setModifierMask.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public ViewMode _getParent(){
    // Every return path wraps the delegate object again, so whether callers see the same wrapper
    // instance each time depends on GraphBase.wrap.
    return (ViewMode) GraphBase.wrap(this.myDelegate.z_4(), ViewMode.class);
  }

  @Override
  public ViewMode _getChild(){
    return (ViewMode) GraphBase.wrap(this.myDelegate.f(), ViewMode.class);
  }

  /**
   * Returns true if the mode searches for drawables within
   * the mouse click interval.
   */
  @Override
  public boolean _isDrawableSearchingEnabled(){
    return myDelegate.q();
  }

  /**
   * Returns the 'reactivate parent when editor finishes' flag.
   * @return the flag.
   */
  @Override
  public boolean _isReactivateParentOnEditingStopped(){
    return myDelegate.C();
  }

  /**
   * Controls whether to reactivate the parent mode for the currently
   * edited item, when the editing finishes.
   */
  @Override
  public void _setReactivateParentOnEditingStopped( final boolean reactivate){
    myDelegate.S(reactivate);
  }

  /**
   * Controls whether to search drawables within the mouse click
   * interval.
   */
  @Override
  public void _setDrawableSearchingEnabled( final boolean enable){
    myDelegate.b(enable);
  }

  /**
   * Returns true if nodes will be selected that enclose the mouse
   * coordinate.
   */
  @Override
  public boolean _isNodeSearchingEnabled(){
    return myDelegate.K();
  }

  /**
   * Controls if node mouse coordinates are taken into account when
   * searching for graph rendering objects.
   */
  @Override
  public void _setNodeSearchingEnabled( final boolean enable){
    myDelegate.q(enable);
  }

  /**
   * Returns true if edges will be selected that are near the mouse
   * coordinate.
   */
  @Override
  public boolean _isEdgeSearchingEnabled(){
    return myDelegate.c();
  }

  /**
   * Controls if edge mouse coordinates are taken into account when
   * searching for graph rendering objects.
   */
  @Override
  public void _setEdgeSearchingEnabled( final boolean enable){
    myDelegate.c(enable);
  }

  /**
   * Adds an editor provider to this mode.
   */
  @Override
  public void _addMouseInputEditorProvider( final MouseInputEditorProvider provider){
    // Adding and removing providers call differently named delegate methods that take the same
    // unwrapped type. Keep the two paired if either one changes.
    myDelegate.z((Co) GraphBase.unwrap(provider, Co.class));
  }

  /**
   * Removes an editor provider from this mode.
   */
  @Override
  public void _removeMouseInputEditorProvider( final MouseInputEditorProvider provider){
    myDelegate.f((Co) GraphBase.unwrap(provider, Co.class));
  }

  /**
   * Returns the current editor that is active for this mode.
   */
  @Override
  public MouseInputEditor _getCurrentEditor(){
    return (MouseInputEditor) GraphBase.wrap(this.myDelegate.f_13(), MouseInputEditor.class);
  }

  /**
   * Stops the current editor if mode is in editing mode.
   */
  @Override
  public void _stopEditing(){
    myDelegate.A_4();
  }

  /**
   * Starts editing with the specified editor.
   */
  @Override
  public boolean _startEditor( final MouseInputEditor editor){
    // Returns the delegate's result unchanged, which tells the caller whether the editor actually
    // started.
    return myDelegate.f((A8) GraphBase.unwrap(editor, A8.class));
  }

  @Override
  public void _editingStopped(){
    long l = 131777302451445L;
    // Throws on every call, as does _grabFocus. _stopEditing and _cancelEditing are the forwarded
    // ways to end editing, and _setGrabFocusEnabled controls focus requests.
    throw new IllegalStateException("Must not be invoked");
  }

  @Override
  public void _grabFocus(){
    long l = 42809761024404L;
    throw new IllegalStateException("Must not be invoked");
  }

  /**
   * Finds the editor for the specified location.
   */
  @Override
  public MouseInputEditor _findMouseInputEditor( final Graph2DView view, final double wx, final double wy, final HitInfo hitInfo){
    // The view and hit info are unwrapped before the lookup, and the editor found is wrapped
    // before it is returned. Any result, including null, is left to GraphBase.wrap.
    return (MouseInputEditor) GraphBase.wrap(myDelegate.f((qg) GraphBase.unwrap(view, qg.class),wx, wy,(KT) GraphBase.unwrap(hitInfo, KT.class)), MouseInputEditor.class);
  }
}
