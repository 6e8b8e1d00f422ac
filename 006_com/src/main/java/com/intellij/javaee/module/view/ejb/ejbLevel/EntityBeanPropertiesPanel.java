package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.EntityBean;

/** The specifics of an entity bean: persistence type, CMP version, abstract schema name, primary key class and reentrance. */
public class EntityBeanPropertiesPanel extends BeanPropertiesPanel {
  public EntityBeanPropertiesPanel(EntityBean bean) {
    addRow("label.ejb.persistence.type", bean.getPersistenceType());
    addRow("label.ejb.cmp.version", bean.getCmpVersion());
    addRow("label.ejb.abstract.schema.name", bean.getAbstractSchemaName());
    addRow("label.ejb.primary.key.class", bean.getPrimKeyClass());
    addRow("label.ejb.reentrant", bean.getReentrant());
  }
}
