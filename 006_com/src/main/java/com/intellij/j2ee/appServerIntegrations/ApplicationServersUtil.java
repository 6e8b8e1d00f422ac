/*
 * Helpers that add a new application server to a modifiable servers model and sort servers by
 * name. createNewApplicationServer asks the integration's helper for empty persistent data. If the
 * helper provides an editor, the user fills that data in a settings dialog. An
 * ApplicationServerInfo is then derived from the data, and the server is created inside a write
 * action under a name none of the given servers use. The private ApplicationServerConfigurable
 * wraps the integration's editor for that dialog, validates the entered data on apply and keeps
 * the resulting info for the caller.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorListener;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.util.Disposer;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServersUtil {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.appServerIntegrations.ApplicationServersUtil");

  private ApplicationServersUtil() {

  }

  public static ApplicationServerImpl createNewApplicationServer(final AppServerIntegration integration,
                                                                 final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel,
                                                                 final Collection<? extends ApplicationServer> existing, JPanel parent) {

    // Passes no requested name, so the name comes from the server info's default name.
    return createNewApplicationServer(integration, modifiableModel, existing, parent, null);
  }

  public static ApplicationServerImpl createNewApplicationServer(final AppServerIntegration integration,
                                                                 final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel,
                                                                 final Collection<? extends ApplicationServer> existing, JPanel parent, @Nullable final String serverName) {

    ApplicationServerInfo applicationInfo = null;
    final ApplicationServerHelper helper = integration == null ? null : integration.getApplicationServerHelper();
    // A one-element array so the lambda below can read a value assigned later. It stays null when
    // there is no helper, and the server is then created with null persistent data.
    final ApplicationServerPersistentData[] persistentData = {null};
    if (helper != null) {
      persistentData[0] = helper.createPersistentDataEmptyInstance();
      final ApplicationServerPersistentDataEditor editor = helper.createConfigurable();
      if (editor != null) {
        ApplicationServerConfigurable appServerConfigurable = new ApplicationServerConfigurable(persistentData[0], integration, editor, helper);
        // False when the user cancels the dialog; the editor is disposed in either case before
        // null is returned.
        final boolean success = ShowSettingsUtil.getInstance().editConfigurable(parent, appServerConfigurable);
        Disposer.dispose(editor);
        if (!success) return null;
        // Info from the configurable's last successful apply or reset; if neither set it, it is
        // null and the generic default below is used.
        applicationInfo = appServerConfigurable.getApplicationServerInfo();
      }
      else {  //with validation before creating
        try {
          // Without an editor, the empty data must already describe a valid server; a failure is
          // logged as an error and no server is created.
          applicationInfo = helper.getApplicationServerInfo(persistentData[0]);
        }
        catch (CantFindApplicationServerJarsException e) {
          LOG.error("Integration does validation without defined configuration UI: "+ integration, e);
          return null;
        }
      }
    }
    // Null when there is no integration or helper, or the helper returned null; the server then
    // gets no default libraries and the generic default name.
    if (applicationInfo == null) {
      applicationInfo = new ApplicationServerInfo(new File[0], J2EEBundle.message("generic.application.server.default.name"));
    }
    final ApplicationServerInfo finalApplicationInfo = applicationInfo;
    // Creating the server changes the model, so it runs in a write action; the unique name is
    // picked there against the existing servers.
    ApplicationServerImpl newServer = WriteAction.compute(() -> {
      String name = createUniqueName(serverName != null ? serverName : finalApplicationInfo.getDefaultName(), existing);
      return (ApplicationServerImpl)modifiableModel.createNewApplicationServer(name, finalApplicationInfo.getDefaultLibraries(), persistentData[0]);
    });
    if (integration != null) {
      // Records the integration's presentable name, which ApplicationServerImpl stores and later
      // uses to look the integration up again.
      newServer.setSourceIntegrationName(integration.getPresentableName());
    }
    return newServer;
  }

  /**
   * Returns defName if no given server has that name; otherwise it appends the smallest counter
   * from 1 upward that is not taken. For example, with servers named Tomcat and Tomcat1, the
   * default Tomcat yields Tomcat2.
   */
  private static String createUniqueName(final String defName, final Collection<? extends ApplicationServer> appServerDKs) {
    final HashSet<String> existingNames = new HashSet<String>();
    for (ApplicationServer applicationServer : appServerDKs) {
      existingNames.add(applicationServer.getName());
    }
    if (!existingNames.contains(defName)) return defName;
    int i = 1;
    while (true) {
      final String newName = defName + i;
      if (existingNames.contains(newName)) {
        i++;
        continue;
      }
      return newName;
    }
  }

  public static void sortByName(final List<? extends ApplicationServer> servers) {
    // Sorts in place, so the list must be modifiable; names are compared in natural String order,
    // which is case-sensitive.
    servers.sort(Comparator.comparing(ApplicationServer::getName));
  }

  /**
   * Dialog page showing the integration's own editor; every state change reported by the editor
   * marks the page modified.
   */
  private static class ApplicationServerConfigurable extends BaseConfigurable {
    private final ApplicationServerPersistentData myPersistentData;
    private final AppServerIntegration myIntegration;
    private final ApplicationServerPersistentDataEditor myEditor;
    private final ApplicationServerHelper myHelper;
    private ApplicationServerInfo myApplicationServerInfo;

    ApplicationServerConfigurable(final ApplicationServerPersistentData persistentData,
                                  final AppServerIntegration integration,
                                  final ApplicationServerPersistentDataEditor editor,
                                  final ApplicationServerHelper helper) {
      myPersistentData = persistentData;
      myIntegration = integration;
      myEditor = editor;
      myHelper = helper;
      myEditor.addSettingsEditorListener(new SettingsEditorListener(){
        public void stateChanged(@NotNull SettingsEditor settingsEditor) {
          setModified(true);
        }
      });
    }

    public String getDisplayName() {
      return myIntegration.getPresentableName();
    }

    public JComponent createComponent() {
      return myEditor.getComponent();
    }

    /**
     * First validates against a scratch instance, so invalid input throws ConfigurationException
     * without touching myPersistentData. Only then is the editor's state written to the real data
     * and the info recomputed. If the helper gives no scratch instance, the info is requested for
     * null data.
     */
    public void apply() throws ConfigurationException {
      try {
        final ApplicationServerPersistentData tempPersistentData = myHelper.createPersistentDataEmptyInstance();
        if (tempPersistentData != null) {
          myEditor.applyTo(tempPersistentData);
        }
        myApplicationServerInfo = myHelper.getApplicationServerInfo(tempPersistentData);
      }
      catch (CantFindApplicationServerJarsException e) {
        throw new ConfigurationException(e.getLocalizedMessage());
      }

      myEditor.applyTo(myPersistentData);
      try {
        myApplicationServerInfo = myHelper.getApplicationServerInfo(myPersistentData);
        setModified(false);
      } catch (CantFindApplicationServerJarsException e) {
        // A failure after the real data was written keeps the page marked modified, so the changes
        // are not treated as applied.
        setModified(true);
        throw new ConfigurationException(e.getLocalizedMessage());
      }

    }

    /**
     * Loads the editor from the stored data and recomputes the info; invalid data marks the page
     * modified instead of throwing.
     */
    public void reset() {
      myEditor.resetFrom(myPersistentData);
      try {
        myApplicationServerInfo = myHelper.getApplicationServerInfo(myPersistentData);
        setModified(false);
      }
      catch (CantFindApplicationServerJarsException e) {
        setModified(true);
      }

    }

    public ApplicationServerInfo getApplicationServerInfo() {
      return myApplicationServerInfo;
    }
  }
}
