package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.view.PopupMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The popup mode of a graph builder's view: the actions of its context menus over a node, an edge or the paper.
 * By default the paper's come from the presentation model and a node or an edge has none.
 */
public class BasicPopupMode extends PopupMode {
  private final @NotNull GraphPresentationModel<?, ?> myPresentationModel;

  public BasicPopupMode(@NotNull GraphPresentationModel<?, ?> presentationModel) {
    myPresentationModel = presentationModel;
  }

  protected @NotNull DefaultActionGroup getNodeActions(@Nullable Node node) {
    return new DefaultActionGroup();
  }

  protected @NotNull DefaultActionGroup getEdgeActions(@Nullable Edge edge) {
    return new DefaultActionGroup();
  }

  protected @NotNull DefaultActionGroup getPaperPopupActions() {
    DefaultActionGroup group = myPresentationModel.getPaperActionGroup();
    return group != null ? group : new DefaultActionGroup();
  }
}
