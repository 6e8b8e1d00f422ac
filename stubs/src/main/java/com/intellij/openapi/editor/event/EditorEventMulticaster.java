// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;

/** Tells its listeners of every document's changes; the stand-in's documents tell their own listeners. */
public class EditorEventMulticaster {
  private final java.util.List<DocumentListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  public java.util.List<DocumentListener> getDocumentListeners() {
    return myListeners;
  }

  private final java.util.List<CaretListener> myCaretListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addCaretListener(CaretListener listener, Disposable parentDisposable) {
    myCaretListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myCaretListeners.remove(listener));
  }
}
