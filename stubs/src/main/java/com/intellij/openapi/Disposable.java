// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  /** One that is told before its children are disposed. */
  interface Parent extends Disposable {
    void beforeTreeDispose();
  }

  /** One with nothing to free: it serves as a parent or a handle. */
  interface Default extends Disposable {
    @Override
    default void dispose() {
    }
  }
}
