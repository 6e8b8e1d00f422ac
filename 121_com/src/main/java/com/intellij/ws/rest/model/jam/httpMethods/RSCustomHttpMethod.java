/*
 * Models a JAX-RS resource method whose verb comes from a custom annotation marked with
 * javax.ws.rs.HttpMethod instead of a standard verb annotation. It holds the verb string and an
 * anchor to the method, resolving the method through the anchor on each access. It also computes
 * and caches, per module, the names of such custom annotations.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.codeInsight.MetaAnnotationUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnchor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.ws.rest.constants.RSAnnotations;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSCustomHttpMethod extends RSHttpMethod {

  private final String myHttpMethod;
  /**
   * Handed to the contributor as the per-module source of custom annotation names.
   */
  private final static Function<Module, Collection<String>> ANNOTATIONS = m -> getCustomHttpAnnotations(m);
  /**
   * getPsiElement and isValid both resolve the method through this anchor on every call.
   */
  private final PsiAnchor myPsiAnchor;

  public RSCustomHttpMethod(@Nullable final String httpMethod, @NotNull final PsiElement psiMethod) {
    myHttpMethod = httpMethod;
    myPsiAnchor = PsiAnchor.create(psiMethod);
  }

  @NotNull
  @Override
  public PsiMethod getPsiElement() {
    // retrieveOrThrow throws when the anchor no longer resolves, so callers should check isValid
    // first.
    return (PsiMethod)JamCommonUtil.retrieveOrThrow(myPsiAnchor);
  }

  @Override
  public boolean isValid() {
    final PsiElement psi = myPsiAnchor.retrieve();
    return psi != null && psi.isValid();
  }

  @Override
  @NotNull
  public String getShortAnnoName() {
    // Upper-cases the stored verb, so a declared "lock" is reported as "LOCK".
    return StringUtil.toUpperCase(myHttpMethod);
  }

  /**
   * Returns qualified names of HttpMethod-annotated annotation types found for the module, minus
   * the standard ones; a null or disposed module gives an empty list.
   */
  public static Collection<String> getCustomHttpAnnotations(final Module module) {
    if (module != null && !module.isDisposed()) {
      //noinspection ConstantConditions
      return CachedValuesManager.getManager(module.getProject())
                                .getCachedValue(module, () -> {
                                  Set<String> knownAnnotations = new HashSet<>(RSAnnotations.HTTP_ANNOTATIONS);
                                  // HttpMethod itself joins the standard set so it is never
                                  // reported as a custom verb.
                                  knownAnnotations.add("javax.ws.rs.HttpMethod");

                                  Collection<PsiClass> classes =
                                    MetaAnnotationUtil.getAnnotationTypesWithChildren(module, "javax.ws.rs.HttpMethod", true);
                                  List<String> annotations =
                                    classes.stream()
                                           .map(PsiClass::getQualifiedName)
                                           .filter(x -> !knownAnnotations.contains(x)) // filter default javax.ws.rs annotations
                                           .collect(Collectors.toList());

                                  // The cached list is recomputed after any PSI change or project
                                  // root change.
                                  return CachedValueProvider.Result.create(annotations,
                                                                           PsiModificationTracker.MODIFICATION_COUNT,
                                                                           ProjectRootManager.getInstance(module.getProject()));
                                });
    }
    return Collections.emptyList();
  }

  @NotNull
  public static Function<Module, Collection<String>> getCustomHttpAnnotations() {
    return ANNOTATIONS;
  }
}
