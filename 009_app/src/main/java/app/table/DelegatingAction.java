/*
 * Swing action that applies an EditDelegate's edit to the graph of a RenderHints model.
 * actionPerformed finds the model for the event through ActionController.resolveModel, which also
 * receives the model given at construction. runEdit then wraps delegate.perform in beginUpdate and
 * endUpdate, refreshes the model and updates the views. The protected methods pass straight to the
 * delegate. saveStyles, saveOrder and moveItems forward only some of their arguments.
 */
package app.table;

import app.graph.Insertion;
import app.graph.Removal;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

public class DelegatingAction extends AbstractAction {
    private RenderHints model;
    private EditDelegate delegate;

    public DelegatingAction(RenderHints model) {
        this.model = model;
        // The delegate gets a reference back to this action.
        this.delegate = new EditDelegate(this);
    }

    public void actionPerformed(ActionEvent e) {
        RenderHints model = this.findModel(e);
        // When no model can be found, the event is ignored.
        if (model != null) {
            this.runEdit(model);
            model.getGraph().updateViews();
        }
    }

    public void runEdit(RenderHints model) {
        NodeIndex graph = model.getGraph();
        graph.beginUpdate();

        try {
            this.delegate.perform(graph);
        } finally {
            // endUpdate runs even if perform throws. In that case refresh and updateViews are
            // skipped.
            graph.endUpdate();
        }

        model.refresh();
        graph.updateViews();
    }

    protected void updateStyles(NodeIndex graph, Insertion styleMap, Removal typeMap, Map itemStyles, Map itemTypes) {
        this.delegate.updateStyles(graph, styleMap, typeMap, itemStyles, itemTypes);
    }

    protected Insertion getStyleMap(NodeIndex graph) {
        return this.delegate.getStyleMap(graph);
    }

    protected Removal getDefaults(NodeIndex graph) {
        return this.delegate.getDefaults(graph);
    }

    protected void restoreStyles(NodeIndex graph, Insertion styleMap, Removal typeMap, Map itemStyles, Map itemTypes) {
        this.delegate.restoreStyles(graph, styleMap, typeMap, itemStyles, itemTypes);
    }

    protected void saveStyles(NodeIndex graph, Insertion styleMap, Removal typeMap, Map itemStyles, Map itemTypes) {
        // itemStyles and itemTypes are not forwarded here.
        this.delegate.saveStyles(graph, styleMap, typeMap);
    }

    protected void restoreOrder(NodeIndex graph, List target, List objects, Map items, Map idArray) {
        this.delegate.restoreOrder(graph, target, objects, items, idArray);
    }

    protected List getSelectedItems(NodeIndex graph) {
        return this.delegate.getSelectedItems(graph);
    }

    protected List getLinks(NodeIndex graph) {
        return this.delegate.getLinks(graph);
    }

    protected void saveOrder(NodeIndex graph, List target, List objects, Map items, Map idArray) {
        // Only the two lists reach the delegate; the graph and both maps are not passed on.
        this.delegate.saveOrder(target, objects);
    }

    protected void moveItems(NodeIndex graph, List target, List objects, Map items, Map idArray) {
        this.delegate.moveItems(graph, target, objects);
    }

    protected RenderHints findModel(ActionEvent e) {
        return ActionController.resolveModel(e, this.model);
    }
}
