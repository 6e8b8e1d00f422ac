// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** A component that puts its data for actions into a sink. */
public interface UiDataProvider {
  void uiDataSnapshot(DataSink sink);
}
