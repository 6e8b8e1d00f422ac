/*
 * Deletes whatever the current edit session holds that matches a bit mask of enabled categories:
 * connections with the shapes and links in their layers, then items with their table branches and
 * leaves, bindings and attributes. performAction sends every connection through applyToNode and
 * then every item through processItem, all inside one beginUpdate/endUpdate pair. For each item,
 * processItem maps attributes to the branch, leaf or binding they reference, applyToItem removes
 * matches from the last and deepest positions first, and the maps are then dropped. The matched,
 * visited and map fields are per-run state shared by these methods, so calls must keep that order.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import app.graph.Connection;
import app.graph.ConnectionCursor;
import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Removal;
import app.table.hierarchy.Marker;
import app.table.hierarchy.Resolver;
import app.tabular.paint.Branch;
import app.tabular.paint.BranchFinder;
import app.tabular.paint.Leaf;
import app.tabular.paint.LeafFinder;
import app.tabular.paint.Rows;
import app.tabular.paint.Table;
import app.types.Kind;

public class ConfigurableEditAction extends AbstractAction {
    /**
     * Each category flag is a distinct power of two, so a mask can enable any subset; every check
     * has the form (flags & X) == X.
     */
    public static final int TEXT_FLAG = 1;
    public static final int ITEM_FLAG = 2;
    public static final int LINE_FLAG = 4;
    public static final int SHAPE_FLAG = 8;
    public static final int GROUP_FLAG = 16;
    public static final int LINK_FLAG = 32;
    public static final int BLOCK_FLAG = 64;
    public static final int STYLE_FLAG = 128;
    public static final int MARKER_FLAG = 256;
    public static final int EFFECT_FLAG = 512;
    /**
     * Groups the three bits canProcess consults for a selected item: SHAPE, GROUP and LINK.
     */
    public static final int COMPOUND_FLAGS = SHAPE_FLAG | GROUP_FLAG | LINK_FLAG;
    /**
     * Enables every flag except STYLE_FLAG and MARKER_FLAG, so table branches and leaves are
     * removed only when a caller adds those bits; the value is 1+2+4+8+16+32+64+512 = 639.
     */
    private static final int DEFAULT_MASK = TEXT_FLAG | ITEM_FLAG | LINE_FLAG | SHAPE_FLAG | GROUP_FLAG | LINK_FLAG | BLOCK_FLAG | EFFECT_FLAG;
    /**
     * All ten bits together, 1023.
     */
    public static final int ALL_FLAGS = TEXT_FLAG | ITEM_FLAG | LINE_FLAG | SHAPE_FLAG | GROUP_FLAG | LINK_FLAG | BLOCK_FLAG | STYLE_FLAG | MARKER_FLAG | EFFECT_FLAG;

    private final ActionContext context;
    private int flags;
    private boolean keepSelection;
    /**
     * Set when acceptsBranch or acceptsLeaf returned true since buildMatchMaps reset it;
     * canProcess reads it to keep a selected table item when keepSelection is on and something
     * inside it matched.
     */
    private boolean matched;
    /**
     * Attribute-to-target maps for the item being processed; they are null outside processItem,
     * and acceptsBlock relies on them being set.
     */
    private Map branchMatches;
    private Map leafMatches;
    private Map shapeMatches;
    /**
     * Items, parents included, whose Insertion cursor was already recorded in this performAction
     * run, so each is recorded at most once; it is null outside that run.
     */
    private Set visited;
    /**
     * When true, applyToItem also records the parent of a changed item and suspends the parent's
     * active marker while the item changes.
     */
    private boolean recursive;

    public ConfigurableEditAction() {
        this(null);
    }

    /**
     * ctx may be null; resolveContext then hands null to CommandRegistry.getContext together with
     * the event. The action name comes from CommandRegistry.DELETE_SELECTION.
     */
    public ConfigurableEditAction(ActionContext ctx) {
        super(CommandRegistry.DELETE_SELECTION.toString());
        context = ctx;
        flags = DEFAULT_MASK;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean getKeepSelection() {
        return keepSelection;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * Each accepts predicate needs its flag bit and a marked target; subclasses can override them
     * to change what counts as a match.
     */
    protected boolean acceptsLine(Connection node, Link link) {
        return (getFlags() & LINE_FLAG) == LINE_FLAG && link.isMarked();
    }

    protected boolean acceptsShape(Connection node, Shape shape) {
        return (getFlags() & TEXT_FLAG) == TEXT_FLAG && shape.isMarked();
    }

    /**
     * Because && binds tighter than ||, ITEM_FLAG guards only the selection test; a binding
     * accepted on either end makes the connection removable regardless of that flag.
     */
    protected boolean canApply(EditSession session, Connection node) {
        return (getFlags() & ITEM_FLAG) == ITEM_FLAG && session.isConnectionSelected(node) || canApplyOnSide(session, node, true) || canApplyOnSide(session, node, false);
    }

    /**
     * Binding.forConnection finds the binding for one side; null means that side cannot qualify.
     * The inbound side is judged against firstItem, the outbound side against secondItem.
     */
    private boolean canApplyOnSide(EditSession session, Connection node, boolean isInbound) {
        Binding binding = Binding.forConnection(session, node, isInbound);

        if (binding == null) {
            return false;
        }

        return acceptsBinding(isInbound ? node.firstItem() : node.secondItem(), binding);
    }

    /**
     * An attribute goes when BLOCK_FLAG is set and it is marked itself or the branch, leaf or
     * binding it references is accepted, so removing a target also removes the attributes that
     * point to it.
     */
    protected boolean acceptsBlock(Item item, Attribute attribute) {
        return (getFlags() & BLOCK_FLAG) == BLOCK_FLAG && (
            (attribute.isMarked() ||
                branchMatches.containsKey(attribute) && acceptsBranch(item, (Branch)branchMatches.get(attribute)) ||
                leafMatches.containsKey(attribute) && acceptsLeaf(item, (Leaf)leafMatches.get(attribute)) ||
                shapeMatches.containsKey(attribute) && acceptsBinding(item, (Binding)shapeMatches.get(attribute))));
    }

    /**
     * Besides answering, a true result sets matched, so even the probing done by hasMatchingItem
     * feeds canProcess.
     */
    protected boolean acceptsBranch(Item item, Branch branch) {
        boolean result = (getFlags() & STYLE_FLAG) == STYLE_FLAG && branch.isMarked();
        matched |= result;
        return result;
    }

    protected boolean acceptsLeaf(Item item, Leaf leaf) {
        boolean result = (getFlags() & MARKER_FLAG) == MARKER_FLAG && leaf.isMarked();
        matched |= result;
        return result;
    }

    /**
     * Only selected items qualify. A table item needs LINK_FLAG and is kept when keepSelection is
     * on and matched is set; a group known to the resolver needs GROUP_FLAG; any other item needs
     * SHAPE_FLAG.
     */
    protected boolean canProcess(EditSession session, Item item) {
        int flags = getFlags();
        if (session.isItemSelected(item)) {
            Graph graph = CommandRegistry.getGraph(session, item);
            if (graph instanceof Table) {
                return (flags & LINK_FLAG) == LINK_FLAG && !(getKeepSelection() && matched);
            }
            Resolver resolver = Resolver.forSession(session);
            if (resolver != null && resolver.isGroup(item)) {
                return (flags & GROUP_FLAG) == GROUP_FLAG;
            }
            return (flags & SHAPE_FLAG) == SHAPE_FLAG;
        }
        return false;
    }

    protected boolean acceptsBinding(Item item, Binding binding) {
        return (getFlags() & EFFECT_FLAG) == EFFECT_FLAG && binding.isMarked();
    }

    /**
     * Order matters: applyToItem reads the maps and matched state that buildMatchMaps sets up, and
     * clearMatchMaps discards them before the next item.
     */
    protected void processItem(EditSession session, Item item) {
        buildMatchMaps(session, item);
        applyToItem(session, item);
        clearMatchMaps(session, item);
    }

    private void applyToItem(EditSession session, Item item) {
        boolean onBranch;
        Graph graph = CommandRegistry.getGraph(session, item);

        // Both tests run before anything is removed, so they reflect the item's original content;
        // hasMatchingItem runs first because it can set matched, which canProcess then reads.
        boolean originalMatched = hasMatchingItem(graph, item);
        boolean originalCanProcess = canProcess(session, item);

        Marker marker = null;

        // The parent's marker is switched off while the item changes and switched on again at the end.
        if ((originalMatched || originalCanProcess) && getRecursive() && session.getResolver() != null) {
            Item parent = session.getResolver().getParent(item);

            if (parent != null) {
                // add returns false for a parent already recorded, so later siblings do not record
                // it a second time.
                if (visited.add(parent)) {
                    session.record(new Insertion(parent).cursor());
                }

                Marker parentMarker = session.getItemView(parent).getMarker();

                // Only an active marker is switched off and remembered, so a marker that was
                // already inactive stays inactive afterward.
                if (parentMarker != null && parentMarker.isActive()) {
                    parentMarker.setActive(false);
                    marker = parentMarker;
                }
            }
        }

        if (originalMatched) {
            if (visited.add(item)) {
                session.record(new Insertion(item).cursor());
            }

            // A matched item's connections are recorded as well, before any of its content is
            // removed.
            onBranch = item.connectionCount() > 0;

            if (onBranch) {
                session.record(item.connections());
            }
        }

        if (graph instanceof Table) {
            Table table = (Table)graph;
            Rows rows = table.getRows();

            // Branches are walked from the last down to index 1, then index 0, so a removal never
            // shifts an index still to visit; with three branches the order is 2, 1, 0.
            for (int i = rows.branchCount() - 1; i > 0; --i) {
                applyToBranch(item, rows.getBranch(i));
            }

            if (rows.branchCount() > 1) {
                applyToBranch(item, rows.getBranch(0));
            } else {
                // With one branch, its children are processed one by one and the branch itself is
                // removed only if accepted and it still has children; an accepted branch left with
                // no children stays in place.
                Branch fixedBranch = rows.getBranch(0);

                for (int i = fixedBranch.childCount() - 1; i >= 0; --i) {
                    applyToBranch(item, fixedBranch.getChild(i));
                }

                if (acceptsBranch(item, fixedBranch) && fixedBranch.childCount() > 0) {
                    removeBranch(item, fixedBranch);
                }
            }

            // Leaves follow the same back-to-front pattern as branches, with the same special case
            // for a single leaf.
            for (int i = rows.leafCount() - 1; i > 0; --i) {
                applyToLeaf(item, rows.getLeaf(i));
            }

            if (rows.leafCount() > 1) {
                applyToLeaf(item, rows.getLeaf(0));
            } else {
                Leaf fixedLeaf = rows.getLeaf(0);

                for (int i = fixedLeaf.childCount() - 1; i >= 0; --i) {
                    applyToLeaf(item, fixedLeaf.getChild(i));
                }

                if (acceptsLeaf(item, fixedLeaf) && fixedLeaf.childCount() > 0) {
                    removeLeaf(item, fixedLeaf);
                }
            }
        }

        // Bindings and attributes are scanned backward so removing index i leaves lower indices
        // valid. Attributes referencing a removed binding are still caught afterward through
        // shapeMatches, which was built before any removal.
        for (int i = graph.bindingCount() - 1; i >= 0; --i) {
            Binding binding = graph.getBinding(i);

            if (acceptsBinding(item, binding)) {
                removeBinding(graph, binding, i);
            }
        }

        for (int i = graph.attributeCount() - 1; i >= 0; --i) {
            Attribute attribute = graph.getAttribute(i);

            if (acceptsBlock(item, attribute)) {
                removeAttribute(graph, attribute, i);
            }
        }

        // The item itself goes last, after its contents, and only if it qualified before any
        // change was made.
        if (originalCanProcess) {
            removeItem(session, item);
        }

        // Switches back on the parent marker suspended above.
        if (marker != null) {
            marker.setActive(true);
        }
    }

    /**
     * Resets matched and replaces the three maps, then maps each attribute to the target its
     * reference resolves to: a binding for a BindingKind, or, in a table, a branch or leaf through
     * the finders. Unresolved references are skipped and each attribute lands in at most one map.
     */
    private void buildMatchMaps(EditSession session, Item item) {
        matched = false;
        branchMatches = new HashMap();
        leafMatches = new HashMap();
        shapeMatches = new HashMap();

        Graph graph = CommandRegistry.getGraph(session, item);

        if (graph.attributeCount() > 0) {
            boolean isTable = graph instanceof Table;
            Table table = isTable ? (Table)graph : null;

            for (int i = 0, size = graph.attributeCount(); i < size; ++i) {
                Attribute attribute = graph.getAttribute(i);
                Kind kind = attribute.getKind();

                if (kind instanceof BindingKind) {
                    Binding binding = BindingKind.find(graph, attribute.getReference());

                    if (binding == null) {
                        continue;
                    }

                    shapeMatches.put(attribute, binding);
                    continue;
                }

                if (isTable) {
                    if (kind instanceof BranchFinder) {
                        Branch branch = BranchFinder.find(table, attribute.getReference());

                        if (branch == null) {
                            continue;
                        }

                        branchMatches.put(attribute, branch);
                        continue;
                    }

                    if (kind instanceof LeafFinder) {
                        Leaf leaf = LeafFinder.find(table, attribute.getReference());

                        if (leaf != null) {
                            leafMatches.put(attribute, leaf);
                        }
                    }
                }
            }
        }
    }

    /**
     * Dropping the maps and resetting matched keeps one item's state from affecting the next.
     */
    private void clearMatchMaps(EditSession session, Item item) {
        shapeMatches = null;
        leafMatches = null;
        branchMatches = null;
        matched = false;
    }

    /**
     * Views are refreshed only after performAction returns; when no context resolves, nothing
     * happens.
     */
    public void actionPerformed(ActionEvent e) {
        ActionContext ctx = resolveContext(e);

        if (ctx != null) {
            performAction(ctx);
            ctx.getSession().updateViews();
        }
    }

    /**
     * Connections are handled before items. visited is created after the connection loop because
     * only item processing uses it, and endUpdate runs in the finally block even if a removal
     * throws.
     */
    public void performAction(ActionContext ctx) {
        EditSession session = ctx.getSession();

        session.beginUpdate();

        try {
            for (ConnectionCursor i = session.connections(); i.isValid(); i.next()) {
                applyToNode(session, i.current());
            }

            visited = new HashSet();

            Resolver resolver = session.getResolver();

            if (resolver == null) {
                for (ItemIterator i = session.items(); i.isValid(); i.next()) {
                    processItem(session, i.current());
                }
            } else {
                // With a resolver, all items are first collected into a list in the resolver's
                // visit order from the root, and only then processed.
                List<Item> items = new ArrayList<Item>(session.itemCount());
                resolver.visit(resolver.getRoot(session), new CollectAction(this, items));

                for (Iterator<Item> i = items.iterator(); i.hasNext(); ) {
                    processItem(session, i.next());
                }
            }

            visited = null;
        } finally {
            session.endUpdate();
        }
    }

    /**
     * If any shape or link in the node's layer will be removed, a Removal cursor for the node is
     * recorded first and the layer is fetched again after recording. Links are removed back to
     * front by index, and the node itself goes last when canApply accepts it.
     */
    protected void applyToNode(EditSession session, Connection node) {
        Layer layer = session.getLayer(node);

        if (hasMatchingEntry(layer, node)) {
            session.record(new Removal(node).cursor());
            layer = session.getLayer(node);
        }

        for (LinkCursor cursor = layer.shapeCursor(); cursor.isValid(); cursor.next()) {
            if (acceptsShape(node, cursor.current())) {
                removeShape(layer, cursor.current());
            }
        }

        for (int i = layer.linkCount() - 1; i >= 0; --i) {
            Link link = layer.getLink(i);

            if (acceptsLine(node, link)) {
                removeLinkAt(layer, link, i);
            }
        }

        if (canApply(session, node)) {
            removeNode(session, node);
        }
    }

    protected ActionContext resolveContext(ActionEvent e) {
        return CommandRegistry.getContext(e, context);
    }

    /**
     * Probes with the same predicates applyToNode uses and stops at the first accepted shape or
     * link, removing nothing.
     */
    boolean hasMatchingEntry(Layer layer, Connection node) {
        for (LinkCursor cursor = layer.shapeCursor(); cursor.isValid(); cursor.next()) {
            if (acceptsShape(node, cursor.current())) {
                return true;
            }
        }

        if (layer.linkCount() > 0) {
            for (int i = 0; i < layer.linkCount(); ++i) {
                if (acceptsLine(node, layer.getLink(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Searches table branches and then leaves depth-first with an explicit stack, popping the last
     * element and pushing its children, then bindings, then attributes, returning at the first
     * accepted one. A true answer from the table part has also set matched.
     */
    boolean hasMatchingItem(Graph graph, Item item) {
        if (graph instanceof Table) {
            Rows rows = ((Table)graph).getRows();
            List aggregated = new ArrayList();

            aggregated.addAll(rows.branches());

            while (!aggregated.isEmpty()) {
                Branch branch = (Branch)aggregated.remove(aggregated.size() - 1);

                if (acceptsBranch(item, branch)) {
                    return true;
                }

                aggregated.addAll(branch.children());
            }

            aggregated.clear();
            aggregated.addAll(rows.leaves());

            while (!aggregated.isEmpty()) {
                Leaf leaf = (Leaf)aggregated.remove(aggregated.size() - 1);

                if (acceptsLeaf(item, leaf)) {
                    return true;
                }

                aggregated.addAll(leaf.children());
            }
        }

        if (graph.bindingCount() > 0) {
            for (Iterator i = graph.bindings(); i.hasNext(); ) {
                if (acceptsBinding(item, (Binding)i.next())) {
                    return true;
                }
            }
        }

        if (graph.attributeCount() > 0) {
            for (int i = 0; i < graph.attributeCount(); ++i) {
                if (acceptsBlock(item, graph.getAttribute(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Post-order: children go from last to first before the branch itself, so a removed child
     * never shifts an index still to visit. Returns true if this branch or any descendant was
     * removed.
     */
    boolean applyToBranch(Item item, Branch branch) {
        boolean retval = false;

        for (int i = branch.childCount() - 1; i >= 0; --i) {
            retval |= applyToBranch(item, branch.getChild(i));
        }

        if (acceptsBranch(item, branch)) {
            removeBranch(item, branch);
            return true;
        }

        return retval;
    }

    /**
     * Same post-order removal as applyToBranch, applied to leaves.
     */
    boolean applyToLeaf(Item item, Leaf leaf) {
        boolean retval = false;

        for (int i = leaf.childCount() - 1; i >= 0; --i) {
            retval |= applyToLeaf(item, leaf.getChild(i));
        }

        if (acceptsLeaf(item, leaf)) {
            removeLeaf(item, leaf);
            return true;
        }

        return retval;
    }

    /**
     * Each remove method performs one deletion and can be overridden; removeBinding deletes by
     * index, while removeLinkAt and removeAttribute delete by object.
     */
    protected void removeNode(EditSession session, Connection node) {
        session.removeConnection(node);
    }

    protected void removeLinkAt(Layer layer, Link link, int i) {
        layer.removeLink(link);
    }

    protected void removeShape(Layer layer, Shape shape) {
        layer.removeShape(shape);
    }

    protected void removeItem(EditSession session, Item item) {
        session.removeItem(item);
    }

    protected void removeAttribute(Graph graph, Attribute attribute, int i) {
        graph.removeAttribute(attribute);
    }

    protected void removeBinding(Graph graph, Binding binding, int i) {
        graph.removeBinding(i);
    }

    protected void removeBranch(Item item, Branch branch) {
        branch.remove();
    }

    protected void removeLeaf(Item item, Leaf leaf) {
        leaf.remove();
    }
}
