// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** A file's content with its light tree. */
public interface PsiDependentFileContent extends FileContent {
  default com.intellij.lang.LighterAST getLighterAST() {
    return null;
  }
}
