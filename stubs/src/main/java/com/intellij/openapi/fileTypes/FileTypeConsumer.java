// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public interface FileTypeConsumer {
  default void consume(FileType fileType, String extensions) {
  }
}
