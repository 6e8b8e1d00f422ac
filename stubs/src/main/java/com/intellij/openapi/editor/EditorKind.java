// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public enum EditorKind {
  UNTYPED, DIFF, CONSOLE, PREVIEW, MAIN_EDITOR
}
