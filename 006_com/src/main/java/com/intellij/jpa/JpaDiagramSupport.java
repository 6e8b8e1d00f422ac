/*
 * Adapts a JPA facet's persistence units to the generic persistence diagram. Between
 * startDataModelUpdate and finishDataModelUpdate it holds the unit's entities, embeddables and
 * mapped superclasses, plus a map from qualified class name to object. The process methods walk
 * these lists and each object's attributes, splitting attributes by kind into relations,
 * embeddings and plain rows. Relationship targets and inverse sides are resolved through the class
 * map, so they are found only among the current unit's objects. Editing or creating an edge opens
 * RelationshipEditorDialog, and the data provider exposes module, facet, unit and selection to
 * actions.
 */
package com.intellij.jpa;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.util.PairProcessor;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;

/**
 * Feeds a JPA unit to the persistence diagram: its entities (with embeddables and mapped superclasses where asked), their
 * relationship attributes as relations, embedded attributes as embeddings and the other attributes as rows.
 */
public class JpaDiagramSupport implements PersistenceDiagramSupport<PersistencePackage, PersistentObject, PersistentAttribute> {
  private final PersistenceFacet myFacet;
  /**
   * Set by startDataModelUpdate and nulled by finishDataModelUpdate. getAttributeTarget checks it
   * for null, but processSuper reads it directly, so that method must run while an update is in
   * progress.
   */
  private Map<String, PersistentObject> myClassMap;
  /**
   * Copied from the model helper at start; processEntities reads them without a null check, so it
   * too must run between start and finish.
   */
  private List<PersistentObject> myEntities, myEmbeddables, mySuperclasses;

  public JpaDiagramSupport(PersistenceFacet facet) {
    myFacet = facet;
  }

  public PersistenceFacet getFacet() {
    return myFacet;
  }

  @Override
  public ModificationTracker getModificationTracker(PersistencePackage unit) {
    // The facet's single tracker serves every unit, so any change the facet counts marks each
    // unit's diagram as changed.
    return myFacet.getModificationTracker();
  }

  /** The unit's objects and their classes are kept between this and {@link #finishDataModelUpdate()}. */
  @Override
  public void startDataModelUpdate(PersistencePackage unit) {
    PersistenceMappings mappings = myFacet.getEntityMappings(unit);
    // A unit without mappings gets an anonymous helper with the type's default answers, so the
    // three lists below are still read instead of failing on null.
    PersistenceMappingsModelHelper helper = mappings == null ? new PersistenceMappingsModelHelper() {} : mappings.getModelHelper();
    myEntities = new ArrayList<>(helper.getPersistentEntities());
    myEmbeddables = new ArrayList<>(helper.getPersistentEmbeddables());
    mySuperclasses = new ArrayList<>(helper.getPersistentSuperclasses());
    myClassMap = new HashMap<>();
    // Entities go in first, then embeddables, then superclasses. Because putIfAbsent keeps the
    // first object per name, an entity and an embeddable on the same class leave the map pointing
    // to the entity.
    for (List<PersistentObject> objects : List.of(myEntities, myEmbeddables, mySuperclasses)) {
      for (PersistentObject object : objects) {
        String name = getClassName(object.getClazz());
        // An object whose class has no name stays in its list but cannot be reached through the
        // map.
        if (name != null) myClassMap.putIfAbsent(name, object);
      }
    }
  }

  @Override
  public void finishDataModelUpdate() {
    // Dropping the references releases the unit's objects; the process methods need a new
    // startDataModelUpdate before they run again.
    myEntities = myEmbeddables = mySuperclasses = null;
    myClassMap = null;
  }

  @Override
  public String getUniqueId(PersistentObject object) {
    return PersistenceCommonUtil.getUniqueId(object.getClazz() == null ? null : object.getClazz().getValue());
  }

  @Override
  public void processEntities(PairProcessor<? super PersistentObject, String> processor, boolean includeBuiltinTypes, boolean includeEmbeddables) {
    // A fresh list keeps the added kinds out of myEntities; here includeBuiltinTypes adds the
    // mapped superclasses. The order is entities, embeddables, superclasses.
    List<PersistentObject> objects = new ArrayList<>(myEntities);
    if (includeEmbeddables) objects.addAll(myEmbeddables);
    if (includeBuiltinTypes) objects.addAll(mySuperclasses);
    for (PersistentObject object : objects) {
      // A false from the processor stops the walk at once.
      if (!processor.process(object, getClassName(object.getClazz()))) return;
    }
  }

  /** The superclasses of the object's class, from the nearest, that are objects of the unit. */
  @Override
  public void processSuper(PersistentObject object, PairProcessor<? super PersistentObject, String> processor) {
    PsiClass psiClass = object.getClazz() == null ? null : object.getClazz().getValue();
    if (psiClass == null) return;
    // The list is built from the direct superclass, not the object's own class. Classes with no
    // object in the map are skipped and the walk goes on past them, so for C extends plain B
    // extends entity A, only A is handed on for C.
    for (PsiClass superClass : JamCommonUtil.getSuperClassList(psiClass.getSuperClass())) {
      PersistentObject base = myClassMap.get(superClass.getQualifiedName());
      if (base != null && !processor.process(base, superClass.getQualifiedName())) return;
    }
  }

  @Override
  public void processRelated(PersistentObject object, PairProcessor<? super PersistentAttribute, String> processor) {
    for (PersistentAttribute attribute : getAttributes(object)) {
      // The name handed on is the target's qualified name, or its raw text when the target class
      // does not resolve.
      if (attribute instanceof PersistentRelationshipAttribute &&
          !processor.process(attribute, getClassName(((PersistentRelationshipAttribute)attribute).getTargetEntityClass()))) return;
    }
  }

  @Override
  public void processEmbedded(PersistentObject object, PairProcessor<? super PersistentAttribute, String> processor) {
    for (PersistentAttribute attribute : getAttributes(object)) {
      if (attribute instanceof PersistentEmbeddedAttribute &&
          !processor.process(attribute, getClassName(((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass()))) return;
    }
  }

  @Override
  public void processAttributes(PersistentObject object, PairProcessor<? super PersistentAttribute, String> processor) {
    for (PersistentAttribute attribute : getAttributes(object)) {
      // Relations and embeddings are left to processRelated and processEmbedded, so the rows do
      // not repeat them.
      if (attribute instanceof PersistentRelationshipAttribute || attribute instanceof PersistentEmbeddedAttribute) continue;
      if (!processor.process(attribute, getAttributeName(attribute))) return;
    }
  }

  @Override
  public PersistentObject getAttributeTarget(PersistentAttribute attribute) {
    // Any attribute that is not a relationship is cast to the embedded kind, so callers must pass
    // only the two kinds that processRelated and processEmbedded yield.
    GenericValue<PsiClass> target = attribute instanceof PersistentRelationshipAttribute
                                    ? ((PersistentRelationshipAttribute)attribute).getTargetEntityClass()
                                    : ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass();
    String name = getClassName(target);
    // Null when the target cannot be named, when no update is running, or when the target class is
    // not an object of the unit.
    return name == null || myClassMap == null ? null : myClassMap.get(name);
  }

  /** The target's relationship attribute back to the attribute's class that names it, or that it names, as mapped by. */
  @Override
  public PersistentAttribute getInverseSideAttribute(PersistentAttribute attribute) {
    PersistentObject target = getAttributeTarget(attribute);
    // The source class comes from the attribute's Java member, so an attribute without a member
    // finds no inverse side.
    PsiClass source = attribute.getPsiMember() == null ? null : attribute.getPsiMember().getContainingClass();
    if (target == null || source == null) return null;
    String name = getAttributeName(attribute);
    // The cast requires that only relationship attributes are passed here.
    String mappedBy = ((PersistentRelationshipAttribute)attribute).getAttributeModelHelper().getMappedByAttributeName();
    for (PersistentAttribute other : getAttributes(target)) {
      // Skipping the attribute itself matters for self-references, where target and source are the
      // same object.
      if (other == attribute || !(other instanceof PersistentRelationshipAttribute)) continue;
      PersistentRelationshipAttribute relation = (PersistentRelationshipAttribute)other;
      if (!Objects.equals(getClassName(relation.getTargetEntityClass()), source.getQualifiedName())) continue;
      // Either direction of mappedBy matches. For Order.customer and Customer.orders with mappedBy
      // "customer", asking from Order finds orders through the first test, and asking from
      // Customer finds customer through the second.
      if (name != null && name.equals(relation.getAttributeModelHelper().getMappedByAttributeName()) ||
          mappedBy != null && mappedBy.equals(getAttributeName(relation))) {
        return relation;
      }
    }
    return null;
  }

  @Override
  public String getAttributeName(PersistentAttribute attribute) {
    return attribute.getName() == null ? null : attribute.getName().getValue();
  }

  @Override
  public PsiType getAttributePsiType(PersistentAttribute attribute) {
    return attribute.getPsiType();
  }

  @Override
  public String getAttributeTypeName(PersistentAttribute attribute) {
    return ElementPresentationManager.getTypeNameForObject(attribute);
  }

  @Override
  public boolean isIdAttribute(PersistentAttribute attribute) {
    return attribute.getAttributeModelHelper() != null && attribute.getAttributeModelHelper().isIdAttribute();
  }

  /** "*" where the side (the attribute's own, else its target's) is many, "1" where it is one, "?" where it is not known. */
  @Override
  public String getAttributeMultiplicityLabel(PersistentAttribute attribute, PersistentAttribute inverseSideAttribute, boolean sourceSide) {
    RelationshipType type = attribute.getAttributeModelHelper() == null ? null : attribute.getAttributeModelHelper().getRelationshipType();
    return type == null ? "?" : type.isMany(sourceSide) ? "*" : "1";
  }

  @Override
  public Icon getEntityIcon(PersistentObject object) {
    return ElementPresentationManager.getIcon(object);
  }

  @Override
  public Icon getAttributeIcon(PersistentAttribute attribute, boolean showAsId) {
    return ElementPresentationManager.getIcon(attribute);
  }

  @Override
  public TypeSafeDataProvider createDataProvider(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram) {
    return new TypeSafeDataProvider() {
      @Override
      public void calcData(DataKey key, DataSink sink) {
        // Keys are tested one at a time. An unknown key, or the object key with nothing selected,
        // leaves the sink untouched.
        if (LangDataKeys.MODULE.equals(key)) {
          sink.put(LangDataKeys.MODULE, myFacet.getModule());
        }
        else if (PersistenceDataKeys.PERSISTENCE_FACET.equals(key)) {
          sink.put(PersistenceDataKeys.PERSISTENCE_FACET, myFacet);
        }
        else if (PersistenceDataKeys.PERSISTENCE_UNIT.equals(key)) {
          // The unit is read from the diagram at each request, so it follows the diagram rather
          // than this support object.
          sink.put(PersistenceDataKeys.PERSISTENCE_UNIT, diagram.getUnit());
        }
        else if (PersistenceDataKeys.PERSISTENT_OBJECT.equals(key) && diagram.getSelectedEntity() != null) {
          sink.put(PersistenceDataKeys.PERSISTENT_OBJECT, diagram.getSelectedEntity());
        }
      }
    };
  }

  /** Opens the relationship editor on the selected relationship attribute. */
  @Override
  public boolean processEditEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram) {
    PersistentAttribute attribute = diagram.getSelectedAttribute();
    // False tells the caller the edit was not taken. True means it was taken, even when isOkToShow
    // keeps the dialog hidden.
    if (!(attribute instanceof PersistentRelationshipAttribute)) return false;
    RelationshipEditorDialog dialog = new RelationshipEditorDialog(diagram.getProject(), (PersistentRelationshipAttribute)attribute);
    if (dialog.isOkToShow()) dialog.show();
    return true;
  }

  @Override
  public void processCreateEdge(PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram,
                                PersistentObject object, PersistentObject oppositeObject) {
    RelationshipEditorDialog dialog = new RelationshipEditorDialog(diagram.getProject(), object, oppositeObject);
    if (dialog.isOkToShow()) dialog.show();
  }

  private static List<? extends PersistentAttribute> getAttributes(PersistentObject object) {
    // An object without a model helper has no attributes, so every walk over it ends at once.
    return object.getObjectModelHelper() == null ? List.of() : object.getObjectModelHelper().getAttributes();
  }

  private static String getClassName(GenericValue<PsiClass> value) {
    PsiClass psiClass = value == null ? null : value.getValue();
    // A resolved class gives its qualified name; an unresolved one falls back to the value's raw
    // text. An unresolved target written as "a.Order" therefore still matches an object whose own
    // unresolved class text is "a.Order".
    return psiClass != null ? psiClass.getQualifiedName() : value == null ? null : value.getStringValue();
  }
}
