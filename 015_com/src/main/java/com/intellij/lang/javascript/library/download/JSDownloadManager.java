package com.intellij.lang.javascript.library.download;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.io.HttpRequests;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Downloads a library's file by its URL into a folder: the given one, else the libraries folder in the system folder. */
public class JSDownloadManager {
  private final @Nullable String myRoot;
  private @Nullable ProgressIndicator myIndicator;
  private @Nullable JSDownloadException myLastException;
  private @Nullable String myActualSource;

  public JSDownloadManager(@Nullable String root) {
    myRoot = root;
  }

  public void setProgressIndicator(@Nullable ProgressIndicator indicator) {
    myIndicator = indicator;
  }

  /**
   * The path of the file downloaded from the URL, named as given or, for an empty name, as the URL's last segment; null where
   * the download failed, {@link #getLastException()} telling why.
   */
  public @Nullable String download(@NotNull String url, @NotNull String fileName) {
    myLastException = null;
    myActualSource = url;
    String path = url.replaceAll("[?#].*", "");
    File target = new File(myRoot != null ? myRoot : PathManager.getSystemPath() + "/jsLibraries",
                           fileName.isEmpty() ? path.substring(path.lastIndexOf('/') + 1) : fileName);
    try {
      return HttpRequests.request(url).connect(request -> {
        String saved = request.saveToFile(target, myIndicator).getPath();
        myActualSource = request.getConnection().getURL().toString();
        return saved;
      });
    }
    catch (IOException e) {
      myLastException = new JSDownloadException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
      return null;
    }
  }

  public @Nullable JSDownloadException getLastException() {
    return myLastException;
  }

  /** Where the last download came from (past redirects). */
  public @Nullable String getActualSource() {
    return myActualSource;
  }

  public static class JSDownloadException extends Exception {
    public JSDownloadException(@NotNull String reason, @NotNull Throwable cause) {
      super(reason, cause);
    }

    public @NotNull String getReason() {
      return getMessage();
    }
  }
}
