// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class PartitionLayout {
    public static double columnGap(PartitionLayout layout, int index) {
        return 0;
    }

    public static double rowGap(PartitionLayout layout, int index) {
        return 0;
    }

    public static GridLine[] columnsOf(PartitionLayout layout) {
        return new GridLine[0];
    }

    public static GridLine[] rowsOf(PartitionLayout layout) {
        return new GridLine[0];
    }

    public PartitionCell getCellOf(LayoutVertex vertex) {
        return new PartitionCell();
    }

    public Object getChoiceSetting() {
        return null;
    }

    public Object getSelectionSetting() {
        return null;
    }

    public Object getSwitchSetting() {
        return null;
    }

    public Force getColumnForce() {
        return null;
    }

    public Force getRowForce() {
        return null;
    }

    public Force getBoundaryForce() {
        return null;
    }
}
