/*
 * DOM model of a component declaration, joining facet, attribute and property children with
 * presentation support.
 */
package com.intellij.jsf.model.xml.component;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

@Presentation(icon = "AllIcons.Nodes.Jsf.Component")
public interface Component extends FacetsOwner, AttributesOwner, PropertiesOwner, FacesPresentationElement {

    /**
     * The component type serves as the element's name for the DOM framework and must be present.
     */
    @NameValue
    @Required
    GenericDomValue<String> getComponentType();
    
    /**
     * The class value is checked against subclasses of javax.faces.component.UIComponent, and the
     * value is required.
     */
    @Required
    @ExtendClass("javax.faces.component.UIComponent")
    GenericDomValue<PsiClass> getComponentClass();
    
    GenericDomValue<String> getComponentExtention();
    
}
