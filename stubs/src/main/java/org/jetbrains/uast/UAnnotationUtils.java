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

  /** The declaration (class, method, field, parameter) whose annotation has the element as its name. */
  public static UDeclaration getIdentifierAnnotationOwner(com.intellij.psi.PsiElement identifier) {
    com.intellij.psi.PsiElement annotation = identifier == null ? null : identifier.getParent();
    if (!(annotation instanceof com.intellij.psi.PsiAnnotation) || getNameElement(ToUElementKt.toUElement(annotation)) != identifier) return null;
    return annotation.getParent() instanceof com.intellij.psi.PsiModifierList list &&
           ToUElementKt.toUElement(list.getParent()) instanceof UDeclaration owner ? owner : null;
  }

  /** The element of the annotation's name (its child other than the parameter list); null where there is no annotation. */
  public static com.intellij.psi.PsiElement getNameElement(UElement annotation) {
    com.intellij.psi.PsiElement psi = annotation == null ? null : annotation.getSourcePsi();
    if (!(psi instanceof com.intellij.psi.PsiAnnotation)) return null;
    for (com.intellij.psi.PsiElement child : psi.getChildren()) {
      if (!(child instanceof com.intellij.psi.PsiAnnotationParameterList)) return child;
    }
    return null;
  }
}
