// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.highlighting.dom;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

/** Checks of Spring XML elements; problems go to the holder. */
public class SpringDomInspectionUtils {
  public SpringDomInspectionUtils(DomElementAnnotationHolder holder) {
  }

  /** Reports the element where the value is not set in XML and no bean of the default name stands in for it. */
  public void explicitBeanRequired(DomElement element, GenericDomValue<?> value, String defaultBeanName) {
  }

  /** Reports the element where more than one of the values is set. */
  public void oneOfRequired(DomElement element, DomElement... values) {
  }

  /** Whether any of the values is set in XML. */
  public static boolean hasAny(GenericDomValue<?>... values) {
    for (GenericDomValue<?> value : values) {
      if (value != null && value.getStringValue() != null) return true;
    }
    return false;
  }
}
