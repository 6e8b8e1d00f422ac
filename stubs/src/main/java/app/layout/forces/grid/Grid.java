// Stand-in for the host platform: only what the parts call.
package app.layout.forces.grid;

import java.util.ArrayList;
import java.util.List;

public class Grid {
    public List getConnectedCells(Cell cell) {
        return new ArrayList();
    }

    public List getAdjacentCells(Cell cell) {
        return new ArrayList();
    }

    public Cell[][] getCells() {
        return new Cell[0][];
    }
}
