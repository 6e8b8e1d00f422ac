/*
 * Static helpers for AspectJ PSI code. They find the class an inter-type declaration targets,
 * substituting a cached light implementation class when the target is an interface, and return the
 * target's name identifier. They also detect elements that sit in an injected fragment whose host
 * lies inside an inter-type declaration, and recognize aspects either as PsiAspect elements or as
 * classes carrying the annotation named below.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjPsiUtil {

  /**
   * Fully qualified annotation name that isAspect checks, so annotation-style aspects written as
   * ordinary Java classes also count as aspects.
   */
  private static final String ASPECT_ANNOTATION = "org.aspectj.lang.annotation.Aspect";

  private AjPsiUtil() {}

  @Nullable
  public static PsiClass getContainingClass(@NotNull PsiInterTypeDeclaration declaration) {
    PsiClass aClass = declaration.getInterTypeReference().getReferencedClass();
    // An unresolved target gives null and a concrete class is returned as is; only an interface
    // target is swapped for its pseudo implementation class.
    return aClass == null || !aClass.isInterface() ? aClass : getPseudoImplClass(aClass);
  }

  @NotNull
  private static PsiClass getPseudoImplClass(@NotNull PsiClass anInterface) {
    // Cached on the interface with the interface as its dependency, so repeated calls reuse one
    // PseudoImplLightClass until the interface changes, instead of building a new light class each
    // time.
    return CachedValuesManager.getCachedValue(
      anInterface,
      () -> CachedValueProvider.Result.create(new PseudoImplLightClass(anInterface), anInterface)
    );
  }

  @Nullable
  public static PsiElement getContainingClassIdentifier(@NotNull PsiInterTypeDeclaration declaration) {
    PsiClass refClass = declaration.getInterTypeReference().getReferencedClass();
    return refClass != null ? refClass.getNameIdentifier() : null;
  }

  public static boolean isInjectionInsideInterType(@NotNull PsiElement element) {
    SearchScope useScope = element.getUseScope();
    // Qualifies only when the element's use scope is local and consists of exactly one file that
    // is an injected fragment; every other scope shape falls through to false.
    if (useScope instanceof LocalSearchScope) {
      PsiElement[] elements = ((LocalSearchScope)useScope).getScope();
      if (elements.length == 1 && elements[0] instanceof PsiFile) {
        InjectedLanguageManager injectionManager = InjectedLanguageManager.getInstance(element.getProject());
        if (injectionManager.isInjectedFragment((PsiFile)elements[0])) {
          // The injection host, not the injected element, is searched for an enclosing
          // PsiInterTypeDeclaration, because the declaration lives in the host file.
          PsiLanguageInjectionHost host = injectionManager.getInjectionHost(element);
          return PsiTreeUtil.getParentOfType(host, PsiInterTypeDeclaration.class) != null;
        }
      }
    }
    return false;
  }

  public static boolean isAspect(@Nullable PsiElement element) {
    return element instanceof PsiAspect
           || element instanceof PsiClass && AnnotationUtil.isAnnotated((PsiClass)element, ASPECT_ANNOTATION, 0);
  }
}
