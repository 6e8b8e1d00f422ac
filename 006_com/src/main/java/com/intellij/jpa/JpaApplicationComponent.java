/*
 * The constructor registers JPA hooks with the platform. It loads the JPQL language and binds
 * XmlEntityMetaData to entity tags in mapping XML that have no name subtag. It registers a name
 * provider for persistent entities and objects and adds two delete handlers to the common model
 * manager. The nested meta data class reads an entity's name from its class value and writes
 * renames into its name subtag.
 */
package com.intellij.jpa;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.impl.meta.MetaRegistry;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomMetaData;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;

public class JpaApplicationComponent {
  public JpaApplicationComponent(final CommonModelManager modelManager) {
    JpqlLanguage.JPQL.getDisplayName(); // make sure the JPQL language class is loaded
    // AndFilter pairs the tag filter with the DOM check, and the cast to XmlTag below relies on
    // the element being a tag.
    MetaRegistry.addMetadataBinding(new AndFilter(XmlTagFilter.INSTANCE, new ElementFilter() {
      public boolean isAcceptable(Object element, PsiElement context) {
        final XmlTag tag = (XmlTag)element;
        // getDomElement may give null or a non-entity DOM element, and the instanceof check
        // rejects both.
        final DomElement domElement = DomManager.getDomManager(tag.getProject()).getDomElement(tag);
        return domElement instanceof Entity &&
               ((Entity)domElement).getName().getXmlTag() == null; // without <name> subtag
      }

      // Returning true for every class leaves all filtering to the tag filter and isAcceptable.
      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    }), XmlEntityMetaData.class);

    // Entities are named by their name value, and other persistent objects by their short class
    // name, e.g. "a.b.Order" gives "Order". A null class string becomes "" first. Any other object
    // gets null.
    ElementPresentationManager.registerNameProvider((o) -> {
      if (o instanceof PersistentEntity) {
        return ((PersistentEntity)o).getName().getValue();
      } else if (o instanceof PersistentObject) {
        return PsiNameHelper.getShortClassName(StringUtil.notNullize(((PersistentObject)o).getClazz().getStringValue()));
      }
      return null;
    });

    modelManager.registerDeleteHandler(new JpaObjectDeleteHandler());

    // For a persistent attribute, its PSI members are added to the elements handled with it on
    // delete. Other model elements add nothing.
    modelManager.registerDeleteHandler(new JamDeleteHandler() {
      public void addPsiElements(CommonModelElement modelElement, Collection<? super PsiElement> result) {
        if (modelElement instanceof PersistentAttribute) {
          result.addAll(JpaUtil.getAttributePsiMembers((PersistentAttribute)modelElement));
        }
      }
    });

  }

  /**
   * The name is read from the entity's class value, but setName writes the name subtag, so a
   * rename does not change the class.
   */
  public static class XmlEntityMetaData extends DomMetaData<Entity> {
    @Override
    protected GenericDomValue getNameElement(final Entity entity) {
      return entity.getClazz();
    }

    public void setName(final String s) throws IncorrectOperationException {
      getElement().getName().setValue(s);
    }
  }
}
