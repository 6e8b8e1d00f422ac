package com.intellij.lang.javascript.index;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Gathers what a file's stub keeps of the whole file into the given data, in one walk over its tree: each element is
 * visited, then the elements under it unless its visit called {@link #setSkipChildren()}. ES6 imports and exports make
 * the file an ES6 module.
 */
public class JSFileCachedDataEvaluator extends JSElementVisitor {
  protected final @NotNull JSFileCachedData myCachedData;
  private boolean mySkipChildren;

  public JSFileCachedDataEvaluator(@NotNull JSFileCachedData outCachedData) {
    myCachedData = outCachedData;
  }

  public void evaluate(@NotNull PsiElement element) {
    mySkipChildren = false;
    element.accept(this);
    if (mySkipChildren) return;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) evaluate(child);
  }

  /** The element being visited is not gone into. */
  protected void setSkipChildren() {
    mySkipChildren = true;
  }

  @Override
  public void visitES6ImportDeclaration(ES6ImportDeclaration node) {
    myCachedData.applyModuleStatus(JSFile.ModuleStatus.ES6);
    setSkipChildren();
  }

  @Override
  public void visitES6ExportDeclaration(ES6ExportDeclaration node) {
    myCachedData.applyModuleStatus(JSFile.ModuleStatus.ES6);
    setSkipChildren();
  }
}
