// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

/** A reference that stands for a path: the reference of its last part. */
public interface FileReferenceOwner {
  PsiFileReference getLastFileReference();
}
