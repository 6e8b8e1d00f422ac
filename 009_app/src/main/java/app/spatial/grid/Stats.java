package app.spatial.grid;

/**
 * Statistics over the values a cell collects.
 */
final class Stats {
    private Stats() {
    }

    /**
     * Returns the variance of {@code count} values from their sum and the sum of their squares, or 0 for no values.
     */
    static double variance(int count, double sum, double sumOfSquares) {
        if (count == 0)
            return 0.0;
        double mean = sum / count;
        return sumOfSquares / count - mean * mean;
    }
}
