/*
 * Fills the library download table with the type-definition package list, reusing the cache file
 * when it was written within the last 30 minutes and otherwise downloading it first while waiting
 * for any download already running.
 */
package com.intellij.lang.javascript.library.download;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.download.DownloadableFileSetVersions;
import com.intellij.webcore.libraries.ui.download.DownloadableFileSetDescriptionWithUrl;
import com.intellij.webcore.libraries.ui.download.DownloadableWebLibrariesSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class TypeScriptDefinitionFilesSource extends DownloadableWebLibrariesSource {

  TypeScriptDefinitionFilesSource() {
    super(JavaScriptBundle.message("js.library.download.stubs.label"), false);
  }

  @Override
  public void prepareTableModel(DownloadableFileSetVersions.FileSetVersionsCallback<DownloadableFileSetDescriptionWithUrl> callback) {
    final File cacheFile = TypeScriptAllStubsFile.getAllTsStubDescriptionsCacheFile();

    // Example: a file modified 10 minutes ago passes this test; one modified 40 minutes ago goes
    // straight to the blocking download.
    if (cacheFile.isFile() && cacheFile.lastModified() > System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30)) {

      try {
        callback.onSuccess(TypeScriptAllStubsFile.INSTANCE.parseDescriptions(cacheFile));
        // After the cached list is delivered, a refresh is still attempted; it is skipped when
        // another download holds the lock.
        TypeScriptAllStubsFile.INSTANCE.downloadTsStubDescriptionsCacheFile(false);
        return;
      }
      catch (IOException ignored) {
        // An unreadable cache is deleted, and control falls through to the blocking download.
        FileUtil.delete(cacheFile);
      }
    }

    try {
      TypeScriptAllStubsFile.INSTANCE.downloadTsStubDescriptionsCacheFile(true);
    }
    catch (IOException e) {
      callback.onError(e.getMessage());
      return;
    }

    try {
      callback.onSuccess(TypeScriptAllStubsFile.INSTANCE.parseDescriptions(cacheFile));
    }
    catch (IOException e) {
      // The unparsable file is removed so a later call downloads again instead of reading it.
      FileUtil.delete(cacheFile);
      callback.onError(e.getMessage());
    }
  }

}
