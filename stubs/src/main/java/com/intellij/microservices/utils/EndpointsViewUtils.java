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
}
