package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

import java.util.Set;

/**
 * A managed-property of a managed bean: the bean property it sets, its declared class and its value.
 */
@Presentation(typeName = "Managed Property", icon = "JavaUltimateIcons.Jsf.ManagedBean")
public interface ManagedProperty extends FacesPresentationElement {
  @NameValue
  @Required
  @Convert(ManagedPropertyNameConverter.class)
  GenericDomValue<Set<BeanProperty>> getPropertyName();

  GenericDomValue<PsiType> getPropertyClass();
}
