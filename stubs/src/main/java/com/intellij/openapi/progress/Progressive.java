// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

public interface Progressive {
  void run(ProgressIndicator indicator);
}
