/*
 * Builds the per-project Flow error tool window and the toolbar actions that feed it. The
 * constructor creates three actions (check all files, restart servers, show error details) and a
 * tool window manager subclass that groups errors by file. Each per-file error keeps its
 * JSAnnotationError on the tree element, so the details action can later read its tooltip from the
 * selection. The static accessor looks up this service per project, and the manager is registered
 * as a child disposable so it is disposed with the service.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.icons.AllIcons;
import com.intellij.ide.errorTreeView.ErrorTreeElement;
import com.intellij.ide.errorTreeView.ErrorTreeElementKind;
import com.intellij.ide.errorTreeView.ErrorViewStructure;
import com.intellij.ide.errorTreeView.GroupingElement;
import com.intellij.ide.errorTreeView.NavigatableMessageElement;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSToolWindowProvider implements Disposable {

  @Nullable
  public static JSLanguageServiceToolWindowManager getToolWindow(Project project) {
    if (project == null || project.isDefault() || project.isDisposed()) {
      return null;
    }
    FlowJSToolWindowProvider service = ServiceManager.getService(project, FlowJSToolWindowProvider.class);
    return service == null ? null : service.getToolWindow();
  }

  /**
   * Assigned last in the constructor; the action bodies that read it run only later, when a user
   * triggers them.
   */
  private final @NotNull JSLanguageServiceToolWindowManager myToolWindow;

  public FlowJSToolWindowProvider(@NotNull Project project) {
    AnAction restartAllServersAction = new FlowJSRestartAllServersAction() {
      @Override
      protected void setEnabledAndVisible(@NotNull Presentation presentation, boolean enabled) {
        presentation.setEnabled(enabled);
      }
    };
    AnAction checkAllFiles = new AnAction(
      JavaScriptBundle.message("javascript.flow.error.panel.all.errors"),
      JavaScriptBundle.message("javascript.flow.error.panel.all.errors"),
      AllIcons.Actions.Compile
    ) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Querying servers can block, so the work runs on a pooled thread and the results are
        // handed back to the UI thread at the end.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
          FlowJSServerManager serverManager = FlowJSServerManager.getInstance(project);
          if (serverManager == null) {
            return;
          }
          Collection<FlowJSServerService> servers = serverManager.getAllServers();
          List<JSAnnotationError> results;
          // One server is queried directly on this thread. With several servers, or none, each is
          // queried on its own pooled thread and the lists are concatenated in server order. With
          // zero servers the future list is empty, so an empty result is logged.
          if (servers.size() == 1) {
            results = ContainerUtil.getFirstItem(servers).getAllErrors();
          }
          else {
            List<Future<List<JSAnnotationError>>> futures = ContainerUtil.map(servers, server -> getAllErrorsAsync(server));
            results = new SmartList<>();
            for (Future<List<JSAnnotationError>> future : futures) {
              // A future that fails or is interrupted contributes an empty list, so one failing
              // server does not drop the errors from the others.
              List<JSAnnotationError> list = Collections.emptyList();
              try {
                list = future.get();
              }
              catch (Exception ignored) {
              }
              results.addAll(list);
            }
          }
          // Runs on the event thread and passes an immutable copy of the collected errors; the
          // true flag is passed through to logProjectErrors unchanged.
          ApplicationManager.getApplication().invokeLater(() -> myToolWindow.logProjectErrors(ContainerUtil.immutableList(results), true));
        });
      }

      // Wraps one server's blocking getAllErrors call in a pooled-thread future so several servers
      // can be queried at once.
      private static Future<List<JSAnnotationError>> getAllErrorsAsync(FlowJSServerService service) {
        return ApplicationManager.getApplication().executeOnPooledThread(() -> service.getAllErrors());
      }
    };
    AnAction showErrorDetails = new AnAction(
      JavaScriptBundle.message("flow.show.error.details"),
      JavaScriptBundle.message("flow.show.error.details"),
      AllIcons.Actions.PreviewDetails
    ) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Only elements created by doAddMessage for a known file carry an annotation error. Any
        // other selection, no selection, or an error without tooltip text shows nothing.
        ErrorTreeElement element = myToolWindow.getSelectedElement();
        if (!(element instanceof FlowJSNavigatableMessageElement messageElement)) return;
        JSAnnotationError annotationError = messageElement.getAnnotationError();
        String tooltipText = annotationError.getTooltipText();
        if (tooltipText == null) return;

        JEditorPane content = createContentComponent(tooltipText);
        // A non-modal, movable and resizable popup; the pane is also passed as the preferred focus
        // component.
        JBPopup hint = JBPopupFactory.getInstance()
          .createComponentPopupBuilder(content, content)
          .setProject(project)
          .setResizable(true)
          .setMovable(true)
          .setTitle(JavaScriptBundle.message("dialog.title.error.details"))
          .setModalContext(false)
          .createPopup();
        hint.showInBestPositionFor(e.getDataContext());
      }

      private @NotNull JEditorPane createContentComponent(@NlsContexts.Tooltip String tooltipText) {
        // Wraps the tooltip HTML with a CSS font declaration taken from the label font, so the
        // popup matches the label font.
        JEditorPane pane = new SwingHelper.HtmlViewerBuilder().setCarryTextOver(false).create();
        pane.setText(SwingHelper.buildHtml(UIUtil.getCssFontDeclaration(StartupUiUtil.getLabelFont(), null, null, null), tooltipText));

        pane.addHyperlinkListener(new HyperlinkListener() {
          @Override
          public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
              String description = e.getDescription();
              // Only activated links whose description has the logical-navigation prefix are
              // handled; every other link is ignored.
              if (description.startsWith("#navigation_logical/")) {
                LogicalNavigationLinkHandler.navigate(description, project);
              }
            }
          }
        });
        return pane;
      }
    };
    myToolWindow = new JSLanguageServiceToolWindowManager(
      project,
      JavaScriptBundle.message("js.flow.tool.window.name"),
      "reference.tool.windows.flow",
      JavaScriptLanguageIcons.Flowjs.Flow13,
      checkAllFiles,
      restartAllServersAction,
      showErrorDetails
    ) {
      @Override
      public synchronized void connectToProcessHandler(
        @NotNull final String serviceId,
        @NotNull final ProcessHandler handler
      ) {
        // For a ResendingOSProcessHandler the flag is set before super attaches to the handler,
        // which is why it comes first.
        if (handler instanceof ResendingOSProcessHandler) {
          ((ResendingOSProcessHandler)handler).stopAfterNextListenerAdded();
        }
        super.connectToProcessHandler(serviceId, handler);
      }

      @Override
      protected void doAddMessage(
        @NotNull NewErrorTreeViewPanel errorTreeViewPanel,
        @NotNull JSAnnotationError compilerResult,
        @Nullable VirtualFile file,
        int category
      ) {
        // Maps the numeric compiler category to the tree element kind that is used for the message
        // icon and grouping.
        ErrorTreeElementKind kind = ErrorTreeElementKind.convertMessageFromCompilerErrorType(category);
        String[] message = new String[]{compilerResult.getDescription()};
        ErrorViewStructure viewStructure = errorTreeViewPanel.getErrorViewStructure();
        final NavigatableMessageElement element;
        // Without a file, the base implementation adds the message, and the kind and message built
        // above are not used.
        if (file == null) {
          super.doAddMessage(errorTreeViewPanel, compilerResult, null, category);
        }
        else {
          // Messages are grouped under the file's presentable URL, which is used both to fetch the
          // grouping element and to add the message.
          String groupName = file.getPresentableUrl();
          element =
            new FlowJSNavigatableMessageElement(kind, viewStructure.getGroupingElement(groupName, null, file), message,
                                                new OpenFileDescriptor(myProject,
                                                                       file,
                                                                       compilerResult.getLine(),
                                                                       compilerResult.getColumn()),
                                                NewErrorTreeViewPanel.createExportPrefix(compilerResult.getLine() + 1),
                                                NewErrorTreeViewPanel.createRendererPrefix(compilerResult.getLine() + 1,
                                                                                           compilerResult.getColumn() + 1),
                                                compilerResult);
          viewStructure.addNavigatableMessage(groupName, element);
        }
      }
    };

    // Ties the manager's lifetime to this service, so disposing the service also disposes the tool
    // window manager.
    Disposer.register(this, myToolWindow);
  }

  /**
   * Intentionally empty; the only owned resource is the manager, which Disposer releases as a
   * registered child.
   */
  @Override
  public void dispose() {
  }

  public @NotNull JSLanguageServiceToolWindowManager getToolWindow() {
    return myToolWindow;
  }

  /**
   * Error tree element that also holds the JSAnnotationError it was built from, so the
   * show-details action can read the error's tooltip text from the selected element.
   */
  private static class FlowJSNavigatableMessageElement extends NavigatableMessageElement {
    @NotNull
    private final JSAnnotationError myAnnotationError;

    FlowJSNavigatableMessageElement(@NotNull ErrorTreeElementKind kind,
                                    @Nullable GroupingElement group,
                                    String[] text,
                                    @NotNull Navigatable navigatable,
                                    String exportText,
                                    String rendererTextPrefix,
                                    @NotNull JSAnnotationError annotationError) {
      super(kind, group, text, navigatable, exportText, rendererTextPrefix);
      myAnnotationError = annotationError;
    }

    public @NotNull JSAnnotationError getAnnotationError() {
      return myAnnotationError;
    }
  }
}
