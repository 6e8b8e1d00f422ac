package com.selradex.psi.impl;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoStructType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The reference of a key of a composite literal: the field of that name of the literal's struct type, none for other literals. */
public class GoFieldNameReference extends GoReferenceBase<GoFieldName> {
  public GoFieldNameReference(@NotNull GoFieldName element, @Nullable TextRange range) {
    super(element, range);
  }

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoLiteralValue value = PsiTreeUtil.getParentOfType(myElement, GoLiteralValue.class);
    GoStructType type = value != null ? GoInspectionUtil.findStructTypeForLiteralValue(value) : null;
    return type == null || type.getFieldDefinitions().stream().allMatch(field -> processor.execute(field, state));
  }
}
