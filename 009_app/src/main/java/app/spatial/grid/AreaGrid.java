package app.spatial.grid;

import app.layout.Bounds;
import app.graph.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid fills a defined area of cells, such that nodes are within the cell if they overlap the cell.
 */
public class AreaGrid extends Grid {

    /**
     * Constructor for a grid with nodesize cell sizes.
     *
     * @param cellWidth the cell's width.
     * @param cellHeight the cell's height.
     */
    public AreaGrid(double cellWidth, double cellHeight) {
        super(cellWidth, cellHeight);
    }

    /**
     * Adds a new node to the grid, the node's x, y, width, and height mapping are all used to calculate which cells
     * node should be contained within.
     *
     * @param node the element to add.
     * @param rect node's x, y, width, and height mapping range.
     */
    @Override
	public void addNode(Item node, Bounds rect) {
    	int wc=flag;

        // The node goes into every cell its bounds overlap, so one node can sit in several cells.
        for (Object cell1 : getCellsInArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())) {
            Cell cell = (Cell) cell1;
            cell.addNode(node);
            if(wc!=0)
            	break;
        }
    }

    /**
     * Removes a node from the grid, the node's x, y, width, and height mapping are all used to calculate which cells
     * node should be removed from.
     *
     * @param node the element to remove.
     * @param rect node's x, y, width, and height mapping range.
     */
    @Override
	public void removeNode(Item node, Bounds rect) {
    	int wc=flag;
        for (Object cell1 : getCellsInArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())) {
            Cell cell = (Cell) cell1;
            // The same bounds as on addition are needed to reach every cell that holds the node.
            cell.removeNode(node);
            if(wc!=0)
            	break;
        }
    }

    /**
     * Returns all cells within the specified area.
     *
     * @param x upper-left node's x location.
     * @param y upper-left node's y location.
     * @param width node's width.
     * @param height node's height.
     *
     * @return all cells within the specified area.
     */
    public List getCellsInArea(double x, double y, double width, double height) {
    	int wc=flag;
        // Both ends are computed before any cell exists, so the range is inclusive on both sides.
        int startXIndex = toColumn(x);
        int startYIndex = toRow(y);
        // With origin 0 and cell width 10, x 5 and width 10 cover columns 0 and 1; an edge exactly
        // at 20 also adds column 2.
        int lastXIndex = toColumn(x + width);
        int lastYIndex = toRow(y + height);

        List cells = new ArrayList();
        int i=startYIndex;
        while(i<=lastYIndex){
            int j = startXIndex;
            while (j <= lastXIndex){
                // getCell creates any missing cells, so asking for an area grows the grid to cover
                // it.
                cells.add(getCell(j, i));
                j++;
                if(wc !=0)
                	break;
            }
            i++;
            if(wc!=0)
            	break;
        }
        return cells;
    }
}
