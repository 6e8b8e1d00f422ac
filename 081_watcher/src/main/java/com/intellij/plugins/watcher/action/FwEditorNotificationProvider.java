/*
 * Shows an editor banner that offers to create a file watcher for the open file, with one row per
 * BackgroundTaskConsumer extension that applies to it. createNotificationPanel filters consumers
 * against the file and the project's watcher settings, then returns one FwPanel or a vertical
 * stack of them. In each row, Yes runs addFileWatcher to show NewWatcherDialog and save the
 * result, and No marks the task name as suppressed. Each of these actions, and any change to the
 * registered consumers, asks EditorNotifications to rebuild the banners.
 */
package com.intellij.plugins.watcher.action;

import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.extensions.ExtensionPointListener;
import com.intellij.openapi.extensions.ExtensionPointUtil;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.config.BackgroundTaskSuppressor;
import com.intellij.plugins.watcher.config.ui.NewWatcherDialog;
import com.intellij.plugins.watcher.model.ApplicationTasksOptions;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.ui.EditorNotificationsImpl;
import com.intellij.ui.HoverHyperlinkLabel;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.panels.HorizontalLayout;
import com.intellij.ui.components.panels.NonOpaquePanel;
import com.intellij.ui.scale.JBUIScale;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FwEditorNotificationProvider extends EditorNotifications.Provider<JComponent> {
  /**
   * Identifies this provider's panel among editor notifications; returned by getKey.
   */
  private static final Key<JComponent> KEY = Key.create("FwEditorNotificationProvider");

  public FwEditorNotificationProvider(@NotNull Project project) {
    // Consumers can be added or removed at runtime, so banners are rebuilt when the list changes:
    // an addition refreshes every provider, a removal only this one. The listener is registered
    // with a disposable derived from this provider and the project's notification-provider
    // extension point.
    BackgroundTaskConsumer.EP_NAME.addExtensionPointListener(new ExtensionPointListener<BackgroundTaskConsumer>() {
      @Override
      public void extensionAdded(@NotNull BackgroundTaskConsumer extension, @NotNull PluginDescriptor pluginDescriptor) {
        EditorNotifications.getInstance(project).updateAllNotifications();
      }

      @Override
      public void extensionRemoved(@NotNull BackgroundTaskConsumer extension, @NotNull PluginDescriptor pluginDescriptor) {
        EditorNotifications.getInstance(project).updateNotifications(FwEditorNotificationProvider.this);
      }
    }, ExtensionPointUtil.createExtensionDisposable(this, EditorNotificationsImpl.EP_PROJECT.getPoint(project)));

  }

  @Override
  public @NotNull Key<JComponent> getKey() {
    return KEY;
  }

  @Override
  public @Nullable JComponent createNotificationPanel(@NotNull final VirtualFile vFile,
                                                      @NotNull final FileEditor fileEditor,
                                                      @NotNull final Project project) {
    // Only local files that are in project content and have a PSI file get a banner; returning
    // null shows none.
    if (!vFile.isInLocalFileSystem()) return null;
    if (!ProjectFileIndex.getInstance(project).isInContent(vFile)) return null;
    final PsiFile file = PsiManager.getInstance(project).findFile(vFile);
    if (file == null) return null;

    final List<BackgroundTaskConsumer> taskConsumers = BackgroundTaskConsumer.EP_NAME.getExtensionList();
    if (taskConsumers.isEmpty()) return null;

    List<BackgroundTaskConsumer> toSuggest = new ArrayList<>();
    for (BackgroundTaskConsumer taskConsumer : taskConsumers) {
      if (!taskConsumer.isAvailable(file)) {
        continue;
      }
      final TaskOptions options = taskConsumer.getOptionsTemplate();
      // A consumer is suggested only when its template name has not been suppressed by an earlier
      // No, the project has no watcher with that file type or name, and
      // BackgroundTaskSuppressor.checkSuppress does not return true for this file and template.
      if (!ProjectTasksOptions.getInstance(file.getProject()).isSuppressedTaskName(options.getName())
          && !ProjectTasksOptions.getInstance(file.getProject()).containWatcherWithFileType(options.getFileType())
          && !ProjectTasksOptions.getInstance(file.getProject()).hasWatcherWithName(options.getName())
          && !BackgroundTaskSuppressor.checkSuppress(file, options)) {
        toSuggest.add(taskConsumer);
      }
    }

    // No suggestions means no banner, one gives a single row, and several are stacked vertically,
    // one row each.
    if (toSuggest.size() == 0) {
      return null;
    }
    else if (toSuggest.size() == 1) {
      return new FwPanel(project, file, toSuggest.get(0));
    }
    else {
      JPanel panel = new JPanel(new VerticalFlowLayout());
      for (BackgroundTaskConsumer options : toSuggest) {
        panel.add(new FwPanel(project, file, options));
      }
      return panel;
    }
  }

  /**
   * One banner row for a single consumer: its message, with the settings phrase turned into a link
   * when it appears in the text, followed by Yes and No action links.
   */
  private static class FwPanel extends EditorNotificationPanel {
    FwPanel(@NotNull final Project project, @NotNull final PsiFile file, @NotNull BackgroundTaskConsumer taskConsumer) {
      super(EditorColors.GUTTER_BACKGROUND);

      String fileWatcherLinkText = BackgroundTaskBundle.message("editor.notification.question.text.part.that.becomes.link.to.settings");
      HoverHyperlinkLabel fileWatcherLink = new HoverHyperlinkLabel(fileWatcherLinkText);
      fileWatcherLink.addHyperlinkListener(new HyperlinkAdapter() {
        @Override
        protected void hyperlinkActivated(HyperlinkEvent e) {
          // The settings dialog may add or change watchers, so notifications are rebuilt once it
          // returns.
          ShowSettingsUtil.getInstance().showSettingsDialog(project, BackgroundTaskBundle.message("settings.name"));
          EditorNotifications.getInstance(project).updateAllNotifications();
        }
      });

      JPanel questionPanel = new NonOpaquePanel(new HorizontalLayout(JBUIScale.scale(0)));
      String message = taskConsumer.getConsumeMessage();
      // The message is split at the first occurrence of the link phrase; for the message "A B C"
      // with phrase "B", indexOf gives 2, producing the label "A ", the link, and the label " C".
      final int linkIndex = message.indexOf(fileWatcherLinkText);
      // When the phrase is absent, the whole message is one plain label and the link is not added.
      if (linkIndex < 0) {
        questionPanel.add(new JBLabel(message));
      }
      else {
        questionPanel.add(new JBLabel(message.substring(0, linkIndex)));
        questionPanel.add(fileWatcherLink);
        questionPanel.add(new JBLabel(message.substring(linkIndex + fileWatcherLinkText.length())));
      }
      add(questionPanel, BorderLayout.WEST);

      // Refreshes even when addFileWatcher returns early because the dialog was cancelled; in that
      // case nothing has been saved.
      createActionLabel(BackgroundTaskBundle.message("enable.file.watcher.editor.notification.link.label.yes"), () -> {
        addFileWatcher(project, file, taskConsumer);
        EditorNotifications.getInstance(project).updateAllNotifications();
      }, false);

      // The stored name is what isSuppressedTaskName checks in createNotificationPanel, so any
      // consumer whose template has this name stops being suggested.
      createActionLabel(BackgroundTaskBundle.message("enable.file.watcher.editor.notification.link.label.no"), () -> {
        ProjectTasksOptions.getInstance(project).suppressTaskName(taskConsumer.getOptionsTemplate().getName());
        EditorNotifications.getInstance(project).updateAllNotifications();
      }, false);
    }
  }

  /**
   * Prepares the consumer's template in two steps: first the consumer adjusts it for this project
   * and file, then it merges the last edited application-level watcher with the same name. The
   * template is then shown in the dialog, and nothing is stored unless the user confirms.
   */
  private static void addFileWatcher(@NotNull Project project,
                                     @NotNull PsiFile file,
                                     @NotNull BackgroundTaskConsumer taskConsumer) {
    TaskOptions options = taskConsumer.getOptionsTemplate();
    final TaskOptions lastOptions = ApplicationTasksOptions.getInstance().getLastEditedWatcherWithName(options.getName());

    taskConsumer.additionalConfiguration(project, file, options);
    taskConsumer.configureWithLastOptions(options, lastOptions);

    final NewWatcherDialog dialog = new NewWatcherDialog(project, options, BackgroundTaskBundle.message("dialog.title.new.file.watcher"));
    if (!dialog.showAndGet()) return;
    // The options as edited in the dialog replace the prepared template, so the template's values
    // are saved only where the user left them unchanged.
    options = dialog.getTaskOptions();

    // The result is saved both in application-level options and in the project, with true passed
    // in each call.
    ApplicationTasksOptions.getInstance().addOrUpdate(Collections.singletonList(Pair.create(options, true)));
    ProjectTasksOptions.getInstance(project).addTask(options, true);
  }

}
