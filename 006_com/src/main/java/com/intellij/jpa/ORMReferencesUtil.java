/*
 * Builds database-aware references for string values inside JPA mapping annotations, so that
 * table, column, schema and catalog names resolve to database elements and offer completion
 * variants. The provider functions take the UAST element of an annotation value and return one of
 * two things. Some return candidate tables, schemas or catalogs from the data sources of the
 * enclosing class. Others return a TableInfo naming the table whose columns are valid at that
 * spot, found by following enclosing annotations such as JoinTable, CollectionTable,
 * SecondaryTable and AssociationOverride, and by walking the entity inheritance chain. The
 * getXxxReferences factories wrap a provider in a QuotedPsiReferenceBase, which strips quote
 * characters from the text range, refuses to resolve a value with unbalanced quotes, re-inserts
 * the quote after completion, and offers facet or data-source quick fixes. Matching a TableInfo
 * against database tables ignores case and treats null or empty parts as wildcards.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.jpa.highlighting.JpaDomFacetInspection;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairProcessor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomBundle;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.converters.QuotedValueConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UAnnotationUtils;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

/**
 * Stateless holder of provider functions and helpers; the private constructor keeps it from being
 * instantiated.
 */
public class ORMReferencesUtil {
  /**
   * Shared result for contexts where no table can be determined. Unlike a null TableInfo, which
   * isTableAccepted treats as matching every table, this instance carries a non-null name.
   */
  public static final TableInfo NO_TABLE_INFO = new TableInfo("", "", "");

  /**
   * Reads the schema attribute of the annotation that directly contains the value and lists tables
   * from the data sources of the enclosing class. getTableVariants narrows the list to that schema
   * only when the schema is known to the data sources. Values outside any annotation get an empty
   * list.
   */
  public static final Function<UElement, Collection<DbTable>> GENERAL_TABLE_REFERENCES_PROVIDER = (uElement) -> {
    final Pair<PsiAnnotation, String> psiTableAnnotationEntry = UAnnotationUtils.getContainingAnnotationEntry(uElement);
    return psiTableAnnotationEntry != null && psiTableAnnotationEntry.getFirst() != null
           ? ORMReferencesUtil.getTableVariants(PersistenceUtil.getDataSources(getTargetClass(uElement)),
                                                    ORMReferencesUtil.getStringParameter(psiTableAnnotationEntry.getFirst(), "schema"))
                : (List)ContainerUtil.emptyList();
  };

  /**
   * Collects the database tables whose names match the primary or secondary tables of every entity
   * mapped to the enclosing class. If no entity is mapped there, the result is every table of the
   * data sources.
   */
  public static final Function<UElement, Collection<DbTable>> COLUMN_ANNO_TABLE_PROVIDER = (uElement) -> {
    final PsiClass psiClass = getTargetClass(uElement);
    return psiClass == null
           ? Collections.emptyList()
           : ORMReferencesUtil.getColumnTableVariants(PersistenceUtil.getDataSources(psiClass),
                                                          JpaUtil.getPersistentObjectsOfClass(psiClass, PersistentEntity.class), FunctionUtil.id());
  };
  /**
   * Catalog candidates are the model roots of each data source attached to the enclosing class.
   */
  public static final Function<UElement, Collection<DbElement>> CATALOG_NAME_PROVIDER = (uElement) -> {
    return ORMReferencesUtil.getCatalogVariants(PersistenceUtil.getDataSources(getTargetClass(uElement)));
  };
  public static final Function<UElement, Collection<DbElement>> SCHEMA_NAME_PROVIDER = (uElement) -> {
    final Pair<PsiAnnotation, String> psiTableAnnotationEntry = UAnnotationUtils.getContainingAnnotationEntry(uElement);
    if (psiTableAnnotationEntry != null && psiTableAnnotationEntry.getFirst() != null) {
      // TableGenerator keeps its table name in the table attribute, and every other annotation
      // keeps it in name, so the attribute to read depends on the annotation's qualified name.
      final String tableName =
        ORMReferencesUtil.getStringParameter(psiTableAnnotationEntry.getFirst(),
                                             "javax.persistence.TableGenerator".equals(psiTableAnnotationEntry.getFirst().getQualifiedName())
                                             ? "table"
                                             : "name");
      final Collection<DbDataSource> dataSources = PersistenceUtil.getDataSources(getTargetClass(uElement));
      return ORMReferencesUtil.getSchemaVariants(dataSources, tableName);
    }
    return (List)ContainerUtil.emptyList();
  };
  public static final Function<UElement, TableInfo> COLUMN_FOR_CONSTRAINT_ANNO_REFERENCE_PROVIDER = (uElement) -> {
    final PsiAnnotation psiTableAnnotation = getTopPsiAnnotation(uElement);
    return psiTableAnnotation == null ? NO_TABLE_INFO : ORMReferencesUtil.getTableInfo(psiTableAnnotation, "name");
  };

  /**
   * Resolves which table a column annotation refers to. An explicit table attribute on the
   * enclosing annotation wins. Without one, a CollectionTable on the nearest declaration supplies
   * the table. Otherwise the entity table of the enclosing class is used.
   */
  public static final Function<UElement, TableInfo> GENERAL_COLUMN_INFO_PROVIDER = (uElement) -> {
    UAnnotation uTableAnnotation = UastUtils.getParentOfType(uElement, UAnnotation.class);
    if (uTableAnnotation == null) return NO_TABLE_INFO;
    PsiElement psiColumnAnnotation = uTableAnnotation.getJavaPsi();

    if (psiColumnAnnotation instanceof PsiAnnotation) {
      final String specifiedName = getStringParameter((PsiAnnotation)psiColumnAnnotation, "table");
      if (StringUtil.isEmpty(specifiedName)) {
        // The search starts at the element itself, because of the false strict flag, and goes no
        // further than the enclosing class.
        final UDeclaration uParentDeclaration = UastUtils.getParentOfType(uElement, UDeclaration.class, false, UClass.class);

        PsiAnnotation collTableAnno =
          AnnotationUtil.findAnnotation(UElementKt.getAsJavaPsiElement(uParentDeclaration, PsiModifierListOwner.class),
                                        "javax.persistence.CollectionTable");
        if (collTableAnno != null) {
          return ORMReferencesUtil.getTableInfo(collTableAnno, "name");
        }
      }
      // With table = "SEC", getEntityTableInfoInner picks the primary or secondary table named
      // SEC, ignoring case. If the entity has no such table it returns null, and isTableAccepted
      // then accepts every database table. With no table attribute, the primary table is chosen.
      return ORMReferencesUtil.getEntityTableInfo(uElement, null, specifiedName);
    }
    return NO_TABLE_INFO;
  };

  /**
   * Finds the table that holds a join column. Inside JoinTable or CollectionTable, that
   * annotation's name is used. Inside AssociationOverride, the overridden attribute of the
   * embedded type is looked up. Otherwise the owning-side entity of the annotated relationship
   * member is used, narrowed by the column's own table attribute.
   */
  public static final Function<UElement, TableInfo> JOIN_COLUMN_INFO_PROVIDER = (uElement) -> {
    final Pair<UAnnotation, String> containingAnnotationEntry = UAnnotationUtils.getContainingUAnnotationEntry(uElement);
    if (containingAnnotationEntry != null && containingAnnotationEntry.getFirst().getJavaPsi() != null) {
      UAnnotation containingUAnnotation = containingAnnotationEntry.getFirst();
      final Pair<PsiAnnotation, String> parentalAnnotationEntry = UAnnotationUtils.getContainingAnnotationEntry(containingUAnnotation);
      // When the field has an accessor annotated with JoinColumn, that accessor is preferred. The
      // class itself is allowed for annotations placed at class level.
      PsiMember targetMember = getTargetMember(uElement, true, "javax.persistence.JoinColumn");
      final String specifiedName = getStringParameter((PsiAnnotation)containingUAnnotation.getJavaPsi(), "table");
      if (parentalAnnotationEntry != null) {
        final PsiAnnotation parentalAnnotation = parentalAnnotationEntry.getFirst();
        final String parentalAnnoFqn = parentalAnnotation.getQualifiedName();
        if ("javax.persistence.JoinTable".equals(parentalAnnoFqn) || "javax.persistence.CollectionTable".equals(parentalAnnoFqn)) {
          return ORMReferencesUtil.getTableInfo(parentalAnnotation, "name");
        }
        if ("javax.persistence.AssociationOverride".equals(parentalAnnoFqn)) {
          TableInfo tableInfo =
            getEmbeddedAttributeTableInfo(parentalAnnotationEntry.getFirst(), targetMember, uElement.getJavaPsi(), specifiedName);
          // A null result means the override could not be matched to an embedded attribute, so
          // control falls through to the member's owning-side entity.
          if (tableInfo != null) return tableInfo;
        }
      }
      // getEntityClass with target false yields the class whose table holds the join column: the
      // member's own class on the owning side, or the relationship target on the inverse side.
      return (targetMember == null)
             ? NO_TABLE_INFO
             : ORMReferencesUtil.getEntityTableInfo(getEntityClass(targetMember, false), uElement.getJavaPsi(), specifiedName);
    }
    return NO_TABLE_INFO;
  };

  /**
   * Picks the entity whose columns a referencedColumnName points to. Inside JoinTable or
   * CollectionTable, values under joinColumns refer to the entity containing the member, and
   * values under inverseJoinColumns refer to the relationship target. Any other position inside
   * those annotations yields NO_TABLE_INFO.
   */
  public static final Function<UElement, TableInfo> REFERENCED_COLUMN_INFO_PROVIDER = (uElement) -> {
    final PsiElement psiElement = uElement.getSourcePsi();
    if (psiElement == null) return NO_TABLE_INFO;

    PsiAnnotation topPsiAnnotation = getTopPsiAnnotation(uElement);
    boolean isTargetEntity = true;
    if (topPsiAnnotation != null && ("javax.persistence.JoinTable".equals(topPsiAnnotation.getQualifiedName()) ||
                                     "javax.persistence.CollectionTable".equals(topPsiAnnotation.getQualifiedName()))) {
      final PsiAnnotationMemberValue joinColumns = topPsiAnnotation.findAttributeValue("joinColumns");
      final PsiAnnotationMemberValue inverseColumns = topPsiAnnotation.findAttributeValue("inverseJoinColumns");
      if (UastUtils.isUastChildOf(uElement, UastContextKt.toUElement(joinColumns), true)) {
        isTargetEntity = false;
      }
      else if (UastUtils.isUastChildOf(uElement, UastContextKt.toUElement(inverseColumns), true)) {
        isTargetEntity = true;
      }
      else {
        return NO_TABLE_INFO;
      }
    }
    if (isTargetEntity) {
      PsiMember member;
      // For AssociationOverride, the overridden relationship is found by name among the
      // relationship attributes (isCMR true) of the member's target type. Its member then leads to
      // the referenced entity.
      if (topPsiAnnotation != null && "javax.persistence.AssociationOverride".equals(topPsiAnnotation.getQualifiedName())) {
        String attributeName = getStringParameter(topPsiAnnotation, "name");

        final PersistentAttribute base = attributeName == null ? null :
                                          (PersistentAttribute)ElementPresentationManager.findByName(
                                            getPersistenceAttributes(getTargetMember(uElement, true, "javax.persistence.AssociationOverride"), true),
                                            attributeName);
        member = base == null ? null : base.getPsiMember();
      }
      else {
        // With no enclosing annotation, the member is looked up as if annotated with JoinColumn.
        // Otherwise the top annotation's own qualified name guides the accessor preference.
        String searchedAnnotationFqn = topPsiAnnotation == null ? "javax.persistence.JoinColumn" : topPsiAnnotation.getQualifiedName();
        member = getTargetMember(uElement, false, searchedAnnotationFqn);
      }
      // getEntityClass with target true gives the side opposite the join column: the relationship
      // target for an owning-side member, or the member's class for an inverse-side member. A null
      // table name then selects that entity's primary table.
      return ORMReferencesUtil.getEntityTableInfo(getEntityClass(member, true), psiElement);
    }
    // The joinColumns branch falls back to the class that encloses the value.
    return ORMReferencesUtil.getEntityTableInfo(uElement, (PsiElement)null, null);
  };

  private static PsiAnnotation getTopPsiAnnotation(UElement uElement) {
    Pair<UAnnotation, String> containingAnnotationEntry = UAnnotationUtils.getContainingUAnnotationEntry(uElement);
    if (containingAnnotationEntry == null) return null;
    UAnnotation containingUAnnotation = containingAnnotationEntry.getFirst();
    Pair<PsiAnnotation, String> topAnnotationEntry = UAnnotationUtils.getContainingAnnotationEntry(containingUAnnotation);
    if (topAnnotationEntry == null) return null;
    return topAnnotationEntry.getFirst();
  }

  /**
   * Inside SecondaryTable, primary key join columns belong to the secondary table named there.
   * Elsewhere they belong to the enclosing entity's primary table.
   */
  public static final Function<UElement, TableInfo> PRIMARY_KEY_COLUMN_INFO_PROVIDER = (uElement) -> {
    PsiAnnotation psiParentAnnotation = getTopPsiAnnotation(uElement);

    if (psiParentAnnotation != null && "javax.persistence.SecondaryTable".equals(psiParentAnnotation.getQualifiedName())) {
      return ORMReferencesUtil.getTableInfo(psiParentAnnotation, "name");
    }
    else {
      return ORMReferencesUtil.getEntityTableInfo(uElement, null, null);
    }
  };

  /**
   * Within SecondaryTable, referenced columns are the entity's own primary-table columns. For a
   * PrimaryKeyJoinColumn on a field or method, they come from the relationship's target entity. At
   * class level they come from the superclass entity's table.
   */
  public static final Function<UElement, TableInfo> PRIMARY_KEY_REFERENCED_COLUMN_INFO_PROVIDER = (uElement) -> {

    PsiAnnotation psiParentAnnotation = getTopPsiAnnotation(uElement);

    if (psiParentAnnotation != null && "javax.persistence.SecondaryTable".equals(psiParentAnnotation.getQualifiedName())) {
      return getEntityTableInfo(uElement, null, null);
    }
    else {
      final PsiMember member = getTargetMember(uElement, false, "javax.persistence.PrimaryKeyJoinColumn");

      if (member == null) {
        final PsiClass psiClass = getTargetClass(uElement);
        // This provider returns null rather than NO_TABLE_INFO when the value is not inside a
        // class.
        if (psiClass == null) return null;
        // The subclass serves as the source element, so persistence units are chosen from its
        // side. A class without a superclass gets null from getEntityTableInfo.
        return ORMReferencesUtil.getEntityTableInfo(psiClass.getSuperClass(), psiClass);
      }
      else {
        return ORMReferencesUtil.getEntityTableInfo(getEntityClass(member, true), uElement.getJavaPsi());
      }
    }
  };

  /**
   * Discriminator columns live in the primary table of the enclosing entity, after inheritance is
   * resolved by getEntityTableInfo.
   */
  public static final Function<UElement, TableInfo> DISCRIMINATOR_TABLE_INFO_PROVIDER = (uElement) -> {
    return getEntityTableInfo(uElement, null, null);
  };

  /**
   * A TableGenerator's columns are checked against the table named in its own table attribute.
   */
  public static final Function<UElement, TableInfo> TABLE_GENERATOR_INFO_PROVIDER = (uElement) -> {
    final Pair<PsiAnnotation, String> annotationEntry = UAnnotationUtils.getContainingAnnotationEntry(uElement);
    if (annotationEntry != null && annotationEntry.getFirst() != null) {
      return ORMReferencesUtil.getTableInfo(annotationEntry.getFirst(), "table");
    }
    return NO_TABLE_INFO;
  };

  public static final Function<DbColumn, String> COLUMN_MAPPER = s -> s.getName();

  /**
   * Builds completion items whose type text is the table kind as the element's DBMS names it.
   * Items match without regard to case.
   */
  public static final Function<DbTable, LookupElement> TABLE_LOOKUP_MAPPER = s -> {
    Dbms currentDbms = DbImplUtil.getDbms(s);
    String kindName = DbPresentation.getPresentableName(s.getKind(), currentDbms);
    return LookupElementBuilder.create(s)
                               .withIcon(s.getIcon())
                               .withTypeText(kindName)
                               .withCaseSensitivity(false);
  };
  /**
   * Shows the column's SQL type specification next to its name.
   */
  public static final Function<DbColumn, LookupElement> COLUMN_LOOKUP_MAPPER = s -> {
    String typeName = s.getDataType().getSpecification();
    return LookupElementBuilder.create(s)
                      .withIcon(s.getIcon())
                      .withTypeText(typeName)
                      .withCaseSensitivity(false);
  };

  public static final Function<DbElement, LookupElement> CATALOG_LOOKUP_MAPPER = s -> {
    return LookupElementBuilder.create((DbElement)s).withCaseSensitivity(false);
  };
  public static final Function<DbElement, LookupElement> SCHEMA_LOOKUP_MAPPER = s -> {
    return LookupElementBuilder.create((DbElement)s).withCaseSensitivity(false);
  };

  /**
   * Name extractor used with findIgnoreCase to match a schema name against schema elements.
   */
  private static final Function<DasObject, String> DB_ELEMENT_NAME_MAPPER = DasUtil.TO_NAME;

  private ORMReferencesUtil() {
  }

  /**
   * A mapped superclass has no table of its own, so column references there are made soft and are
   * not flagged when they fail to resolve.
   */
  private static boolean isLocatedInMappedSuperclass(UElement uElement) {
    UClass containingUClass = UastUtils.getContainingUClass(uElement);
    return containingUClass != null && containingUClass.findAnnotation("javax.persistence.MappedSuperclass") != null;
  }

  /**
   * Handles join columns nested in an AssociationOverride on an embedded attribute. For each
   * embedded attribute of the member, it scans the persistence roles of the embeddable class for
   * the first attribute whose name equals the override's name. It then takes that attribute's
   * owning-side entity table. It returns null when any input is missing, when the name is empty,
   * or when nothing matches, so the caller can fall back.
   */
  @Nullable
  private static TableInfo getEmbeddedAttributeTableInfo(@Nullable PsiAnnotation psiParentAnnotation,
                                                         @Nullable PsiMember targetMember,
                                                         @Nullable PsiElement element,
                                                         @Nullable String specifiedName) {
    if (targetMember != null && element != null && psiParentAnnotation != null) {
      final String nameParam = AnnotationUtil.getStringAttributeValue(psiParentAnnotation, "name");
      if (StringUtil.isNotEmpty(nameParam)) {
        final PersistenceModelBrowser browser = PersistenceHelper.getHelper().getSharedModelBrowser();
        for (PersistentAttribute attribute : browser.getPersistenceAttributes(targetMember)) {
          if (attribute instanceof PersistentEmbeddedAttribute) {
            final PsiClass psiClass = ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass().getValue();
            if (psiClass != null) {
              for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
                final CommonProcessors.FindFirstProcessor<PersistentAttribute> firstProcessor =
                  new CommonProcessors.FindFirstProcessor<PersistentAttribute>() {
                    @Override
                    protected boolean accept(PersistentAttribute attribute) {
                      // Comparing from nameParam, which is known non-empty, handles attributes
                      // whose name value is null.
                      return nameParam.equals(attribute.getName().getStringValue());
                    }
                  };
                browser.queryAttributes(role.getPersistentObject()).forEach(firstProcessor);

                PersistentAttribute foundValue = firstProcessor.getFoundValue();
                if (foundValue != null) {
                  return getEntityTableInfo(getEntityClass(foundValue.getPsiMember(), false), element, specifiedName);
                }
              }
            }
          }
        }
        return null;
      }
      return null;
    }
    return null;
  }


  /**
   * Only the first relationship attribute of the member decides the answer. target selects the far
   * side of the join. For an owning-side member, true gives the relationship target and false
   * gives the member's class. An inverse-side member swaps the two. A member with no relationship
   * yields null for target and its own class otherwise.
   */
  @Nullable
  public static PsiClass getEntityClass(PsiMember member, boolean target) {
    for (PersistentAttribute attribute : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member)) {
      if (attribute instanceof PersistentRelationshipAttribute) {
        PersistentRelationshipAttribute relationAttr = (PersistentRelationshipAttribute)attribute;
        if (relationAttr.getAttributeModelHelper().isInverseSide()) {
          return target
                 ? getTargetClass(member)
                 : PersistenceCommonUtil.getTargetClass(relationAttr);
        }
        return target
               ? PersistenceCommonUtil.getTargetClass(relationAttr)
               : getTargetClass(member);
      }
    }
    return target ? null : getTargetClass(member);
  }

  /**
   * Maps every database table to its upper-cased name. The BidirectionalMap then finds all tables
   * sharing an entity's table name across schemas and data sources. For example, entity table
   * "orders" matches ORDERS in two schemas and returns both. Per role, primary and secondary
   * matches are merged into a set; roles are then concatenated in order.
   */
  public static <T> Collection<DbTable> getColumnTableVariants(final Collection<? extends DbDataSource> dataSources,
                                                                List<? extends T> roles,
                                                                final Function<? super T, ? extends PersistentEntity> entityMapper) {
    if (dataSources.isEmpty()) return Collections.emptyList();

    final BidirectionalMap<DbTable, String> tableMap = new BidirectionalMap<>();
    processTables(dataSources, (db, table) -> {
      DbElement element = DbImplUtil.findElement(db, table);
      if (element instanceof DbTable) {
        tableMap.put((DbTable) element, StringUtil.toUpperCase(table.getName()));
      }
      return true;
    });
    // With no roles to filter by, every table of the data sources is a candidate.
    if (roles.size() == 0) return tableMap.keySet();

    final Function<String, Collection<DbTable>> function = name -> {
      // A null table name gives an empty list, as does a name no database table carries.
      final List<DbTable> list = name == null ? null : tableMap.getKeysByValue(StringUtil.toUpperCase(name));
      return list == null ? Collections.emptyList() : list;
    };
    return ContainerUtil.concat(roles, (Function<T, Collection<? extends DbTable>>)role -> {
      final PersistentEntity entity = entityMapper.fun(role);
      Set<DbTable> result = new HashSet<>(function.fun(entity.getObjectModelHelper().getTable().getTableName().getValue()));
      for(TableInfoProvider table:entity.getObjectModelHelper().getSecondaryTables()) {
        result.addAll(function.fun(table.getTableName().getValue()));
      }
      return result;
    });
  }

  /**
   * Lists tables, filtered by schema only when schemaName matches, ignoring case, a schema of the
   * data sources. A null or unknown schema gives every table. Tables without a schema name pass
   * the filter.
   */
  public static @NotNull Collection<DbTable> getTableVariants(@NotNull final Collection<? extends DbDataSource> dataSources, @Nullable String schemaName) {
    if (dataSources.isEmpty()) return Collections.emptyList();
    // checkSchema can only be true for a non-null schemaName, because equalsIgnoreCase with a null
    // argument returns false. The dereference in the lambda relies on this.
    boolean checkSchema = containsIgnoreCase(getAllowedSchemas(dataSources), schemaName, DB_ELEMENT_NAME_MAPPER);

    final ArrayList<DbTable> result = new ArrayList<>();
    processTables(dataSources, (db, table) -> {
      if (!checkSchema ||
          DasUtil.getSchema(table) == DasUtil.NO_NAME || schemaName.equalsIgnoreCase(DasUtil.getSchema(table))) {
        DbElement element = DbImplUtil.findElement(db, table);
        if (element instanceof DbTable) {
          result.add((DbTable) element);
        }
      }
      return true;
    });
    return result;
  }

  /**
   * Returns the schemas (table parents) that hold a table named tableName, ignoring case. An empty
   * name, or a name that matches no table, yields every schema instead.
   */
  public static @NotNull Collection<DbElement> getSchemaVariants(@NotNull final Collection<? extends DbDataSource> dataSources, @Nullable String tableName) {
    if (dataSources.isEmpty()) return Collections.emptyList();
    if (tableName == null || StringUtil.isEmpty(tableName)) return getAllowedSchemas(dataSources);

    // Tracked apart from the schemas list because findElement may give null for a matched parent.
    // In that case the result is an empty list, not the fallback. Ref lets the lambda update the
    // flag.
    final Ref<Boolean> foundAtLeastOne = new Ref<>(Boolean.FALSE );

    final ArrayList<DbElement> schemas = new ArrayList<>();
    processTables(dataSources, (db, table) -> {
      if (tableName.equalsIgnoreCase(table.getName())) {
        foundAtLeastOne.set(Boolean.TRUE);
        ContainerUtil.addIfNotNull(schemas, DbImplUtil.findElement(db, table.getDasParent()));
      }
      return true;
    });
    return foundAtLeastOne.get() ? schemas : getAllowedSchemas(dataSources);
  }

  /**
   * Gathers the columns of every table accepted by tableInfo and maps each through mapper. A
   * mapper returning null filters a column out, which is how column resolution keeps only name
   * matches.
   */
  public static <T> List<T> getColumnVariants(Collection<? extends DbDataSource> dataSources, TableInfo tableInfo, Function<? super DbColumn,? extends T> mapper) {
    if (dataSources.isEmpty()) return Collections.emptyList();
    final List<T> list = new ArrayList<>();
    processTables(dataSources, (db, table) -> {
      if (isTableAccepted(table, tableInfo)) {
        for (DasColumn column : DasUtil.getColumns(table)) {
          ContainerUtil.addIfNotNull(list, mapper.fun((DbColumn) DbImplUtil.findElement(db, column)));
        }
      }
      return true;
    });
    return list;
  }

  /**
   * Catalog candidates are the model roots of every data source, each converted to its element.
   * Roots with no element are skipped.
   */
  public static @NotNull Collection<DbElement> getCatalogVariants(@NotNull final Collection<? extends DbDataSource> dataSources) {
    if (dataSources.isEmpty()) return Collections.emptyList();
    final List<DbElement> result = new ArrayList<>();
    for (DbDataSource dataSource : dataSources) {
      for(DasObject o: dataSource.getModel().getModelRoots()) {
        ContainerUtil.addIfNotNull(result, DbImplUtil.findElement(dataSource, o));
      }
    }
    return result;
  }

  /**
   * Visits every table of every data source in order. It stops and returns false as soon as the
   * processor returns false. All callers here always continue.
   */
  public static boolean processTables(Collection<? extends DbDataSource> dataSources, PairProcessor<? super DbDataSource, ? super DasObject> processor) {
    for (DbDataSource dataSource : dataSources) {
      for (DasTable o : DasUtil.getTables(dataSource)) {
        if (!processor.process(dataSource, o)) return false;
      }
    }
    return true;
  }

  public static <T> boolean containsIgnoreCase(final Iterable<? extends T> collection, final String string, Function<T, String> mapper) {
    return findIgnoreCase(collection, string, mapper) != null;
  }

  /**
   * Returns the first element whose mapped name equals string, ignoring case. Elements whose
   * mapper gives null never match, and neither does a null string.
   */
  public static @Nullable <T> T findIgnoreCase(final Iterable<? extends T> collection, final String string, Function<? super T, String> mapper) {
    for (T t : collection) {
      String s = mapper.fun(t);
      if (s != null && s.equalsIgnoreCase(string)) {
        return t;
      }
    }
    return null;
  }

  /**
   * Lists non-transient persistent attributes of a member's type: the class itself when given a
   * class, otherwise the resolved target entity type of the field or method. isCMR null keeps
   * every attribute, true keeps only relationships, and false keeps only non-relationships. The
   * browser is restricted to the persistence units shared with psiMember.
   */
  public static Collection<? extends PersistentAttribute> getPersistenceAttributes(PsiMember psiMember, Boolean isCMR) {
    if (psiMember == null) return Collections.emptyList();

    PsiClass psiClass;
    if (psiMember instanceof PsiClass) {
      psiClass = (PsiClass)psiMember;
    }
    else {
      PsiType psiType = PersistenceCommonUtil.getTargetEntityType(psiMember);
      psiClass = psiType instanceof PsiClassType ? ((PsiClassType)psiType).resolve() : null;
    }
    if (psiClass == null) return Collections.emptyList();

    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(psiMember);
    ArrayList<PersistentAttribute> result = new ArrayList<>();
    for (PersistentObject object : browser.queryPersistentObjects(psiClass)) {
      for (PersistentAttribute attribute : browser.queryAttributes(object)) {
        if (attribute instanceof PersistentTransientAttribute) continue;
        if (isCMR != null && isCMR.booleanValue() != attribute instanceof PersistentRelationshipAttribute) continue;

        result.add(attribute);
      }
    }
    return result;
  }

  /**
   * Reads an attribute value as a String and strips surrounding quotes. findAttributeValue may
   * return a default value when the attribute is not written.
   */
  public static @Nullable String getStringParameter(PsiAnnotation psiAnnotation, String paramName) {
    return QuotedValueConverter.unquote(JamCommonUtil.getObjectValue(psiAnnotation.findAttributeValue(paramName),
                                                                     String.class));
  }

  public static @Nullable TableInfo getTableInfo(PsiAnnotation psiAnnotation, String tableNameAttributeName) {
    final String tableName = getStringParameter(psiAnnotation, tableNameAttributeName);
    if (StringUtil.isEmpty(tableName)) {
      if ("javax.persistence.Table".equals(psiAnnotation.getQualifiedName())) {
        return getEntityTableInfo(psiAnnotation, null, "");
      }
      return NO_TABLE_INFO;
    }
    return new TableInfo(tableName,
                         getStringParameter(psiAnnotation, "schema"),
                         getStringParameter(psiAnnotation, "catalog"));
  }

  /**
   * Converts every schema of every data source into its element, keeping the order of the data
   * sources.
   */
  public static Collection<DbElement> getAllowedSchemas(final Collection<? extends DbDataSource> dataSources) {
    final List<DbElement> list = new ArrayList<>();
    for (DbDataSource dataSource : dataSources) {
      for (DasObject o : DasUtil.getSchemas(dataSource)) {
        list.add(DbImplUtil.findElement(dataSource, o));
      }
    }
    return list;
  }

  public static @Nullable TableInfo getEntityTableInfo(final PsiElement element, final PsiElement sourceElement) {
    return getEntityTableInfo(element, sourceElement, null);
  }

  /**
   * Starts from a PSI element and resolves the class through its enclosing member. A null element
   * gives null.
   */
  public static @Nullable TableInfo getEntityTableInfo(final PsiElement element, @Nullable final PsiElement sourceElement, @Nullable String tableName) {
    return element == null ? null :
           getPersistentEntityTableInfo(sourceElement, tableName, getTargetClass(element));
  }

  /**
   * The UAST variant takes the class through the containing UClass instead of walking PSI members.
   */
  public static @Nullable TableInfo getEntityTableInfo(final UElement element, final PsiElement sourceElement, String tableName) {
    return element == null ? null :
           getPersistentEntityTableInfo(sourceElement, tableName, getTargetClass(element));
  }

  /**
   * Uses a browser limited to the persistence units of the source element's class. It takes the
   * first object mapped to psiClass that is an entity and resolves its table through inheritance.
   * Classes with no entity give NO_TABLE_INFO; a null class gives null.
   */
  private static TableInfo getPersistentEntityTableInfo(PsiElement sourceElement,
                                                        String tableName,
                                                        PsiClass psiClass) {
    if (psiClass == null) return null;

    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(getTargetClass(sourceElement));
    for (PersistentObject object : browser.queryPersistentObjects(psiClass)) {
      if (object instanceof PersistentEntity) {
        return getEntityTableInfo((PersistentEntity)object, tableName, browser);
      }
    }
    return NO_TABLE_INFO;
  }


  /**
   * Builds the unit-restricted browser from the entity's own identifying element.
   */
  public static @Nullable TableInfo getEntityTableInfo(final @NotNull PersistentEntity entity, @Nullable final String tableName) {
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(entity.getIdentifyingPsiElement());
    return getEntityTableInfo(entity, tableName, browser);
  }

  /**
   * Walks the superclass chain to find which entity's table holds the columns. Each superclass
   * entity accepted by the browser reports its inheritance strategy for entity. SINGLE_TABLE moves
   * the current entity up, so Child extends Parent(SINGLE_TABLE) uses Parent's table.
   * TABLE_PER_CLASS or JOINED stops at the current entity. With no strategy, the superclass is
   * remembered as a default that a later single-table step clears.
   */
  @Nullable
  private static TableInfo getEntityTableInfo(final @NotNull PersistentEntity entity,
                                              @Nullable final String tableName,
                                              PersistenceModelBrowser browser) {
    final PsiClass firstClass = entity.getClazz().getValue();
    // Without a class, or with no superclasses, there is nothing to walk, and the entity's own
    // tables are used.
    if (firstClass == null) return getEntityTableInfoInner(entity, tableName);

    final List<PsiClass> classes = JamCommonUtil.getSuperClassList(firstClass.getSuperClass());
    if (classes.isEmpty()) return getEntityTableInfoInner(entity, tableName);

    PersistentEntity curEntity = entity;
    PersistentEntity defaultEntity = null;
    for (PsiClass aClass : classes) {
      // The list may include the starting class itself, which must not be treated as its own
      // superclass.
      if (aClass == firstClass) continue;
      for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
        if (role.getType() == PersistenceClassRoleEnum.ENTITY && browser.acceptsRole(role)) {
          PersistentEntity superEntity = (PersistentEntity)role.getPersistentObject();
          PersistenceInheritanceType type = superEntity.getObjectModelHelper().getInheritanceType(entity);
          if (type == null) {
            defaultEntity = superEntity;
          } else {
            switch (type) {
              case SINGLE_TABLE:
                defaultEntity = null;
                curEntity = superEntity;
                break;
              case TABLE_PER_CLASS:
                defaultEntity = null;
                return getEntityTableInfoInner(defaultEntity != null ? defaultEntity : curEntity, tableName);
              case JOINED:
                defaultEntity = null;
                return getEntityTableInfoInner(defaultEntity != null ? defaultEntity : curEntity, tableName);
            }
          }
        }
      }
    }
    return getEntityTableInfoInner(defaultEntity != null ? defaultEntity : curEntity, tableName);
  }

  /**
   * With an empty tableName it returns the primary table. Otherwise it returns the first of the
   * primary and secondary tables whose name equals tableName, ignoring case. For tableName "SEC",
   * primary "MAIN" and secondary "sec", the result is TableInfo("sec", its schema, its catalog).
   * It returns null when nothing matches.
   */
  public static @Nullable TableInfo getEntityTableInfoInner(final @NotNull PersistentEntity entity, @Nullable final String tableName) {
    boolean noCheckTable = StringUtil.isEmpty(tableName);
    final TableInfoProvider primaryTable = entity.getObjectModelHelper().getTable();

    final String name = primaryTable.getTableName().getValue();
    if (name != null && (noCheckTable || name.equalsIgnoreCase(tableName))) {
      return new TableInfo(name,
                           primaryTable.getSchema().getValue(),
                           primaryTable.getCatalog().getValue());
    }

    for(TableInfoProvider curTable:entity.getObjectModelHelper().getSecondaryTables()) {
      final String curName = curTable.getTableName().getValue();
      if (curName != null && (noCheckTable || curName.equalsIgnoreCase(tableName))) {
        return new TableInfo(curName,
                             curTable.getSchema().getValue(),
                             curTable.getCatalog().getValue());
      }
    }

    return null;
  }

  /**
   * Creates a single reference for a schema or catalog value. The provider runs on the original
   * element, so completion copies see the real file. Resolving keeps provider results whose name
   * equals the unquoted value, and completion maps every result through lookupMapper.
   */
  public static PsiReference[] getStringBasedReferences(final PsiElement psiElement, final Function<? super UElement, ? extends Collection<DbElement>> stringProvider,
                                                        final Function<? super DbElement,? extends LookupElement> lookupMapper, final String unresolvedMessagePattern) {
    final UElement originalUElement = UastContextKt.toUElement(CompletionUtil.getOriginalOrSelf(psiElement));
    final ORMReferencesUtil.PsiElementInfo<PsiElement> elementInfo = ORMReferencesUtil.getElementInfo(originalUElement, psiElement);
    return new PsiReference[] {
      new ORMReferencesUtil.QuotedPsiReferenceBase<PsiElement>(elementInfo) {
        @Override
        public @NotNull ResolveResult[] multiResolve(boolean incompleteCode) {
          if (shouldNotResolve()) return ResolveResult.EMPTY_ARRAY;

          return ORMReferencesUtil.getDbElementResolveResults(stringProvider.fun(originalUElement), elementInfo.myEvaluatedString);
        }

        @Override
        public Collection<LookupElement> getVariantsCollection() {
          return ContainerUtil.map2List(stringProvider.fun(originalUElement), lookupMapper);
        }

        @Override
        public @NotNull String getUnresolvedMessagePattern() {
          return shouldNotResolve() ? super.getUnresolvedMessagePattern() : unresolvedMessagePattern;
        }
      }};
  }

  /**
   * A leading double-quote character counts as two characters of quoting; any other first
   * character counts as one.
   */
  private static int calculateQuoteLength(String quotedValue) {
    char q = quotedValue.charAt(0);
    return q == '\"' ? 2 : 1;
  }

  /**
   * Table reference for a value; both resolution and completion ask tablesProvider afresh on every
   * call.
   */
  public static PsiReference[] getTableReferences(final PsiElement psiElement,
                                                  final Function<? super UElement, ? extends Collection<DbTable>> tablesProvider) {
    final UElement originalUElement = UastContextKt.toUElement(CompletionUtil.getOriginalOrSelf(psiElement));
    final ORMReferencesUtil.PsiElementInfo<PsiElement> elementInfo = ORMReferencesUtil.getElementInfo(originalUElement, psiElement);
    return new PsiReference[]{
      new ORMReferencesUtil.QuotedPsiReferenceBase<PsiElement>(elementInfo) {

        @Override
        public @NotNull ResolveResult[] multiResolve(boolean incompleteCode) {
          if (shouldNotResolve()) return ResolveResult.EMPTY_ARRAY;

          return ORMReferencesUtil.getDbElementResolveResults(tablesProvider.fun(originalUElement), elementInfo.myEvaluatedString);
        }

        @Override
        public Collection<LookupElement> getVariantsCollection() {
          return ContainerUtil.map2List(tablesProvider.fun(originalUElement), ORMReferencesUtil.TABLE_LOOKUP_MAPPER);
        }

        @Override
        public @NotNull String getUnresolvedMessagePattern() {
          return shouldNotResolve() ? super.getUnresolvedMessagePattern() : JpaMessages.message("cannot.resolve.table.0");
        }
      }};
  }

  /**
   * Column reference that matches the value against columns of the tables accepted by the
   * provider's TableInfo. The data sources are taken from the class found when the reference is
   * created.
   */
  public static PsiReference[] getColumnReferences(final PsiElement psiElement, final Function<? super UElement, TableInfo> tablesProvider) {
    final UElement originalUElement = UastContextKt.toUElement(CompletionUtil.getOriginalOrSelf(psiElement));
    final ORMReferencesUtil.PsiElementInfo<PsiElement> elementInfo = ORMReferencesUtil.getElementInfo(originalUElement, psiElement);
    final PsiClass psiClass = getTargetClass(originalUElement);
    return new PsiReference[] {
      new ORMReferencesUtil.QuotedPsiReferenceBase<PsiElement>(elementInfo) {

        @Override
        public boolean isSoft() {
          return isLocatedInMappedSuperclass(originalUElement);
        }

        @Override
        public @NotNull ResolveResult[] multiResolve(boolean incompleteCode) {
          if (shouldNotResolve()) return ResolveResult.EMPTY_ARRAY;

          // The mapper returns a result only for columns whose name equals the unquoted value,
          // ignoring case. It gives null for all others, which getColumnVariants drops.
          final List<ResolveResult> result =
            ORMReferencesUtil.getColumnVariants(PersistenceUtil.getDataSources(psiClass), tablesProvider.fun(originalUElement),
                    (NullableFunction<DbColumn, ResolveResult>)columnElement -> Comparing.equal(
                      columnElement.getName(), elementInfo.myEvaluatedString, false)
                                                                                    ? new PsiElementResolveResult(columnElement)
                                                                                    : null);
          return result.size() == 0 ? ResolveResult.EMPTY_ARRAY : result.toArray(ResolveResult.EMPTY_ARRAY);
        }

        @Override
        public Collection<LookupElement> getVariantsCollection() {
          final Collection<DbDataSource> dataSources = PersistenceUtil.getDataSources(psiClass);
          return ORMReferencesUtil.getColumnVariants(dataSources, tablesProvider.fun(originalUElement), ORMReferencesUtil.COLUMN_LOOKUP_MAPPER);
        }

        @Override
        public @NotNull String getUnresolvedMessagePattern() {
          return shouldNotResolve() ? super.getUnresolvedMessagePattern() : JpaMessages.message("cannot.resolve.column.0");
        }
      }};
  }

  /**
   * Keeps every element whose name equals name, ignoring case. Several tables of the same name in
   * different schemas therefore all become resolve targets.
   */
  public static ResolveResult[] getDbElementResolveResults(Collection<? extends DbElement> elements, String name) {
    final SmartList<ResolveResult> result = new SmartList<>();
    ContainerUtil.process(elements, dbElement -> {
      if (Comparing.equal(dbElement.getName(), name, false)) {
        result.add(new PsiElementResolveResult(dbElement));
      }
      return true;
    });
    return result.size() == 0 ? ResolveResult.EMPTY_ARRAY : result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /**
   * Takes the nearest enclosing member, which may be the element itself, and maps a completion
   * copy back to its original. A class counts only when allowClass is true.
   */
  public static @Nullable PsiMember getTargetMember(PsiElement element, boolean allowClass) {
    final PsiMember thisMember = PsiTreeUtil.getParentOfType(element, PsiMember.class, false);
    if (thisMember == null) return null;
    if (thisMember instanceof PsiClass && !allowClass) return null;
    return (PsiMember) CompletionUtil.getOriginalElement(thisMember);
  }

  public static PsiMember getTargetMember(UElement uElement, boolean allowClass, String searchedAnnotationFqn) {
    UElement parent = UastUtils.getParentOfType(uElement, UField.class);
    if (parent == null) parent = UastUtils.getParentOfType(uElement, UMethod.class);
    if (parent == null && allowClass) parent = UastUtils.getContainingUClass(uElement);
    if (searchedAnnotationFqn != null && parent != null && parent.getSourcePsi() != null) {
      PsiElement sourcePsi = parent.getSourcePsi();
      if (sourcePsi instanceof PsiNameIdentifierOwner) {
        // prefer an accessor that carries the searched annotation over the member itself
        return JpaUtil.getAccessingMethodsFor(((PsiNameIdentifierOwner)parent.getSourcePsi()).getIdentifyingElement()).stream()
          .filter(method -> method.hasAnnotation(searchedAnnotationFqn)).findAny().map(PsiMember.class::cast)
          .orElse((PsiMember)parent.getJavaPsi());
      }
    }
    return parent == null || parent.getJavaPsi() == null ? null : (PsiMember)parent.getJavaPsi();
  }

  /**
   * Returns the element's class when the enclosing member is a class, otherwise that member's
   * containing class.
   */
  public static @Nullable PsiClass getTargetClass(PsiElement psiElement) {
    if (psiElement == null) return null;
    final PsiMember member = getTargetMember(psiElement, true);
    return member instanceof PsiClass ? (PsiClass) member :
      (member != null ? member.getContainingClass() : null);
  }

  public static @Nullable PsiClass getTargetClass(UElement uElement) {
    if (uElement == null) return null;
    final UClass containingUClass = UastUtils.getContainingUClass(uElement);
    return containingUClass == null ? null : containingUClass.getJavaPsi();
  }

  /**
   * A null tableInfo accepts every table. A null name accepts any table name, and an empty schema
   * or catalog accepts any schema or catalog; all other comparisons ignore case. For example,
   * TableInfo("orders", null, null) accepts ORDERS in any schema.
   */
  public static boolean isTableAccepted(DasObject dbTable, TableInfo tableInfo) {
    return tableInfo == null || (tableInfo.name == null || tableInfo.name.equalsIgnoreCase(dbTable.getName())) &&
                                  (StringUtil.isEmpty(tableInfo.schema) || tableInfo.schema.equalsIgnoreCase(DasUtil.getSchema(dbTable))) &&
                                  (StringUtil.isEmpty(tableInfo.catalog) || tableInfo.catalog.equalsIgnoreCase(DasUtil.getCatalog(dbTable)));
  }

  /**
   * Takes the value as the UAST expression evaluates it, or else as the computed member value, and
   * strips its quotes. The offsets stay zero when unquote returns the same string object. For 'T'
   * both offsets are 1. For an unclosed quote, the start is 1 or 2 and the end is 0, which makes
   * shouldNotResolve true.
   */
  private static <T extends PsiElement> ORMReferencesUtil.PsiElementInfo<PsiElement> getElementInfo(UElement uElement, PsiElement psiElement) {
    final String originalValue = String.valueOf(uElement instanceof UExpression ? ((UExpression)uElement).evaluate() :
                                                JamCommonUtil.computeMemberValue(psiElement));
    final String stringValue = QuotedValueConverter.unquote(originalValue);
    // lengths of the opening and closing quotes, zero when the value is not quoted
    final int startOffset = originalValue == stringValue ? 0 : ORMReferencesUtil.calculateQuoteLength(originalValue);
    final int endOffset = originalValue == stringValue || QuotedValueConverter.quotationIsNotClosed(originalValue) ? 0 : startOffset;
    return new PsiElementInfo<>(psiElement, startOffset, endOffset, stringValue);
  }

  /**
   * Reference whose range excludes the quote characters. It refuses to resolve when the opening
   * and closing quote lengths differ and reports an invalid-quotation message instead. Completion
   * items re-insert the opening quote after acceptance.
   */
  public static abstract class QuotedPsiReferenceBase<T extends PsiElement> extends ORMReferencesUtil.DataSourceRelatedReference<T> {
    private final int myStartOffset;
    private final int myEndOffset;

    public QuotedPsiReferenceBase(final T element, final int startOffset, final int endOffset) {
      super(element);
      myStartOffset = startOffset;
      myEndOffset = endOffset;
    }

    protected QuotedPsiReferenceBase(final ORMReferencesUtil.PsiElementInfo<? extends T> elementMeta) {
      super(elementMeta.myElement);
      myStartOffset = elementMeta.myStartOffset;
      myEndOffset = elementMeta.myEndOffset;
    }

    /**
     * Narrows the default range by the quote lengths. A range of [0,7) with offsets 1 and 1
     * becomes [1,6).
     */
    @Override
    protected TextRange calculateDefaultRangeInElement() {
      final TextRange textRange = super.calculateDefaultRangeInElement();
      return myStartOffset == 0 && myEndOffset == 0
             ? textRange
             : new TextRange(textRange.getStartOffset() + myStartOffset, textRange.getEndOffset() - myEndOffset);
    }

    /**
     * The lengths differ only for an unclosed quote, where the end offset is zero.
     */
    protected boolean shouldNotResolve() {
      return myStartOffset != myEndOffset;
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      return DomBundle.message("message.invalid.value.quotation");
    }

    abstract public Collection<LookupElement> getVariantsCollection();

    @Override
    public @NotNull Object[] getVariants() {
      return setTailType(getVariantsCollection()).toArray();
    }

    /**
     * Copies the actual opening quote text, myStartOffset characters from the start of the
     * unnarrowed range, so completion appends the same quote the user typed.
     */
    private Collection<LookupElement> setTailType(Collection<LookupElement> variantsCollection) {
      if (myStartOffset == 0) return variantsCollection;
      final int start = super.calculateDefaultRangeInElement().getStartOffset();
      String quote = getElement().getText().substring(start, start + myStartOffset);
      return ORMReferencesUtil.setTailType(variantsCollection, quote);
    }
  }


  /**
   * Base for data-source-backed references. When resolution fails it offers quick fixes. With no
   * module, there are none. With no persistence facet in the module or its dependencies, it offers
   * to add one. Otherwise it offers to bind a data source to the persistence units.
   */
  public abstract static class DataSourceRelatedReference<T extends PsiElement> extends PsiPolyVariantReferenceBase<T> implements EmptyResolveMessageProvider, LocalQuickFixProvider {

    protected DataSourceRelatedReference(final T element) {
      super(element);
    }

    @Override
    public LocalQuickFix[] getQuickFixes() {
      final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
      if (module == null) return LocalQuickFix.EMPTY_ARRAY;

      final List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
      if (facets.isEmpty()) {
        return JpaDomFacetInspection.createAddFacetQuickFix(JamCommonUtil.getAllDependentModules(module));
      }

      return JpaDataSourceORMInspection.createUnitDataSourceQuickFixes(new EntityMappingsImpl(module));
    }
  }

  /**
   * Tail inserted after a completion item is accepted. It writes myText at the tail offset and
   * moves the caret past it; empty text leaves the document untouched.
   */
  private static class MyTailType extends TailType {
    private final String myText;

    MyTailType(String text) {
      myText = text;
    }

    @Override
    public int processTail(Editor editor, int tailOffset) {
      if (StringUtil.isEmpty(myText)) {
        return tailOffset;
      }
      editor.getDocument().insertString(tailOffset, myText);
      return moveCaret(editor, tailOffset, myText.length());
    }
  }

  /**
   * Carries the element, the quote lengths at each end, and the unquoted value that resolution
   * compares against.
   */
  private final static class PsiElementInfo<T extends PsiElement> {
    private final T myElement;
    private final int myStartOffset;
    private final int myEndOffset;
    private final String myEvaluatedString;

    private PsiElementInfo(final T element, final int startOffset, final int endOffset, final String evaluatedString) {
      myElement = element;
      myStartOffset = startOffset;
      myEndOffset = endOffset;
      myEvaluatedString = evaluatedString;
    }
  }

  /**
   * Table, schema and catalog names that isTableAccepted compares against database tables,
   * ignoring case. A null or empty part acts as a wildcard there.
   */
  public final static class TableInfo {
    String name;
    String schema;
    String catalog;

    public TableInfo(final String name, final String schema, final String catalog) {
      this.name = name;
      this.schema = schema;
      this.catalog = catalog;
    }
  }

  /**
   * Returns the items unchanged when there is no quote. Otherwise it wraps each item, so that
   * accepting it appends the quote text through MyTailType.
   */
  public static Collection<LookupElement> setTailType(Collection<LookupElement> variantsCollection, String quoteSign) {
    if (StringUtil.isEmpty(quoteSign)) {
      return variantsCollection;
    }
    final MyTailType tailType = new MyTailType(quoteSign);
    return ContainerUtil.map(variantsCollection, element -> TailTypeDecorator.withTail(element, tailType));
  }

}
