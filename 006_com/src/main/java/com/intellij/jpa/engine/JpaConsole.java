/*
 * Provides the JPA query console session for a persistence unit. A builder connects a new console
 * and a JpaEngine through one request broker, and the console picks its query dialect from the
 * unit's provider. Started state and shutdown are not kept here; both go through the project's
 * JpaConnectionManager, keyed by the console's target unit and run configuration.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.persistence.model.PersistencePackagePointer;

import icons.J2EEIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsole extends JpaConsoleBase {
  public static final String CONSOLE_TOOLWINDOW_ID = "JPA Console";

  @NotNull
  public static Builder<JpaConsole> newConsole(@NotNull final PersistencePackagePointer unitFile) {
    return new Builder<JpaConsole>(unitFile) {
      @Override
      public JpaConsole build() {
        // The broker is named after the unit's element name. The same broker goes to the console
        // as its consuming bus and to the engine, which links the two.
        final SimpleRequestBroker broker = SimpleRequestBroker.newInstance(getProject(), myUnitFile.getElementName());
        JpaConsole console = new JpaConsole(myUnitFile, myConfiguration, broker, myQuery);
        JpaEngine engine = new JpaEngine(broker, myUnitFile, myConfiguration);
        // Making the engine a disposable child of the console means disposing the console also
        // disposes the engine.
        Disposer.register(console, engine);
        return console;
      }
    };
  }

  private JpaConsole(@NotNull PersistencePackagePointer unitFile,
                     @NotNull ConsoleRunConfiguration configuration,
                     @NotNull DataBus.Consuming messageBus,
                     @Nullable String query) {
    super(unitFile, configuration, messageBus, "jpaql", getInitialLanguage(unitFile), query);
    getLanguageConsole().setPrompt("jpa-ql> ");
  }

  public static List<JpaConsole> getActiveConsoles(Project project) {
    return getActiveSessions(project, CONSOLE_TOOLWINDOW_ID);
  }

  private static Language getInitialLanguage(PersistencePackagePointer file) {
    boolean isHibernate = JpaUtil.isHibernateProvider(file.getPersistenceFacet(), file.findElement());
    boolean isEql = JpaUtil.isEclipseLinkProvider(file.getPersistenceFacet(), file.findElement());
    // Hibernate is checked first, so a unit reported as both Hibernate and EclipseLink gets HQL. A
    // unit that matches neither check falls back to plain JPQL.
    return isHibernate ? JpqlLanguage.HQL : isEql ? JpqlLanguage.EQL : JpqlLanguage.JPQL;
  }

  @NotNull
  @Override
    public String getToolWindowId() {
    return CONSOLE_TOOLWINDOW_ID;
  }

  @NotNull
  @Override
  public Icon getToolWindowIcon() {
      return J2EEIcons.JpaConsoleToolWindow;
  }

  @Override
  protected String getHelpID() {
    return "tool.window.reference.jpa.console";
  }

  @Override
  public boolean isStarted() {
    // A console counts as started only while the manager lists its configuration among the active
    // ones for its target. Once the connection is released, even from somewhere else, this returns
    // false.
    return JpaConnectionManager.getInstance(getProject())
                               .getActiveConfigurations(getTarget())
                               .contains(getConfiguration());
  }

  @Override
  public void terminate() {
    // Releasing goes through the manager, which waits for the release to finish and logs failures
    // instead of throwing them.
    JpaConnectionManager.getInstance(getProject()).releaseConnection(getTarget(), getConfiguration());
  }
}
