// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

/** The references of the parts of one qualified class name. */
public class JavaClassReferenceSet {
  public JavaClassReference[] getAllReferences() {
    return new JavaClassReference[0];
  }
}
