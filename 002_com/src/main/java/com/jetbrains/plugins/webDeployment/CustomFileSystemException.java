package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;

/**
 * A file-system error whose message is the deployment's own text, shown to the user as it stands (not a key of the
 * file-system library's messages).
 */
public class CustomFileSystemException extends FileSystemException {
  public CustomFileSystemException(@Nls String message) {
    super(message);
  }

  public CustomFileSystemException(@Nls String message, Throwable cause) {
    super(message, cause);
  }

  public CustomFileSystemException(Throwable cause) {
    super(cause);
  }
}
