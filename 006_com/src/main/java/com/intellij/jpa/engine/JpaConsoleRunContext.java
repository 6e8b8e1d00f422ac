/*
 * Builds the launch setup for a console process whose main class is the fixed name in MAIN_CLASS,
 * for one chosen JPA persistence unit. getPossiblePersistenceUnits offers the candidate unit
 * pointers. Each instance wraps one pointer and resolves it again whenever it needs the unit,
 * facet or module. collectClassPath assembles the process classpath, getSdk picks a JDK of version
 * 1.6 or later, and tuneParams creates a per-run directory, puts it first on the classpath and
 * names it in system properties.
 */
package com.intellij.jpa.engine;

import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.facet.Facet;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.providers.EclipseLinkProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsoleRunContext implements ConsoleRunConfiguration.RunContext {
  public static final String MAIN_CLASS = "com.intellij.jpa.console.RemoteJpaServer";
  /**
   * Resolved lazily, so the unit or its facet may be gone by run time; collectClassPath checks
   * both before using them.
   */
  private final PersistencePackagePointer myUnitFile;

  JpaConsoleRunContext(PersistencePackagePointer unitFile) {
    myUnitFile = unitFile;
  }

  /**
   * Only facets that are JpaFacet instances whose module passes JpaEngine.isAvailable contribute,
   * with one pointer per unit in facet order; the result is an empty array when none qualify.
   */
  public static PersistencePackagePointer[] getPossiblePersistenceUnits(Project project) {
    List<PersistencePackagePointer> model = new ArrayList<>();
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
      if (facet instanceof JpaFacet && JpaEngine.isAvailable(facet.getModule())) {
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          PersistencePackagePointer file = PersistencePackageAsVirtualFileImpl.findFile(unit, facet);
          model.add(file);
        }
      }
    }
    return model.toArray(new PersistencePackagePointer[0]);
  }

  /**
   * True when there is no module or when GroovyShell cannot be found in the module's runtime scope
   * without tests; collectClassPath passes the result to addUtilJars as its Groovy flag.
   */
  public static boolean shouldAddGroovy(@Nullable Module module) {
    if (module == null) return true;
    return JavaPsiFacade.getInstance(module.getProject()).findClass(
      "groovy.lang.GroovyShell", GlobalSearchScope.moduleRuntimeScope(module, false)) == null;
  }

  /**
   * Does nothing when the unit has no data-source id, the id resolves to nothing, or the delegate
   * is not a LocalDataSource; otherwise it appends every classes-root URL of every driver element
   * as a presentable path.
   */
  public static void addDataSourceJarsToClassPath(@NotNull PathsList classPath, @NotNull PersistencePackage unit, @NotNull PersistenceFacet facet) {
    String dataSourceId = facet.getDataSourceId(unit);
    if (dataSourceId == null) return;
    final DbDataSource dataSource = DbPsiFacade.getInstance(facet.getModule().getProject()).findDataSource(dataSourceId);
    Object source = dataSource == null ? null : dataSource.getDelegate();
    if (source instanceof LocalDataSource) {
      for (SimpleClasspathElement o : ((LocalDataSource)source).getClasspathElements()) {
        for (String url : o.getClassesRootUrls()) {
          classPath.add(PathUtil.toPresentableUrl(url));
        }
      }
    }
  }

  public static void addModuleClassPath(@NotNull PathsList classPath, @Nullable Module module) {
    if (module == null) return;
    // SDK entries are left out because the JDK is supplied separately through getSdk, and
    // dependencies of dependent modules are followed recursively.
    OrderEnumerator.orderEntries(module).withoutSdk().recursively().classes().collectPaths(classPath);
  }

  /**
   * Prefers the module JDK when its home directory exists and is valid, otherwise the project SDK.
   * It returns that JDK only if its manifest Implementation-Version compares at least 1.6: "1.8.0"
   * passes, while "1.5.0" or a missing version gives null. It also gives null for a missing facet
   * or a missing or disposed module.
   */
  @Nullable
  public static Sdk getSdk(@NotNull PersistencePackagePointer unitFile) {
    Sdk notSuitableForHibernate = null;
    Facet<?> facet = unitFile.getFacetPointer().getFacet();
    Module module = facet == null ? null : facet.getModule();
    if (module == null || module.isDisposed()) return null;
    Project project = module.getProject();
    Sdk projectDefaultJdk = ProjectRootManager.getInstance(project).getProjectSdk();
    Sdk moduleJdk = ModuleRootManager.getInstance(module).getSdk();
    VirtualFile home = moduleJdk == null ? null : moduleJdk.getHomeDirectory();
    if (home != null && home.isValid()) {
      notSuitableForHibernate = moduleJdk;
    }
    else if (projectDefaultJdk != null) {
      notSuitableForHibernate = projectDefaultJdk;
    }
    String hibernateJavaVersion = notSuitableForHibernate == null ? null : JdkUtil
      .getJdkMainAttribute(notSuitableForHibernate, Attributes.Name.IMPLEMENTATION_VERSION);
    if (hibernateJavaVersion != null && StringUtil.compareVersionNumbers(hibernateJavaVersion, "1.6") >= 0) {
      return notSuitableForHibernate;
    }
    return null;
  }

  @Nullable
  public Sdk getSdk() {
    return getSdk(myUnitFile);
  }

  public String getMainClassName() {
    return MAIN_CLASS;
  }

  /**
   * The unit is checked before the facet. Entries are added in this order: util jars, console
   * jars, the jar holding JpaEngine for MAIN_CLASS, data-source driver jars, then the module
   * classpath.
   */
  public void collectClassPath(PathsList classPath) throws ExecutionException {
    PersistencePackage unit = myUnitFile.findElement();
    if (unit == null) {
      throw new ExecutionException(JpaMessages.message("jpa.console.unit.not.found"));
    }
    PersistenceFacet facet = myUnitFile.getPersistenceFacet();
    if (facet == null || facet.getModule().isDisposed()) {
      throw new ExecutionException(JpaMessages.message("jpa.console.facet.not.found"));
    }
    Module module = facet.getModule();
    JdbcConsoleRunContext.addUtilJars(classPath, shouldAddGroovy(module));
    JdbcConsoleRunContext.addJdbcConsoleJars(classPath);
    JdbcConsoleRunContext.addClassJar(classPath, JpaEngine.class, MAIN_CLASS);
    addDataSourceJarsToClassPath(classPath, unit, facet);
    addModuleClassPath(classPath, module);
  }

  public void tuneParams(@NotNull Project project, @NotNull SimpleJavaParameters params) {
    File genPath = JpaEngineBase.getTempDirectory(myUnitFile.getFacetPointer().getProject());
    PersistencePackage unit = myUnitFile.findElement();
    JpaImplementationProvider provider = JpaUtil.findJpaProvider(myUnitFile.getPersistenceFacet(), unit, true);
    File tempPURoot;
    // The directory name is the module name with spaces turned into underscores, plus "-PU-" and
    // the current millis, so module "My App" gives "My_App-PU-<millis>" and each run gets its own
    // directory.
    String name = myUnitFile.getFacetPointer().getModuleName().replace(' ', '_') + "-PU-" + System.currentTimeMillis();
    // For EclipseLink the root is name/gen and the property holds the relative path
    // "gen/META-INF/persistence.xml"; the parent directory goes on the classpath so that path
    // resolves from a classpath root.
    if (provider instanceof EclipseLinkProvider) {
      tempPURoot = new File(genPath, name + File.separator + "gen");
      params.getVMParametersList().add("-Declipselink.persistencexml=" + tempPURoot.getName() + "/META-INF/persistence.xml");
      params.getClassPath().addFirst(tempPURoot.getParentFile().getAbsolutePath());
    } else {
      tempPURoot = new File(genPath, name);
      // addFirst puts the generated directory ahead of the module classpath entries that
      // collectClassPath added.
      params.getClassPath().addFirst(tempPURoot.getAbsolutePath());
    }
    // Created before launch so the directory named in com.jetbrains.jpa.root exists when the
    // process starts.
    tempPURoot.mkdirs();
    params.getVMParametersList().add("-Dcom.jetbrains.jpa.root=" + tempPURoot.getAbsolutePath());
  }


}
