// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public interface CssNamedStub<T> {
  default String getName() {
    return null;
  }
}
