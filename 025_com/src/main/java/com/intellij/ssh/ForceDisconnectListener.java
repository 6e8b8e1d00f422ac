package com.intellij.ssh;

import java.util.EventListener;

/**
 * Told to drop a connection that is still being made (a cancelled check, a closed dialog).
 */
public interface ForceDisconnectListener extends EventListener {
  void forceDisconnect();
}
