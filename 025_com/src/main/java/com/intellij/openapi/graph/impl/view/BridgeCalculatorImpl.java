/*
 * Forwards every BridgeCalculator call to an fY delegate without converting anything: short modes
 * and styles, doubles and PathIterator objects go straight through, and results are returned as
 * the delegate gives them.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.BridgeCalculator;

import java.awt.geom.PathIterator;

import z.c.fY;

/**
 * Bridge calculator that delegates to the graph library's implementation.
 */

public class BridgeCalculatorImpl extends GraphBase implements BridgeCalculator{
  private final fY _delegee;

  public BridgeCalculatorImpl(final fY delegee){
    super(delegee);
    _delegee = delegee;
  }


  public void reset(){
    _delegee.f();
  }

  public short getCrossingMode(){
    return _delegee.f_4();
  }

  public void setCrossingMode( short mode ){
    _delegee.A( mode );
  }

  public short getOrientationStyle(){
    return _delegee.z();
  }

  public void setOrientationStyle( short style ){
    _delegee.z( style );
  }

  public void setCrossingStyle( short style ){
    _delegee.f( style );
  }

  public short getCrossingStyle(){
    return _delegee.A();
  }

  public double getBridgeWidth(){
    return _delegee.f_5();
  }

  /**
   * The value named radius is forwarded as the bridge width; setBridgeHeight below passes its
   * radius parameter on the same way.
   */
  public void setBridgeWidth( double radius ){
    _delegee.f( radius );
  }

  public double getBridgeHeight(){
    return _delegee.z_4();
  }

  public void setBridgeHeight( double radius ){
    _delegee.z( radius );
  }

  /**
   * Bounds go through in min-x, min-y, max-x, max-y order; nothing here checks that each minimum
   * is below its maximum.
   */
  public void setScope( double minX, double minY, double maxX, double maxY ){
    _delegee.z( minX, minY, maxX, maxY );
  }

  /**
   * The iterator the delegate returns is passed back without wrapping.
   */
  public PathIterator insertBridges( PathIterator iterator ){
    return _delegee.f( iterator );
  }

  public void registerObstacles( PathIterator iterator ){
    _delegee.f_6( iterator );
  }

  public void registerObstacleLine( double x1, double y1, double x2, double y2 ){
    _delegee.A( x1, y1, x2, y2 );
  }
}
