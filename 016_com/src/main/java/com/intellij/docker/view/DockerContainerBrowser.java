/*
 * Lets the user browse a container's file system in an embedded DockerFileChooser, download
 * selected paths, or open selected files in an editor. The chooser is built first with a callback,
 * and init runs only when the chooser invokes it. At that point init builds the toolbar and popup
 * actions, binds the chooser's OK action to viewInEditor, and hands the toolbar group to the Host.
 * A download runs as a background task: it drops nested selections, copies each remaining path
 * into a per-container directory under the Docker scratch root, refreshes the virtual file system,
 * and then selects the first selected path in the Project view.
 */
package com.intellij.docker.view;

import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntimeUtil;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.docker.scratch.DockerRootType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.DefaultTreeExpander;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.ui.PopupHandler;
import com.intellij.util.OpenSourceUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerContainerBrowser extends JPanel implements Disposable {
  private static final String TOOLBAR_PLACE = "DockerContainerBrowser#Toolbar";
  private static final String POPUP_PLACE = "DockerContainerBrowser#Popup";

  private static final Logger LOG = Logger.getInstance(DockerContainerBrowser.class);

  private final Project myProject;
  private final DockerApplicationRuntime myApplicationRuntime;
  private final DockerFileChooser myFileChooser;

  public DockerContainerBrowser(@NotNull Project project, @NotNull DockerApplicationRuntime applicationRuntime, @NotNull Host host) {
    super(new BorderLayout());
    myProject = project;
    myApplicationRuntime = applicationRuntime;

    // The last argument is the callback that runs init, so the tree actions, toolbar and popup do
    // not exist until the chooser calls it.
    myFileChooser = new DockerFileChooser(myProject, myApplicationRuntime, true, () -> init(host));
    setBorder(JBUI.Borders.empty());
    add(myFileChooser, BorderLayout.CENTER);
    // Registering the chooser as a child disposable ties its lifetime to this panel, so disposing
    // the browser disposes the chooser too.
    Disposer.register(this, myFileChooser);
  }

  private void init(@NotNull Host host) {
    // The chooser's callback can fire after this panel has been disposed; returning here avoids
    // attaching actions to a dead component.
    if (Disposer.isDisposed(this)) return;
    JTree tree = myFileChooser.getTree();
    DownloadAction downloadAction = new DownloadAction();
    ViewInEditorAction viewInEditorAction = new ViewInEditorAction();
    DefaultActionGroup toolbarActions = new DefaultActionGroup(
      myFileChooser.createRefreshAction(),
      CommonActionsManager.getInstance().createCollapseAllAction(new DefaultTreeExpander(tree), tree),
      new Separator(),
      downloadAction,
      viewInEditorAction
    );
    // Passing false makes the toolbar vertical, which fits its placement along the panel's east
    // edge.
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar(TOOLBAR_PLACE, toolbarActions, false);
    // Actions on this toolbar take their data context from the tree, so their update methods see
    // the tree's current selection.
    toolbar.setTargetComponent(tree);
    DefaultActionGroup popupActions = new DefaultActionGroup(
      downloadAction,
      viewInEditorAction
    );
    // The context menu offers only download and view, not refresh or collapse.
    PopupHandler.installPopupHandler(tree, popupActions, POPUP_PLACE);
    myFileChooser.addOkAction(this::viewInEditor);
    add(toolbar.getComponent(), BorderLayout.EAST);
    // The Host receives the same group, place and target as the local toolbar, so it can show the
    // same actions elsewhere.
    host.setActions(toolbarActions, TOOLBAR_PLACE, tree);
  }

  /**
   * Nothing to release here; the chooser is disposed through its Disposer registration in the
   * constructor.
   */
  @Override
  public void dispose() {
  }

  /**
   * Enables download for any non-empty selection, whether it holds files or directories.
   */
  private boolean hasSelectedFiles() {
    return myFileChooser.getSelectedFiles().length > 0;
  }

  private void download() {
    // The selection is captured on the UI thread before the task starts, so changing the selection
    // later does not change what is downloaded.
    List<String> selectedPaths = myFileChooser.getSelectedPaths();
    if (!selectedPaths.isEmpty()) {
      Task.Backgroundable backgroundable =
        new Task.Backgroundable(myProject, DockerBundle.message("DockerContainerBrowser.downloadTask.title"), false) {
          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            download(selectedPaths);
          }
        };
      ProgressManager.getInstance().run(backgroundable);
    }
  }

  private void download(@NotNull List<String> selectedPaths) {
    // keep only the top-most paths; nested selections are downloaded together with their ancestors
    List<String> sourcePaths = new LinkedList<>();
    for (String selectedPath : selectedPaths) {
      boolean addToSource = true;
      for (Iterator<String> sourcePathsIterator = sourcePaths.iterator(); sourcePathsIterator.hasNext(); ) {
        String sourcePath = sourcePathsIterator.next();
        // The added "/" stops a sibling such as "/ab" from counting as nested under "/a". For
        // example, the selection ["/a/b", "/a", "/c", "/a/bc"] reduces to ["/a", "/c"].
        if (selectedPath.startsWith(sourcePath + "/")) {
          addToSource = false;
          break;
        }
        // An earlier kept path that is a descendant of the new one is removed, and the loop
        // continues so that several descendants can be removed in one pass.
        if (sourcePath.startsWith(selectedPath + "/")) {
          sourcePathsIterator.remove();
        }
      }
      if (addToSource) {
        sourcePaths.add(selectedPath);
      }
    }
    File targetDirectory = doDownload(sourcePaths);
    // The first selected path is used even if it was dropped as nested, because its ancestor's
    // download still places it under the target directory. The list is non-empty because
    // download() checks this. A null result means nothing is selected in the Project view.
    VirtualFile targetFile = getTargetFile(LocalFileSystem.getInstance(), targetDirectory, selectedPaths.get(0));
    if (targetFile != null) {
      // Tool window work must run on the UI thread. activate runs the callback once the Project
      // tool window is shown, and requireNonNull throws if that tool window is absent.
      ApplicationManager.getApplication().invokeLater(() -> Objects.requireNonNull(ToolWindowManager.getInstance(myProject)
                                                                                     .getToolWindow("Project"))
        .activate(() -> {
                    ProjectView projectView = ProjectView.getInstance(myProject);
                    projectView.changeView("ProjectPane");
                    projectView.select(null, targetFile, true);
                  }
        ));
    }
  }

  private @NotNull File doDownload(@NotNull List<String> sourcePaths) {
    // The target is the Docker scratch root plus the sanitized container name, converted to system
    // separators, so every download from one container lands in the same directory.
    File targetDirectory = new File(
      FileUtil.toSystemDependentName(
        ScratchFileService.getInstance().getRootPath(DockerRootType.getInstance()) + "/" + myFileChooser.getSanitizedContainerName()
      )
    );
    for (String sourcePath : sourcePaths) {
      // Each path handles its own errors, so one failed path does not stop the remaining ones.
      download(sourcePath, targetDirectory);
    }
    // The true argument requests an asynchronous refresh. getTargetFile then refreshes the
    // specific file again before looking it up.
    VirtualFileManager.getInstance().refreshWithoutFileWatcher(true);
    return targetDirectory;
  }

  private void download(@NotNull String sourcePath, @NotNull File targetDirectory) {
    try {
      RemoteDockerRuntimeUtil.download(
        myApplicationRuntime.getAgentApplication(),
        myApplicationRuntime.getAgentTaskExecutor(),
        sourcePath,
        targetDirectory,
        DockerContainerBrowser::toRelativeLocalPath,
        null
      );
    }
    catch (IOException | ServerRuntimeException e) {
      LOG.debug(e);
      // Falls back to the exception's toString when it has no message.
      String message = Objects.toString(e.getMessage(), e.toString());
      // The dialog is deferred to the UI thread and is skipped if the project has been disposed by
      // then.
      ApplicationManager.getApplication().invokeLater(
        () -> Messages.showErrorDialog(myProject, message, DockerBundle.message("DockerContainerBrowser.downloadTask.title")),
        myProject.getDisposed()
      );
    }
  }

  private static @NotNull String toRelativeLocalPath(@NotNull String remotePath) {
    // Drops the first character so an absolute container path becomes relative to the target
    // directory; for example, "/etc/hosts" becomes "etc/hosts", or "etc\hosts" on Windows.
    return FileUtil.toSystemDependentName(remotePath.substring(1));
  }

  private static @Nullable VirtualFile getTargetFile(@NotNull LocalFileSystem localFileSystem,
                                                     @NotNull File targetDirectory,
                                                     @NotNull String sourcePath) {
    return localFileSystem.refreshAndFindFileByIoFile(new File(targetDirectory, toRelativeLocalPath(sourcePath)));
  }

  private boolean hasOnlyFilesSelected() {
    return hasOnlyFilesSelected(myFileChooser.getSelectedFiles());
  }

  private static boolean hasOnlyFilesSelected(VirtualFile @NotNull [] selectedFiles) {
    // An empty selection counts as false, so view is disabled when nothing is selected.
    if (selectedFiles.length <= 0) return false;
    for (VirtualFile selectedFile : selectedFiles) {
      if (selectedFile.isDirectory()) return false;
    }
    return true;
  }

  private class DownloadAction extends DumbAwareAction {
    DownloadAction() {
      super(
        DockerBundle.messagePointer("DockerContainerBrowser.DownloadAction.text"),
        DockerBundle.messagePointer("DockerContainerBrowser.DownloadAction.description"),
        AllIcons.Actions.Download
      );
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setEnabled(hasSelectedFiles());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      download();
    }
  }

  private void viewInEditor() {
    VirtualFile[] selectedFiles = myFileChooser.getSelectedFiles();
    // The chooser's OK action can fire with directories selected, so this check is repeated here
    // rather than relying on the action's enabled state.
    if (hasOnlyFilesSelected(selectedFiles)) {
      OpenSourceUtil.navigate(true, true, ContainerUtil.map(selectedFiles, selectedFile -> new OpenFileDescriptor(myProject,
                                                                                                                     selectedFile)));
    }
  }

  private class ViewInEditorAction extends DumbAwareAction {
    ViewInEditorAction() {
      super(
        DockerBundle.messagePointer("DockerContainerBrowser.ViewInEditorAction.text"),
        DockerBundle.messagePointer("DockerContainerBrowser.ViewInEditorAction.description"),
        AllIcons.Actions.Preview
      );
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Enabled only when the selection is non-empty and contains no directory.
      e.getPresentation().setEnabled(hasOnlyFilesSelected());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      viewInEditor();
    }
  }

  public interface Host {
    /**
     * Each argument is nullable, so an implementation must handle null values.
     */
    void setActions(@Nullable ActionGroup actions, @Nullable String place, @Nullable JComponent target);
  }
}
