/*
 * Builds the three interaction modes for a graph builder's view: edit, popup and cell-editor. Each
 * mode is an anonymous subclass that turns the view's Node or Edge back into the builder's domain
 * object through getNodeObject or getEdgeObject. It then hands that object to the builder's
 * GraphPresentationModel for tooltips, editing, action groups or a custom cell editor.
 */
package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.base.DataProvider;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphEditModeFactory;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.util.DataProviderFactory;
import com.intellij.openapi.graph.services.GraphGroupingService;
import com.intellij.openapi.graph.view.CellEditorMode;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodeCellRendererPainter;
import com.intellij.openapi.graph.view.PopupMode;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GraphEditModeFactoryImpl extends GraphEditModeFactory {
  @Override
  public @NotNull <N, E> EditMode createEditMode(final @NotNull GraphBuilder<N, E> builder) {
    // Fetched once when the mode is created and reused by every callback of this mode.
    final GraphPresentationModel presentationModel = builder.getGraphPresentationModel();

    return new EditMode() {
      @Override
      public @Nullable String getNodeTip(@Nullable Node node) {
        final Object nodeObject = builder.getNodeObject(node);
        // A node with no domain object gets no tooltip instead of being passed on as null.
        return nodeObject == null ? null : presentationModel.getNodeTooltip(nodeObject);
      }

      @Override
      public @Nullable String getEdgeTip(@Nullable Edge edge) {
        final Object edgeObject = builder.getEdgeObject(edge);
        return edgeObject == null ? null : presentationModel.getEdgeTooltip(edgeObject);
      }

      @Override
      public void mouseClicked(@NotNull final MouseEvent e) {
        // Only double clicks get special handling; single clicks and other counts go straight to
        // the default behaviour.
        if (e.getClickCount() == 2) {
          // While a GraphBuilderImpl is updating, a double click is dropped entirely, without even
          // reaching the superclass; builders of any other type always proceed.
          if (!(builder instanceof GraphBuilderImpl) || !((GraphBuilderImpl)builder).isUpdating()) {
            HitInfo hitInfo = getHitInfo(e);
            final Node hitNode = hitInfo.getHitNode();
            final Edge hitEdge = hitInfo.getHitEdge();
            if (hitNode != null) {
              // Double-clicking a group node toggles the group and then runs an update with data
              // reload and relayout so the view matches the new grouping.
              if (GraphGroupingService.getInstance().isGroupNode(builder, hitNode)) {
                GraphGroupingService.getInstance().toggleGroup(builder, hitNode);
                builder.queryGraphUpdate().withDataReload().withRelayout().run();
              }
              // The default handling still runs for every hit node, whether or not it was a group.
              super.mouseClicked(e);
            }
            else if (hitEdge != null) {
              // Edge double-clicks go only to the presentation model; the superclass is not called
              // here.
              presentationModel.editEdge(builder.getEdgeObject(hitEdge));
            }
          }
        }
        else {
          super.mouseClicked(e);
        }
      }

      @Override
      public boolean editNode(@Nullable Node node, @Nullable EventObject e) {
        final boolean edited = presentationModel.editNode(builder.getNodeObject(node));
        // The superclass editor is tried only when the presentation model reports that it did not
        // edit the node.
        return edited || super.editNode(node, e);
      }
    };
  }

  @Override
  public @NotNull <N, E> PopupMode createPopupMode(@NotNull final GraphBuilder<N, E> builder) {
    final GraphPresentationModel presentationModel = builder.getGraphPresentationModel();
    return new BasicPopupMode(presentationModel) {
      @Override
      protected @NotNull DefaultActionGroup getNodeActions(@Nullable Node node) {
        return presentationModel.getNodeActionGroup(builder.getNodeObject(node));
      }

      @Override
      protected @NotNull DefaultActionGroup getEdgeActions(@Nullable Edge edge) {
        return presentationModel.getEdgeActionGroup(builder.getEdgeObject(edge));
      }

      @Override
      protected @NotNull DefaultActionGroup getPaperPopupActions() {
        return presentationModel.getPaperActionGroup();
      }
    };
  }

  @Override
  public @NotNull <N, E> CellEditorMode createCellEditorMode(@NotNull final GraphBuilder<N, E> builder) {
    return new CellEditorMode(getCellEditorDataProvider(builder), NodeCellRendererPainter.USER_DATA_MAP) {};
  }

  @SuppressWarnings("rawtypes")
  private static @NotNull <N, E> DataProvider getCellEditorDataProvider(final @NotNull GraphBuilder<N, E> builder) {
    return new DataProviderFactory.ProviderAdapter() {
      @Override
      public @Nullable Object get(@Nullable Object dataHolder) {
        // The data holder is cast to Node, so this provider expects node keys; the presentation
        // model is looked up again on every call.
        return builder.getGraphPresentationModel().getCustomNodeCellEditor(builder.getNodeObject(((Node)dataHolder)));
      }
    };
  }
}
