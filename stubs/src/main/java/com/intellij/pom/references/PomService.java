// Stand-in for the host platform: only what the parts call.
package com.intellij.pom.references;

import com.intellij.openapi.project.Project;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;

public class PomService {
  /** A code element standing for the target; two of them are equal when their targets are. */
  public static PsiElement convertToPsi(Project project, PomTarget target) {
    if (target instanceof PsiElement element) return element;
    return new TargetElement(target);
  }

  private static final class TargetElement implements PomTargetPsiElement {
    private final PomTarget myTarget;

    TargetElement(PomTarget target) {
      myTarget = target;
    }

    @Override
    public PomTarget getTarget() {
      return myTarget;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof TargetElement && java.util.Objects.equals(myTarget, ((TargetElement)o).myTarget);
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hashCode(myTarget);
    }
  }
}
