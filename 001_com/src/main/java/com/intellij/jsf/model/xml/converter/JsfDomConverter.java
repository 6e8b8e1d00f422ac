/*
 * DOM model of a converter declaration. It adds an id attribute, a converter id, a target type and
 * an implementing class to the shared converter contract and to the attribute and property owners.
 * Presentation is provided through FacesPresentation.
 */
package com.intellij.jsf.model.xml.converter;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.FacesPresentation;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.jsf.model.xml.component.AttributesOwner;
import com.intellij.jsf.model.xml.component.PropertiesOwner;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.JvmPsiTypeConverter;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;

@Presentation(typeName = "Converter", icon = "AllIcons.Nodes.Jsf.Converter", provider = com.intellij.jsf.model.FacesPresentation.class)
public interface JsfDomConverter extends JsfCommonConverter, AttributesOwner, PropertiesOwner, FacesPresentationElement {

    /**
     * Gets the value of the id property.
     *
     */
    GenericAttributeValue<String> getId();

    
    /**
     * Maps the converter-id child tag and serves as the element's name. unique = true asks the DOM
     * framework to treat converters with equal ids as duplicates.
     */
    @SubTag("converter-id")
    @NameValue(unique = true)
    GenericDomValue<String> getConverterIdSubTag();

    /**
     * JvmPsiTypeConverter parses the text into a PsiType rather than a plain class.
     */
    @Convert(JvmPsiTypeConverter.class)
    GenericDomValue<PsiType> getConverterForClass();

    @ExtendClass("javax.faces.convert.Converter")
    @Required
    GenericDomValue<PsiClass> getConverterClass();
    
}
