// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

public interface GoExternalToolAdvertiser {
  default void start() {
  }

  default void stop() {
  }
}
