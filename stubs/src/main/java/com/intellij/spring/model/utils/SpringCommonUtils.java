// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

public class SpringCommonUtils {
  /** A class a bean can be made of: a named class that is no interface, annotation type or abstract class. */
  public static boolean isSpringBeanCandidateClass(PsiClass psiClass) {
    return psiClass != null && psiClass.getQualifiedName() != null && !psiClass.isInterface() && !psiClass.isAnnotationType() &&
           !psiClass.hasModifierProperty(com.intellij.psi.PsiModifier.ABSTRACT);
  }

  /** The class as the module's class path finds it; null without a module. */
  public static PsiClass findLibraryClass(Module module, String className) {
    if (module == null) return null;
    return com.intellij.psi.JavaPsiFacade.getInstance(module.getProject()).findClass(className, module.getModuleRuntimeScope(false));
  }

  /** Whether the class is annotated with {@code @Configuration}, directly or through its annotations' classes. */
  public static boolean isConfigurationOrMeta(PsiClass psiClass) {
    return com.intellij.codeInsight.MetaAnnotationUtil.isMetaAnnotated(psiClass, java.util.List.of("org.springframework.context.annotation.Configuration"));
  }

  public static boolean hasSpringFacet(Module module) {
    return module != null && !com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(com.intellij.spring.facet.SpringFacet.FACET_TYPE_ID).isEmpty();
  }

  /** Whether any module of the project has a Spring facet. */
  public static boolean hasSpringFacets(com.intellij.openapi.project.Project project) {
    return project != null && java.util.Arrays.stream(com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()).anyMatch(SpringCommonUtils::hasSpringFacet);
  }

  /** The files of the name in the META-INF folders of the module's source roots that are of the class. */
  public static <T> java.util.List<T> findConfigFilesInMetaInf(Module module, boolean includeTests, String fileName, Class<T> psiFileClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    if (module == null) return result;
    for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getSourceRoots()) {
      com.intellij.openapi.vfs.VirtualFile file = root.findFileByRelativePath("META-INF/" + fileName);
      com.intellij.psi.PsiFile psiFile = file == null ? null : com.intellij.psi.PsiManager.getInstance(module.getProject()).findFile(file);
      if (psiFileClass.isInstance(psiFile)) result.add(psiFileClass.cast(psiFile));
    }
    return result;
  }

  /** The pieces of the text between any of the delimiter characters, trimmed, without empty ones. */
  public static java.util.List<String> tokenize(String str, String delimiters) {
    java.util.List<String> result = new java.util.ArrayList<>();
    java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(str, delimiters);
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken().trim();
      if (!token.isEmpty()) result.add(token);
    }
    return result;
  }

  /** The expressions passed as the parameter of that index in the calls of the method within the scope; the stand-in finds no calls. */
  public static java.util.Collection<org.jetbrains.uast.UExpression> findParameterExpressionInMethodCalls(com.intellij.psi.PsiMethod method, int index,
                                                                                                         com.intellij.psi.search.SearchScope scope) {
    return new java.util.ArrayList<>();
  }

  /** The string value of the expression: a string literal's; null where it has none. */
  public static String evaluateStringExpression(org.jetbrains.uast.UExpression expression) {
    return expression instanceof org.jetbrains.uast.ULiteralExpression literal && literal.getValue() instanceof String text ? text : null;
  }
}
