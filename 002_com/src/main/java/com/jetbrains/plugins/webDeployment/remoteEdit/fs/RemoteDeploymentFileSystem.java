/*
 * Keeps an in-memory virtual file system of remote files opened for editing. Each file is keyed by
 * a URL built from the deployment config id and the remote path with its leading separators
 * stripped. Files are registered through constructFileByNodeServerAndContent. They are dropped
 * when a lookup finds them open in no project's editor, when the user declines to keep a changed
 * file that was closed, or when a project closes after the user agrees to lose changes. The
 * constructor wires listeners that refresh remote tabs on config changes, can veto project close,
 * and update editor decorators when content changes. Most structural operations throw
 * UnsupportedOperationException.
 */
package com.jetbrains.plugins.webDeployment.remoteEdit.fs;

import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.VetoableProjectManagerListener;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.DeprecatedVirtualFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.pom.Navigatable;
import com.intellij.util.SmartList;
import com.intellij.util.io.URLUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.remoteEdit.notification.RemoteEditEditorDecorator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteDeploymentFileSystem extends DeprecatedVirtualFileSystem implements FileEditorManagerListener, FileEditorManagerListener.Before {
  @NonNls private static final String PROTOCOL = "remoteDeploymentFS";
  /**
   * Maps each full URL to the single RemoteVirtualFile instance for that remote file; the
   * concurrent map allows get, remove and putIfAbsent without outside locking.
   */
  private final ConcurrentHashMap<String, RemoteVirtualFile> myOpenFiles = new ConcurrentHashMap<>();

  /**
   * Returns whatever VirtualFileManager has registered under PROTOCOL, cast to this class.
   */
  public static RemoteDeploymentFileSystem getInstance() {
    return (RemoteDeploymentFileSystem) VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  public RemoteDeploymentFileSystem() {
    // All three subscriptions below share this one application-level connection.
    MessageBusConnection busConnection = ApplicationManager.getApplication().getMessageBus().connect();
    busConnection.subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, this);
    busConnection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this);
    busConnection.subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG, new DeploymentConfigChangeListener() {
      @Override
      public void deploymentConfigChanged() {
        // Tab presentation is refreshed for remote files in every open project, so titles and
        // icons follow the changed deployment configuration.
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        for (Project project : projects) {
          FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project);

          for (VirtualFile file : fileEditorManagerEx.getOpenFiles()) {
            if (file instanceof RemoteVirtualFile) {
              FileEditorManagerEx.getInstanceEx(project).updateFilePresentation(file);
            }
          }
        }
      }
    });

    // Listens for project closing and can veto it while changed remote files are open in the
    // closing project.
    ProjectManager.getInstance().addProjectManagerListener(new VetoableProjectManagerListener() {
      @Override
      public boolean canClose(@NotNull Project project) {
        List<RemoteVirtualFile> openFiles = new SmartList<>();
        FileEditorManager editorManager = FileEditorManager.getInstance(project);
        // The loop runs over every registered file, but getEditors on this project's manager keeps
        // only those open here that report changes.
        for (RemoteVirtualFile file : myOpenFiles.values()) {
          if (editorManager.getEditors(file).length != 0 && file.isChanged()) {
            openFiles.add(file);
          }
        }
        // With no changed remote file open in this project, the close goes ahead with no dialog.
        if (openFiles.isEmpty()) return true;

        String message;
        // One file gets a single sentence; several give a header line, each name quoted on its own
        // line, then the question, all joined by newlines, e.g. header, 'a.php', 'b.php',
        // question.
        if (openFiles.size() == 1) {
          message = WDBundle.message("remote.edit.close.project.message", openFiles.get(0).getPresentableName());
        }
        else {
          List<@Nls String> messages = new ArrayList<>();
          messages.add(WDBundle.message("remote.edit.some.remote.files.are.opened.for.editing.and.their.changes.are.not.uploaded"));
          for (RemoteVirtualFile file : openFiles) {
            messages.add("'" + file.getPresentableName() + "'");
          }
          messages.add(WDBundle.message("remote.edit.do.you.want.to.close.the.project.and.lose.them"));
          message = StringUtil.join(messages, "\n");
        }
        int choice = Messages.showYesNoDialog(project, message, getMessagesTitle(), Messages.getQuestionIcon());
        // Any answer other than NO lets the project close and unregisters the listed files.
        if (choice != Messages.NO) {
          for (Project openProject : ProjectManager.getInstance().getOpenProjects()) {
            if (openProject != project) {
              // files still open in other projects stay registered
              VirtualFile[] files = FileEditorManager.getInstance(openProject).getOpenFiles();
              for (VirtualFile file : files) {
                if (file instanceof RemoteVirtualFile) openFiles.remove((RemoteVirtualFile)file);
              }
            }
          }
          // Removing through the values view deletes every map entry whose file is still in the
          // list, i.e. only files open in no other project.
          myOpenFiles.values().removeAll(openFiles);
          return true;
        }
        // On NO the project stays open and all files stay registered.
        return false;
      }
    });
    // Turns on dispatch of the events this file system fires, which the listener added next
    // receives.
    startEventPropagation();
    addVirtualFileListener(new VirtualFileListener() {
      @Override
      public void contentsChanged(@NotNull VirtualFileEvent event) {
        VirtualFile file = event.getFile();
        if (!(file instanceof RemoteVirtualFile)) return;
        RemoteEditEditorDecorator.updateDecorators((RemoteVirtualFile)file);
      }
    });
  }

  @Override
  @NotNull
  public String getProtocol() {
    return PROTOCOL;
  }

  @Nullable
  public RemoteVirtualFile checkAndGetFileIfOpened(final String url) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    RemoteVirtualFile file = myOpenFiles.get(url);
    if (file == null) return null;
    if (isFileOpenInSomeEditor(file)) return file;
    else {
      myOpenFiles.remove(url);
      return null;
    }
  }

  /**
   * Builds the id path "<configId>/remotePath" and the URL from it, e.g. config id 7 and remote
   * path "/var/www/a.php" give "<7>/var/www/a.php".
   */
  @NotNull
  public RemoteVirtualFile constructFileByNodeServerAndContent(@NotNull final FileObject node,
                                                               @NotNull final Deployable config,
                                                               final byte @NotNull [] content,
                                                               final RemoteConnection connection,
                                                               @Nullable final String presentableServerName) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    final FileObject fileObject = node;
    final String name = fileObject.getName().getBaseName();
    final String nodePath = getPath(fileObject, config);
    final String path = constructIdPath(nodePath, config);
    String url = constructURL(nodePath, config);
    RemoteVirtualFile file = new RemoteVirtualFile(this, path, name, content, config, connection, fileObject, presentableServerName);
    // If a file is already registered under this URL, that instance is returned and the new
    // content is discarded, so one instance per URL is kept along with any changes it holds.
    RemoteVirtualFile lastSavedFile = myOpenFiles.putIfAbsent(url, file);
    return lastSavedFile == null ? file : lastSavedFile;
  }

  @Override
  @Nullable
  public VirtualFile findFileByPath(@NotNull @NonNls String path) {
    // The map is keyed by the full URL, so the protocol is put back in front of the path.
    return myOpenFiles.get(PROTOCOL + URLUtil.SCHEME_SEPARATOR + path);
  }

  @Override
  public void refresh(boolean asynchronous) {
    // Structural operations from here down to copyFile are unsupported and throw.
    throw new UnsupportedOperationException("refresh is not implemented in : " + getClass());
  }

  @Override
  @Nullable
  public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    // Always null; nothing is looked up or fetched from the server.
    return null;
  }

  @Override
  protected void deleteFile(Object requestor, @NotNull VirtualFile vFile) {
    throw new UnsupportedOperationException("deleteFile is not implemented in : " + getClass());
  }

  @Override
  protected void moveFile(Object requestor, @NotNull VirtualFile vFile, @NotNull final VirtualFile newParent) {
    throw new UnsupportedOperationException("moveFile is not implemented in : " + getClass());
  }

  @Override
  protected void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) {
    throw new UnsupportedOperationException("renameFile is not implemented in : " + getClass());
  }

  @Override
  @NotNull
  public VirtualFile createChildFile(Object requestor, @NotNull VirtualFile vDir, @NotNull String fileName) {
    throw new UnsupportedOperationException("createChildFile is not implemented in : " + getClass());
  }

  @Override
  @NotNull
  public VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile vDir, @NotNull String dirName) {
    throw new UnsupportedOperationException("createChildDirectory is not implemented in : " + getClass());
  }

  @Override
  @NotNull
  public VirtualFile copyFile(Object requestor, @NotNull VirtualFile virtualFile, @NotNull VirtualFile newParent, @NotNull String copyName) {
    throw new UnsupportedOperationException("copyFile is not implemented in : " + getClass());
  }

  /**
   * Strips separators the same way constructFileByNodeServerAndContent does, so the result matches
   * the map key.
   */
  public static String constructURL(@NotNull FileObject fileObject, @NotNull Deployable config) {
    return constructURL(getPath(fileObject, config), config);
  }

  public static String constructURL(@NotNull String nodePath, @NotNull Deployable config) {
    return constructIdURL(nodePath, config);
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Overridden as public so code outside this class hierarchy can fire the before-change event.
   */
  @Override
  public void fireBeforeContentsChange(Object requestor, @NotNull VirtualFile file) {
    super.fireBeforeContentsChange(requestor, file);
  }

  @Override
  public void fireContentsChanged(Object requestor, @NotNull VirtualFile file, long oldModificationStamp) {
    super.fireContentsChanged(requestor, file, oldModificationStamp);
  }

  private static String constructIdURL(@NotNull String nodePath, @NotNull Deployable config) {
    return PROTOCOL + URLUtil.SCHEME_SEPARATOR + constructIdPath(nodePath, config);
  }

  private static String constructIdPath(@NotNull String nodePath, @NotNull Deployable config) {
    // The id in angle brackets keeps files from different deployment configs apart even when their
    // remote paths are equal.
    return "<" + config.getId() + ">" + "/" + nodePath;
  }

  private static String getPath(@NotNull FileObject fileObject, @NotNull Deployable config) {
    // Leading slashes and backslashes are removed, e.g. "//a/b" and "\\a/b" both give "a/b"; a
    // path made only of separators gives an empty string.
    String path = config.getRemotePath(fileObject).toString();
    // strip leading path separators
    int i = 0;
    while (i < path.length() && (path.charAt(i) == '\\' || path.charAt(i) == '/')) {
      i++;
    }
    path = path.substring(i);
    return path;
  }

  @Override
  public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    if (!(file instanceof RemoteVirtualFile)) return;
    RemoteEditEditorDecorator.updateDecorators(source, (RemoteVirtualFile)file);
  }

  @Override
  public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    final Project project = source.getProject();
    if (file instanceof RemoteVirtualFile && project.isOpen()) {
      RemoteVirtualFile remoteVirtualFile = (RemoteVirtualFile)file;
      if (!remoteVirtualFile.isChanged()) return;
      String message = WDBundle.message("remote.edit.remote.file.0.was.closed.and", remoteVirtualFile.getPresentableName());
      int choice = Messages.showYesNoDialog(project, message, getMessagesTitle(), Messages.getQuestionIcon());
      // On NO the entry is kept if another editor still shows the file, else it is removed by URL
      // and its changes are lost.
      if (choice == Messages.NO) {
        if (isFileOpenInSomeEditor(file)) return;
        myOpenFiles.remove(file.getUrl());
      }
      else {
        // Otherwise the file is reopened in an editor with focus, at offset -1.
        final Navigatable
          navigatable = PsiNavigationSupport.getInstance().createNavigatable(project, file, -1);
        navigatable.navigate(true);
      }
    }
  }

  /**
   * True if any open project has the file open in an editor.
   */
  private static boolean isFileOpenInSomeEditor(@NotNull VirtualFile file) {
    Project[] projects = ProjectManager.getInstance().getOpenProjects();
    for (Project project : projects) {
      if (FileEditorManager.getInstance(project).isFileOpen(file)) return true;
    }
    return false;
  }

  /**
   * No work is done before open or close; only the after-events are handled.
   */
  @Override
  public void beforeFileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {

  }

  @Override
  public void beforeFileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {

  }

  /**
   * Title shared by the close-project and close-file dialogs.
   */
  @NlsContexts.DialogTitle
  private static String getMessagesTitle() {
    return WDBundle.message("remote.edit.fs.messages.title");
  }
}
