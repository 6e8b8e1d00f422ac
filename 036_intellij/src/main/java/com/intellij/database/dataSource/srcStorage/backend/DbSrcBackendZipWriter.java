package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The zip of one zip root's sources, opened while someone uses it: each {@link #openZip()} hands it out until the
 * reference closes, and the last one given back asks for the zip to be closed later ({@link #close()} writes it).
 */
final class DbSrcBackendZipWriter {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendZipWriter.class);

  private final String myPath;
  private final Runnable myOnRelease;
  private DbSrcZipFile myZip;
  private int myUsers;

  DbSrcBackendZipWriter(@NotNull String path, @NotNull Runnable onRelease) {
    myPath = path;
    myOnRelease = onRelease;
  }

  synchronized @NotNull GuardedRef<DbSrcZipFile> openZip() throws IOException {
    if (myZip == null) {
      File file = new File(myPath);
      File parent = file.getParentFile();
      if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
      myZip = new DbSrcZipFile(file);
    }
    myUsers++;
    return new GuardedRef<>(myZip) {
      @Override
      protected void close(@NotNull DbSrcZipFile resource) {
        synchronized (DbSrcBackendZipWriter.this) {
          myUsers--;
        }
        myOnRelease.run();
      }
    };
  }

  /** Whether the zip is open and nobody uses it. */
  synchronized boolean canClose() {
    return myZip != null && myUsers == 0;
  }

  /** Writes and closes the zip where nobody uses it; false where someone does or the zip could not be written. */
  synchronized boolean close() {
    if (myUsers > 0) return false;
    if (myZip == null) return true;
    try {
      myZip.close();
      return true;
    }
    catch (IOException e) {
      LOG.warn("Cannot write " + myPath, e);
      return false;
    }
    finally {
      myZip = null;
    }
  }

  boolean isExists() {
    return new File(myPath).exists();
  }

  boolean isReadOnly() {
    File file = new File(myPath);
    return file.exists() && !file.canWrite();
  }

  void dropFile() throws IOException {
    Files.deleteIfExists(new File(myPath).toPath());
  }

  @NotNull String getPath() {
    return myPath;
  }
}
