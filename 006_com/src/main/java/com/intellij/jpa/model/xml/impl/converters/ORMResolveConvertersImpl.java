/*
 * Resolves names written in JPA ORM mapping XML (tables, schemas, catalogs, columns and sequences)
 * against the database data sources of the persistence setup, and supplies completion variants and
 * quick fixes for them. The registry consumer installs two providers that find the class or entity
 * whose table a join column's referenced-column-name points at. The column resolver asks the
 * registry for that provider's answer and turns it into a TableInfo before listing matching
 * columns. Each resolver first calls shouldCheckResolve; when no persistence facet covers the XML
 * element, the value resolves to the reference element itself and no database lookup is made.
 * Completion variants pass through setTailType, which adjusts them when the reference starts
 * partway into the attribute value.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.AssociationOverride;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.PrimaryKeyJoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMHelperRegistry;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as a consumer of the ORM helper registry; everything else here is static helpers and
 * nested resolver classes that share them.
 */
public class ORMResolveConvertersImpl implements Consumer<ORMHelperRegistry> {

  /**
   * Adds two table-info providers. Each returns null unless the element is the
   * referenced-column-name value of its own kind of parent, so a provider answers only for that
   * one child and never for the column's name or other sub-elements.
   */
  public void consume(final ORMHelperRegistry helperRegistry) {
    helperRegistry.registerTableInfoProvider(new NullableFunction<DomElement, Object>() {
      @Nullable
      public Object fun(DomElement dom) {
        DomElement parent = dom.getParent();
        if (parent instanceof JoinColumn && ((JoinColumn)parent).getReferencedColumnName().equals(dom)) {
          return getReferencedJoinColumnTableInfoProvider((JoinColumn)parent);
        }
        return null;
      }
    });

    helperRegistry.registerTableInfoProvider(new NullableFunction<DomElement, Object>() {
      @Nullable
      public Object fun(DomElement dom) {
        DomElement parent = dom.getParent();
        if (parent instanceof PrimaryKeyJoinColumn && ((PrimaryKeyJoinColumn)parent).getReferencedColumnName().equals(dom)) {
          return getReferencedPrimaryKeyJoinColumnTableInfoProvider((PrimaryKeyJoinColumn)parent);
        }
        return null;
      }
    });
  }

  @Nullable
  public static Object getReferencedJoinColumnTableInfoProvider(JoinColumn joinColumn) {
    DomElement parent = joinColumn.getParent();
    boolean isTargetEntity;
    if (parent instanceof JoinTable) {
      JoinTable joinTable = (JoinTable)parent;
      if (joinTable.getJoinColumns().contains(joinColumn)) {
        isTargetEntity = false;
      }
      else if (joinTable.getInverseJoinColumns().contains(joinColumn)) {
        isTargetEntity = true;
      }
      else {
        // The join column must appear in exactly one of the join table's two lists; if it appears
        // in neither, the model is inconsistent and this fails loudly rather than guessing a side.
        throw new AssertionError();
      }
    } else {
      isTargetEntity = true;
    }
    PersistentObject persistentObject = getParentObject(joinColumn);
    if (isTargetEntity) {
      PersistentAttribute persistentAttribute;
      // An association override has no enclosing attribute element, so the attribute is looked up
      // by the override's name among the containing class's persistence attributes. A missing
      // name, or a missing containing class, leads to a null attribute and so a null result.
      if (parent instanceof AssociationOverride) {
        AssociationOverride associationOverride = (AssociationOverride)parent;
        PsiClass containingClass = persistentObject != null? persistentObject.getClazz().getValue() : null;
        String name = associationOverride.getName().getValue();
        persistentAttribute = (name == null) ? null :
                              ElementPresentationManager.findByName(ORMReferencesUtil.getPersistenceAttributes(containingClass, true),
                                                                    name);
      } else {
        persistentAttribute = getParentAttribute(joinColumn);
      }
      // Only relationship attributes carry a target class; a plain attribute or none at all gives
      // null.
      return persistentAttribute instanceof PersistentRelationshipAttribute?
             PersistenceCommonUtil.getTargetClass((PersistentRelationshipAttribute)persistentAttribute) : null;
    }
    PsiClass containingClass = persistentObject == null ? null : persistentObject.getClazz().getValue();
    // Prefers the class so callers can query its entity table through the model browser, and falls
    // back to the persistent object itself, if it is an entity, when its class does not resolve.
    return containingClass != null? containingClass : persistentObject instanceof PersistentEntity ? persistentObject : null;
  }

  @Nullable
  public static Object getReferencedPrimaryKeyJoinColumnTableInfoProvider(PrimaryKeyJoinColumn joinColumn) {
    DomElement parent = joinColumn.getParent();
    if (parent instanceof SecondaryTable) {
      return getParentEntity(joinColumn);
    } else {
      PersistentAttribute persistentAttribute = getParentAttribute(joinColumn);
      PersistentEntity persistentEntity = getParentEntity(joinColumn);
      PsiMember member = persistentAttribute == null ? null : persistentAttribute.getPsiMember();
      if (member == null) {
        final PsiClass containingClass = persistentEntity == null ? null : persistentEntity.getClazz().getValue();
        if (containingClass != null) {
          // The list starts from the direct superclass, so the entity's own class is never
          // returned from this loop.
          List<PsiClass> superClasses = JamCommonUtil.getSuperClassList(containingClass.getSuperClass());
          for (PsiClass psiClass : superClasses) {
            ORMReferencesUtil.TableInfo superTableInfo = getEntityTableInfo(psiClass, null);
            if (superTableInfo != null) {
              return psiClass;
            }
          }
        }
        return null;
      } else {
        PsiType targetEntityType = PersistenceCommonUtil.getTargetEntityType(member);
        // Only a class type can name an entity; arrays, primitives or an unresolvable type give
        // null.
        return targetEntityType instanceof PsiClassType? ((PsiClassType)targetEntityType).resolve() : null;
      }
    }
  }

  @Nullable
  private static PersistentAttribute getParentAttribute(final DomElement joinColumn) {
    return DomUtil.getParentOfType(joinColumn, PersistentAttribute.class, false);
  }

  @Nullable
  private static PersistentEntity getParentEntity(final DomElement element) {
    return DomUtil.getParentOfType(element, PersistentEntity.class, false);
  }

  @Nullable
  private static PersistentObject getParentObject(final DomElement element) {
    return DomUtil.getParentOfType(element, PersistentObject.class, false);
  }


  /**
   * Resolves and completes table names, with messages and quick fixes shared with the other
   * resolvers here.
   */
  public static class TableResolverImpl extends JavaeePersistenceORMResolveConverters.TableResolver {
    protected String getUnresolvedMessage(String text) {
      return JpaMessages.message("cannot.resolve.table.0", text);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, final GenericDomValue<String> domElement, final TextRange rangeInElement) {
      final Collection<DbTable> databaseTables = getReferenceVariantsCollection(context);
      return setTailType(ContainerUtil.map2List(databaseTables, ORMReferencesUtil.TABLE_LOOKUP_MAPPER), domElement, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbTable> getTableVariants(final ConvertContext context) {
      // Only a file whose root is the entity-mappings element has data sources to search; any
      // other file gives no variants.
      DomElement element = context.getInvocationElement();

      final PersistenceMappings entityMappings = getEntityMappings(element);
      if (entityMappings == null) return Collections.emptyList();
      Collection<DbTable> result;
      final DomElement parent = element.getParent();
      // A table attribute on a column element is limited to tables of the enclosing entity, and
      // none at all outside an entity. Other table references list every table in the data
      // sources, narrowed by the schema written on the same element when it has one.
      if (parent instanceof ColumnBase) {
        PersistentEntity entity = getParentEntity(element);
        result = entity == null? null : ORMReferencesUtil.getColumnTableVariants(PersistenceUtil.getDataSources(entityMappings), Collections.singletonList(entity), FunctionUtil.id());
      } else {
        String defaultSchemaName = parent instanceof TableInfoProvider? ((TableInfoProvider)parent).getSchema().getValue() : null;
        result = ORMReferencesUtil.getTableVariants(PersistenceUtil.getDataSources(entityMappings), defaultSchemaName);
      }
      // Either branch may yield null, which becomes an empty list to keep the NotNull contract.
      return result == null? Collections.<DbTable>emptyList() : result;
    }

    @NotNull
    public Collection<DbTable> getReferenceVariantsCollection(final ConvertContext context) {
      return getTableVariants(context);
    }

    @NotNull
    public ResolveResult[] multiResolveReference(final String value, final ConvertContext context) {
      // Outside any persistence facet, the value resolves to its own XML element instead of being
      // checked against the database.
      if (!shouldCheckResolve(context)) return new ResolveResult[] {new PsiElementResolveResult(context.getReferenceXmlElement())};

      return ORMReferencesUtil.getDbElementResolveResults(getReferenceVariantsCollection(context), value);
    }

    public LocalQuickFix[] getQuickFixes(final ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  /**
   * Resolves and completes schema names; unlike tables, this also works outside an entity-mappings
   * file through the enclosing persistence unit.
   */
  public static class SchemaResolverImpl extends JavaeePersistenceORMResolveConverters.SchemaResolver {
    protected String getUnresolvedMessage(String text) {
      return JpaMessages.message("cannot.resolve.schema.0", text);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, final GenericDomValue<String> domElement, final TextRange rangeInElement) {
      final Collection<DbElement> databaseElements = getReferenceVariantsCollection(context);
      return setTailType(ContainerUtil.map2List(databaseElements, ORMReferencesUtil.SCHEMA_LOOKUP_MAPPER), domElement, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbElement> getReferenceVariantsCollection(final ConvertContext context) {
      Collection<DbDataSource> dataSources;
      DomElement element = context.getInvocationElement();
      final PersistenceMappings entityMappings = getEntityMappings(element);
      String tableName;
      // With no entity-mappings root, data sources come from the persistence unit found for the
      // element. If none is found, the source list is empty and no table name narrows the result.
      if (entityMappings == null) {
        PersistencePackage prevElement = getPersistentUnit(element);
        dataSources = prevElement == null? Collections.<DbDataSource>emptyList()
                                         : PersistenceUtil.getDataSources(element.getManager().getProject(), Collections.singletonList(prevElement));
        tableName = null;
      } else {
        final DomElement parent = element.getParent();
        // The table name written on the same element, when present, is passed along with the data
        // sources to getSchemaVariants.
        tableName = parent instanceof TableInfoProvider? ((TableInfoProvider)parent).getTableName().getValue() : null;
        dataSources = PersistenceUtil.getDataSources(entityMappings);
      }
      return ORMReferencesUtil.getSchemaVariants(dataSources, tableName);
    }

    @NotNull
    public ResolveResult[] multiResolveReference(final String value, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[] {new PsiElementResolveResult(context.getReferenceXmlElement())};

      return ORMReferencesUtil.getDbElementResolveResults(getReferenceVariantsCollection(context), value);
    }

    public LocalQuickFix[] getQuickFixes(final ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  /**
   * Resolves and completes catalog names, finding data sources the same way as the schema resolver
   * but with no table name.
   */
  public static class CatalogResolverImpl extends JavaeePersistenceORMResolveConverters.CatalogResolver {
    protected String getUnresolvedMessage(String text) {
      return JpaMessages.message("cannot.resolve.catalog.0", text);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, final GenericDomValue<String> domElement, final TextRange rangeInElement) {
      final Collection<DbElement> databaseElements = getReferenceVariantsCollection(context);
      return setTailType(ContainerUtil.map2List(databaseElements, ORMReferencesUtil.CATALOG_LOOKUP_MAPPER), domElement, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbElement> getReferenceVariantsCollection(final ConvertContext context) {
      Collection<DbDataSource> dataSources;
      DomElement element = context.getInvocationElement();
      final PersistenceMappings entityMappings = getEntityMappings(element);
      if (entityMappings == null) {
        PersistencePackage prevElement = getPersistentUnit(element);
        dataSources = prevElement == null? Collections.<DbDataSource>emptyList()
                                         : PersistenceUtil.getDataSources(element.getManager().getProject(), Collections.singletonList(prevElement));
      } else {
        dataSources = PersistenceUtil.getDataSources(entityMappings);
      }
      return ORMReferencesUtil.getCatalogVariants(dataSources);
    }

    @NotNull
    public ResolveResult[] multiResolveReference(final String value, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[] {new PsiElementResolveResult(context.getReferenceXmlElement())};

      return ORMReferencesUtil.getDbElementResolveResults(getReferenceVariantsCollection(context), value);
    }

    public LocalQuickFix[] getQuickFixes(final ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  /**
   * Resolves and completes column names within the table chosen by the registry's table-info
   * providers.
   */
  public static class ColumnResolverImpl extends JavaeePersistenceORMResolveConverters.ColumnResolver {
    protected String getUnresolvedMessage(String text) {
      return JpaMessages.message("cannot.resolve.column.0",text);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, final GenericDomValue<String> domElement, final TextRange rangeInElement) {
      final Collection<DbColumn> dbColumns = getReferenceVariantsCollection(context);
      return setTailType(ContainerUtil.map2List(dbColumns, ORMReferencesUtil.COLUMN_LOOKUP_MAPPER), domElement, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbColumn> getReferenceVariantsCollection(final ConvertContext context) {
      return getColumnVariants(context.getInvocationElement(), FunctionUtil.id());
    }

    @NotNull
    public ResolveResult[] multiResolveReference(final String value, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};

      // Rather than matching afterwards, the mapper turns each column whose name equals the value,
      // ignoring case, into a resolve result; for example "user_id" matches a column named
      // USER_ID.
      return getColumnVariants(context.getInvocationElement(), new NullableFunction<DbColumn, ResolveResult>() {
        public ResolveResult fun(final DbColumn field) {
          return Comparing.equal(field.getName(), value, false) ? new PsiElementResolveResult(field) : null;
        }
      }).toArray(ResolveResult.EMPTY_ARRAY);
    }

    public LocalQuickFix[] getQuickFixes(final ConvertContext context) {
      return getStandardQuickFixes(context);
    }

    @NotNull
    public static <T> List<T> getColumnVariants(final DomElement element, final Function<DbColumn,T> mapper) {
      final PersistenceMappings entityMappings = getEntityMappings(element);
      if (entityMappings == null) return Collections.emptyList();
      ORMReferencesUtil.TableInfo tableInfo = null;
      final Object referencedEntity = ORMHelperRegistry.getRegistry().getTableInfoProvider(element);
      if (referencedEntity instanceof PersistentEntity) {
        tableInfo = ORMReferencesUtil.getEntityTableInfo((PersistentEntity)referencedEntity, null);
      }
      else if (referencedEntity instanceof PsiClass) {
        // The invocation element is passed as the source, so the entity is looked up only in the
        // persistence units that element belongs to.
        tableInfo = getEntityTableInfo(((PsiClass)referencedEntity), element);
      }
      else if (referencedEntity instanceof TableInfoProvider) {
        tableInfo = getTableInfo((TableInfoProvider)referencedEntity);
      }
      else if (referencedEntity != null) {
        // Providers must return one of the three handled kinds or null; anything else stops here
        // with the offending value.
        throw new AssertionError(referencedEntity);
      }
      return ORMReferencesUtil.getColumnVariants(PersistenceUtil.getDataSources(entityMappings), tableInfo, mapper);
    }
  }

  @Nullable
  public static ORMReferencesUtil.TableInfo getEntityTableInfo(final PsiElement element, final DomElement sourceElement) {
    return getEntityTableInfo(element, sourceElement, null);
  }

  @Nullable
  private static ORMReferencesUtil.TableInfo getEntityTableInfo(final PsiElement element, final DomElement sourceElement, String tableName) {
    if (element == null) return null;
    final PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
    if (aClass == null) return null;
    final Iterable<PersistentObject> persistentObjects = PersistenceCommonUtil.createSameUnitsModelBrowser(sourceElement).queryPersistentObjects(aClass);
    for (PersistentObject persistentObject: persistentObjects) {
      if (persistentObject instanceof PersistentEntity) {
        return ORMReferencesUtil.getEntityTableInfo((PersistentEntity)persistentObject, tableName);
      }
    }
    return null;
  }

  @Nullable
  private static ORMReferencesUtil.TableInfo getTableInfo(final TableInfoProvider tableInfoProvider) {
    String tableName = tableInfoProvider.getTableName().getValue();
    return tableName == null? null : new ORMReferencesUtil.TableInfo(tableName, tableInfoProvider.getSchema().getValue(), tableInfoProvider.getCatalog().getValue());
  }

  /**
   * Resolves and completes sequence names; sequences come from the same listing as tables and are
   * kept only when their kind is SEQUENCE.
   */
  public static class SequenceResolverImpl extends JavaeePersistenceORMResolveConverters.SequenceResolver {
    protected String getUnresolvedMessage(String text) {
      return JpaMessages.message("cannot.resolve.sequence.0", text);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, final GenericDomValue<String> domElement, final TextRange rangeInElement) {
      final Collection<DbTable> databaseTables = getReferenceVariantsCollection(context);
      return setTailType(ContainerUtil.map2List(databaseTables, ORMReferencesUtil.TABLE_LOOKUP_MAPPER), domElement, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbTable> getTableVariants(final ConvertContext context) {
      DomElement element = context.getInvocationElement();
      final PersistenceMappings entityMappings = getEntityMappings(element);
      if (entityMappings == null) return Collections.emptyList();
      final DomElement parent = element.getParent();
      // The schema written on the same element narrows the listing before the kind filter runs.
      String schema = parent instanceof TableInfoProvider? ((TableInfoProvider)parent).getSchema().getValue() : null;
      return ContainerUtil.findAll(ORMReferencesUtil.getTableVariants(PersistenceUtil.getDataSources(entityMappings),
                                                                                                          schema),
                                                                       new Condition<DbTable>() {
                                                                         public boolean value(final DbTable databaseTable) {
                                                                           return Comparing.equal(databaseTable.getKind(), ObjectKind.SEQUENCE);
                                                                         }
                                                                       });
    }

    @NotNull
    public Collection<DbTable> getReferenceVariantsCollection(final ConvertContext context) {
      // The identity mapping rebuilds the filtered tables into a list of the same elements.
      return ContainerUtil.map(getTableVariants(context), FunctionUtil.id());
    }

    @NotNull
    public ResolveResult[] multiResolveReference(final String value, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};
      // Shares the facet check and name matching used by the table resolver.
      return ORMReferencesUtil.getDbElementResolveResults(getReferenceVariantsCollection(context), value);
    }

    public LocalQuickFix[] getQuickFixes(final ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  /**
   * Compares where the reference starts with where the attribute's value text starts. For the
   * value text "PUBLIC.USERS" in quotes, the value range starts at 1; a table reference starting
   * at 8 gives the tail text.substring(1, 8) = "PUBLIC.", which is passed to
   * ORMReferencesUtil.setTailType with the variants.
   */
  private static Collection<LookupElement> setTailType(final Collection<LookupElement> variantsCollection,
                                                       final GenericDomValue<String> domElement,
                                                       final TextRange rangeInElement) {
    final XmlElement element = DomUtil.getValueElement(domElement);
    final ElementManipulator<XmlElement> manipulator = ElementManipulators.getManipulator(element);
    final TextRange textRange = manipulator.getRangeInElement(element);
    // A reference at the very start of the value has no prefix before it, so the variants are
    // returned unchanged.
    if (rangeInElement.getStartOffset() == textRange.getStartOffset()) return variantsCollection;
    else {
      final String tail = element.getText().substring(textRange.getStartOffset(), rangeInElement.getStartOffset());
      return ORMReferencesUtil.setTailType(variantsCollection, tail);
    }
  }

  @Nullable
  private static PersistenceMappings getEntityMappings(final DomElement element) {
    final DomFileElement<DomElement> fileElement = DomUtil.getFileElement(element);
    final DomElement rootElement = fileElement.getRootElement();
    return rootElement instanceof PersistenceMappings? (PersistenceMappings)rootElement : null;
  }

  @Nullable
  private static PersistencePackage getPersistentUnit(DomElement element) {
    // Works from the original DOM element, so both searches below run on it rather than on the
    // element passed in.
    element = DomUtil.getOriginalElement(element);
    final PersistencePackage prevElement = DomUtil.getParentOfType(element, PersistencePackage.class, true);
    if (prevElement != null) return prevElement;

    XmlElement xmlElement = element.getXmlElement();
    while (xmlElement != null) {
      final PersistencePackage persistenceUnit = xmlElement.getUserData(PersistencePackage.PERSISTENCE_UNIT_KEY);
      if (persistenceUnit != null) return persistenceUnit;

      final PsiElement parent = xmlElement.getParent();
      // The walk ends at the first parent that is not an XmlElement, or at a null parent.
      xmlElement = parent instanceof XmlElement? (XmlElement)parent : null;
    }
    return null;
  }

  private static LocalQuickFix[] getStandardQuickFixes(final ConvertContext context) {
    // The quick fixes are built from the mapping root, which is null outside entity-mappings files
    // and is passed on as it is.
    final PersistenceMappings entityMappings = getEntityMappings(context.getInvocationElement());
    return JpaDataSourceORMInspection.createUnitDataSourceQuickFixes(entityMappings);
  }

  private static boolean shouldCheckResolve(final ConvertContext context) {
    // True when at least one persistence facet is found for the XML element; findFirst returns
    // null when the query yields nothing.
    return PersistenceHelper.getHelper().getSharedModelBrowser().queryPersistenceFacets(context.getXmlElement()).findFirst() != null;
  }
}
