package app.table;

import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.view.hierarchy.FittingRealizer;
import graph.view.hierarchy.NodeMapper;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

/** Groups all groupable nodes of the graph into a new group node.
 */
public class CreateGroupAction extends BaseAction {
	/**
	 * Off by default, so an empty node list yields no group node and a null result.
	 */
	private boolean enabled = false;

	public CreateGroupAction() {
		this(null);
	}

	public CreateGroupAction(GraphView view) {
		super(ToolbarController.label.toString(), view);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		final GraphView view = getView(evt);
		if (view != null) {
			groupNodes(view);
			view.getGraph2D().updateViews();
		}
	}

	public void groupNodes(final GraphView view) {
		final Graph graph = view.getGraph2D();
		NodeMapper mapper = getModel(graph);
		// Without a node mapper nothing is grouped or created.
		if (mapper != null){
			// Create a list of nodes to be grouped up
			NodeList list = new NodeList();
			for (NodeCursor nc = graph.nodeCursor(); nc.ok(); nc.next()) {
				Node v = nc.node();
				if (isGroupable(graph, v)) {
					list.add(v);
				}
			}
			// Create a group node containing these nodes
			Node group = createGroupNode(list, view);

			// The group is null when nothing was groupable and empty groups are disabled, so only
			// a real group gets selected.
			if (getRefreshAfter() && group != null) {
				graph.setSelected(group, true);
			}
		}
	}

	/** Creates a new group node for the given node list and returns it
	 */
	protected Node createGroupNode(NodeList list, GraphView view) {
		Graph graph = view.getGraph2D();
		// endUpdate sits in finally so the update bracket closes even when creation throws.
		graph.beginUpdate();
		try {
			Node group = null;
			if (list.isEmpty()) { //only create if global option set
				if (isEmptyGroupEnabled())
					group = createNode(view);
			}
			else 
				group = createGroupNodeFor(list, view);
			return group;
		} finally {
			graph.endUpdate();
		}
	}

	/** Creates a new node at the view location when there are no nodes to group.
	 */
	protected Node createNode(GraphView view) {
		Graph graph = view.getGraph2D();
		// Assumes getModel returns a mapper; groupNodes checks that before reaching here.
		Node group = getModel(graph).create(graph);
		//the new node is centered at the current view location
		graph.setCenter(group, view.getLocation().getX(), view.getLocation().getY());
		styleNode(group, view);
		return group;
	}


	/** Creates a new (compound) group node for the given node list and returns it
	 */
	protected Node createGroupNodeFor(NodeList list, GraphView view) {
		Graph graph = view.getGraph2D();
		NodeMapper mapper = getModel(graph);
		Node group = mapper.createGroup(mapper.toArray(list));
		mapper.adopt(list, group);

		styleNode(group, view);
		// Reset to a zero-sized box at the origin so the size computed below comes only from the
		// contents.
		graph.getRealizer(group).setBounds(new Rectangle2D.Double());

		fireAdded(group, graph);
		//make sure group is sized so that all contents is visible
		mapper.adjust(group);
		fitNodeLabel(graph.getRealizer(group));

		fireRemoved(group, graph);
		return group;
	}


	/** Makes a composite realizer show its second child, lets the realizer fit
	 *  and sizes the group node to enclose its inner graph with a margin of 5.
	 */
	protected void fitNodeLabel(NodeRealizer r) {
		if (r instanceof CompositeRealizer) {
			CompositeRealizer cr = (CompositeRealizer) r;
			// Child 1 carries the folder label set in styleNode and becomes the shown child.
			r = cr.getChild(1);
			cr.setCurrent(r);
			if (r instanceof FittingRealizer && !((FittingRealizer)r).isFitted())
				((FittingRealizer)r).setFitted(true);
		}
		else if (r instanceof FittingRealizer && !((FittingRealizer)r).isFitted())
			((FittingRealizer)r).setFitted(true);
		//just set boundaries so that all nodes are visible
		Graph g = r.getGraph();
		Node v = r.getNode();
		Rectangle rect = ((Graph) g.getHierarchy().getInnerGraph(v)).getBounds();
		// Margin of 5 on every side: inner bounds at (20,30) sized 100x40 give location (15,25)
		// and size 110x50.
		g.setSize(v, rect.width + 10, rect.height + 10);
		g.setLocation(v, rect.x - 5, rect.y - 5);
	}

	protected void styleNode(Node group, GraphView view) {
		NodeRealizer r = view.getGraph2D().getRealizer(group);
		if (r instanceof CompositeRealizer) {
			CompositeRealizer cr = (CompositeRealizer) r;
			// Child 0 gets the group label and child 1 the folder label; a plain realizer gets
			// only the group label.
			cr.getChild(0).setText(groupLabel(group, view));
			cr.getChild(1).setText(folderLabel(group, view));
		} else
			r.setText(groupLabel(group, view));
	}

	/** Returns the folder label text for a group node */
	protected String folderLabel(Node group, GraphView view) {
		return "Folder";
	}

	/** Returns the group label text for a group node */
	protected String groupLabel(Node group, GraphView view) {
		return "Group";
	}

	/** Returns true if the given node is to be added to the group.*/
	protected boolean isGroupable(Graph graph, Node v) {
		return graph.isGroupNode(v);
	}

	/** Returns true if an empty group node gets created .*/
	public boolean isEmptyGroupEnabled() {
		return enabled;
	}

	/** Sets global option for enabling empty group nodes.
	 * @see #isEmptyGroupEnabled()
	 */	
	public void setEmptyGroupEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
