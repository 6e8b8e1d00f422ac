/*
 * A SQL element whose references are those of the base element plus file-path references created
 * by PathReferenceManager for this element, merged into one array.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class SqlPathLiteral extends SqlCompositeElementImpl {
  public SqlPathLiteral(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    //noinspection UnnecessaryLocalVariable
    return ArrayUtil.mergeArrays(
      super.getReferences(), PathReferenceManager.getInstance().createReferences(this, true));
  }
}
