/*
 * DOM model of a referenced bean declaration with a required name and a required class.
 */
package com.intellij.jsf.model.xml.referencedBeans;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.Stubbed;

@Presentation(icon = "AllIcons.Nodes.Jsf.ManagedBean")
public interface ReferencedBean extends FacesPresentationElement {

    /**
     * The name is required, identifies the bean, and is stubbed together with the class for
     * index-based reads.
     */
    @NameValue
    @Required(identifier = true)
    @Stubbed
    GenericDomValue<String> getReferencedBeanName();

    @Required
    @Stubbed
    GenericDomValue<PsiClass> getReferencedBeanClass();

}
