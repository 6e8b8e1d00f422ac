package app.spatial.grid;

import app.table.CodeTable;
import app.graph.Item;

/**
 * Cell which tracks statistics about third node mappings added and removed from it, node x and y location information is
 * disregarded for the statistical calculations (e.g. calculating the mean and variance of each node's z mapping).
 */
public class StatisticsCell3D extends StatisticsCell {
    // manually calculate values' sums, sums of squares so mean and variance can be derived
    private double sumZ;
    /**
     * sumZ and sumZSquared are doubles, so the compound updates below keep fractional mappings.
     */
    private double sumZSquared;
    private static final long secretKey2 = CodeTable.combine(-5884990187477767231L, 5799020396691860124L, null).advance(130606960768484L);

    /**
     * Constructor for a sized cell at the specified location.
     *
     * @param centerX cell center location along the x axis.
     * @param centerY cell center location along the y axis.
     * @param width cell's width.
     * @param height cell's height.
     */
    public StatisticsCell3D(double centerX, double centerY, double width, double height) {
        super(centerX, centerY, width, height);
    }

    /**
     * Returns the variance of the input third mapping added to the cell, x and y mapping information is disregarded.
     *
     * @return the variance of the input third mapping added to the cell, x and y mapping information is disregarded.
     */
    public double getVarianceZ() {
        return Stats.variance(nodes.size(), sumZ, sumZSquared);
    }

    /**
     * Returns the mean of the input third mapping added to the cell, x and y mapping information is disregarded.
     *
     * @return the mean of the input third mapping added to the cell, x and y mapping information is disregarded.
     */
    public double getMeanZ() {
        // An empty cell reports 0.0; unlike the x and y means, this mean is not clamped.
        if (nodes.size() == 0)
            return 0.0;
        return sumZ / (double) nodes.size();
    }

    /**
     * Not used, use the removeNode(Node node, double x, double y, double z) method instead.
     *
     * @param node the element to remove.
     */
    @Override
    public void removeNode(Item node, double x, double y) {
        // Throws so the z sums can never be skipped on removal.
        long key = secretKey2 ^ 0x7c60b32da066L;
        throw new IllegalStateException("Please call removeNode(Node,double,double,double) instead");
    }

    /**
     * Removes a node from the cell.
     *
     * @param node the element to remove.
     * @param x node's x axis location.
     * @param y node's y axis location.
     * @param z node's z axis mapping.
     */
    public void removeNode(Item node, double x, double y, double z) {
        // All three values are checked before any state changes, so a rejected call leaves the
        // cell untouched.
        long key = secretKey2 ^ 0x57b161ca459fL;
        if (Double.isNaN(x))
            throw new IllegalArgumentException("x is NaN");
        if (Double.isNaN(y))
            throw new IllegalArgumentException("y is NaN");
        if (Double.isNaN(z))
            throw new IllegalArgumentException("z is NaN");
        // The explicit super call reaches StatisticsCell's version, bypassing the throwing
        // override in this class.
        super.removeNode(node, x, y);
        // The compound assignment keeps the fractional part: sumZ 5 minus z 2.7 gives 2.3.
        sumZ -= z;
        sumZSquared -= z * z;
    }

    /**
     * Not used, use the addNode(Node node, double x, double y, double z) method instead.
     *
     * @param node the element to add.
     */
    @Override
    public void addNode(Item node, double x, double y) {
        long key = secretKey2 ^ 0x6782aba07740L;
        // Throws so every addition also records a z value.
        throw new IllegalStateException("Please call addNode(Node,double,double,double) instead");
    }

    /**
     * Adds a node to the cell.
     *
     * @param node the element to add.
     * @param x node's x axis location.
     * @param y node's y axis location.
     * @param z node's z axis mapping.
     */
    public void addNode(Item node, double x, double y, double z) {
        long key = secretKey2 ^ 0x3361185c0678L;
        if (Double.isNaN(x))
            throw new IllegalArgumentException("x is NaN");
        if (Double.isNaN(y))
            throw new IllegalArgumentException("y is NaN");
        if (Double.isNaN(z))
            throw new IllegalArgumentException("z is NaN");
        // Calls StatisticsCell's x, y overload directly; the one in this class always throws.
        super.addNode(node, x, y);
        // With sumZ 5 and z 2.7 the compound addition stores 7.7.
        sumZ += z;
        sumZSquared += z * z;
    }
}
