// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.util.Key;

public class GraphDataKeys {
  public static final DataKey<GraphBuilder> GRAPH_BUILDER = DataKey.create("GraphBuilder");
  public static final Key<FileEditor> GRAPH_FILE_EDITOR = Key.create("Graph.FileEditor");

  /** The provider answers data requests for the view's components (kept on its canvas, as the host does). */
  public static void addDataProvider(Graph2DView view, DataProvider provider) {
    DataManager.registerDataProvider(view.getCanvasComponent(), provider);
  }
}
