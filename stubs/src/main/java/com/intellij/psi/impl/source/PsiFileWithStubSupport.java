// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiFile;

/** A file whose elements the index may keep as stubs. */
public interface PsiFileWithStubSupport extends PsiFile {

  /** The file's stub tree; the stand-in builds none. */
  default com.intellij.psi.stubs.StubTree getStubTree() {
    return null;
  }
}
