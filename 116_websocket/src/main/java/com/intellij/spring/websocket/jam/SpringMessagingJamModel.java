/*
 * Queries a module's Java code for messaging annotations through JAM. The constructor fixes the
 * project's JamService and a search scope, and each public getter asks that service for the method
 * elements of one annotation type within that scope. The four getters differ only in the META and
 * annotation name they pass, so each returns a list of its own typed wrappers.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringMessagingJamModel {
  private final JamService myJamService;
  private final GlobalSearchScope mySearchScope;

  public SpringMessagingJamModel(@NotNull final Module module, boolean includeTests) {
    // The scope covers the module, its dependencies and its libraries; includeTests decides
    // whether test sources join it.
    mySearchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, includeTests);
    myJamService = JamService.getJamService(module.getProject());
  }

  @NotNull
  public List<SpringMessageMapping.MethodMapping> getMessageMappings() {
    return getAnnotations(SpringMessageMapping.MethodMapping.META, SpringMessageMapping.ANNOTATION);
  }

  @NotNull
  public List<SpringSubscribeMapping> getSubscribeMappings() {
    return getAnnotations(SpringSubscribeMapping.META, SpringSubscribeMapping.ANNOTATION);
  }

  @NotNull
  public List<SpringSendTo> getSendTos() {
    return getAnnotations(SpringSendTo.META, SpringSendTo.ANNOTATION);
  }

  @NotNull
  public List<SpringSendToUser> getSendToUsers() {
    return getAnnotations(SpringSendToUser.META, SpringSendToUser.ANNOTATION);
  }

  @NotNull
  private <T extends SpringMessagingUrlAnnotation<PsiMethod>> List<T> getAnnotations(@NotNull JamMethodMeta<T> meta, @NotNull String annotation) {
    return myJamService.getJamMethodElements(meta, annotation, mySearchScope);
  }
}
