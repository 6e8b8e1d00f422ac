// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface Factory<T> extends com.intellij.util.Factory<T> {
  @Override
  T create();
}
