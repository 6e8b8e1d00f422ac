package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nullable;

/**
 * One connection of a pool to a server's file system: files are resolved through it, and work on the server runs
 * through it while it holds one of the pool's slots.
 */
public abstract class RemoteConnection implements Cloneable {
  private final FileName myRootName;

  protected RemoteConnection(FileName rootName) {
    myRootName = rootName;
  }

  public FileName getRootName() {
    return myRootName;
  }

  /** @deprecated resolve files with {@link #resolveFile(String)} */
  @Deprecated
  public abstract FileSystem getFileSystem();

  public abstract FileObject resolveFile(String path) throws FileSystemException;

  public FileObject resolveRoot() throws FileSystemException {
    return resolveFile(myRootName.getPath());
  }

  /** Gives the connection back to its pool. */
  public abstract void release();

  public abstract <T> T executeServerOperation(ThrowableComputable<T, FileSystemException> computable,
                                               @Nullable ProgressIndicator pi) throws FileSystemException;

  public void executeServerOperation(ThrowableRunnable<? extends FileSystemException> runnable,
                                     @Nullable ProgressIndicator pi) throws FileSystemException {
    executeServerOperation((ThrowableComputable<Object, FileSystemException>)() -> {
      runnable.run();
      return null;
    }, pi);
  }

  /** Runs work that throws nothing it declares on the server. */
  public <T> T executeServerOperationSilently(Computable<T> computable, @Nullable ProgressIndicator pi) {
    try {
      return executeServerOperation((ThrowableComputable<T, FileSystemException>)computable::compute, pi);
    }
    catch (FileSystemException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public abstract RemoteConnection clone();
}
