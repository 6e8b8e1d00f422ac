// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

/** An editor's state that the host keeps between sessions. */
public interface FileEditorState {
  FileEditorState INSTANCE = new FileEditorState() {
  };

  default boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
    return false;
  }
}
