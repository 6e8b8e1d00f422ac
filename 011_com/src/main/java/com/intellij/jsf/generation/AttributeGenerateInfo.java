/*
 * Describes one persistent attribute of an entity for JSF page and bean generation, turning the
 * attribute model into strings that templates use: names, Java types, setter names, EL references
 * and relationship kinds. When EntityGenerateInfo.getAttrs flattens an embedded object, each inner
 * attribute gets the embedded attribute as its parent, so its reference name becomes a dotted
 * path. The owning EntityGenerateInfo supplies the managed bean name, module and model browser.
 * getTargetEntityInfo wraps a relationship's target entity in a new EntityGenerateInfo on each
 * call.
 */
package com.intellij.jsf.generation;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

public class AttributeGenerateInfo {
  /**
   * getType returns these labels for relationship attributes, and getReferencedManagedBeanName
   * returns UNKNOWN when there is no target entity; they are public and not final, so any code can
   * reassign them.
   */
  public static String VALUE = "VALUE";
  public static String UNKNOWN = "UNKNOWN";
  public static String MANY_TO_MANY = "MANY_TO_MANY";
  public static String MANY_TO_ONE  = "MANY_TO_ONE";
  public static String ONE_TO_MANY  = "ONE_TO_MANY";
  public static String ONE_TO_ONE   = "ONE_TO_ONE";

  private final EntityGenerateInfo myEntity;
  private final PersistentAttribute myAttribute;
  /**
   * Enclosing attribute, null for top-level attributes; only getReferenceName walks this chain.
   */
  private AttributeGenerateInfo myParent;
  private boolean myEmbedded;


  public AttributeGenerateInfo(EntityGenerateInfo entity, PersistentAttribute attribute) {
    this(entity, attribute, null, false);
  }

  public AttributeGenerateInfo(EntityGenerateInfo entity, PersistentAttribute attribute, boolean embedded) {
    this(entity, attribute, null, embedded);
  }

  /**
   * A null parent marks a top-level attribute; embedded marks an attribute that is itself an
   * embedded object.
   */
  public AttributeGenerateInfo(EntityGenerateInfo entity, PersistentAttribute attribute, AttributeGenerateInfo parent, boolean embedded) {
    myEntity = entity;
    myAttribute = attribute;
    myParent = parent;
    myEmbedded = embedded;
  }

  public PersistentAttribute getAttribute() {
    return myAttribute;
  }

  public String getName() {
    String value = getAttribute().getName().getStringValue();
    // An unnamed attribute yields an empty string, so getSetterName then returns just "set".
    return value == null ? "" : value;
  }

  public String getAttributeType() {
    final PsiType type = getAttribute().getPsiType();
    return type == null ? "UNKNOWN_TYPE" : type.getCanonicalText();
  }

  public boolean isFieldAccesed() {
    // False for a getter or any other non-field member, and when there is no member.
    return getAttribute().getPsiMember() instanceof PsiField;
  }

  public String getSetterName() {
    return "set" + StringUtil.capitalize(getName());
  }

  public String getManagedBeanReference() {
    // For example, bean "customer" and reference "address.city" give
    // "#{customer.entity.address.city}".
    return "#{" + myEntity.getManagedBeanName() + ".entity." + getReferenceName() + "}";
  }

  /**
   * Prefixes each ancestor name with a dot and stops at the first unnamed ancestor. For example,
   * "city" with parent "address" gives "address.city". When the attribute's own name is null, it
   * returns "unknown_attribute" without looking at any parent.
   */
  public String getReferenceName() {
    String result = getAttribute().getName().getStringValue();
    if (result == null)
          return "unknown_attribute";
    AttributeGenerateInfo parentObject = getParent();
    while (parentObject != null) {
      final String stringValue = parentObject.getAttribute().getName().getStringValue();
      if (stringValue == null) {
        break;
      }
      result = stringValue + "." + result;
      parentObject = parentObject.getParent();
    }

    return result;
  }

  @Nullable
  public EntityGenerateInfo getTargetEntityInfo() {
    PersistentEntity entity = getTargetEntity();
    if (entity != null) {
      // The new wrapper shares this entity's module and browser, but its template names start
      // again from the defaults.
      return new EntityGenerateInfo(entity, myEntity.getModule(), myEntity.getBrowser());
    }
    return null;
  }

  public String getReferencedManagedBeanName() {
    EntityGenerateInfo generateInfo = getTargetEntityInfo();
    if (generateInfo != null) {
      return FacesGenerationTemplateUtil.getManagedBeanName(generateInfo.getManagedBeanName());
    }
    return UNKNOWN;
  }

  @Nullable
  private PersistentEntity getTargetEntity() {
    if (getAttribute() instanceof PersistentRelationshipAttribute) {
      PersistentRelationshipAttribute relationshipAttr = (PersistentRelationshipAttribute) getAttribute();
      // Takes the first target the browser finds and casts it to an entity; no target gives
      // whatever findFirst returns for an empty query.
      return (PersistentEntity)myEntity.getBrowser().queryTargetPersistentObjects(relationshipAttr).findFirst();
    }
    return null;
  }

  public String getType() {
    // The four relationship kinds map to the constants above. Other relationship types and plain
    // attributes fall back to the canonical Java type text, or "UNKNOWN_TYPE" when the type is
    // unresolved.
    if (getAttribute() instanceof PersistentRelationshipAttribute) {
      PersistentRelationshipAttribute relationshipAttr = (PersistentRelationshipAttribute) getAttribute();

      final RelationshipType relationshipType = relationshipAttr.getAttributeModelHelper().getRelationshipType();
      switch (relationshipType) {
        case MANY_TO_MANY:
          return MANY_TO_MANY;
        case MANY_TO_ONE:
          return MANY_TO_ONE;
        case ONE_TO_MANY:
          return ONE_TO_MANY;
        case ONE_TO_ONE:
          return ONE_TO_ONE;
        default:
          break;
      }
    }
    return getAttributeType();
  }

  public boolean isEmbedded() {
    return myEmbedded;
  }

  public void setEmbedded(boolean embedded) {
    myEmbedded = embedded;
  }

  public AttributeGenerateInfo getParent() {
    return myParent;
  }

  public void setParent(AttributeGenerateInfo parent) {
    myParent = parent;
  }

}
