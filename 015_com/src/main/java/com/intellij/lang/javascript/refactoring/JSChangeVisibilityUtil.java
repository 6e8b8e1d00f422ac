package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

public final class JSChangeVisibilityUtil {
  /** The modifier written for an access type where the element is: package-local is ActionScript's {@code internal}, else none. */
  public static String accessTypeToCodeString(JSAttributeList.AccessType accessType, PsiElement place) {
    if (accessType == null) return "";
    if (accessType == JSAttributeList.AccessType.PACKAGE_LOCAL) return DialectDetector.isActionScript(place) ? "internal" : "";
    return StringUtil.toLowerCase(accessType.name());
  }

  /**
   * A wrapper of the element's attributes that gives it the access (or, where given, the namespace) instead of its own,
   * to apply to it; null where the element has no attribute list.
   */
  public static com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper createVisibilityOverrideWrapper(
    @org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner owner,
    @org.jetbrains.annotations.NotNull JSAttributeList.AccessType accessType, @org.jetbrains.annotations.Nullable String namespace) {
    if (owner.getAttributeList() == null) return null;
    com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper wrapper =
      new com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper(owner);
    if (namespace != null) wrapper.overrideNamespace(namespace);
    else wrapper.overrideAccessType(accessType);
    return wrapper;
  }

  /** Drops the function's access modifier. */
  public static void removeAccessModifier(@org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSFunction function) {
    com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper wrapper =
      new com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper(function);
    wrapper.removeAccessModifier();
    wrapper.applyTo(function);
  }
}
