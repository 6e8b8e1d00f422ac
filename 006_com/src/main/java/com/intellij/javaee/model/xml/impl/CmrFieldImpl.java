/*
 * Answers questions about a CMR field by walking up the XML tree: the field's parent is a
 * relationship role and that role's parent is the relation. The relation's two roles are told
 * apart by comparing this field's role with role 1. The field's own bean and the opposite bean and
 * field are then read from the matching or the other role. For example, a field under role 2
 * reports role 1's source bean as its opposite entity and role 2's source bean as its own.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.util.xml.GenericValue;

public abstract class CmrFieldImpl extends BaseImpl implements CmrField {

  @Override
  public GenericValue<Multiplicity> getMultiplicity() {
    //noinspection ConstantConditions
    final EjbRelationshipRole role = getEjbRelationshipRole();
    if (role == null) {
      // Without an enclosing role a shared null value is returned instead of null, so callers can
      // still query it.
      return GenericValueImpl.nullInstance();
    }

    return role.getMultiplicity();
  }

  @Override
  public GenericValue<Boolean> getCascadeDelete() {
    //noinspection ConstantConditions
    final EjbRelationshipRole role = getEjbRelationshipRole();
    if (role == null) {
      return GenericValueImpl.nullInstance();
    }

    return role.getCascadeDelete();
  }

  @Override
  public boolean isRelationshipSource() {
    final EjbRelation relation = getEjbRelation();

    final EjbRelationshipRole role = getEjbRelationshipRole();

    // The field counts as the relationship source only when it sits under the first role of its
    // relation.
    return relation != null && relation.getEjbRelationshipRole1().equals(role);
  }

  @Override
  public EntityBean getOppositeEntity() {
    final EjbRelation relation = getEjbRelation();
    if (relation == null) return null;

    final EjbRelationshipRole role = getEjbRelationshipRole();

    // Picks the role other than this field's own; if this field is under role 1, the bean comes
    // from role 2's source, otherwise from role 1's.
    return relation.getEjbRelationshipRole1().equals(role) ?
           relation.getEjbRelationshipRole2().getRelationshipRoleSource().getEntityBean().getValue() :
           relation.getEjbRelationshipRole1().getRelationshipRoleSource().getEntityBean().getValue();
  }

  @Override
  public com.intellij.javaee.model.common.ejb.CmrField getOppositeField() {
    final EjbRelation relation = getEjbRelation();
    if (relation == null) return null;

    final EjbRelationshipRole role = getEjbRelationshipRole();

    // Same role choice as for the opposite entity, returning the other role's CMR field.
    return relation.getEjbRelationshipRole1().equals(role) ?
           relation.getEjbRelationshipRole2().getCmrField() :
           relation.getEjbRelationshipRole1().getCmrField();
  }

  @Override
  public EntityBean getEntityBean() {
    return getEntityBeanValue().getValue();
  }

  private GenericValue<? extends EntityBean> getEntityBeanValue() {
    final EjbRelation relation = getEjbRelation();

    if (relation != null) {
      final EjbRelationshipRole role = getEjbRelationshipRole();
      // Unlike the opposite lookups, this picks this field's own role, role 1 or role 2.
      return relation.getEjbRelationshipRole1().equals(role) ?
             relation.getEjbRelationshipRole1().getRelationshipRoleSource().getEntityBean() :
             relation.getEjbRelationshipRole2().getRelationshipRoleSource().getEntityBean();
    }

    return GenericValueImpl.nullInstance();
  }

  @Override
  public String getEntityBeanName() {
    // Returns the reference's raw text rather than the resolved bean.
    return getEntityBeanValue().getStringValue();
  }

  private EjbRelation getEjbRelation() {
    // Assumes the fixed nesting relation, role, field; these casts rely on it.
    return (EjbRelation)getParent().getParent();
  }

  private EjbRelationshipRole getEjbRelationshipRole() {
    return (EjbRelationshipRole)getParent();
  }
}
