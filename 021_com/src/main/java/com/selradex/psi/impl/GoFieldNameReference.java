package com.selradex.psi.impl;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a key of a composite literal: the field of that name of the literal's struct type; in a map, slice or array
 * literal, the value the name stands for in scope; none for other literals.
 */
public class GoFieldNameReference extends GoReferenceBase<GoFieldName> {
  public GoFieldNameReference(@NotNull GoFieldName element, @Nullable TextRange range) {
    super(element, range);
  }

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoLiteralValue value = PsiTreeUtil.getParentOfType(myElement, GoLiteralValue.class);
    GoType type = value != null ? GoInspectionUtil.findUnderlyingTypeForLiteralValue(value) : null;
    if (type instanceof GoMapType || type instanceof GoArrayOrSliceType) return new GoReference(myElement, null).processResolveVariants(processor, state);
    return !(type instanceof GoStructType) || ((GoStructType)type).getFieldDefinitions().stream().allMatch(field -> processor.execute(field, state));
  }
}
