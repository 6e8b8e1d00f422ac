// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.GenericDomValue;

public class SpringPropertyUtils {
  /** Adds the beans that the list's or set's references name, each with its element (the stand-in's lists name none). */
  public static void addCollectionReferences(com.intellij.spring.model.xml.beans.ListOrSet listOrSet,
                                             java.util.Map<SpringBeanPointer, com.intellij.util.xml.DomElement> beans) {
  }

  /** The XML bean's property of that name; null when the bean is no XML bean or has none. */
  /** Whether the value is the named property of a bean of the class (or a subclass); the stand-in models no beans: false. */
  public static boolean isSpecificProperty(com.intellij.util.xml.GenericDomValue<?> value, String propertyName, String... classNames) {
    return false;
  }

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

  /** The written value of the bean's property of that name (for a {@code @Bean} method's bean, the string its body last passes to the property's setter), or null. */
  public static String getPropertyStringValue(CommonSpringBean bean, String propertyName) {
    if (bean != null && bean.getIdentifyingPsiElement() instanceof com.intellij.psi.PsiMethod method && !propertyName.isEmpty()) {
      String setter = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
      String value = null;
      for (com.intellij.psi.PsiMethodCallExpression call : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(method.getBody(), com.intellij.psi.PsiMethodCallExpression.class)) {
        com.intellij.psi.PsiExpression[] arguments = call.getArgumentList().getExpressions();
        if (setter.equals(call.getMethodExpression().getReferenceName()) && arguments.length == 1 &&
            arguments[0] instanceof com.intellij.psi.PsiLiteralExpression literal && literal.getValue() instanceof String text) {
          value = text;
        }
      }
      return value;
    }
    SpringPropertyDefinition property = findPropertyByName(bean, propertyName);
    return property == null ? null : property.getValueAsString();
  }

  /** The values of the bean's list property, each as written: the comma-separated parts of its value. */
  public static String[] getArrayPropertyStringValues(CommonSpringBean bean, String propertyName) {
    String value = getPropertyStringValue(bean, propertyName);
    java.util.List<String> values = new java.util.ArrayList<>();
    if (value != null) {
      for (String part : value.split(",")) {
        if (!part.isBlank()) values.add(part.trim());
      }
    }
    return values.toArray(new String[0]);
  }
}
