// Stand-in for the host platform: only what the parts call.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Editor;

/** The editor of an injected fragment, over its host's editor. */
public interface EditorWindow extends Editor {
  default boolean isValid() {
    return true;
  }

  default Editor getDelegate() {
    return null;
  }
}
