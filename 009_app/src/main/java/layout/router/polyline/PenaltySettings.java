/*
 * Holds the router's edge, node, bend and crossing penalties, a mode and a Weights object, each
 * starting from a default. Setters replace negative numbers with the matching default and unknown
 * modes with MODE_NONE. The copy method builds a new instance through those same setters.
 */
package layout.router.polyline;

public class PenaltySettings {
    
    // class constants - modes
    public static final byte MODE_NONE = 0;
    public static final byte MODE_LOW = 1;
    public static final byte MODE_MEDIUM = 2;
    public static final byte MODE_HIGH = 3;
    
    // class constants - default values
    private static final double DEFAULT_EDGE_PENALTY = 5;
    private static final double DEFAULT_NODE_PENALTY = 10;
    private static final int DEFAULT_SEGMENT_LIMIT = 3;
    private static final int DEFAULT_HOP_LIMIT = 3;
    
    // instance fields
    private double edgePenalty = DEFAULT_EDGE_PENALTY;
    private double nodePenalty = DEFAULT_NODE_PENALTY;
    /**
     * Bend and crossing penalties both start at 3, taken from the segment-limit and hop-limit
     * constants, and their setters fall back to those same constants.
     */
    private double bendPenalty = DEFAULT_SEGMENT_LIMIT;
    private double crossingPenalty = DEFAULT_HOP_LIMIT;
    private byte mode = PenaltySettings.MODE_NONE;
    private Weights weights = new Weights();
    
    public void setEdgePenalty(final double value) {
        // Only negative input is replaced: -1 becomes 5, while 0 is kept, so a penalty can be
        // switched off with zero.
        this.edgePenalty = value < 0 ? DEFAULT_EDGE_PENALTY : value;
    }
    
    public double getEdgePenalty() {
        return this.edgePenalty;
    }
    
    public void setNodePenalty(final double value) {
        this.nodePenalty = value < 0 ? DEFAULT_NODE_PENALTY : value;
    }
    
    public double getNodePenalty() {
        return this.nodePenalty;
    }
    
    public double getBendPenalty() {
        return this.bendPenalty;
    }
    
    public void setBendPenalty(final double value) {
        this.bendPenalty = value < 0 ? DEFAULT_SEGMENT_LIMIT : value;
    }
    
    public double getCrossingPenalty() {
        return this.crossingPenalty;
    }
    
    public void setCrossingPenalty(final double value) {
        this.crossingPenalty = value < 0 ? DEFAULT_HOP_LIMIT : value;
    }
    
    public byte getMode() {
        return this.mode;
    }
    
    public void setMode(final byte value) {
        // unknown values fall back to MODE_NONE
        switch (value) {
            case PenaltySettings.MODE_NONE:
            case PenaltySettings.MODE_LOW:
            case PenaltySettings.MODE_MEDIUM:
            // For example, setMode((byte) 7) stores 0.
            case PenaltySettings.MODE_HIGH:
                this.mode = value;
                break;
            default:
                this.mode = PenaltySettings.MODE_NONE;
                break;
        }
    }
    
    public Weights getWeights() {
        return this.weights;
    }
    
    public void setWeights(final Weights weights) {
        // getWeights never returns null, because the field starts with a new Weights and this
        // setter refuses null.
        if (weights == null)
            throw new IllegalArgumentException("penaltySettings must not be null");
        this.weights = weights;
    }
    
    public PenaltySettings copy() {
        final PenaltySettings settings = new PenaltySettings();
        // The values read here have already passed the setters, so none is negative and each is
        // stored unchanged.
        settings.setEdgePenalty(this.getEdgePenalty());
        settings.setNodePenalty(this.getNodePenalty());
        settings.setBendPenalty(this.getBendPenalty());
        settings.setCrossingPenalty(this.getCrossingPenalty());
        settings.setMode(this.getMode());
        // The copy receives the result of Weights.copy instead of this instance's weights
        // reference.
        settings.setWeights(this.getWeights().copy());
        return settings;
    }
    
}
