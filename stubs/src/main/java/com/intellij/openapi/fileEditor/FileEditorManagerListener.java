// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.util.messages.Topic;

public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>(FileEditorManagerListener.class);

  default void selectionChanged(FileEditorManagerEvent event) {
  }

  default void fileOpened(FileEditorManager source, com.intellij.openapi.vfs.VirtualFile file) {
  }

  default void fileClosed(FileEditorManager source, com.intellij.openapi.vfs.VirtualFile file) {
  }

  interface Before {
    Topic<Before> FILE_EDITOR_MANAGER = new Topic<>(Before.class);

    default void beforeFileOpened(FileEditorManager source, com.intellij.openapi.vfs.VirtualFile file) {
    }

    default void beforeFileClosed(FileEditorManager source, com.intellij.openapi.vfs.VirtualFile file) {
    }
  }
}
