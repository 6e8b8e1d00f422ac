/*
 * Writes deployment log text into the "File Transfer" tool window, with one tab per server name.
 * print defers to the event dispatch thread and finds or lazily creates the matching tab. The tab
 * holds a read-only editor whose EditorAdapter, kept in the tab's user data under EDITOR_KEY,
 * appends the text. The printWithTimestamp overloads prefix the current time, and one of them
 * first filters by trace level. Error output also shows the tool window and selects its tab, while
 * other output lands silently. Each tab's editor offers clear, copy and compare-with-clipboard
 * actions from its context menu.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.DisposableEditorPanel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.DocumentRunnable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId;
import com.intellij.openapi.editor.event.EditorMouseEvent;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.ContextMenuPopupHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Clock;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ssh.common.ServerDescription;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.util.text.DateFormatUtil;
import com.intellij.util.ui.EditorAdapter;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Mappable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import icons.WebDeploymentIcons;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileTransferToolWindow {
  /**
   * The same id is used here to find the window and by DeploymentNotifier to route balloons onto
   * it.
   */
  public static final DeploymentNotifier.ToolWindowIdProvider ID_PROVIDER =
    new DeploymentNotifier.ToolWindowIdProvider("File Transfer", WDBundle.messagePointer("toolwindow.stripe.File_Transfer"));

  /**
   * Links each tab's Content to the adapter that writes into its editor; findOrCreateContent sets
   * it and print reads it.
   */
  private static final Key<EditorAdapter> EDITOR_KEY = Key.create("EDITOR_ADAPTER");
  /**
   * 1024 * 1024 = 1,048,576 characters; the tab document is capped at this size, so the oldest
   * output is dropped once it is exceeded.
   */
  private static final int BUFFER_SIZE = 1024 * 1024;

  public static void printWithTimestamp(@Nullable Project project,
                                        Mappable config,
                                        String text,
                                        ConsoleViewContentType contentType,
                                        PublishConfig.TraceLevel traceLevel) {
    // Delegates only when this trace level accepts the content type; otherwise the text is
    // discarded.
    if (traceLevel.enabled(contentType)) {
      printWithTimestamp(project, config, text, contentType);
    }
  }

  public static void printWithTimestamp(@Nullable Project project, Mappable config, String text, ConsoleViewContentType contentType) {
    // Produces e.g. "[<formatted date time>] Uploading file" using the current clock time.
    String message = "[" + DateFormatUtil.formatDateTime(Clock.getTime()) + "] " + text;
    print(project, config, message, contentType);
  }

  public static void print(@Nullable final Project project,
                           @Nullable final ServerDescription config,
                           final String text,
                           final ConsoleViewContentType contentType) {
    // Checked before scheduling to avoid queueing work for a missing, disposed or default project.
    if (project == null || project.isDisposed() || project.isDefault()) {
      return;
    }

    final Runnable r = () -> {
      // Checked again because the project may have been disposed between scheduling and running.
      if (project.isDisposed() || project.isDefault()) {
        return;
      }

      // Error output passes true for both show and select, so errors bring the window and their
      // tab forward.
      final Content content = getToolWindowContent(project, config, contentType == ConsoleViewContentType.ERROR_OUTPUT,
                                                   contentType == ConsoleViewContentType.ERROR_OUTPUT);
      // Relies on the tab coming from findOrCreateContent, which stores the adapter before adding
      // the tab.
      content.getUserData(EDITOR_KEY).appendString(text, contentType.getAttributes());
    };

    ApplicationManager.getApplication().invokeLater(r);
  }

  private static Content getToolWindowContent(@NotNull Project project,
                                              @Nullable ServerDescription server,
                                              boolean show,
                                              boolean select) {
    // Throws NullPointerException if no tool window with this id is registered for the project.
    final ToolWindow toolWindow = Objects.requireNonNull(ToolWindowManager.getInstance(project).getToolWindow(ID_PROVIDER.getId()));
    if (show) {
      toolWindow.show(null);
    }
    return findOrCreateContent(project, toolWindow, server, select);
  }

  private static Content findOrCreateContent(@NotNull Project project,
                                             ToolWindow toolWindow,
                                             @Nullable ServerDescription server,
                                             boolean select) {
    // Tabs are keyed by display name, so servers sharing a name share a tab, and a null server
    // goes to the default tab.
    final String serverName = server != null ? server.getName() : WDBundle.message("tab.title.file.transfer");

    Content content = toolWindow.getContentManager().findContent(serverName);

    if (content == null) {
      final EditorFactory editorFactory = EditorFactory.getInstance();
      final Document document = editorFactory.createDocument("");
      // Caps the document at BUFFER_SIZE so a long session cannot grow it without bound.
      document.setCyclicBufferSize(BUFFER_SIZE);
      // A viewer cannot be typed into; text arrives only through the EditorAdapter or the clear
      // action.
      final Editor editor = editorFactory.createViewer(document, project);
      final EditorSettings editorSettings = editor.getSettings();
      editorSettings.setLineMarkerAreaShown(false);
      editorSettings.setIndentGuidesShown(false);
      editorSettings.setLineNumbersShown(false);
      editorSettings.setFoldingOutlineShown(false);
      editorSettings.setRightMarginShown(false);
      ((EditorEx)editor).installPopupHandler(new ContextMenuPopupHandler() {
        @Override
        public ActionGroup getActionGroup(@NotNull EditorMouseEvent event) {
          // The group is rebuilt on every popup, so the copy label reflects the selection at the
          // moment the menu opens.
          final DefaultActionGroup group = new DefaultActionGroup();
          group.add(new ClearAllAction(editor));
          group.add(new CopyAction(editor));
          group.addSeparator();
          final ActionManager actionManager = ActionManager.getInstance();
          group.add(actionManager.getAction("CompareClipboardWithSelection"));
          return group;
        }
      });
      editor.setBorder(null);

      content = ContentFactory.SERVICE.getInstance().createContent(new DisposableEditorPanel(editor),
                                                                   serverName, true);
      content.setIcon(server != null ? server.getIcon() : WebDeploymentIcons.Ftp);
      // The adapter is attached before addContent, so no lookup can find the tab without it.
      content.putUserData(EDITOR_KEY, new EditorAdapter(editor, project, true));

      toolWindow.getContentManager().addContent(content);
    }

    // Selection applies to both a found tab and a newly created one.
    if (select) toolWindow.getContentManager().setSelectedContent(content);

    return content;
  }

  private static final class ClearAllAction extends AnAction {
    private final Editor myEditor;

    private ClearAllAction(Editor editor) {
      super(ExecutionBundle.message("clear.all.from.console.action.name"));
      myEditor = editor;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final Document document = myEditor.getDocument();
      // Editing the document needs a write action, and the command uses noneGroupId so undo does
      // not merge the clear with neighbouring commands.
      ApplicationManager.getApplication().runWriteAction(new DocumentRunnable(document, myEditor.getProject()) {
        @Override
        public void run() {
          CommandProcessor.getInstance().executeCommand(myEditor.getProject(),
                                                        () -> document.deleteString(0, document.getTextLength()), null,
                                                        DocCommandGroupId.noneGroupId(document));
        }
      });
    }
  }

  private static final class CopyAction extends AnAction {
    private final Editor myEditor;

    private CopyAction(Editor editor) {
      // The label is fixed when the action is built: "copy selected" if text is selected,
      // otherwise "copy content".
      super(editor != null && editor.getSelectionModel().hasSelection() ?
            ExecutionBundle.message("copy.selected.content.action.name") :
            ExecutionBundle.message("copy.content.action.name"));
      myEditor = editor;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      if (myEditor.getSelectionModel().hasSelection()) {
        myEditor.getSelectionModel().copySelectionToClipboard();
      }
      else {
        // no selection: copy the whole document, then restore the empty selection
        myEditor.getSelectionModel().setSelection(0, myEditor.getDocument().getTextLength());
        myEditor.getSelectionModel().copySelectionToClipboard();
        myEditor.getSelectionModel().removeSelection();
      }
    }
  }
}
