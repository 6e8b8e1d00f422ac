package app.spatial.grid;

import app.table.CodeTable;
import app.graph.Item;
import app.graph.Key;

/**
 * Cell which tracks statistics about nodes added and removed from it (e.g. calculating the mean and variance of each
 * node's x and y value).
 */
public class StatisticsCell extends Cell {
    // manually calculate values' sums, sums of squares so mean and variance can be derived
    private int sumX;
    /**
     * Sums use the int-truncated coordinate, so 3.7 counts as 3 and -3.7 as -3; the square sums
     * are kept in long.
     */
    private long sumXSquared;
    private int sumY;
    private long sumYSquared;
    private static final long secretKey = CodeTable.combine(7728320868655670978L, -8731152055814015474L, null).advance(256477303159983L);

    /**
     * Constructor for a sized cell at the specified location.
     *
     * @param centerX cell center location along the x axis.
     * @param centerY cell center location along the y axis.
     * @param width cell's width.
     * @param height cell's height.
     */
    public StatisticsCell(double centerX, double centerY, double width, double height) {
        super(centerX, centerY, width, height);
    }

    /**
     * Not used, use the addNode(Node node, double x, double y) method instead.
     *
     * @param node the element to add.
     */
    @Override
	public void addNode(Item node) {
        long key = secretKey ^ 0x8ee2bba08daL;
        // Throws so every addition goes through the overload that keeps the coordinate sums in
        // step with the node set.
        throw new IllegalStateException("Please call addNode(Node,double,double) instead");
    }

    /**
     * Adds a node to the cell.
     *
     * @param node the element to add.
     * @param x node's x axis location.
     * @param y node's y axis location.
     */
    public void addNode(Item node, double x, double y) {
        // Callers must pass the same x and y on removal as on addition, otherwise the sums no
        // longer match the node set.
        nodes.add(node);
        sumX += (int) x;
        sumXSquared += (long) (int) x * (int) x;

        sumY += (int) y;
        sumYSquared += (long) (int) y * (int) y;
    }

    /**
     * Removes a node from the cell.
     *
     * @param node the element to remove.
     * @param x node's x axis location.
     * @param y node's y axis location.
     */
    public void removeNode(Item node, double x, double y) {
        // Grid.flag is read once before the removal and written back incremented only when
        // Key.flag is non-zero.
        int wc = Grid.flag;
        nodes.remove(node);
        sumX -= (int) x;
        sumXSquared -= (long) (int) x * (int) x;

        sumY -= (int) y;
        sumYSquared -= (long) (int) y * (int) y;
        if (Key.flag != 0) {
            wc++;
            Grid.flag = wc;
        }
    }

    /**
     * Not used, use the removeNode(Node node, double x, double y) method instead.
     *
     * @param node the element to remove.
     */
    @Override
	public void removeNode(Item node) {
        long key = secretKey ^ 0x15da8f3cbb72L;
        // Throws so every removal goes through the overload that subtracts from the coordinate
        // sums.
        throw new IllegalStateException("Please call removeNode(Node,double,double) instead");
    }

    /**
     * Returns the mean of all x input.
     *
     * @return the mean of all x input.
     */
    public double getMeanX() {
        // An empty cell reports its center, so no division by zero happens.
        if (nodes.size() == 0)
            return centerX;
        double x = sumX / (double) nodes.size();
        // The mean is clamped into the cell's bounds; in a cell spanning 8 to 12, a mean of 13 is
        // reported as 12.
        if (x <  getMinX())
            return  getMinX();
        if (x >  getMaxX())
            return  getMaxX();
        return x;
    }

    /**
     * Returns the mean of all y input.
     *
     * @return the mean of all y input.
     */
    public double getMeanY() {
        if (nodes.size() == 0)
            return centerY;
        double y = sumY / (double) nodes.size();
        if (y < getMinY())
            return getMinY();
        if (y > getMaxY())
            return getMaxY();
        return y;
    }

    /**
     * Returns the variance of all x input.
     *
     * @return the variance of all x input.
     */
    public double getVarianceX() {
        return Stats.variance(nodes.size(), sumX, sumXSquared);
    }

    /**
     * Returns the variance of all y input.
     *
     * @return the variance of all y input.
     */
    public double getVarianceY() {
        return Stats.variance(nodes.size(), sumY, sumYSquared);
    }
}
