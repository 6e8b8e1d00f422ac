// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

import com.intellij.openapi.project.Project;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.impl.FakePsiElement;

import javax.swing.Icon;

/** A code element that stands for a target outside the code (a queue, an endpoint); navigating goes to the target. */
public class CommonFakeNavigatablePomTarget extends FakePsiElement implements PomTargetPsiElement {
  private final Project myProject;
  private final PomTarget myTarget;

  public CommonFakeNavigatablePomTarget(Project project, PomTarget target) {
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

  public Icon getIcon() {
    return null;
  }

  public void navigate(boolean requestFocus) {
    myTarget.navigate(requestFocus);
  }

  /** A target outside the code known by its name only; two are equal when of one class and name. */
  public static class SimpleNamePomTarget implements com.intellij.pom.PomNamedTarget {
    private final String myName;

    public SimpleNamePomTarget(String name) {
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && myName.equals(((SimpleNamePomTarget)o).myName);
    }

    @Override
    public int hashCode() {
      return myName.hashCode();
    }
  }
}
