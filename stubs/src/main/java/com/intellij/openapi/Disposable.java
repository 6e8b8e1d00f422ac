// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  /** One that is told before its children are disposed. */
  interface Parent extends Disposable {
    void beforeTreeDispose();
  }
}
