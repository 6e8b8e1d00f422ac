/*
 * Base of an application server's run configuration type. It offers exactly two factories, local
 * and then remote, which the configuration factory service creates on first use and this class
 * then keeps. Subclasses supply the integration, the icons and the template configuration for each
 * side.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The run configuration type of an application server: a local and a remote factory (made by the configuration
 * factory service), and the template configuration each makes.
 */
public abstract class J2EEConfigurationType implements ConfigurationType {
  /**
   * These fields stay null until the matching getter first runs. After that the same factory
   * object is returned every time.
   */
  private ConfigurationFactory myLocalFactory;
  private ConfigurationFactory myRemoteFactory;

  @Nullable
  public abstract AppServerIntegration getIntegration();

  /**
   * isLocal tells which of the two factories is asking for its template.
   */
  @NotNull
  protected abstract RunConfiguration createJ2EEConfigurationTemplate(ConfigurationFactory factory, Project project, boolean isLocal);

  public abstract Icon getLocalIcon();

  public abstract Icon getRemoteIcon();

  /**
   * By default no URL is proposed for a file.
   */
  @Nullable
  public String getUrlToOpenInBrowser(@NotNull ApplicationServer server, @NotNull PsiFile psiFile) {
    return null;
  }

  public ConfigurationFactory getLocalFactory() {
    if (myLocalFactory == null) {
      // Both the name and the id are "Local", and the remote side uses "Remote" for both.
      myLocalFactory = J2EEConfigurationFactory.getInstance().createFactory(this, true, "Local", "Local");
    }
    return myLocalFactory;
  }

  public ConfigurationFactory getRemoteFactory() {
    if (myRemoteFactory == null) {
      myRemoteFactory = J2EEConfigurationFactory.getInstance().createFactory(this, false, "Remote", "Remote");
    }
    return myRemoteFactory;
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    // Local always comes first. Because of the cache, repeated calls return the same two factory
    // objects in new arrays.
    return new ConfigurationFactory[]{getLocalFactory(), getRemoteFactory()};
  }
}
