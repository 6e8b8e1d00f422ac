/*
 * DOM model of a JSF converter declaration, shown with the "Converter" type name and an icon. It
 * is identified by a unique converter-id sub-tag. It can give a target type in place of an id, and
 * it must name an implementation class. Attributes and properties come from the inherited owner
 * interfaces.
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

@Presentation(typeName = JsfDomConverter.CONVERTER_TYPE, icon = "JavaUltimateIcons.Jsf.Converter", provider = FacesPresentation.class)
public interface JsfDomConverter extends JsfCommonConverter, AttributesOwner, PropertiesOwner, FacesPresentationElement {

  /**
   * Returns the converter's id XML attribute, which is separate from the converter-id sub-tag
   * below.
   */
  GenericAttributeValue<String> getId();
   
  /**
   * This is the presentation type name used by the annotation on this interface.
   */
  String CONVERTER_TYPE = "Converter";
  /**
   * Converter ids must be unique, because the id is this element's name value.
   */
  @SubTag("converter-id")
  @NameValue(unique = true)
  GenericDomValue<String> getConverterIdSubTag();

  /**
   * JvmPsiTypeConverter parses the text into a PsiType, so the target can be any Java type, not
   * only a class.
   */
  @Convert(JvmPsiTypeConverter.class)
  GenericDomValue<PsiType> getConverterForClass();

  @ExtendClass("javax.faces.convert.Converter")
  @Required
  GenericDomValue<PsiClass> getConverterClass();

}
