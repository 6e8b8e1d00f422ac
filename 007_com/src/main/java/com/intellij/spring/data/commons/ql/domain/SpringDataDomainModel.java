/*
 * Builds a query model from the repository that encloses a PSI element. getEntities walks up from
 * the element to its nearest class. If that class is a repository whose domain type resolves, the
 * domain class becomes the only entity; otherwise the model has no entities. An entity's
 * attributes are built afresh on each call from the domain class's non-static fields.
 */
package com.intellij.spring.data.commons.ql.domain;

import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;

import java.util.ArrayList;
import java.util.List;

/** The query model of a repository without JPA facet: its domain class is the entity, the class's instance fields its attributes. */
public class SpringDataDomainModel extends QlModel {
  private final PsiElement myElement;

  public SpringDataDomainModel(PsiElement element) {
    myElement = element;
  }

  @Override
  public QlEntity[] getEntities() {
    // The nearest enclosing class is taken. It is null for an element outside any class, and
    // isRepository rejects null.
    PsiClass repository = PsiTreeUtil.getParentOfType(myElement, PsiClass.class);
    Pair<PsiClass, ? extends PsiType> types = SpringDataUtil.isRepository(repository) ? SpringDataUtil.substituteRepositoryTypes(repository) : null;
    // A domain class without a name gives no entity, since that name is the entity's fallback
    // name.
    if (types == null || types.getFirst().getName() == null) return new QlEntity[0];
    return new QlEntity[]{new DomainEntity(types.getFirst())};
  }

  private static final class DomainEntity extends QlEntity {
    private final PsiClass myClass;

    DomainEntity(PsiClass aClass) {
      myClass = aClass;
    }

    @Override
    public String getPersistenceElementName() {
      // The name is read from the @Entity annotation reference, with the class's own name supplied
      // as the fallback. For example, a class Customer whose annotation sets no name becomes the
      // entity Customer.
      return EntityImpl.ENTITY_NAME_VALUE_META.getJam(EntityImpl.ENTITY_ANNO_META.getAnnotationRef(myClass), myClass::getName).getValue();
    }

    @Override
    public PsiElement getPsiElement() {
      return myClass;
    }

    @Override
    public List<QlAttribute> getAttributes() {
      List<QlAttribute> result = new ArrayList<>();
      // getAllFields includes inherited fields. Static fields are skipped because they hold no
      // per-entity value. Each attribute is an anonymous wrapper that takes its name, element and
      // type from its field.
      for (PsiField field : myClass.getAllFields()) {
        if (field.hasModifierProperty(PsiModifier.STATIC)) continue;
        result.add(new QlAttribute() {
          @Override
          public String getPersistenceElementName() {
            return field.getName();
          }

          @Override
          public PsiElement getPsiElement() {
            return field;
          }

          @Override
          public PsiType getPsiType() {
            return field.getType();
          }
        });
      }
      return result;
    }
  }
}
