package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteSdkException;
import com.intellij.ssh.ConnectionBuilder;

import org.jetbrains.annotations.NotNull;

/** Checks of a remote SDK's SSH connection. */
final class RemoteSdkSessionUtil {
  private RemoteSdkSessionUtil() {
  }

  /** Connects once (off the UI thread); a connection that cannot log in is an error. */
  static void checkConnectionInBackground(@NotNull ConnectionBuilder connectionBuilder) throws RemoteSdkException {
    boolean connected;
    try {
      connected = com.intellij.openapi.application.ApplicationManager.getApplication()
        .executeOnPooledThread(() -> connectionBuilder.checkCanAuthenticate(false)).get();
    }
    catch (Exception e) {
      throw new RemoteSdkException(e.getMessage(), e);
    }
    if (!connected) throw new RemoteSdkException(RemoteSdkBundle.message("error.text.connection.failed"));
  }
}
