/*
 * Abstract application-level registry of the application servers the user has set up. getInstance
 * looks up whatever service the application registered for this class. Listing, lookup by name and
 * the settings dialog are left to the implementation; the single-integration getApplicationServers
 * wraps its argument and delegates to the array form. Changes to the list go through a model from
 * createModifiableModel, which also adds and removes framework libraries per server, while
 * listeners registered here are told of added, renamed and removed servers.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.openapi.application.ApplicationManager;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The application servers the user set up (the application service). */
public abstract class ApplicationServersManager {
  public static ApplicationServersManager getInstance() {
    // Looks the service up on every call; nothing is cached here.
    return ApplicationManager.getApplication().getService(ApplicationServersManager.class);
  }

  public abstract List<ApplicationServer> getApplicationServers();

  public abstract List<ApplicationServer> getApplicationServers(AppServerIntegration[] integrations);

  public List<ApplicationServer> getApplicationServers(AppServerIntegration integration) {
    // For example, integration X becomes the one-element array {X}; a null integration is passed
    // on as an array holding null.
    return getApplicationServers(new AppServerIntegration[]{integration});
  }

  @Nullable
  public abstract ApplicationServer findByName(String name);

  @Nullable
  public abstract ApplicationServer findByName(String name, @NotNull AppServerIntegration integration);

  /** Opens the servers' settings with the server selected; the server then selected, or null. */
  @Nullable
  public abstract ApplicationServer editApplicationServers(JPanel parentComponent, AppServerIntegration integration, ApplicationServer selected);

  public abstract void addServersListener(ApplicationServersManagerListener listener);

  public abstract void removeServersListener(ApplicationServersManagerListener listener);

  public abstract ApplicationServersManagerModifiableModel createModifiableModel();

  /** Changes to the server list, applied together by {@link #commit()}. */
  public interface ApplicationServersManagerModifiableModel {
    List<ApplicationServer> getCurrentList(List<AppServerIntegration> integrations);

    ApplicationServer createNewApplicationServer(String name, File[] defaultLibraries, ApplicationServerPersistentData clientState);

    void deleteApplicationServer(ApplicationServer applicationServer);

    void commit();

    void dispose();

    com.intellij.openapi.roots.libraries.Library getLibrary(ApplicationServer server);

    @Nullable
    com.intellij.openapi.roots.libraries.Library addFrameworkLibrary(@NotNull ApplicationServer server, @NotNull com.intellij.framework.FrameworkType type,
                                                                    @NotNull List<File> files);

    void removeFrameworkLibrary(@NotNull ApplicationServer server, @NotNull com.intellij.framework.FrameworkType type);
  }
}
