// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing.roots;

import com.intellij.openapi.projectRoots.Sdk;

public class SdkIndexableFilesIterator implements IndexableFilesIterator {
  public SdkIndexableFilesIterator(Sdk sdk) {
  }
}
