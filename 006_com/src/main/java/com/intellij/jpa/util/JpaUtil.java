/*
 * Static helpers for the IDE's JPA support that read and edit persistence models. Some work on the
 * persistence.xml model: they find the spec version, create a missing descriptor or facet, add
 * classes, mapping files and properties to a unit, and pick the implementation provider. Others
 * work on mapped classes and attributes: their persistence roles, attribute types with map and
 * collection substitutions, query elements and the named parameters of their injected query
 * language, and entity listener classes. A few UI helpers build a query editor and XML file
 * choosers. Apart from one cached listener lookup, nothing here keeps state; each helper reads
 * only the model objects it is given.
 */
package com.intellij.jpa.util;

import com.intellij.database.psi.DbColumn;
import com.intellij.database.util.DbImplUtil;
import com.intellij.facet.FacetManager;
import com.intellij.facet.frameworks.LibrariesDownloadAssistant;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.JamAttributeElement;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.jvm.JvmElement;
import com.intellij.lang.jvm.JvmMethod;
import com.intellij.lang.jvm.source.JvmDeclarationSearch;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.ex.FileChooserKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentCollectionAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JvmPsiConversionHelper;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.ui.EditorTextField;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ReadOnlyGenericValue;

import gnu.trove.THashSet;

import java.awt.Dimension;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JTextArea;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastUtils;

public class JpaUtil {
  /**
   * isHibernate treats a provider class name that starts with this prefix as Hibernate. The
   * trailing dot keeps a package such as "org.hibernatex" from matching.
   */
  @NonNls public static final String HIBERNATE_PREFIX = "org.hibernate.";
  /**
   * isEclipseLink uses this prefix the same way, and the trailing dot limits matches to this exact
   * package tree.
   */
  @NonNls public static final String ECLIPSE_PREFIX = "org.eclipse.persistence.";

  /**
   * Every member is static, so the private constructor stops the class from being instantiated.
   */
  private JpaUtil() {
  }

  /**
   * Reads the root tag of the facet's persistence root. Under the first namespace checked, version
   * "2.0" gives JPA_2_0 and any other version, a missing one included, gives JPA_1_0. Under the
   * second namespace only "2.1" and "2.2" are recognised. Every other case falls through to the
   * classpath check below: no descriptor, no document, an invalid root, or an unknown version such
   * as "3.0" under the second namespace.
   */
  @NotNull
  public static JpaVersion getJpaVersion(JpaFacet facet) {
    final Persistence persistence = facet.getPersistenceRoot();
    if (persistence != null) {
      final XmlFile persistenceXmlFile = DomService.getInstance().getContainingFile(persistence);
      final XmlDocument document = persistenceXmlFile.getDocument();
      if (document != null) {
        final XmlTag root = document.getRootTag();
        if (root != null && root.isValid()) {
          final String namespce = root.getNamespace();
          if ("http://java.sun.com/xml/ns/persistence".equals(namespce)) {
            final String version = root.getAttributeValue("version");
            if ("2.0".equals(version)) return JpaVersion.JPA_2_0;
            return JpaVersion.JPA_1_0;
          } else if ("http://xmlns.jcp.org/xml/ns/persistence".equals(namespce)) {
            final String version = root.getAttributeValue("version");
            if ("2.1".equals(version)) return JpaVersion.JPA_2_1;
            if ("2.2".equals(version)) return JpaVersion.JPA_2_2;
          }
        }
      }
    }
    // The classpath fallback can only tell 2.0 from 1.0, so 2.1 and 2.2 are never reported on this
    // path.
    return areJpa20ClassesAvailable(facet.getModule().getProject()) ? JpaVersion.JPA_2_0 : JpaVersion.JPA_1_0;
  }

  /**
   * ElementCollection is probed because it first appears in JPA 2.0, so its presence on the
   * project's classpath is what lets getJpaVersion report 2.0 without a descriptor.
   */
  public static boolean areJpa20ClassesAvailable(Project project) {
    return JamCommonUtil.isClassAvailable(project, "javax.persistence.ElementCollection");
  }

  /**
   * The descriptions come from a resource loaded relative to JavaeeVersion and are selected by
   * version.getValue().
   */
  public static LibraryInfo[] getJpaLibraryInfos(final JpaVersion version) {
    return LibrariesDownloadAssistant.getLibraryInfos(JavaeeVersion.class.getResource("/resources/versions/jpa.xml"), version.getValue());
  }

  /**
   * FindFirstProcessor returns false after its first hit, which lets processAllRoles stop early,
   * so no role list is built. A null class gives false without any lookup.
   */
  public static boolean hasRoles(@Nullable final PsiClass psiClass) {
    if (psiClass == null) return false;
    CommonProcessors.FindFirstProcessor<PersistenceClassRole> processor
      = new CommonProcessors.FindFirstProcessor<>();
    PersistenceRoleHolder.getInstance(psiClass.getProject()).processAllRoles(psiClass, processor);
    return processor.isFound();
  }

  /**
   * Finds the first role whose model object is an instance of type. An ENTITY_LISTENER role is
   * tested by its entity listener when type is a PersistenceListener type. Any other role, or a
   * listener role when type is not a listener type, is tested by its persistent object, but only
   * when type is a PersistentObject type. A type that is neither kind never matches, and the
   * result is null.
   */
  @Nullable
  public static <T> PersistenceClassRole getFirstPersistenceRoleWithClass(PsiClass aClass, Class<T> type) {
    boolean isObject = ReflectionUtil.isAssignable(PersistentObject.class, type);
    boolean isListener = ReflectionUtil.isAssignable(PersistenceListener.class, type);
    return ContainerUtil.find(PersistenceCommonUtil.getPersistenceRoles(aClass), role -> {
      Object persistentObject =
        role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER && isListener ? role.getEntityListener()
                                                                                 : isObject ? role.getPersistentObject() : null;
      return persistentObject != null && ReflectionUtil.isAssignable(type, persistentObject.getClass());
    });
  }

  /**
   * Keeps role order and drops roles that have no object or whose object's runtime class is not
   * assignable to type, so an empty list means no match. The isAssignable test is what makes the
   * unchecked cast hold.
   */
  public static <T extends PersistentObject> List<T> getPersistentObjectsOfClass(PsiClass aClass, final Class<T> type) {
    return ContainerUtil.mapNotNull(PersistenceCommonUtil.getPersistenceRoles(aClass), (Function<PersistenceClassRole, T>)role -> {
      PersistentObject persistentObject = role.getPersistentObject();
      return persistentObject != null && ReflectionUtil.isAssignable(type, persistentObject.getClass()) ? (T)persistentObject : null;
    });
  }

  /**
   * Unlike the list variant, this one matches through ModelMergerUtil.getImplementation. A merged
   * object can therefore qualify through one of its implementations even when the merged object
   * itself is not of that class. Returns the first match in role order, or null.
   */
  @Nullable
  public static <T extends PersistentObject> T getFirstPersistentObjectOfClass(PsiClass aClass, Class<T> type) {
    PersistentObject persistentObject = null;
    for (final PersistenceClassRole classRole : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      persistentObject = classRole.getPersistentObject();
      T entity = ModelMergerUtil.getImplementation(persistentObject, type);
      if (entity != null) {
        return entity;
      }
    }
    return null;
  }

  /**
   * A null module gives null rather than being passed to JpaFacet.getInstance.
   */
  @Nullable
  public static JpaFacet getJpaFacet(Module module) {
    return module == null ? null : JpaFacet.getInstance(module);
  }

  /**
   * Resolves an attribute's Java type in three steps and stops at the first that yields one.
   * First, the property type of its field or getter. Second, the supplied default function. Third,
   * for a single basic attribute mapped to exactly one named column, the Java type of that
   * database column. For example, an attribute with no member and column name "price" is matched
   * to a database column "PRICE", and the Java class named for that column becomes a PsiType if
   * the project can resolve it. Otherwise the result is null.
   */
  @Nullable
  public static PsiType findType(final PersistentAttribute domAttr, final Function<? super PersistentAttribute, ? extends PsiType> defaultTypeFunction) {
    final PsiMember member = domAttr.getPsiMember();
    if (member != null) {
      return PropertyUtilBase.getPropertyType(member);
    }
    final PsiType type = defaultTypeFunction.fun(domAttr);
    if (type != null) {
      return type;
    }

    final AttributeType attributeType = getAttributeType(domAttr);
    // Only single-valued basic attributes take the database-column route; relationships and
    // collections end with null here.
    if (attributeType.accepts(PersistentAttributeType.AttributeComponent.SINGLE, PersistentAttributeType.ComponentType.BASIC)) {
      final PsiManager manager = domAttr.getPsiManager();
      List<? extends GenericValue<String>> columns = domAttr.getAttributeModelHelper().getMappedColumns();
      // More than one mapped column, or a column value that is not a DOM value, leaves the column
      // ambiguous, so nothing is derived.
      if (columns.size() == 1 && columns.get(0) instanceof GenericDomValue) {
        final GenericDomValue<String> columnDom = (GenericDomValue)columns.get(0);
        final String columnName = columnDom.getStringValue();
        if (!StringUtil.isEmpty(columnName)) {
          final Collection<DbColumn> variants = ORMResolveConvertersImpl.ColumnResolverImpl.getColumnVariants(columnDom, FunctionUtil.id());
          // The name is matched ignoring case, so "price" in the mapping finds a column that the
          // database reports as "PRICE".
          final DbColumn column = ORMReferencesUtil.findIgnoreCase(variants, columnName, ORMReferencesUtil.COLUMN_MAPPER);
          // A missing column, or a column that JdbcTypesUtil cannot map to a Java type name,
          // leaves javaType null and ends the lookup.
          final String javaType = column == null ? null : JdbcTypesUtil.getJavaType(column,true,DbImplUtil.getDatabaseDialect(column),null);
          if (javaType != null) {
            final JavaPsiFacade facade = JavaPsiFacade.getInstance(manager.getProject());
            // The class is searched in the project's full scope, libraries included. A name that
            // does not resolve gives null rather than an unresolved type.
            final PsiClass psiClass = facade.findClass(javaType, ProjectScope.getAllScope(manager.getProject()));
            if (psiClass != null) {
              return facade.getElementFactory().createType(psiClass);
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Reads the object's raw class text and qualifies it through the overload below. A null object
   * gives null.
   */
  @Nullable
  public static String getQualifiedName(final PersistentObject persistentObject) {
    if (persistentObject == null) return null;
    final String className = persistentObject.getClazz().getStringValue();
    return getQualifiedName(persistentObject, className);
  }

  /**
   * A name that contains a dot is treated as already qualified and returned unchanged. Otherwise,
   * if the object has a DOM implementation inside a mappings element, ClassConverterBase combines
   * the name with that element's declared package, so a simple name like "Order" is qualified
   * against it. An object with no DOM implementation or no enclosing mappings gets className back
   * as is, null included.
   */
  @Nullable
  public static String getQualifiedName(final PersistentObject persistentObject, final String className) {
    if (persistentObject == null) return null;
    if (className != null && className.indexOf('.') > -1) return className;
    final DomElement domElement = ModelMergerUtil.getImplementation(persistentObject, DomElement.class);
    if (domElement != null) {
      final PersistenceMappings mappings = DomUtil.getParentOfType(domElement, PersistenceMappings.class, true);
      if (mappings != null) {
        final String packageName = mappings.getPackage().getStringValue();
        return ClassConverterBase.getQualifiedClassName(className, packageName);
      }
    }
    return className;
  }

  /**
   * Returns the module's persistence root and creates whatever is missing on the way. If the
   * module has no JPA facet, one is added; if the facet has no root, getOrCreatePersistence
   * creates the descriptor. An existing root is returned without changing anything.
   */
  @NotNull
  public static Persistence getOrCreatePersitence(final Module module)
    throws IOException, IncorrectOperationException, ConfigurationException {
    final JpaFacet existingFacet = getJpaFacet(module);
    final Persistence existingPersistence = existingFacet == null ? null : existingFacet.getPersistenceRoot();
    if (existingPersistence != null) {
      return existingPersistence;
    }
    final JpaFacet facet;
    if (existingFacet == null) {
      final JpaFacetType facetType = JpaFacetType.getInstance();
      // Passing null as the underlying facet adds the new facet at the top level of the module.
      facet = FacetManager.getInstance(module).addFacet(facetType, facetType.getPresentableName(), null);
    }
    else {
      facet = existingFacet;
    }
    return getOrCreatePersistence(facet);
  }

  /**
   * Ensures the facet has a persistence.xml and returns its DOM root. With no descriptor
   * configured, the URL is an existing descriptor root if one is found, else the module's first
   * source root, plus the default descriptor path. That entry is registered in the facet
   * configuration, then the file is created for the default descriptor version. Failures are
   * reported as ConfigurationException: no source roots, a file that was not created, or a file
   * whose root is not a Persistence element.
   */
  public static Persistence getOrCreatePersistence(final JpaFacet facet)
    throws ConfigurationException {
    final Persistence existingPersistence = facet.getPersistenceRoot();
    if (existingPersistence != null) {
      return existingPersistence;
    }

    final Module module = facet.getModule();
    final ConfigFileMetaData metaData = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA;
    final ConfigFileInfo configFileInfo;
    final ConfigFileInfo existingFileInfo = facet.getConfiguration().getDescriptorsConfiguration().getConfigFileInfo(metaData);
    if (existingFileInfo == null) {
      final VirtualFile defaultRoot = JavaeeUtil.findExistingDescriptorRoot(module, metaData);
      final String url;
      if (defaultRoot == null) {
        // When a module has several source roots, the first one returned receives the descriptor.
        final VirtualFile[] sourceRoots = ModuleRootManager.getInstance(module).getSourceRoots();
        if (sourceRoots.length == 0) {
          throw new ConfigurationException("Source roots not configured");
        }
        url = sourceRoots[0].getUrl() + "/" + JavaeeUtil.getDefaultDescriptorPath(metaData);
      }
      else {
        url = defaultRoot.getUrl() + "/" + JavaeeUtil.getDefaultDescriptorPath(metaData);
      }
      configFileInfo = new ConfigFileInfo(metaData, url);
      // The entry is registered before the file exists, so it stays in the facet configuration
      // even if a later step throws.
      facet.getConfiguration().getDescriptorsConfiguration().addConfigFile(configFileInfo);
    }
    else {
      configFileInfo = existingFileInfo;
    }

    final VirtualFile vFile = ConfigFileFactory.getInstance().createFile(module.getProject(), configFileInfo.getUrl(), metaData.getDefaultVersion(), false);
    if (vFile == null) {
      throw new ConfigurationException("Descriptor file was not created");
    }
    final PsiFile file = PsiManager.getInstance(module.getProject()).findFile(vFile);
    // The file is read through PSI to reach its DOM model; a file that does not yield a
    // Persistence root is reported as invalid.
    final Persistence persistence = JamCommonUtil.getRootElement(file, Persistence.class);
    if (persistence == null) {
      throw new ConfigurationException("Invalid persistence.xml, model initialization failed");
    }
    return persistence;
  }

  /**
   * Unlike the creation helpers, this uses the merged persistence root. No facet or no root gives
   * an empty list rather than null.
   */
  @NotNull
  public static List<PersistenceUnit> getPersistenceUnits(Module module) {
    JpaFacet jpaFacet = getJpaFacet(module);
    Persistence persistence = jpaFacet == null ? null : jpaFacet.getMergedPersistenceRoot();

    if (persistence == null) return Collections.emptyList();
    return persistence.getPersistenceUnits();
  }

  /**
   * For each unit of the facet, visits every implementation behind its merged mappings and passes
   * only the EntityMappings ones to processor. Returns false as soon as processor does, and true
   * once everything has been visited, including when there is nothing to visit.
   */
  public static boolean processEntityMappings(final PersistenceFacet facet, final Processor<? super EntityMappings> processor) {
    for (PersistencePackage persistencePackage : facet.getPersistenceUnits()) {
      PersistenceMappings mappings = facet.getEntityMappings(persistencePackage);
      for (PersistenceMappings mapping : ModelMergerUtil.getImplementations(mappings)) {
        if (mapping instanceof EntityMappings) {
          if (!processor.process((EntityMappings)mapping)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * The query results are copied into a new ArrayList, so the caller gets its own list to change.
   */
  public static List<PersistentObject> getPersistentObjects(PersistenceMappings entityMappings) {
    return new ArrayList<>(PersistenceCommonUtil.queryPersistentObjects(entityMappings).findAll());
  }

  /**
   * Mappings in a plain XML file are added as a mapping-file entry of the unit unless already
   * listed, so calling this twice adds the entry once. For other mappings, each persistent
   * object's class is listed, but only when the unit excludes unlisted classes.
   */
  public static void ensureMappingsIncluded(final PersistenceUnit persistenceUnit, final PersistenceMappings entityMappings) {
    final PsiFile file = entityMappings.getContainingFile();
    if (JamCommonUtil.isPlainXmlFile(file)) {
      final List<GenericDomValue<PsiFile>> domValues = persistenceUnit.getMappingFiles();
      if (!GenericValueUtil.containsValue(domValues, file)) {
        persistenceUnit.addMappingFile().setValue(file);
      }
    }
    else if (isExcludeUnlistedClasses(persistenceUnit)) {
      for (PersistentObject persistentObject : PersistenceCommonUtil.queryPersistentObjects(entityMappings)) {
        ensureClassIncluded(persistenceUnit, persistentObject, null);
      }
    }
  }

  /**
   * The flag counts as set only when its element exists in the XML. An element with no text, or
   * with "true" in any letter case, gives true. "false" or any other text gives false, as
   * Boolean.valueOf decides.
   */
  public static boolean isExcludeUnlistedClasses(@NotNull final PersistenceUnit persistenceUnit) {
    final GenericDomValue<Boolean> elem = persistenceUnit.getExcludeUnlistedClasses();
    if (!DomUtil.hasXml(elem)) {
      return false;
    }
    final String value = elem.getStringValue();
    return value == null || Boolean.valueOf(value);
  }

  /**
   * At least one of persistentObject or psiClass must be given, as the assertion requires. An
   * object from a plain XML file adds that file as a mapping-file entry. Otherwise the class is
   * listed, and psiClass takes precedence over the object's own class. Duplicates are detected by
   * the resolved class's qualified name, or by the raw class text when nothing resolves. An
   * unresolved "com.x.Order" is therefore written as text once and not repeated.
   */
  public static void ensureClassIncluded(final PersistenceUnit persistenceUnit, @Nullable final PersistentObject persistentObject, @Nullable PsiClass psiClass) {
    assert persistentObject != null || psiClass != null;
    final PsiFile file = persistentObject == null ? null : persistentObject.getContainingFile();
    if (JamCommonUtil.isPlainXmlFile(file)) {
      final List<GenericDomValue<PsiFile>> domValues = persistenceUnit.getMappingFiles();
      if (!GenericValueUtil.containsValue(domValues, file)) {
        persistenceUnit.addMappingFile().setValue(file);
      }
    }
    else {
      psiClass = psiClass != null ? psiClass : persistentObject.getClazz().getValue();
      final String className = persistentObject == null ? null : persistentObject.getClazz().getStringValue();
      final List<GenericDomValue<PsiClass>> classes = persistenceUnit.getClasses();
      if (!GenericValueUtil.containsString(classes, psiClass == null ? className : psiClass.getQualifiedName())) {
        final GenericDomValue<PsiClass> value = persistenceUnit.addClass();
        if (psiClass == null) {
          value.setStringValue(className);
        }
        else {
          value.setValue(psiClass);
        }
      }
    }
  }

  /**
   * True when the type resolves to a class with at least one role of the given kind. Primitive,
   * array and other non-class types reach getPersistenceRoles with a null class.
   */
  public static boolean isPersistentObject(final PsiType psiType, final PersistenceClassRoleEnum type) {
    final PsiClass psiClass = psiType instanceof PsiClassType ? ((PsiClassType)psiType).resolve() : null;
    for (PersistenceClassRole classRole : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      if (classRole.getType() == type) return true;
    }
    return false;
  }

  /**
   * Decides whether a type can be mapped as a basic attribute. Checks run in this order:
   * primitives and their wrappers; a fixed list of canonical names; Blob and Clob only with a LOB
   * annotation; any class inheriting Serializable; and any interface when a LOB annotation is
   * present. For example, java.lang.String passes as a Serializable subclass, while java.util.List
   * without a LOB annotation fails every check. A null type gives false.
   */
  public static boolean isBasicPersistentAttributeType(final PsiType type, final boolean lobAnnotationExists) {
    if (type == null) return false;
    if (TypeConversionUtil.isPrimitiveAndNotNullOrWrapper(type)) return true;

    // The list compares canonical text as plain strings, so "byte[]" matches while "byte[][]" or a
    // generic form does not.
    final String canonicalText = type.getCanonicalText();
    if (Arrays.asList("java.math.BigInteger",
                      "java.math.BigDecimal",
                      "java.util.Calendar",
                      "java.sql.Date",
                      "java.sql.Time",
                      "java.sql.Timestamp",
                      "java.io.Serializable",
                      "java.lang.Object",
                      "byte[]",
                      "java.lang.Byte[]",
                      "char[]",
                      "java.lang.Character[]").contains(canonicalText)) {
      return true;
    }
    if (lobAnnotationExists && ("java.sql.Blob".equals(canonicalText) || "java.sql.Clob".equals(canonicalText))) return true;

    final PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    if (psiClass != null) {
      // Serializable is looked up in the project's full scope. If it cannot be found, the
      // inheritance test is skipped and only the interface rule remains.
      final PsiClass serializableClass =
        JavaPsiFacade.getInstance(psiClass.getProject()).findClass("java.io.Serializable", ProjectScope.getAllScope(psiClass.getProject()));
      if (serializableClass != null && psiClass.isInheritor(serializableClass, true)) return true;
      if (psiClass.isInterface() && lobAnnotationExists) return true;
    }
    return false;
  }

  /**
   * A valid Java identifier other than "class" qualifies. "class" is rejected because bean
   * conventions already give every object a class property through getClass().
   */
  public static boolean isAttributeName(final PsiNameHelper nameHelper, final String name) {
    return nameHelper.isIdentifier(name) && !"class".equals(name);
  }

  /**
   * Builds one read-only parameter view for each named parameter declared in the query's injected
   * language file. With no query element, no injection or no parameters, the list is empty. Each
   * view takes its name from the map key, reports no XML tag, and gets its file, module and
   * manager from q. The order follows the map's key set.
   */
  @NotNull
  public static List<? extends PersistenceQueryParam> getQueryParams(final PersistenceQuery q) {
    final PsiElement queryElement = getQueryElement(q);
    if (queryElement == null) return Collections.emptyList();
    final Map<String, PsiElement> map = getQueryParamsMap(queryElement);
    if (map == null || map.isEmpty()) return Collections.emptyList();
    ArrayList<PersistenceQueryParam> result = new ArrayList<>();
    for (final String name : map.keySet()) {
      final PsiElement psiElement = map.get(name);
      result.add(new PersistenceQueryParam() {
        @Override
        public GenericValue<String> getName() {
          return ReadOnlyGenericValue.getInstance(name);
        }

        @Override
        public GenericValue<PsiType> getType() {
          return AnnotationGenericValue.NULL;
        }

        @Override
        public boolean isValid() {
          // A view stays valid only while both the query element and the parameter's own
          // declaration are valid, so an edit that invalidates either one invalidates the view.
          return queryElement.isValid() && psiElement.isValid();
        }

        @Override
        public XmlTag getXmlTag() {
          return null;
        }

        @Override
        public PsiManager getPsiManager() {
          return q.getPsiManager();
        }

        @Nullable
        @Override
        public Module getModule() {
          return q.getModule();
        }

        @Nullable
        @Override
        public PsiElement getIdentifyingPsiElement() {
          // The identifying element is the whole query, so navigating from a parameter leads to
          // the query text rather than to the parameter's occurrence.
          return queryElement;
        }

        @Nullable
        @Override
        public PsiFile getContainingFile() {
          return q.getContainingFile();
        }
      });
    }
    return result;
  }

  /**
   * Finds the PSI element that holds the query text. For an annotation attribute this is the
   * string literal itself or, when the attribute references a constant, that variable's
   * initializer if it is a literal. For an XML value it is the DOM value element. A constant built
   * by concatenation, any other expression, a null query or another kind of value gives null.
   */
  @Nullable
  public static PsiElement getQueryElement(PersistenceQuery q) {
    PsiElement queryElement;
    final GenericValue<String> queryToken = q == null ? null : q.getQuery();
    if (queryToken instanceof JamAttributeElement) {
      final PsiAnnotationMemberValue psiMember = ((JamAttributeElement)queryToken).getPsiElement();
      queryElement = null;
      if (psiMember instanceof PsiReferenceExpression) {
        final PsiElement psiElement = ((PsiReferenceExpression)psiMember).resolve();
        final PsiExpression expression = psiElement instanceof PsiVariable ? ((PsiVariable)psiElement).getInitializer() : null;
        if (expression instanceof PsiLiteralExpression) queryElement = expression;
      }
      else if (psiMember instanceof PsiLiteral) {
        queryElement = psiMember;
      }
    }
    else if (queryToken instanceof GenericDomValue) {
      queryElement = DomUtil.getValueElement((GenericDomValue<?>)queryToken);
    }
    else {
      queryElement = null;
    }
    return queryElement;
  }

  /**
   * Maps parameter names to their declarations by reading the first language file injected into
   * the query host; only a QlFile can supply them, and anything else gives null. The host is the
   * element itself when it can host injections, or a text child of an XML tag. Other elements, a
   * tag with no text, or a host with no injection also give null.
   */
  @Nullable
  public static Map<String, PsiElement> getQueryParamsMap(final PsiElement queryElement) {
    final PsiLanguageInjectionHost host;
    if (queryElement instanceof PsiLanguageInjectionHost) {
      host = (PsiLanguageInjectionHost)queryElement;
    }
    else if (queryElement instanceof XmlTag) {
      final XmlText[] texts = ((XmlTag)queryElement).getValue().getTextElements();
      // the last non-blank text element, or the first one if all are blank
      XmlText hostText = texts.length > 0 ? texts[0] : null;
      // A later non-blank text replaces an earlier one. For texts "\n", "select ..." and "  ", the
      // middle one is picked.
      for (XmlText text : texts) {
        if (text.getText().trim().length() > 0) hostText = text;
      }
      host = (PsiLanguageInjectionHost)hostText;
    }
    else {
      host = null;
    }
    if (host != null) {
      // Only the first injected fragment is read; parameters declared in any further fragments of
      // the same host are not returned.
      final List<Pair<PsiElement, TextRange>> injectedPsi = InjectedLanguageManager.getInstance(host.getProject()).getInjectedPsiFiles(host);
      if (injectedPsi != null && !injectedPsi.isEmpty()) {
        final PsiElement element = injectedPsi.get(0).getFirst();
        if (element instanceof QlFile) {
          return ((QlFile)element).getParameterDeclarations();
        }
      }
    }
    return null;
  }

  /**
   * CascadeTypeMode.addCascadeTypes expands the DOM cascade setting into modes, starting from an
   * empty set. The modes are then returned as a set of display names, so a repeated name appears
   * once.
   */
  public static Collection<String> getCascadeTypes(final CascadeType cascadeType) {
    return ContainerUtil.map2Set(CascadeTypeMode.addCascadeTypes(cascadeType, EnumSet.noneOf(CascadeTypeMode.class)), cascadeTypeMode -> cascadeTypeMode.getDisplayName());
  }

  /**
   * Walks the references depth-first. Those whose class is assignable to refType go to processor,
   * and PsiMultiReference wrappers are opened recursively so nested matches are found. A
   * multi-reference that itself matches refType is passed whole and not opened. Returns false as
   * soon as processor does, which also ends every enclosing level of the recursion.
   */
  public static <T extends PsiReference> boolean processReferencesOfType(PsiReference[] references, final Class<T> refType, final Processor<? super T> processor) {
    for (PsiReference reference : references) {
      if (ReflectionUtil.isAssignable(refType, reference.getClass())) {
        if (!processor.process((T)reference)) return false; 
      }
      else if (reference instanceof PsiMultiReference) {
        if (!processReferencesOfType(((PsiMultiReference)reference).getReferences(), refType, processor)) return false;  
      }
    }
    return true;
  }

  /**
   * Returns the first match in the same depth-first order, or null when no reference matches.
   */
  @Nullable
  public static <T extends PsiReference> T findReferenceOfType(PsiReference[] references, final Class<T> refType) {
    CommonProcessors.FindFirstProcessor<T> processor = new CommonProcessors.FindFirstProcessor<>();
    processReferencesOfType(references, refType, processor);
    return processor.getFoundValue();
  }

  /**
   * Builds an editor field over a new query-language file parsed from initialText. The file
   * carries model under PERSISTENCE_MODEL_KEY, so code working on the file can reach the model.
   * Returns the field together with that file so the caller can read the parsed query. The
   * overrides below apply whenever EditorTextField builds its editor.
   */
  public static Pair<EditorTextField,QlFile> createQlEditor(Project project,
                                                            String initialText,
                                                            final boolean oneLine,
                                                            final Language language,
                                                            final QlModel model,
                                                            @Nullable final Processor<? super EditorEx> editorConfigurator) {
    final PsiFileFactory factory = PsiFileFactory.getInstance(project);
    // createFileFromText builds the file in memory from the text; nothing is written to disk.
    final QlFile file = (QlFile)factory.createFileFromText("a.ql", language, initialText);
    file.putUserData(QlFile.PERSISTENCE_MODEL_KEY, model);
    final EditorTextField editor = new EditorTextField(PsiDocumentManager.getInstance(project).getDocument(file), project, file.getFileType(), false, oneLine) {
      protected EditorEx createEditor() {
        final EditorEx editor = super.createEditor();
        editor.setVerticalScrollbarVisible(true);
        @SuppressWarnings("ConstantConditions")
        final Dimension preferredSize = new JTextArea(10, 50).getPreferredSize();
        editor.getComponent().setPreferredSize(preferredSize);
        // Only multi-line editors get the cut, copy and paste context menu; the optional
        // configurator runs last, so it can override any of these settings.
        if (!oneLine) editor.setContextMenuGroupId("CutCopyPasteGroup");
        if (editorConfigurator != null) editorConfigurator.process(editor);
        return editor;
      }

      @Override
      public Object getData(@NotNull String dataId) {
        // Navigation requests are answered with this field's own editor, so navigating within the
        // query stays in the field.
        if (OpenFileDescriptor.NAVIGATE_IN_EDITOR.is(dataId)) {
          return getEditor();
        }
        return super.getData(dataId);
      }
    };
    // With the inherited font turned off, the field does not take its font from the look-and-feel.
    editor.setFontInheritedFromLAF(false);
    return Pair.create(editor, file);
  }

  /**
   * The virtual files of existingConfigFiles are collected, skipping those that have none, so the
   * chooser can hide them. New files use the template name of the default descriptor version.
   */
  @Nullable
  public static VirtualFile chooseXmlFile(final Module module, final ConfigFileMetaData metaData, final Class<?> rootClass, final String title, final ConfigFile... existingConfigFiles) {
    final THashSet<VirtualFile> existingFiles = new THashSet<>();
    for (ConfigFile configFile : existingConfigFiles) {
      ContainerUtil.addIfNotNull(existingFiles, configFile.getVirtualFile());
    }
    return chooseXmlFile(module, metaData.getDefaultVersion().getTemplateName(), rootClass, title, existingFiles);
  }

  /**
   * The single-choice form of chooseXmlFiles; null when the dialog returns no file.
   */
  @Nullable
  public static VirtualFile chooseXmlFile(final Module module, final String templateName, final Class<?> rootClass, final String title, final Collection<VirtualFile> existingFiles) {
    return ArrayUtil.getFirstElement(chooseXmlFiles(module, templateName, rootClass, title, existingFiles, false));
  }

  /**
   * Opens a file chooser that offers only XML files whose root element maps to rootClass. Excluded
   * files and files in existingFiles are hidden. Directories stay visible so the tree can be
   * browsed. The roots are the source roots of the modules collected by
   * ModuleUtilCore.getDependencies. New files start from the named J2EE template, or from empty
   * text when the template is missing. Without configured source roots, an empty array is returned
   * at once.
   */
  @NotNull
  public static VirtualFile[] chooseXmlFiles(final Module module, final String templateName, final Class<?> rootClass, final String title, final Collection<VirtualFile> existingFiles, boolean multiple) {
    if (!PackageUtil.checkSourceRootsConfigured(module)) return VirtualFile.EMPTY_ARRAY;
    ProjectRootManagerEx rootManager = ProjectRootManagerEx.getInstanceEx(module.getProject());
    final ProjectFileIndex fileIndex = rootManager.getFileIndex();
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(
      true, false, false, false, false, multiple) {
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (fileIndex.isExcluded(file)) return false;
        if (file.isDirectory()) return true;
        if (!FileTypeRegistry.getInstance().isFileOfType(file, StdFileTypes.XML)) return false;
        if (existingFiles.contains(file)) return false;
        // Each candidate file is resolved through PSI while filtering, so a folder costs one model
        // lookup per XML file it contains.
        return JamCommonUtil.getRootElement(PsiManager.getInstance(module.getProject()).findFile(file), rootClass) != null;
      }
    };

    THashSet<Module> modules = new THashSet<>();
    ModuleUtilCore.getDependencies(module, modules);
    descriptor.setRoots(ContainerUtil.concat(ContainerUtil.map(modules, module1 -> Arrays.asList(ModuleRootManager.getInstance(module1).getSourceRoots()))));
    descriptor.withTreeRootVisible(true);
    descriptor.putUserData(LangDataKeys.MODULE_CONTEXT, module);
    descriptor.setTitle(title);
    descriptor.putUserData(FileChooserKeys.NEW_FILE_TYPE, StdFileTypes.XML);
    final FileTemplate template = FileTemplateManager.getInstance(module.getProject()).getJ2eeTemplate(templateName);
    descriptor.putUserData(FileChooserKeys.NEW_FILE_TEMPLATE_TEXT, template == null ? "" : template.getText());
    return FileChooser.chooseFiles(descriptor, module.getProject(), null);
  }

  /**
   * Returns the root element, typed as elementClass, of the container's descriptor for metaData.
   * When forceNew is set or no descriptor is configured, the user picks or creates a file.
   * Otherwise the configured file is used. The result is null when the module is null or disposed,
   * no file is chosen, creation fails, or the root is not of elementClass.
   */
  @Nullable
  public static <T> T getOrChooseElement(final Module module, final ConfigFileContainer descriptorsContainer, final ConfigFileMetaData metaData, final Class<T> elementClass, final String newDialogTitle, boolean forceNew) {
    if (module == null || module.isDisposed()) return null;
    final ConfigFile configFile = descriptorsContainer.getConfigFile(metaData);
    final VirtualFile file;
    if (forceNew || configFile == null) {
      file = chooseXmlFile(module, metaData, elementClass, newDialogTitle, descriptorsContainer.getConfigFiles());
      if (file != null) {
        // Registering the chosen URL makes later calls without forceNew take the configured-file
        // branch instead of opening the dialog again.
        descriptorsContainer.getConfiguration().addConfigFile(metaData, file.getUrl());
      }
    }
    else {
      // A configured descriptor whose virtual file does not exist yet is created at its URL. The
      // creation changes the file system, so it runs inside a write action.
      file = configFile.getVirtualFile() != null ? configFile.getVirtualFile() : WriteAction.compute(()->ConfigFileFactory.getInstance().createFile(module.getProject(), configFile.getUrl(), metaData.getDefaultVersion(), false));
    }
    if (file == null) return null;
    PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
    return JamCommonUtil.getRootElement(psiFile, elementClass);
  }

  public static AttributeType getAttributeType(final PersistentAttribute domAttr) {
    return AttributeType.getAttributeType(domAttr);
  }

  /**
   * Maps the XML inheritance enum one-to-one onto the model enum. Null gives null, and a constant
   * without a case here raises AssertionError rather than returning some other value.
   */
  @Nullable
  public static PersistenceInheritanceType getPersistenceInheritanceType(final InheritanceType inheritanceType) {
    if (inheritanceType == null) return null;
    switch (inheritanceType) {
      case JOINED: return PersistenceInheritanceType.JOINED;
      case SINGLE_TABLE: return PersistenceInheritanceType.SINGLE_TABLE;
      case TABLE_PER_CLASS: return PersistenceInheritanceType.TABLE_PER_CLASS;
    }
    throw new AssertionError(inheritanceType);
  }

  /**
   * Returns the value of the first key equal to propertyName or propertyNameAlias, or null when
   * neither key exists. If both keys are present, whichever comes first in the key set wins, and
   * that set has no defined order.
   */
  @Nullable
  public static String findPersistenceUnitProperty(@NotNull final PersistencePackage unit, @NotNull final String propertyName, @Nullable final String propertyNameAlias) {
    final Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
    final Set<String> keys = properties.stringPropertyNames();
    for (final String key : keys) {
      if (Comparing.equal(propertyName, key) || Comparing.equal(propertyNameAlias, key)) {
        return properties.getProperty(key);
      }
    }
    return null;
  }

  /**
   * Updates or adds a property of the unit. An entry named propertyName or propertyNameAlias is
   * reused and keeps its name, so an alias spelling stays as it is. Otherwise a new entry named
   * propertyName is appended. A null value undefines the entry, including one that was just added.
   * The entry is returned in every case.
   */
  public static Property setPersistenceUnitProperty(@NotNull final PersistenceUnit unit, @NotNull final String propertyName, @Nullable final String propertyNameAlias, String value) {
    Property existing = null;
    final List<Property> properties = unit.getProperties().getProperties();
    for (final Property property : properties) {
      final String propName = property.getName().getValue();
      if (Comparing.strEqual(propertyName, propName) || Comparing.strEqual(propertyNameAlias, propName)) {
        existing = property;
        break;
      }
    }
    final Property property = existing == null ? unit.getProperties().addProperty() : existing;
    if (existing == null) {
      property.getName().setStringValue(propertyName);
    }
    if (value == null) {
      property.undefine();
    }
    else {
      property.getValue().setStringValue(value);
    }
    return property;
  }

  /**
   * True when a module that owns the file uses HQL as its query language, or has a JPA facet whose
   * provider class starts with HIBERNATE_PREFIX.
   */
  public static boolean isHibernateProvider(final Project project, final VirtualFile file) {
    return isRequiredProvider(project, file, JpqlLanguage.HQL, facet1 -> JpaUtil.isHibernateProvider(facet1));
  }

  public static boolean isEclipseLinkProvider(final Project project, final VirtualFile file) {
    return isRequiredProvider(project, file, JpqlLanguage.EQL, facet1 -> JpaUtil.isEclipseLinkProvider(facet1));
  }

  /**
   * Finds the file's module and checks its persistence facets, dependencies included. The first
   * facet whose query language equals requiredLanguage, or the first JPA facet that meets
   * requirement, makes the result true. A file outside any module, or a module with no facets,
   * gives false.
   */
  public static boolean isRequiredProvider(@NotNull final Project project, @NotNull final VirtualFile file, @NotNull JpqlLanguage requiredLanguage, @NotNull Condition<? super JpaFacet> requirement) {
    final Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
    if (module == null) return false;
    final List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
    if (facets.isEmpty()) return false;
    for(PersistenceFacet facet: facets) {
      if (facet.getQlLanguage() == requiredLanguage) {
        return true;
      }
      if (facet instanceof JpaFacet) {
        if (requirement.value((JpaFacet) facet)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks every unit of the facet's own persistence root and returns true at the first unit whose
   * provider matches HIBERNATE_PREFIX; no root gives false.
   */
  public static boolean isHibernateProvider(@NotNull final JpaFacet facet) {
    final Persistence persistence = facet.getPersistenceRoot();
    if (persistence != null) {
      for (final PersistenceUnit persistenceUnit : persistence.getPersistenceUnits()) {
        if (isHibernateProvider(facet, persistenceUnit)) return true;
      }
    }
    return false;
  }

  /**
   * Calls findJpaProvider with check set, so a provider that reports itself configured for the
   * unit, and the facet default, also count.
   */
  public static boolean isHibernateProvider(@Nullable PersistenceFacet facet, @Nullable final PersistencePackage unit) {
    final JpaImplementationProvider provider = findJpaProvider(facet, unit, true);
    return isHibernate(provider, facet == null ? null : facet.getModule());
  }

  /**
   * Matching is by class-name prefix, so any provider class anywhere under that package qualifies.
   * A null provider or a null provider name gives false.
   */
  public static boolean isHibernate(@Nullable JpaImplementationProvider provider, @Nullable Module module) {
    final String providerClass = provider == null ? null : provider.getProviderClassName(module);
    return providerClass != null && providerClass.startsWith(HIBERNATE_PREFIX);
  }

  /**
   * A facet whose query language is HQL is enough; otherwise the role's facet and unit decide
   * through the provider lookup.
   */
  public static boolean isHibernateProvider(@NotNull PersistenceClassRole role) {
    return role.getFacet().getQlLanguage() == JpqlLanguage.HQL || isHibernateProvider(role.getFacet(), role.getPersistenceUnit());
  }

  /**
   * Checks every unit of the facet's own persistence root and returns true at the first unit whose
   * provider matches ECLIPSE_PREFIX; no root gives false.
   */
  public static boolean isEclipseLinkProvider(@NotNull final JpaFacet facet) {
    final Persistence persistence = facet.getPersistenceRoot();
    if (persistence != null) {
      for (final PersistenceUnit persistenceUnit : persistence.getPersistenceUnits()) {
        if (isEclipseLinkProvider(facet, persistenceUnit)) return true;
      }
    }
    return false;
  }

  public static boolean isEclipseLinkProvider(@Nullable final PersistenceFacet facet, @Nullable final PersistencePackage unit) {
    final JpaImplementationProvider provider = findJpaProvider(facet, unit, true);
    return isEclipseLink(provider, facet == null ? null : facet.getModule());
  }

  /**
   * Same prefix rule as isHibernate, applied with ECLIPSE_PREFIX.
   */
  public static boolean isEclipseLink(@Nullable JpaImplementationProvider provider, @Nullable Module module) {
    final String providerClass = provider == null ? null : provider.getProviderClassName(module);
    return providerClass != null && providerClass.startsWith(ECLIPSE_PREFIX);
  }

  /**
   * Resolves a unit's implementation provider in priority order. First, a registered provider
   * whose class name equals the unit's declared provider. Second, when check is set, the first
   * provider that reports itself configured for the unit. Third, for a JPA facet, its configured
   * default provider. Last, the first non-null default of any JPA facet the shared model browser
   * links to the unit. A null unit gives null. For example, a unit that declares no provider
   * inside a JPA facet gets that facet's default.
   */
  @Nullable
  public static JpaImplementationProvider findJpaProvider(@Nullable final PersistenceFacet facet, final PersistencePackage unit, boolean check) {
    if (unit == null) {
      return null;
    }
    List<JpaImplementationProvider> providers = JpaImplementationProvider.EP_NAME.getExtensionList();
    String className = unit.getModelHelper().getPersistenceProviderName();
    if (className != null) {
      for (JpaImplementationProvider provider : providers) {
        // The provider's class name can depend on the module, so it is asked with the facet's
        // module, or with null when there is no facet.
        String providerName = provider.getProviderClassName(facet == null ? null : facet.getModule());
        if (className.equals(providerName)) return provider;
      }
    }
    if (check) {
      for (JpaImplementationProvider provider : providers) {
        if (provider.isConfiguredFor(unit)) return provider;
      }
    }
    // This return ends the search even when findProviderByName finds nothing, so the browser
    // lookup below runs only when facet is not a JPA facet.
    if (facet instanceof JpaFacet) {
      return JpaFrameworkSupportProvider.findProviderByName(((JpaFacetConfiguration)((JpaFacet)facet).getConfiguration()).getDefaultJPAProviderName());
    }
    for (PersistenceFacet facet1 : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(unit)) {
      if (facet1 instanceof JpaFacet) {
        JpaImplementationProvider provider = JpaFrameworkSupportProvider.findProviderByName(((JpaFacetConfiguration)((JpaFacet)facet1).getConfiguration()).getDefaultJPAProviderName());
        if (provider != null) return provider;
      }
    }

    return null;
  }


  /**
   * Prefers the attribute's declared Java type and falls back to the default type that its
   * AttributeType gives for it.
   */
  public static PsiType getAttributeTypeOrDefault(PersistentAttribute attributeBase) {
    PsiType psiType = attributeBase.getPsiType();
    if (psiType != null) return psiType;
    AttributeType type = AttributeType.getAttributeType(attributeBase);
    return type.getDefaultPsiType(attributeBase);
  }

  /**
   * Returns the type info of the attribute's Java member with mapping metadata substituted.
   * checkMapKeyContainer has three states: FALSE ignores map keys, TRUE requires a Map member and
   * returns null otherwise, and null handles keys only for Map members. The value type comes from
   * a relationship's target entity or a collection's component type. The key type comes from the
   * map key class or, for relationships, from the map key attribute or the target's primary key.
   * An attribute without a Java member gives null.
   */
  @Nullable
  public static JavaTypeInfo getSubstitutedTypeInfo(PersistentAttribute attribute, PersistenceModelBrowser modelBrowser, Boolean checkMapKeyContainer) {
    PsiMember psiMember = attribute.getPsiMember();
    if (psiMember == null) return null;
    PsiElementFactory elementFactory = JavaPsiFacade.getElementFactory(psiMember.getProject());

    final PsiType type = PropertyUtilBase.getPropertyType(psiMember);
    final JavaTypeInfo typeInfo = PersistenceCommonUtil.getTypeInfo(type);

    PsiType newKeyType = null;
    PsiType newValueType = null;

    // Unless map keys are switched off, a Map member takes its key from the declared map key
    // class. A non-Map member ends with null here only when TRUE required a map.
    if (!Boolean.FALSE.equals(checkMapKeyContainer)) {
      if (typeInfo.containerType != JavaContainerType.MAP) {
        if (Boolean.TRUE.equals(checkMapKeyContainer)) return null;
      }
      else {
        GenericValue<PsiClass> mapKeyClass = attribute.getAttributeModelHelper().getMapKeyClass();
        PsiClass value = mapKeyClass.getValue();
        // A type parameter given as the key class is not substituted, so a generic key stays as
        // declared.
        if (value != null && !(value instanceof PsiTypeParameter)) {
          newKeyType = elementFactory.createType(value);
        }
      }
    }

    if (attribute instanceof PersistentRelationshipAttribute) {
      PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute)attribute;
      GenericValue<PsiClass> classGenericValue = relationshipAttribute.getTargetEntityClass();
      PsiClass psiClass = classGenericValue.getValue();
      if (psiClass != null) {
        newValueType = elementFactory.createType(psiClass);

        PersistentObject target = modelBrowser.queryPersistentObjects(psiClass, PersistenceClassRoleEnum.ENTITY).findFirst();

        if (!Boolean.FALSE.equals(checkMapKeyContainer) && typeInfo.containerType == JavaContainerType.MAP) {
          GenericValue<PersistentAttribute> mapKey = relationshipAttribute.getAttributeModelHelper().getMapKey();
          PersistentAttribute attr = mapKey.getValue();
          // The key type comes from the named map key attribute. If none is named, the map key
          // annotation is present without a value, and the target is an entity, the target's
          // primary key class is used instead. In every other case the key found so far is kept.
          PsiType attrType = attr != null ? attr.getPsiType() : target instanceof PersistentEntityBase && mapKey instanceof JamAttributeElement &&
                                                                ((JamAttributeElement)mapKey).getPsiElement() == null && ((JamAttributeElement)mapKey).getParentAnnotationElement().getPsiElement() != null
                                                                 ? PersistenceCommonUtil.getPrimaryKeyClass((PersistentEntityBase)target, modelBrowser) : null;
          if (attrType != null) newKeyType = attrType;
        }
      }
    }
    else if (attribute instanceof PersistentCollectionAttribute) {
      PersistentCollectionAttribute collAttribute = (PersistentCollectionAttribute)attribute;
      GenericValue<PsiType> psiTypeGenericValue = collAttribute.getComponentType();
      newValueType = psiTypeGenericValue.getValue();
    }

    // Substitutions are written into typeInfo.parameters. The key goes into slot 1, only for Maps
    // with at least two parameters; the value goes into slot 0 for collections and maps with at
    // least one parameter. A value type for a non-container attribute, or for a container without
    // parameters, instead yields a new JavaTypeInfo holding only that type. A to-one relationship
    // to entity Foo therefore gives info for Foo with the original container kind.
    if (newKeyType != null || newValueType != null) {
      if (newKeyType != null && typeInfo.containerType == JavaContainerType.MAP && typeInfo.parameters.length > 1) {
        typeInfo.parameters[1] = newKeyType;
      }
      if (newValueType != null) {
        if (JavaContainerType.isCollectionOrMap(typeInfo.containerType) && typeInfo.parameters.length > 0) {
          typeInfo.parameters[0] = newValueType;
        }
        else {
          return new JavaTypeInfo(typeInfo.containerType, newValueType);
        }
      }
    }

    return typeInfo;
  }

  /**
   * Presents a DOM value as a string-typed DOM value through a dynamic proxy defined in caller's
   * class loader. The proxy implements GenericAttributeValue when the wrapped value is an
   * attribute value at creation time, and GenericDomValue otherwise. Each call reads valueWrapper
   * again, so the proxy follows whatever value the getter returns at that moment.
   */
  @NotNull
  public static GenericDomValue<String> toGenericStringValue(@NotNull final Class<?> caller, @NotNull final Getter<? extends GenericDomValue<?>> valueWrapper) {
    // proxy that reads and writes the wrapped value through its string form
    GenericDomValue value = (GenericDomValue)Proxy.newProxyInstance(caller.getClassLoader(),
      new Class[]{valueWrapper.get() instanceof GenericAttributeValue ?
                  GenericAttributeValue.class : GenericDomValue.class},
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          GenericDomValue value = valueWrapper.get();
          // A one-argument setValue is redirected to setStringValue and a no-argument getValue to
          // getStringValue; this is what turns the typed value into a string one. Every other
          // call, setStringValue included, is forwarded to the wrapped value unchanged.
          if (args != null && args.length == 1 && "setValue".equals(method.getName())) {
            value.setStringValue((String)args[0]);
            return null;
          }
          else if (args == null && "getValue".equals(method.getName())) {
            return value.getStringValue();
          }
          return method.invoke(value, args);
        }
      });
    return value;
  }

  /** The Java member of the attribute: its field or property getter; none where it has none. */
  public static Collection<PsiMember> getAttributePsiMembers(PersistentAttribute attribute) {
    PsiMember member = attribute.getPsiMember();
    return member == null ? Collections.emptyList() : Collections.singletonList(member);
  }

  /**
   * JvmDeclarationSearch finds the declarations behind the identifier element; only methods are
   * kept and converted back to PSI. A null element or no method declaration gives an empty,
   * modifiable list.
   */
  public static Collection<PsiMember> getAccessingMethodsFor(PsiElement psiElement) {
    List<PsiMember> foundMembers = new SmartList<>();
    if (psiElement == null) return foundMembers;
    JvmPsiConversionHelper converter = JvmPsiConversionHelper.getInstance(psiElement.getProject());
    Collection<? extends JvmElement> elements = JvmDeclarationSearch.getElementsByIdentifier(psiElement);
    for (JvmElement element : elements) {
      if (element instanceof JvmMethod) {
        final PsiElement psi = converter.convertMethod((JvmMethod)element);
        foundMembers.add((PsiMember)psi);
      }
    }
    return foundMembers;
  }

  /**
   * Returns the fields of the parameter's containing class that have the same name, as Java PSI; a
   * constructor parameter "name" maps to a field "name". No containing class or no name gives an
   * empty list.
   */
  public static Collection<PsiMember> getCorrespondingFieldsFor(UParameter uParameter) {
    UClass clazz = UastUtils.getContainingUClass(uParameter);
    String name = uParameter.getName();
    if (clazz != null && name != null) return Arrays.stream(clazz.getFields())
                                                    .filter(field -> name.equals(field.getName()))
                                                    .map(field -> field.getJavaPsi())
                                                    .collect(Collectors.toList());
    else return ContainerUtil.emptyList();
  }

  /**
   * Caches the listener classes per project until the next PSI change outside code blocks, so
   * repeated calls reuse one set. A result computed in dumb mode is empty and is cached in the
   * same way.
   */
  public static Collection<PsiClass> getEntityListenerClasses(@NotNull final Project project) {
    return CachedValuesManager.getManager(project)
      .getCachedValue(project,
                      () -> CachedValueProvider.Result.create(
                        calculateEntityListenerClasses(project),
                        PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT));
  }

  /**
   * Collects the classes named in EntityListeners annotations on project members. The set is empty
   * during dumb mode, when the annotation class cannot be found, or when it is not an annotation
   * type. Annotated members are searched only in project scope, while the annotation class may
   * come from a library. Unresolved class values are skipped, and a class listed more than once is
   * kept once.
   */
  private static Collection<PsiClass> calculateEntityListenerClasses(Project project) {
    PsiClass annoPsiClass = DumbService.isDumb(project) ? null : JavaPsiFacade.getInstance(project).
      findClass("javax.persistence.EntityListeners", GlobalSearchScope.allScope(project));
    if (annoPsiClass != null && annoPsiClass.isAnnotationType()) {
      Collection<PsiMember> annotatedMembers = AnnotatedMembersSearch.search(annoPsiClass, GlobalSearchScope.projectScope(project)).findAll();
      THashSet<PsiClass> entityListeners = new THashSet<>();
      for (PsiMember member : annotatedMembers) {
        // The class-collection meta reads the annotation's value as a list of class elements, one
        // for each listed class.
        List<JamClassAttributeElement> classAttributeElements = EntityListenerImpl.ENTITY_LISTENERS_ANNO_META.getAttribute(member, JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META);
        for (JamClassAttributeElement classAttributeElement : classAttributeElements) {
          ContainerUtil.addIfNotNull(entityListeners, classAttributeElement.getValue());
        }
      }
      return entityListeners;
    }
    return Collections.emptySet();
  }
}
