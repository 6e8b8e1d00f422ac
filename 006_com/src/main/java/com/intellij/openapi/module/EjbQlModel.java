/*
 * Presents the entity beans of an EJB descriptor root as a QL model. getEntities wraps each
 * container-managed entity bean in an EjbQlEntity. Each entity lists its CMP fields as
 * single-valued attributes and its CMR fields as navigable attributes that resolve to the bean on
 * the other side. A CMR field is to-many when the opposite field's multiplicity is MANY. The
 * parameter count is fixed at construction, and the annotation visitor receives the root's EJB
 * version. Wrappers are created afresh on each call and compare equal by the bean they wrap.
 */
package com.intellij.openapi.module;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbQlModel  extends QlModel {
  private final EjbRootElement myRoot;
  private final int myParamCount;

  public EjbQlModel(@NotNull EjbRootElement rootElement, int paramCount) {
    myRoot = rootElement;
    myParamCount = paramCount;
  }

  @Override
  public int getParametersCount() {
    return myParamCount;
  }

  @Override
  public QlEntity[] getEntities() {
    final List<EjbQlEntity> entities = new ArrayList<>();
    for (EntityBean entityBean : myRoot.getEnterpriseBeans().getEntities()) {
      // Only CONTAINER persistence passes. Bean-managed beans and beans with no persistence type
      // set are left out.
      if (entityBean.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
        entities.add(new EjbQlEntity(entityBean));
      }
    }

    return entities.toArray(new QlEntity[0]);
  }

  @Override
  public QlVisitor createAnnotationVisitor(AnnotationHolder holder) {
    EjbDescriptorVersion ejbVersion = EjbUtil.getVersion(myRoot);
    return new EjbQlAnnotationVisitor(holder, ejbVersion);
  }

  /**
   * Builds a new wrapper on every call. Duplicates still compare equal because equals and hashCode
   * use only the wrapped bean.
   */
  public final QlEntity getPersistenceEntity(EntityBean entityBean) {
    return new EjbQlEntity(entityBean);
  }

  /**
   * A non-static inner class, so that relationship attributes can call the outer
   * getPersistenceEntity.
   */
  public class EjbQlEntity extends QlEntity {
    private final EntityBean myEjb;

    public EjbQlEntity(EntityBean ejb) {
      myEjb = ejb;
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return JavaeeIcons.ENTITY_BEAN;
    }

    @Override
    @Nullable
    public PsiElement getPsiElement() {
      // Points to the abstract-schema-name subtag when it exists, otherwise to the bean tag
      // itself, and to null when the bean has no XML tag.
      XmlTag tag = JamCommonUtil.getXmlTag(myEjb);

      if (tag != null) {
        XmlTag tag1 = tag.findFirstSubTag("abstract-schema-name");
        if (tag1 != null) {
          return tag1;
        }
      }

      return tag;
    }

    @Override
    public String getPersistenceElementName() {
      String schemaName = myEjb.getAbstractSchemaName().getStringValue();

      // For example, a bean named OrderEJB with no abstract schema name yields OrderEJB. When both
      // names are missing, the result is an empty string.
      return schemaName != null ? schemaName : StringUtil.notNullize(myEjb.getEjbName().getValue());
    }

    @Override
    public List<QlAttribute> getAttributes() {
      ArrayList<QlAttribute> result = new ArrayList<>();

      for (final CmpField field : myEjb.getCmpFields()) {
        result.add(new QlAttribute() {
          @Nullable
          @Override
          public Icon getIcon() {
            return JavaeeIcons.ATTRIBUTE_ICON;
          }

          @Nullable
          @Override
          public PsiElement getPsiElement() {
            return field.getIdentifyingPsiElement();
          }

          @Override
          public ComponentTarget getComponentTarget(ComponentType component) {
            // A CMP attribute supports only the SINGLE component, which resolves to the attribute
            // itself as a value. Every other component gives null.
            if (component != ComponentType.SINGLE) {
              return null;
            }

            return ComponentTarget.VALUE;
          }

          @Override
          public QlElement getComponentValue(ComponentType component) {
            if (component != ComponentType.SINGLE) {
              return null;
            }

            return this;
          }

          @Override
          public PsiType getPsiType() {
            return EjbUtil.findType(field);
          }

          @NotNull
          @Override
          public String getPersistenceElementName() {
            return StringUtil.notNullize(field.getFieldName().getValue());
          }
        });
      }

      for (final CmrField field : myEjb.getCmrFields()) {
        CmrField oppositeField = field.getOppositeField();

        // Computed once for each field when getAttributes runs. The field is single-valued when
        // there is no opposite field or the opposite field's multiplicity is not MANY.
        final boolean isToMany = oppositeField != null && oppositeField.getMultiplicity().getValue() == Multiplicity.MANY;

        result.add(new QlAttribute() {

          @Nullable
          @Override
          public Icon getIcon() {
            return JavaeeIcons.RELATIONSHIP_ICON;
          }

          @Override
          public String getPersistenceElementName() {
            return StringUtil.notNullize(field.getCmrFieldName().getValue());
          }

          @Override
          public ComponentTarget getComponentTarget(ComponentType component) {
            // A to-many relationship exposes its target entity through VALUE, and a single-valued
            // one through SINGLE. Any other combination yields null.
            if (isToMany && component == ComponentType.VALUE) {
              return ComponentTarget.ENTITY;
            }

            if (!isToMany && component == ComponentType.SINGLE) {
              return ComponentTarget.ENTITY;
            }

            return null;
          }

          @Override
          public QlElement getComponentValue(ComponentType component) {
            if ((isToMany && component == ComponentType.VALUE) || (!isToMany && component == ComponentType.SINGLE)) {
              EntityBean entityBean = field.getOppositeEntity();
              // Returns null when the opposite entity bean cannot be resolved.
              return entityBean == null ? null : getPersistenceEntity(entityBean);
            }

            return null;
          }

          @Override
          public boolean isToMany() {
            return isToMany;
          }

          @Nullable
          @Override
          public PsiElement getPsiElement() {
            return field.getIdentifyingPsiElement();
          }


        });
      }

      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      EjbQlEntity that = (EjbQlEntity)o;

      // Equality depends only on the wrapped bean, which keeps it consistent with hashCode.
      if (myEjb != null ? !myEjb.equals(that.myEjb) : that.myEjb != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myEjb != null ? myEjb.hashCode() : 0;
    }
  }

}
