/*
 * Helpers for AspectJ PSI that resolve the class an inter-type declaration targets, detect
 * injected code inside such declarations, and recognize aspects. When the target is an interface,
 * getContainingClass substitutes a synthetic abstract class implementing it, cached per interface,
 * so members declared on the interface get a non-interface owner. Aspects are recognized either as
 * native aspect PSI elements or as classes carrying the annotation-style aspect marker.
 */
package com.intellij.lang.aspectj.psi.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjPsiUtil {
  /**
   * Fully qualified name of the annotation that isAspect accepts in place of a native aspect
   * declaration.
   */
  @NonNls private static final String ASPECT_ANNOTATION = "org.aspectj.lang.annotation.Aspect";

  private AjPsiUtil() {
  }

  @Nullable
  public static PsiClass getContainingClass(@NotNull PsiInterTypeDeclaration declaration) {
    if (declaration == null) {
      $$$reportNull$$$0(0);
    }
    PsiClass aClass = declaration.getInterTypeReference().getReferencedClass();
    // Null when the reference does not resolve; a resolved class is returned unchanged, while an
    // interface is replaced by its pseudo implementation.
    return aClass != null && aClass.isInterface() ? getPseudoImplClass(aClass) : aClass;
  }

  @NotNull
  private static PsiClass getPseudoImplClass(@NotNull final PsiClass anInterface) {
    if (anInterface == null) {
      $$$reportNull$$$0(1);
    }
    // The light class is cached on the interface with the interface as its dependency, so repeated
    // calls share one instance until the interface changes and a new one is built.
    PsiClass cachedValue = CachedValuesManager.getCachedValue(anInterface, () ->
      CachedValueProvider.Result.create(new PseudoImplLightClass(anInterface), anInterface));
    if (cachedValue == null) {
      $$$reportNull$$$0(2);
    }
    return cachedValue;
  }

  /**
   * Returns the name identifier of the class referenced by the inter-type declaration.
   *
   * @param declaration the inter-type declaration
   * @return the identifier element,  or <code>null</code> if not found
   */
  @Nullable
  public static PsiElement getContainingClassIdentifier(@NotNull PsiInterTypeDeclaration declaration) {
    if (declaration == null) {
      $$$reportNull$$$0(3);
    }
    PsiClass refClass = declaration.getInterTypeReference().getReferencedClass();
    // Unlike getContainingClass there is no interface substitution here, so the identifier is the
    // referenced class's own.
    return refClass != null ? refClass.getNameIdentifier() : null;
  }

  /**
   * Checks if this PSI element lies in an injected fragment whose host is inside an inter-type declaration
   *
   * @param element the PSI element to be checked
   * @return True if it was injected inside of an inter-type declaration
   */
  public static boolean isInjectionInsideInterType(@NotNull PsiElement element) {
    if (element == null) {
      $$$reportNull$$$0(4);
    }
    // Checks run cheapest first: a non-local use scope, a scope with other than one element, or a
    // scope element that is not a file each return false before the injection manager is asked.
    final SearchScope useScope = element.getUseScope();
    if (!(useScope instanceof LocalSearchScope)) return false;

    final PsiElement[] elements = ((LocalSearchScope)useScope).getScope();
    if (elements.length != 1) return false;

    if (!(elements[0] instanceof PsiFile)) return false;

    final InjectedLanguageManager injectionManager = InjectedLanguageManager.getInstance(element.getProject());
    if (!injectionManager.isInjectedFragment(((PsiFile)elements[0]))) return false;

    // The host is the element in the outer file that holds the fragment; the result is true only
    // if some ancestor of that host is an inter-type declaration.
    final PsiLanguageInjectionHost host = injectionManager.getInjectionHost(element);
    return PsiTreeUtil.getParentOfType(host, PsiInterTypeDeclaration.class) != null;
  }

  /**
   * Null fails both instanceof tests and yields false.
   */
  public static boolean isAspect(@Nullable final PsiElement element) {
    return element instanceof PsiAspect ||
           element instanceof PsiClass &&
           AnnotationUtil.isAnnotated((PsiClass)element, ASPECT_ANNOTATION, 0);
  }

  /**
   * Codes 0, 1, 3 and 4 report null arguments with IllegalArgumentException; code 2 reports a null
   * return from getPseudoImplClass with IllegalStateException.
   */
  private static void $$$reportNull$$$0(int errorCode) {
    String format;
    switch (errorCode) {
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 2:
        format = "@NotNull method %s.%s must not return null";
        break;
    }
    int argCount;
    switch (errorCode) {
      default:
        argCount = 3;
        break;
      case 2:
        argCount = 2;
        break;
    }
    Object[] args = new Object[argCount];
    switch (errorCode) {
      case 1:
        args[0] = "anInterface";
        break;
      case 2:
        args[0] = "com/intellij/lang/aspectj/psi/util/AjPsiUtil";
        break;
      case 4:
        args[0] = "element";
        break;
      default:
        args[0] = "declaration";
        break;
    }
    switch (errorCode) {
      default:
        args[1] = "com/intellij/lang/aspectj/psi/util/AjPsiUtil";
        break;
      case 2:
        args[1] = "getPseudoImplClass";
        break;
    }
    switch (errorCode) {
      case 1:
        args[2] = "getPseudoImplClass";
        break;
      case 2:
        break;
      case 3:
        args[2] = "getContainingClassIdentifier";
        break;
      case 4:
        args[2] = "isInjectionInsideInterType";
        break;
      default:
        args[2] = "getContainingClass";
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (errorCode) {
      default:
        exception = new IllegalArgumentException(message);
        break;
      case 2:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }
}
