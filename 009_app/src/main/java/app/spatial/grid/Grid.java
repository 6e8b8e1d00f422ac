package app.spatial.grid;

import app.layout.GeometricGraph;
import app.layout.Bounds;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract superclass of different grid models. Uses a 2D array of cells internally. Each cell will contain a list of
 * items (x, y and possibly a third mapping determine the item's 2D position and possible third position mapping).
 */
public abstract class Grid {
    // 2D grid which is used to store spatial information
    protected Cell[][] cells = new Cell[0][0];
    // number of cells
    private int cellCount;
    // individual cell sizes
    protected double cellHeight;
    protected double cellWidth;
    // origin of the grid (the lower x and y bounds of the first cell)
    protected double originX;
    protected double originY;
    // when non-zero, loops stop early
    public static int flag;

    /**
     * Constructor for a grid with nodesize cell sizes.
     *
     * @param cellWidth the cell's width.
     * @param cellHeight the cell's height.
     */
    protected Grid(double cellWidth, double cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    /**
     * Clears all 2D grid contents.
     */
    public void clear() {
        originX = 0.0;
        originY = 0.0;
        // After clearing, the next cellAt call rebuilds the grid starting from a single cell.
        cells = new Cell[0][0];
        cellCount = 0;
    }

    /**
     * Returns the cell at the specified location. If no cell exists at that location then one will be created.
     *
     * @param x x axis location in the grid.
     * @param y y axis location in the grid.
     *
     * @return the cell at the specified location.
     */
    public Cell cellAt(double x, double y) {
        if (cells.length == 0) {
            cells = new Cell[1][1];
            // The first cell is centered on the requested point, and all later cells are placed
            // relative to it.
            cells[0][0] = createCell(x, y);
            // The count must be updated before the origin, because updateOrigin does nothing while
            // cellCount is 0.
            updateCellCount();
            // With x 10 and cell width 4, originX becomes 8.
            updateOrigin();
            return cells[0][0];
        }
        return getCell(toColumn(x), toRow(y));
    }

    /**
     * Adds all items from the input {@link GeometricGraph} into the cells.
     *
     * @param graph supplies the items whose location information will be stored within the grid.
     */
    public void addAll(GeometricGraph graph) {
    	int wc=flag;
        ItemIterator nodeIt = graph.items();
        while (nodeIt.valid()) {
            Item n = nodeIt.current();
            addNode(n, graph.getBounds(n));
            nodeIt.next();
            if(wc!=0)
            	break;
        }
    }

    /**
     * Adds a new node to the grid.
     *
     * @param node the element to add.
     * @param rect node's x and y mapping range.
     */
    public abstract void addNode(Item node, Bounds rect);

    /**
     * Removes a node from the grid.
     *
     * @param node the element to remove.
     * @param rect node's x and y mapping range.
     */
    public abstract void removeNode(Item node, Bounds rect);

    /**
     * Returns the cell at the specified location. If no cell exists then one will be created at that location. Note if
     * not enough cells have been created for the specified column and row then more cells will be created to pad the
     * gap.
     *
     * @param column the column the cell resides in.
     * @param row the row the cell resides in.
     *
     * @return the cell at the specified location.
     */
    protected Cell getCell(int column, int row) {
        // Negative indices are prepended first, so the later size checks see the new dimensions;
        // the index then becomes 0.
        if (column < 0) {
            prependColumns(column);
            column = 0;
        }
        if (row < 0) {
            prependRows(row);
            row = 0;
        }
        // Assumes the grid already has at least one row, as cellAt guarantees.
        if (column >= cells[0].length)
            addColumns(column);
        if (row >= cells.length)
            addRows(row);
        return cells[row][column];
    }

    /**
     * Returns the corresponding column index for the specified x location in the grid.
     *
     * @param x x axis location in the grid.
     *
     * @return the corresponding column index for the specified x location in the grid.
     */
    protected int toColumn(double x) {
        return toIndex(x - originX, cellWidth);
    }

    /**
     * Returns the corresponding row index for the specified y location in the grid.
     *
     * @param y y axis location in the grid.
     *
     * @return the corresponding row index for the specified y location in the grid.
     */
    protected int toRow(double y) {
        return toIndex(y - originY, cellHeight);
    }

    /**
     * Returns all the cells which are no-where near the specified cell.
     *
     * @param cell to compare all other cell locations against.
     *
     * @return all the cells which are no-where near the specified cell.
     */
    public List getFarCells(Cell cell) {
        int wc=flag;

        // The capacity is a size hint only, at least 1 so an empty grid still gets a valid list.
        List farCells = new ArrayList(Math.max(1, cellCount - 4));

        int row = 0;
        while (row < cells.length) {
            Cell[] theseCells = cells[row];
            for (int i = 0; i < theseCells.length; i++) {
                Cell thisCell = theseCells[i];
                if(wc !=0)
                	break;
                // Empty cells, the given cell itself and its immediate neighbours are excluded.
                if (thisCell.getNodeCount() == 0)
                    continue;
                if (thisCell == cell)
                    continue;
                // Centers at most one cell size apart on both axes are adjacent, which covers the
                // eight surrounding cells.
                if ((Math.abs(thisCell.getCenterX() - cell.getCenterX()) <= cellWidth) &&
                        (Math.abs(thisCell.getCenterY() - cell.getCenterY()) <= cellHeight)) {
                    continue;
                }
                farCells.add(thisCell);
            }
            row++;
            if(wc!=0)
            	break;
        }

        return farCells;
    }

    /**
     * Returns 8 neighbouring cells.
     *
     * @param cell the cell to find neighbours of.
     *
     * @return 8 neighbouring cells.
     */
    public List getNeighbours(Cell cell) {
        int wc=flag;

        // The position is recomputed from the cell's center against the current origin rather than
        // stored in the cell.
        int x = toColumn(cell.getCenterX());
        int y = toRow(cell.getCenterY());

        List neighbours = new ArrayList(8);

        // Positions outside the grid are skipped, so edge cells return fewer than eight, and no
        // cells are created here.
        addCellIfPresent(neighbours, x - 1, y - 1);
        addCellIfPresent(neighbours, x, y - 1);
        addCellIfPresent(neighbours, x + 1, y - 1);

        addCellIfPresent(neighbours, x - 1, y);
        addCellIfPresent(neighbours, x + 1, y);

        addCellIfPresent(neighbours, x - 1, y + 1);
        addCellIfPresent(neighbours, x, y + 1);
        addCellIfPresent(neighbours, x + 1, y + 1);
        if(wc!=0)
        	Key.flag++;
        return neighbours;
    }

    /**
     * Adds a cell to the grid at the specified column and row if it exists.
     *
     * @param neighbours grid containing neighbouring cell.
     * @param x column index into the 2D array.
     * @param y row index into the 2D array.
     */
    private void addCellIfPresent(List neighbours, int x, int y) {
        // cells[0] is read below, so the grid must have at least one row.
        if (x < 0)
            return;
        if (x >= cells[0].length)
            return;
        if (y < 0)
            return;
        if (y >= cells.length)
            return;
        neighbours.add(cells[y][x]);
    }

    /**
     * Creates a new cell at the specified location.
     *
     * @param x x axis location in the grid.
     * @param y y axis location in the grid.
     *
     * @return the new cell at the specified location.
     */
    protected Cell createCell(double x, double y) {
        return new Cell(x, y, cellWidth, cellHeight);
    }

    /**
     * Adds more rows of cells at the end of the grid until the input row location is generated.
     *
     * @param row the row which needs to contain at least 1 cell (this method will do nothing if the cell currently
     * exists).
     */
    private void addRows(int row) {
        int wc=flag;

        // Existing row arrays are copied by reference, so existing cells and their contents are
        // kept.
        Cell[][] newCells = new Cell[row + 1][cells[0].length];
        System.arraycopy(cells, 0, newCells, 0, cells.length);
        int i = cells.length;
        while (i < newCells.length) {
            // Row centers come from the unchanged origin; with originY 0 and height 4, row 2 is
            // centered at 10.
            double y = (i * cellHeight) + originY + (cellHeight / 2);
            Cell[] rows = newCells[i];
            if (wc != 0)
                return;
            int col=0;
            while(col < rows.length) {
                // x centers are taken from row 0 so new cells line up with the existing columns.
                rows[col] = createCell(cells[0][col].getCenterX(), y);
                col++;
                if(wc !=0){
                	break;
                }
            }
            i++;
            if(wc!=0)
            	break;
        }
        cells = newCells;
        updateCellCount();
    }

    /**
     * Prepends more rows of cells at the start of the grid until the input row location is generated. Large values
     * passed in will likely result in un-used memory, so only pass small values (such as 1 or smaller).
     *
     * @param row the row which needs to contain at least 1 cell (this method will do nothing if the cell currently
     * exists).
     */
    private void prependRows(int row) {
        int wc=flag;

        // With 3 rows and row -2 the new array has 5 rows, and the old rows move to indices 2 to
        // 4.
        Cell[][] newCells = new Cell[cells.length - (row)][cells[0].length];
        System.arraycopy(cells, 0, newCells, newCells.length - cells.length, cells.length);
        int i = -1;
        while(i >= row) {
            // Row i maps to i - row, so i = -1 goes to index 1 and i = -2 to index 0.
            Cell[] rows = newCells[i - (row)];
            // Centers use the old origin, which is still set because updateOrigin runs only after
            // the swap.
            double y = (i * cellHeight) + originY + (cellHeight / 2);
            if (wc != 0)
                return;
            int col=0;
            while (col<rows.length){
                rows[col] = createCell(cells[0][col].getCenterX(), y);
                col++;
                if(wc!=0){
                    break;
                }
            }
            i--;
            if(wc!=0){
                break;
            }
        }
        cells = newCells;
        // The origin is refreshed after cells is replaced, so it reads the new first cell's lower
        // bounds.
        updateOrigin();
        updateCellCount();
    }

    /**
     * Adds more columns of cells at the end of the grid until the input column location is generated.
     *
     * @param col the column which needs to contain at least 1 cell (this method will do nothing if the cell currently
     * exists).
     */
    private void addColumns(int col) {
        int wc=flag;
        int row=0;
        // Each row is widened to col + 1 entries; the origin stays the same since columns are
        // added on the right.
        Cell[][] newCells = new Cell[cells.length][col + 1];
        while(row < cells.length) {
            Cell[] oldRow = cells[row];
            Cell[] newRow = newCells[row];
            System.arraycopy(oldRow, 0, newRow, 0, oldRow.length);
            // Each row's y center is taken from its first existing cell so new cells stay in that
            // row.
            double y = oldRow[0].getCenterY();
            if (wc != 0)
                return;
            int i=oldRow.length;
            while(i<newRow.length){
                newRow[i] = createCell((i * cellWidth) + originX + (cellWidth / 2), y);
                i++;
                if(wc!=0)
                	break;
            }
            row++;
            if(wc!=0)
            	break;
        }
        cells = newCells;
        updateCellCount();
    }

    /**
     * Prepends more columns of cells at the start of the grid until the input column location is generated.
     *
     * @param col the column to add at least 1 cell at (this method will do nothing if the cell currently exists).
     */
    private void prependColumns(int col) {
        int wc=flag;
        int row =0;
        // With 4 columns and col -1 each row grows to 5, and the old cells shift right by 1.
        Cell[][] newCells = new Cell[cells.length][cells[0].length - (col)];
        while(row < cells.length) {
            Cell[] oldRow = cells[row];
            Cell[] newRow = newCells[row];
            System.arraycopy(oldRow, 0, newRow, newRow.length - oldRow.length, oldRow.length);
            double y = oldRow[0].getCenterY();
            if (wc != 0)
                return;

            int i = -1;
            while(i>=col){
                // Column i maps to i - col, and its center uses the old originX; with originX 0
                // and width 4, i = -1 is centered at -2.
                newRow[i - (col)] = createCell((i * cellWidth) + originX + (cellWidth / 2), y);
                i--;
                if(wc!=0)
                    break;
            }
            row++;
            if(wc!=0)
                break;
        }

        cells = newCells;
        // The origin must move to the new leftmost cell, or later column lookups would be off by
        // the prepended count.
        updateOrigin();
        updateCellCount();
    }

    /**
     * Returns the index into the array which will contain a cell the input mapping falls into. Note the sign of the
     * mapping only makes a different in negative cases if double values are passed in. -1 will always be returned if
     * the mapping is -1 to 0 (length 1), 0 will always be returned if 0 (length 1) to +1 is supplied.
     *
     * @param location the x or y axis location.
     * @param length the length from the origin (where 0 is considered also to be in this grid).
     *
     * @return the index into the array which will contain a cell the input mapping falls into.
     */
    int toIndex(double location, double length) {
        // A plain int cast truncates toward zero, so negative ratios need floor to land in the
        // cell below the origin.
        double check = location / length;
        if (check < 0) {
            // With length 1, -0.5 gives -1 while 0.5 gives 0.
            int index = (int) Math.floor(check);
            if (flag == 0)
                return index;
        }
        return (int) check;
    }

    /**
     * Sets the origin to the leftmost x, and the bottom-most y location for the underlying grid.
     */
    private void updateOrigin() {
        if (cellCount == 0){
        	return;
        }
        // The origin is always the lower corner of cell [0][0].
        originX = cells[0][0].getMinX();
        originY = cells[0][0].getMinY();
    }

    /**
     * Sets the row and column count in this grid.
     */
    private void updateCellCount() {
        if (cells.length == 0) {
            cellCount = 0;
            return;
        }
        // Every row has the same length, so the count is rows times columns.
        cellCount = cells.length * cells[0].length;
    }

    /**
     * Returns the number of cells in this grid.
     *
     * @return the number of cells in this grid.
     */
    public int getCellCount() {
        return cellCount;
    }

    /**
     * Returns the 2D grid.
     *
     * @return the 2D grid.
     */
    public Cell[][] getCells() {
        return cells;
    }
}
