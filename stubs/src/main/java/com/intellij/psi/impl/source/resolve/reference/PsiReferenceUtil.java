// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiReference;

public final class PsiReferenceUtil {
  /** The reference itself where it is of the class, else null (the stand-in makes no multi-references). */
  public static <T extends PsiReference> T findReferenceOfClass(PsiReference reference, Class<T> type) {
    return type.isInstance(reference) ? type.cast(reference) : null;
  }
}
