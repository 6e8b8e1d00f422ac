// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.targets;

import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiTarget;

/** A target that stands for a named element under a name made from the element's (an alias). */
public class AliasingPsiTarget extends DelegatePsiTarget implements PsiTarget {
  private final PsiNamedElement myElement;

  public AliasingPsiTarget(PsiNamedElement element) {
    super(element);
    myElement = element;
  }

  /** The alias of the element's name (the name itself here). */
  public String getNameAlias(String delegatePsiTargetName) {
    return delegatePsiTargetName;
  }

  /** The target's name: the alias of the element's. */
  public String getName() {
    return getNameAlias(myElement.getName());
  }

  /** Renames the target to the alias (the stand-in renames nothing). */
  public AliasingPsiTarget setAliasName(String newAliasName) {
    return this;
  }
}
