/*
 * DOM model of a validator declaration. It has a required id used as its name, a required class
 * that must extend javax.faces.validator.Validator, and inherited attribute and property children.
 */
package com.intellij.jsf.model.xml.validator;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.jsf.model.xml.component.AttributesOwner;
import com.intellij.jsf.model.xml.component.PropertiesOwner;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

@Presentation(icon = "AllIcons.Nodes.Jsf.Validator")
public interface Validator extends AttributesOwner, PropertiesOwner, FacesPresentationElement {

    @NameValue
    @Required
    GenericDomValue<String> getValidatorId();

    @Required
    @ExtendClass("javax.faces.validator.Validator")
    GenericDomValue<PsiClass> getValidatorClass();

}
