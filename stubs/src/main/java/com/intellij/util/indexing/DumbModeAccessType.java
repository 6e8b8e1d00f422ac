// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** Which index data may be read while the index is being built. */
public enum DumbModeAccessType {
  RELIABLE_DATA_ONLY
}
