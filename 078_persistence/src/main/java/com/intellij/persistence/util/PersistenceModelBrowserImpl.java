/*
 * Answers navigation questions over a persistence model: which persistent objects, attributes,
 * listeners and facets belong to a class, member, file or relationship. Most methods return lazy
 * Query objects whose single executor walks the persistence roles of a class and feeds a
 * Processor, stopping as soon as it returns false. Attribute lookups per member go through a
 * per-class cached AttributeInfo, and mapping-file lookups go through a per-project cached map
 * from XML file to persistence units. The shared INSTANCE has no role filter; a separate instance
 * with setRoleFilter restricts the role-based queries.
 */
package com.intellij.persistence.util;

import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetType;
import com.intellij.jam.JamElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.facet.PersistenceFacetType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayQuery;
import com.intellij.util.EmptyQuery;
import com.intellij.util.ExecutorsQuery;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistenceModelBrowserImpl implements PersistenceModelBrowser {
  /**
   * Shared unfiltered browser; setRoleFilter asserts it is never called on this object, so
   * filtering needs its own instance.
   */
  public static final PersistenceModelBrowserImpl INSTANCE = new PersistenceModelBrowserImpl();

  /**
   * Role filter; null accepts every role. It is read by acceptsRole, queryPersistenceListeners and
   * queryPersistentObjects, but not by queryPersistenceFacets.
   */
  private Condition<? super PersistenceClassRole> myFilter;

  @NotNull
  public PersistenceModelBrowser setRoleFilter(Condition<? super PersistenceClassRole> filter) {
    // Only enforced when assertions are enabled; without them the shared INSTANCE would silently
    // become filtered for every caller.
    assert this != INSTANCE;
    myFilter = filter;
    // Returns this so a new browser can be created, filtered and queried in one expression.
    return this;
  }

  public boolean acceptsRole(PersistenceClassRole role) {
    return myFilter == null || myFilter.value(role);
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjectHierarchy(PersistentObject entity) {
    // Reports the entity itself first, then the persistent objects of each superclass in the order
    // the superclass walk visits them, so subclass objects always come before their ancestors.
    return new ExecutorsQuery<>(entity, Collections.singletonList(new QueryExecutor<PersistentObject, PersistentObject>() {
      public boolean execute(@NotNull final PersistentObject queryParameters, @NotNull final

        Processor<? super PersistentObject> consumer) {
        final PsiClass firstClass = queryParameters.getClazz().getValue();
        // Without a resolved class there is no hierarchy to walk, so only the entity itself is
        // reported.
        if (firstClass == null) return consumer.process(queryParameters);

        if (!consumer.process(queryParameters)) return false;

        // Set when the superclass walk comes back to the starting class, which happens only in a
        // cyclic hierarchy; the processor then returns false to stop the walk.
        final Ref<Boolean> first = Ref.create(Boolean.FALSE);
        final Collection<PsiClass> superClasses = new SmartList<>();
        Processor<PsiClass> processor = aClass -> {
          if (firstClass.equals(aClass)) {
            first.set(Boolean.TRUE);
            return false;
          }
          // Uses all roles of the superclass that pass the role filter, whatever their type, so an
          // entity's hierarchy can include mapped superclasses or embeddables.
          return queryPersistentObjects(aClass).forEach(consumer);
        };
        // OR-ing with the flag turns a stop caused by meeting the start class again into success,
        // so only a consumer returning false makes the query report cancellation.
        return JamCommonUtil.processSuperClassList(firstClass.getSuperClass(), superClasses, processor) || first.get();
      }
    }));
  }

  @NotNull
  public Query<PersistentAttribute> queryAttributes(PersistentObject entity) {
    return new ExecutorsQuery<>(entity, Collections.<QueryExecutor<? extends PersistentAttribute, ? super PersistentObject>>singletonList(new
      QueryExecutor<PersistentAttribute, PersistentObject>() {
      public boolean execute(@NotNull final PersistentObject queryParameters, @NotNull Processor<? super PersistentAttribute> consumer) {
        // Shared across the whole hierarchy walk; only method-backed JAM attributes use it.
        // Because subclass objects come first, a getter on the subclass hides a same-named getter
        // attribute on a superclass, e.g. both declaring getName() yields just the subclass one.
        // Field and XML attributes are never dropped and never add names.
        final THashSet<String> visitedNames = new THashSet<String>();

        return queryPersistentObjectHierarchy(queryParameters)
          .forEach(persistentObject -> {
            for (final PersistentAttribute attribute : persistentObject.getObjectModelHelper().getAttributes()) {
              if (attribute instanceof JamElement && attribute.getPsiMember() instanceof PsiMethod
                  && !visitedNames.add(attribute.getName().getValue())) {
                // skip method attributes whose name was already seen earlier in the hierarchy
                continue;
              }
              if (!consumer.process(attribute)) {
                return false;
              }
            }
            return true;
          });
      }
    }));
  }

  @NotNull
  public Query<PersistenceFacet> queryPersistenceFacets(PsiElement element) {
    // A null element yields an empty query instead of one that fails on dereference.
    if (element == null) return EmptyQuery.getEmptyQuery();
    return new ExecutorsQuery<>(element, Collections.singletonList(new QueryExecutor<PersistenceFacet, PsiElement>() {
      @Override
      public boolean execute(@NotNull PsiElement queryParameters, @NotNull Processor<? super PersistenceFacet> consumer) {
        PsiFile containingFile = element.getContainingFile();
        // For XML files, a facet matches when the file is one of its descriptors or the file
        // containing one of its units. Nothing is deduplicated, so one facet can be reported
        // several times.
        if (containingFile instanceof XmlFile) {
          for (PersistenceFacet curFacet : PersistenceCommonUtil.getAllPersistenceFacets(element.getProject())) {
            for (ConfigFile configFile : curFacet.getDescriptors()) {
              if (element.getManager().areElementsEquivalent(configFile.getPsiFile(), containingFile) && !consumer.process(curFacet)) {
                return false;
              }
            }

            for (PersistencePackage unit : curFacet.getPersistenceUnits()) {
              if (element.getManager().areElementsEquivalent(unit.getContainingFile(), containingFile) && !consumer.process(curFacet)) {
                return false;
              }
            }
          }
          // Also treats the file as an ORM mapping file: facets of every unit that references it
          // are reported via getPersistenceUnits.
          DomFileElement<DomElement> fileElement =
            DomManager.getDomManager(element.getProject()).getFileElement((XmlFile)containingFile, DomElement.class);
          if (fileElement != null) {
            DomElement rootElement = fileElement.getRootElement();
            if (rootElement instanceof PersistenceMappings) {
              List<PersistencePackage> units = getPersistenceUnits((PersistenceMappings)rootElement);
              for (PersistencePackage unit : units) {
                if (!ContainerUtil.process(getPersistenceFacets(unit), consumer)) {
                  return false;
                }
              }
            }
          }
        }
        else if (element.getLanguage() == StdFileTypes.JAVA.getLanguage()) {
          PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
          if (psiClass != null) {
            PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
            for (PersistenceClassRole role : roles) {
              if (!consumer.process(role.getFacet())) {
                return false;
              }
            }
          }
        }
        // Reached after both branches and for other languages too, so every persistence facet of
        // the element's module is reported in addition to any found above.
        Module module = ModuleUtil.findModuleForPsiElement(element);
        if (module != null) {
          List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacets(module);
          return ContainerUtil.process(facets, consumer);
        }
        return true;
      }
    }));
  }


  @NotNull
  public Query<PersistentObject> queryTargetPersistentObjects(final PersistentRelationshipAttribute attribute) {
    // Relationship targets are limited to roles of type ENTITY on the resolved target class.
    return queryPersistentObjects(PersistenceCommonUtil.getTargetClass(attribute), PersistenceClassRoleEnum.ENTITY);
  }

  @NotNull
  public Query<PersistentObject> queryTargetPersistentObjects(PersistentEmbeddedAttribute embeddedAttribute) {
    // An embedded attribute that is itself an embeddable is its own target, giving a one-element
    // query.
    if (embeddedAttribute instanceof PersistentEmbeddable) {
      return new ArrayQuery<PersistentObject>((PersistentEmbeddable)embeddedAttribute);
    }
    return queryPersistentObjects(PersistenceCommonUtil.getTargetClass(embeddedAttribute), PersistenceClassRoleEnum.EMBEDDABLE);
  }

  @NotNull
  public Query<PersistenceListener> queryPersistenceListeners(PsiClass persistentElement) {
    if (persistentElement == null) return EmptyQuery.getEmptyQuery();
    return new ExecutorsQuery<>(persistentElement, Collections.singletonList(new QueryExecutor<PersistenceListener, PsiClass>() {
      public boolean execute(@NotNull PsiClass queryParameters, @NotNull Processor<? super PersistenceListener> consumer) {

        for (final PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(queryParameters)) {
          PersistenceListener listener = role.getEntityListener();
          // Same filter check as acceptsRole; roles without an entity listener are skipped.
          if (listener != null && (myFilter == null || myFilter.value(role))) {
            if (!consumer.process(listener)) return false;
          }
        }
        return true;
      }
    }));
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjects(final PsiClass persistentElement) {
    // A null type means roles of any type are accepted.
    return queryPersistentObjects(persistentElement, null);
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjects(final PsiClass persistentElement, final PersistenceClassRoleEnum type) {
    if (persistentElement == null) return EmptyQuery.getEmptyQuery();
    return new ExecutorsQuery<>(persistentElement, Collections.singletonList(new QueryExecutor<PersistentObject, PsiClass>() {
      public boolean execute(@NotNull PsiClass queryParameters, @NotNull Processor<? super PersistentObject> consumer) {

        for (final PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(queryParameters)) {
          PersistentObject object = role.getPersistentObject();
          // An object is reported only if the role has one, the filter accepts the role and, when
          // a type was asked for, the role has exactly that type.
          if (object != null && (myFilter == null || myFilter.value(role)) && (type == null || type == role.getType())) {
            if (!consumer.process(object)) return false;
          }
        }
        return true;
      }
    }));
  }

  @NotNull
  public Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(final PersistentRelationshipAttribute relationAttribute,
                                                                            final boolean inverseOnly) {
    final PsiMember thisMember = relationAttribute.getPsiMember();
    // A member and its containing class are required; without them there is nothing to compare the
    // other side against.
    if (thisMember == null) return EmptyQuery.getEmptyQuery();
    final PsiClass thisClass = thisMember.getContainingClass();
    if (thisClass == null) return EmptyQuery.getEmptyQuery();

    SmartList<QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>> queryExecutors =
      new SmartList<QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>>();
    // Targets are enumerated now, when the query is built, not when it runs; one executor per
    // target delegates to the three-argument overload. With no targets the query yields nothing.
    for (final PersistentObject object : queryTargetPersistentObjects(relationAttribute)) {
      queryExecutors
        .add(new QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>() {
          public boolean execute(@NotNull PersistentRelationshipAttribute queryParameters,
                                 @NotNull Processor<? super PersistentRelationshipAttribute> consumer) {
            return queryTheOtherSideAttributes(queryParameters, inverseOnly, object).forEach(consumer);
          }
        });
    }

    return new ExecutorsQuery<PersistentRelationshipAttribute, PersistentRelationshipAttribute>(relationAttribute, queryExecutors);
  }

  @NotNull
  public Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(final PersistentRelationshipAttribute relationAttribute,
                                                                            final boolean inverseOnly,
                                                                            final PersistentObject targetEntity) {
    final boolean thisInverse = relationAttribute.getAttributeModelHelper().isInverseSide();
    // When only inverse sides are wanted and this attribute is itself inverse, no matching
    // opposite side can exist.
    if (inverseOnly && thisInverse) return EmptyQuery.getEmptyQuery();

    final PsiMember thisMember = relationAttribute.getPsiMember();
    if (thisMember == null) return EmptyQuery.getEmptyQuery();
    final PsiClass thisClass = thisMember.getContainingClass();
    if (thisClass == null) return EmptyQuery.getEmptyQuery();

    final String thisName = relationAttribute.getName().getValue();
    // Used with the target attribute's mappedBy to decide which attribute on the target entity
    // pairs with this one.
    final String thisMappedBy = relationAttribute.getAttributeModelHelper().getMappedByAttributeName();

    return new ExecutorsQuery<PersistentRelationshipAttribute, PersistentRelationshipAttribute>(relationAttribute, Collections.<QueryExecutor<? extends PersistentRelationshipAttribute, ? super PersistentRelationshipAttribute>>singletonList(new
                                                                                                                                                                                                                             QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>() {
      public boolean execute(@NotNull PersistentRelationshipAttribute queryParameters,
                             @NotNull Processor<? super PersistentRelationshipAttribute> consumer) {
        // With no target entity the query yields nothing.
        if (targetEntity != null) {
          return queryAttributes(targetEntity).forEach(attributeBase -> {
            if (attributeBase instanceof PersistentRelationshipAttribute) {
              PersistentRelationshipAttribute targetAttribute = (PersistentRelationshipAttribute)attributeBase;
              PsiClass targetTargetClass = targetAttribute.getTargetEntityClass().getValue();
              // The candidate must point back at this attribute's class; everything else on the
              // target entity is skipped.
              if (!thisClass.getManager().areElementsEquivalent(thisClass, targetTargetClass)) {
                return true;
              }
              boolean thatInverse = targetAttribute.getAttributeModelHelper().isInverseSide();
              if (inverseOnly && !thatInverse) {
                return true;
              }
              final String thatMappedBy = targetAttribute.getAttributeModelHelper().getMappedByAttributeName();
              // Pairs match if this mappedBy names the candidate or the candidate's mappedBy names
              // this. Example: Order.customer has no mappedBy and Customer.orders has mappedBy
              // "customer"; from Order.customer the second test matches, and from Customer.orders
              // the first does.
              if (!((thisMappedBy != null && thisMappedBy.equals(attributeBase.getName().getValue()))
                    || (thatMappedBy != null && thatMappedBy.equals(thisName)))) {
                return true;
              }
              if (!consumer.process(targetAttribute)) return false;
            }
            return true;
          });
        }
        return true;
      }
    }));

  }

  /**
   * Cached per class. memberAttributes maps each PSI member to its non-transient attributes across
   * all roles of the class; objectAttributes maps each persistent object to its full attribute
   * list, transient attributes included.
   */
  private static class AttributeInfo {
    Map<PsiMember, Collection<PersistentAttribute>> memberAttributes;
    Map<PersistentObject, Collection<? extends PersistentAttribute>> objectAttributes;
  }

  /**
   * Stored as user data on the class, so each class holds its own lazily computed AttributeInfo.
   */
  private final static Key<CachedValue<AttributeInfo>> MEMBER_PERSISTENT_ATTRIBUTES_KEY = Key.create("MEMBER_PERSISTENT_ATTRIBUTES_KEY");

  @Nullable
  private static AttributeInfo getAttributeInfo(final PsiClass aClass) {
    if (aClass == null || !aClass.isValid()) return null;

    // The cache is kept on the element returned by getOriginalElement, falling back to aClass when
    // that is null, so lookups through that element share one cache.
    final PsiClass containingClass = (PsiClass)aClass.getOriginalElement();
    final PsiClass originalClass = containingClass != null ? containingClass : aClass;
    CachedValue<AttributeInfo> data = originalClass.getUserData(MEMBER_PERSISTENT_ATTRIBUTES_KEY);
    if (data == null) {
      data = CachedValuesManager.getManager(originalClass.getProject()).createCachedValue(() -> {
        PersistenceClassRole[] classRoles = PersistenceCommonUtil.getPersistenceRoles(originalClass);
        // A class without roles caches null tied to the global PSI modification count, so it is
        // recomputed after any PSI change.
        if (classRoles.length == 0) return new CachedValueProvider.Result<>(null, PsiModificationTracker.MODIFICATION_COUNT);

        // Dependencies are the class plus each contributing facet's modification tracker, so edits
        // to the class or changes to those facets invalidate the cache.
        Set<Object> dependencyItemsList = new HashSet<Object>();
        dependencyItemsList.add(originalClass);

        // Stays null when no role supplies a persistent object, so callers see the same null as
        // for a class without roles.
        AttributeInfo info = null;
        for (PersistenceClassRole classRole : classRoles) {
          final PersistentObject persistentObject = classRole.getPersistentObject();
          if (persistentObject != null) {
            if (info == null) {
              info = new AttributeInfo();
              info.memberAttributes = new THashMap<>();
              info.objectAttributes = new THashMap<>();
            }

            final PersistenceFacet facet = classRole.getFacet();
            dependencyItemsList.add(facet.getModificationTracker());
            List<? extends PersistentAttribute> attributes = persistentObject.getObjectModelHelper().getAttributes();
            // Stored before the transient filter below, so object lookups still see transient
            // attributes while member lookups do not.
            info.objectAttributes.put(persistentObject, attributes);
            for (PersistentAttribute attributeBase : attributes) {
              if (attributeBase instanceof PersistentTransientAttribute) continue;

              final PsiMember member = attributeBase.getPsiMember();
              if (member == null) continue;

              Collection<PersistentAttribute> attrs = info.memberAttributes.get(member);
              // A set per member keeps each attribute once, while a member may still collect
              // attributes from several roles of the class.
              if (attrs == null) {
                attrs = new THashSet<>();
                info.memberAttributes.put(member, attrs);
              }
              attrs.add(attributeBase);
            }
          }
        }
        Object[] dependencyItems = dependencyItemsList.toArray();
        return new CachedValueProvider.Result<>(info, dependencyItems);
      }, false);
      originalClass.putUserData(MEMBER_PERSISTENT_ATTRIBUTES_KEY, data);
    }
    // Recomputes only when one of the recorded dependencies has changed since the last
    // computation.
    return data.getValue();
  }

  @NotNull
  public List<PersistentAttribute> getPersistenceAttributes(final PsiMember psiMember) {
    if (psiMember == null || !psiMember.isValid()) return Collections.emptyList();

    final AttributeInfo attributeInfo = getAttributeInfo(psiMember.getContainingClass());
    if (attributeInfo == null) return Collections.emptyList();

    Collection<PersistentAttribute> attributes = attributeInfo.memberAttributes.get(psiMember);
    // Returned as a new SmartList so callers never receive the cached collection itself.
    return attributes == null ? Collections.<PersistentAttribute>emptyList() : new SmartList<>(attributes);
  }


  @NotNull
  public List<PersistentAttribute> getPersistenceAttributes(final PersistentObject object, final PsiMember psiMember) {
    // Proceeds when at least one of object and member is valid; the member's class is preferred
    // when a member is given.
    if (!(object != null && object.isValid() || psiMember != null && psiMember.isValid())) return Collections.emptyList();

    final PsiClass psiClass = psiMember != null ? psiMember.getContainingClass() : object.getClazz().getValue();
    final AttributeInfo attributeInfo = getAttributeInfo(psiClass);
    if (attributeInfo == null) return Collections.emptyList();

    final Collection<PersistentAttribute> memberAttrs =
      psiMember == null ? null : attributeInfo.memberAttributes.get(psiMember);
    final Collection<? extends PersistentAttribute> objectAttrs =
      object == null ? null : attributeInfo.objectAttributes.get(object);
    // If the member is given but maps to nothing, the result is empty; if only the object was
    // given, its full attribute list is returned.
    if (memberAttrs == null) {
      return objectAttrs != null && psiMember == null ? new ArrayList<PersistentAttribute>(objectAttrs) : Collections.<PersistentAttribute>emptyList();
    }
    if (objectAttrs == null) {
      // An unknown object gives an empty result; with no object at all, every attribute of the
      // member is returned.
      return object != null ? Collections.<PersistentAttribute>emptyList() : new ArrayList<PersistentAttribute>(memberAttrs);
    }
    // Both known: keeps the object's attributes, in its order, that also belong to the member.
    // Example: member maps to {xmlName, annName} and the object lists [annName, annId], giving
    // [annName].
    final ArrayList<PersistentAttribute> result = new ArrayList<PersistentAttribute>(objectAttrs);
    result.retainAll(memberAttrs);
    return result;
  }

  /**
   * Project-level cache mapping each ORM mapping file to the persistence units that reference it.
   */
  private static final Key<CachedValue<Map<XmlFile, Collection<PersistencePackage>>>> PERSISTENCE_UNITS_KEY = Key.create("PERSISTENCE_UNITS_KEY");

  @Override
  @NotNull
  public List<PersistenceFacet> getPersistenceFacets(@NotNull PersistencePackage unit) {
    final ArrayList<PersistenceFacet> result = new ArrayList<PersistenceFacet>();
    Module module = unit.getModule();
    // Searches the unit's own module when it has one, otherwise every persistence facet in the
    // project; a facet is kept when its unit list contains this unit.
    final List<PersistenceFacet> facets = module != null ?
                                          PersistenceCommonUtil.getAllPersistenceFacets(module) :
                                          PersistenceCommonUtil.getAllPersistenceFacets(unit.getPsiManager().getProject());

    for (PersistenceFacet facet : facets) {
      if (facet.getPersistenceUnits().contains(unit)) {
        result.add(facet);
      }
    }
    return result;
  }

  @Override
  @NotNull
  public List<PersistencePackage> getPersistenceUnits(final PersistenceMappings ormElement) {
    // Annotation-based mappings have no file, so every unit of each module facet that has
    // annotation mappings is returned.
    if (ormElement instanceof JamElement) {
      Module module = ormElement.getModule();
      final ArrayList<PersistencePackage> result = new ArrayList<PersistencePackage>();
      final List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacets(module);
      for (PersistenceFacet facet : facets) {
        if (facet.getAnnotationEntityMappings() != null) {
          result.addAll(facet.getPersistenceUnits());
        }
      }
      return result;
    }
    else if (ormElement instanceof DomElement) {
      XmlFile xmlFile = DomUtil.getFile((DomElement)ormElement);
      if (!xmlFile.isValid()) return Collections.emptyList();
      // Keyed by the original file, so looking up through a copy of the file still finds the
      // cached units.
      xmlFile = (XmlFile)xmlFile.getOriginalFile();
      final Project project = xmlFile.getProject();
      // Created once per project and stored there; the check and put are separate steps.
      CachedValue<Map<XmlFile, Collection<PersistencePackage>>> value = project.getUserData(PERSISTENCE_UNITS_KEY);
      if (value == null) {
        value = CachedValuesManager.getManager(xmlFile.getProject()).createCachedValue(() -> {

          Set<Object> depSet = new THashSet<Object>();
          final FacetFinder facetFinder = FacetFinder.getInstance(project);
          for (final FacetType facetType : FacetType.EP_NAME.getExtensions()) {
            if (facetType instanceof PersistenceFacetType) {
              // Depends on the facet-type modification trackers of each persistence facet type, so
              // adding or removing such facets invalidates the map.
              depSet.add(facetFinder.getAllFacetsOfTypeModificationTracker(facetType.getId()));
            }
          }

          THashMap<XmlFile, Collection<PersistencePackage>> unitsByFile = new THashMap<XmlFile, Collection<PersistencePackage>>();
          for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
            for (final PersistencePackage unit : facet.getPersistenceUnits()) {
              // Each unit's containing file is a dependency too, so editing a persistence unit
              // file rebuilds the map.
              ContainerUtil.addIfNotNull(depSet, unit.getContainingFile());
              // Every mapping file a unit references gets that unit in its set; a file used by
              // several units maps to all of them.
              for (final PersistenceMappings domMappings : PersistenceCommonUtil.getDomEntityMappings(PersistenceMappings.class, unit, facet)) {
                XmlFile mappingFile = DomUtil.getFile((DomElement)domMappings);
                Collection<PersistencePackage> persistenceUnits = unitsByFile.get(mappingFile);
                if (persistenceUnits == null) {
                  persistenceUnits = new THashSet<>();
                  unitsByFile.put(mappingFile, persistenceUnits);
                }
                persistenceUnits.add(unit);
              }
            }
          }
          final Object[] dependencyObjects = depSet.toArray();
          return new CachedValueProvider.Result<>(unitsByFile, dependencyObjects);
        }, false);
        project.putUserData(PERSISTENCE_UNITS_KEY, value);
      }

      final Map<XmlFile, Collection<PersistencePackage>> map = value.getValue();
      // A null cached map or an unmapped file both give an empty list; otherwise a copy of the
      // cached set is returned.
      if (map == null) return Collections.emptyList();
      final Collection<PersistencePackage> units = map.get(xmlFile);
      if (units == null) return Collections.emptyList();
      return new ArrayList<PersistencePackage>(units);
    }
    else {
      // Mappings that are neither JAM nor DOM elements are not supported and fail immediately.
      throw new AssertionError();
    }
  }
}
