/*
 * Lets the user mark a rectangle on the diagram and copies that area to the clipboard as an image.
 * actionPerformed registers a one-time callback with the selection service, suppresses normal
 * selection and shows a hint. When the callback receives the rectangle, it renders that area
 * through ExportToFileAction and stores it with
 * CopyEntireDiagramToClipboardAction.putImageToClipboard. Selection is re-enabled whether the copy
 * succeeds or fails.
 */
package com.intellij.openapi.graph.builder.actions.export;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBundle;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.builder.components.BaseGraphStructureViewBuilder;
import com.intellij.openapi.graph.impl.GraphNotifications;
import com.intellij.openapi.graph.services.GraphSelectionService;
import com.intellij.openapi.graph.view.Graph2D;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class CopyDiagramSelectionToClipboardAction extends AbstractGraphAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    GraphBuilder builder = getBuilder(e);
    // Hidden for local view builders as well as when no builder is available.
    e.getPresentation().setEnabledAndVisible(builder != null &&
                                             !BaseGraphStructureViewBuilder.isLocalViewBuilder(builder));
  }

  @Override
  protected void actionPerformed(@NotNull AnActionEvent e, @NotNull Graph2D graph) {
    GraphBuilder builder = getBuilder(e);
    if (builder == null) return;

    GraphSelectionService selectionService = GraphSelectionService.getInstance();
    // If selection is already suppressed for this builder, no second callback is registered, so a
    // repeated click only shows the hint again.
    if (!selectionService.isSelectionSuppressedFor(builder)) {
      // The copy callback is registered for this builder's next selection, then normal selection
      // is suppressed so the user's drag defines the copy area.
      selectionService.registerOneTimeSelectionCallback(builder, getCopySelectionCallback(builder));
      selectionService.suppressSelection(builder);
    }

    Notification notification = GraphNotifications.getGeneralGroup()
      .createNotification(GraphBundle.message("graph.select.area.you.want.to.copy.notification"),
                          NotificationType.INFORMATION);
    Notifications.Bus.notifyAndHide(notification, builder.getProject());
  }

  @NotNull
  private static Consumer<Rectangle> getCopySelectionCallback(@NotNull final GraphBuilder<?, ?> builder) {
    // The rectangle is passed to exportToImage, which limits the exported image to that area of
    // the diagram.
    return rectangle -> {
      try {
        Image image = ExportToFileAction.exportToImage(builder, GraphBundle.message("dialog.copying.to.the.clipboard"), rectangle);
        CopyEntireDiagramToClipboardAction.putImageToClipboard(image);
        Notification notification = GraphNotifications.getGeneralGroup()
          .createNotification(GraphBundle.message("graph.copied.successfully.notification"),
                              NotificationType.INFORMATION);
        Notifications.Bus.notifyAndHide(notification, builder.getProject());
      }
      catch (Exception e) {
        Notification notification = GraphNotifications.getGeneralGroup()
          .createNotification(GraphBundle.message("graph.copying.failed.notification"), NotificationType.ERROR);
        Notifications.Bus.notifyAndHide(notification, builder.getProject());

        GraphSelectionService.getInstance().enableSelection(builder);
        throw e;
      }
      // The success path needs its own call because the catch block re-enables selection and then
      // rethrows.
      GraphSelectionService.getInstance().enableSelection(builder);
    };
  }
}
