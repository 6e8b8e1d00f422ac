// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PartiallyKnownString;

public class EndpointsViewUtils {
  public static Object getCommonDataValue(PsiElement element, String dataId) {
    return null;
  }

  public static String getUrlPresentation(PartiallyKnownString url) {
    return "";
  }

  /** The value matched for the data key, else the element's common data for it. */
  public static Object orCheckCommonDataKeys(com.intellij.openapi.util.ValueKey.BeforeIfMatcher matcher, PsiElement element) {
    return matcher.isMatched() ? matcher.get() : getCommonDataValue(element, matcher.getName());
  }
}
