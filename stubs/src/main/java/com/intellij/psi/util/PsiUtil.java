// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public class PsiUtil {
  /** Whether the element is a method of an annotation type. */
  public static boolean isAnnotationMethod(com.intellij.psi.PsiElement element) {
    return element instanceof com.intellij.psi.PsiAnnotationMethod;
  }

  /** Whether the class is anonymous or declared in a code block. */
  public static boolean isLocalOrAnonymousClass(com.intellij.psi.PsiClass aClass) {
    return aClass instanceof com.intellij.psi.PsiAnonymousClass || aClass.getParent() instanceof com.intellij.psi.PsiCodeBlock;
  }

  /** The Java language level of the element's file (the stand-in's is the highest). */
  public static com.intellij.pom.java.LanguageLevel getLanguageLevel(com.intellij.psi.PsiElement element) {
    return com.intellij.pom.java.LanguageLevel.HIGHEST;
  }

  public static boolean isLanguageLevel5OrHigher(com.intellij.psi.PsiElement element) {
    return getLanguageLevel(element).isAtLeast(com.intellij.pom.java.LanguageLevel.JDK_1_5);
  }

  public static PsiType substituteTypeParameter(PsiType psiType, String superClass, int typeParamIndex, boolean eraseTypeParameter) {
    return null;
  }

  public static boolean isAccessedForReading(com.intellij.psi.PsiExpression expression) {
    return true;
  }

  public static boolean isAccessedForWriting(com.intellij.psi.PsiExpression expression) {
    return false;
  }

  public static com.intellij.psi.PsiClass resolveClassInClassTypeOnly(com.intellij.psi.PsiType type) {
    return type instanceof com.intellij.psi.PsiClassType ? ((com.intellij.psi.PsiClassType)type).resolve() : null;
  }

  /** The item type of an Iterable type: its first type argument, where it has one. */
  public static com.intellij.psi.PsiType extractIterableTypeParameter(com.intellij.psi.PsiType type, boolean eraseTypeParameter) {
    if (!(type instanceof com.intellij.psi.PsiClassType)) return null;
    com.intellij.psi.PsiType[] parameters = ((com.intellij.psi.PsiClassType)type).getParameters();
    return parameters.length == 1 ? parameters[0] : null;
  }

  public static void addException(com.intellij.psi.PsiMethod method, String exceptionName) throws com.intellij.util.IncorrectOperationException {
  }

  public static void removeException(com.intellij.psi.PsiMethod method, String exceptionName) throws com.intellij.util.IncorrectOperationException {
  }

  public static com.intellij.psi.PsiClass resolveClassInType(PsiType type) {
    return type instanceof com.intellij.psi.PsiClassType ? ((com.intellij.psi.PsiClassType)type).resolve() : null;
  }

  public static void setModifierProperty(com.intellij.psi.PsiModifierListOwner owner, String property, boolean value) {
    com.intellij.psi.PsiModifierList list = owner.getModifierList();
    if (list != null) list.setModifierProperty(property, value);
  }

  /** The keyword of the modifier in the list (the stand-in's lists hold no keywords). */
  public static com.intellij.psi.PsiElement findModifierInList(com.intellij.psi.PsiModifierList modifierList, String modifier) {
    return null;
  }

  /** The outermost class that holds the element. */
  public static com.intellij.psi.PsiClass getTopLevelClass(com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiClass result = null;
    for (com.intellij.psi.PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      if (e instanceof com.intellij.psi.PsiClass) result = (com.intellij.psi.PsiClass)e;
    }
    return result;
  }

  /** The smallest element of the scope whose range holds the range, or null. */
  public static com.intellij.psi.PsiElement getElementInclusiveRange(com.intellij.psi.PsiElement scope, com.intellij.openapi.util.TextRange range) {
    com.intellij.psi.PsiElement element = scope.findElementAt(range.getStartOffset());
    while (element != null && !element.getTextRange().contains(range)) element = element.getParent();
    return element;
  }
}
