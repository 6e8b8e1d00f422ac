// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** A cmp-field of an entity bean in ejb-jar.xml. */
public interface CmpField extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.xml.DescriptionOwner, com.intellij.javaee.model.common.ejb.CmpField {
  @NameValue
  @Override
  GenericDomValue<String> getFieldName();

  /** The entity bean that declares the field. */
  @Override
  default com.intellij.javaee.model.common.ejb.EntityBean getEntityBean() {
    return getParentOfType(EntityBean.class, true);
  }
}
