// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** A cmr-field of a relationship role in ejb-jar.xml. */
public interface CmrField extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.CmrField {
  @Override
  GenericDomValue<String> getCmrFieldName();
}
