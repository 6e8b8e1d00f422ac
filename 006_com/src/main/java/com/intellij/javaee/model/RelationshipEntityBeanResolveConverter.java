package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.GenericValue;

/** The entity beans that a relationship role may name: CMP 2.x entity beans with a local interface. */
public class RelationshipEntityBeanResolveConverter {
  private RelationshipEntityBeanResolveConverter() {
  }

  /** Whether the bean can take part in a container-managed relationship. */
  public static boolean canAddRelationship(EnterpriseBean ejb) {
    if (!(ejb instanceof EntityBean entity)) return false;
    GenericValue<PersistenceType> persistenceType = entity.getPersistenceType();
    GenericValue<CmpVersion> cmpVersion = entity.getCmpVersion();
    GenericValue<?> local = entity.getLocal();
    return persistenceType != null && persistenceType.getValue() == PersistenceType.CONTAINER &&
           (cmpVersion == null || cmpVersion.getValue() != CmpVersion.CmpVersion_1_X) &&
           local != null && !StringUtil.isEmpty(local.getStringValue());
  }
}
