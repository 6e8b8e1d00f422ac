/*
 * Merges several persistence mapping sources, such as XML entity mappings and annotation-based
 * JamEntityMappings, into one PersistenceMappings view for a facet's module. Each top-level list
 * (listeners, entities, superclasses, embeddables, queries) is built by
 * ManualModelMergerUtil.join. A joiner object tells join how to read the list from one source,
 * which key pairs matching items, and which nested My* wrapper holds a matched pair. The wrappers
 * answer each getter by combining that getter across their wrapped implementations. Entities and
 * mapped superclasses nest further into merged attributes and table info. The XML
 * metadata-complete flag, read once in the constructor, removes JAM sources and marks elements as
 * not to be merged.
 */
package com.intellij.jpa.model.common;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.ManualModelMergerUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.persistence.model.presentation.PersistentAttributePresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements PersistenceMappingsModelHelper itself, so getModelHelper hands back this same merged
 * view. getImplementations exposes the source list after the constructor's filtering, not the
 * caller's original list.
 */
public class MergedPersistenceMappings extends CommonModelElement.ModuleBase
    implements PersistenceMappings, PersistenceMappingsModelHelper,
               MergedObject<PersistenceMappings> {

  /**
   * Used only to supply the module returned by getModule.
   */
  private final PersistenceFacet myFacet;
  /**
   * Source mappings in the order given to the constructor, minus JamEntityMappings when
   * myXmlMetadataComplete is set. Every top-level merge in this class reads this list.
   */
  private final List<PersistenceMappings> myTs;
  /**
   * True when at least one source is an EntityMappings whose persistence-unit metadata marks XML
   * mapping metadata as complete. It is computed once and never changes afterwards.
   */
  private final boolean myXmlMetadataComplete;

  public MergedPersistenceMappings(final PersistenceFacet facet, final List<PersistenceMappings> ts) {
    myFacet = facet;
    // ContainerUtil.find yields the first matching source or null, so the flag becomes true as
    // soon as one source carries the marker. Boolean.TRUE.equals counts an unset or null value as
    // false instead of failing on unboxing.
    myXmlMetadataComplete = null != ContainerUtil.find(ts, new Condition<PersistenceMappings>() {
      public boolean value(final PersistenceMappings mappings) {
        return mappings instanceof EntityMappings && Boolean.TRUE.equals(((EntityMappings)mappings).getPersistenceUnitMetadata().getXmlMappingMetadataComplete().getValue());
      }
    });
    // With the flag set, annotation-based JamEntityMappings sources are dropped; for example,
    // [complete XML EntityMappings, JamEntityMappings] becomes [complete XML EntityMappings].
    // Without the flag, the given list is kept as is. The raw Condition cast only lets instanceOf
    // fit the generic type that Conditions.not expects.
    myTs = !myXmlMetadataComplete? ts : ContainerUtil.findAll(ts, Conditions.not((Condition)FilteringIterator.instanceOf(JamEntityMappings.class)));
  }

  /**
   * Per-element test used by the entity, superclass and embeddable joiners. It is true if the
   * whole set of mappings is XML-complete, or if this element is a PersistentObjectBase whose own
   * metadata-complete value is TRUE. An element of any other type counts only through the global
   * flag.
   */
  private boolean isXmlMetadataComplete(final PersistentObject element) {
    return myXmlMetadataComplete || element instanceof PersistentObjectBase && Boolean.TRUE.equals(((PersistentObjectBase)element).getMetadataComplete().getValue());
  }

  @NotNull
  public Module getModule() {
    return myFacet.getModule();
  }

  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  public GenericValue<PsiPackage> getPackage() {
    // Each source's package value is handed to joinValue, which builds the single GenericValue
    // returned here.
    return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistenceMappings, GenericValue<PsiPackage>>() {
      @Nullable
      public GenericValue<PsiPackage> fun(final PersistenceMappings mappings) {
        return mappings.getPackage();
      }
    });
  }

  public List<PersistenceMappings> getImplementations() {
    return myTs;
  }

  public PropertyMemberType getDeclaredAccess() {
    // The declared access comes from findLast over each source's model helper, with null passed as
    // the default argument.
    return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistenceMappings, PropertyMemberType>() {
       public PropertyMemberType fun(final PersistenceMappings mappings) {
         return mappings.getModelHelper().getDeclaredAccess();
       }
     }, null);
  }

  public List<? extends PersistenceListener> getPersistentListeners() {
    // Listeners are paired across sources by the string text of their class reference. Two
    // listeners with the same class text are wrapped in a MyPersistenceListener.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistenceListener, PsiClass>() {

      public Collection<? extends PersistenceListener> map(final PersistenceMappings mappings) {
        return mappings.getModelHelper().getPersistentListeners();
      }

      public Object key(final PersistenceListener listener) {
        return listener.getClazz().getStringValue();
      }

      // The JAM listener element is looked up on the class that getPsiMember resolves from the
      // listener, through EntityListenerImpl.ENTITY_LISTENER_META.
      protected PersistenceListener getCurrentJam(final PersistenceListener next, final PsiClass psiMember) {
        return EntityListenerImpl.ENTITY_LISTENER_META.getJamElement(psiMember);
      }

      @NotNull
      protected PersistenceListener createMergedImplementation(final PersistenceListener prev, final PersistenceListener next) {
        return new MyPersistenceListener(prev, next);
      }

      protected PsiClass getPsiMember(final PersistenceListener element) {
        return element.getClazz().getValue();
      }

      // Unlike the entity, superclass and embeddable joiners, this check ignores the element and
      // uses only the global flag.
      protected boolean shouldNotBeMerged(final PersistenceListener element) {
        return myXmlMetadataComplete;
      }

    });
  }

  @NotNull
  public List<? extends PersistentEntity> getPersistentEntities() {
    // Entities from all sources are joined; matched pairs become MyEntity wrappers, whose
    // attributes and tables are merged in turn.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistentEntity, PsiClass>() {

        public Collection<? extends PersistentEntity> map(final PersistenceMappings mappings) {
          return mappings.getModelHelper().getPersistentEntities();
        }

        public Object key(final PersistentEntity entity) {
          // Entities are paired by their resolved PsiClass, the same as superclasses and
          // embeddables. The entity name is used only when the class does not resolve.
          final PsiClass psiClass = entity.getClazz().getValue();
          // For example, an XML entity whose class attribute does not resolve is keyed by its name
          // value. It can then pair only with another entity whose key is the same name string.
          return psiClass != null ? psiClass : entity.getName().getValue();
        }

        protected PersistentEntity getCurrentJam(final PersistentEntity next, final PsiClass psiMember) {
          // The JAM element is fetched through EntityImpl.ENTITY_META from the class returned by
          // getPsiMember below.
          return EntityImpl.ENTITY_META.getJamElement(psiMember);
        }

        @NotNull
        protected PersistentEntity createMergedImplementation(final PersistentEntity prev, final PersistentEntity next) {
          return new MyEntity(prev, next);
        }

        protected PsiClass getPsiMember(final PersistentEntity element) {
          return element.getClazz().getValue();
        }

        protected boolean shouldNotBeMerged(final PersistentEntity element) {
          // Elements that are metadata-complete, either alone or through the global flag, are
          // reported to join as not to be merged.
          return isXmlMetadataComplete(element);
        }

      });
  }

  @NotNull
  public List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    // Same shape as the entity joiner, but keyed only by the resolved PsiClass value, with no name
    // fallback. Matched pairs become MyMappedSuperclass.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistentSuperclass, PsiClass>() {

        protected PersistentSuperclass getCurrentJam(final PersistentSuperclass next, final PsiClass psiMember) {
          // JAM lookup uses MappedSuperclassImpl.MAPPED_SUPERCLASS_META on the class from
          // getPsiMember.
          return MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiMember);
        }

        @NotNull
        protected PersistentSuperclass createMergedImplementation(final PersistentSuperclass prev, final PersistentSuperclass next) {
          return new MyMappedSuperclass(prev, next);
        }

        protected PsiClass getPsiMember(final PersistentSuperclass element) {
          return element.getClazz().getValue();
        }

        public Collection<? extends PersistentSuperclass> map(final PersistenceMappings mappings) {
          return mappings.getModelHelper().getPersistentSuperclasses();
        }

        public Object key(final PersistentSuperclass superclass) {
          return superclass.getClazz().getValue();
        }

        protected boolean shouldNotBeMerged(final PersistentSuperclass element) {
          return isXmlMetadataComplete(element);
        }

      });
  }

  @NotNull
  public List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    // Embeddables are joined like superclasses, keyed by resolved class value. Matched pairs are
    // wrapped in MyEmbeddable, and the lookup goes through EmbeddableImpl.EMBEDDABLE_META.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistentEmbeddable, PsiClass>() {

      protected PersistentEmbeddable getCurrentJam(final PersistentEmbeddable next, final PsiClass psiMember) {
        return EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiMember);
      }

      @NotNull
      protected PersistentEmbeddable createMergedImplementation(final PersistentEmbeddable prev, final PersistentEmbeddable next) {
        return new MyEmbeddable(prev, next);
      }

      protected PsiClass getPsiMember(final PersistentEmbeddable element) {
        return element.getClazz().getValue();
      }

      public Collection<? extends PersistentEmbeddable> map(final PersistenceMappings mappings) {
        return mappings.getModelHelper().getPersistentEmbeddables();
      }

      public Object key(final PersistentEmbeddable embeddable) {
        return embeddable.getClazz().getValue();
      }

      protected boolean shouldNotBeMerged(final PersistentEmbeddable element) {
        return isXmlMetadataComplete(element);
      }

    });
  }

  public List<? extends PersistenceQuery> getNamedQueries() {
    // Queries are keyed by their name value. SimpleJoiner, unlike AnnoJoiner, needs no PSI member
    // or JAM lookup, and two queries with one name are wrapped in MyQuery.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<PersistenceMappings, PersistenceQuery>() {


      @NotNull
      protected PersistenceQuery createMergedImplementation(final PersistenceQuery prev, final PersistenceQuery next) {
        return new MyQuery(prev, next);
      }

      public Collection<? extends PersistenceQuery> map(final PersistenceMappings mappings) {
        return mappings.getModelHelper().getNamedQueries();
      }

      public Object key(final PersistenceQuery query) {
        return query.getName().getValue();
      }

    });
  }

  public List<? extends PersistenceQuery> getNamedNativeQueries() {
    // Same as getNamedQueries but reads native queries from each source. Both kinds of query share
    // MyQuery as their wrapper.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<PersistenceMappings, PersistenceQuery>() {


      @NotNull
      protected PersistenceQuery createMergedImplementation(final PersistenceQuery prev, final PersistenceQuery next) {
        return new MyQuery(prev, next);
      }

      public Collection<? extends PersistenceQuery> map(final PersistenceMappings mappings) {
        return mappings.getModelHelper().getNamedNativeQueries();
      }

      public Object key(final PersistenceQuery query) {
        return query.getName().getValue();
      }

    });
  }

  /**
   * Merged query over its implementations. The private constructor limits creation to code inside
   * this outer class, namely the query joiners.
   */
  public static class MyQuery extends ManualModelMergerUtil.MyMergedObject<PersistenceQuery> implements PersistenceQuery {

    private MyQuery(final PersistenceQuery... ts) {
      super(ts);
    }

    public GenericValue<String> getName() {
      // The name and the query text are each produced by joinValue over all wrapped queries.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistenceQuery, GenericValue<String>>() {
        public GenericValue<String> fun(final PersistenceQuery persistenceQuery) {
          return persistenceQuery.getName();
        }
      });
    }

    public GenericValue<String> getQuery() {
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistenceQuery, GenericValue<String>>() {
        public GenericValue<String> fun(final PersistenceQuery persistenceQuery) {
          return persistenceQuery.getQuery();
        }
      });
    }

    @NotNull
    public List<? extends PersistenceQueryParam> getQueryParams() {
      // The first function reads each query's name value and the second reads its parameters. The
      // empty list is the default argument, matching the @NotNull return.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistenceQuery, String>() {
      public String fun(final PersistenceQuery persistenceQuery) {
        return persistenceQuery.getName().getValue();
      }
    }, new NullableFunction<PersistenceQuery, List<? extends PersistenceQueryParam>>() {
      public List<? extends PersistenceQueryParam> fun(final PersistenceQuery persistenceQuery) {
        return persistenceQuery.getQueryParams();
      }
    }, Collections.<PersistenceQueryParam>emptyList());
    }

  }

  /**
   * Adds no members of its own; class and attribute merging come from MyPersistentObject.
   */
  public static class MyEmbeddable extends MyPersistentObject<PersistentEmbeddable> implements PersistentEmbeddable {

    public MyEmbeddable(final PersistentEmbeddable... persistentEmbeddables) {
      super(persistentEmbeddables);
    }
  }

  /**
   * Adds no members of its own; id class, query and attribute merging come from MyEntityBase.
   */
  public static class MyMappedSuperclass extends MyEntityBase<PersistentSuperclass> implements PersistentSuperclass {
    public MyMappedSuperclass(final PersistentSuperclass... persistentSuperclasses) {
      super(persistentSuperclasses);
    }
  }

  /**
   * Merged entity that serves as its own model helper. getObjectModelHelper narrows the return
   * type to PersistentEntityModelHelper, so callers reach the table and inheritance getters below
   * on this same object.
   */
  public static class MyEntity extends MyEntityBase<PersistentEntity> implements PersistentEntity, PersistentEntityModelHelper {

    public MyEntity(final PersistentEntity... entities) {
      super(entities);
    }

    public PersistentEntityModelHelper getObjectModelHelper() {
      return this;
    }

    public GenericValue<String> getName() {
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistentEntity, GenericValue<String>>() {
        public GenericValue<String> fun(final PersistentEntity entity) {
          return entity.getName();
        }
      });
    }

    public TableInfoProvider getTable() {
      // Gathers each implementation's non-null primary table and wraps them in one
      // MyTableInfoProvider. That provider is returned even when the list is empty; for example,
      // two entities with no table give a provider over zero tables, never null.
      final List<TableInfoProvider> infoProviders =
        ContainerUtil.mapNotNull(myTs, new NullableFunction<PersistentEntity, TableInfoProvider>() {
          public TableInfoProvider fun(final PersistentEntity entity) {
            return entity.getObjectModelHelper().getTable();
          }
        });
      return new MyTableInfoProvider(infoProviders);
    }

    public List<? extends TableInfoProvider> getSecondaryTables() {
      // Secondary tables are paired across implementations by table name value. Matched pairs
      // become a two-element MyTableInfoProvider.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<PersistentEntity, TableInfoProvider>() {

        @NotNull
        protected TableInfoProvider createMergedImplementation(final TableInfoProvider prev, final TableInfoProvider next) {
          return new MyTableInfoProvider(prev, next);
        }

        public Collection<? extends TableInfoProvider> map(final PersistentEntity entity) {
          return entity.getObjectModelHelper().getSecondaryTables();
        }

        public Object key(final TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }

      });
    }

    public PersistenceInheritanceType getInheritanceType(final PersistentEntity descendant) {
    // The descendant is passed unchanged to every implementation's helper, and SINGLE_TABLE is the
    // default argument.
    return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentEntity, PersistenceInheritanceType>() {
      public PersistenceInheritanceType fun(final PersistentEntity entity) {
        return entity.getObjectModelHelper().getInheritanceType(descendant);
      }
    }, PersistenceInheritanceType.SINGLE_TABLE);
  }
  
  }

  /**
   * Shared base for merged entities and mapped superclasses. It adds id-class and entity-level
   * query merging on top of the class and attribute merging in MyPersistentObject.
   */
  public static class MyEntityBase<T extends PersistentEntityBase> extends MyPersistentObject<T>
  implements PersistentEntityBase, PersistentEntityBaseModelHelper {

    public MyEntityBase(final T... persistentEntityBases) {
      super(persistentEntityBases);
    }

    public PersistentEntityBaseModelHelper getObjectModelHelper() {
      return this;
    }

    public GenericValue<PsiClass> getIdClassValue() {
      // The id class value is produced by joinValue across all wrapped implementations.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final T entityBase) {
          return entityBase.getIdClassValue();
        }
      });
    }

    public List<? extends PersistenceQuery> getNamedQueries() {
      // Entity-level named queries, keyed by name as at the top level, but read from each
      // implementation's object helper instead of from a mapping source.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, PersistenceQuery>() {

        @NotNull
        protected PersistenceQuery createMergedImplementation(final PersistenceQuery prev, final PersistenceQuery next) {
          return new MyQuery(prev, next);
        }

        public Collection<? extends PersistenceQuery> map(final T entityBase) {
          return entityBase.getObjectModelHelper().getNamedQueries();
        }

        public Object key(final PersistenceQuery query) {
          return query.getName().getValue();
        }

      });
    }

    public List<? extends PersistenceQuery> getNamedNativeQueries() {
      // Same as getNamedQueries above, but reads native queries; matched pairs also become
      // MyQuery.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, PersistenceQuery>() {

        @NotNull
        protected PersistenceQuery createMergedImplementation(final PersistenceQuery prev, final PersistenceQuery next) {
          return new MyQuery(prev, next);
        }

        public Collection<? extends PersistenceQuery> map(final T entityBase) {
          return entityBase.getObjectModelHelper().getNamedNativeQueries();
        }

        public Object key(final PersistenceQuery query) {
          return query.getName().getValue();
        }

      });
    }

  }

  /**
   * Merged view of one persistent class across sources. Its attribute joiner reconciles attributes
   * whose kinds (transient, relationship, embedded, plain) may differ between sources.
   */
  public static class MyPersistentObject<T extends PersistentObject>
    extends ManualModelMergerUtil.MyMergedObject<T> implements PersistentObject, PersistentObjectModelHelper {

    public MyPersistentObject(final T... ts) {
      super(ts);
    }

    public GenericValue<PsiClass> getClazz() {
      // The class value is produced by joinValue over all implementations.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final T object) {
          return object.getClazz();
        }
      });
    }

    public PersistentObjectModelHelper getObjectModelHelper() {
      return this;
    }

    @NotNull
    public List<? extends PersistentAttribute> getAttributes() {
      // Attributes are keyed by name value and matched with the JAM element found on their PSI
      // member. getPsiMember reads that member from the attribute itself.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<T, PersistentAttribute, PsiMember>() {

        protected PersistentAttribute getCurrentJam(final PersistentAttribute next, final PsiMember psiMember) {
          // The JAM metas searched are chosen from the attribute type of next, so the lookup on
          // the member matches the kind of the incoming attribute. The found element is cast to
          // PersistentAttribute.
          return (PersistentAttribute)JamService.getJamService(psiMember.getProject())
            .getJamElement(psiMember, AttributeType.getAttributeType(next).getJamMetas());
        }

        @NotNull
        protected PersistentAttribute createMergedImplementation(final PersistentAttribute prev, final PersistentAttribute next) {

          // A kind-specific wrapper is made only when both sides share a kind. A transient or
          // relationship prev whose partner differs skips the later branches and falls through to
          // the plain MyAttribute at the end. For example, a transient prev with a relationship
          // next gives MyAttribute.
          if (prev instanceof PersistentTransientAttribute) {
            if (next instanceof PersistentTransientAttribute) {
              return new MyTransientAttribute(MyPersistentObject.this, (PersistentTransientAttribute)prev, (PersistentTransientAttribute)next);
            }
          } else if (prev instanceof PersistentRelationshipAttribute) {
            if (next instanceof PersistentRelationshipAttribute) {
              return new MyRelationshipAttribute(MyPersistentObject.this, (PersistentRelationshipAttribute)prev,
                                                 (PersistentRelationshipAttribute)next);
            }
          } else if (prev instanceof PersistentEmbeddedAttribute && next instanceof PersistentEmbeddedAttribute) {
            return new MyEmbeddedAttribute(MyPersistentObject.this, (PersistentEmbeddedAttribute)prev, (PersistentEmbeddedAttribute)next);
          }
          // Plain merged attribute for mixed or other kinds. MyPersistentObject.this becomes the
          // owner that getPersistentObject reports.
          return new MyAttribute<PersistentAttribute>(MyPersistentObject.this, prev, next);
        }

        @NotNull
        @Override
        protected PersistentAttribute joinInner(@Nullable final PersistentAttribute prev, final PersistentAttribute next) {
          // A prev that is not already a merged wrapper, including a null prev, is left to the
          // base joinInner. That path in turn calls createMergedImplementation above.
          if (!(prev instanceof ManualModelMergerUtil.MyMergedObject)) {
            @SuppressWarnings({"NullableProblems"}) @NotNull final PersistentAttribute result = super.joinInner(prev, next);
            return result;
          }
          final ManualModelMergerUtil.MyMergedObject<PersistentAttribute> orig = (ManualModelMergerUtil.MyMergedObject<PersistentAttribute>)prev;
          // Only a kind-specific prev facing a different kind of next is rebuilt here. A plain
          // MyAttribute prev, or a next of the matching kind, goes to addImplementation below.
          if (prev instanceof PersistentRelationshipAttribute && !(next instanceof PersistentRelationshipAttribute) ||
              (prev instanceof PersistentEmbeddedAttribute) && !(next instanceof PersistentEmbeddedAttribute) ||
              (prev instanceof PersistentTransientAttribute) && !(next instanceof PersistentTransientAttribute)) {
            // attribute kinds differ: fall back to a plain merged attribute over all implementations
            final PersistentAttribute[] attributes = new PersistentAttribute[orig.getImplementations().size() + 1];
            ((List<PersistentAttribute>)orig.getImplementations()).toArray(attributes);
            // The array has one slot more than the existing implementations. For example, with 2
            // wrapped attributes the length is 3: toArray fills slots 0 and 1 and sets slot 2 to
            // null, which next then overwrites, keeping source order.
            attributes[attributes.length - 1] = next;
            // The rebuilt wrapper is a plain MyAttribute, so the kind-specific getters of the
            // earlier wrapper are no longer offered for this name.
            return new MyAttribute<PersistentAttribute>(MyPersistentObject.this, attributes);
          }
          // Whatever addImplementation returns is used as the joined result.
          @NotNull PersistentAttribute attribute = orig.addImplementation(next);
          return attribute;
        }

        protected PsiMember getPsiMember(final PersistentAttribute element) {
          return element.getPsiMember();
        }

        public Collection<? extends PersistentAttribute> map(final T object) {
          return object.getObjectModelHelper().getAttributes();
        }

        public Object key(final PersistentAttribute attribute) {
          return attribute.getName().getValue();
        }

      });
    }

    public PropertyMemberType getDefaultAccessMode() {
      // The first function marks implementations whose access mode is fixed (TRUE, otherwise
      // null), and the second reads their default access mode. GETTER is the default argument.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, Boolean>() {
        public Boolean fun(final T object) {
          return object.getObjectModelHelper().isAccessModeFixed() ? Boolean.TRUE : null;
        }
      }, new NullableFunction<T, PropertyMemberType>() {
        public PropertyMemberType fun(final T object) {
          return object.getObjectModelHelper().getDefaultAccessMode();
        }
      }, PropertyMemberType.GETTER);

    }

    public boolean isAccessModeFixed() {
      // Each implementation's helper is asked in turn through findLast, with false as the default
      // argument.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, Boolean>() {
        public Boolean fun(final T object) {
          return object.getObjectModelHelper().isAccessModeFixed();
        }
      }, false);
    }
  }

  @Presentation(provider=PersistentAttributePresentation.class)
  public static class MyAttribute<T extends PersistentAttribute>
    extends ManualModelMergerUtil.MyMergedObject<T> implements PersistentAttribute, PersistentAttributeModelHelper {


    /**
     * Owning merged object, supplied by the attribute joiner as MyPersistentObject.this.
     * getPersistentObject returns it unchanged.
     */
    private final MyPersistentObject myObject;

    public MyAttribute(final MyPersistentObject object, final T... ts) {
      super(ts);
      myObject = object;
    }

    public GenericValue<String> getName() {
      // The name is produced by joinValue over all wrapped attributes.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<T, GenericValue<String>>() {
        public GenericValue<String> fun(final T attribute) {
          return attribute.getName();
        }
      });
    }

    public PsiMember getPsiMember() {
      // The PSI member and type come from the first implementation only. A wrapper therefore needs
      // at least one implementation, since get(0) throws on an empty list.
      return myTs.get(0).getPsiMember();
    }

    public PersistentObject getPersistentObject() {
      return myObject;
    }

    public PsiType getPsiType() {
      return myTs.get(0).getPsiType();
    }

    public PersistentAttributeModelHelper getAttributeModelHelper() {
      return this;
    }

    public boolean isFieldAccess() {
      // This flag and the other boolean getters below each use findLast over the wrapped
      // attributes' helpers, with false as the default argument.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, Boolean>() {
        public Boolean fun(final T attribute) {
          return attribute.getAttributeModelHelper().isFieldAccess();
        }
      }, false);
    }

    public boolean isIdAttribute() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, Boolean>() {
        public Boolean fun(final T attribute) {
          return attribute.getAttributeModelHelper().isIdAttribute();
        }
      }, false);
    }

    public List<? extends GenericValue<String>> getMappedColumns() {
      // Mapped columns are joined from every implementation through joinValues instead of being
      // read from one.
      return ManualModelMergerUtil.joinValues(myTs, new NullableFunction<T, List<? extends GenericValue<String>>>() {
        public List<? extends GenericValue<String>> fun(final T attribute) {
          return attribute.getAttributeModelHelper().getMappedColumns();
        }
      });
    }

    public boolean isContainer() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, Boolean>() {
        public Boolean fun(final T attribute) {
          return attribute.getAttributeModelHelper().isContainer();
        }
      }, false);
    }

    public boolean isLob() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, Boolean>() {
        public Boolean fun(final T attribute) {
          return attribute.getAttributeModelHelper().isLob();
        }
      }, false);
    }

    public GenericValue<PsiClass> getMapKeyClass() {
      // The default argument is AnnotationGenericValue's null instance, so a GenericValue object
      // is passed in place of a plain null.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final T attribute) {
          return attribute.getAttributeModelHelper().getMapKeyClass();
        }
      }, AnnotationGenericValue.<PsiClass>nullInstance());
    }

  }
  
  /**
   * Adds no members; it exists so that a merge of two transient attributes still reports the
   * PersistentTransientAttribute type.
   */
  public static class MyTransientAttribute extends MyAttribute<PersistentTransientAttribute> implements PersistentTransientAttribute {

    public MyTransientAttribute(final MyPersistentObject object, final PersistentTransientAttribute... persistentAttributes) {
      super(object, persistentAttributes);
    }
  }

  /**
   * Merged relationship attribute. getAttributeModelHelper returns this with the narrower
   * relationship helper type, so callers reach the relationship getters below.
   */
  public static class MyRelationshipAttribute
      extends MyAttribute<PersistentRelationshipAttribute> implements PersistentRelationshipAttribute, PersistentRelationshipAttributeModelHelper {

    public MyRelationshipAttribute(final MyPersistentObject object, final PersistentRelationshipAttribute... persistentRelationshipAttributes) {
      super(object, persistentRelationshipAttributes);
    }

    public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
      return this;
    }

    public GenericValue<PsiClass> getTargetEntityClass() {
      // The target entity class is produced by joinValue over all implementations.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistentRelationshipAttribute, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final PersistentRelationshipAttribute persistentRelationshipAttribute) {
          return persistentRelationshipAttribute.getTargetEntityClass();
        }
      });
    }

    @NotNull
    public RelationshipType getRelationshipType() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, RelationshipType>() {
        public RelationshipType fun(final PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().getRelationshipType();
        }
      }, null);
    }

    public boolean isRelationshipSideOptional(final boolean thisSide) {
      // thisSide is passed unchanged to each implementation. The Boolean.FALSE default is unboxed
      // by the boolean return.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, Boolean>() {
        public Boolean fun(final PersistentRelationshipAttribute persistentRelationshipAttribute) {
          return persistentRelationshipAttribute.getAttributeModelHelper().isRelationshipSideOptional(thisSide);
        }
      }, Boolean.FALSE);
    }

    public String getMappedByAttributeName() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, String>() {
        public String fun(final PersistentRelationshipAttribute persistentRelationshipAttribute) {
          return persistentRelationshipAttribute.getAttributeModelHelper().getMappedByAttributeName();
        }
      }, null);
    }

    public TableInfoProvider getTableInfoProvider() {
      // Unlike MyEntity.getTable, this returns null when no implementation has a table info
      // provider; otherwise it wraps only the non-null providers.
      final List<TableInfoProvider> infoProviders = ContainerUtil.mapNotNull(myTs, new NullableFunction<PersistentRelationshipAttribute, TableInfoProvider>() {
        public TableInfoProvider fun(final PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().getTableInfoProvider();
        }
      });
      return infoProviders.isEmpty() ? null : new MyTableInfoProvider(infoProviders);
    }

    public boolean isInverseSide() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, Boolean>() {
        public Boolean fun(final PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().isInverseSide();
        }
      }, false);
    }

    public String getFetchType() {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, String>() {
        public String fun(final PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().getFetchType();
        }
      }, null);
    }

    public Collection<String> getCascadeTypes() {
      // Cascade types from every implementation are concatenated instead of taken from one.
      return ContainerUtil.concat(myTs, new NullableFunction<PersistentRelationshipAttribute, Collection<String>>() {
        public Collection<String> fun(final PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().getCascadeTypes();
        }
      });
    }

    public GenericValue<PersistentAttribute> getMapKey() {
      // The map key uses AnnotationGenericValue's null instance as the default argument, the same
      // as getMapKeyClass.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, GenericValue<PersistentAttribute>>() {
        public GenericValue<PersistentAttribute> fun(final PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().getMapKey();
        }
      }, AnnotationGenericValue.<PersistentAttribute>nullInstance());
    }

  }

  /**
   * Adds only the embeddable target class to the plain merged attribute.
   */
  public static class MyEmbeddedAttribute
      extends MyAttribute<PersistentEmbeddedAttribute> implements PersistentEmbeddedAttribute {

    public MyEmbeddedAttribute(final MyPersistentObject object, final PersistentEmbeddedAttribute... persistentEmbeddedAttributes) {
      super(object, persistentEmbeddedAttributes);
    }

    public GenericValue<PsiClass> getTargetEmbeddableClass() {
      // The target embeddable class is produced by joinValue over all implementations.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistentEmbeddedAttribute, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final PersistentEmbeddedAttribute persistentEmbeddedAttribute) {
          return persistentEmbeddedAttribute.getTargetEmbeddableClass();
        }
      });
    }

  }

  /**
   * The varargs constructor serves pairs built by a joiner, and the list constructor serves the
   * mapNotNull results in getTable and getTableInfoProvider.
   */
  public static class MyTableInfoProvider
    extends ManualModelMergerUtil.MyMergedObject<TableInfoProvider> implements TableInfoProvider {

    public MyTableInfoProvider(final TableInfoProvider... ts) {
      super(ts);
    }

    public MyTableInfoProvider(final List<TableInfoProvider> ts) {
      super(ts);
    }

    public GenericValue<String> getTableName() {
      // The first function reads each provider's table name string, and the second returns the
      // provider's table-name GenericValue. AnnotationGenericValue's null instance is the default
      // argument.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<TableInfoProvider, String>() {
        public String fun(final TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }
      }, new NullableFunction<TableInfoProvider, GenericValue<String>>() {
        public GenericValue<String> fun(final TableInfoProvider provider) {
          return provider.getTableName();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    public GenericValue<String> getCatalog() {
      // The first function reads the table name string, the same as in getTableName, while the
      // second reads the catalog.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<TableInfoProvider, String>() {
        public String fun(final TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }
      }, new NullableFunction<TableInfoProvider, GenericValue<String>>() {
        public GenericValue<String> fun(final TableInfoProvider provider) {
          return provider.getCatalog();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    public GenericValue<String> getSchema() {
      // The first function again reads the table name string, while the second reads the schema;
      // the default argument is the same as in getCatalog.
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<TableInfoProvider, String>() {
        public String fun(final TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }
      }, new NullableFunction<TableInfoProvider, GenericValue<String>>() {
        public GenericValue<String> fun(final TableInfoProvider provider) {
          return provider.getSchema();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }
  }

  /**
   * Merged listener made when two sources name a listener with the same class text. It adds only
   * class merging to the base merged object.
   */
  public static class MyPersistenceListener
    extends ManualModelMergerUtil.MyMergedObject<PersistenceListener> implements PersistenceListener {

    public MyPersistenceListener(final PersistenceListener... persistenceListeners) {
      super(persistenceListeners);
    }

    public GenericValue<PsiClass> getClazz() {
      // The listener class value is produced by joinValue over all implementations.
      return ManualModelMergerUtil.joinValue(myTs, new NullableFunction<PersistenceListener, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final PersistenceListener listener) {
          return listener.getClazz();
        }
      });
    }

  }

}
