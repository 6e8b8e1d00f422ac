// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.task;

public interface TaskCallback {
  default void onSuccess() {
  }

  default void onFailure() {
  }
}
