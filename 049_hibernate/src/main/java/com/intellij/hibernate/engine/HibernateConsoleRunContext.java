/*
 * Describes how a Hibernate query console process is started for one persistence unit. A static
 * helper lists candidate units from every persistence facet whose module passes
 * HibernateEngine.isAvailable, and an instance wraps one chosen unit pointer. Callers get the SDK
 * from the JPA helper and a main class chosen by the module's Hibernate version. They also get a
 * class path built from console utility jars, the matching remote server, the JPA and Hibernate
 * bridge classes, the unit's data source jars and the module's own class path.
 */
package com.intellij.hibernate.engine;

import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.facet.Facet;
import com.intellij.hibernate.HibernateBundle;
import com.intellij.hibernate.facet.HibernateVersion;
import com.intellij.hibernate.util.HibernateUtil;
import com.intellij.jpa.engine.JpaConsoleRunContext;
import com.intellij.jpa.engine.JpaEngine;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.util.PathsList;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HibernateConsoleRunContext implements ConsoleRunConfiguration.RunContext {

  /**
   * Fully qualified remote server class names, one per supported Hibernate version;
   * getMainClassName maps each version to one of them.
   */
  private static final String REMOTE_HIBERNATE_SERVER_5_2 = "com.intellij.hibernate.console52.RemoteHibernateServerImpl";
  private static final String REMOTE_HIBERNATE_SERVER_50 = "com.intellij.hibernate.console5.RemoteHibernateServerImpl";
  private static final String REMOTE_HIBERNATE_SERVER_40 = "com.intellij.hibernate.console4.RemoteHibernateServerImpl";
  private static final String REMOTE_HIBERNATE_SERVER_30 = "com.intellij.hibernate.console3.RemoteHibernateServerImpl";
  /**
   * Pointer to the chosen unit, resolved only when needed, so the unit or its facet may be gone by
   * the time the class path is built.
   */
  private final PersistencePackagePointer myUnitFile;

  HibernateConsoleRunContext(PersistencePackagePointer unitFile) {
    myUnitFile = unitFile;
  }

  /**
   * Yields one pointer per unit of each eligible facet, and an empty array when no facet
   * qualifies.
   */
  public static PersistencePackagePointer[] getPossiblePersistenceUnits(final Project project) {
    final List<PersistencePackagePointer> model = new ArrayList<>();
    for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
      if (!HibernateEngine.isAvailable(facet.getModule())) continue;
      for (PersistencePackage unit : facet.getPersistenceUnits())
        model.add(PersistencePackageAsVirtualFileImpl.findFile(unit, facet));
    }
    return model.toArray(new PersistencePackagePointer[0]);
  }

  @Nullable
  public Sdk getSdk() {
    return JpaConsoleRunContext.getSdk(myUnitFile);
  }

  public String getMainClassName() {
    // A facet that no longer resolves gives a null module, which is passed on to the version
    // lookup as is.
    final Facet facet = myUnitFile.getFacetPointer().getFacet();
    final Module module = facet == null ? null : facet.getModule();
    final HibernateVersion version = HibernateUtil.getHibernateVersion(module);
    switch (version) {
      case Hibernate_3_X:
        return REMOTE_HIBERNATE_SERVER_30;
      case Hibernate_4_X:
        return REMOTE_HIBERNATE_SERVER_40;
      case Hibernate_5_0:
        return REMOTE_HIBERNATE_SERVER_50;
      case Hibernate_5_2:
        return REMOTE_HIBERNATE_SERVER_5_2;
    }
    // Reached only for a version constant none of the four cases handle.
    throw new AssertionError(version);
  }

  public void collectClassPath(final PathsList cp) throws ExecutionException {
    final PersistencePackage unit = myUnitFile.findElement();
    // Both lookups run before anything is added, so a missing unit, a missing facet or a disposed
    // module fails with cp left untouched.
    if (unit == null) throw new ExecutionException(HibernateBundle.message("hql.console.unit.not.found"));
    final PersistenceFacet facet = myUnitFile.getPersistenceFacet();
    if (facet == null || facet.getModule().isDisposed())
      throw new ExecutionException(HibernateBundle.message("hql.console.facet.not.found"));
    final Module module = facet.getModule();

    JdbcConsoleRunContext.addUtilJars(cp, JpaConsoleRunContext.shouldAddGroovy(module));
    JdbcConsoleRunContext.addJdbcConsoleJars(cp);
    // Calls getMainClassName, so the jar added here holds the same version-specific server class
    // that is launched.
    JdbcConsoleRunContext.addClassJar(cp, HibernateEngine.class, getMainClassName());
    JdbcConsoleRunContext.addClassJar(cp, JpaEngine.class, "com.intellij.jpa.console.RemoteJpaServer");
    JdbcConsoleRunContext.addClassJar(cp, HibernateEngine.class, "com.intellij.hibernate.remote.HibernateFacade");

    // Unit-specific entries come after the fixed console jars.
    JpaConsoleRunContext.addDataSourceJarsToClassPath(cp, unit, facet);
    JpaConsoleRunContext.addModuleClassPath(cp, module);
  }


  public void tuneParams(@NotNull final SimpleJavaParameters params) {
    // no extra parameters are needed
  }
}
