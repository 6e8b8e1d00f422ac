/*
 * Takes the text of the flagged element, with its quotes removed, as a library URL. It downloads
 * that file and registers it as a global scripting library. applyFix collects the URL, the
 * selected editor and the referencing file, and download fetches the file. In unit test mode the
 * fetch runs inline; otherwise it runs in a cancellable background task that retries for as long
 * as the user asks to in the error dialog. On success, addLibrary posts doAddLibrary to the event
 * thread. doAddLibrary makes the file visible in the virtual file system, asks which roots to
 * associate, and then either creates a new library or adds the file to an existing global library
 * with the same name.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JSDisposable;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSExternalLibraryDocBundle;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.library.download.JSDownloadManager;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.net.IOExceptionDialog;
import com.intellij.webcore.ScriptingFrameworkDescriptor;
import com.intellij.webcore.libraries.ScriptingLibraryManager;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ScriptingLibraryTable;
import com.intellij.webcore.libraries.ui.ModuleScopeSelectionDialog;
import com.intellij.webcore.libraries.ui.ModuleScopeSelectionView;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DownloadLibraryQuickFix implements LocalQuickFix {

  private static final Logger LOG = Logger.getInstance(DownloadLibraryQuickFix.class);

  /**
   * Passed to every JSDownloadManager this class creates, in both the test path and the background
   * path; it stays null unless setTestRoot is called.
   */
  private String myTestRoot;

  @TestOnly
  public void setTestRoot(String root) {
    myTestRoot = root;
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("js.library.download.fix");
  }

  @Override
  public boolean startInWriteAction() {
    // The fix opens dialogs and starts a background download, so it does not start inside a write
    // action; doAddLibrary takes write access itself, only around the file refresh and the library
    // changes.
    return false;
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
    final PsiElement el = descriptor.getPsiElement();
    if (el != null) {
      // Element text such as a quoted literal 'lib.js' becomes lib.js, which is then used both as
      // the download source and to derive the library name.
      final String libraryFileUrl = StringUtil.unquoteString(el.getText());
      // This is whichever text editor is selected, not necessarily the one showing el; it is used
      // only to place the success balloon, and a null editor just skips that balloon.
      final Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
      final PsiFile file = el.getContainingFile();
      // With no containing file the referencing file is null, and scope selection later receives
      // null.
      download(editor, project, file != null ? file.getVirtualFile() : null, libraryFileUrl);
    }
  }

  public void download(@Nullable final Editor editor, @NotNull final Project project, @Nullable final VirtualFile referencingFile,
                       @NotNull final String libraryFileUrl) {
    // In unit test mode the download is synchronous, shows no dialogs and no balloon, and an empty
    // or null result quietly skips adding the library.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      final JSDownloadManager downloadManager = new JSDownloadManager(myTestRoot);

      final String localLib = downloadManager.download(libraryFileUrl, "");
      if (StringUtil.isNotEmpty(localLib)) {
        addLibrary(project, referencingFile, libraryFileUrl, localLib);
      }
      return;
    }

    Task.Backgroundable downloadTask = new Task.Backgroundable(project, JavaScriptBundle.message("js.library.downloading.library"), true,
                                                               PerformInBackgroundOption.DEAF) {

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        JSDownloadManager downloadManager = new JSDownloadManager(myTestRoot);
        downloadManager.setProgressIndicator(indicator);
        JSDownloadManager.JSDownloadException downloadException = null;
        String downloadedLibraryFileName = null;
        boolean ask = true;
        // Each pass retries the download. The loop ends on success, or when showErrorDialog
        // returns false; in that case downloadException is still set for the check below.
        while (ask) {
          downloadedLibraryFileName = downloadManager.download(libraryFileUrl, "");
          downloadException = downloadManager.getLastException();
          if (downloadException == null) {
            break;
          }
          String msg = downloadException.getReason();
          // The URL is prepended only when the reason does not already contain it, so the message
          // never names the URL twice.
          if (!msg.contains(libraryFileUrl)) {
            msg = JavaScriptBundle.message("dialog.message.failed.to.download.0.1", libraryFileUrl, msg);
          }

          ask = IOExceptionDialog.showErrorDialog(JavaScriptBundle.message("dialog.title.download.error"), msg);
        }
        // Reaching here with an exception means the user stopped retrying; the failure is only
        // logged at info level and no library is added.
        if (downloadException != null) {
          DownloadLibraryQuickFix.LOG.info(downloadException);
        }
        else {
          // The success path relies on the download returning a file name whenever no exception
          // was recorded; a null name throws here inside the background task.
          DownloadLibraryQuickFix.addLibrary(project, referencingFile, libraryFileUrl, Objects.requireNonNull(downloadedLibraryFileName));
          if (editor != null) {
            // The balloon is Swing UI, so it is posted to the event thread and reports
            // getActualSource, which names where the file was actually fetched from.
            ApplicationManager.getApplication()
              .invokeLater(() -> DownloadLibraryQuickFix.showStatus(project, editor,
                                                                    JavaScriptBundle.message("js.library.successfully.downloaded",
                                                                                             downloadManager.getActualSource()))
              );
          }
        }
      }
    };
    // Returns at once; the task reports progress through this indicator and can be cancelled
    // because the task was created as cancellable.
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(downloadTask, new BackgroundableProcessIndicator(downloadTask));
  }

  private static void showStatus(Project project, Editor editor, @NotNull @NlsContexts.PopupContent String status) {
    final Component component = editor.getComponent();
    final Balloon balloon = JBPopupFactory.getInstance().createHtmlTextBalloonBuilder(status,
                                                                                      MessageType.INFO.getDefaultIcon(),
                                                                                      MessageType.INFO.getPopupBackground(), null).createBalloon();
    // The caret's logical position is turned into pixel coordinates in the editor component, then
    // moved 20 pixels down so the balloon sits below the caret line.
    final Point point = editor.logicalPositionToXY(editor.getCaretModel().getLogicalPosition());
    point.translate(0, 20);
    final RelativePoint location = new RelativePoint(component, point);
    balloon.show(location, Balloon.Position.below);
    // Ties the balloon's lifetime to the disposable returned for this project, so it is disposed
    // together with it.
    Disposer.register(JSDisposable.getInstance(project), balloon);
  }

  private static void addLibrary(@NotNull final Project project,
                                 @Nullable final VirtualFile referencingFile,
                                 final @NotNull String libraryFileUrl,
                                 @NotNull final String downloadedLibraryFileName) {
    // doAddLibrary may show a modal dialog and runs write actions, so it runs on the event thread;
    // the project's disposed condition makes the queued call expire if the project is closed
    // first.
    ApplicationManager.getApplication().invokeLater(() -> doAddLibrary(project, referencingFile, libraryFileUrl, downloadedLibraryFileName),
                                                    project.getDisposed());
  }

  private static void doAddLibrary(@NotNull final Project project,
                         @Nullable final VirtualFile referencingFile,
                         final @NotNull String libraryFileUrl,
                         final @NotNull String downloadedLibraryFileName) {
    File file = new File(downloadedLibraryFileName);
    // Only checked when assertions are enabled; otherwise a missing file falls through to the
    // refresh, which returns null and is logged below.
    assert file.exists() : "Library file does not exist at " + downloadedLibraryFileName;
    final VirtualFile librarySourceFile =
      WriteAction.compute(() -> LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file));

    if (librarySourceFile == null || !librarySourceFile.exists()) {
      LOG.error("Library file not found: " + downloadedLibraryFileName + ", file = " + libraryFileUrl);
      return;
    }
    final String libName = JSLibraryUtil.getLibName(libraryFileUrl);
    // Null means the user cancelled the scope dialog; nothing is registered, although the
    // downloaded file stays on disk.
    final List<VirtualFile> associateWithRoots = getRootsToAssociateWith(project, referencingFile, libName);
    if (associateWithRoots == null) {
      return;
    }

    WriteAction.run(() -> {
      ScriptingLibraryManager libraryManager = JSLibraryManager.getInstance(project);
      LibraryTable libTable = libraryManager.getLibraryTable(ScriptingLibraryModel.LibraryLevel.GLOBAL);
      // The lookup is by the name derived from the URL, so two URLs that yield the same name share
      // one library.
      Library lib = libTable.getLibraryByName(libName);

      if (lib == null) {

        // Framework detection works on the local file URL, not the remote one.
        final String url = VfsUtilCore.pathToUrl(file.getAbsolutePath());
        String docUrl = null;
        ScriptingFrameworkDescriptor framework = JSProjectUtil.detectFramework(url);
        if (framework != null) {
          final String frameworkName = framework.getFrameworkName();
          final String baseKey = JSExternalLibraryDocBundle.getBaseKey(frameworkName, framework.getFrameworkVersion());

          // A documentation URL is attached only when a framework is detected and it has a known
          // base key; otherwise the library gets an empty doc array.
          if (baseKey != null) docUrl = JSExternalLibraryDocBundle.getBaseUrl(baseKey);
        }
        ScriptingLibraryModel model = libraryManager.createLibrary(libName, new VirtualFile[]{librarySourceFile}, VirtualFile.EMPTY_ARRAY,
                                                                   docUrl == null ? ArrayUtilRt.EMPTY_STRING_ARRAY : new String[]{docUrl},
                                                                   ScriptingLibraryModel.LibraryLevel.GLOBAL, false);
        model.setFrameworkDescriptor(framework);

        ScriptingLibraryMappings libraryMappings = libraryManager.getLibraryMappings();
        // In unit test mode this list holds a single null root, which is passed to associate as
        // is.
        for (VirtualFile root : associateWithRoots) {
          libraryMappings.associate(root, libName);
        }

        libraryManager.commitChanges();
      }
      else {
        ScriptingLibraryTable libraryTable = libraryManager.getScriptingLibraryTable();
        ScriptingLibraryModel model = libraryTable.getModel(lib);
        // An existing library is extended only if its model exists and is global; in this branch
        // the chosen roots are not associated with it.
        if (model != null && model.getLibraryLevel() == ScriptingLibraryModel.LibraryLevel.GLOBAL) {
          final Set<VirtualFile> files = model.getSourceFiles();
          // The sources are copied into a HashSet, so adding a file that is already present leaves
          // the set unchanged, and the result is written back through setSourceFiles.
          final Set<VirtualFile> result = new HashSet<>(files);
          // noinspection ConstantConditions
          result.add(librarySourceFile);
          model.setSourceFiles(VfsUtilCore.toVirtualFileArray(result));
          libraryManager.commitChanges();
        }
      }
    });
  }

  @Nullable
  private static List<VirtualFile> getRootsToAssociateWith(@NotNull Project project, @Nullable VirtualFile referencingFile, @NotNull String libName) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      // A one-element list holding null lets tests skip the scope dialog while still giving the
      // mapping loop one entry.
      return Collections.singletonList(null);
    }

    ModuleScopeSelectionView view = new ModuleScopeSelectionView(project, referencingFile,true, false);
    // When the view already selects project-wide association, its scope is used without asking;
    // otherwise the dialog decides, and cancelling it returns null.
    if (view.isAssociateWithProjectView()) {
      return view.getLibraryScope();
    } else {
      ModuleScopeSelectionDialog dialog = new ModuleScopeSelectionDialog(project, libName, view);
      if (dialog.showAndGet()) {
        return dialog.getView().getLibraryScope();
      }

      return null;
    }
  }
}
