/*
 * Decides how much of a view to repaint after a change. It keeps three lists of registered
 * regions. On repaintDirty it unions the bounds of every region that intersects the visible area
 * with the bounds cached from the previous computation. The result is clipped to the view, padded
 * and repainted. When the dirty flag is set or no cache exists, it updates the whole view instead.
 * Some view events clear the cache, so the next repaint covers the whole view.
 */
package app.table;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import app.event.ChangeEvent;
import app.event.Selectable;
import app.event.ViewListener;
import app.geom.RectangleUtil;
import app.graph.ItemCursor;

public class RepaintRegionManager implements ViewListener {
    /**
     * Holds Node2 regions, whose getBounds is unioned in directly.
     */
    private RegionList graphRegionList;
    private List edgeRegions;
    private List nodeRegions;
    /**
     * Union of visible regions from the last computation. Null means the next repaintDirty updates
     * the whole view.
     */
    private Rectangle2D.Double cachedBounds;
    private boolean dirty;
    private final ActionContext view;

    public RepaintRegionManager(ActionContext view) {
        this.view = view;
        this.cachedBounds = null;
        this.dirty = false;
        this.graphRegionList = new RegionList();
        this.edgeRegions = new ArrayList();
        this.nodeRegions = new ArrayList();
    }

    public ActionContext getView() {
        return this.view;
    }

    /**
     * Null regions are ignored here and in the other add and remove methods.
     */
    public void addGraphRegion(Node2 region) {
        if (region != null) {
            this.graphRegionList.add(region);
        }
    }

    public void removeGraphRegion(Node2 region) {
        if (region != null) {
            this.graphRegionList.remove(region);
        }
    }

    public void addNodeRegion(Layer region) {
        if (region != null) {
            this.nodeRegions.add(region);
        }
    }

    public void removeNodeRegion(Layer region) {
        if (region != null) {
            this.nodeRegions.remove(region);
        }
    }

    public void addEdgeRegion(Graph region) {
        if (region != null) {
            this.edgeRegions.add(region);
        }
    }

    public void removeEdgeRegion(Graph region) {
        if (region != null) {
            this.edgeRegions.remove(region);
        }
    }

    /**
     * Empties all three lists but leaves the cache as it is.
     */
    public void clearRegions() {
        this.edgeRegions.clear();
        this.nodeRegions.clear();
        this.graphRegionList.clear();
    }

    /**
     * Kind 0 repaints the dirty area. If the source is selectable and editable, the model's
     * include-edges setting is turned on for that repaint and then restored. Kinds 3 and 4 clear
     * the cache; other kinds are ignored.
     */
    public void handleEvent(ChangeEvent event) {
        boolean flag = Graph.flag;
        switch(event.getKind()) {
        case 0:
            Object source = event.getSource();
            boolean editable = source instanceof Selectable && ((Selectable)source).isSelectable() && ((Selectable)source).isEditable();
            // Saved before the override so the earlier setting can be put back after the repaint.
            boolean edgeSelection = this.view.getModel().isEdgeSelection();
            if (editable) {
                this.view.getModel().setIncludeEdges(true);
            }

            this.repaintDirty();
            if (editable) {
                this.view.getModel().setIncludeEdges(edgeSelection);
                if (flag) {
                    break;
                }
            }

            return;
        case 3:
            break;
        case 4:
            this.invalidateCache();
            return;
        default:
            return;
        }

        this.invalidateCache();
        if (!flag) {
            return;
        }

        this.invalidateCache();
    }

    public void invalidateCache() {
        this.cachedBounds = null;
    }

    public void repaintView() {
        this.view.updateView();
    }

    /**
     * Three cases. With dirty set, it updates the whole view and clears the cache. With no cache,
     * it computes regions only to refill the cache, then updates the whole view. Otherwise it
     * repaints only the computed rectangle, and only when that rectangle has positive width and
     * height.
     */
    public void repaintDirty() {
        if (this.dirty) {
            this.view.updateView();
            this.invalidateCache();
            return;
        }

        if (this.cachedBounds == null) {
            this.computeDirtyRegion();
            this.view.updateView();
            if (!Graph.flag) {
                return;
            }
        }

        Rectangle2D.Double region = this.computeDirtyRegion();
        if (region.width > 0.0D && region.height > 0.0D) {
            this.view.repaintRegion(region.x, region.y, region.width, region.height);
        }
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Any call clears the cache, whether the flag changes or not.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        this.invalidateCache();
    }

    // Unions the bounds of all regions visible in the view with the previously cached bounds.
    private Rectangle2D.Double computeDirtyRegion() {
        // Returns the area to repaint and keeps this call's union as the cache, so the area
        // covered on the previous call is repainted too. Example: visible area (0,0,100,100), one
        // region at (20,20,10,10) and cache (50,50,10,10). These give the union (20,20,40,40),
        // which padding makes (10,10,60,60).
        boolean flag = Graph.flag;
        // The view's pixel corners are converted to graph coordinates to get the visible area.
        double left = this.view.toGraphX(0);
        double top = this.view.toGraphY(0);
        Rectangle2D.Double visible = new Rectangle2D.Double(left, top, this.view.toGraphX(this.view.getWidth()) - left,
                this.view.toGraphY(this.view.getHeight()) - top);
        Rectangle2D.Double itemBounds = new Rectangle2D.Double();
        Rectangle2D.Double dirtyBounds = new Rectangle2D.Double();
        // Negative width and height mark the rectangle as empty before any region is added.
        dirtyBounds.setRect(0.0D, 0.0D, -1.0D, -1.0D);
        ItemCursor cursor = this.graphRegionList.cursor();
        int hit;
        while (true) {
            if (cursor.hasNext()) {
                // Reset for each region, so the intersection test sees only that region's own
                // bounds.
                itemBounds.setRect(0.0D, 0.0D, -1.0D, -1.0D);
                this.includeNode((Node2)cursor.next(), itemBounds);
                hit = visible.intersects(itemBounds) ? 1 : 0;
                if (flag) {
                    break;
                }

                if (hit != 0) {
                    RectangleUtil.union(dirtyBounds, itemBounds, dirtyBounds);
                }

                cursor.advance();
                if (!flag) {
                    continue;
                }
            }

            hit = 0;
            break;
        }

        // The edge-region loop starts at hit, which is 0 once the loop above ends normally.
        int i = hit;
        int size = this.edgeRegions.size();
        int edgeHit;
        while (true) {
            if (i < size) {
                Graph graph = (Graph)this.edgeRegions.get(i);
                itemBounds.setRect(0.0D, 0.0D, -1.0D, -1.0D);
                this.includeGraph(graph, itemBounds);
                edgeHit = visible.intersects(itemBounds) ? 1 : 0;
                if (flag) {
                    break;
                }

                if (edgeHit != 0) {
                    RectangleUtil.union(dirtyBounds, itemBounds, dirtyBounds);
                }

                i++;
                if (!flag) {
                    continue;
                }
            }

            // The index is reset so the node-region loop starts at the first entry.
            i = 0;
            edgeHit = this.nodeRegions.size();
            break;
        }

        int nodeCount = edgeHit;
        int widthSign;
        while (true) {
            if (i < nodeCount) {
                Layer layer = (Layer)this.nodeRegions.get(i);
                itemBounds.setRect(0.0D, 0.0D, -1.0D, -1.0D);
                this.includeLayer(layer, itemBounds);
                widthSign = visible.intersects(itemBounds) ? 1 : 0;
                if (flag) {
                    break;
                }

                if (widthSign != 0) {
                    RectangleUtil.union(dirtyBounds, itemBounds, dirtyBounds);
                }

                i++;
                if (!flag) {
                    continue;
                }
            }

            // With no cache yet, the whole visible area is unioned in.
            if (this.cachedBounds == null) {
                this.cachedBounds = visible;
            }

            // itemBounds is reused as the output: the cache and the new dirty area are unioned
            // into it, then clipped to the visible area.
            RectangleUtil.union(this.cachedBounds, dirtyBounds, itemBounds);
            RectangleUtil.intersect(visible, itemBounds, itemBounds);
            double width = itemBounds.width;
            widthSign = width > 0.0D ? 1 : width == 0.0D ? 0 : -1;
            break;
        }

        // Padding applies only when the clipped size is not negative, so a zero-width rectangle
        // still becomes 20 units wide.
        if (widthSign >= 0 && itemBounds.height >= 0.0D) {
            // pad by 10 units on every side
            itemBounds.x -= 10.0D;
            itemBounds.y -= 10.0D;
            itemBounds.width += 20.0D;
            itemBounds.height += 20.0D;
        }

        // The cache keeps this call's unpadded union of visible regions, not the returned
        // rectangle.
        this.cachedBounds = dirtyBounds;
        return itemBounds;
    }

    /**
     * Protected hooks that let a subclass change how each kind of region adds to the accumulated
     * bounds.
     */
    protected void includeNode(Node2 region, Rectangle2D bounds) {
        RectangleUtil.union(region.getBounds(), bounds, bounds);
    }

    protected void includeLayer(Layer region, Rectangle2D bounds) {
        region.accumulateBounds(bounds);
    }

    protected void includeGraph(Graph region, Rectangle2D bounds) {
        region.accumulateBounds(bounds);
    }
}
