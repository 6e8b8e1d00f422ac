package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * A hash variable made in code (a built-in's result, a provider's global): its sub-variables are added to it.
 */
public class FtlCustomVariable extends FtlLightVariable implements FtlHashVariable {
  private final List<FtlVariable> mySubVariables = new ArrayList<>();

  public FtlCustomVariable(@NonNls String name, PsiElement parent) {
    super(name, parent, (FtlType)null);
  }

  public void addSubVariable(FtlVariable variable) {
    mySubVariables.add(variable);
  }

  @Override
  public Collection<? extends FtlVariable> getSubVariables() {
    return mySubVariables;
  }

  @Override
  public FtlType getType() {
    return new FtlHashType(this);
  }
}
