/*
 * Collects the graph elements whose hit tests contain a given x, y point, and sorts each hit into
 * one of seven per-kind lists plus one combined list. Constructors choose the requested kinds
 * through init, which keeps only the codes 0 to 6 in their given order. They then either scan the
 * whole graph kind by kind in collectHits, or walk a supplied or render-ordered element iterator
 * in collectHitsFrom. Every hit passes through an overridable hit method and then an overridable
 * add method, so subclasses can change both the test and the bookkeeping. Results are read
 * afterwards through the has, peek and get accessors, while subSelection and sameElements re-test
 * or compare whole results.
 */
package app.table;

import app.base.Edge;
import app.base.EdgeCursor;
import app.graph.EdgeList;
import app.base.ElementCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.table.hierarchy.NodeMapper;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Instances of this class collect graph elements residing
 * at a certain x, y - coordinate.
 *
 * For example, <code>new HitFinder(graph, x, y, true);</code> tests
 * every kind of element at this x, y - coordinate and stops at the first hit.
 */
public class HitFinder {

  /**
   * Kind codes accepted by the constructors; init keeps only 0 through 6 and drops anything else,
   * such as the -1 padding used by the shorter constructors. In collectHits, code 0 scans edge
   * source and target ends, 1 bends, 2 edge realizer labels, 3 edge realizers, 4 nodes, 5 node
   * realizer labels and 6 node realizer ports.
   */
  public static final int nodeKind = 0;

  public static final int noneKind = 1;

  public static final int edgeKind = 2;

  public static final int labelKind = 3;

  public static final int portKind = 4;

  public static final int groupKind = 5;

  public static final int handleKind = 6;

  /**
   * Requested kinds in caller order, with unrecognized codes removed and duplicates kept. A kind's
   * position here is its priority: collectHits scans kinds in this order, and collectHitsFrom
   * prefers a hit of an earlier kind.
   */
  int[] hitTypes;

  /**
   * Each list is filled only by its matching add method, while allElements receives every hit from
   * all seven add methods in the order they were added.
   */
  private EdgeList nodes;
  private EdgeList edges;
  private EdgeList edgeLabels;
  private EdgeList nodeLabels;
  private EdgeList ports;
  private EdgeList bends;
  private EdgeList handles;
  private EdgeList allElements;

  public HitFinder(Graph graph,
          double x, double y,
          boolean stopAtFirstHit){
    // Requests all seven kinds; in this order handleKind is scanned before groupKind, which
    // matters when stopAtFirstHit ends the scan early.
    init(nodeKind, noneKind, edgeKind, labelKind, portKind, handleKind, groupKind);
    // Graph-only constructors pass true for all four visibility flags, so collectHits skips
    // invisible items wherever it checks visibility.
    collectHits(graph, x, y, stopAtFirstHit, true, true, true, true);
  }

  public HitFinder(Graph graph,
          double x, double y,
          int kindOfHits){
    // A single kind is requested, and the scan always stops at its first hit.
    init(kindOfHits, -1, -1, -1, -1, -1, -1);
    collectHits(graph, x, y, true, true, true, true, true);
  }

  public HitFinder(Graph graph,
          double x, double y,
          int kindOfHits,
          boolean stopAtFirstHit){
    init(kindOfHits, -1, -1, -1, -1, -1, -1);
    collectHits(graph, x, y, stopAtFirstHit, true, true, true, true);
  }

  public HitFinder(Graph graph, double x, double y,
          boolean stopAtFirstHit,
          int firstKindOfHits,
          int secondKindOfHits,
          int thirdKindOfHits,
          int fourthKindOfHits,
          int fifthKindOfHits,
          int sixthKindsOfHits,
          int seventhKindsOfHits){

    init(firstKindOfHits, secondKindOfHits, thirdKindOfHits,
            fourthKindOfHits, fifthKindOfHits, sixthKindsOfHits,
            seventhKindsOfHits);
    collectHits(graph, x, y,
            stopAtFirstHit,
            true, true, true, true);
  }

  public HitFinder(GraphView view, double x, double y,
          boolean stopAtFirstHit,
          int firstKindOfHits){
    // Padding with -1 leaves exactly one requested kind, because init drops every -1.
    this(view, x, y, stopAtFirstHit, firstKindOfHits,
            -1, -1, -1, -1, -1, -1);
  }

  private static final long decodeKey = CodeTable.create(
        -4663274965139782314L, 8906694349676241400L, null).resolve(215519009653118L);

  public HitFinder(GraphView view, double x, double y,
          boolean stopAtFirstHit,
          int firstKindOfHits,
          int secondKindOfHits,
          int thirdKindOfHits,
          int fourthKindOfHits,
          int fifthKindOfHits,
          int sixthKindOfHits,
          int seventhKindOfHits){
    
    init(firstKindOfHits, secondKindOfHits, thirdKindOfHits, 
            fourthKindOfHits, fifthKindOfHits, sixthKindOfHits, 
            seventhKindOfHits);
    
    // With no recognized kind, nothing is collected and all lists stay empty.
    if (hitTypes.length == 0) return;

    // True unless the view's client property is exactly Boolean.TRUE. The same value feeds the
    // visibility filter and, in the fallback scan, makes collectHits skip invisible elements.
    boolean hitTestInvisibleElements =
            !Boolean.TRUE.equals(
            view.getClientProperty(
            "Graph2DView.hitTestInvisibleElements"));
    Graph graph = view.getGraph();

    // An ordered renderer supplies the elements in its own order, which replaces the kind-by-kind
    // graph scan.
    Renderer realizer = view.getRenderer();
    if (realizer instanceof OrderedRenderer) {
      RenderOrder ds;
      // At or above the detail threshold the detailed order is used, otherwise the simple one; for
      // example, zoom 1.0 with threshold 0.5 picks the detailed order. With DebugFlags.enabled the
      // simple order is used in both cases.
      if (view.getZoom() >= view.getDetailThreshold()) {
        ds = ((OrderedRenderer) realizer).getDetailedOrder();
        if (DebugFlags.enabled)
          ds = ((OrderedRenderer) realizer).getSimpleOrder();
      } else {
        ds = ((OrderedRenderer) realizer).getSimpleOrder();
      }

      // element type bits understood by the render order
      int types = 0;
      // Each requested kind ORs its bit into the mask handed to ds.elements; for hitTypes
      // {labelKind, portKind} the mask is 2 | 1 = 3, and handleKind adds no bit. With
      // DebugFlags.enabled the cases fall through and only the first entry is processed.
      for (int i = 0; i < hitTypes.length; ++i) {
        switch (hitTypes[i]) {
          case nodeKind:
            types |= 4;
            if (!DebugFlags.enabled) break;
          case noneKind:
            types |= 8;
            if (!DebugFlags.enabled) break;
          case edgeKind:
            types |= 0x20;
            if (!DebugFlags.enabled) break;
          case labelKind:
            types |= 2;
            if (!DebugFlags.enabled) break;
          case portKind:
            types |= 1;
            if (!DebugFlags.enabled) break;
          case groupKind:
            types |= 0x10;
        }
        if (DebugFlags.enabled) break;
      }
      // All four filter arguments are 1 when hitTestInvisibleElements is true and -1 otherwise.
      Iterator filter = new app.util.FilteredIterator(
        ds.elements(graph, types),
        new VisibilityFilter(graph,
          hitTestInvisibleElements ? 1 : -1,
          hitTestInvisibleElements ? 1 : -1,
          hitTestInvisibleElements ? 1 : -1,
          hitTestInvisibleElements ? 1 : -1));
      // A single requested kind takes the simpler first-hit branch of collectHitsFrom; several
      // kinds take the ranked branch.
      collectHitsFrom(graph, filter, x, y, stopAtFirstHit, hitTypes.length == 1);

      // Once the ordered path has run, the graph scan below is skipped, so that scan only serves
      // renderers that are not ordered.
      if (!DebugFlags.enabled) return;
    }

    collectHits(graph, x, y,
            stopAtFirstHit,
            hitTestInvisibleElements,
            hitTestInvisibleElements,
            hitTestInvisibleElements,
            hitTestInvisibleElements);
  }

  public HitFinder(GraphView view, double x, double y,
          boolean stopAtFirstHit) {
    // No kinds are requested, so hitTypes is empty and collectHitsFrom tests every element the
    // render order yields, whatever its type.
    init(-1, -1, -1, -1, -1, -1, -1);

    Graph graph = view.getGraph();

    Renderer realizer = view.getRenderer();
    // Without an ordered renderer this constructor collects nothing, unlike the one above, which
    // falls back to collectHits.
    if (realizer instanceof OrderedRenderer) {
      RenderOrder ds;
      if (view.getZoom() >= view.getDetailThreshold()) {
        ds = ((OrderedRenderer) realizer).getDetailedOrder();
        if (DebugFlags.enabled)
          ds = ((OrderedRenderer) realizer).getSimpleOrder();
      } else {
        ds = ((OrderedRenderer) realizer).getSimpleOrder();
      }
      boolean hitTestInvisibleElements =
            !Boolean.TRUE.equals(
                view.getClientProperty(
                  "Graph2DView.hitTestInvisibleElements"));
      
      // The mask -1 is passed to ds.elements instead of a bit set built from requested kinds.
      Iterator filter = new app.util.FilteredIterator(
        ds.elements(graph, -1),
        new VisibilityFilter(graph,
          hitTestInvisibleElements ? 1 : -1,
          hitTestInvisibleElements ? 1 : -1,
          hitTestInvisibleElements ? 1 : -1,
          hitTestInvisibleElements ? 1 : -1));
      collectHitsFrom(graph, filter, x, y, stopAtFirstHit, true);
    }
  }


  public HitFinder(Graph graph, Iterator iterator, double x, double y,
          boolean stopAtFirstHit,
          int firstKindOfHits, int secondKindOfHits, int thirdKindOfHits, int fourthKindOfHits,
          int fifthKindOfHits, int sixthKindOfHits, int seventhKindOfHits) {
    init(firstKindOfHits, secondKindOfHits, thirdKindOfHits,
            fourthKindOfHits, fifthKindOfHits, sixthKindOfHits, seventhKindOfHits);
    
    // With no recognized kind, the iterator is never touched and the finder stays empty.
    if (hitTypes.length == 0) return;

    // The iterator is used as given: it is not filtered by kind here, and its order decides which
    // hit is kept.
    collectHitsFrom(graph, iterator, x, y, stopAtFirstHit,  hitTypes.length == 1);
  }

  public HitFinder(Graph graph, Iterator iterator, double x, double y, boolean stopAtFirstHit){
    // With empty hitTypes and stopAtFirstHit false, every element is tested by collectHit; with
    // true, only the first element that hits, of any type, is kept. subSelection relies on the
    // false case.
    init(-1, -1, -1, -1, -1, -1, -1);
    collectHitsFrom(graph, iterator, x, y, stopAtFirstHit, true);
  }


  protected HitFinder(){
    // Creates a finder with empty lists and no kinds; nothing is collected.
    init(-1, -1, -1, -1, -1, -1, -1);
  }

  /**
   * Builds new lists holding the same entries as hitFinder's, so later additions to either finder
   * do not appear in the other; hitTypes is copied into a fresh array. hitFinder and all of its
   * lists must be non-null.
   */
  protected HitFinder(HitFinder hitFinder){

    this.bends = new EdgeList();
    if (!hitFinder.bends.isEmpty()) {
      this.bends.addAll(hitFinder.bends);
    }

    this.nodes = new EdgeList();
    if (!hitFinder.nodes.isEmpty()) {
      this.nodes.addAll(hitFinder.nodes);
    }

    this.edges = new EdgeList();
    if (!hitFinder.edges.isEmpty()) {
      this.edges.addAll(hitFinder.edges);
    }

    this.edgeLabels = new EdgeList();
    if (!hitFinder.edgeLabels.isEmpty()) {
      this.edgeLabels.addAll(hitFinder.edgeLabels);
    }
    
    this.nodeLabels = new EdgeList();
    if (!hitFinder.nodeLabels.isEmpty()){
      this.nodeLabels.addAll(hitFinder.nodeLabels);
    }

    this.ports = new EdgeList();
    if (!hitFinder.ports.isEmpty()){
      this.ports.addAll(hitFinder.ports);
    }
    
    this.handles = new EdgeList();
    if (!hitFinder.handles.isEmpty()){
      this.handles.addAll(hitFinder.handles);
    }

    this.allElements = new EdgeList();
    if (!hitFinder.allElements.isEmpty()) {
      this.allElements.addAll(hitFinder.allElements);
    }

    int length = hitFinder.hitTypes.length;
    this.hitTypes = new int[length];
    System.arraycopy(hitFinder.hitTypes, 0, this.hitTypes , 0, length);
  }

  /*
   * Template method for adding hits to the internal lists.
   */
 
  protected
          void addEdgeLabel(Bend label){
    // Each add method puts the hit into its own list and into allElements, so hasAny, size and
    // getAll count hits of every kind. This one receives bends, scanned as noneKind.
    edgeLabels.add(label);
    allElements.add(label);
  }

  protected 
          void addNode(Edge node){
    // Receives edges whose realizer contains the point, scanned as labelKind.
    nodes.add(node);
    allElements.add(node);
  }

  protected 
          void addNodeLabel(EdgeLabel label){
    // Receives labels of edge realizers, scanned as edgeKind.
    nodeLabels.add(label);
    allElements.add(label);
  }
  
  protected 
          void addEdge(Node edge){
    // Receives nodes whose realizer contains the point, scanned as portKind.
    edges.add(edge);
    allElements.add(edge);
  }
  
  protected 
          void addPort(NodeLabel port){
    // Receives labels of node realizers, scanned as groupKind.
    ports.add(port);
    allElements.add(port);
  }

  protected 
          void addBend(EdgeEnd bend){
    // Receives edge source and target ends, scanned as nodeKind.
    bends.add(bend);
    allElements.add(bend);
  }

  protected 
          void addHandle(NodePort handle){
    // Receives ports of node realizers, scanned as handleKind.
    handles.add(handle);
    allElements.add(handle);
  }

  /*
   * Template method for hit tests. Derived classes may override these methods
   * to provide their own 'hit tests'.
   */

  protected 
          boolean hitNode(DebugFlags nr, double x, double y){
    // Each hit method only asks the element or realizer whether it contains x, y. collectHits,
    // collectHitsFrom and collectHit all route through these methods, so an override affects every
    // scan path.
    return nr.contains(x, y);
  }
  protected 
          boolean hitPort(NodeLabel pr, double x, double y){
    return pr.contains(x, y);
  }
  
  protected 
          boolean hitNodeRealizer(RenderItem nodeRealizer, double x, double y){
    return nodeRealizer.contains(x, y);
  }

  protected 
          boolean hitNodeLabel(EdgeLabel label, double x, double y){
    return label.contains(x, y);
  }

  protected 
          boolean hitEdgeLabel(Bend label, double x, double y){
    return label.contains(x, y);
  }

  protected 
          boolean hitBend(EdgeEnd bend, double x, double y){
    return bend.contains(x, y);
  }

  protected 
          boolean hitHandle(NodePort handle, double x, double y){
    return handle.contains(x, y);
  }

  private void collectHits(Graph graph, double x, double y,
         boolean stopAtFirstHit,
         boolean shouldHitNodes,
         boolean shouldHitEdges,
         boolean shouldHitNodePorts,
         boolean shouldHitNodeLabels) {
    // Kinds are scanned in hitTypes order, and each scan walks its whole collection. With
    // stopAtFirstHit, the first hit of the earliest kind ends the method; without it, every hit of
    // every kind is added. Each flag, when true, skips invisible items, and each kind consults one
    // specific flag.
    for (int i = 0; i < hitTypes.length; i++){
      switch (hitTypes[i]){

        case nodeKind:

          // Each edge offers its source end before its target end, so if both contain the point,
          // the source end is the one kept under stopAtFirstHit.
          EdgeCursor edges = graph.edges();
          for (edges.toFirst(); edges.ok(); edges.next()) {
            final RenderItem er = graph.getEdgeRealizer(edges.edge());
            if (shouldHitNodePorts && !er.isVisible()) continue;
            if (hitBend(er.getSourceEnd(), x, y)) {
              addBend(er.getSourceEnd());
              if (stopAtFirstHit)
                return;
            }
            if (hitBend(er.getTargetEnd(), x, y)) {
              addBend(er.getTargetEnd());
              if (stopAtFirstHit)
                return;
            }
          }
          break;

        case noneKind:

          BendCursor labelCursor = graph.bends();
          for (labelCursor.toFirst(); labelCursor.ok(); labelCursor.next()) {
            final Bend label = labelCursor.bend();
            // A bend is skipped when the realizer of its edge is invisible and the flag is set.
            if (shouldHitNodePorts && !graph.getEdgeRealizer(label.getEdge()).isVisible()) continue;
            if (hitEdgeLabel(label, x, y)) {
              addEdgeLabel(label);
              if (stopAtFirstHit)
                return;
            }
          }
          break;

        case edgeKind:

          edges = graph.edges();
          for (edges.toFirst(); edges.ok(); edges.next()) {
            final RenderItem er = graph.getEdgeRealizer(edges.edge());
            if (shouldHitNodeLabels && !er.isVisible()) continue;
            // Labels are tested from the last index down to 0, so under stopAtFirstHit the
            // highest-indexed label that hits wins. With zero labels, minx is -1 and the loop body
            // never runs.
            final int minx = er.labelCount() - 1;
            for (int cx = minx; cx >= 0; cx--) {
              EdgeLabel label = er.getLabel(cx);
              if (shouldHitNodeLabels && !label.isVisible()) continue;
              if (hitNodeLabel(label, x, y)) {
                addNodeLabel(label);
                if (stopAtFirstHit)
                  return;
              }
            }
          }
          break;

        case labelKind:

          edges = graph.edges();
          for (edges.toFirst(); edges.ok(); edges.next()) {
            final RenderItem ner = graph.getEdgeRealizer(edges.edge());
            if (shouldHitNodePorts && !ner.isVisible()) continue;

            if (hitNodeRealizer(ner, x, y)) {
              addNode(edges.edge());
              if (stopAtFirstHit)
                return;
            }
          }
          break;

        case portKind:

          // When NodeMapper returns a mapper for this graph, nodes are visited in its traversal
          // from the root; otherwise they are visited in plain graph order. The order only matters
          // when stopAtFirstHit keeps the first hit.
          NodeMapper nodeAmount = NodeMapper.forGraph(graph);
          Iterator edgeCursor;
          if (nodeAmount == null) {
            edgeCursor = app.util.CursorIterators.asIterator(graph.nodes());
          } else {
            edgeCursor = nodeAmount.traverse(nodeAmount.getRoot(graph));
          }

          while (edgeCursor.hasNext()) {
            final Node edge = (Node) edgeCursor.next();
            DebugFlags er = graph.getNodeRealizer(edge);
            if (shouldHitNodes && !er.isVisible()) continue;
            if (hitNode(er, x, y)) {
              addEdge(edge);
              if (stopAtFirstHit)
                return;
            }
          }
          break;

        case groupKind:

          NodeCursor groups = graph.nodes();
          for (groups.toFirst(); groups.ok(); groups.next()) {
            final DebugFlags gr = graph.getNodeRealizer(groups.node());
            if (shouldHitEdges && !gr.isVisible()) continue;
            // Node realizer labels are likewise tested from the highest index down, and both the
            // realizer and each label must pass the visibility check.
            final int minx = gr.labelCount() - 1;
            for (int cx = minx; cx >= 0; cx--) {
              NodeLabel pr = gr.getLabel(cx);
              if (shouldHitEdges && !pr.isVisible()) continue;
              if (hitPort(pr, x, y)) {
                addPort(pr);
                if (stopAtFirstHit)
                  return;
              }
            }
          }
          break;

        case handleKind:

          // This scan runs only for handleKind, once per occurrence in hitTypes.
          groups = graph.nodes();
          for (groups.toFirst(); groups.ok(); groups.next()) {
            final DebugFlags nr = graph.getNodeRealizer(groups.node());
            // Ports are tested from the last index first and, unlike every other kind here,
            // without any visibility check.
            final int minx = nr.portCount() - 1;
            for (int cx = minx; cx >= 0; cx--) {
              NodePort handle = nr.getPort(cx);
              if (hitHandle(handle, x, y)) {
                addHandle(handle);
                if (stopAtFirstHit)
                  return;
              }
            }
          }
          break;

        default:
          break;
      }
    }
  }	   
	   
  private void collectHitsFrom(Graph graph, Iterator iterator,
          double x, double y,
          boolean stopAtFirstHit, boolean singleElement){
    // When all hits are wanted, each element is tested against its own type by collectHit, and
    // hitTypes is ignored. With DebugFlags.enabled only one element is tested, and the first-hit
    // logic below still runs.
    if(!stopAtFirstHit){
      final boolean test = DebugFlags.enabled;
      while(iterator.hasNext()){
        collectHit(graph, iterator.next(), x, y);
        if(test){
          break;
        }
      }
      if(!test){
        return;
      }
    }
    // With several kinds requested, at most one hit per kind is remembered, and in the end only
    // the hit whose kind comes earliest in hitTypes is added.
    if(!singleElement){
      boolean shouldHitNone = false;
      boolean shouldHitNodes = false;
      boolean shouldHitEdges = false;
      boolean shouldHitNodeLabels = false;
      boolean shouldHitNodePorts = false;
      boolean shouldHitHandles = false;
      boolean shouldHitGroups = false;
      // one slot per kind of hit
      int[] indices = new int[7];
      for(int i = 0; i < hitTypes.length; ++i){
        switch(hitTypes[i]){
          case nodeKind:
            shouldHitNodes = true;
            indices[0] = i;
            if(!DebugFlags.enabled) break;
          case noneKind:
            shouldHitNone = true;
            indices[1]= i;
            if(!DebugFlags.enabled) break;
          case edgeKind:
            shouldHitEdges = true;
            indices[2] = i;
            if(!DebugFlags.enabled) break;
          case labelKind:
            shouldHitNodeLabels = true;
            indices[3] = i;
            if(!DebugFlags.enabled) break;
          case portKind:
            shouldHitNodePorts = true;
            indices[4] = i;
            if(!DebugFlags.enabled) break;
          case groupKind:
            shouldHitGroups = true;
            indices[5] = i;
            if(!DebugFlags.enabled) break;
          case handleKind:
            shouldHitHandles = true;
            indices[6] = i;
        }
        if(DebugFlags.enabled) break;
      }
      // elements holds, for each hitTypes position, the first element of that kind that hit.
      Object elements[] = new Object[hitTypes.length];
      final boolean test = DebugFlags.enabled;
      while(iterator.hasNext()){
        Object element = iterator.next();
        int currentIndex;
        // Each element is matched by type in a fixed order, and only while its kind's slot is
        // still empty; a miss, a filled slot or an unrequested type moves on to the next element.
        if(shouldHitNodeLabels && elements[indices[3]] == null &&
                element instanceof Edge){
          if(hitNodeRealizer(graph.getEdgeRealizer((Edge) element), x, y)){
            elements[indices[3]] = element;
            currentIndex = indices[3];
          }
          else continue;
        }
        else
          if(shouldHitNodePorts && elements[indices[4]] == null &&
                  element instanceof Node){
            if(hitNode(graph.getNodeRealizer((Node) element), x, y)){
              elements[indices[4]] = element;
              currentIndex = indices[4];
            }
            else continue;
          }
          else
            if(shouldHitNodes && elements[indices[0]] == null &&
                    element instanceof EdgeEnd){
              if(hitBend((EdgeEnd) element, x, y)){
                elements[indices[0]] = element;
                currentIndex = indices[0];
              }
              else continue;
            }
            else
              if(shouldHitNone && elements[indices[1]] == null &&
                      element instanceof Bend){
                if(hitEdgeLabel((Bend) element, x, y)){
                  elements[indices[1]] = element;
                  currentIndex = indices[1];
                }
                else continue;
              }
              else
                if(shouldHitEdges && elements[indices[2]] == null &&
                        element instanceof EdgeLabel){
                  if(hitNodeLabel((EdgeLabel) element, x, y)){
                    elements[indices[2]] = element;
                    currentIndex = indices[2];
                  }
                  else continue;
                }
                else
                  if(shouldHitGroups && elements[indices[5]] == null &&
                          element instanceof NodeLabel){
                    if(hitPort((NodeLabel) element, x, y)){
                      elements[indices[5]] = element;
                      currentIndex = indices[5];
                    }
                    else continue;
                  }
                  else
                    if(shouldHitHandles && elements[indices[6]] == null &&
                            element instanceof NodePort){
                      if(hitHandle((NodePort) element, x, y)){
                        elements[indices[6]] = element;
                        currentIndex = indices[6];
                      }
                      else continue;
                    }
                    else{
                      continue;
                    }
        // A hit for the first-ranked kind cannot be beaten, so iteration stops there. Example:
        // with hitTypes {portKind, labelKind}, an Edge hit fills slot 1 and iteration continues; a
        // later Node hit fills slot 0 and stops it, and the Node is added.
        if(currentIndex == 0){
          break;
        }
      }
      // Slots are read in hitTypes order and only the first filled one is added before returning;
      // if nothing hit, nothing is added.
      for(int i = 0; i < elements.length; ++i){
        if(elements[i] == null) continue;
        switch(hitTypes[i]){
      case nodeKind:
          addBend((EdgeEnd) elements[i]);
          if(test) break;
          return;
      case noneKind:
      addEdgeLabel((Bend) elements[i]);
        if(test) break;
          return;
      case edgeKind:
      addNodeLabel((EdgeLabel) elements[i]);
        if(test) break;
          return;
      case labelKind:
      addNode((Edge) elements[i]);
        if(test) break;
          return;
      case portKind:
        addEdge((Node) elements[i]);
        if(test) break;
          return;
      case groupKind:
          addPort((NodeLabel) elements[i]);
          if(test) break;
          return;
      case handleKind:
          addHandle((NodePort) elements[i]);
          if(test) break;
          return;
      }
      if(test) break;
      }
    }
    else{
      // In the single-kind or kind-less case, hitTypes is not consulted: the first element of any
      // of the seven types that hits is added, and then the loop ends. Objects of other types are
      // skipped.
      while(iterator.hasNext()){
        Object element = iterator.next();
        if(element instanceof Edge){
          if(!hitNodeRealizer(graph.getEdgeRealizer((Edge) element), x, y)){
            continue;
          }
          else{
            addNode((Edge) element);
            if(DebugFlags.enabled) break;
          }
          // Reached only after an Edge hit; returning here ends the method just as the break in
          // the other branches does.
          return;
        }
        if(element instanceof Node){
          if(hitNode(graph.getNodeRealizer((Node) element), x, y)){
            addEdge((Node) element);
            break;
          }
          else{
            continue;
          }
        }
        else
        if(element instanceof EdgeEnd){
          if(hitBend((EdgeEnd) element, x, y)){
            addBend((EdgeEnd) element);
            break;
          }
          else{
            continue;
          }
        }
        else
        if(element instanceof Bend){
          if(hitEdgeLabel((Bend) element, x, y)){
            addEdgeLabel((Bend) element);
            break;
          }
          else{
            continue;
          }
        }
        else
          if(element instanceof EdgeLabel){
            if(hitNodeLabel((EdgeLabel) element, x, y)){
              addNodeLabel((EdgeLabel) element);
              break;
            }
            else{
              continue;
            }
          }
          else
            if(element instanceof NodeLabel){
              if(hitPort((NodeLabel) element, x, y)){
                addPort((NodeLabel) element);
                break;
              }
              else{
                continue;
              }
            }
            else{
              if(element instanceof NodePort&&hitHandle((NodePort)element,x,y)){
                addHandle((NodePort) element);
                break;
              }
            }
      }
    }
  }

  /**
   * Tests the object only against the check for its type, in the order Edge, Node, EdgeEnd, Bend,
   * EdgeLabel, NodeLabel, NodePort. A miss returns at once, and with DebugFlags.enabled off so
   * does the first hit; objects of none of these types are ignored.
   */
  private void collectHit(Graph graph, Object object, double x, double y) {
      if (object instanceof Edge) {
        if (!hitNodeRealizer(graph.getEdgeRealizer((Edge) object), x, y))
          return;

        addNode((Edge) object);
        if (!DebugFlags.enabled)
          return;
      }
      if (object instanceof Node) {
        if (!hitNode(graph.getNodeRealizer((Node) object), x, y))
          return;

        addEdge((Node) object);
        if (!DebugFlags.enabled)
          return;
      }
      if (object instanceof EdgeEnd) {
        if (!hitBend((EdgeEnd) object, x, y))
          return;
        
        addBend((EdgeEnd) object);
        if (!DebugFlags.enabled)
          return;
      }
      if (object instanceof Bend) {
        if (!hitEdgeLabel((Bend) object, x, y))
          return;
        
        addEdgeLabel((Bend) object);
        if (!DebugFlags.enabled)
          return;
      }
      if (object instanceof EdgeLabel) {
        if (!hitNodeLabel((EdgeLabel) object, x, y))
          return;
        
        addNodeLabel((EdgeLabel) object);
        if (!DebugFlags.enabled)
          return;
      }
      if (object instanceof NodeLabel) {
        if (!hitPort((NodeLabel) object, x, y))
          return;
        
        addPort((NodeLabel) object);
        if (!DebugFlags.enabled)
          return;
      }
      if (object instanceof NodePort) {
        if (!hitHandle((NodePort) object, x, y))
          return;

        addHandle((NodePort) object);
      }
  }


  /*
   * Accessors
   */
  
  public boolean hasAny(){
	  return !allElements.isEmpty();
  }

  public boolean hasMultiple(){
    // Counts hits across all kinds, so one node plus one label already gives true.
    return size() > 1;
  }

  int size(){
    return allElements.size();
  }

  public ElementCursor getAll(){
    return allElements.cursor();
  }

  public ElementCursor getEdges(){
    return edges.cursor();
  }

  public ElementCursor getEdgeLabels(){
    return edgeLabels.cursor();
  }

  public ElementCursor getNodes(){
    return nodes.cursor();
  }

  public ElementCursor getBends() {
    return bends.cursor();
  }

  public ElementCursor getPorts() {
    return ports.cursor();
  }

  public ElementCursor getNodeLabels() {
    return nodeLabels.cursor();
  }

  public ElementCursor getHandles(){
    return handles.cursor();
  }

  public Object peekLast(){
    // Returns the front entry of allElements, which subSelection treats as the current hit, or
    // null when nothing was found.
    return allElements.isEmpty() ? null : allElements.first();
  }

  public Node peekEdge(){
    // Each peek method returns the front entry of its list, cast to that kind's type, or null when
    // the list is empty.
    return edges.isEmpty() ? null : (Node)edges.first();
  }

  public Bend peekEdgeLabel(){
    return edgeLabels.isEmpty() ? null : (Bend)edgeLabels.first();
  }

  public Edge peekNode(){
    return nodes.isEmpty() ? null : (Edge)nodes.first();
  }

  public NodeLabel peekPort(){
    return ports.isEmpty() ? null : (NodeLabel)ports.first();
  }

  public EdgeLabel peekNodeLabel(){
    return nodeLabels.isEmpty() ? null : (EdgeLabel)nodeLabels.first();
  }

  public EdgeEnd peekBend(){
    return bends.isEmpty() ? null : (EdgeEnd)bends.first();
  }

  public NodePort peekHandle(){
    return handles.isEmpty() ? null : (NodePort)handles.first();
  }

  public boolean hasHandles(){
    return !handles.isEmpty();
  }

  public boolean hasBends(){
    return !bends.isEmpty();
  }

  public boolean hasNodeLabels(){
    return !nodeLabels.isEmpty();
  }

  public boolean hasPorts(){
    return !ports.isEmpty();
  }

  public boolean hasEdges(){
    return !edges.isEmpty();
  }

  public boolean hasNodes(){
    return !nodes.isEmpty();
  }

  public boolean hasEdgeLabels(){
    return !edgeLabels.isEmpty();
  }

  public HitFinder subSelection(Graph graph, double x, double y){
    // With two or more hits, builds a new finder that re-tests, at the new x, y, every hit after
    // the front one and then the front one, and drops those that no longer contain the point. With
    // zero or one hit, this finder itself is returned.
    if(size() > 1) {
      final Object lastHit = peekLast();
      final Iterator it = allElements.iterator();
      // Skips the front entry, which is re-tested separately by collectHit after the others.
      it.next();
      // The new finder has empty hitTypes and stopAtFirstHit false, so every remaining hit is
      // re-tested regardless of kind.
      final HitFinder nhf = new HitFinder(graph, it, x, y, false);
      nhf.collectHit(graph, lastHit, x, y);
      return nhf;
    }
    else return this;
  }

  public boolean sameElements(HitFinder that){
    // Compares as sets, so order and duplicates are ignored, and equality comes from the elements'
    // equals and hashCode. Both removeAll directions are needed, since one alone only proves
    // inclusion.
    if(that == null) return false;
    HashSet set = new HashSet(this.allElements);
    set.removeAll(that.allElements);
    if(!set.isEmpty()) return false;
    set = new HashSet(that.allElements);
    set.removeAll(this.allElements);
    return set.isEmpty();
  }


  /**
   * Recreates all eight lists empty, then copies the recognized kind codes into hitTypes in
   * argument order; for example, (portKind, -1, nodeKind, -1, -1, -1, -1) gives {4, 0}. With
   * DebugFlags.enabled only the first argument is examined.
   */
  private void init(int first, int second, int third, int fourth, int fifth, int sixth, int seventh){
    final boolean test = DebugFlags.enabled;
    this.bends = new EdgeList();
    this.nodes = new EdgeList();
    this.edges = new EdgeList();
    this.edgeLabels = new EdgeList();
    this.nodeLabels = new EdgeList();
    this.ports = new EdgeList();
    this.handles = new EdgeList();
	this.allElements = new EdgeList();
    int[] params = {first, second, third, fourth, fifth, sixth, seventh};
    int length = 0;
    // The first pass only counts matches, so hitTypes can be sized exactly before the second pass
    // fills it.
    for(int i = 0; i < params.length; ++i){
      switch(params[i]){
        case noneKind:
        case nodeKind:
        case edgeKind:
        case labelKind:
        case portKind:
        case handleKind:
        case groupKind:
          ++length;
      }
      if(test) break;
    }
    this.hitTypes = new int[length];
    length = 0;
    for(int i = 0; i < params.length; ++i){
      switch(params[i]){
        case noneKind:
        case nodeKind:
        case edgeKind:
        case labelKind:
        case portKind:
        case handleKind:
        case groupKind:
          this.hitTypes[length++] = params[i];
          break;
        default:
          break;
      }
      if(test) break;
    }
  }
}
