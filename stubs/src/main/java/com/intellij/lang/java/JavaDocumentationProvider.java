// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;

import java.util.List;

/** The Java plug-in's documentation, which the stand-in host does not have: it gives the method's name only. */
public class JavaDocumentationProvider {
  public static String generateMethodInfo(PsiMethod method, PsiSubstitutor substitutor) {
    return method.getName();
  }

  public static List<String> getExternalJavaDocUrl(PsiMethod method) {
    return null;
  }

  public static String generateExternalJavadoc(PsiMethod method) {
    return null;
  }

  public static String fetchExternalJavadoc(PsiMethod method, Project project, List<String> docUrls) {
    return null;
  }
}
