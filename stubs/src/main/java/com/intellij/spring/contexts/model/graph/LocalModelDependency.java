// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model.graph;

import com.intellij.psi.PsiElement;

/** How one local model depends on another, and the element that says so. */
public final class LocalModelDependency {
  private final LocalModelDependencyType myType;
  private final PsiElement myIdentifyingElement;

  private LocalModelDependency(LocalModelDependencyType type, PsiElement identifyingElement) {
    myType = type;
    myIdentifyingElement = identifyingElement;
  }

  public static LocalModelDependency create(LocalModelDependencyType type, PsiElement identifyingElement) {
    return new LocalModelDependency(type, identifyingElement);
  }

  public LocalModelDependencyType getType() {
    return myType;
  }

  public PsiElement getIdentifyingElement() {
    return myIdentifyingElement;
  }
}
