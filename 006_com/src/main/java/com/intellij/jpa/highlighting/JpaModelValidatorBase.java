/*
 * Checks whether the Java type of a persistent attribute fits its attribute kind, and whether a
 * relationship attribute matches its opposite side, returning a localized problem message or null.
 * getAttributeTypeProblem reads the container type to decide which parts to check: a single value,
 * a collection value, or a map value and key. It passes each part to getComponentTypeProblem,
 * which judges the part's class by its persistence roles or as a basic type. The browser given to
 * the constructor decides which roles count and finds mapped persistent objects. Subclasses can
 * add container checks through getContainerTypeProblem.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentAttributeType.AttributeComponent;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.PsiTypesUtil;

import org.jetbrains.annotations.Nullable;

public abstract class JpaModelValidatorBase implements ModelValidator {
  /**
   * Set once by the constructor and read by both the role filter and the mapped-class lookup.
   */
  protected PersistenceModelBrowser myBrowser;

  public JpaModelValidatorBase(PersistenceModelBrowser browser) {
    myBrowser = browser;
  }

  @Nullable
  @Override
  public String getAttributeTypeProblem(JavaTypeInfo javaType, PersistentAttributeType attributeType, boolean byLob) {
    // Computed once because it picks the branch below and also gates the single check.
    boolean acceptsSingle = attributeType.accepts(AttributeComponent.SINGLE, PersistentAttributeType.ComponentType.ANY);
    // The single path covers plain values, LOB attributes whatever their container, and arrays
    // when the attribute kind accepts a single value, so such an array is checked as one value
    // against its base type.
    if (javaType.containerType == null || byLob || javaType.containerType == JavaContainerType.ARRAY && acceptsSingle) {
      if (!acceptsSingle) {
        return JpaHighlightingMessages.message("attribute.should.be.collection", attributeType.getTypeName());
      }

      return getComponentTypeProblem(attributeType, AttributeComponent.SINGLE, javaType.getConverterClass(), javaType.baseType, byLob);
    }

    if (javaType.containerType == JavaContainerType.MAP) {
      if (!attributeType.accepts(AttributeComponent.COLLECTION_VALUE_KEY, PersistentAttributeType.ComponentType.ANY)) {
        return JpaHighlightingMessages.message("attribute.should.not.be.map", attributeType.getTypeName());
      }

      String error = getContainerTypeProblem(attributeType, javaType);
      if (error != null) {
        return error;
      }

      // A raw Map has no parameters and skips the value check; parameters[0] is checked as the
      // value and parameters[1] as the key, and the first error found is returned.
      error = javaType.parameters.length == 0 ? null : getComponentTypeProblem(attributeType, AttributeComponent.COLLECTION_VALUE, javaType.getConverterClass(), javaType.parameters[0], false);
      if (error != null) {
        return error;
      }

      error = javaType.parameters.length < 2 ? null : getComponentTypeProblem(attributeType, AttributeComponent.COLLECTION_VALUE_KEY, javaType.getConverterClass(), javaType.parameters[1], false);
      if (error != null) {
        return error;
      }

      return null;
    }
    else {
      // When the kind takes no collection values, a converter class lets the collection pass, so
      // it returns null instead of an error.
      if (!attributeType.accepts(AttributeComponent.COLLECTION_VALUE, PersistentAttributeType.ComponentType.ANY)) {
        return javaType.getConverterClass() == null ? JpaHighlightingMessages.message("attribute.should.not.be.collection", attributeType.getTypeName()) : null;
      }

      String error = getContainerTypeProblem(attributeType, javaType);
      if (error != null) {
        return error;
      }

      return javaType.parameters.length == 0 ? null : getComponentTypeProblem(attributeType, AttributeComponent.COLLECTION_VALUE, javaType.getConverterClass(), javaType.parameters[0], false);
    }
  }

  @Nullable
  protected String getContainerTypeProblem(PersistentAttributeType attributeType, JavaTypeInfo javaType) { return null; }

  @Nullable
  protected String getComponentTypeProblem(PersistentAttributeType attributeType, AttributeComponent component, PsiClass converterClass,
                                           PsiType componentType, boolean byLob) {
    // Can be null, for example when componentType is null or is not a class type; the role lookup
    // and the basic check below then decide.
    PsiClass type = PsiTypesUtil.getPsiClass(componentType);

    // A type parameter has no fixed class to judge, so it is accepted.
    if (type instanceof PsiTypeParameter) return null;

    final PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(type);
    // Only roles the browser accepts are tested, and the loop stops at the first embeddable or
    // entity role the attribute accepts for this component. If none fits, the message names the
    // first role's title, even when the browser rejected that role.
    if (roles.length > 0) {
      boolean correspond = false;
      for (PersistenceClassRole role : roles) {
        if (myBrowser.acceptsRole(role)) {
          correspond = role.getType() == PersistenceClassRoleEnum.EMBEDDABLE &&
                       attributeType.accepts(component, PersistentAttributeType.ComponentType.EMBEDDABLE) ||
                       role.getType() == PersistenceClassRoleEnum.ENTITY &&
                       attributeType.accepts(component, PersistentAttributeType.ComponentType.ENTITY);
          if (correspond) {
            break;
          }
        }
      }

      return correspond ? null : JpaHighlightingMessages.message("attribute.0.component.1.should.not.be.2", attributeType.getTypeName(),
                                                                 getComponentDisplayName(component), roles[0].getTitle()) ;

    }

    // With no roles, the part passes only if its type is known, the kind accepts BASIC here, and
    // there is either a converter or a basic persistent type. A null type is shown as "null".
    return componentType != null &&
           attributeType.accepts(component, PersistentAttributeType.ComponentType.BASIC) &&
           (converterClass != null || JpaUtil.isBasicPersistentAttributeType(componentType, byLob))
           ? null : JpaHighlightingMessages.message("attribute.0.component.1.should.not.be.2", attributeType.getTypeName(),
                                                    getComponentDisplayName(component), componentType == null ? "null" : componentType.getPresentableText()) ;
  }

  /**
   * The base type is looked up only when there is no container, but every type parameter is always
   * looked up; any persistent object found for one of them gives true.
   */
  protected boolean doesAttributeReferenceMappedClasses(JavaTypeInfo javaTypeInfo) {
    if (javaTypeInfo.containerType == null) {
      if (myBrowser.queryPersistentObjects(PsiTypesUtil.getPsiClass(javaTypeInfo.baseType)).findFirst() != null) {
        return true;
      }
    }

    for (PsiType parameter : javaTypeInfo.parameters) {
      if (myBrowser.queryPersistentObjects(PsiTypesUtil.getPsiClass(parameter)).findFirst() != null) {
        return true;
      }
    }

    return false;
  }

  /**
   * Each prefix ends in a space so the message reads, for example, "value " before the type;
   * SINGLE adds nothing. Any other component throws AssertionError.
   */
  protected String getComponentDisplayName(AttributeComponent component) {
    switch (component) {
      case SINGLE: return "";
      case COLLECTION_VALUE:
        return "value ";
      case COLLECTION_VALUE_KEY:
        return "key ";
      default:
        throw new AssertionError(component);
    }
  }

  @Override
  public String getRelationshipProblem(PersistentRelationshipAttribute attr, PersistentRelationshipAttribute parallelAttr) {
    // If both sides' relationship types correspond, there is no problem; otherwise the message
    // names both attribute types and the opposite attribute's name.
    final RelationshipType relationshipType = attr .getAttributeModelHelper().getRelationshipType();
    if (relationshipType.corresponds(parallelAttr.getAttributeModelHelper().getRelationshipType())) {
      return null;
    }

    final String parAttrType = AttributeType.getAttributeType(parallelAttr).getTypeName();
    final String attrType = AttributeType.getAttributeType(attr).getTypeName();

    return JpaHighlightingMessages.message("attribute.opposite.type.incorrect", attrType,  parAttrType, parallelAttr.getName().getValue());
  }
}
