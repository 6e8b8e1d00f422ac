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

  /**
   * The type argument at the index that the type gives the class of the name, the type's own class or one of its supers:
   * each type parameter on the way stands for the argument given in its place; null where the class is not among its
   * supers or the argument is not given (a raw type).
   */
  public static PsiType substituteTypeParameter(PsiType psiType, String superClass, int typeParamIndex, boolean eraseTypeParameter) {
    return substituteTypeParameter(psiType, superClass, typeParamIndex, new java.util.HashSet<>());
  }

  private static PsiType substituteTypeParameter(PsiType psiType, String superClass, int index, java.util.Set<com.intellij.psi.PsiClass> seen) {
    if (!(psiType instanceof com.intellij.psi.PsiClassType classType)) return null;
    PsiType[] arguments = classType.getParameters();
    if (superClass.equals(classType.rawType().getCanonicalText())) return index < arguments.length ? arguments[index] : null;
    com.intellij.psi.PsiClass psiClass = classType.resolve();
    if (psiClass == null || !seen.add(psiClass)) return null;
    if (superClass.equals(psiClass.getQualifiedName())) return index < arguments.length ? arguments[index] : null;
    com.intellij.psi.PsiTypeParameter[] parameters = psiClass.getTypeParameters();
    for (com.intellij.psi.PsiClassType superType : psiClass.getSuperTypes()) {
      PsiType found = substituteTypeParameter(superType, superClass, index, seen);
      if (found == null) continue;
      for (int i = 0; i < parameters.length; i++) {
        if (found instanceof com.intellij.psi.PsiClassType variable && variable.getParameters().length == 0 && variable.resolve() == null &&
            variable.getClassName().equals(parameters[i].getName())) {
          return i < arguments.length ? arguments[i] : null;
        }
      }
      return found;
    }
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

  /** The item type of an Iterable type: the type argument that it gives java.lang.Iterable (through its supers), where it gives one. */
  public static com.intellij.psi.PsiType extractIterableTypeParameter(com.intellij.psi.PsiType type, boolean eraseTypeParameter) {
    return substituteTypeParameter(type, com.intellij.psi.CommonClassNames.JAVA_LANG_ITERABLE, 0, eraseTypeParameter);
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
