/*
 * Settings page for application servers that builds an AppServerDKsEditor in createComponent and
 * forwards modification checks, apply, reset and disposal to it. The public constructor edits
 * every integration known to AppServerIntegrationsManager. createConfigurable limits the page to
 * one integration and a server to preselect. The editor exists only after createComponent, so
 * isModified, apply and reset need that call to come first. disposeUIResources and
 * getSelectedApplicationServer check for null instead.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServersConfigurable implements SearchableConfigurable, Configurable.NoScroll {
  /**
   * Null until createComponent, which replaces it with a new editor on every call.
   */
  private AppServerDKsEditor myAppServerDKsEditor;
  /**
   * Null after the public constructor, in which case createComponent fills it with all registered
   * integrations; createConfigurable makes it a single-element list.
   */
  private List<AppServerIntegration> myIntegrations;
  /**
   * Server preselected in the editor; may be null.
   */
  private final ApplicationServer mySelected;

  private ApplicationServersConfigurable(@Nullable ApplicationServer selected, @NotNull AppServerIntegration integration) {
    myIntegrations = Collections.singletonList(integration);
    mySelected = selected;
  }

  public ApplicationServersConfigurable() {
    mySelected = null;
  }

  public String getDisplayName() {
    return J2EEBundle.message("application.servers.configurable.display.name");
  }

  public String getHelpTopic() {
    return "preferences.applicationServers";
  }

  public JComponent createComponent() {
    if (myIntegrations == null) {
      myIntegrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();
    }
    myAppServerDKsEditor = new AppServerDKsEditor(myIntegrations, mySelected);
    return myAppServerDKsEditor.getComponent();
  }

  public boolean isModified() {
    return myAppServerDKsEditor.isModified();
  }

  public void disposeUIResources() {
    if (myAppServerDKsEditor != null) {
      myAppServerDKsEditor.disposeUIResources();
    }
  }

  public void apply() throws ConfigurationException {
    myAppServerDKsEditor.apply();
  }

  public void reset() {
    myAppServerDKsEditor.reset();
  }

  @NonNls
  public String getDimensionServiceKey() {
    return "#com.intellij.j2ee.appServerIntegrations.ApplicationServersConfigurable";
  }

  public ApplicationServer getSelectedApplicationServer() {
    // Returns null when the component has not been built yet.
    if (myAppServerDKsEditor == null) return null;
    return myAppServerDKsEditor.getSelectedAppliactionServer();
  }

  @NotNull
  public String getId() {
    // The ID is the same string as the help topic.
    return getHelpTopic();
  }

  public static ApplicationServersConfigurable createConfigurable(@NotNull AppServerIntegration integration,
                                                                  @Nullable ApplicationServer selected) {
    return new ApplicationServersConfigurable(selected, integration);
  }
}
