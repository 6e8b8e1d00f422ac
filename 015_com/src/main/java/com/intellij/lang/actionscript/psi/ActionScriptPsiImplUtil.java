package com.intellij.lang.actionscript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers of ActionScript's code model.
 */
public final class ActionScriptPsiImplUtil {
  private ActionScriptPsiImplUtil() {
  }

  /** Whether the declaration's attribute list holds the {@code [Deprecated]} metadata attribute. */
  public static boolean isDeprecatedFromAttribute(@NotNull JSAttributeListOwner owner) {
    JSAttributeList list = owner.getAttributeList();
    if (list == null) return false;
    for (JSAttribute attribute : PsiTreeUtil.getChildrenOfTypeAsList(list, JSAttribute.class)) {
      if ("Deprecated".equals(attribute.getName())) return true;
    }
    return false;
  }
}
