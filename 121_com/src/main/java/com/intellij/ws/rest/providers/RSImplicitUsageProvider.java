/*
 * Tells the IDE's unused-code analysis that members with certain JAX-RS annotations are used even
 * when no caller is visible. Members with resource path or HTTP method annotations count as read.
 * Members with annotations that name a custom HTTP method, as resolved for the member's module,
 * also count as read. Context injection and path parameter annotations make a member count as
 * written, and isImplicitUsage accepts either kind.
 */
package com.intellij.ws.rest.providers;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.ws.rest.model.jam.httpMethods.RSCustomHttpMethod;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class RSImplicitUsageProvider implements ImplicitUsageProvider {
  /**
   * A member with one of these annotations counts as assigned even with no visible write.
   */
  private static final Collection<String> myImplicitWriteAnnotations = Arrays.asList(
    "javax.ws.rs.core.Context",
    "javax.ws.rs.PathParam"
  );
  private static final Collection<String> myImplicitReadAnnotations = Arrays.asList(
    "javax.ws.rs.Path",
    "javax.ws.rs.GET",
    "javax.ws.rs.PUT",
    "javax.ws.rs.DELETE",
    "javax.ws.rs.POST",
    "javax.ws.rs.HEAD",
    "javax.ws.rs.PATCH",
    "javax.ws.rs.OPTIONS"
  );

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    return isImplicitRead(element) || isImplicitWrite(element);
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    if (!(element instanceof PsiMember)) return false;

    // The fixed list is checked first, so the module lookup and custom-annotation query run only
    // for members that lack a standard annotation.
    if (isAnnotated((PsiMember) element, myImplicitReadAnnotations)) return true;

    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    // Without a module, the custom HTTP method annotations cannot be looked up, so only the fixed
    // list above applies.
    if (module == null) return false;

    final Collection<String> customAnnotations = RSCustomHttpMethod.getCustomHttpAnnotations(module);
    return AnnotationUtil.isAnnotated((PsiMember) element, customAnnotations, 0);
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return (element instanceof PsiMember) && isAnnotated((PsiMember) element, myImplicitWriteAnnotations);
  }

  public static boolean isAnnotated(PsiMember method, Collection<String> annotations) {
    // Flags 0 asks for none of the optional checks, such as the class hierarchy, so only the
    // member's own annotations match.
    return AnnotationUtil.isAnnotated(method, annotations, 0);
  }
}
