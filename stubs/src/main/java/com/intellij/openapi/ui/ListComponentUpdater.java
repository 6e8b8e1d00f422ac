// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

public interface ListComponentUpdater<T> {
  default void replaceModel(java.util.List<? extends T> data) {
  }

  default void paintBusy(boolean paintBusy) {
  }
}
