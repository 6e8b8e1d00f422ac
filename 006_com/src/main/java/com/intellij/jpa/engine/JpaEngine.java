/*
 * Runs JPA queries, SQL generation and schema-script generation for one persistence unit through a
 * remote entity manager that it gets from a shared connection manager. Before connecting, it
 * writes a persistence.xml into a META-INF directory under the remote facade's persistence root,
 * and copies any neighbouring orm.xml there too. The persistence.xml is built from a
 * version-specific template whose "ignore:" and "set:" comment markers filter the unit's
 * properties and add fixed ones. Each query entry point first checks the entity manager and
 * reconnects if it is missing or closed. Releasing the connection drops the facade and deletes the
 * generated directory tree.
 */
package com.intellij.jpa.engine;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DataBus;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.common.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.PersistenceUnitTransactionType;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEngine extends JpaEngineBase {
  /**
   * Path of the generated persistence.xml. It is null when nothing has been written, or after
   * removeTemporaryFiles has run, which uses it to find the directory to delete.
   */
  private File myTemporaryJpaConfig;
  private JpaFacade myFacade;
  /**
   * Null until the first createConnection, and not cleared by releaseConnection, so
   * ensureInitialized's isOpen check decides whether to reconnect.
   */
  private RemoteEntityManager myEntityManager;

  /**
   * Delegates to isClassAvailable in the base class, probing the module for the standard
   * EntityManager interface.
   */
  public static boolean isAvailable(Module module) {
    return isClassAvailable(module, "javax.persistence.EntityManager");
  }

  public JpaEngine(DataBus.Producing messageBus, PersistencePackagePointer unitFile, ConsoleRunConfiguration configuration) {
    super(messageBus, unitFile, configuration);
  }

  @Override
  protected void releaseConnection() {
    // Only the facade reference is dropped here; the entity manager field keeps its old value.
    myFacade = null;
    JpaConnectionManager.getInstance(getProject()).releaseConnection(myUnitFile, myConfiguration);
    removeTemporaryFiles();
  }

  private void ensureInitialized() throws Exception {
    // a missing or closed entity manager triggers a fresh connection
    try {
      // On first use myEntityManager is null, so isOpen throws a NullPointerException, which the
      // catch below handles the same way as the explicit IllegalStateException for a closed
      // manager.
      if (!myEntityManager.isOpen()) {
        throw new IllegalStateException();
      }
    }
    catch (Exception e) {
      // Stale generated files are deleted before createConnection writes new ones, so at most one
      // generated tree is tracked at a time.
      removeTemporaryFiles();
      createConnection();
    }
  }

  private void createConnection() throws Exception {
    // The data source may be null; createTemporaryConfig then skips credentials and connection
    // properties.
    LocalDataSource dataSource = findDataSource(getProject(), myUnitFile);
    setRunConfigurationOptionsForDataSource(dataSource);

    myFacade = JpaConnectionManager.getInstance(getProject()).getConnection(myUnitFile, myConfiguration);
    // The config is written under the facade's root before the factory is requested by unit name,
    // so the unit can be found in the generated persistence.xml.
    createTemporaryConfig(myFacade.getPersistenceRoot(), dataSource);

    final RemoteEntityManagerFactory entityManagerFactory = myFacade.createEntityManagerFactory(myUnitFile.getElementName());
    myEntityManager = entityManagerFactory.createEntityManager();
  }

  @Override
  protected RemoteQuery createQuery(final String query) throws Exception {
    // Every query entry point goes through ensureInitialized, so a closed or never-opened manager
    // is replaced before use.
    ensureInitialized();
    return myEntityManager.createQuery(query);
  }

  @Override
  protected String getGenerateSqlInner(String query) throws Exception {
    ensureInitialized();
    return myEntityManager.generateSql(query);
  }

  @Override
  protected String getGeneratedDdlInner() throws Exception {
    ensureInitialized();
    return myEntityManager.generateSchemaScript();
  }

  private void removeTemporaryFiles() {
    File metaInf = myTemporaryJpaConfig;
    // The field is cleared before deleting, so a second call finds null and does nothing.
    myTemporaryJpaConfig = null;
    if (metaInf != null) {
      final File generatedDataDirectory = getTempDirectory(getProject());
      // walk up to the entry directly inside the generated data directory and delete it
      while (metaInf != null && !FileUtil.filesEqual(metaInf.getParentFile(), generatedDataDirectory)) {
        metaInf = metaInf.getParentFile();
      }
      if (metaInf != null) FileUtil.delete(metaInf);
    }
  }

  private void createTemporaryConfig(@NotNull String unitRoot, @Nullable LocalDataSource dataSource) {
    // Credentials are read before entering the read action; with no data source they stay null.
    final Credentials credentials = dataSource == null ? null : DatabaseCredentials.getInstance().getCredentials(dataSource);
    // PSI, DOM and facet models are read in smart mode. A vanished unit, a missing facet or a
    // disposed module yields null, which leaves no temporary config recorded.
    myTemporaryJpaConfig = DumbService.getInstance(getProject()).runReadActionInSmartMode(() -> {
      final PersistencePackage unit = myUnitFile.findElement();
      final PersistenceFacet facet = myUnitFile.getPersistenceFacet();
      if (unit == null || facet == null || facet.getModule().isDisposed()) {
        return null;
      }
      final File tempDirMetaInf = new File(unitRoot, "META-INF");
      final File jpaConfig = createTemporaryJpaConfig(new GenerationInfo(getProject(), facet, unit, dataSource, credentials), tempDirMetaInf);
      copyOrmXmlToTempDir(unit, tempDirMetaInf);
      return jpaConfig;
    });
  }

  /**
   * Copies an orm.xml found beside the unit's descriptor file. Each missing link returns silently,
   * and a failed copy is ignored, so the generated config never depends on it.
   */
  private static void copyOrmXmlToTempDir(@NotNull final PersistencePackage unit, @NotNull final File tempMetaInf) {
    final PsiFile containingFile = unit.getContainingFile();
    if (!(containingFile instanceof XmlFile)) return;
    final PsiDirectory directory = ((XmlFile)containingFile).getContainingDirectory();
    if (directory == null) return;
    final PsiFile ormXml = directory.findFile("orm.xml");
    if (ormXml == null) return;
    final VirtualFile ormXmlVirtualFile = ormXml.getVirtualFile();
    if (ormXmlVirtualFile == null) return;

    try {
      FileUtil.copy(VfsUtilCore.virtualToIoFile(ormXmlVirtualFile), new File(tempMetaInf, "orm.xml"));
    }
    catch (IOException ignored) {}
  }


  private static String createPersistenceXmlText(@NotNull GenerationInfo info) {
    final Project project = info.project;
    // getVersion falls back to "2.0" when the unit does not sit inside a persistence root element.
    final String version = getVersion(info);
    final JpaTemplateDescriptor jpaTemplateDescriptor = loadJpaTemplate(version);

    // The template text is parsed as an in-memory persistence.xml and then edited through the DOM
    // model; its text is the method's result.
    final XmlFile xmlFile = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText(
      JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName(), StdFileTypes.XML, jpaTemplateDescriptor.getTemplate());
    final DomFileElement<Persistence> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, Persistence.class);
    assert fileElement != null;
    // A non-empty unit version overrides whatever version the template declares.
    if (StringUtil.isNotEmpty(version)) {
      fileElement.getRootElement().getVersion().setStringValue(version);
    }
    final PersistenceUnit pu = fileElement.getRootElement().addPersistenceUnit();

    pu.getName().setStringValue(info.unit.getName().getValue());
    pu.getExcludeUnlistedClasses().setStringValue(info.unit.getModelHelper().getExcludeUnlistedClasses().getStringValue());

    final PersistenceFacet facet = info.facet;
    final JpaImplementationProvider implementationProvider = JpaUtil.findJpaProvider(facet, info.unit, true);
    if (implementationProvider != null) {
      pu.getProvider().setStringValue(implementationProvider.getProviderClassName(facet != null ? facet.getModule() : null));
    }
    // The generated unit is always resource-local, whatever the source unit declares.
    pu.getTransactionType().setValue(PersistenceUnitTransactionType.RESOURCE_LOCAL);

    for (GenericValue<PsiFile> value : info.unit.getModelHelper().getJarFiles()) {
      pu.addJarFile().setStringValue(value.getStringValue());
    }

    for (GenericValue<PersistenceMappings> value : info.unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
      pu.addMappingFile().setStringValue(value.getStringValue());
    }

    // Listed classes are used when present; otherwise getMappedClasses falls back to annotated
    // entities.
    for (String className : getMappedClasses(info.unit.getModelHelper().getClasses(), info.unit, facet)) {
      pu.addClass().setStringValue(className);
    }

    final Properties properties = info.unit.getModelHelper().getPersistenceUnitProperties();
    for (Object key : properties.keySet()) {
      final String name = (String)key;
      // Template markers take priority over unit properties. Example: with "<!-- set: a=b -->" in
      // the template and a=c in the unit, a=c is skipped here and only a=b is written by the next
      // loop.
      if (jpaTemplateDescriptor.getIgnored().contains(name)) continue;
      if (jpaTemplateDescriptor.getPredefined().containsKey(name)) continue;
      final Property p = pu.getProperties().addProperty();
      p.getName().setValue(name);
      p.getValue().setStringValue(properties.getProperty(name));
    }

    for (Map.Entry<String, String> entry : jpaTemplateDescriptor.getPredefined().entrySet()) {
      final Property p = pu.getProperties().addProperty();
      p.getName().setValue(entry.getKey());
      p.getValue().setStringValue(entry.getValue());
    }

    // For Hibernate, a user-defined naming-strategy property is appended after the template and
    // unit properties.
    if (implementationProvider instanceof HibernateProvider) {
      final Pair<String, String> userDefinedNamingStrategy = ((HibernateProvider)implementationProvider).getUserDefinedNamingStrategyProperty(facet, info.unit);
      if (userDefinedNamingStrategy != null) {
        final Property p = pu.getProperties().addProperty();
        p.getName().setValue(userDefinedNamingStrategy.getFirst());
        p.getValue().setStringValue(userDefinedNamingStrategy.getSecond());
      }
    }

    // Connection properties are added only when a data source was found. A JPA-specific
    // manipulator also receives the implementation provider, which may be null.
    if (info.dataSource != null) {
      final PersistenceHelper helper = PersistenceHelper.getHelper();
      final PersistenceUnitManipulator manipulator =
        (PersistenceUnitManipulator)helper.getManipulatorsRegistry().getManipulator(pu, PersistenceUnitManipulator.class);
      if (manipulator != null) {
        if (manipulator instanceof JpaUnitManipulator) {
          ((JpaUnitManipulator)manipulator).setConnectionProperties(implementationProvider, project, info.dataSource, info.credentials);
        }
        else {
          manipulator.setConnectionProperties(project, info.dataSource, info.credentials);
        }
      }
    }

    return xmlFile.getText();
  }

  private File createTemporaryJpaConfig(@NotNull GenerationInfo info, @NotNull File metaInf) {
    final String xmlFile = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName();
    final String data = createPersistenceXmlText(info);
    final File metaInfConfig = new File(metaInf, xmlFile);
    // Writing goes through writeTemporaryConfigText in the base class, which receives the full
    // generation info.
    writeTemporaryConfigText(metaInfConfig, data, info);
    return metaInfConfig;
  }

  /**
   * Collects class names from explicit entries, skipping null names, with duplicates collapsing in
   * the set. Only when the list is empty does it fall back to entity classes from the
   * annotation-based mappings, which needs a non-null facet.
   */
  public static Set<String> getMappedClasses(List<? extends GenericValue<PsiClass>> classes, PersistencePackage unit, PersistenceFacet facet) {
    final Set<String> result = new THashSet<>();
    for (GenericValue<PsiClass> value : classes) {
      ContainerUtil.addIfNotNull(result, value.getStringValue());
    }

    if (classes.isEmpty()) {
      JamEntityMappings entityMappings =
        ModelMergerUtil.getImplementation(facet.getEntityMappings(unit), JamEntityMappings.class);
      if (entityMappings != null) {
        for (Entity jamEntity : entityMappings.getEntities()) {
          ContainerUtil.addIfNotNull(result, jamEntity.getClazz().getStringValue());
        }
      }
    }

    return result;
  }

  @NotNull
  public static JpaTemplateDescriptor loadJpaTemplate(@Nullable String version) {
    // The resource is resolved relative to this class's package. Example: version "2.0" gives
    // "console-persistence2.0.xml", and a null or empty version gives "console-persistence.xml".
    final String pathname = "console-persistence" + (StringUtil.isNotEmpty(version) ? version : "") + ".xml";
    String templateText;
    try {
      final InputStream inputStream = JpaEngine.class.getResourceAsStream(pathname);
      // A missing resource or a read failure both fall back to the default template.
      templateText = inputStream != null ? FileUtil.loadTextAndClose(inputStream) : getDefaultTemplate();
    }
    catch (IOException e) {
      templateText = getDefaultTemplate();
    }

    final JpaTemplateDescriptor descriptor = new JpaTemplateDescriptor(templateText);

    // Each "<!-- ignore: name -->" marker adds the trimmed name. Because "." does not match line
    // breaks, a marker must fit on one line.
    final Matcher ignoreMatcher = Pattern.compile("<!-- ignore: (.*) -->").matcher(templateText);
    while (ignoreMatcher.find()) {
      descriptor.getIgnored().add(ignoreMatcher.group(1).trim());
    }

    final Matcher setMatcher = Pattern.compile("<!-- set: (.*) -->").matcher(templateText);
    while (setMatcher.find()) {
      final List<String> pair = StringUtil.split(setMatcher.group(1).trim(), "=");
      // Only markers that split into exactly two parts are kept. Example: "a=b" maps a to b, while
      // "a=b=c" yields three parts and is dropped.
      if (pair.size() == 2) {
        descriptor.getPredefined().put(pair.get(0), pair.get(1));
      }
    }
    return descriptor;
  }

  @NotNull
  private static String getDefaultTemplate() {
    // The default template holds only the root element and no markers, so the ignored and
    // predefined collections stay empty.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<persistence xmlns=\"http://xmlns.jcp.org/xml/ns/persistence\"/>";
  }

  @Nullable
  public static String getVersion(@NotNull GenerationInfo info) {
    final DomElement parent = info.unit instanceof PersistenceUnit ? ((PersistenceUnit)info.unit).getParent() : null;
    // The version string of the enclosing persistence root may itself be null; "2.0" is used only
    // when the unit has no such root.
    return parent instanceof Persistence ? ((Persistence)parent).getVersion().getStringValue() : "2.0";
  }

}
