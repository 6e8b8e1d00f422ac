// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.contents;

/** One side of a diff. */
public interface DiffContent extends com.intellij.openapi.util.UserDataHolder {
}
