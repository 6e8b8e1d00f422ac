/*
 * Defines the DOM model of a tag element in this descriptor model, with a name, tag class,
 * optional TEI class, body content, attributes and a dynamic-attributes flag. The
 * TaglibNameStrategy annotation, not the default strategy, decides the XML element names these
 * getters bind to.
 */
package com.intellij.jsp.taglibs.model10;

import com.intellij.jsp.taglibs.model.BodyContent;
import com.intellij.jsp.taglibs.model.DescriptionGroup;
import com.intellij.jsp.taglibs.model.GenericBoolean;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ClassMappingNameConverter;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.MappingClass;
import com.intellij.util.xml.NameStrategy;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@NameStrategy(TaglibNameStrategy.class)
public interface Tag extends DomElement, DescriptionGroup {

  /**
   * The name is the tag's identity value and is converted through ClassMappingNameConverter.
   */
  @Required
  @Convert(ClassMappingNameConverter.class)
  @NotNull
  @NameValue
  GenericDomValue<String> getName();

  /**
   * Required; it must resolve to a class extending JspTag and is marked as the class the name maps
   * to.
   */
  @NotNull
  @Required
  @ExtendClass("javax.servlet.jsp.tagext.JspTag")
  @MappingClass
  GenericDomValue<PsiClass> getTagClass();


  @NotNull
  @ExtendClass("javax.servlet.jsp.tagext.TagExtraInfo")
  GenericDomValue<PsiClass> getTeiClass();

  @NotNull
  GenericDomValue<BodyContent> getBodyContent();

  @NotNull
  List<TldAttribute> getAttributes();

  TldAttribute addAttribute();

  @NotNull GenericDomValue<GenericBoolean> getDynamicAttributes();

}
