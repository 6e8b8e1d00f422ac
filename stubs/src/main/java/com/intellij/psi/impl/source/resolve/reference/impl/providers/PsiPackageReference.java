// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

/** A reference to a Java package from a part of a qualified name; the Java support resolves it. */
public class PsiPackageReference implements PsiReference {
}
