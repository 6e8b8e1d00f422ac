/*
 * Detaches an editor from a graph: it stops the editor listening, and if the graph is a display
 * graph whose edit handler is that editor, it clears the handler.
 */
package app.table;

import app.graph.Graph;

//package-private 
class ListenerDetacher implements GraphAction {

    ListenerDetacher(GraphEditor editor) {
        super();
        this.editor = editor;
    }
    
    @Override
    public void detach(Graph items) {
        items.removeGraphListener(editor);
        if (items instanceof DisplayGraph) {
            DisplayGraph graph = (DisplayGraph) items;
            // A handler that belongs to some other editor is left in place.
            if (graph.getEditHandler() == editor) {
                graph.setEditHandler((EditHandler) null);
            }
        }
    }
    
    private final GraphEditor editor;
}
