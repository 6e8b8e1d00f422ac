// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.GenericDomValue;

public class SpringPropertyUtils {
  /** The XML bean's property of that name; null when the bean is no XML bean or has none. */
  public static SpringPropertyDefinition findPropertyByName(CommonSpringBean bean, String propertyName) {
    if (!(bean instanceof SpringBean)) return null;
    for (SpringPropertyDefinition property : ((SpringBean)bean).getAllProperties()) {
      if (propertyName.equals(property.getPropertyName())) return property;
    }
    return null;
  }

  public static GenericDomValue<?> getPropertyDomValue(SpringPropertyDefinition property) {
    return null;
  }

  public static SpringBeanPointer findReferencedBean(SpringPropertyDefinition property) {
    return null;
  }
}
