// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.generate;

import com.intellij.psi.PsiType;

/** A lambda parameter to make: its type and name. */
public class UParameterInfo {
  private final PsiType type;
  private final String suggestedName;

  public UParameterInfo(PsiType type, String suggestedName) {
    this.type = type;
    this.suggestedName = suggestedName;
  }

  public PsiType getType() {
    return type;
  }

  public String getSuggestedName() {
    return suggestedName;
  }
}
