package graph.layout.sweep;

import graph.base.Edge;

/**
 * Segment for the sweep algorithm representing a straight edge segment.
 */
class EdgeObject extends SweepObject {
  
  private final double x1;
  private final double y1;
  private final double x2;
  private final double y2;
  
  /**
   * Creates a new instance for the segment from (x1, y1) to (x2, y2).
   */
  EdgeObject(double x1, double y1, double x2, double y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    
  }

  public String toString() {
    return "EdgeObject"+"{}";
  }

  SweepSegment toSegment(boolean left, double lowerEnd) {
    // The y extent is ordered lower end first, whichever way the points were given.
    return new SweepSegment(left, lowerEnd,
	Math.min(y1,y2),
	Math.max(y1,y2), this);
  }
  
  
  double measureCrossing(Edge e, double x1, double yMin, double yMax, CrossingWeights weights) {
    // A corridor wholly above or wholly below both end points cannot meet this segment.
    if (yMax < this.y1 && yMax < this.y2) {
      return 0;
      
    } else if (yMin > this.y1 && yMin > this.y2) {
      return 0;
      
    }
    
    double offset = weights.getEdgeCrossingCost();
    if (this.x2 != this.x1) {
      // not vertical
      double m = (this.y2 - this.y1) / (this.x2 - this.x1);
      double py = this.y1 + m * (x1 - this.x1);
      if (py <= yMax && py >= yMin) {
	return offset;
      } else {
	return 0; // not crossing
      }
      
    } else { // vertcal
      // A vertical segment charges the parallel cost when its y span overlaps [yMin, yMax].
      double ecross = weights.getParallelCrossingCost();
      
      if (this.y2 > this.y1) {
	if (yMin <= this.y2 && yMax >= this.y1) {
	  return ecross; // vertical segment crossing
	} else {
	  return 0; // baseline intersects crossing coridor
	}
      } else {
	if (yMin <= this.y1 && yMax >= this.y2) {
	  return ecross; // vertical segment crossing
	} else {
	  return 0; // baseline intersects crossing coridor
	}
      }
      
    }
    
  }
  
}
