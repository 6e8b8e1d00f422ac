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
}
