// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

import com.intellij.openapi.Disposable;

/** What holds an editor of remote settings: it resizes to the editor and outlives it. */
public interface RemoteSdkEditorContainer {
  void updateSize();

  Disposable getDisposable();
}
