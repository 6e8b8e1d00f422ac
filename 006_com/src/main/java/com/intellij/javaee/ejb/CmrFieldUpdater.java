package com.intellij.javaee.ejb;

import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EntityBean;

/** Brings the accessors of a CMR field in line with the field: its getter and setter, in the bean class and interfaces. */
public class CmrFieldUpdater extends JavaeeFieldUpdater<com.intellij.javaee.model.xml.ejb.CmrField> {
  public CmrFieldUpdater(CmrField field) {
    super(() -> (com.intellij.javaee.model.xml.ejb.CmrField)CommonModelManager.getInstance().getDomElement(field),
          (EntityBean)CommonModelManager.getInstance().getDomElement(EjbUtil.getEntityBean(field)),
          field.getCmrFieldName().getValue(), null, EjbUtil.findType(field));
  }
}
