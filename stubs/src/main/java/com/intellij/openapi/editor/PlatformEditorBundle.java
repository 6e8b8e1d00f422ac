// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

/** The editor's own messages; the stand-in host gives each key itself. */
public class PlatformEditorBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
