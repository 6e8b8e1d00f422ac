// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download;

import java.util.List;

/** The versions of a set of files to download, read from its description. */
public interface DownloadableFileSetVersions<F extends DownloadableFileSetDescription> {
  default List<F> fetchVersions() {
    return List.of();
  }

  /** Hands the versions read to the callback. */
  default void fetchVersions(FileSetVersionsCallback<F> callback) {
    callback.onSuccess(fetchVersions());
  }

  abstract class FileSetVersionsCallback<F> {
    public abstract void onSuccess(List<? extends F> versions);

    public void onError(String errorMessage) {
    }
  }
}
