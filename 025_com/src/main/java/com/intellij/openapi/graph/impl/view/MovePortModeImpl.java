/*
 * Adapts a MovePortMode peer interface onto one CF instance held in myDelegate. Mouse callbacks,
 * listener registration, flags and cursor queries are passed straight to the delegate, and results
 * come straight back. Public view types such as Graph2DView, ViewMode, HitInfo and MoveSnapContext
 * are converted with GraphBase.unwrap and a cast on the way in, and with GraphBase.wrap on the way
 * out. A separate group of peer methods never forward and instead throw IllegalStateException. The
 * class keeps no state besides the delegate reference, so every result depends on the delegate
 * alone.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.MovePortMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import z.c.CF;
import z.c.CW;
import z.c.KT;
import z.c.qg;
import z.c.z3;

public class MovePortModeImpl implements MovePortMode.MovePortModePeer {

    /**
     * Sole state of the adapter, assigned once in the constructor and not reassigned by any method
     * here even though it is not final; every forwarding method dereferences it.
     */
    private CF myDelegate;

    /**
     * The reference is stored without a null check, so a null delegate is only noticed as a
     * NullPointerException on the first forwarded call.
     */
    public MovePortModeImpl(final CF delegate) {
        myDelegate = delegate;
    }


    /**
     * The coordinate pair is handed over unchanged; no conversion between coordinate spaces
     * happens in this adapter, so the delegate sees exactly what the caller passed.
     */
    @Override
    public void _mousePressedLeft(double d, double d1) {
        myDelegate.mousePressedLeft(d, d1);
    }

    @Override
    public void _cancelEditing() {
        myDelegate.cancelEditing();
    }

    @Override
    public void _mouseShiftPressedLeft(double d, double d1) {
        myDelegate.mouseShiftPressedLeft(d, d1);
    }

    @Override
    public void _mouseDraggedLeft(double d, double d1) {
        myDelegate.mouseDraggedLeft(d, d1);
    }

    @Override
    public void _mouseReleasedLeft(double d, double d1) {
        myDelegate.mouseReleasedLeft(d, d1);
    }

    @Override
    public void _mouseShiftReleasedLeft(double d, double d1) {
        myDelegate.mouseShiftReleasedLeft(d, d1);
    }

    @Override
    public void _mouseReleasedRight(double d, double d1) {
        myDelegate.mouseReleasedRight(d, d1);
    }

    /**
     * The four listener methods map onto delegate overloads that cross over: add without a name
     * goes to f(listener) and remove goes to z(listener), but with a property name add goes to
     * z(name, listener) and remove to f(name, listener), so a letter alone does not tell add from
     * remove.
     */
    @Override
    public void _addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        myDelegate.f(propertyChangeListener);
    }

    @Override
    public void _addPropertyChangeListener(String s, PropertyChangeListener propertyChangeListener) {
        myDelegate.z(s, propertyChangeListener);
    }

    @Override
    public void _removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        myDelegate.z(propertyChangeListener);
    }

    @Override
    public void _removePropertyChangeListener(String s, PropertyChangeListener propertyChangeListener) {
        myDelegate.f(s, propertyChangeListener);
    }

    /**
     * Editing state can be read here, but _setEditing below always throws, so this peer offers no
     * way to change it.
     */
    @Override
    public boolean _isEditing() {
        return myDelegate.A();
    }

    @Override
    public void _activate(boolean b) {
        myDelegate.activate(b);
    }

    @Override
    public boolean _isActive() {
        return myDelegate.x();
    }

    /**
     * Setter and getter share the name z and differ only by parameter list; z with no argument
     * also has other overloads below taking a ViewMode and returning other values, so the argument
     * type picks the target.
     */
    @Override
    public void _setGridMode(boolean b) {
        myDelegate.z(b);
    }

    @Override
    public boolean _isGridMode() {
        return myDelegate.z();
    }

    /**
     * The setter goes to f(boolean) while the matching getter reads b(); b(boolean) is a setter
     * for a different property further down.
     */
    @Override
    public void _setGrabFocusEnabled(boolean b) {
        myDelegate.f(b);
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

    /**
     * The AWT event object itself is forwarded, unlike the double-pair overloads, so the delegate
     * gets modifiers and click count as well as the position.
     */
    @Override
    public void _mousePressed(MouseEvent mouseEvent) {
        myDelegate.mousePressed(mouseEvent);
    }

    @Override
    public void _mouseReleased(MouseEvent mouseEvent) {
        myDelegate.mouseReleased(mouseEvent);
    }

    @Override
    public void _mouseClicked(MouseEvent mouseEvent) {
        myDelegate.mouseClicked(mouseEvent);
    }

    @Override
    public void _mouseDragged(MouseEvent mouseEvent) {
        myDelegate.mouseDragged(mouseEvent);
    }

    @Override
    public void _mouseMoved(MouseEvent mouseEvent) {
        myDelegate.mouseMoved(mouseEvent);
    }

    @Override
    public void _mouseEntered(MouseEvent mouseEvent) {
        myDelegate.mouseEntered(mouseEvent);
    }

    @Override
    public void _mouseExited(MouseEvent mouseEvent) {
        myDelegate.mouseExited(mouseEvent);
    }

    /**
     * Name is stored through f(String) and read back through f_6().
     */
    @Override
    public void _setName(String s) {
        myDelegate.f(s);
    }

    @Override
    public String _getName() {
        return myDelegate.f_6();
    }

    @Override
    public void _mouseShiftPressedRight(double d, double d1) {
        myDelegate.mouseShiftPressedRight(d, d1);
    }

    @Override
    public void _mouseShiftPressedMiddle(double d, double d1) {
        myDelegate.mouseShiftPressedMiddle(d, d1);
    }

    @Override
    public void _mousePressedMiddle(double d, double d1) {
        myDelegate.mousePressedMiddle(d, d1);
    }

    @Override
    public void _mousePressedRight(double d, double d1) {
        myDelegate.mousePressedRight(d, d1);
    }

    /**
     * This double-pair overload and the MouseEvent overload of _mouseReleased above reach two
     * different delegate methods, picked by the argument types.
     */
    @Override
    public void _mouseReleased(double d, double d1) {
        myDelegate.mouseReleased(d, d1);
    }

    @Override
    public void _mouseShiftReleasedRight(double d, double d1) {
        myDelegate.mouseShiftReleasedRight(d, d1);
    }

    @Override
    public void _mouseReleasedMiddle(double d, double d1) {
        myDelegate.mouseReleasedMiddle(d, d1);
    }

    @Override
    public void _mouseShiftReleasedMiddle(double d, double d1) {
        myDelegate.mouseShiftReleasedMiddle(d, d1);
    }

    @Override
    public void _mouseDraggedMiddle(double d, double d1) {
        myDelegate.mouseDraggedMiddle(d, d1);
    }

    @Override
    public void _mouseDraggedRight(double d, double d1) {
        myDelegate.mouseDraggedRight(d, d1);
    }

    @Override
    public void _mouseClicked(double d, double d1) {
        myDelegate.mouseClicked(d, d1);
    }

    @Override
    public void _mouseMoved(double d, double d1) {
        myDelegate.mouseMoved(d, d1);
    }

    /**
     * Mask getter and setter use f_10 and f_11; the value is passed through unchanged, so the
     * delegate decides which bits count.
     */
    @Override
    public int _getModifierMask() {
        return myDelegate.f_10();
    }

    @Override
    public void _setModifierMask(int i) {
        myDelegate.f_11(i);
    }

    /**
     * Each last-event getter returns the delegate's object as is, with no copy made here, so
     * changes a caller makes to the returned event are made to the delegate's own object.
     */
    @Override
    public MouseEvent _getLastPressEvent() {
        return myDelegate.b_3();
    }

    @Override
    public MouseEvent _getLastDragEvent() {
        return myDelegate.f_12();
    }

    @Override
    public MouseEvent _getLastMoveEvent() {
        return myDelegate.z_5();
    }

    @Override
    public MouseEvent _getLastReleaseEvent() {
        return myDelegate.x_3();
    }

    @Override
    public MouseEvent _getLastClickEvent() {
        return myDelegate.A_3();
    }

    /**
     * Throws on every call; the local id is never read, so the only effect is the exception, and
     * the same holds for every method below that has this shape.
     */
    @Override
    public void _firePropertyChange(String s, Object p0, Object p1) {
        final long id = 111721758316922l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _firePropertyChange(String s, boolean b, boolean b1) {
        final long id = 4213017899712l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _firePropertyChange(String s, int i, int i1) {
        final long id = 54357880957501l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * Paired with _isEditing above, which does forward; only the setter is closed off.
     */
    @Override
    public void _setEditing(boolean flag) {
        final long id = 59677413965576l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * The unwrapped view is cast to qg before the call, so an object of another type makes the
     * cast throw ClassCastException and the delegate is not reached.
     */
    @Override
    public void _setActiveView(Graph2DView graph2DView) {
        myDelegate.setActiveView((qg) GraphBase.unwrap(graph2DView, Graph2DView.class));
    }

    /**
     * Both _setChild overloads go to f with the ViewMode cast to CW; the four-event form differs
     * only by passing one more MouseEvent.
     */
    @Override
    public void _setChild(ViewMode viewMode, MouseEvent mouseEvent, MouseEvent mouseEvent1) {
        myDelegate.f((CW) GraphBase.unwrap(viewMode, ViewMode.class), mouseEvent, mouseEvent1);
    }

    @Override
    public void _setChild(ViewMode viewMode, MouseEvent mouseEvent, MouseEvent mouseEvent1, MouseEvent mouseEvent2) {
        myDelegate.f((CW) GraphBase.unwrap(viewMode, ViewMode.class), mouseEvent, mouseEvent1, mouseEvent2);
    }

    /**
     * Unlike _setChild and _setParent, deactivating a child always throws, so a child set through
     * this peer cannot be deactivated through it.
     */
    @Override
    public void _deactivateChild(ViewMode viewMode) {
        final long id = 12405456083632l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * The parent is forwarded to z(CW); _getParent below reads it back through z_4().
     */
    @Override
    public void _setParent(ViewMode viewMode) {
        myDelegate.z((CW) GraphBase.unwrap(viewMode, ViewMode.class));
    }

    /**
     * Grid snapping of coordinates, translation, hit testing and graph lookup are not served by
     * this peer; each of these methods throws.
     */
    @Override
    public double _getGridX(double _double) {
        final long id = 96994547426704l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public double _getGridY(double _double1) {
        final long id = 58363333425497l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public Graph2D _getGraph2D() {
        final long id = 46529906348961l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public double _translateX(int i) {
        final long id = 5677570550759l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public double _translateY(int i) {
        final long id = 76119480050072l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public HitInfo _getHitInfo(MouseEvent mouseEvent) {
        final long id = 27255201982193l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public HitInfo _getHitInfo(double _double1, double _double3) {
        final long id = 51420660676875l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public HitInfo _getLastHitInfo() {
        final long id = 66811398200187l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * The hit info is unwrapped and cast to KT before forwarding, yet _getLastHitInfo above always
     * throws, so a value set here cannot be read back through this peer.
     */
    @Override
    public void _setLastHitInfo(HitInfo hitInfo) {
        myDelegate.f((KT) GraphBase.unwrap(hitInfo, HitInfo.class));
    }

    @Override
    public boolean _isModifierPressed(MouseEvent mouseEvent) {
        final long id = 4046394583855l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * The delegate's result is wrapped as a ViewMode; _getChild below uses the no-argument f(),
     * which differs from the f overloads that take arguments.
     */
    @Override
    public com.intellij.openapi.graph.view.ViewMode _getParent() {
        return ((com.intellij.openapi.graph.view.ViewMode)GraphBase.wrap(myDelegate.z_4(), com.intellij.openapi.graph.view.ViewMode.class));
    }

    @Override
    public com.intellij.openapi.graph.view.ViewMode _getChild() {
        return ((com.intellij.openapi.graph.view.ViewMode)GraphBase.wrap(myDelegate.f(), com.intellij.openapi.graph.view.ViewMode.class));
    }

    /**
     * The modifier is stored through z_7 and read through z_6, but
     * _isDisableSnappingModifierPressed below throws, so testing an event against the modifier has
     * to be done without this peer.
     */
    @Override
    public void _setDisableSnappingModifier(int i) {
        myDelegate.z_7(i);
    }

    @Override
    public int _getDisableSnappingModifier() {
        return myDelegate.z_6();
    }

    @Override
    public boolean _isDisableSnappingModifierPressed(MouseEvent mouseEvent) {
        final long id = 30495494001066l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * Returned snap context is wrapped as MoveSnapContext; _setSnapContext further down unwraps it
     * with z3.class as the target type and casts to z3.
     */
    @Override
    public com.intellij.openapi.graph.view.MoveSnapContext _getSnapContext() {
        return ((com.intellij.openapi.graph.view.MoveSnapContext)GraphBase.wrap(myDelegate.f_13(), com.intellij.openapi.graph.view.MoveSnapContext.class));
    }

    /**
     * Getter and setter letters differ per property and are reused across properties: target-node
     * indication is L()/S, inverted snapping N()/W, edge-distance snap lines l()/U, segment
     * snapping C()/L, orthogonal segments q()/C, node border e()/b, realizer candidates c()/K,
     * node candidates K()/e, change edge U()/c and port snapping W()/q. L() and L(boolean), for
     * instance, belong to different properties, so changing one pair means checking it against
     * this map.
     */
    @Override
    public boolean _isIndicatingTargetNode() {
        return myDelegate.L();
    }

    @Override
    public void _setIndicatingTargetNode(boolean b) {
        myDelegate.S(b);
    }

    @Override
    public boolean _isInvertedSnappingBehavior() {
        return myDelegate.N();
    }

    @Override
    public void _setInvertedSnappingBehavior(boolean b) {
        myDelegate.W(b);
    }

    @Override
    public boolean _isUsingEdgeDistanceSnapLines() {
        return myDelegate.l();
    }

    @Override
    public void _setUsingEdgeDistanceSnapLines(boolean b) {
        myDelegate.U(b);
    }

    @Override
    public boolean _isSegmentSnappingEnabled() {
        return myDelegate.C();
    }

    @Override
    public void _setSegmentSnappingEnabled(boolean b) {
        myDelegate.L(b);
    }

    /**
     * The cast to z3 throws ClassCastException if unwrap returns an object of another type, before
     * the delegate is reached.
     */
    @Override
    public void _setSnapContext(com.intellij.openapi.graph.view.MoveSnapContext moveSnapContext) {
        myDelegate.f((z3) GraphBase.unwrap(moveSnapContext, z3.class));
    }

    @Override
    public boolean _isSnappingOrthogonalSegments() {
        return myDelegate.q();
    }

    @Override
    public void _setSnappingOrthogonalSegments(boolean b) {
        myDelegate.C(b);
    }

    @Override
    public boolean _isSnappingToNodeBorder() {
        return myDelegate.e();
    }

    @Override
    public void _setSnappingToNodeBorder(boolean b) {
        myDelegate.b(b);
    }

    @Override
    public boolean _isUsingRealizerPortCandidates() {
        return myDelegate.c();
    }

    @Override
    public void _setUsingRealizerPortCandidates(boolean b) {
        myDelegate.K(b);
    }

    @Override
    public boolean _isUsingNodePortCandidates() {
        return myDelegate.K();
    }

    @Override
    public void _setUsingNodePortCandidates(boolean b) {
        myDelegate.e(b);
    }

    @Override
    public boolean _isChangeEdgeEnabled() {
        return myDelegate.U();
    }

    @Override
    public void _setChangeEdgeEnabled(boolean b) {
        myDelegate.c(b);
    }

    /**
     * Creating dummy realizers, computing port candidates, adjusting coordinates, finding hit
     * nodes, updating the port position and the edge and port callbacks all throw rather than
     * forward.
     */
    @Override
    public com.intellij.openapi.graph.view.EdgeRealizer _createDummyEdgeRealizer(com.intellij.openapi.graph.view.EdgeRealizer edgeRealizer) {
        final long id = 75234991772490l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodeRealizer _createDummySourceNodeRealizer(com.intellij.openapi.graph.view.NodeRealizer nodeRealizer) {
        final long id = 137062526880284l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.view.NodeRealizer _createDummyTargetNodeRealizer(double _double, double _double2) {
        final long id = 83716039302450l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.base.YList _getPortCandidates(com.intellij.openapi.graph.base.Node node, com.intellij.openapi.graph.base.Edge edge, double _double) {
        final long id = 5522961306158l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.base.YList _getGeometricPortCandidates(com.intellij.openapi.graph.base.Node node, com.intellij.openapi.graph.base.Edge edge) {
        final long id = 35789163866356l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public YPoint _adjustCoordinates(double _double, double _double2, boolean b, boolean b1) {
        final long id = 52448609977168l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public com.intellij.openapi.graph.base.Node _getHitNode(double _double, double _double1) {
        final long id = 50317562696010l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public HitInfo _createHitNodeHitInfo(double _double, double _double1) {
        final long id = 17895843958275l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _updatePortPosition(double _double, double _double1) {
        final long id = 33958457680284l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public boolean _isOrthogonalRouting(com.intellij.openapi.graph.base.Edge edge) {
        final long id = 54830925710406l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _edgeChanged(com.intellij.openapi.graph.base.Edge edge) {
        final long id = 130963632484296l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _portWillBeMoved(com.intellij.openapi.graph.view.Port port) {
        final long id = 21456760891040l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _portMoved(com.intellij.openapi.graph.view.Port port, double _double, double _double2) {
        final long id = 116454359520843l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * Both drawing overloads throw, whatever Graphics2D or flags are passed.
     */
    @Override
    public void _drawPortCandidate(java.awt.Graphics2D graphics2D, YPoint point, com.intellij.openapi.graph.base.Node node, com.intellij.openapi.graph.base.Edge edge) {
        final long id = 79905164361916l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    @Override
    public void _drawPortCandidate(java.awt.Graphics2D graphics2D, YPoint point, com.intellij.openapi.graph.base.Node node, com.intellij.openapi.graph.base.Edge edge, boolean b, boolean b1) {
        final long id = 75162013735047l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * Reads through W() while the setter below writes through q(boolean); W(boolean) sets inverted
     * snapping instead.
     */
    @Override
    public boolean _isPortSnappingEnabled() {
        return myDelegate.W();
    }

    @Override
    public void _setPortSnappingEnabled(boolean b) {
        myDelegate.q(b);
    }

    /**
     * Drawing the target-node indicator throws like the other drawing methods.
     */
    @Override
    public void _drawTargetNodeIndicator(java.awt.Graphics2D graphics2D, com.intellij.openapi.graph.view.NodeRealizer nodeRealizer) {
        final long id = 97066555948935l;
        throw new java.lang.IllegalStateException("Must not be invoked");
    }

    /**
     * Cursors are fetched from the delegate on each call through f_22 and z_9; nothing is cached
     * here, so a change in the delegate shows up on the next call.
     */
    @Override
    public Cursor _getMovePortCursor() {
        return myDelegate.f_22();
    }

    @Override
    public Cursor _getDefaultCursor() {
        return myDelegate.z_9();
    }

}
