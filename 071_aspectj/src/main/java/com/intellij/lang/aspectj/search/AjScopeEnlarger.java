/*
 * Widens the use scope of Java elements whose references may sit in AspectJ code. Type parameters
 * of classes and private members get the files that the inter-type declaration index lists for the
 * owning class's simple name. Elements injected inside an inter-type get their host AspectJ file.
 * getScope chooses the case and serves both the enlarger hook and the static search helper, which
 * runs a reference search over that extra scope.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.index.file.InterTypeDeclarationIndex;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.util.AjPsiUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UseScopeEnlarger;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjScopeEnlarger extends UseScopeEnlarger {
  @Nullable
  @Override
  public SearchScope getAdditionalUseScope(@NotNull PsiElement element) {
    // Indexes are not usable while they are being built, so no extra scope is offered then.
    try {
      return getScope(element);
    } catch (IndexNotReadyException e) {
      return null;
    }
  }
  
  @Nullable
  private static SearchScope getScope(PsiElement element) {
    // Only type parameters owned by a class are widened; those of methods return null here without
    // reaching the later checks.
    if (element instanceof PsiTypeParameter) {
      PsiTypeParameterListOwner owner = ((PsiTypeParameter)element).getOwner();
      return owner instanceof PsiClass ? classScope((PsiClass)owner) : null;
    }
    // The containing class may be null; classScope handles that by returning null.
    if (element instanceof PsiMember && ((PsiMember)element).hasModifierProperty(PsiModifier.PRIVATE)) {
      return classScope(((PsiMember)element).getContainingClass());
    }
    if (AjPsiUtil.isInjectionInsideInterType(element)) {
      return injectionScope(element);
    }
    return null;
  }

  @Nullable
  private static SearchScope classScope(PsiClass psiClass) {
    if (psiClass != null) {
      String name = psiClass.getName();
      if (name != null) {
        // The key is the simple name, so files declaring inter-types on any class with that name
        // are included. An empty result gives null rather than an empty scope.
        Collection<VirtualFile> files = InterTypeDeclarationIndex.getFilesByKey(name, psiClass.getProject());
        if (!files.isEmpty()) 
          return GlobalSearchScope.filesScope(psiClass.getProject(), files);
      }
    }
    return null;
  }

  @Nullable
  private static SearchScope injectionScope(PsiElement element) {
    InjectedLanguageManager injectionManager = InjectedLanguageManager.getInstance(element.getProject());
    // Only an injection host in an AspectJ file yields a scope, and that scope is the whole file.
    PsiLanguageInjectionHost host = injectionManager.getInjectionHost(element);
    if (host != null) {
      PsiFile file = host.getContainingFile();
      if (file instanceof PsiAspectJFile) 
        return new LocalSearchScope(file);
    }
    return null;
  }

  public static void search(@NotNull PsiMember element, @NotNull Processor<? super PsiReference> consumer) {
    // PSI is read under a read action. The search itself runs outside it, and true makes it ignore
    // the access scope so the enlarged scope is used as given.
    SearchScope scope = ReadAction.compute(() -> getScope(element));
    if (scope != null) {
      ReferencesSearch.SearchParameters newParams = new ReferencesSearch.SearchParameters(element, scope, true);
      ReferencesSearch.search(newParams).forEach(consumer);
    }
  }
}
