package com.intellij.lang.javascript.psi.resolve.accessibility;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks that a declaration of a TypeScript namespace or module can be reached from a place: from inside the same
 * namespace always, from outside only where it is exported (written, or implicitly in an ambient context).
 */
public final class TypeScriptModuleAccessibilityChecker {
  public static final TypeScriptModuleAccessibilityChecker INSTANCE = new TypeScriptModuleAccessibilityChecker();
  public static final String NOT_EXPORTED = "javascript.validation.message.not.exported.from.namespace";

  private TypeScriptModuleAccessibilityChecker() {
  }

  /** The message key of the problem, null where the element can be reached from the place. */
  public @Nullable String check(@Nullable PsiElement place, @NotNull PsiElement element) {
    TypeScriptModule module = PsiTreeUtil.getContextOfType(element, TypeScriptModule.class, true);
    if (module == null || place == null || PsiTreeUtil.isContextAncestor(module, place, false)) return null;
    if (element instanceof JSAttributeListOwner) {
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.EXPORT)) return null;
    }
    return TypeScriptModule.isImplicitExportAvailable(element) ? null : NOT_EXPORTED;
  }
}
