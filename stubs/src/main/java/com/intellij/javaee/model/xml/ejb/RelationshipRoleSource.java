// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The entity bean that a relationship role is about. */
public interface RelationshipRoleSource extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<EntityBean> getEntityBean();
}
