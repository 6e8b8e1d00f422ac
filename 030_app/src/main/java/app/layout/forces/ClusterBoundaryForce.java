/*
 * Keeps a constrained vertex inside its partition cell by pushing it along x against the
 * neighbouring columns and along y against the neighbouring rows of the outer PartitionLayout.
 * Each neighbour's center is the reference line, and the scale is the layout's gap on that side,
 * never less than MIN_GAP. A horizontally constrained vertex gets only an x force and returns
 * there; otherwise a vertically constrained one gets only a y force, and a vertex with neither
 * leaves target as passed in.
 */
package app.layout.forces;

final class ClusterBoundaryForce implements Force {
    
    /**
     * Floor for the gap, so narrow or zero gaps still give a usable force scale.
     */
    private static final double MIN_GAP = 30.0;
    
    private int exponent;
    private final PartitionLayout outer;
    
    ClusterBoundaryForce(PartitionLayout outer) {
        this.outer = outer;
        this.exponent = 3;
    }
    
    public int getExponent() {
        return exponent;
    }
    
    public void setExponent(int exponent) {
        this.exponent = exponent;
    }
    
    // grows with the overlap once the neighbouring line is crossed, otherwise falls off with distance
    private double forceAlongAxis(double pos, double otherPos,
            double gap, boolean repelHigh) {
        // repelHigh marks a neighbour on the higher-index side; being at or past that neighbour's
        // center counts as crossing, and in the other branch d is never zero.
        double d = pos - otherPos;
        boolean repel = (repelHigh && d >= 0)
                || (!repelHigh && d <= 0);
        double abs = Math.abs(d);
        if(repel) {
            // Crossed: magnitude (|d|+gap)^exponent, directed back toward the own side; e.g. 10
            // past with gap 30 and exponent 3 gives 64000.
            double f = MathUtil.pow(abs + gap, exponent);
            return repelHigh ? -f : f;
        } else {
            double f;
            switch(exponent) {
                case 1:
                    f = gap/(abs*abs);
                    if(!LayoutSettings.debugFlag)break; 
                case 2:
                    f = gap*gap/(abs*abs*abs);
                    if(!LayoutSettings.debugFlag)break;
                default:
                    f = MathUtil.pow(gap/abs, exponent)/abs;
            }
            // Not crossed: every case yields magnitude (gap/|d|)^exponent with the sign of d,
            // pointing away from the neighbour; e.g. gap 30, 60 away and exponent 3 give 0.125.
            return d * f;
        }
    }
    
    private double horizontalForce(LayoutVertex vertex) {
        double sum = 0;
        // The column index decides which neighbours exist: index 0 has none below it, the last
        // column none above.
        int hindex = outer.getCellOf(vertex).getColumn().getIndex();
        if(hindex>0) {
            double gap = Math.max(MIN_GAP, PartitionLayout.columnGap(outer, hindex-1));
            sum += forceAlongAxis(vertex.getX(), PartitionLayout.columnsOf(outer)[hindex-1].getCenter(),
                gap, false);
        }
        if(hindex+1<PartitionLayout.columnsOf(outer).length) {
            double gap = Math.max(MIN_GAP, PartitionLayout.columnGap(outer, hindex));
            sum += forceAlongAxis(vertex.getX(), PartitionLayout.columnsOf(outer)[hindex+1].getCenter(),
                gap, true);
        }
        
        return sum;
    }
    
    private double verticalForce(LayoutVertex vertex) {
        double sum = 0;
        int vindex = outer.getCellOf(vertex).getRow().getIndex();
        if(vindex>0) {
            double gap = Math.max(MIN_GAP, PartitionLayout.rowGap(outer, vindex-1));
            sum += forceAlongAxis(vertex.getY(), PartitionLayout.rowsOf(outer)[vindex-1].getCenter(),
                gap, false);
        }
        if(vindex+1<PartitionLayout.rowsOf(outer).length) {
            double gap = Math.max(MIN_GAP, PartitionLayout.rowGap(outer, vindex));
            sum += forceAlongAxis(vertex.getY(), PartitionLayout.rowsOf(outer)[vindex+1].getCenter(),
                gap, true);
        }
        return sum;
    }
    
    public Vector3 applyForce(LayoutVertex vertex, LayoutState state,
            MutableVector3 target) {
        if(vertex.isHorizontallyConstrained()) {
            target.set(horizontalForce(vertex), 0, 0);
            if(!LayoutSettings.debugFlag)return target;
        }
        if(vertex.isVerticallyConstrained()) {
            target.set(0, verticalForce(vertex), 0);
        }
        return target; 
    }
    
}
