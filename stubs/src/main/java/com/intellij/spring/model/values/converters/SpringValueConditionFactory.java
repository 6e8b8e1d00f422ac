// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.values.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.util.xml.GenericDomValue;

/** Conditions on a Spring XML value: which bean and property or constructor argument it belongs to (the stand-in models no beans: they take no value). */
public class SpringValueConditionFactory {
  public static Condition<GenericDomValue> createBeanPropertyCondition(String beanClass, String... propertyNames) {
    return value -> false;
  }

  public static Condition<GenericDomValue> createBeanClassConstructorArgCondition(String beanClass) {
    return value -> false;
  }
}
