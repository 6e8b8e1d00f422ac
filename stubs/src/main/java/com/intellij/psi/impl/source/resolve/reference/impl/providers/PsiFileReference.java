// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

/** A reference to a file or folder by its name. */
public interface PsiFileReference extends com.intellij.psi.PsiPolyVariantReference {
}
