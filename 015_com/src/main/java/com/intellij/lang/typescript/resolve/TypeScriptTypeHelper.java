package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import org.jetbrains.annotations.NotNull;

/** TypeScript's relations between named types. */
public class TypeScriptTypeHelper extends JSTypeHelper {
  /** Whether the source type's class is the base type's class or extends or implements it. */
  public static @NotNull JSTypeCastUtil.AssignableResult areNamedTypesClassAssignable(@NotNull JSNamedType baseType, @NotNull JSNamedType sourceType) {
    return JSTypeCastUtil.isDirectlyAssignableInClassHierarchy(
      baseType, sourceType, JSTypeComparingContextService.createProcessingContextWithCache(sourceType.getSourceElement()));
  }
}
