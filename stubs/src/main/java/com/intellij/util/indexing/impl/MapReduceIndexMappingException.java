// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing.impl;

/** A failure of an indexer while it maps a file, with the class it is charged to. */
public class MapReduceIndexMappingException extends RuntimeException {
  private final Class<?> myClassToBlame;

  public MapReduceIndexMappingException(Throwable cause, Class<?> classToBlame) {
    super(cause);
    myClassToBlame = classToBlame;
  }

  public Class<?> getClassToBlame() {
    return myClassToBlame;
  }
}
