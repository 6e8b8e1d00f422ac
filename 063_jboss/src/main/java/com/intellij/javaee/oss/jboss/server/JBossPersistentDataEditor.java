/*
 * Adds a section to the JBoss home settings that offers to register the home's JBoss XML schemas
 * as external resources. When the home changes, reset reads each schema file's target namespace
 * and keeps those starting with "urn:jboss:" that are not yet registered, mapping namespace to
 * file path. The button opens the external-resource settings prefilled with those entries. A
 * resource listener, removed when this editor is disposed, drops entries that have since been
 * registered and disables the button once none remain.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.ExternalResourceConfigurable;
import com.intellij.javaee.ExternalResourceListener;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.javaee.NameLocationPair;
import com.intellij.javaee.oss.jboss.version.JBossVersionHandler;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeePersistentDataEditor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.hash.LinkedHashMap;
import com.intellij.xml.index.XsdNamespaceBuilder;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;

public class JBossPersistentDataEditor extends JavaeePersistentDataEditor<JavaeePersistentData> {
  @NonNls private static final String JBOSS_SCHEMA_PREFIX = "urn:jboss:";

  private JButton myRegisterSchemasButton;
  private JPanel myMainPanel;
  /**
   * Namespace to absolute schema path; a second file with the same namespace replaces the first
   * one's path.
   */
  private final Map<String, String> myUnregisteredUrl2Path;

  public JBossPersistentDataEditor() {
    super(JBossIntegration.getInstance());
    $$$setupUI$$$();
    getCustomPanelPlaceHolder().add(myMainPanel);

    myUnregisteredUrl2Path = new LinkedHashMap<String, String>();
    myRegisterSchemasButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        registerSchemas();
      }
    });

    final ExternalResourceListener resourceListener = new ExternalResourceListener() {
      public void externalResourceChanged() {
        onResourcesChanged();
      }
    };
    ExternalResourceManagerEx.getInstanceEx().addExternalResourceListener(resourceListener);
    // Unregisters the global listener when this editor is disposed.
    Disposer.register(this, new Disposable() {
      public void dispose() {
        ExternalResourceManagerEx.getInstanceEx().removeExternalResourceListener(resourceListener);
      }
    });
  }

  /**
   * An invalid home resets with null, which empties the map and leaves the button disabled.
   */
  protected void onHomeChanged() {
    reset(isValidHomeSelected() ? JBossIntegration.getVersionHandler(getHome()) : null);
  }

  /**
   * Only removes entries; newly unregistered schemas appear again only after the next reset.
   */
  private void onResourcesChanged() {
    for (String resourceUrl : getResourcesUrls()) {
      myUnregisteredUrl2Path.remove(resourceUrl);
    }
    myRegisterSchemasButton.setEnabled(!myUnregisteredUrl2Path.isEmpty());
  }

  private void registerSchemas() {
    List<NameLocationPair> newResources = new ArrayList<NameLocationPair>();
    for (Map.Entry<String, String> url2path : myUnregisteredUrl2Path.entrySet()) {
      newResources.add(new NameLocationPair(url2path.getKey(), url2path.getValue(), true));
    }

    ExternalResourceConfigurable component = new ExternalResourceConfigurable(null, newResources);
    // The dialog opens over this panel; whatever gets registered from it comes back through the
    // listener and is pruned from the map.
    ShowSettingsUtil.getInstance().editConfigurable(getMainPanel(), component);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  private static List<String> getResourcesUrls() {
    return Arrays.asList(ExternalResourceManagerEx.getInstanceEx().getResourceUrls(null, true));
  }

  /**
   * Clears first so a home with no schemas, or no handler, leaves no stale entries and a disabled
   * button.
   */
  public void reset(JBossVersionHandler versionHandler) {
    myUnregisteredUrl2Path.clear();
    myRegisterSchemasButton.setEnabled(false);

    if (versionHandler == null) return;
    List<File> schemaFiles = versionHandler.getSchemas();
    if (schemaFiles == null) return;

    final Set<String> registeredUrls = new HashSet<String>(getResourcesUrls());
    for (File file : schemaFiles) {
      final String namespace;
      // A schema file that cannot be opened is skipped and the rest are still scanned.
      try {
        namespace = XsdNamespaceBuilder.computeNamespace(new FileInputStream(file));
      }
      catch (FileNotFoundException ignore) {
        continue;
      }

      // Files with no namespace, a non-JBoss namespace, or one already registered are left out.
      if (namespace != null && namespace.startsWith(JBOSS_SCHEMA_PREFIX) && !registeredUrls.contains(namespace)) {
        myUnregisteredUrl2Path.put(namespace, file.getAbsolutePath());
      }
    }

    if (!myUnregisteredUrl2Path.isEmpty()) {
      myRegisterSchemasButton.setEnabled(true);
    }
  }

  /**
   * The button sits at row 0, column 1, with spacers filling the space to its left and below.
   */
  private void $$$setupUI$$$() {
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JButton registerSchemasButton = new JButton();
    myRegisterSchemasButton = registerSchemasButton;
    registerSchemasButton.setText("Register schemas...");
    mainPanel.add(registerSchemasButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
    mainPanel.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
    mainPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
