/*
 * Checks JAX-RS resource classes and their methods for visibility. A resource class is flagged
 * when it has no public method that carries an HTTP method annotation or a @Path sub-resource
 * annotation. Separately, each method carrying a standard HTTP annotation, @Path, or one of the
 * module's custom HTTP annotations is flagged if it is not public.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.constants.RSAnnotations;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;
import com.intellij.ws.rest.model.jam.httpMethods.RSCustomHttpMethod;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RestResourceMethodInspection extends AbstractRestJavaInspection {
  @Override
  protected void checkClass(PsiClass psiClass, ProblemsHolder holder, @NotNull Module module) {
    // The class-level check runs only for classes RSUtils treats as resource classes. The
    // superclass check is still called for every class afterwards.
    if (RSUtils.isResourceClass(psiClass)) {
      if (!hasPublicResourceMethods(psiClass, module)) {
        PsiIdentifier identifier = psiClass.getNameIdentifier();
        // Falls back to the whole class element when there is no name identifier to highlight.
        holder.registerProblem(identifier != null ? identifier : psiClass,
                               RSBundle.message("resource.methods.inspection.class.has.no.public.methods"),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
      }
    }
    super.checkClass(psiClass, holder, module);
  }

  private static boolean hasPublicResourceMethods(PsiClass psiClass, @NotNull Module module) {
    JamService jamService = JamService.getJamService(module.getProject());
    List<RSHttpMethod> methods = jamService.getAnnotatedMembersList(psiClass, RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, 10);
    for (RSHttpMethod method : methods) {
      if (method.getPsiElement().getModifierList().hasModifierProperty(PsiModifier.PUBLIC)) {
        return true;
      }
    }
    List<RSJamPsiMethodPath> subresourcePaths =
      jamService.getAnnotatedMembersList(psiClass, 10, new JamMemberMeta[]{RSJamPsiMethodPath.META});
    for (RSJamPsiMethodPath path : subresourcePaths) {
      if (path.getPsiElement().getModifierList().hasModifierProperty(PsiModifier.PUBLIC)) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void checkMethod(@NotNull PsiMethod method, @NotNull ProblemsHolder problemsHolder, @NotNull Module module) {
    PsiClass c = method.getContainingClass();
    // Methods without a containing class are skipped entirely.
    if (c == null) return;

    // The annotation list is rebuilt on each call. It copies the standard HTTP annotations so the
    // shared constant is not modified, then adds @Path and the custom HTTP annotations defined for
    // this module.
    List<String> annotations = new ArrayList<>(RSAnnotations.HTTP_ANNOTATIONS);
    annotations.add("javax.ws.rs.Path");
    annotations.addAll(RSCustomHttpMethod.getCustomHttpAnnotations(module));

    PsiAnnotation annotation = AnnotationUtil.findAnnotation(method, annotations);

    if (annotation != null) {
      checkPublicMethod(method, annotation, problemsHolder);
    }
  }

  private static void checkPublicMethod(@NotNull PsiMethod method,
                                        PsiAnnotation annotation,
                                        @NotNull ProblemsHolder holder) {
    String qualifiedName = annotation.getQualifiedName();
    final PsiIdentifier methodNameIdentifier = method.getNameIdentifier();
    // A missing qualified name or name identifier suppresses the problem, because the message
    // needs the short annotation name and the highlight needs the identifier.
    if (!method.getModifierList().hasModifierProperty(PsiModifier.PUBLIC)
        && qualifiedName != null
        && methodNameIdentifier != null) {
      // For example, javax.ws.rs.GET becomes "@GET" in the message.
      String shortName = "@" + StringUtil.getShortName(qualifiedName);
      holder.registerProblem(methodNameIdentifier,
                             RSBundle.message("resource.methods.inspection.method.must.be.public", shortName),
                             ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
    }
  }
}
