package com.intellij.cdi.dependencies.edges;

import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.dependencies.nodes.CdiNode;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNamedElement;

/**
 * A bean injected at an injection point of the target. Where no bean resolves the edge comes from the injected type's
 * class and is a problem one, but for what the container gives (events).
 */
public class CdiInjectionPointEdge extends CdiEdge<InjectionPointDescriptor> {
  private final boolean myProblem;

  public CdiInjectionPointEdge(CdiNode<?> source, CdiNode<?> target, InjectionPointDescriptor injectionPoint) {
    this(source, target, injectionPoint, false);
  }

  public CdiInjectionPointEdge(CdiNode<?> source, CdiNode<?> target, InjectionPointDescriptor injectionPoint, boolean problem) {
    super(source, target, injectionPoint);
    myProblem = problem;
  }

  public boolean isProblem() {
    return myProblem;
  }

  /** The injected member's (field's or parameter's) name. */
  @Override
  public String getName() {
    PsiModifierListOwner owner = getIdentifyingElement().getOwner();
    return owner instanceof PsiNamedElement named ? named.getName() : "";
  }
}
