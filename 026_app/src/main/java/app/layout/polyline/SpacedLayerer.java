package app.layout.polyline;

import app.base.Chain;
import app.base.ChainCell;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.NodeMap;
import app.base.Port;
import app.layout.LayoutGraph;
import app.table.CodeTable;
import app.util.Pair;
import app.util.Sorter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class decorates a layer layout algorithm (the delegate). For every node with an even
 * number (at least 2) of top or bottom ports, a temporary dummy node is inserted into the
 * adjacent row between the two middle neighbours before the delegate runs; the dummy nodes
 * are removed again afterwards.
 */
public class SpacedLayerer implements LayoutKeys {
    
    protected LayoutKeys delegate;
    
    private NodeMap nodeRows;
    protected NodeMap currentLayers;
    private NodeMap layerMap;
    
    private List pendingEdges;

    private static final long seed = CodeTable.combine(7480266030104535732L, 6911985136814052493L, null).advance(140663575644682L);
    
    public SpacedLayerer(LayoutKeys delegate) {
        this.delegate = delegate;
    }
    
    /**
     * Precondition: layerID must be a NodeMap, otherwise IllegalStateException. The order is
     * fixed: insertDummyNodes fills nodeRows and pendingEdges, the delegate lays out the graph
     * with the dummies in it, and reconnectEdges reads both before they are cleared.
     */
    public void runLayout(LayoutGraph graph, Chain[] chains, DoubleProperty layerID) {
        if ((layerID instanceof NodeMap) == false) {
            throw new IllegalStateException("Expected NodeMap layerID!");
        }
        this.layerMap = (NodeMap) layerID;
        nodeRows = graph.createNodeMap();
        pendingEdges = new ArrayList();
        insertDummyNodes(graph, chains, layerMap);
        delegate.runLayout(graph, chains, layerMap);
        reconnectEdges(graph, chains, layerMap);
        
        // Only accept NodeMaps
        if (!(layerMap == layerID)) {
            throw new IllegalStateException("Expected NodeMap layerID!");
        }
        
        // Disposed only after reconnectEdges, which still looks up each dummy's cell here.
        graph.disposeNodeMap(nodeRows);
        nodeRows = null;
        pendingEdges = null;
        currentLayers = null;
    }

    public void setPinned(NodeMap layers) {
        this.currentLayers = layers;
        delegate.setPinned(layers);
    }

    /**
     * Negative distances are rejected here, so the delegate never receives them; the three setters
     * below follow the same rule.
     */
    public void setMinimumLayerDistance(double d) {
        if (d < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: "+d);
        }
        delegate.setMinimumLayerDistance(d);
    }

    public void setMinimumNodeDistance(double d) {
        if (d < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: "+d);
        }
        delegate.setMinimumNodeDistance(d);
    }
    
    public void setMinimumEdgeDistance(double d) {
        if (d < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: "+d);
        }
        delegate.setMinimumEdgeDistance(d);
    }
    
    public void setMinimumHorizontalDistance(double d) {
        if (d < 0.0) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: "+d);
        }
        delegate.setMinimumHorizontalDistance(d);
    }
    
    protected void insertDummyNodes(LayoutGraph graph, Chain[] chains, NodeMap distances) {
        // keep track of each node's place on a layer
        // so we can sort nodes according to the order of
        // a node's adjacent nodes...
        int xcoord = 0;
        // Holds each node's 0-based position within its own row, e.g. the third node of any row
        // gets 2; the port comparators sort by these positions.
        int[] index = new int[graph.nodeSlots()];
        // Sized by the graph's total port count, so any single node's ports fit; the buffer is
        // reused for every node.
        Port[] ports = new Port[graph.edgeList().size()];
        for (int i = 0; i < chains.length; i++) {
            xcoord = 0;
            ChainCell cc = chains[i].getHead();
            while (cc != null) {
                // nodeRows maps every node to its cell, so a neighbour can be found and walked
                // from within its row.
                nodeRows.set(cc.item(), cc);
                index[cc.item().index()] = xcoord++;
                cc = cc.next();
            }
        }
        Port p = null;
        int portCount = 0;
        // sort according to nodes in the row below, and above...
        BottomPortOrder bpo = new BottomPortOrder(this, index);
        TopPortOrder topOrder = new TopPortOrder(this, index);
        
        // STAGE 1: insert dummy nodes for nodes with an even top degree
        int layer = 0;
        Port middle = null;
        ChainCell horizon = null;
        Chain nextRow = null;
        // Stage 1 skips the last row, because it has no next row to receive a dummy.
        while (layer < chains.length-1) {
            nextRow = chains[layer+1];
            horizon = chains[layer].getHead();

            while (horizon != null) {
                GraphNode node = horizon.item();
                if ((node.getTopDegree() <= 1)) {
                    horizon = horizon.next();
                    continue;
                }
                // Only even degrees of 2 or more get a dummy; an odd degree already has one middle
                // neighbour.
                if (node.getTopDegree() % 2 != 0) {
                    horizon = horizon.next();
                    continue;
                }
                // Must be an even degree of nodes...
                portCount = 0;
                for (p = node.getTopPort(); p != null; p = p.next()) {
                    ports[portCount++] = p;
                }
                Sorter.sort(ports, 0, portCount, topOrder);
                // 0 1 2 3 4 5, if 6.. middle is at 2
                middle = ports[(node.getTopDegree() / 2) -1];
                ChainCell cc1 = (ChainCell) nodeRows.get(ports[(node.getTopDegree() / 2) -1].getNode());
                ChainCell cc2 = (ChainCell) nodeRows.get(ports[((node.getTopDegree() / 2))].getNode());
                // Both middle ports lead to the same neighbour cell, so there is no gap to fill.
                if (cc1 == cc2) {
                    horizon = horizon.next();
                    continue;
                }
                // walk both cells towards each other to find the one in between
                int flip = 1;
                while (cc1 != cc2) {
                    if (flip != 0)
                        cc1 = cc1.next();
                    else
                        cc2 = cc2.prev();
                    flip = (flip != 0) ? 0:1;
                }
                // create a dummy node in the next row
                GraphNode beta = graph.createNode();
                // Recorded with its row so reconnectEdges can remove it after the delegate has
                // run.
                pendingEdges.add(Pair.of(beta, nextRow));
                nodeRows.set(beta, nextRow.insertBefore(beta, cc1));
                // The dummy is ranked in the next row, where it was inserted.
                distances.setInt(beta, layer+1);
                // connect node to beta
                graph.connect(node, middle, beta, null, 0, 0);
                // Zero size, so the dummy adds no width of its own to the row.
                graph.setSize(beta, 0.0, 0.0);
                horizon = horizon.next();
            }
            layer++;
        }        
        
        // STAGE 2: insert dummy nodes for nodes with an even bottom degree
        
        layer = chains.length-1;
        Chain prevRow = null;
        horizon = null;
        // Stage 2 runs from the last row up to row 1, and each dummy goes into the previous row.
        while (layer >= 1) { 
            prevRow = chains[layer-1];
            horizon = chains[layer].getHead();
            
            while (horizon != null) {
                GraphNode node = horizon.item();
                if ((node.getBottomDegree() <= 1)) {
                    horizon = horizon.next();
                    continue;
                }
                if (node.getBottomDegree() % 2 != 0) {
                    horizon = horizon.next();
                    continue;
                }
                // Must be an even degree of nodes...
                portCount = 0;
                // Bottom ports are collected by walking backwards with prev().
                for (p = node.getBottomPort(); p != null; p = p.prev()) {
                    ports[portCount++] = p;
                }
                Sorter.sort(ports, 0, portCount, bpo);
                // 0 1 2 3 4 5, if 6.. middle is at 2
                middle = ports[(node.getBottomDegree() / 2) -1];
                ChainCell cc1 = (ChainCell) nodeRows.get(ports[(node.getBottomDegree() / 2) -1].getOppositeNode());
                ChainCell cc2 = (ChainCell) nodeRows.get(ports[((node.getBottomDegree() / 2))].getOppositeNode());
                if (cc1 == cc2) {
                    horizon = horizon.next();
                    continue;
                }
                // walk both cells towards each other to find the one in between
                int flip = 1;
                while (cc1 != cc2) {
                    if (flip != 0)
                        cc1 = cc1.next();
                    else
                        cc2 = cc2.prev();
                    flip = (flip != 0) ? 0:1;
                }
                // create a dummy node in the previous row
                GraphNode beta = graph.createNode();
                pendingEdges.add(Pair.of(beta, prevRow));
                nodeRows.set(beta, prevRow.insertBefore(beta, cc1));
                distances.setInt(beta, layer-1);
                // connect beta to node
                graph.connect(beta, null, node, middle, 0, 0);
                graph.setSize(beta, 0.0, 0.0);
                horizon = horizon.next();
            }
            layer--;
        }
    }
    
    /**
     * Removes every dummy recorded in pendingEdges. It must run while nodeRows still holds their
     * cells.
     */
    protected void reconnectEdges(LayoutGraph graph, Chain[] chains, NodeMap distances) {
        // remove the dummy nodes again
        GraphNode temp;
        for (Object item : pendingEdges) {
            Pair p = (Pair) item;
            temp = (GraphNode) p.first;
            ((Chain)p.second).removeCell((ChainCell)nodeRows.get(temp));
            graph.removeNode(temp);
        }
    }
    
    public LayoutKeys getDelegate() {
        return delegate;
    }
    
    public void setDelegate(LayoutKeys delegate) {
        this.delegate = delegate;
    }
}
