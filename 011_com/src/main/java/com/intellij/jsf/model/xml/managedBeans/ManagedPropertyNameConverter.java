/*
 * Converts a managed-property name to and from the bean properties it names, finding setters of
 * that name on the class of the enclosing managed bean.
 */
package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A managed property's name: the properties of that name that the bean's class can set, one for each of its setters.
 */
public class ManagedPropertyNameConverter extends Converter<Set<BeanProperty>> {
  @Override
  public Set<BeanProperty> fromString(String s, ConvertContext context) {
    // Walks up from the converted value to the nearest managed bean. Without one, or without a
    // resolved bean class, the result is null.
    ManagedBean bean = context.getInvocationElement().getParentOfType(ManagedBean.class, true);
    PsiClass beanClass = bean == null ? null : bean.getManagedBeanClass().getValue();
    if (s == null || beanClass == null) return null;
    Set<BeanProperty> properties = new LinkedHashSet<>();
    for (PsiMethod setter : PropertyUtil.getSetters(beanClass, s)) {
      properties.add(BeanProperty.createBeanProperty(setter));
    }
    // An empty set is reported as null, so a name with no matching setter reads as unconverted
    // rather than as an empty match.
    return properties.isEmpty() ? null : properties;
  }

  @Override
  public String toString(Set<BeanProperty> properties, ConvertContext context) {
    return properties == null || properties.isEmpty() ? null : properties.iterator().next().getName();
  }
}
