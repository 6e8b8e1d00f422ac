/*
 * Layout settings for a tree arrangement over a PartitionLayout: the node and edge forces become
 * TreeForce and RootForce, and the partition's settings and its column, row and boundary forces
 * are added to the panel. In hierarchical mode it also calls setEnabled(false) on the panel and
 * adds the hierarchy options with their level and spacing forces. The static helpers test a vertex
 * for unit weight, for either constraint flag, and for group ancestry, and hand package code the
 * partition layout.
 */
package app.layout.forces;

public class TreeLayoutConfig extends HierarchySettings {

    private final boolean hierarchical;
    private final PartitionLayout tree;
    private final HierarchyOptions treeOptions;
    
    public TreeLayoutConfig(boolean hierarchical) {
        this.hierarchical=hierarchical;
        this.treeOptions=new HierarchyOptions();
        // One layout per config; addControls wraps its forces in new ForceParameter objects on
        // every call.
        tree=new PartitionLayout();
    }

    public void addControls(ControlPanel controls) {
        super.addControls(controls);
        controls.addChoice(tree.getChoiceSetting());
        controls.addSelection(tree.getSelectionSetting());
        controls.addSwitch(tree.getSwitchSetting());
        
        controls.addParameter(new ForceParameter(tree.getColumnForce(), ForceParameter.DEFAULT_MODE, 0, 200));
        controls.addParameter(new ForceParameter(tree.getRowForce(), ForceParameter.DEFAULT_MODE, 0, 200));
        controls.addParameter(new ForceParameter(tree.getBoundaryForce(), ForceParameter.DEFAULT_MODE, 0, 200));
        
        if(hierarchical) {
            controls.setEnabled(false);
            controls.addSelection(treeOptions.getSelectionSetting());
            controls.addRange(treeOptions.getRangeSetting());
            controls.addChoice(treeOptions.getChoiceSetting());
            
            
            controls.addParameter(new ForceParameter(treeOptions.getLevelForce(), ForceParameter.DEFAULT_MODE, 0, 200));
            controls.addParameter(new ForceParameter(treeOptions.getSpacingForce(), ForceParameter.DEFAULT_MODE, 0, 200));            
        }
    }

    /**
     * Runs during LayoutSettings' field initialization, before hierarchical, treeOptions and tree
     * are assigned here.
     */
    Force createNodeForce() {
        return new TreeForce(this);
    }
    
    Force createEdgeForce() {
        return new RootForce();
    }

    /**
     * Overridden so the cast matches the RootForce built by createEdgeForce; the base version
     * would cast to EdgeForce.
     */
    public void setEdgeSteps(int i) {
        ((RootForce)edgeForce.getForce()).setExponent(i);
    }

    public void setNodeSteps(int i) {
        ((TreeForce)nodeForce.getForce()).setExponent(i);
    }

    public int getEdgeSteps() {
        return ((RootForce)edgeForce.getForce()).getExponent();
    }

    public int getNodeSteps() {
        return ((TreeForce)nodeForce.getForce()).getExponent();
    }

    private static boolean hasUnitWeight(LayoutVertex vertex) {
        return vertex.getWeight()==1;
    }

    private static boolean isFixed(LayoutVertex vertex) {
        return vertex.isHorizontallyConstrained()||vertex.isVerticallyConstrained();
    }

    static boolean hasUnitWeight2(LayoutVertex vertex) {
        return hasUnitWeight(vertex);
    }

    /**
     * Reports only the horizontal and vertical constraint flags.
     */
    static boolean isFixedOrDragged(LayoutVertex vertex) {
        return isFixed(vertex);
    }

    // true if vertex is a group and one of targetVertex's ancestors
    private static boolean checkReachable(LayoutVertex vertex, LayoutVertex targetVertex) {
        // A non-group never qualifies; the walk starts at targetVertex's parent, so targetVertex
        // itself does not count.
        if(!vertex.isGroup())return false;      
        LayoutVertex v=targetVertex.getParent();
        while(v!=null&&v!=vertex) {
            if(LayoutSettings.debugFlag)break;
            v=v.getParent();
        }
        return v!=null;
    }

    static boolean isReachableFrom(LayoutVertex vertex, LayoutVertex targetVertex) {
        return checkReachable(vertex, targetVertex);
    }

    static PartitionLayout getLayout(TreeLayoutConfig config) {
        return config.tree;
    }

}
