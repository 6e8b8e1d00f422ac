/*
 * Serves as the peer behind PopupMode, forwarding its calls to a single CI delegate that holds all
 * the state. Mouse handling, activation, grid mode, naming, modifier mask, recorded events, parent
 * and child links and the popup factories are forwarded. Interface-typed arguments are unwrapped
 * with GraphBase.unwrap and delegate results are wrapped with GraphBase.wrap. A fixed group of
 * peer methods throws IllegalStateException instead, among them property-change firing,
 * setEditing, deactivateChild, grid and coordinate conversion, hit testing, selection, and popup
 * building and showing. Any caller that reaches one of them gets that exception.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.PopupMode;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.YLabel;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;

import z.c.A9;
import z.c.AD;
import z.c.CI;
import z.c.CW;
import z.c.KT;
import z.c.qg;
import z.c.zT;
import z.c.zm;
import z.x.D;
import z.x.O;

public class PopupModeImpl implements PopupMode.PopupModePeer{
    /**
     * The only state this peer holds; every forwarded call reads or changes the delegate.
     */
    private CI myDelegate;

    public PopupModeImpl(CI delegate) {
        myDelegate = delegate;
    }

    /**
     * The coordinate-based mouse handlers pass x and y to the delegate's method of the same name,
     * with no conversion or grid snapping here.
     */
    public void _mousePressedLeft(double x, double y) {
		myDelegate.mousePressedLeft(x, y);
	}

	public void _cancelEditing() {
		myDelegate.cancelEditing();
	}

	public void _mouseShiftPressedLeft(double x, double y) {
		myDelegate.mouseShiftPressedLeft(x, y);
	}

	public void _mouseDraggedLeft(double x, double y) {
		myDelegate.mouseDraggedLeft(x, y);
	}

	public void _mouseReleasedLeft(double x, double y) {
		myDelegate.mouseReleasedLeft(x, y);
	}

	public void _mouseShiftReleasedLeft(double x, double y) {
		myDelegate.mouseShiftReleasedLeft(x, y);
	}

	public void _mouseReleasedRight(double x, double y) {
		myDelegate.mouseReleasedRight(x, y);
	}

	/**
	 * The listener overloads map as follows: an add without a property name goes to f, an add with
	 * a name goes to z, a remove without a name goes to z, and a remove with a name goes to f.
	 */
	public void _addPropertyChangeListener(PropertyChangeListener listener) {
		myDelegate.f(listener);
	}

	public void _addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		myDelegate.z(propertyName, listener);
	}

	public void _removePropertyChangeListener(PropertyChangeListener listener) {
		myDelegate.z(listener);
	}

	public void _removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		myDelegate.f(propertyName, listener);
	}

	/**
	 * Editing state can be read here, but _setEditing throws, so it only changes inside the
	 * delegate, for example through _cancelEditing.
	 */
	public boolean _isEditing() {
		return myDelegate.A();
	}

	public void _activate(boolean active) {
		myDelegate.activate(active);
	}

	public boolean _isActive() {
		return myDelegate.x();
	}

	/**
	 * Grid mode is a flag on the delegate; the grid coordinate helpers _getGridX and _getGridY are
	 * not available through this peer.
	 */
	public void _setGridMode(boolean gridMode) {
		myDelegate.z(gridMode);
	}

	public boolean _isGridMode() {
		return myDelegate.z();
	}

	public void _setGrabFocusEnabled(boolean b) {
		myDelegate.f(b);
	}

	public boolean _isGrabFocusEnabled() {
		return myDelegate.b();
	}

	/**
	 * init and reactivateParent are forwarded by name; any order they need is enforced by the
	 * delegate.
	 */
	public void _init() {
		myDelegate.init();
	}

	public void _reactivateParent() {
		myDelegate.reactivateParent();
	}

	/**
	 * The MouseEvent overloads pass the raw Swing event, while the double overloads further down
	 * pass coordinates already extracted.
	 */
	public void _mousePressed(MouseEvent event) {
		myDelegate.mousePressed(event);
	}

	public void _mouseReleased(MouseEvent event) {
		myDelegate.mouseReleased(event);
	}

	public void _mouseClicked(MouseEvent event) {
		myDelegate.mouseClicked(event);
	}

	public void _mouseDragged(MouseEvent event) {
		myDelegate.mouseDragged(event);
	}

	public void _mouseMoved(MouseEvent event) {
		myDelegate.mouseMoved(event);
	}

	public void _mouseEntered(MouseEvent event) {
		myDelegate.mouseEntered(event);
	}

	public void _mouseExited(MouseEvent event) {
		myDelegate.mouseExited(event);
	}

	public void _setName(String name) {
		myDelegate.f(name);
	}

	public String _getName() {
		return myDelegate.f_6();
	}

	public void _mouseShiftPressedRight(double x, double y) {
		myDelegate.mouseShiftPressedRight(x, y);
	}

	public void _mouseShiftPressedMiddle(double x, double y) {		
		myDelegate.mouseShiftPressedMiddle(x, y);
	}

	public void _mousePressedMiddle(double x, double y) {
		myDelegate.mousePressedMiddle(x, y);
	}

	public void _mousePressedRight(double x, double y) {
		myDelegate.mousePressedRight(x, y);
	}

	public void _mouseReleased(double x, double y) {
		myDelegate.mouseReleased(x, y);
	}

	public void _mouseShiftReleasedRight(double x, double y) {
		myDelegate.mouseShiftReleasedRight(x, y);
	}

	public void _mouseReleasedMiddle(double x, double y) {
		myDelegate.mouseReleasedMiddle(x, y);
	}

	public void _mouseShiftReleasedMiddle(double x, double y) {
		myDelegate.mouseShiftReleasedMiddle(x, y);
	}

	public void _mouseDraggedMiddle(double x, double y) {
		myDelegate.mouseDraggedMiddle(x, y);
	}

	public void _mouseDraggedRight(double x, double y) {
		myDelegate.mouseDraggedRight(x, y);		
	}

	public void _mouseClicked(double x, double y) {
		myDelegate.mouseClicked(x, y);
	}

	public void _mouseMoved(double x, double y) {
		myDelegate.mouseMoved(x, y);
	}

	/**
	 * The mask is stored on the delegate and read back from it.
	 */
	public int _getModifierMask() {
		return myDelegate.f_10();
	}

	public void _setModifierMask(int mask) {
		myDelegate.f_11(mask);
	}

	/**
	 * The last-event getters return whatever events the delegate has recorded from earlier
	 * forwarded mouse calls.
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
	 * None of the three property-change overloads forwards anything; changes are fired only from
	 * within the delegate.
	 */
	public void _firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		throw new IllegalStateException("Must not be invoked");
	}	

	public void _firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		throw new IllegalStateException("Must not be invoked");
	}		

	public void _firePropertyChange(String propertyName, int oldValue, int newValue) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setEditing(boolean editing) {
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * Unwrapped with Graph2DView.class as the key and then cast to the delegate's view type.
	 */
	public void _setActiveView(Graph2DView view) {
		myDelegate.setActiveView((qg)GraphBase.unwrap(view, Graph2DView.class));	
        
	}

	/**
	 * Both overloads unwrap the child mode and pass the recorded events along; the longer one also
	 * passes the release event.
	 */
	public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent) {
		myDelegate.f((CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent);
	}

	public void _setChild(ViewMode child, MouseEvent pressEvent, MouseEvent dragEvent,
			MouseEvent releaseEvent) {

		myDelegate.f((CW)GraphBase.unwrap(child, ViewMode.class), pressEvent, dragEvent, releaseEvent);		
	}

	/**
	 * A child can be set through this peer but not deactivated through it.
	 */
	public void _deactivateChild(ViewMode child) {
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * The parent is unwrapped with ViewMode.class and cast to the delegate's mode type, as in
	 * _setChild.
	 */
	public void _setParent(ViewMode parent) {		
		myDelegate.z((CW)GraphBase.unwrap(parent, ViewMode.class));	
	}

	public double _getGridX(double x) {
		throw new IllegalStateException("Must not be invoked");
	}

	public double _getGridY(double y) {
		throw new IllegalStateException("Must not be invoked");
	}

	public Graph2D _getGraph2D() {
		throw new IllegalStateException("Must not be invoked");
	}

	public double _translateX(int x) {
		throw new IllegalStateException("Must not be invoked");
	}

	public double _translateY(int y) {
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * Hit testing is not available here; only _setLastHitInfo is forwarded, so a hit info can be
	 * set but neither computed nor read back.
	 */
	public HitInfo _getHitInfo(MouseEvent event) {
		throw new IllegalStateException("Must not be invoked");
	}

	public HitInfo _getHitInfo(double x, double y) {
		throw new IllegalStateException("Must not be invoked");
	}

	public HitInfo _getLastHitInfo() {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setLastHitInfo(HitInfo hi) {
		myDelegate.f((KT)GraphBase.unwrap(hi, HitInfo.class));
	}

	public boolean _isModifierPressed(MouseEvent event) {
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * The delegate's parent and child modes are wrapped as ViewMode before they are returned.
	 */
	public ViewMode _getParent() {
		return (ViewMode)GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
	}

	public ViewMode _getChild() {
		return (ViewMode)GraphBase.wrap(myDelegate.f(), ViewMode.class);
	}

	public int _getPopupType(HitInfo info, double x, double y) {
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * The selection helpers all throw, so the delegate handles selection changes on its own.
	 */
	public void _adjustSelectionState(HitInfo info, double x, double y,
			int modifiers) {
		throw new IllegalStateException("Must not be invoked");
	}

	public boolean _isSelectionEmpty(Graph2D graph) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _unselectAll(Graph2D graph) {		
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setSelected(Graph2D graph, NodePort port, boolean selected) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setSelected(Graph2D graph, Node node, boolean selected) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setSelected(Graph2D graph, YLabel lbl, boolean selected) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setSelected(Graph2D graph, Edge edge, boolean selected) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _setSelected(Graph2D graph, Bend bend, boolean selected) {		
		throw new IllegalStateException("Must not be invoked");
	}

	public void _startAction(double x, double y) {		
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * Generic popup building and showing are not available here; only the per-element factories
	 * below are forwarded.
	 */
	public JPopupMenu _getPopup(HitInfo info, double x, double y, int modifiers) {
		throw new IllegalStateException("Must not be invoked");
	}

	public void _showPopup(JPopupMenu menu, double x, double y) {
		throw new IllegalStateException("Must not be invoked");
	}

	/**
	 * Each element popup factory unwraps its graph element to the matching delegate type and
	 * returns the delegate's menu unchanged.
	 */
	public JPopupMenu _getNodePopup(Node node) {
		return myDelegate.getNodePopup((O)GraphBase.unwrap(node, O.class));	
	}

	public JPopupMenu _getBendPopup(Bend bend) {
		return myDelegate.getBendPopup((zT)GraphBase.unwrap(bend, zT.class));	
	}

	public JPopupMenu _getEdgePopup(Edge edge) {
		return myDelegate.getEdgePopup((D)GraphBase.unwrap(edge, D.class));		
	}

	/**
	 * The paper and selection popups need no unwrapping, since they only take coordinates.
	 */
	public JPopupMenu _getPaperPopup(double x, double y) {
		return myDelegate.getPaperPopup(x, y);
	}

	public JPopupMenu _getSelectionPopup(double x, double y) {
		return myDelegate.getSelectionPopup(x, y);
	}

	public JPopupMenu _getEdgeLabelPopup(EdgeLabel lbl) {
		return myDelegate.getEdgeLabelPopup((A9)GraphBase.unwrap(lbl, A9.class));
	}

	public JPopupMenu _getNodePortPopup(NodePort port) {
		return myDelegate.getNodePortPopup((zm)GraphBase.unwrap(port, zm.class));
	}

	public JPopupMenu _getNodeLabelPopup(NodeLabel lbl) {
		return myDelegate.getNodeLabelPopup((AD)GraphBase.unwrap(lbl, AD.class));
	}

	/**
	 * The select-subject flag is stored on the delegate and read back from it.
	 */
	public void _setSelectSubject(boolean b) {
		myDelegate.c(b);
	}

	public boolean _getSelectSubject() {
		return myDelegate.q();
	}

	/**
	 * The single-node selection flag is also held only by the delegate.
	 */
	public void _setSingleNodeSelectionModeEnabled(boolean b) {
		myDelegate.b(b);
	}

	public boolean _isSingleNodeSelectionModeEnabled() {
		return myDelegate.c();        		
	}
}
