// Stand-in for the host platform: only what the parts call.
package com.intellij.pom.references;

import com.intellij.openapi.project.Project;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;

public class PomService {
  /** A code element standing for the target; two of them are equal when their targets are. */
  /** As {@link #convertToPsi(Project, PomTarget)}. */
  public static PsiElement convertToPsi(PomTarget target) {
    return convertToPsi(null, target);
  }

  public static PsiElement convertToPsi(Project project, PomTarget target) {
    if (target instanceof PsiElement element) return element;
    // a target that stands for an element (a JAM name literal, a DOM tag, an aliased class) gives that element
    if (target instanceof com.intellij.psi.DelegatePsiTarget delegate) return delegate.getNavigationElement();
    return new TargetElement(project, target);
  }

  private static final class TargetElement implements PomTargetPsiElement {
    private final Project myProject;
    private final PomTarget myTarget;

    TargetElement(Project project, PomTarget target) {
      myProject = project;
      myTarget = target;
    }

    @Override
    public Project getProject() {
      return myProject;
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
