// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class PartitionCell {
    public GridLine getColumn() {
        return new GridLine();
    }

    public GridLine getRow() {
        return new GridLine();
    }
}
