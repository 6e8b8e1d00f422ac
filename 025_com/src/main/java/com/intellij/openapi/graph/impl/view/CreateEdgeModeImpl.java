/*
 * Adapts a C6 delegate to the CreateEdgeMode.CreateEdgeModePeer interface by passing each
 * supported peer call straight to that delegate, which is set once in the constructor. Arguments
 * that are API-side graph objects (views, view modes, hit infos and snap contexts) go through
 * GraphBase.unwrap and a cast before reaching the delegate. Delegate results of those kinds come
 * back through GraphBase.wrap. Coordinates, booleans, ints, strings and AWT mouse events pass
 * through unchanged. The other peer methods throw IllegalStateException on every call, among them
 * the edge-creation hooks, hit-testing helpers and indicator drawing. So this peer keeps no state
 * beyond the delegate reference.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.CreateEdgeMode;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MoveSnapContext;
import com.intellij.openapi.graph.view.ViewMode;

import z.c.C6;
import z.c.CW;
import z.c.KT;
import z.c.qg;
import z.c.z3;

public class CreateEdgeModeImpl implements CreateEdgeMode.CreateEdgeModePeer {
    /**
     * Assigned only in the constructor. Every value the getters below return is read from this
     * delegate, not from any field of this class.
     */
    private C6 myDelegate;


    /**
     * No null check is made here. A null delegate therefore shows up as a NullPointerException at
     * the first forwarded call, not at construction.
     */
    public CreateEdgeModeImpl(C6 _delegate) {
        myDelegate = _delegate;
    }

    @Override
    public void _mousePressedLeft(double _1, double _2) {
        // Coordinates go to the delegate exactly as given. No conversion between view and world
        // space happens in this peer, and the same holds for every double-pair mouse method below.
        myDelegate.mousePressedLeft(_1, _2);
    }

    @Override
    public void _cancelEditing() {
        myDelegate.cancelEditing();
    }

    @Override
    public void _mouseShiftPressedLeft(double _1, double _2) {
        myDelegate.mouseShiftPressedLeft(_1, _2);
    }

    @Override
    public void _mouseDraggedLeft(double _1, double _2) {
        myDelegate.mouseDraggedLeft(_1, _2);
    }

    @Override
    public void _mouseReleasedLeft(double _1, double _2) {
        myDelegate.mouseReleasedLeft(_1, _2);
    }

    @Override
    public void _mouseShiftReleasedLeft(double _1, double _2) {
        myDelegate.mouseShiftReleasedLeft(_1, _2);
    }

    @Override
    public void _mouseReleasedRight(double _1, double _2) {
        myDelegate.mouseReleasedRight(_1, _2);
    }

    @Override
    public void _addPropertyChangeListener(java.beans.PropertyChangeListener _1) {
        // The one-argument add calls the delegate's f, while the one-argument remove calls z. The
        // two-argument pair is crossed the other way: add calls z and remove calls f. Keep these
        // pairings when editing, or listeners will be added through one member and removed through
        // another.
        myDelegate.f(_1);
    }

    @Override
    public void _addPropertyChangeListener(java.lang.String _1, java.beans.PropertyChangeListener _2) {
        myDelegate.z(_1, _2);
    }

    @Override
    public void _removePropertyChangeListener(java.beans.PropertyChangeListener _1) {
        myDelegate.z(_1);
    }

    @Override
    public void _removePropertyChangeListener(java.lang.String _1, java.beans.PropertyChangeListener _2) {
        myDelegate.f(_1, _2);
    }

    @Override
    public boolean _isEditing() {
        // Editing state can be read through this peer, but _setEditing below throws, so it cannot
        // be written here.
        return myDelegate.A();
    }

    @Override
    public void _activate(boolean _1) {
        myDelegate.activate(_1);
    }

    @Override
    public boolean _isActive() {
        return myDelegate.x();
    }

    @Override
    public void _setGridMode(boolean _1) {
        // The grid-mode setter and getter map to the delegate's z(boolean) and z(). Java picks
        // among the delegate's many same-named overloads by the static argument type. Changing a
        // parameter type here could therefore bind a different member without any compile error.
        myDelegate.z(_1);
    }

    @Override
    public boolean _isGridMode() {
        return myDelegate.z();
    }

    @Override
    public void _setGrabFocusEnabled(boolean _1) {
        // The boolean argument selects f(boolean), not the f overloads that take a listener or a
        // String.
        myDelegate.f(_1);
    }

    @Override
    public boolean _isGrabFocusEnabled() {
        return myDelegate.b();
    }

    @Override
    public void _init() {
        myDelegate.init();
    }

    @Override
    public void _reactivateParent() {
        myDelegate.reactivateParent();
    }

    @Override
    public void _mousePressed(java.awt.event.MouseEvent _1) {
        myDelegate.mousePressed(_1);
    }

    @Override
    public void _mouseReleased(java.awt.event.MouseEvent _1) {
        myDelegate.mouseReleased(_1);
    }

    @Override
    public void _mouseClicked(java.awt.event.MouseEvent _1) {
        myDelegate.mouseClicked(_1);
    }

    @Override
    public void _mouseDragged(java.awt.event.MouseEvent _1) {
        myDelegate.mouseDragged(_1);
    }

    @Override
    public void _mouseMoved(java.awt.event.MouseEvent _1) {
        myDelegate.mouseMoved(_1);
    }

    @Override
    public void _mouseEntered(java.awt.event.MouseEvent _1) {
        myDelegate.mouseEntered(_1);
    }

    @Override
    public void _mouseExited(java.awt.event.MouseEvent _1) {
        myDelegate.mouseExited(_1);
    }

    @Override
    public void _setName(java.lang.String _1) {
        // Passing a String selects the delegate's f(String). The name is read back through f_6,
        // not through any member named f.
        myDelegate.f(_1);
    }

    @Override
    public java.lang.String _getName() {
        return myDelegate.f_6();
    }

    @Override
    public void _mouseShiftPressedRight(double _1, double _2) {
        myDelegate.mouseShiftPressedRight(_1, _2);
    }

    @Override
    public void _mouseShiftPressedMiddle(double _1, double _2) {
        myDelegate.mouseShiftPressedMiddle(_1, _2);
    }

    @Override
    public void _mousePressedMiddle(double _1, double _2) {
        myDelegate.mousePressedMiddle(_1, _2);
    }

    @Override
    public void _mousePressedRight(double _1, double _2) {
        myDelegate.mousePressedRight(_1, _2);
    }

    @Override
    public void _mouseReleased(double _1, double _2) {
        myDelegate.mouseReleased(_1, _2);
    }

    @Override
    public void _mouseShiftReleasedRight(double _1, double _2) {
        myDelegate.mouseShiftReleasedRight(_1, _2);
    }

    @Override
    public void _mouseReleasedMiddle(double _1, double _2) {
        myDelegate.mouseReleasedMiddle(_1, _2);
    }

    @Override
    public void _mouseShiftReleasedMiddle(double _1, double _2) {
        myDelegate.mouseShiftReleasedMiddle(_1, _2);
    }

    @Override
    public void _mouseDraggedMiddle(double _1, double _2) {
        myDelegate.mouseDraggedMiddle(_1, _2);
    }

    @Override
    public void _mouseDraggedRight(double _1, double _2) {
        myDelegate.mouseDraggedRight(_1, _2);
    }

    @Override
    public void _mouseClicked(double _1, double _2) {
        myDelegate.mouseClicked(_1, _2);
    }

    @Override
    public void _mouseMoved(double _1, double _2) {
        myDelegate.mouseMoved(_1, _2);
    }

    @Override
    public int _getModifierMask() {
        return myDelegate.f_10();
    }

    @Override
    public void _setModifierMask(int _1) {
        // The mask int passes unchanged, with no validation in this peer.
        myDelegate.f_11(_1);
    }

    @Override
    public java.awt.event.MouseEvent _getLastPressEvent() {
        // Each of the five last-event getters returns whatever MouseEvent reference the delegate
        // reports. This peer adds no copying, so callers see the delegate's own object.
        return myDelegate.b_3();
    }

    @Override
    public java.awt.event.MouseEvent _getLastDragEvent() {
        return myDelegate.f_12();
    }

    @Override
    public java.awt.event.MouseEvent _getLastMoveEvent() {
        return myDelegate.z_5();
    }

    @Override
    public java.awt.event.MouseEvent _getLastReleaseEvent() {
        return myDelegate.x_3();
    }

    @Override
    public java.awt.event.MouseEvent _getLastClickEvent() {
        return myDelegate.A_3();
    }

    @Override
    public void _firePropertyChange(java.lang.String _1, java.lang.Object _2, java.lang.Object _3) {
        // The three firePropertyChange overloads and every other method here that throws fail with
        // IllegalStateException on each call rather than doing nothing. Any code path that reaches
        // one of them through this peer aborts with that exception.
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _firePropertyChange(java.lang.String _1, boolean _2, boolean _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _firePropertyChange(java.lang.String _1, int _2, int _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _setEditing(boolean _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _setActiveView(com.intellij.openapi.graph.view.Graph2DView _1) {
        // The view is unwrapped and cast to qg. If unwrap yields an object of another type, the
        // cast throws ClassCastException before the delegate is called.
        myDelegate.setActiveView((qg)GraphBase.unwrap(_1, Graph2DView.class));
    }

    @Override
    public void _setChild(com.intellij.openapi.graph.view.ViewMode _1, java.awt.event.MouseEvent _2, java.awt.event.MouseEvent _3) {
        // The child mode is unwrapped and cast to CW, and the mouse events follow in the order
        // received. The four-event overload below differs only by passing one more event.
        myDelegate.f((CW)GraphBase.unwrap(_1, ViewMode.class), _2, _3);
    }

    @Override
    public void _setChild(com.intellij.openapi.graph.view.ViewMode _1, java.awt.event.MouseEvent _2, java.awt.event.MouseEvent _3, java.awt.event.MouseEvent _4) {
        myDelegate.f((CW)GraphBase.unwrap(_1, ViewMode.class), _2, _3, _4);
    }

    @Override
    public void _deactivateChild(com.intellij.openapi.graph.view.ViewMode _1) {
        // Children can be set through this peer but not deactivated, since this call always
        // throws.
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _setParent(com.intellij.openapi.graph.view.ViewMode _1) {
        // The parent is stored on the delegate in unwrapped form. _getParent reads it back through
        // z_4 and wraps it as a ViewMode again.
        myDelegate.z((CW)GraphBase.unwrap(_1, ViewMode.class));
    }

    @Override
    public double _getGridX(double _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public double _getGridY(double _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.Graph2D _getGraph2D() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public double _translateX(int _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public double _translateY(int _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.HitInfo _getHitInfo(java.awt.event.MouseEvent _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.HitInfo _getHitInfo(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.HitInfo _getLastHitInfo() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _setLastHitInfo(com.intellij.openapi.graph.view.HitInfo _1) {
        // The hit info can be written through this peer, but _getLastHitInfo throws, so it cannot
        // be read back here.
        myDelegate.f((KT)GraphBase.unwrap(_1, HitInfo.class));
    }

    @Override
    public boolean _isModifierPressed(java.awt.event.MouseEvent _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.ViewMode _getParent() {
        return (ViewMode)GraphBase.wrap(myDelegate.z_4(), ViewMode.class);
    }

    @Override
    public com.intellij.openapi.graph.view.ViewMode _getChild() {
        // The no-argument f() is a separate overload from the several one-argument f setters. Its
        // result is wrapped into the API ViewMode type before being returned.
        return (ViewMode)GraphBase.wrap(myDelegate.f(), ViewMode.class);
    }

    @Override
    public void _allowBendCreation(boolean _1) {
        // Bend creation is set through b(boolean) and read through q(). q(boolean), by contrast,
        // is the early-canceling setter further down, so same-named delegate members here are not
        // get/set pairs.
        myDelegate.b(_1);
    }

    @Override
    public boolean _doAllowBendCreation() {
        return myDelegate.q();
    }

    @Override
    public com.intellij.openapi.graph.view.EdgeRealizer _createDummyEdgeRealizer() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.EdgeRealizer _getDummyEdgeRealizer() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodeRealizer _createDummySourceNodeRealizer(com.intellij.openapi.graph.view.NodeRealizer _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodeRealizer _createDummyTargetNodeRealizer(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodeRealizer _getDummyTargetNodeRealizer() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodeRealizer _getDummySourceNodeRealizer() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _edgeMoved(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _edgeCreated(com.intellij.openapi.graph.base.Edge _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _cancelEdgeCreation() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _acceptSourceNode(com.intellij.openapi.graph.base.Node _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _sourceNodeDeclined(com.intellij.openapi.graph.base.Node _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public int _getCancelKeyCode() {
        return myDelegate.A_4();
    }

    @Override
    public void _setCancelKeyCode(int _1) {
        // The key code int is forwarded with no check that it names a valid key.
        myDelegate.z_11(_1);
    }

    @Override
    public com.intellij.openapi.graph.view.MoveSnapContext _getSnapContext() {
        // The delegate's snap context comes back through GraphBase.wrap as a MoveSnapContext.
        return (MoveSnapContext)GraphBase.wrap(myDelegate.f_13(), MoveSnapContext.class);
    }

    @Override
    public void _setSnapContext(com.intellij.openapi.graph.view.MoveSnapContext _1) {
        // Unlike the other unwrap calls in this class, the type argument here is the delegate
        // class z3 rather than the API interface. The result is then cast to z3.
        myDelegate.f((z3)GraphBase.unwrap(_1, z3.class));
    }

    @Override
    public com.intellij.openapi.graph.view.MoveSnapContext _createSnapContext() {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _isFuzzyTargetPortDetermination() {
        // Each getter/setter pair from here on maps to two differently named delegate members. For
        // example, fuzzy target ports are read with e() and set with L(boolean). Meanwhile L()
        // reads node-port awareness and e(boolean) sets orthogonal-segment snapping, so the
        // letters cross between properties.
        return myDelegate.e();
    }

    @Override
    public void _setFuzzyTargetPortDetermination(boolean _1) {
        myDelegate.L(_1);
    }

    @Override
    public boolean _isNodePortAware() {
        return myDelegate.L();
    }

    @Override
    public void _setNodePortAware(boolean _1) {
        myDelegate.C(_1);
    }

    @Override
    public boolean _isIndicatingTargetNode() {
        return myDelegate.U();
    }

    @Override
    public void _setIndicatingTargetNode(boolean _1) {
        // Indicating the target node is set with W(boolean), while W() reads the
        // removing-inner-bends flag. U() and U(boolean) likewise belong to two different
        // properties.
        myDelegate.W(_1);
    }

    @Override
    public boolean _isRemovingInnerBends() {
        return myDelegate.W();
    }

    @Override
    public void _setRemovingInnerBends(boolean _1) {
        myDelegate.S(_1);
    }

    @Override
    public boolean _isSnappingOrthogonalSegments() {
        return myDelegate.K();
    }

    @Override
    public void _setSnappingOrthogonalSegments(boolean _1) {
        myDelegate.e(_1);
    }

    @Override
    public double _getSnapToOrthogonalSegmentsDistance() {
        return myDelegate.f_14();
    }

    @Override
    public void _setSnapToOrthogonalSegmentsDistance(double _1) {
        // The distance double is forwarded with no range or sign check in this peer.
        myDelegate.f_15(_1);
    }

    @Override
    public boolean _isUsingNodeCenterSnapping() {
        return myDelegate.t();
    }

    @Override
    public void _setUsingNodeCenterSnapping(boolean _1) {
        myDelegate.U(_1);
    }

    @Override
    public void _allowSelfloopCreation(boolean _1) {
        // Self-loop creation is set with c(boolean) and read with C(). C(boolean), however, is the
        // node-port-aware setter.
        myDelegate.c(_1);
    }

    @Override
    public boolean _doAllowSelfloopCreation() {
        return myDelegate.C();
    }

    @Override
    public com.intellij.openapi.graph.base.Node _getSourceNode(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.geom.YPoint _getSourcePortOffset(boolean _1, com.intellij.openapi.graph.base.Node _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodePort _getSourceNodePort(com.intellij.openapi.graph.base.Node _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _removeBend(com.intellij.openapi.graph.view.EdgeRealizer _1, int _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public int _getDisableSnappingModifier() {
        return myDelegate.z_9();
    }

    @Override
    public void _setDisableSnappingModifier(int _1) {
        // The modifier mask can be set and read here, but _isDisableSnappingModifierPressed
        // throws, so an event cannot be tested against the mask through this peer.
        myDelegate.A(_1);
    }

    @Override
    public boolean _isDisableSnappingModifierPressed(java.awt.event.MouseEvent _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.HitInfo _createTargetNodeHitInfo(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.base.Node _getTargetNode(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _addBend(com.intellij.openapi.graph.view.EdgeRealizer _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.geom.YPoint _getTargetPortOffset(boolean _1, com.intellij.openapi.graph.base.Node _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodePort _getTargetNodePort(com.intellij.openapi.graph.base.Node _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.geom.YPoint _getTargetPortOffset(com.intellij.openapi.graph.base.Edge _1, boolean _2, com.intellij.openapi.graph.base.Node _3, double _4, double _5, boolean _6, double _7, double _8) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.base.Edge _createEdge(com.intellij.openapi.graph.view.Graph2D _1, com.intellij.openapi.graph.base.Node _2, com.intellij.openapi.graph.base.Node _3, com.intellij.openapi.graph.view.EdgeRealizer _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _acceptBend(com.intellij.openapi.graph.base.Node _1, com.intellij.openapi.graph.base.Node _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _isFirstSegmentVertical(int _1, int _2, com.intellij.openapi.graph.base.Node _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.base.Node _determineHitNode(com.intellij.openapi.graph.view.Graph2D _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _isOrthogonalEdgeCreation() {
        return myDelegate.N();
    }

    @Override
    public void _setOrthogonalEdgeCreation(boolean _1) {
        // Orthogonal creation is read with N() and set with l(boolean). The early-canceling flag
        // uses l() and q(boolean), so l names a getter for one property and a setter for another.
        myDelegate.l(_1);
    }

    @Override
    public boolean _isEarlyEdgeCancelingEnabled() {
        return myDelegate.l();
    }

    @Override
    public void _setEarlyEdgeCancelingEnabled(boolean _1) {
        myDelegate.q(_1);
    }

    @Override
    public void _setGroupBorderWidth(int _1) {
        // These four group-related calls forward to delegate members that keep the API names. The
        // width int passes with no range check.
        myDelegate.setGroupBorderWidth(_1);
    }

    @Override
    public int _getGroupBorderWidth() {
        return myDelegate.getGroupBorderWidth();
    }

    @Override
    public boolean _isConnectOnGroupNodeLabelEnabled() {
        return myDelegate.isConnectOnGroupNodeLabelEnabled();
    }

    @Override
    public void _setConnectOnGroupNodeLabelEnabled(boolean _1) {
        myDelegate.setConnectOnGroupNodeLabelEnabled(_1);
    }

    @Override
    public com.intellij.openapi.graph.view.HitInfo _createLabelHitInfo(double _1, double _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public java.awt.geom.Rectangle2D _getTargetNodeIndicatorBounds(com.intellij.openapi.graph.view.NodeRealizer _1) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _drawTargetNodeIndicator(java.awt.Graphics2D _1, com.intellij.openapi.graph.view.NodeRealizer _2) {
        // Both indicator-drawing methods throw, as does the bounds query above, so no painting of
        // target indicators can go through this peer.
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _drawTargetPortIndicator(java.awt.Graphics2D _1, com.intellij.openapi.graph.view.NodePort _2) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _sourceNodePortDeclined(com.intellij.openapi.graph.base.Node _1, com.intellij.openapi.graph.view.NodePort _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _acceptSourceNodePort(com.intellij.openapi.graph.base.Node _1, com.intellij.openapi.graph.view.NodePort _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _targetNodeDeclined(com.intellij.openapi.graph.base.Node _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _acceptTargetNode(com.intellij.openapi.graph.base.Node _1, double _2, double _3) {
        throw new IllegalStateException("Must not be invoked");
    }

    @Override
    public void _targetNodePortDeclined(com.intellij.openapi.graph.base.Node _1, com.intellij.openapi.graph.view.NodePort _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }

    /**
     * All accept and declined callbacks for source and target nodes and ports throw. None of them
     * can veto or observe a node choice through this peer.
     */
    @Override
    public boolean _acceptTargetNodePort(com.intellij.openapi.graph.base.Node _1, com.intellij.openapi.graph.view.NodePort _2, double _3, double _4) {
        throw new IllegalStateException("Must not be invoked");
    }
}
