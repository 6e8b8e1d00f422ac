// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

/** A reference to a Java class from a part of a qualified name; the Java support resolves it. */
public class JavaClassReference implements PsiReference {
  /** The references of the whole qualified name this part belongs to. */
  public JavaClassReferenceSet getJavaClassReferenceSet() {
    return new JavaClassReferenceSet();
  }
}
