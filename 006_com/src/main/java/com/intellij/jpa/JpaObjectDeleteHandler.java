/*
 * Works out what must go along with a deleted persistence model element. addPsiElements gathers
 * PSI to delete. For a persistent object, that is its Java class plus the XML class entries naming
 * that class in every persistence unit of the module's persistence facets and their dependencies.
 * For a listener, it is the listener's class. addModelElements walks the same facets and units to
 * find model elements that point at the deleted object: objects mapped to an equivalent class, and
 * attributes of other objects whose embedded or relationship targets resolve to that class.
 */
package com.intellij.jpa;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;

public class JpaObjectDeleteHandler extends JamDeleteHandler {
  @Override
  public void addPsiElements(CommonModelElement psiElement, Collection<? super PsiElement> result) {
    // When the class does not resolve, the module stays null, so the unit scan is skipped and
    // addIfNotNull adds nothing for the class.
    if (psiElement instanceof PersistentObject) {
      PsiClass clazz = ((PersistentObject)psiElement).getClazz().getValue();
      final Module module = clazz == null? null : ModuleUtil.findModuleForPsiElement(clazz);
      ContainerUtil.addIfNotNull(result, clazz);

      if (module != null) {
        for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
          for (PersistencePackage persistencePackage : facet.getPersistenceUnits()) {
            for (GenericValue<PsiClass> classRef : persistencePackage.getModelHelper().getClasses()) {
              // clazz cannot be null here because module is only set when clazz resolved; only
              // DOM-backed references carry an XML tag that can be deleted.
              if (clazz.equals(classRef.getValue()) && classRef instanceof GenericDomValue) {
                ContainerUtil.addIfNotNull(result, ((GenericDomValue)classRef).getXmlTag()); 
              }
            }
          }
        }
      }
    } else if (psiElement instanceof PersistenceListener) {
      // Listeners contribute only their class, with no search of persistence units.
      ContainerUtil.addIfNotNull(result, ((PersistenceListener)psiElement).getClazz().getValue());
    }
  }

  @Override
  public void addModelElements(CommonModelElement modelElement, Collection<CommonModelElement> result) {
    // Invalid model elements are ignored, as is any other element type.
    if (modelElement instanceof PersistentObject && modelElement.isValid()) {
      PersistentObject clazz = (PersistentObject)modelElement;
      PsiClass psiClass = clazz.getClazz().getValue();
      final Module m = psiClass == null? null : ModuleUtil.findModuleForPsiElement(psiClass);
      // Without a resolved class and module there is no scope to search, so nothing is added.
      if (m == null) return;

      // The processor returns false on a match, meaning an object whose class is equivalent to the
      // deleted one; false also makes Query.forEach stop early.
      Processor<PersistentObject> processor = object -> !psiClass.getManager().areElementsEquivalent(psiClass, object.getClazz().getValue());
      for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(m)) {
        for (PersistencePackage persistencePackage : facet.getPersistenceUnits()) {
          final PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, persistencePackage, null);
          PersistenceMappings mapping = facet.getEntityMappings(persistencePackage);
          for (PersistentObject persistentObject : PersistenceCommonUtil.queryPersistentObjects(mapping)) {
            // Objects mapped to the deleted class, the deleted element included, are added whole,
            // and their attributes are not checked.
            if (!processor.process(persistentObject)) {
              result.add(persistentObject);
              continue;
            }
            // For every other object, any attribute whose targets include the deleted class is
            // added, for example a relationship field typed with the deleted entity.
            for (final PersistentAttribute attribute : browser.queryAttributes(persistentObject)) {
              Query<PersistentObject> query = null;
              if (attribute instanceof PersistentEmbeddedAttribute) {
                query = browser.queryTargetPersistentObjects((PersistentEmbeddedAttribute)attribute);
              } else if (attribute instanceof PersistentRelationshipAttribute) {
                query = browser.queryTargetPersistentObjects((PersistentRelationshipAttribute)attribute);
              }
              // Attributes that are neither embedded nor relationships leave query null and are
              // skipped; forEach returns false only when some target matched.
              if (query != null && !query.forEach(processor)) {
                result.add(attribute);
              }
            }
          }
        }
      }
    }
  }

}
