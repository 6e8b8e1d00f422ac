/*
 * Adds shared-port routing for edges that share a port group object with another edge at the same
 * end node. When a routing run is set up, it groups those edges into shared ba instances and
 * registers the groups under aq.l. It also swaps several graph data providers and the edge layout
 * descriptor provider for wrappers built on this instance, keeping the replaced providers in
 * fields so teardown can put them back. For each edge routed, the hooks a(d), b(d), c(d) and d(d)
 * run in that order. They compute a group weight, gather the ports the group shares, and clone
 * ports whose offset changed. Afterwards they put the original ports back, copy positions across,
 * and merge equivalent port lists. The clone maps and the current and previous group link these
 * hooks across consecutive edges, so a(bo) must run before any per-edge hook, and b() ends the
 * run.
 */
package b.c.h.a;

import app.table.la;
import b.c.aH;
import b.c.bW;
import b.c.bh;
import b.c.bp;
import b.d.bK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class bl extends bs {

    private static final long stringKey = la.a(1316683902595873950L, 3865490717308777517L, null).a(273809416192012L);

    /**
     * Providers that installRouting replaced, put back and nulled by restoreGraph. savedEdgeGroups
     * holds the provider that was under bW.c, and savedNodeGroups holds the one under bW.d. The
     * static accessors at the end of the class expose them.
     */
    private b.f.D savedSourcePorts, savedTargetPorts, savedGroupLayouts, savedNodeLayouts,
            savedNodeGroups, savedEdgeGroups;
    /**
     * The descriptor provider in place before installRouting. a(d) reads per-edge descriptors from
     * it, so weights use the unwrapped descriptors rather than the bX wrappers.
     */
    private b.f.D savedDescriptor;

    /**
     * Set in a(bo) only when a bW.c or bW.d provider exists. Every later hook returns early when
     * it is false, since nothing was installed.
     */
    private boolean enabled;
    /**
     * Maps each edge that joined a group through its target side to true. It is created in
     * installRouting and nulled in restoreGraph, so it must not be read after teardown.
     */
    private b.f.j edgeFlags;

    // cloned ports per port list
    private final HashMap portsByGroup = new HashMap();
    // maps cloned ports to their original ports
    private final HashMap portClones = new HashMap();

    /**
     * currentGroup is the group of the edge now being routed, or null if that edge is ungrouped.
     * previousGroup is the group of the edge routed before it; b(d) compares the two to decide
     * whether the port caches survive.
     */
    private ba currentGroup, previousGroup;

    protected void a(bo context) {
        super.a(context);
        aH layoutGraph = context.e();
        // Either group provider is enough. An absent one is simply skipped when edges are
        // classified.
        this.enabled = layoutGraph.b(bW.c) != null
                || layoutGraph.b(bW.d) != null;
        if (enabled) {
            installRouting();
        }
    }

    protected void b() {
        if (enabled) {
            // restoreGraph relies on the fields saved by installRouting, so b() restores only when
            // a(bo) actually installed.
            restoreGraph();
            clearCaches();
            previousGroup = null;
            currentGroup = null;
        }
        super.b();
    }

    private void installRouting() {
        {
            long stringKey2 = (bl.stringKey ^ 0x399408c82941L);
            boolean elected = aq.w_2;

            final bo context = a();
            final aH graph = context.e();
            final b.f.D sourceGroup = graph.b(bW.c);
            final b.f.D targetGroup = graph.b(bW.d);

            // maps each edge with a shared port group to that group
            b.f.j edgeGroups = bK.c();
            // Registering the map under aq.l is how a(d), b(d) and collectGroups find each edge's
            // group; restoreGraph removes it again.
            graph.a(aq.l, edgeGroups);

            // edges that use their target port group
            b.f.H toRemove = new b.f.H();

            // maps each port group to itself so that equal groups share one instance
            HashMap groupMap = new HashMap();
            // The source side is checked first. An edge that qualifies at both ends is grouped by
            // its source node only, and is neither added to toRemove nor marked.
            for (b.f.g it = graph.a_6(); it.g(); it.d()) {
                b.f.s edge = it.b_4();
                ba portGroup = null;
                if (elected) {
                    break;
                }

                // check the source port
                if (sourceGroup != null && sourceGroup.get(edge) != null) {
                    // but only if another edge at the same source node has the same port group
                    final Object object = sourceGroup.get(edge);
                    // An edge qualifies by its source group only when at least one other edge
                    // leaving the same source node carries an equal group object; a group
                    // used by a single edge is left alone.
                    if (containsPort(edge, object, sourceGroup, true)) {
                        // The node from edge.g() is the one whose out-edges containsPort scanned,
                        // and false records that the group is on the source side.
                        portGroup = new ba(edge.g(), object, false);
                    }
                }
                // check the target port
                if (portGroup == null && targetGroup != null && targetGroup.get(edge) != null) {
                    // but only if another edge at the same target node has the same port group
                    final Object targetObject = targetGroup.get(edge);
                    if (!containsPort(edge, targetObject, targetGroup, false)) {
                        portGroup = null;
                    } else {
                        // For the target side, the group uses edge.f(), the node whose in-edges
                        // were scanned, with true. The edge is also queued in toRemove so it gets
                        // marked below.
                        portGroup = new ba(edge.f(), targetObject, true);
                        toRemove.add(edge);
                    }
                }
                if (portGroup != null) {
                    // Equal groups collapse onto the first instance stored. Example: e1 and e2
                    // both leave node n with group object A. e1 stores a new ba for n, A and
                    // false; e2 builds an equal one, the lookup returns e1's instance, and ba.e of
                    // that instance ends up holding both edges.
                    ba group = (ba) groupMap.get(portGroup);
                    if (group != null) {
                        group = (ba) groupMap.get(portGroup);
                        // reuse previous instance
                    } else {
                        groupMap.put(portGroup, portGroup);
                        group = portGroup;
                    }
                    ba.e(group).add(edge);
                    edgeGroups.a(edge, group);
                }
            }

            edgeFlags = bK.c();
            // Only edges grouped on their target side are visited here, and each one gets the same
            // two graph calls that restoreGraph repeats on teardown.
            for (b.f.g it2 = toRemove.c_3(); it2.g(); it2.d()) {
                b.f.s toGo = it2.b_4();
                graph.c(toGo);
                bp.a(graph.c_3(toGo));
                // mark the edge so that restoreGraph repeats these calls on it
                edgeFlags.a(toGo, true);
                if (elected) {
                    break;
                }
            }

            // replace the current providers with dynamic variants
            savedSourcePorts = graph.b(bW.a);
            savedTargetPorts = graph.b(bW.b_3);
            savedNodeLayouts = graph.b(bh.l);
            savedGroupLayouts = graph.b(bh.c);
            // These are the providers read at the start of this method, kept so restoreGraph can
            // reinstate the exact objects.
            savedEdgeGroups = sourceGroup;
            savedNodeGroups = targetGroup;

            graph.a(bW.a, new O(this));
            graph.a(bW.b_3, new P(this));
            graph.a(bh.l, new Q(this));
            graph.a(bh.c, new R(this));

            graph.a(bW.c, new S(this));
            graph.a(bW.d, new T(this));


            // install wrapped descriptors for edges in port groups
            b.f.j descriptors = bK.c();
            // Every edge gets an entry, so the new provider answers for ungrouped edges too, with
            // their original descriptor. The iterator advances at the end of the body rather than
            // in the loop header.
            for (b.f.g it3 = graph.a_6(); it3.g(); ) {
                b.f.s node = it3.b_4();
                bi descriptor = a().a().a(node);
                if (elected) {
                    return;
                }
                if (edgeGroups.get(node) != null) {
                    // Grouped edges get a bX wrapper around their original descriptor, together
                    // with their target-side flag.
                    descriptors.a(node, new bX(this, descriptor, node, edgeFlags.getBool(node)));
                } else {
                    descriptors.a(node, descriptor);
                }
                it3.d();
            }
            // Keep the previous provider under this key before overwriting it; restoreGraph puts
            // it back, or removes the key if there was none.
            savedDescriptor = graph.b("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
            graph.a("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", descriptors);
        }
    }

    // whether another edge at the same end node has the same port group object
    private static boolean containsPort(final b.f.s edge, final Object object, final b.f.D groups, final boolean sourcePort) {
        boolean complete = false;
        b.f.g candidates = sourcePort ? edge.g().o() : edge.f().i();
        for (; !complete && candidates.g(); candidates.d()) {
            b.f.s other = candidates.b_4();
            if (other != edge) {
                if (object.equals(groups.get(other))) {
                    return true;
                }
            }
            complete |= aq.w_2;
        }
        return false;
    }

    /**
     * Undoes installRouting key by key. A saved provider is put back and its field cleared. When
     * nothing was saved, the key was empty before, so the wrapper is removed to leave it empty
     * again.
     */
    private void restoreGraph() {
        {
            long stringKey2 = bl.stringKey ^ 0x6d107bc7d335L;
            boolean complete = aq.w_2;

            bo context = a();
            aH graph = context.e();

            if (savedSourcePorts != null) {
                graph.a(bW.a, savedSourcePorts);
                savedSourcePorts = null;
                if (complete) {
                    graph.b_6(bW.a);
                }
            } else {
                graph.b_6(bW.a);
            }
            if (savedTargetPorts != null) {
                graph.a(bW.b_3, savedTargetPorts);
                savedTargetPorts = null;
                if (complete) {
                    graph.b_6(bW.b_3);
                }
            } else {
                graph.b_6(bW.b_3);
            }
            if (savedNodeLayouts != null) {
                graph.a(bh.l, savedNodeLayouts);
                savedNodeLayouts = null;
                if (complete) {
                    graph.b_6(bh.l);
                }
            } else {
                graph.b_6(bh.l);
            }
            if (savedGroupLayouts != null) {
                graph.a(bh.c, savedGroupLayouts);
                savedGroupLayouts = null;
                if (complete) {
                    graph.b_6(bh.c);
                }
            } else {
                graph.b_6(bh.c);
            }
            if (savedEdgeGroups != null) {
                graph.a(bW.c, savedEdgeGroups);
                savedEdgeGroups = null;
                if (complete) {
                    graph.b_6(bW.c);
                }
            } else {
                graph.b_6(bW.c);
            }
            if (savedNodeGroups != null) {
                graph.a(bW.d, savedNodeGroups);
                savedNodeGroups = null;
                if (complete) {
                    graph.b_6(bW.d);
                }
            } else {
                graph.b_6(bW.d);
            }
            if (savedDescriptor != null) {
                graph.a("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", savedDescriptor);
                savedDescriptor = null;
                if (complete) {
                    graph.b_6("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
                }
            } else {
                graph.b_6("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
            }
            // The graph.a_6() loop walks edges. Only those marked in edgeFlags receive the
            // repeated calls.
            for (b.f.g it2 = graph.a_6(); !complete && it2.g(); it2.d()) {
                b.f.s node = it2.b_4();
                if (edgeFlags.getBool(node)) {
                    // repeat the calls made for this edge in installRouting
                    graph.c(node);
                    bp.a(graph.c_3(node));
                }
            }
            // Drop the group registration so later lookups under aq.l find nothing. After this,
            // edgeFlags is null and the per-edge hooks must not run again until the next a(bo).
            graph.b_6(aq.l);
            edgeFlags = null;
        }
    }

    /**
     * Prepares each group touched by this invocation. The group weight becomes the largest
     * descriptor value over its edges: descriptor.c() for target-side edges and descriptor.e() for
     * the others. Example: values 2.0 and 5.0 give a weight of 5.0. The method then collects the
     * ports the group's edges can share and finishes with ba.a(group, true).
     */
    protected void a(d context) {
        boolean breakNow = false;
        super.a(context);
        if (!enabled) {
            return;
        }
        bo routingContext = a();
        aH graph = routingContext.e();
        b.f.D groupMap = graph.b(aq.l);
        if (groupMap == null) {
            return;
        }
        // collect port groups that are involved in this particular invocation
        Set groups = new HashSet();
        // The HashSet removes duplicate groups while the list keeps them in the order first seen,
        // so each group is processed once per invocation.
        ArrayList edgeGroups = new ArrayList(2);
        for (b.f.g it = context.c(); !breakNow && it.g(); it.d()) {
            ba group = (ba) groupMap.get(it.b_4());
            if (group == null || !groups.add(group)) {
                continue;
            }
            edgeGroups.add(group);
            breakNow |= aq.w_2;
        }
        bi defaultDescriptor = routingContext.a().f();

        for (Iterator it2 = edgeGroups.iterator(); !breakNow && it2.hasNext(); ) {
            ba group = (ba) it2.next();
            // Groups for which ba.c reports true are skipped, and their weight and ports are left
            // unchanged.
            if (ba.c(group)) {
                continue;
            }
            // calculate new group weight (maximum over the group's edges)
            double weight = 0d;
            for (int size = ba.e(group).size(), i = 0; !breakNow && i < size; ++i) {
                b.f.s edge = (b.f.s) ba.e(group).get(i);
                boolean edgeStart = edgeFlags.getBool(edge);
                bi descriptor;
                // The per-edge descriptor comes from the saved provider when one exists and has an
                // entry for the edge; otherwise the routing context's default descriptor is used.
                if (savedDescriptor != null) {
                    descriptor = (bi) savedDescriptor.get(edge);
                    if (descriptor == null) {
                        descriptor = defaultDescriptor;
                    }
                } else {
                    descriptor = defaultDescriptor;
                }
                if (edgeStart) {
                    weight = Math.max(weight, descriptor.c());
                } else {
                    weight = Math.max(weight, descriptor.e());
                }
                breakNow |= aq.w_2;
            }
            ba.a(group, weight);
            // collect ports of the group's edges
            for (int k = 0; !breakNow && k < ba.e(group).size(); k++) {
                b.f.s hiddenNode = (b.f.s) ba.e(group).get(k);
                // Edges for which routingContext.a().a reports true contribute no ports, and
                // neither do edges with no layout or no port data in layout.o.
                if (routingContext.a().a(hiddenNode, (b.f.f) graph)) {
                    continue;
                }
                aG layout = context.d().b(hiddenNode);
                if (layout == null || layout.o == null) {
                    continue;
                }
                ArrayList nodePorts = layout.o.d();
                for (int j = 0; !breakNow && j < nodePorts.size(); j++) {
                    I port = (I) nodePorts.get(j);
                    // skip ports whose lists already contain the edge's target
                    if (!hasSharedValue(port.b(), hiddenNode.f())) {
                        // share the port within the group
                        group.a(port);
                    }
                    breakNow |= aq.w_2;
                }
            }
            ba.a(group, true);
            breakNow |= aq.w_2;
        }
    }

    /**
     * Called before an edge is routed. The clone caches survive only when this edge's group equals
     * the previous edge's group and both are non-null. Example: if e1 and e2 in group G run back
     * to back, the caches are kept; if an ungrouped e3 follows, they are cleared; if e4 in G comes
     * next, they are cleared again because previousGroup is null.
     */
    protected void b(final d context) {
        super.b(context);
        if (!enabled) {
            return;
        }
        this.currentGroup = (ba) a().e().b(aq.l).get(context.e());
        if (currentGroup == null || previousGroup == null || !previousGroup.equals(currentGroup)) {
            clearCaches();
        }
        previousGroup = currentGroup;
    }

    private void clearCaches() {
        portClones.clear();
        portsByGroup.clear();
    }

    protected void c(final d context) {
        if (!enabled) {
            return;
        }
        if (currentGroup != null) {
            // Ungrouped edges have no shared ports to rebalance.
            rebalancePorts(context);
        }
    }

    protected void d(d context) {
        if (!enabled) {
            return;
        }
        // The steps run in a fixed order. The port lists hold the original ports again before
        // positions are copied and before mergeAlignedPorts compares their first ports.
        List groups = collectGroups(context);

        // restore correct ports
        reinsertOriginalPorts(groups);
        // update the original ports from their clones
        syncPortPositions(groups);
        // process the edges of each group that use equivalent ports together
        mergeAlignedPorts(context, groups);
    }

    /**
     * Returns the distinct groups of the context's edges in the order first seen. It returns an
     * empty list when no group map is registered.
     */
    private List collectGroups(final d context) {
        boolean trueIfAborting = false;
        Set groupsSet = new HashSet();
        ArrayList groups = new ArrayList(2);
        b.f.D groupMap = a().e().b(aq.l);
        for (b.f.g it = context.c(); !trueIfAborting && it.g(); it.d()) {
            b.f.s node = it.b_4();
            if (groupMap == null || groupMap.get(node) == null) {
                continue;
            }
            if (groupsSet.add(groupMap.get(node))) {
                groups.add(groupMap.get(node));
            }
            trueIfAborting |= aq.w_2;
        }
        return groups;
    }

    /**
     * The lists in portsByGroup hold clones, and portClones maps each clone to its original. Each
     * clone found in an edge's port list is swapped at its index for the original.
     */
    private void reinsertOriginalPorts(List groups) {
        boolean trueIfAborting = false;
        Iterator it = groups.iterator();
        while (!trueIfAborting && it.hasNext()) {
            ba portGroup = (ba) it.next();
            for (int k = 0; !trueIfAborting && k < ba.e(portGroup).size(); k++) {
                b.f.s node = (b.f.s) ba.e(portGroup).get(k);

                // put the original ports back in place of their clones
                al portList = c().m().a(node);
                if (portList != null && portsByGroup.containsKey(portList)) {
                    List oldPorts = (List) portsByGroup.get(portList);
                    for (Iterator i = oldPorts.iterator(); !trueIfAborting && i.hasNext(); ) {
                        I old = (I) i.next();
                        I oldAtt = (I) portClones.get(old);
                        int index = portList.a(old);
                        portList.a(index, oldAtt);
                        // the following entry, if any, is updated as well
                        if (portList.b() > index + 1) {
                            portList.a(index + 1).a(oldAtt);
                        }
                        trueIfAborting |= aq.w_2;
                    }
                }
            }
            trueIfAborting |= aq.w_2;
        }
    }

    /**
     * For every shared port of a group that is a clone, the clone's e() value is written into its
     * original through b(). Ports that are not clones are left alone.
     */
    private void syncPortPositions(List groups) {
        boolean aborted = aq.w_2;
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
            ba portgroup = (ba) iterator.next();
            List ports = ba.a(portgroup);
            if (ports.isEmpty()) {
                continue;
            }
            for (Iterator portIterator = ports.iterator(); portIterator.hasNext(); ) {
                I anchor = (I) portIterator.next();
                if (aborted) {
                    break;
                }
                if (portClones.containsKey(anchor)) {
                    ((I) portClones.get(anchor)).b(anchor.e());
                }
            }
        }
    }

    /**
     * Groups port lists whose first ports are equivalent and merges each such set. A first port
     * matches the reference if it is equal to it, or if it has an equal b(), the identical c()
     * object, and either a null c() or an e() accepted by f. Each pass removes at least the
     * reference list, so the loop ends. Example: if L1 and L3 match and L2 does not, L1 and L3 are
     * merged in the first pass, and L2 alone is dropped unmerged in the second.
     */
    private void mergeAlignedPorts(final d context, List groups) {
        boolean aborted = false;
        C portcomparators = a().a().u();
        for (Iterator iterator = groups.iterator(); !aborted && iterator.hasNext(); ) {
            ba portgroup = (ba) iterator.next();
            ArrayList portLists = new ArrayList(ba.e(portgroup).size());
            for (int k = 0; !aborted && k < ba.e(portgroup).size(); k++) {
                b.f.s node = (b.f.s) ba.e(portgroup).get(k);
                // Prefer the list from context.m() and fall back to context.d(); edges with
                // neither list are left out.
                al portList = context.m().a(node);
                if (portList == null) {
                    portList = context.d().a(node);
                }
                if (portList != null) {
                    portLists.add(portList);
                }
                aborted |= aq.w_2;
            }
            while (!aborted && !portLists.isEmpty()) {
                I currentAnchor = null;
                ArrayList sortedPorts = new ArrayList(portLists.size());
                ArrayList removed = new ArrayList(portLists.size());
                for (int index = 0; !aborted && index < portLists.size(); index++) {
                    al portList = (al) portLists.get(index);
                    I anchor = portList.a(0);
                    if (currentAnchor == null) {
                        currentAnchor = anchor;
                        removed.add(portList);
                        sortedPorts.add(context.d().a(portList));
                    } else if (currentAnchor.equals(anchor) ||
                            (currentAnchor.b().equals(anchor.b()) && currentAnchor.c() == anchor.c() &&
                                    (currentAnchor.c() == null || currentAnchor.e().f(anchor.e())))) {
                        sortedPorts.add(context.d().a(portList));
                        removed.add(portList);
                    }
                    aborted |= aq.w_2;
                }
                if (sortedPorts.size() > 1) {
                    b.f.G toSort = new b.f.G();
                    // Merging is a worklist: each ah's c() returns further ah items, and these are
                    // queued until none remain.
                    toSort.add(new ah(sortedPorts, 0, portcomparators));
                    while (!aborted && !toSort.isEmpty()) {
                        ah merger = (ah) toSort.remove(0);
                        b.f.G currentSort = merger.c();
                        if (currentSort.size() > 0) {
                            toSort.a(currentSort);
                        }
                        aborted |= aq.w_2;
                    }
                }
                int remaining = portLists.size();

                if (remaining == removed.size()) {
                    portLists.clear();
                    continue;
                }
                portLists.removeAll(removed);
                aborted |= aq.w_2;
            }
            aborted |= aq.w_2;
        }
    }

    /**
     * Returns the value c().b().f().j() for a port outside ba.b of the current group, while that
     * group has shared ports. In every other case it returns 0.
     */
    protected double b(final I port) {
        if (currentGroup != null && !ba.a(currentGroup).isEmpty() && !ba.b(currentGroup).contains(port)) {
            return c().b().f().j();
        }
        return 0d;
    }

    /**
     * Appends the current group's shared ports to the caller's list, calling d(false) on each
     * first. Nothing is added for an ungrouped edge.
     */
    protected void a(List list) {
        boolean trueIfAborting = false;
        if (!enabled) {
            return;
        }
        if (currentGroup != null) {
            for (Iterator iterator = ba.a(currentGroup).iterator(); iterator.hasNext(); ) {
                if (trueIfAborting) {
                    break;
                }
                I port = (I) iterator.next();
                port.d(false);
                list.add(port);
                trueIfAborting |= aq.w_2;
            }
        }
    }

    /**
     * Builds the list of originals in collectPorts and checks each against the offset its layout
     * now gives. If offset.f holds for the port now in the list, that port is added to the group.
     * Otherwise a copy of the original is made with the new offset and recorded as a clone. The
     * group is given c(anchor) first and then the copy.
     */
    private void rebalancePorts(d context) {
        boolean trueIfAborting = false;
        al portList = context.m().a(context.e());
        if (portList == null) {
            return;
        }
        ArrayList allPorts = new ArrayList(portList.b());
        HashMap allPortsMap = new HashMap();
        collectPorts(context, allPorts, allPortsMap);
        for (int i = 0; !trueIfAborting && i < allPorts.size(); i++) {
            I original = (I) allPorts.get(i);
            I anchor = (I) allPortsMap.get(original);

            // find the port layout that defines the new offset
            x offset = findPortLayout(portList, anchor).q();
            if (offset.f(anchor.e())) {
                currentGroup.a(anchor);
            } else {
                // clone the original port with the new offset
                I cloneAnchor = new I(original);
                cloneAnchor.b(offset);
                portClones.put(cloneAnchor, original);
                currentGroup.c(anchor);
                // include cloned port
                currentGroup.a(cloneAnchor);
            }
            trueIfAborting |= aq.w_2;
        }
    }

    /**
     * Looks up the layout entry for the port directly. If there is none, it scans the clones
     * recorded for this list and uses the entry of the first clone whose original equals the port.
     */
    private aR findPortLayout(final al portList, final I original) {
        boolean trueIfAborting = aq.w_2;
        aG layout = c().d().a(portList);
        aR portLayout = layout.a(original);
        if (portLayout != null) {
            return portLayout;
        }
        for (Iterator iterator = ((List) portsByGroup.get(portList)).iterator(); iterator.hasNext(); ) {
            I old = (I) iterator.next();
            Object previous = portClones.get(old);
            while (previous.equals(original)) {
                if (trueIfAborting) {
                    break;
                }
                return layout.a(old);
            }
        }
        return null;
    }

    /**
     * For each port in the current edge's list, a(0.00) is called before any skip, so filtered
     * ports are reset as well. Ports whose owner fails context.c or context.b are then left out.
     * For the rest, ports gets the original, and map maps that original to the port actually in
     * the list. A clone in the list is also recorded under this list in portsByGroup.
     */
    private void collectPorts(final d context, List ports, HashMap map) {
        boolean trueIfAborting = false;
        al nodePorts = context.m().a(context.e());
        if (nodePorts == null) {
            return;
        }
        for (int i = 0, size = nodePorts.b(); !trueIfAborting && i < size; i++) {
            I point = nodePorts.a(i);

            point.a(0.00);
            // skip ports of filtered owners
            aa source = point.b();
            if (context.c(source) || context.b(source)) {
                continue;
            }

            I anchor = portClones.containsKey(point)? (I) portClones.get(point) : point;
            if (point != anchor) {
                List pList = (List) portsByGroup.get(nodePorts);
                if (pList == null) {
                    portsByGroup.put(nodePorts, pList = new ArrayList(3));
                }
                pList.add(point);
            }
            map.put(anchor, point);
            ports.add(anchor);
            trueIfAborting |= aq.w_2;
        }
    }

    /**
     * Null input or output lists count as not containing the port.
     */
    private boolean hasSharedValue(final aa source, final b.f.t port) {
        List inputPorts = getInputPorts(source);
        if (inputPorts != null && inputPorts.contains(port)) {
            return true;
        }

        List outputPorts = getOutputPorts(source);
        if (outputPorts != null && outputPorts.contains(port)) {
            return true;
        }
        return false;
    }

    /**
     * Both list readers return whatever is stored on the owner under their key, which may be null.
     */
    private List getOutputPorts(final aa source) {
        return (List) source.b(bd.a);
    }

    private List getInputPorts(final aa source) {
        return (List) source.b(bd.g);
    }

    /**
     * Package-level accessors to the saved state. b() returns the provider saved from bW.d and d()
     * the one saved from bW.c, matching the fields as assigned in installRouting.
     */
    static b.f.j a(final bl instance) {
        return instance.edgeFlags;
    }

    static b.f.D e(final bl instance) {
        return instance.savedTargetPorts;
    }

    static b.f.D g(final bl instance) {
        return instance.savedSourcePorts;
    }

    static b.f.D c(final bl instance) {
        return instance.savedGroupLayouts;
    }

    static b.f.D f(final bl instance) {
        return instance.savedNodeLayouts;
    }

    static b.f.D b(final bl instance) {
        return instance.savedNodeGroups;
    }

    static b.f.D d(final bl instance) {
        return instance.savedEdgeGroups;
    }

}
