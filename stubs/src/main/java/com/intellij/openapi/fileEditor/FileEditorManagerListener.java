// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.util.messages.Topic;

public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>(FileEditorManagerListener.class);

  default void selectionChanged(FileEditorManagerEvent event) {
  }

  default void fileOpened(FileEditorManager source, com.intellij.openapi.vfs.VirtualFile file) {
  }
}
