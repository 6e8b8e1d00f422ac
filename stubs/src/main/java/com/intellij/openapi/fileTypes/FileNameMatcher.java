// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

/** Tells whether a file name is one a file type is found by. */
public interface FileNameMatcher {
  boolean acceptsCharSequence(CharSequence fileName);
}
