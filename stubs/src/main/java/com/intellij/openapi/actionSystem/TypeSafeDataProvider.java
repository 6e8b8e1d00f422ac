// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** Gives its data by typed keys. */
public interface TypeSafeDataProvider {
  void calcData(DataKey key, DataSink sink);
}
