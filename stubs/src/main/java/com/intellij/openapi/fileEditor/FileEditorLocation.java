// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

public interface FileEditorLocation {
  default FileEditor getEditor() {
    return null;
  }
}
