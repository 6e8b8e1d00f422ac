/*
 * Collects the nodes of one tree level and tracks how far their subtree boxes reach above and
 * below a reference line. The line of each node is its y plus its height times spacing, both taken
 * from the node shape under the inverted config. maxTop and maxBottom keep the largest reaches,
 * starting from 0, so a negative reach is never recorded. totalHeight joins this level to the next
 * one found through the owner, so spacing must be set before nodes are added.
 */
package app.layout.placer;

import app.graph.Node;
import app.graph.NodeList;

class LevelLayout {
	private NodeList nodes = new NodeList();
	private double offset;
	private double maxTop;
	private double maxBottom;
	private double spacing;

	private int level;
	private LevelPlacer owner;

	LevelLayout(int depth, LevelPlacer placer) {
		this.owner = placer;
		this.level = depth;
	}

	void addNode(Node node, PlacementBox box, LayoutConfig config) {
		this.nodes.add(node);
		NodeBounds sizes = new NodeBounds(config.invert(),
				this.owner.getGraph().getNodeShape(node));
		// Example: node y 10, height 20 and spacing 0.5 give a line at 20; a box spanning 0..50
		// then reaches 20 above and 30 below.
		double yOffset = sizes.getY() + sizes.getHeight() * this.spacing;
		double bTop = yOffset - box.getMinY();
		double bBottom = box.getMaxY() - yOffset;
		if (bTop > this.maxTop)
			this.maxTop = bTop;
		if (bBottom > this.maxBottom)
			this.maxBottom = bBottom;
	}

	/**
	 * Records reaches from a box built out of the node's subtree shape but does not add the node
	 * to the list. The extra offset is added to the top reach and spacingFactor to the bottom
	 * reach.
	 */
	void addNodeWithOffset(Node node, TreeLayoutCore entry, LayoutConfig config,
	                       double offset, double spacingFactor) {
		NodeShape rect = entry.getSubtreeShape(node);
		PlacementBox box = new PlacementBox(config, rect);
		NodeBounds sizes = new NodeBounds(config.invert(),
				this.owner.getGraph().getNodeShape(node));
		double yOffset = sizes.getY() + sizes.getHeight() * this.spacing;
		double bTop = yOffset - box.getMinY() + offset;
		double bBottom = box.getMaxY() - yOffset +
				spacingFactor;
		if (bTop > this.maxTop)
			this.maxTop = bTop;
		if (bBottom > this.maxBottom)
			this.maxBottom = bBottom;
	}

	public double maxBottom() {
		return this.maxBottom;
	}

	public double maxTop() {
		return this.maxTop;
	}

	NodeList nodes() {
		return this.nodes;
	}

	int level() {
		return this.level;
	}

	LevelPlacer owner() {
		return this.owner;
	}

	public double spacing() {
		return this.spacing;
	}

	LevelLayout nextLevel() {
		return LevelPlacer.getLevel(owner(), this.level + 1);
	}

	/**
	 * Gap from this level's lowest reach to the next level's highest reach, plus this level's
	 * offset.
	 */
	public double totalHeight() {
		double neighborMaxTop = nextLevel().maxTop();
		return maxBottom() + this.offset + neighborMaxTop;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public double getOffset() {
		return this.offset;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}
}
