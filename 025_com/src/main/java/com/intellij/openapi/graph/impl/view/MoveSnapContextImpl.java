/*
 * Adapts the MoveSnapContext API onto a z3 delegate. Each getter and setter forwards to exactly
 * one z3 method. Points, data providers, segments and moving records pass through GraphBase.unwrap
 * on the way in and GraphBase.wrap on the way out. The nested classes do the same for the
 * moving-element records and MovingSegment, so a segment returned by addSegment comes back
 * wrapped, and its ends come back as wrapped MovingInfo values. The constructor hands the same
 * delegate to AbstractSnapContextImpl, so this class and its base work against one z3 object.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.DataProvider;
import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.MoveSnapContext;
import com.intellij.openapi.graph.view.Port;

import java.util.Collection;

import z.A.A;
import z.c.AC;
import z.c.AS;
import z.c.Aj;
import z.c.bW;
import z.c.z3;
import z.x.i;

public class MoveSnapContextImpl extends AbstractSnapContextImpl implements MoveSnapContext {
  /**
   * Typed as z3 so the move-specific calls need no cast; the constructor also passes this same
   * object to the superclass.
   */
  private final z3 _delegee;

  public MoveSnapContextImpl(final z3 delegee) {
    super(delegee);
    this._delegee = delegee;
  }

  /**
   * Nothing is cached in this wrapper, so this and every other getter reads the delegate's current
   * value on each call.
   */
  public boolean isInitialized() {
    return _delegee.z_5();
  }

  public double getSnapLineExtension() {
    return _delegee.b_3();
  }

  public void setSnapLineExtension(double _v) {
    _delegee.z(_v);
  }

  public boolean isUsingOrthogonalPortSnapping() {
    return _delegee.q();
  }

  public void setUsingOrthogonalPortSnapping(boolean _b) {
    _delegee.S(_b);
  }

  public boolean isSnappingSegmentsToSnapLines() {
    return _delegee.C();
  }

  public void setSnappingSegmentsToSnapLines(boolean _b) {
    _delegee.K(_b);
  }

  public boolean isUsingOrthogonalBendSnapping() {
    return _delegee.L();
  }

  public void setUsingOrthogonalBendSnapping(boolean _b) {
    _delegee.C(_b);
  }

  public boolean isSnappingBendsToSnapLines() {
    return _delegee.K();
  }

  public void setSnappingBendsToSnapLines(boolean _b) {
    _delegee.L(_b);
  }

  public boolean isUsingOrthogonalMovementConstraints() {
    return _delegee.c();
  }

  public void setUsingOrthogonalMovementConstraints(boolean _b) {
    _delegee.b(_b);
  }

  public boolean isUsingFixedNodeSnapLines() {
    return _delegee.A_3();
  }

  public void setUsingFixedNodeSnapLines(boolean _b) {
    _delegee.A(_b);
  }

  public boolean isUsingSegmentSnapLines() {
    return _delegee.U();
  }

  public void setUsingSegmentSnapLines(boolean _b) {
    _delegee.z(_b);
  }

  public double getEdgeToEdgeDistance() {
    return _delegee.z_6();
  }

  public void setEdgeToEdgeDistance(double _v) {
    _delegee.c(_v);
  }

  public double getNodeToNodeDistance() {
    return _delegee.c_3();
  }

  public void setNodeToNodeDistance(double _v) {
    _delegee.b(_v);
  }

  public double getNodeToEdgeDistance() {
    return _delegee.x_3();
  }

  public void setNodeToEdgeDistance(double _v) {
    _delegee.x(_v);
  }

  public boolean isUsingCenterSnapLines() {
    return _delegee.b_4();
  }

  public void setUsingCenterSnapLines(boolean _b) {
    _delegee.q(_b);
  }

  public boolean isUsingEquidistantSnapLines() {
    return _delegee.x_4();
  }

  public void setUsingEquidistantSnapLines(boolean _b) {
    _delegee.x(_b);
  }

  public boolean isUsingGridSnapping() {
    return _delegee.S();
  }

  public void setUsingGridSnapping(boolean _b) {
    _delegee.c(_b);
  }

  public double getGridSnapDistance() {
    return _delegee.A_4();
  }

  public void setGridSnapDistance(double _v) {
    _delegee.A(_v);
  }

  /**
   * Only the point and the data provider are unwrapped (to A and i); the three collections are
   * passed on as given, with their elements unconverted here.
   */
  public void initializeMove(YPoint _yPoint, Collection _collection, Collection _collection1, Collection _collection2, DataProvider _dataProvider) {
    _delegee.f((A) GraphBase.unwrap(_yPoint, A.class), _collection, _collection1, _collection2, (i) GraphBase.unwrap(_dataProvider, i.class));
  }

  public void cleanUp() {
    _delegee.x();
  }

  /**
   * The unwrapped value is cast to bW, so the argument must wrap a bW or the cast throws
   * ClassCastException; removeSegment below relies on the same cast.
   */
  public void addSegment(MoveSnapContext.MovingSegment _movingSegment) {
    _delegee.z((bW) GraphBase.unwrap(_movingSegment, bW.class));
  }

  /**
   * Both ends are unwrapped to Aj, the delegate builds the segment, and the bW it returns is
   * wrapped as a MovingSegment, so the caller can later hand it back to removeSegment.
   */
  public MoveSnapContext.MovingSegment addSegment(MoveSnapContext.MovingInfo _movingInfo, MoveSnapContext.MovingInfo _movingInfo1) {
    return (MoveSnapContext.MovingSegment) GraphBase.wrap(_delegee.f((Aj) GraphBase.unwrap(_movingInfo, Aj.class), (Aj) GraphBase.unwrap(_movingInfo1, Aj.class)), MoveSnapContext.MovingSegment.class);
  }

  public void removeSegment(MoveSnapContext.MovingSegment _movingSegment) {
    _delegee.f((bW) GraphBase.unwrap(_movingSegment, bW.class));
  }

  /**
   * The adjusted position is whatever the delegate's f_16 returns for the unwrapped point, wrapped
   * back as a YPoint.
   */
  public YPoint adjustMouseCoordinates(YPoint _yPoint) {
    return (YPoint) GraphBase.wrap(_delegee.f_16((A) GraphBase.unwrap(_yPoint, A.class)), YPoint.class);
  }


  /**
   * Declared abstract, so only subclasses such as the port and bend records below can be
   * instantiated; each keeps a narrower typed reference to the same delegate.
   */
  public abstract static class MovingInfoImpl extends GraphBase implements MoveSnapContext.MovingInfo {
    private final Aj _delegee;

    public MovingInfoImpl(final Aj delegee) {
      super(delegee);
      this._delegee = delegee;
    }

    public YPoint getOriginalLocation() {
      return (YPoint) GraphBase.wrap(_delegee.f(), YPoint.class);
    }

    public boolean isFreelyMovable() {
      return _delegee.A();
    }

    public boolean isVerticallyFixed() {
      return _delegee.f_4();
    }

    public boolean isHorizontallyFixed() {
      return _delegee.z();
    }

    /**
     * Forwards to f_5 on the Aj delegate; both subclasses override this to call f_5 through their
     * own AS or AC reference instead.
     */
    public void applyLocation(double _x, double _y) {
      _delegee.f_5(_x, _y);
    }
  }


  public static class MovingPortInfoImpl extends MovingInfoImpl implements MoveSnapContext.MovingPortInfo {
    /**
     * Same object as the Aj held by the superclass, kept as AS so getPort can call f_6 without a
     * cast.
     */
    private final AS _delegee;

    public MovingPortInfoImpl(final AS delegee) {
      super(delegee);
      this._delegee = delegee;
    }

    public Port getPort() {
      return (Port) GraphBase.wrap(_delegee.f_6(), Port.class);
    }

    public void applyLocation(double _x, double _y) {
      _delegee.f_5(_x, _y);
    }
  }


  public static class MovingSegmentImpl extends GraphBase implements MoveSnapContext.MovingSegment {
    private final bW _delegee;

    public MovingSegmentImpl(final bW delegee) {
      super(delegee);
      this._delegee = delegee;
    }

    /**
     * The end comes from the delegate's z() and the start from f(); each is wrapped as a
     * MovingInfo.
     */
    public MoveSnapContext.MovingInfo getSegEnd() {
      return (MoveSnapContext.MovingInfo) GraphBase.wrap(_delegee.z(), MoveSnapContext.MovingInfo.class);
    }

    public MoveSnapContext.MovingInfo getSegStart() {
      return (MoveSnapContext.MovingInfo) GraphBase.wrap(_delegee.f(), MoveSnapContext.MovingInfo.class);
    }
  }


  public static class MovingBendInfoImpl extends MovingInfoImpl implements MoveSnapContext.MovingBendInfo {
    /**
     * Same object as the superclass delegate, typed as AC so getBend and applyLocation reach the
     * bend-specific methods directly.
     */
    private final AC _delegee;

    public MovingBendInfoImpl(final AC delegee) {
      super(delegee);
      this._delegee = delegee;
    }

    public Bend getBend() {
      return (Bend) GraphBase.wrap(_delegee.f_6(), Bend.class);
    }

    public void applyLocation(double _x, double _y) {
      _delegee.f_5(_x, _y);
    }
  }
}
