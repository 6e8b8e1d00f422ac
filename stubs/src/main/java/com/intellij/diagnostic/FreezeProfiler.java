// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic;

import com.intellij.openapi.diagnostic.Attachment;

import java.nio.file.Path;
import java.util.List;

/** Profiles the application while a freeze lasts; its snapshot goes with the freeze report. */
public interface FreezeProfiler {
  default void start(Path reportDir) {
  }

  default void stop(Path reportDir) {
  }

  default List<Attachment> getAttachments(Path reportDir) {
    return List.of();
  }

  default void checkCrash(String crashContent) {
  }
}
