package com.intellij.javaee.oss.jboss.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

/** A CMP bean's {@code load-group}: its name and the CMP fields it loads ({@code field-name}). */
public interface JBossLoadGroup extends JavaeeDomModelElement {
  GenericDomValue<String> getLoadGroupName();

  List<GenericDomValue<CmpField>> getFieldNames();

  GenericDomValue<CmpField> addFieldName();
}
