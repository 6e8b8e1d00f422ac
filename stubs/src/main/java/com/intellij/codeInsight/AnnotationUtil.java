// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierListOwner;
import java.util.Collection;
import java.util.List;

public class AnnotationUtil {
  public static List<PsiAnnotation> findAllAnnotations(PsiModifierListOwner owner, Collection<String> annotationNames, boolean skipExternal) {
    return List.of();
  }

  public static boolean isAnnotated(PsiModifierListOwner owner, Collection<String> annotationNames, int flags) {
    return false;
  }
}
