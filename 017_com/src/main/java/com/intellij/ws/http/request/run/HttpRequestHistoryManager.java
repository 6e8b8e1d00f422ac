/*
 * Records executed HTTP requests for a project in an .http log file under the project's
 * httpRequests directory, newest first and capped at a fixed number of entries, and saves
 * non-empty response bodies as timestamped files beside it. getLogFile resolves the log file,
 * creating it through findFile if needed, caches it in a smart pointer, and sorts the reasons it
 * can't be used into HttpRequestInvalidLogFileException variants. addToHistory runs inside a write
 * action wrapped in an undoable command. It writes the response file, tells the post-processor its
 * name, trims the oldest blocks and their response files, then inserts the new entry at the top
 * and commits. The cached pointer is shared state, read and written only in synchronized methods.
 */
package com.intellij.ws.http.request.run;

import com.intellij.codeInsight.actions.ReformatCodeProcessor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.project.ProjectKt;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.psi.HttpDifferenceFile;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientFileUtil;
import com.intellij.ws.rest.client.RestClientRequest;
import com.intellij.ws.rest.client.RestClientResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class HttpRequestHistoryManager {
  private static final Logger LOG = Logger.getInstance(HttpRequestHistoryManager.class);
  private static final String DEFAULT_HTTP_REQUESTS_ROOT = "httpRequests";
  /**
   * The log file's name is "http-requests-log" plus the HTTP request file type's default
   * extension.
   */
  private static final String DEFAULT_LOG_FILE_NAME =
    PathUtil.makeFileName("http-requests-log", HttpRequestFileType.INSTANCE.getDefaultExtension());

  /**
   * timeToFileName combines these two formats as a date part, a "T" and six digits of hours,
   * minutes and seconds, all in the default time zone.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HHmmss");
  /**
   * The number of request blocks the log keeps by default, reached through the overridable
   * getMaxHistorySize.
   */
  private static final int CAPACITY = 50;
  private final @NotNull Project myProject;
  /**
   * Stays null until getLogFile resolves the file or setLogFile sets it. Its element can turn null
   * later, for example after the file is deleted, and getLogFile then resolves it again.
   */
  private @Nullable SmartPsiElementPointer<HttpRequestPsiFile> myLogFilePointer;

  public HttpRequestHistoryManager(@NotNull Project project) {myProject = project;}

  public static HttpRequestHistoryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, HttpRequestHistoryManager.class);
  }

  /**
   * Does not resolve the log file itself. It returns the parent of the cached file if one is
   * available, otherwise the default directory with platform separators changed to '/'
   * (backslashes on Windows).
   */
  public synchronized @NotNull String getLogDirectoryPath() {
    if (myLogFilePointer != null) {
      final var file = myLogFilePointer.getElement();
      final var directory = file != null ? PathUtil.getParentPath(file.getVirtualFile().getPath()) : null;
      if (StringUtil.isNotEmpty(directory)) return directory;
    }
    return getDefaultDirectoryPath(myProject)
      .toString()
      .replace(File.separatorChar, '/');
  }

  /**
   * The parent of the project file path plus "httpRequests". It does not check that the directory
   * exists.
   */
  public static @NotNull Path getDefaultDirectoryPath(@NotNull Project project) {
    return ProjectKt.getStateStore(project)
      .getProjectFilePath()
      .getParent()
      .resolve(DEFAULT_HTTP_REQUESTS_ROOT);
  }

  /**
   * Must run under read access. An existing regular file is returned at once. Otherwise the
   * directory and the file are created in a write action through HttpRequestUpdateManager, and an
   * IOException from that step reaches the caller.
   */
  public static @NotNull VirtualFile findFile(@NotNull Project project, final @NotNull String fileName) throws IOException {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    final var rootPath = getDefaultDirectoryPath(project);

    final var file = LocalFileSystem.getInstance()
      .findFileByNioFile(rootPath.resolve(fileName));
    // A directory with this name is not returned, so execution goes on to the create branch.
    if (file != null && !file.isDirectory()) return file;


    return HttpRequestUpdateManager.computeUpdateAwareAction(
      project,
      IOException.class,
      () -> WriteAction.compute(() -> {
        // Creates the parent of the target path and any missing ancestors. Its result is required
        // to be non-null before the child is looked up or created.
        final var dir = VfsUtil.createDirectoryIfMissing(rootPath.resolve(fileName).getParent().toString());
        return Objects.requireNonNull(dir).findOrCreateChildData(LocalFileSystem.getInstance(), fileName);
      }));
  }


  /**
   * Same as the three-argument form, with a post-processor that does nothing.
   */
  public void addToHistory(@NotNull final RestClientRequest request, @Nullable RestClientResponse response) {
    addToHistory(request, response, HttpRequestPostProcessor.EMPTY_PROCESSOR);
  }


  public void addToHistory(
    @NotNull final RestClientRequest request,
    @Nullable RestClientResponse response,
    @NotNull HttpRequestPostProcessor onResponseExecuted
  ) {
    // The time is taken before the write action runs, so the response file name reflects when the
    // call was made.
    long startTime = System.currentTimeMillis();
    final Runnable computable = () -> {
      // With logging turned off, the processor gets an explanatory message in place of a file
      // name, and nothing is written.
      if (!request.config.isLogResponse()) {
        onResponseExecuted.onResponseExecuted(
          RestClientBundle.message("rest.client.cannot.execute.response.processor.log.disabled")
        );
        return;
      }

      HttpRequestPsiFile logFile;
      try {
        logFile = getLogFile();
      }
      catch (HttpRequestInvalidLogFileException e) {
        LOG.warn("Cannot save HTTP request because log file doesn't exists");
        onResponseExecuted.onResponseExecuted(null);
        return;
      }

      VirtualFile logDirectory = logFile.getParent() != null ? logFile.getParent().getVirtualFile() : null;
      // Without a directory the response body is not saved, but the request is still logged below.
      if (logDirectory == null) {
        LOG.warn("Cannot save response output because log directory is invalid");
      }

      // Null when there is no response, no directory, or createResponseFile gave up because the
      // body was empty or an IOException occurred.
      final String fileName =
        response == null || logDirectory == null
        ? null
        : createResponseFile(response, logDirectory, startTime);
      if (LOG.isDebugEnabled() && StringUtil.isNotEmpty(fileName)) {
        LOG.debug("Saved response output in '" + fileName + "'");
      }
      // The processor is notified before the log document changes.
      onResponseExecuted.onResponseExecuted(fileName);

      // The response file name goes into the entry so the logged request can point to its saved
      // output.
      final var text = HttpRequestPsiConverter.toPsiHttpRequest(request, fileName);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Saving: '" + text + "'");
      }
      final var manager = PsiDocumentManager.getInstance(logFile.getProject());
      final var document = manager.getDocument(logFile);
      // If the file has no document, no entry is written, although a response file may already
      // have been saved.
      if (document != null) {
        final HttpRequestBlock[] requests = HttpRequestPsiUtils.getRequestBlocks(logFile);
        // Trims so that the log holds the cap once the new entry is added. With a cap of 50 and 50
        // blocks, only requests[49] is removed, leaving 49 plus the new one. With 55 blocks,
        // requests[49] through requests[54] are removed.
        if (requests.length >= getMaxHistorySize()) {
          if (logDirectory != null) {
            // Deletes the response files that belong to the removed blocks. collectFilesToDelete
            // reads them starting at the first block that goes.
            HttpRequestUpdateManager.runUpdateAwareAction(
              myProject,
              () -> deleteHistoryFiles(logDirectory, requests[getMaxHistorySize() - 1]));
          }
          final var range = HttpRequestPsiUtils.getRequestsRange(requests[getMaxHistorySize() - 1], requests[requests.length - 1]);
          // If anything other than whitespace follows the last block, the deletion stops at the
          // end of the block range so that text survives. Otherwise it runs to the end of the
          // document, trailing whitespace included.
          final var hasNextElement = HttpRequestPsiUtils.getNextSiblingIgnoreWhitespace(requests[requests.length - 1], true) != null;
          int endOffset = hasNextElement ? range.getEndOffset() : document.getTextLength();
          document.deleteString(range.getStartOffset(), endOffset);
        }
        // Offset 0 keeps the newest request first.
        document.insertString(0, text);
        // Committing updates the PSI, so the next call's getRequestBlocks counts this entry.
        HttpRequestUpdateManager.runUpdateAwareAction(myProject, () -> manager.commitDocument(document));
      }
    };

    // The command groups the edit under one undoable step, titled by getActionTitle.
    ApplicationManager.getApplication().runWriteAction((Runnable)() -> CommandProcessor.getInstance().executeCommand(
      myProject, computable, getActionTitle(), null, UndoConfirmationPolicy.DEFAULT, false));
  }

  /**
   * A path with no file is logged at debug level and skipped. A failed delete is logged and does
   * not stop the rest.
   */
  private void deleteHistoryFiles(@NotNull VirtualFile directory, @Nullable HttpRequestBlock request) {
    final List<String> paths = collectFilesToDelete(directory, request);
    for (String path : paths) {
      try {
        final var response = directory.getFileSystem().findFileByPath(path);
        if (response == null) {
          LOG.debug("File with response output doesn't exists ('" + path + "')");
        }
        else {
          response.delete(this);
          LOG.debug("Deleted " + path);
        }
      }
      catch (Exception e) {
        LOG.warn("Cannot delete response output file ('" + path + "')", e);
      }
    }
  }

  /**
   * Walks from the given block through each following sibling block and collects the paths of
   * their difference files. Null in gives an empty list.
   */
  private static @NotNull List<String> collectFilesToDelete(@NotNull VirtualFile directory, @Nullable HttpRequestBlock request) {
    List<String> paths = new SmartList<>();
    while (request != null) {
      List<HttpDifferenceFile> diffFiles = request.getRequest().getDifferenceFileList();
      for (HttpDifferenceFile diffFile : diffFiles) {
        HttpFilePath filePath = diffFile.getFilePath();
        // Absolute paths are skipped. Relative ones are resolved against the log directory and
        // canonicalized, so "resp.json" in /p/httpRequests becomes /p/httpRequests/resp.json.
        if (filePath != null && !OSAgnosticPathUtil.isAbsolute(filePath.getPresentablePath())) {
          String presentablePath = PathUtil.toSystemIndependentName(filePath.getPresentablePath());
          String absolutePath = FileUtil.toCanonicalPath(directory.getPath() + "/" + presentablePath, '/');
          // Keeps only paths inside the log directory. "../x.json" canonicalizes to /p/x.json and
          // is dropped.
          if (FileUtil.isAncestor(directory.getPath(), absolutePath, false)) {
            paths.add(absolutePath);
          }
        }
      }
      request = PsiTreeUtil.getNextSiblingOfType(request, HttpRequestBlock.class);
    }
    return paths;
  }

  /**
   * Returns the bare file name relative to the log directory, or null. The extension comes from
   * the file type found for the response's MIME type.
   */
  private @Nullable String createResponseFile(@NotNull RestClientResponse response, @NotNull VirtualFile logDirectory, long startTimeMs) {
    // A zero content length gives null, so no file is created.
    if (response.getContentLength() == 0) return null;
    final int code = response.getStatusLine().getStatusCode();
    final var fileType = RestClientFileUtil.findFileType(response.getContentType().getMimeType());

    return HttpRequestUpdateManager.computeUpdateAwareAction(myProject, null,
                                                             () -> {
                            try {
                              String timestamp = timeToFileName(startTimeMs);
                              final var fileName = unique(logDirectory, code, fileType, timestamp);
                              var responseFile = logDirectory.findOrCreateChildData(this, fileName);
                              VfsUtil.saveText(responseFile, response.getContent());

                              // Plain text is not reformatted, and neither are files too large to
                              // load content for.
                              if (fileType != PlainTextFileType.INSTANCE
                                  && !SingleRootFileViewProvider.isTooLargeForContentLoading(responseFile)) {
                                final var psiFile = PsiManager.getInstance(myProject).findFile(responseFile);
                                if (psiFile != null) {
                                  new ReformatCodeProcessor(psiFile, false).runWithoutProgress();
                                }
                              }
                              return fileName;
                            }
                            catch (IOException t) {
                              LOG.warn("Cannot create file with response output", t);
                              return null;
                            }
                          });
  }

  /**
   * With timestamp <ts>, code 200 and extension json, the name tried first is "<ts>.200.json". If
   * that is taken, the loop tries "<ts>-1.200.json", then "<ts>-2.200.json", and so on until one
   * is free.
   */
  private static @NotNull String unique(@NotNull VirtualFile root, int code, @NotNull FileType fileType, @NotNull String timestamp) {
    String fileName = PathUtil.makeFileName(timestamp + "." + code, fileType.getDefaultExtension());
    if (root.findChild(fileName) == null) return fileName;
    int i = 1;
    while (root.findChild(fileName) != null) {
      fileName = PathUtil.makeFileName(timestamp + "-" + ((i)) + "." + code, fileType.getDefaultExtension());
      i++;
    }
    return fileName;
  }

  /**
   * Protected so a subclass can change how response files are named.
   */
  protected @NotNull String timeToFileName(long startTimeMs) {
    Date date = new Date(startTimeMs);
    return DATE_FORMAT.format(date) + "T" + TIME_FORMAT.format(date);
  }

  /**
   * Overridable cap that drives the trimming in addToHistory.
   */
  protected int getMaxHistorySize() {
    return CAPACITY;
  }

  /**
   * Only a file whose PSI is HttpRequestPsiFile is cached. Every other outcome is reported as an
   * exception or a logged error, and the method then throws.
   */
  public synchronized @NotNull HttpRequestPsiFile getLogFile() throws HttpRequestInvalidLogFileException {
    if (myLogFilePointer == null || myLogFilePointer.getElement() == null) {
      try {
        final var file = findFile(myProject, DEFAULT_LOG_FILE_NAME);
        PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
        if (psiFile instanceof HttpRequestPsiFile) {
          myLogFilePointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer((HttpRequestPsiFile)psiFile);
        }
        else if (FileIndexFacade.getInstance(myProject).isUnderIgnored(file)) {
          VirtualFile parent = getParentByCondition(file, v -> FileIndexFacade.getInstance(myProject).isUnderIgnored(v));
          throw HttpRequestInvalidLogFileException.createIgnoredLogException(myProject, parent.getPath());
        }
        else if (Registry.is("ide.hide.excluded.files") && FileIndexFacade.getInstance(myProject).isExcludedFile(file)) {
          VirtualFile parent = getParentByCondition(file, v -> FileIndexFacade.getInstance(myProject).isExcludedFile(v));
          throw HttpRequestInvalidLogFileException.createExcludedLogException(parent.getPath());
        }
        else if (psiFile != null && file.isValid() && !file.isDirectory() && !myProject.isDefault()) {
          throw HttpRequestInvalidLogFileException.createInvalidTypeException(myProject, psiFile.getFileType());
        }
        else {
          // Any other case is logged as an error. The pointer is left unset, so the generic
          // exception below is thrown.
          LOG.error("HTTP Requests Log file is invalid: " + psiFile + ". Path: '" + file.getPresentableUrl() + "', valid: " +
                    file.isValid() + ", dir: " + file.isDirectory() + ", default project: " + myProject.isDefault());
        }
      }
      catch (IOException e) {
        // An IOException while creating the file is logged and leads to the same generic
        // exception.
        LOG.error(e);
      }
    }

    // The pointer is read again because its element can still be null, even after a pointer was
    // just created.
    final HttpRequestPsiFile file = myLogFilePointer != null ? myLogFilePointer.getElement() : null;
    if (file == null) {
      throw new HttpRequestInvalidLogFileException();
    }
    return file;
  }

  // Walks up while the condition holds and returns the topmost matching ancestor
  private static @NotNull VirtualFile getParentByCondition(@NotNull VirtualFile file, @NotNull Condition<VirtualFile> condition) {
    // For /p/out/log.http with /p/out ignored but /p not, this returns /p/out. If the file itself
    // doesn't match, the file is returned.
    VirtualFile parent = file;
    while (file != null && condition.value(file)) {
      parent = file;
      file = file.getParent();
    }
    return parent;
  }

  @TestOnly
  public synchronized void setLogFile(@NotNull HttpRequestPsiFile logfile) {
    // Replaces the cached pointer so later calls use this file and skip findFile.
    myLogFilePointer = SmartPointerManager.getInstance(logfile.getProject()).createSmartPsiElementPointer(logfile);
  }

  /**
   * Localized name of the undoable command that addToHistory runs.
   */
  private static @NlsContexts.Command String getActionTitle() {
    return RestClientBundle.message("http.request.save.log.file.action.title");
  }
}
