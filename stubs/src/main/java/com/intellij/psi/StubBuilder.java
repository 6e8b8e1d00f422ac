// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Builds the stubs of a file. */
public interface StubBuilder {
  /** The file's stub tree, its root the file's stub; null where this builder makes none. */
  default com.intellij.psi.stubs.StubElement<?> buildStubTree(PsiFile file) {
    return null;
  }
}
