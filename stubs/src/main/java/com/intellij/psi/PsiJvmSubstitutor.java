// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.jvm.types.JvmSubstitutor;
import com.intellij.openapi.project.Project;

/** A Java substitutor seen as a JVM one. */
public class PsiJvmSubstitutor implements JvmSubstitutor {
  private final Project myProject;
  private final PsiSubstitutor mySubstitutor;

  public PsiJvmSubstitutor(Project project, PsiSubstitutor substitutor) {
    myProject = project;
    mySubstitutor = substitutor;
  }

  public PsiSubstitutor getPsiSubstitutor() {
    return mySubstitutor;
  }
}
