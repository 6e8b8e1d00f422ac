package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiMember;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * An attribute kind of the JPA model (its kinds are {@link JpaAttributeType}'s constants): the model interface its
 * attributes implement, its name, its annotation and the JAM metas of its annotated attributes.
 */
public abstract class AttributeType implements PersistentAttributeType {
  private final Class<?> myAttributeClass;
  private final String myTypeName;
  private final JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] myJamMetas;

  @SafeVarargs
  protected AttributeType(Class<?> attributeClass, String typeName, JamMemberMeta<PsiMember, ? extends JamAttributeBase>... jamMeta) {
    myAttributeClass = attributeClass;
    myTypeName = typeName;
    myJamMetas = jamMeta;
  }

  private static List<AttributeType> values() {
    return List.of(JpaAttributeType.ID, JpaAttributeType.EMBEDDED_ID, JpaAttributeType.VERSION, JpaAttributeType.BASIC,
                   JpaAttributeType.EMBEDDED, JpaAttributeType.ONE_TO_ONE, JpaAttributeType.ONE_TO_MANY, JpaAttributeType.MANY_TO_ONE,
                   JpaAttributeType.MANY_TO_MANY, JpaAttributeType.ELEMENT_COLLECTION, JpaAttributeType.TRANSIENT);
  }

  /** The kind of the attribute: the one whose model interface it implements, else basic. */
  public static AttributeType getAttributeType(PersistentAttribute attribute) {
    for (AttributeType type : values()) {
      if (type.myAttributeClass.isInstance(attribute)) return type;
    }
    return JpaAttributeType.BASIC;
  }

  /** The kind of the annotation's qualified name, or null. */
  public static AttributeType getAttributeType(String annotationName) {
    for (AttributeType type : values()) {
      if (type.getAttributeAnnotation().equals(annotationName)) return type;
    }
    return null;
  }

  /** The kind of the relationship, or null. */
  public static AttributeType getAttributeType(RelationshipType relationshipType) {
    for (AttributeType type : values()) {
      if (relationshipType != null && relationshipType == type.getRelationshipType()) return type;
    }
    return null;
  }

  /** The kind that the type's annotation stands for, or null where it has none. */
  public static AttributeType getAnnotationAttributeType(AttributeType type) {
    return type == null ? null : getAttributeType(type.getAttributeAnnotation());
  }

  /** The JAM metas of every kind. */
  @SuppressWarnings("unchecked")
  public static JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] getAllJamMetas() {
    List<JamMemberMeta<PsiMember, ? extends JamAttributeBase>> result = new ArrayList<>();
    for (AttributeType type : values()) result.addAll(List.of(type.myJamMetas));
    return result.toArray(new JamMemberMeta[0]);
  }

  /** The annotations of every kind. */
  public static Set<String> getAttributeAnnotations() {
    Set<String> result = new LinkedHashSet<>();
    for (AttributeType type : values()) result.add(type.getAttributeAnnotation());
    return result;
  }

  @Override
  public String getTypeName() {
    return myTypeName;
  }

  /** The kind's annotation: {@code javax.persistence.OneToMany}. */
  public String getAttributeAnnotation() {
    return "javax.persistence." + myAttributeClass.getSimpleName();
  }

  /** The type an attribute of the kind has where its member gives none (no kind names one). */
  public com.intellij.psi.PsiType getDefaultPsiType(com.intellij.persistence.model.PersistentAttribute attribute) {
    return null;
  }

  /** The model interface that the kind's attributes implement. */
  public Class<?> getAttributeClass() {
    return myAttributeClass;
  }

  public JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] getJamMetas() {
    return myJamMetas;
  }

  public Icon getIcon() {
    return isIdAttribute() ? JavaeeIcons.ID_ATTRIBUTE_ICON : getRelationshipType() != null ? JavaeeIcons.RELATIONSHIP_ICON : JavaeeIcons.ATTRIBUTE_ICON;
  }

  @Override
  public boolean isIdAttribute() {
    return false;
  }

  public boolean isVersionAttribute() {
    return false;
  }

  @Override
  public RelationshipType getRelationshipType() {
    return null;
  }

  @Override
  public String toString() {
    return myTypeName;
  }
}
