// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import kotlin.Pair;

public class UAnnotationUtils {
  /** The annotation holding the value, and the name of its attribute (null for the single unnamed value); null where it is in none. */
  public static Pair<UAnnotation, String> getContainingUAnnotationEntry(UElement element) {
    String name = null;
    boolean named = false;
    for (com.intellij.psi.PsiElement psi = element == null || element.getSourcePsi() == null ? null : element.getSourcePsi().getParent();
         psi != null; psi = psi.getParent()) {
      if (psi instanceof com.intellij.psi.PsiAnnotation annotation) {
        return ToUElementKt.toUElement(annotation) instanceof UAnnotation uAnnotation ? new Pair<>(uAnnotation, name) : null;
      }
      if (psi instanceof com.intellij.psi.PsiNameValuePair pair && !named) {
        name = pair.getName();
        named = true;
      }
      else if (!(psi instanceof com.intellij.psi.PsiAnnotationParameterList || psi instanceof com.intellij.psi.PsiArrayInitializerMemberValue ||
                 psi instanceof com.intellij.psi.PsiExpression)) {
        return null;
      }
    }
    return null;
  }

  /** The annotation holding the value, and the name of its attribute; null where the value is in none. */
  public static Pair<com.intellij.psi.PsiAnnotation, String> getContainingAnnotationEntry(UElement element) {
    Pair<UAnnotation, String> entry = getContainingUAnnotationEntry(element);
    return entry == null || entry.getFirst().getJavaPsi() == null ? null : new Pair<>(entry.getFirst().getJavaPsi(), entry.getSecond());
  }

  /** The declaration whose annotation has the element as its name identifier; the stand-in makes no UAST, so none. */
  public static UDeclaration getIdentifierAnnotationOwner(com.intellij.psi.PsiElement identifier) {
    return null;
  }

  /** The identifier of the annotation's name; null where there is no annotation. */
  public static com.intellij.psi.PsiElement getNameElement(UElement annotation) {
    return null;
  }
}
