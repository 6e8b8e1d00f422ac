/*
 * DOM model of a managed bean declaration with a name, an implementing class and a scope, all
 * three marked required.
 */
package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.Stubbed;

@Presentation(typeName = "Managed Bean", icon = "AllIcons.Nodes.Jsf.ManagedBean")
public interface ManagedBean extends FacesPresentationElement {

    @NameValue
    @Required
    @Stubbed
    GenericDomValue<String> getManagedBeanName();
    

    @Required
    @Stubbed
    @ExtendClass()
    GenericDomValue<PsiClass> getManagedBeanClass();

    @Required
    GenericDomValue<BeanScope> getManagedBeanScope();

}
