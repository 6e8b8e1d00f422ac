package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.Nullable;

/** A usage of a moved member, with what is to qualify it after the move (null: nothing). */
public class JSMemberUsageInfo extends UsageInfo {
  public final @Nullable JSQualifiedNamedElement qualifierClass;

  public JSMemberUsageInfo(PsiReference reference, @Nullable JSQualifiedNamedElement qualifierClass) {
    super(reference);
    this.qualifierClass = qualifierClass;
  }
}
