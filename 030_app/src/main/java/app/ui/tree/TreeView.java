/*
 * A JTree over a TreeBridge. It installs a GraphSelectionModel, a NodeRenderer and, when the
 * bridge root is a SelectableNode, a default cell editor. releaseModels swaps in plain Swing
 * models and then disposes the graph-backed ones.
 */
package app.ui.tree;

import app.ui.SelectableNode;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;

public class TreeView extends JTree {

    public TreeView(TreeBridge model) {
        this(model, new GraphTreeModel(model));
    }

    public TreeView(TreeBridge model, TreeModel data) {
        super(data);
        
        setLargeModel(true);

        setSelectionModel(new GraphSelectionModel(model));
        setCellRenderer(new NodeRenderer());

        // Editing is turned on only for a SelectableNode root; otherwise the tree keeps JTree's
        // default of not editable.
        if (model.root() instanceof SelectableNode) {
            setEditable(true);
            setCellEditor(new DefaultTreeCellEditor(this, new DefaultTreeCellRenderer()));
        }
        
        setLargeModel(true);
    }

    public void releaseModels() {
        if (getModel() instanceof GraphTreeModel) {
            GraphTreeModel model = (GraphTreeModel) getModel();
            // The replacement is installed before dispose, so the tree has let go of the old model
            // first.
            setModel(new DefaultTreeModel(null));
            model.dispose();
        }
        if (getSelectionModel() instanceof GraphSelectionModel) {
            GraphSelectionModel model = (GraphSelectionModel) getSelectionModel();
            setSelectionModel(new DefaultTreeSelectionModel());
            model.dispose();
        }
    }

}
