// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

public class BulkVirtualFileListenerAdapter {
  public static void fireBefore(VirtualFileListener listener, VFileEvent event) {
  }

  public static void fireAfter(VirtualFileListener listener, VFileEvent event) {
  }
}
