// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.event.GraphBuilderListener;
import com.intellij.util.EventDispatcher;

/** Sets up the modes of a builder's view. */
public class StandardGraphViewControllerBuilder {
  private final GraphBuilder<?, ?> builder;
  private EditMode editMode;
  private MagnifierViewMode magnifierViewMode;

  private StandardGraphViewControllerBuilder(GraphBuilder<?, ?> builder) {
    this.builder = builder;
  }

  public static StandardGraphViewControllerBuilder beginSetupFor(GraphBuilder<?, ?> builder, EventDispatcher<GraphBuilderListener> dispatcher) {
    return new StandardGraphViewControllerBuilder(builder);
  }

  public StandardGraphViewControllerBuilder setEditMode(EditMode editMode) {
    this.editMode = editMode;
    return this;
  }

  public StandardGraphViewControllerBuilder setMagnifierViewMode(MagnifierViewMode magnifierViewMode) {
    this.magnifierViewMode = magnifierViewMode;
    return this;
  }

  /** Puts the chosen modes on the builder's view. */
  public void endSetup() {
    Graph2DView view = builder.getView();
    if (editMode != null) {
      editMode.setView(view);
      view.addViewMode(editMode);
    }
  }
}
