package layout.router.polyline;

/**
 * The class {@link SegmentRun} holds a node count together with an optional {@link Segment}.
 */
class SegmentRun {
    
    // instance fields
    private int size;
    private Segment segment;
    
    /**
     * Constructs a new {@link SegmentRun} with the given size and no segment.
     */
    public SegmentRun(final int size) {
        this(size, null);
    }
    
    /**
     * Constructs a new {@link SegmentRun} with the given size and an optional segment.
     */
    public SegmentRun(final int size, final Segment subrun) {
        this.size = size;
        this.segment = subrun;
    }
    
    /**
     * Returns the number of nodes represented by this {@link SegmentRun}.
     */
    public int getSize() {
        return this.size;
    }
    
    /**
     * Returns the current {@link Segment} or <code>null</code> if there is none.
     */
    public Segment getSegment() {
        return this.segment;
    }
    
    public boolean hasSegment() {
        return this.segment != null;
    }
    
    /**
     * Merges the given {@link Segment} with the current one. The shared length is added to the size,
     * and whatever remains of the longer segment is kept.
     */
    public void merge(final Segment other) {
        // Taking over a segment does not change the size; only a matching merge adds to it.
        if (this.segment == null) {
            this.segment = other;
            return;
        }
        // A segment that does not match is ignored and the run is left unchanged.
        if ((other == null) || !this.segment.matches(other))
            return;
        final int shared = this.segment.getLength();
        final int foreign = other.getLength();
        // Example: own length 4, other length 6 adds 4 to the size and keeps the other's rest of
        // length 2; equal lengths clear the segment.
        final int nodes = Math.min(shared, foreign);
        this.size += nodes;
        // keep the rest of the other segment if it is longer
        if (foreign > nodes)
            this.segment = new Segment(Segment.startOf(other), Segment.endOf(other),
                                       Segment.directionOf(other), foreign - nodes);
        // shorten the own segment if it is longer
        else if (shared > nodes)
            this.segment.setLength(shared - nodes);
        else {
            this.segment = null;
        }
    }
    
}
