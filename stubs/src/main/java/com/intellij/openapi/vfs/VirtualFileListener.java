// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.util.EventListener;

/**
 * The stub's VirtualFileManager keeps these listeners but never calls them, unlike the host, which
 * sends them file events.
 */
public interface VirtualFileListener extends EventListener {
  default void propertyChanged(VirtualFilePropertyEvent event) {
  }

  default void contentsChanged(VirtualFileEvent event) {
  }

  default void fileCreated(VirtualFileEvent event) {
  }

  default void fileDeleted(VirtualFileEvent event) {
  }

  default void beforeContentsChange(VirtualFileEvent event) {
  }

  default void beforeFileDeletion(VirtualFileEvent event) {
  }

  default void fileMoved(VirtualFileMoveEvent event) {
  }

  default void fileCopied(VirtualFileCopyEvent event) {
  }
}
