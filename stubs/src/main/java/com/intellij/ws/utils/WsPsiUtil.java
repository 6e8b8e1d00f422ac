// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.utils;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiAnnotation;

public class WsPsiUtil {
  /** The string value of the annotation's "value" attribute, or null. */
  public static String getAnnotationValue(PsiAnnotation annotation) {
    return AnnotationUtil.getStringAttributeValue(annotation, "value");
  }
}
