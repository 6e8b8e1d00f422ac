/*
 * Defines the DOM model of a tag element in a tag library descriptor. Each getter binds a child
 * XML element as a typed value or list. Each add method creates a new child of the matching kind.
 */
package com.intellij.jsp.taglibs.model;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ClassMappingNameConverter;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.MappingClass;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Tag extends DomElement, DescriptionGroup {

  /**
   * The tag's name is its identity for the DOM model, and ClassMappingNameConverter converts it.
   */
  @Required
  @Convert(ClassMappingNameConverter.class)
  @NotNull
  @NameValue
  GenericDomValue<String> getName();

  @NotNull
  @Required
  @ExtendClass("javax.servlet.jsp.tagext.JspTag")
  @MappingClass
  GenericDomValue<PsiClass> getTagClass();


  /**
   * Optional, but if set it must extend TagExtraInfo.
   */
  @NotNull
  @ExtendClass("javax.servlet.jsp.tagext.TagExtraInfo")
  GenericDomValue<PsiClass> getTeiClass();

  @NotNull
  GenericDomValue<BodyContent> getBodyContent();

  @NotNull
  List<Variable> getVariables();

  Variable addVariable();

  @NotNull
  List<TldAttribute> getAttributes();

  TldAttribute addAttribute();

  @NotNull GenericDomValue<GenericBoolean> getDynamicAttributes();

  @NotNull GenericDomValue<String> getExample();

  @NotNull List<TldExtension> getTagExtensions();
  TldExtension addTagExtension();
}
