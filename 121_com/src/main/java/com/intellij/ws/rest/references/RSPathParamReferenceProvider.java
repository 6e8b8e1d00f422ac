/*
 * Supplies the searchers that find path-variable definitions for a path parameter usage. One
 * searcher reads the value of Path annotations. The other finds Path-annotated methods anywhere in
 * the project that return the usage's enclosing class or take it as a BeanParam parameter. It then
 * feeds those methods' Path values to the processor. Every search stops as soon as the processor
 * returns false.
 */
package com.intellij.ws.rest.references;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableDefinitionsSearcher;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableUsageReferenceProvider;
import com.intellij.microservices.utils.pathVariables.usageReference.searchers.AnnotationParamSearcherUtils;
import com.intellij.microservices.utils.pathVariables.usageReference.searchers.AnnotationParamValuesSearcher;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import org.jetbrains.annotations.NotNull;

public class RSPathParamReferenceProvider extends PathVariableUsageReferenceProvider {

  /**
   * Built once and the same array is returned on every getSearchers call, so all provider
   * instances share it.
   */
  private static final PathVariableDefinitionsSearcher[] mySearchers = new PathVariableDefinitionsSearcher[]{
    new AnnotationParamValuesSearcher("javax.ws.rs.Path", "value"),
    new RSPathVariableSubResourceSearcher()};


  @Override
  protected PathVariableDefinitionsSearcher @NotNull [] getSearchers() {
    return mySearchers;
  }

  private static class RSPathVariableSubResourceSearcher extends PathVariableDefinitionsSearcher {
    @Override
    public boolean processDefinitions(@NotNull PsiLanguageInjectionHost host, @NotNull Processor<? super PathVariablePsiElement> processor) {
      // The nearest enclosing class is used, so a usage inside a nested class only matches methods
      // that return or take that nested class.
      final PsiClass containingClass = PsiTreeUtil.getParentOfType(host, PsiClass.class);
      if (containingClass != null) {
        if (!processSubResources(containingClass, processor)) return false;
      }

      // No enclosing class means nothing to search, and true lets the remaining searchers go on.
      return true;
    }

    /**
     * The member is cast to PsiClass below, so it must be a class, as the containing class passed
     * in by processDefinitions is.
     */
    private static boolean processSubResources(@NotNull PsiMember member, @NotNull Processor<? super PathVariablePsiElement> processor) {
      final Project project = member.getProject();

      // All Path-annotated methods in the project and libraries are scanned on each search, so the
      // cost grows with the project.
      for (RSJamPsiMethodPath path : RSJamModel.getPsiMethodPaths(project, GlobalSearchScope.allScope(project))) {
        if (isSubResourcePath((PsiClass)member, path)) {
          final PsiAnnotation annotation = path.getAnnotation();
          if (annotation != null) {
            // A false from the processor ends the whole scan at once and is passed up.
            if (!AnnotationParamSearcherUtils.processAnnotationParams(annotation, "value", processor)) return false;
          }
        }
      }

      return true;
    }

    /**
     * Example: for a method annotated Path("{id}") that returns Item, a usage inside Item matches,
     * so {id} counts as a definition there.
     */
    private static boolean isSubResourcePath(@NotNull PsiClass psiClass, @NotNull RSJamPsiMethodPath path) {
      final PsiMethod psiMethod = path.getPsiElement();

      final PsiType returnType = psiMethod.getReturnType();
      // resolve() gives the raw class, so a return type of List<Item> resolves to List and does
      // not match Item.
      if (returnType instanceof PsiClassType) {
        if (psiClass.equals(((PsiClassType)returnType).resolve())) {
          return true;
        }
      }

      for (PsiParameter parameter : psiMethod.getParameterList().getParameters()) {
        // Only parameters marked BeanParam are compared; other parameters of the same type do not
        // make the method a match.
        if (AnnotationUtil.isAnnotated(parameter, "javax.ws.rs.BeanParam", 0)) {
          final PsiType type = parameter.getType();
          if (type instanceof PsiClassType) {
            if (psiClass.equals(((PsiClassType)type).resolve())) {
              return true;
            }
          }
        }
      }

      return false;
    }
  }
}
