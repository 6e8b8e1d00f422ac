package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.tree.LeafPsiElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * A loop variable of "#list" or "#items" ("x" of "as x"); its type is the listed item's, worked out when asked. A
 * main variable of a sequence comes with its dependents "x_index" and "x_has_next".
 */
public class FtlLoopVariable extends FtlLightVariable {
  private final FtlListDirective myDirective;
  private final String mySuffix;
  private final boolean myMain;
  private final Supplier<? extends FtlType> myType;

  public FtlLoopVariable(FtlListDirective directive, PsiElement nameElement, boolean main, Supplier<? extends FtlType> type) {
    this("", directive, nameElement, main, type);
  }

  private FtlLoopVariable(String suffix, FtlListDirective directive, PsiElement nameElement, boolean main, Supplier<? extends FtlType> type) {
    super(nameElement.getText() + suffix, nameElement, (FtlType)null);
    mySuffix = suffix;
    myDirective = directive;
    myMain = main;
    myType = type;
  }

  public FtlListDirective getDirective() {
    return myDirective;
  }

  /** "" for the variable itself, "_index" or "_has_next" for a dependent. */
  public String getSuffix() {
    return mySuffix;
  }

  @Override
  public FtlType getType() {
    return myType.get();
  }

  /** The name in the directive takes the new name (a dependent's name is its main variable's, and stays). */
  @Override
  public PsiElement setName(String name) {
    PsiElement nameElement = getNavigationElement();
    if (mySuffix.isEmpty()) nameElement.getParent().getNode().replaceChild(nameElement.getNode(), new LeafPsiElement(FtlElementTypes.IDENTIFIER, name));
    return this;
  }

  /** "x_index" and "x_has_next" of a sequence's loop variable; none for the key and value of a hash. */
  public List<FtlLoopVariable> getDependents() {
    if (!myMain) return Collections.emptyList();
    PsiElement nameElement = getNavigationElement();
    return Arrays.asList(
      new FtlLoopVariable("_index", myDirective, nameElement, false, () -> FtlPsiType.wrap(PsiType.INT)),
      new FtlLoopVariable("_has_next", myDirective, nameElement, false, () -> FtlPsiType.wrap(PsiType.BOOLEAN)));
  }
}
