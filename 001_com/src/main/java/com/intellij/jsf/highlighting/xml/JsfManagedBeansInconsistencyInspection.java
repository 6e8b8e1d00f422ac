/*
 * Checks the managed beans in faces-config for a declared property-class that does not fit the
 * bean property it targets. The base inspection hands in each managed bean. Only property beans
 * are inspected. checkManagedBean walks each managed property, and checkManagedProperties narrows
 * these to valued properties. checkManagedPropertyClass then compares the declared class with the
 * type of the resolved bean property.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.resources.FacesInspectionsBundle;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfManagedBeansInconsistencyInspection extends ManagedBeanBaseInspection {
  protected void checkManagedBean(ManagedBean managedBean, final FacesConfig facesConfig, final DomElementAnnotationHolder holder) {
    // Beans that are not PropertyBean instances have no managed-property list here and are
    // skipped.
    if (managedBean instanceof PropertyBean) {
      final List<ManagedProperty> managedProperties = ((PropertyBean)managedBean).getManagedProperties();
      for (ManagedProperty managedProperty : managedProperties) {
        checkManagedProperties((PropertyBean)managedBean, managedProperty, holder);
      }
    }
  }

  private static void checkManagedProperties(PropertyBean bean, ManagedProperty property, final DomElementAnnotationHolder holder) {
    // Only valued properties are compared; other kinds of managed property pass silently.
    if (property instanceof ValuableProperty) {
      checkManagedPropertyClass(bean, (ValuableProperty)property, holder);
    }
  }

  private static void checkManagedPropertyClass(PropertyBean bean, ValuableProperty property, final DomElementAnnotationHolder holder) {
    // The property name resolves to a set of bean properties, or to null when it cannot be
    // resolved.
    Set<BeanProperty> beanProperty =  property.getPropertyName().getValue();
    // With zero or several matches the target type is not determined, so the check is skipped.
    if (beanProperty != null && beanProperty.size() == 1) {
      PsiType type = property.getPropertyClass().getValue();
      // Null when the property-class is absent or does not resolve to a type.
      if (type != null) {

        PsiType propertyType  = beanProperty.iterator().next().getPropertyType();
        // The bean property's type must accept the declared class. For example, a Number property
        // with property-class java.lang.Integer passes, while an Integer property declared as
        // java.lang.Number is reported.
        if (!propertyType.isAssignableFrom(type)) {
          // The problem is attached to the property-name element, and the message shows the
          // declared class in its short form.
          holder.createProblem(
            property.getPropertyName(),
            FacesInspectionsBundle.message(
              "JsfManagedBeansInconsistencyInspection.incorrect.property.type",
              type.getPresentableText()
            )
          );
        }
      }
    }

  }

  @NotNull
  public String getDisplayName() {
    return FacesInspectionsBundle.message("JsfManagedBeansInconsistencyInspection.name");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "JsfManagedBeansInconsistencyInspection";
  }
}
