// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import kotlin.Pair;

public class UAnnotationUtils {
  /** The annotation holding the value, and the name of its attribute (null for the single unnamed value). */
  public static Pair<UAnnotation, String> getContainingUAnnotationEntry(UElement element) {
    return null;
  }

  /** The annotation holding the value, and the name of its attribute; null where the value is in none. */
  public static Pair<com.intellij.psi.PsiAnnotation, String> getContainingAnnotationEntry(UElement element) {
    return null;
  }
}
