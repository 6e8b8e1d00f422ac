/*
 * A layout stage that runs the core layout and then moves edge end points onto the port locations
 * recorded for the real edges behind the layout graph. The EDGE_MAP_KEY data map turns each layout
 * edge into its real edge. The port reference of that real edge is then evaluated on a scratch
 * realizer resized to the box of the end node. In port-placement-only mode, marked ends snap to
 * their own port. Otherwise, edge ends that share a port reference are grouped and all receive one
 * common anchor.
 */
package app.table;

import java.util.HashMap;
import java.util.Iterator;

final class PortPlacementLayouter extends b.layout.LayoutStage {
  private final GraphLayoutSettings settings;

  private PortPlacementLayouter(GraphLayoutSettings settings) {
    this.settings = settings;
  }

  public boolean canLayout(b.layout.DataProvider graph) {
    return canLayoutCore(graph);
  }

  public void doLayout(b.layout.DataProvider graph) {
    doLayoutCore(graph);
    // With DebugFlags.enabled false, port-placement-only mode snaps ports and stops;
    // distributeBends runs only when that mode is off.
    if (settings.isPortPlacementOnly()) {
      placePorts(graph);
      if (!DebugFlags.enabled) return;
    }
    distributeBends(graph);
  }

  private void placePorts(b.layout.DataProvider provider) {
    boolean flag = DebugFlags.enabled;
    b.graph.DataMap nodeProxyMap = provider.getDataMap(GraphLayoutSettings.EDGE_MAP_KEY);
    b.graph.DataMap sourceFlags = provider.getDataMap(b.layout.PortKeys.SOURCE_KEY);
    b.graph.DataMap targetFlags = provider.getDataMap(b.layout.PortKeys.TARGET_KEY);
    // Without the edge map the real edges cannot be reached, so nothing is moved.
    if (nodeProxyMap == null) return;
    if (provider.edgeCount() > 0) {
      // The owning Graph comes from the real counterpart of the first edge and is reused for every
      // edge in the loop.
      Graph graph = (Graph) ((b.graph.Edge) nodeProxyMap.get(provider.firstEdge())).getOwner();
      // One scratch realizer and its first port serve every edge end: before each lookup the frame
      // is reset to the end node's box and the port parameter is copied in.
      GenericNodeRealizer scratchRealizer = new GenericNodeRealizer(GraphLayoutSettings.templateRealizer());
      ClassRefs scratchRef = scratchRealizer.getPort(0);
      b.graph.EdgeCursor cursor = provider.edges();
      // Walks every layout edge until the cursor is exhausted, handling the source end and the
      // target end independently.
      do {
        if (!cursor.ok()) return;
        b.graph.Edge layoutEdge = cursor.edge();
        b.graph.Edge actualEdge = (b.graph.Edge) nodeProxyMap.get(layoutEdge);
        ClassRefs sourceRef = ClassRefs.forEdgeEnd(graph, actualEdge, true);
        if (sourceRef != null) {
          // Only ends flagged in the source port map move; an unmarked end keeps the point the
          // core layout gave it.
          if (GraphLayoutSettings.isMarked(sourceFlags, layoutEdge)) {
            b.layout.NodeLayout srcBox = provider.getNodeLayout(layoutEdge.source());
            scratchRealizer.setFrame(srcBox.getX(), srcBox.getY(), srcBox.getWidth(), srcBox.getHeight());
            scratchRef.setParameter(sourceRef.getParameter());
            b.geom.PointD sourceAnchor = ClassRefs.locationOf(scratchRef);
            b.layout.EdgeLayout path = provider.getEdgeLayout(layoutEdge);
            // The point is written only when it differs from the current one.
            if (!sourceAnchor.equals(path.getSourcePoint())) path.setSourcePoint(sourceAnchor);
          }
        }
        ClassRefs targetRef = ClassRefs.forEdgeEnd(graph, actualEdge, false);
        if (targetRef != null) {
          // The target end follows the same steps, using the target flags and the box of the
          // target node.
          if (GraphLayoutSettings.isMarked(targetFlags, layoutEdge)) {
            b.layout.NodeLayout tgtBox = provider.getNodeLayout(layoutEdge.target());
            scratchRealizer.setFrame(tgtBox.getX(), tgtBox.getY(), tgtBox.getWidth(), tgtBox.getHeight());
            scratchRef.setParameter(targetRef.getParameter());
            b.geom.PointD targetAnchor = ClassRefs.locationOf(scratchRef);
            b.layout.EdgeLayout path2 = provider.getEdgeLayout(layoutEdge);
            if (!targetAnchor.equals(path2.getTargetPoint())) path2.setTargetPoint(targetAnchor);
          }
        }
        cursor.next();
      } while (!flag);
    }
  }

  private void distributeBends(b.layout.DataProvider provider) {
    boolean flag = DebugFlags.enabled;
    b.graph.DataMap nodeProxyMap = provider.getDataMap(GraphLayoutSettings.EDGE_MAP_KEY);
    if (nodeProxyMap == null) return;
    if (provider.edgeCount() > 0) {
      Graph graph = (Graph) ((b.graph.Edge) nodeProxyMap.get(provider.firstEdge())).getOwner();
      GenericNodeRealizer scratchRealizer = new GenericNodeRealizer(GraphLayoutSettings.templateRealizer());
      ClassRefs scratchRef = scratchRealizer.getPort(0);
      // Edges ending at the same port share one anchor point.
      HashMap refToGroup = new HashMap();
      b.graph.EdgeCursor cursor = provider.edges();
      while (cursor.ok()) {
        b.graph.Edge layoutEdge = cursor.edge();
        b.graph.Edge actualEdge = (b.graph.Edge) nodeProxyMap.get(layoutEdge);
        ClassRefs sourceRef = ClassRefs.forEdgeEnd(graph, actualEdge, true);
        if (flag) return;
        if (sourceRef != null) {
          // Source and target ends share this map and are keyed by the port reference object, so
          // an equal reference at either end joins the same group.
          BendGroup group = (BendGroup) refToGroup.get(sourceRef);
          if (group == null) {
            group = new BendGroup();
            refToGroup.put(sourceRef, group);
          }
          boolean needAnchor = group.isEmpty();
          // The first edge in a group sets its anchor, and a non-self-loop edge recomputes it
          // while the group holds only self-loops. Example: a self-loop is seen first, then an
          // ordinary edge at the same port; the ordinary edge's end replaces the anchor.
          if (!needAnchor && group.hasSelfLoopsOnly() && !layoutEdge.isSelfLoop()) needAnchor = true;
          if (needAnchor) {
            b.layout.NodeLayout srcBox = provider.getNodeLayout(layoutEdge.source());
            scratchRealizer.setFrame(srcBox.getX(), srcBox.getY(), srcBox.getWidth(), srcBox.getHeight());
            // Unlike placePorts, the port's model builds a fresh parameter from the edge's current
            // source point within the node box, and that parameter's location becomes the group
            // anchor.
            scratchRef.setParameter(sourceRef.getParameter().getModel().createParameter(scratchRealizer, provider.getSourcePoint(layoutEdge)));
            group.setAnchor(ClassRefs.locationOf(scratchRef));
          }
          group.addSourceEdge(layoutEdge);
        }
        // The target end is grouped the same way, using the target node's box and the current
        // target point.
        ClassRefs targetRef = ClassRefs.forEdgeEnd(graph, actualEdge, false);
        if (targetRef != null) {
          BendGroup group2 = (BendGroup) refToGroup.get(targetRef);
          if (group2 == null) {
            group2 = new BendGroup();
            refToGroup.put(targetRef, group2);
          }
          boolean needAnchor2 = group2.isEmpty();
          if (!needAnchor2 && group2.hasSelfLoopsOnly() && !layoutEdge.isSelfLoop()) needAnchor2 = true;
          if (needAnchor2) {
            b.layout.NodeLayout tgtBox = provider.getNodeLayout(layoutEdge.target());
            scratchRealizer.setFrame(tgtBox.getX(), tgtBox.getY(), tgtBox.getWidth(), tgtBox.getHeight());
            scratchRef.setParameter(targetRef.getParameter().getModel().createParameter(scratchRealizer, provider.getTargetPoint(layoutEdge)));
            group2.setAnchor(ClassRefs.locationOf(scratchRef));
          }
          group2.addTargetEdge(layoutEdge);
        }
        cursor.next();
        if (flag) break;
      }
      // Second pass: each group's target edges get the anchor as their target point, then its
      // source edges get it as their source point.
      Iterator groupIter = refToGroup.values().iterator();
      while (groupIter.hasNext()) {
        BendGroup group3 = (BendGroup) groupIter.next();
        restart:
        while (true) {
          Iterator startIter = group3.targetEdges();
          while (true) {
            if (startIter.hasNext()) {
              b.layout.EdgeLayout path = provider.getEdgeLayout((b.graph.Edge) startIter.next());
              path.setTargetPoint(group3.getAnchor());
              if (flag) break;
              if (!flag) continue;
            }
            startIter = group3.sourceEdges();
            break;
          }
          while (startIter.hasNext()) {
            b.layout.EdgeLayout ePath = provider.getEdgeLayout((b.graph.Edge) startIter.next());
            ePath.setSourcePoint(group3.getAnchor());
            if (flag) continue restart;
            if (flag) return;
          }
          break;
        }
      }
    }
  }
}
