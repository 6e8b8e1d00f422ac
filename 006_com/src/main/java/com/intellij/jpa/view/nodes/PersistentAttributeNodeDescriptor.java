/*
 * Represents a single persistent attribute as a leaf node. Its weight comes from two checks,
 * whether it is an id attribute and whether it is a relationship. getData resolves the enclosing
 * unit, object and facet by walking up to parent elements.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistentAttributeNodeDescriptor extends PersistenceNodeDescriptor<PersistentAttribute> {

  public PersistentAttributeNodeDescriptor(PersistentAttribute obj, PersistentObjectNodeDescriptor parentDescriptor, Object parameters) {
    super(obj, parentDescriptor, parameters);
  }

  public PersistentAttributeNodeDescriptor(final AttributeBase obj, Object parameters) {
    // Used without a parent descriptor, so the project comes from the attribute's PSI manager.
    super(obj, obj.getPsiManager().getProject(), parameters);
  }

  public int getWeight() {
    final PersistentAttribute attribute = getElement();
    // Weights work out as plain id 11, relationship id 12, plain non-id 13 and relationship non-id
    // 14, so an id attribute always weighs less than a non-id attribute of the same kind.
    final boolean idAttr = attribute.getAttributeModelHelper().isIdAttribute();
    if (attribute instanceof PersistentRelationshipAttribute) {
      return idAttr? 12 : 14;
    }
    return idAttr ? 11 : 13;
  }

  public Object getData(@NotNull String dataId) {
    if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId)) {
      return getParentElementOfType(PersistencePackage.class);
    }
    if (PersistenceDataKeys.PERSISTENT_OBJECT.is(dataId)) {
      return getParentElementOfType(PersistentObject.class);
    }
    if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getParentElementOfType(PersistenceFacet.class);
    }
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    // Invalid attributes give null text rather than a name read from a stale element.
    if (!getElement().isValid()) {
      return null;
    }
    return getElement().getName().getValue();
  }

  public boolean isAlwaysLeaf() {
    // A fixed leaf, so the tree never asks this node for children.
    return true;
  }

  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }
}
