/*
 * Provides a wizard parameter for the web descriptor version, along with a way to detect that
 * version from an existing project. The input field is a combo box listing each version from the
 * web facet support provider, followed by a no-descriptor entry. The selected text is the
 * parameter's value. getValues also derives a file-name value from it, and acceptFile consults it
 * to decide whether a web.xml file is accepted.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.ide.util.projectWizard.ProjectTemplateParameterFactory;
import com.intellij.ide.util.projectWizard.WizardInputField;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetFrameworkSupportProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.util.ArrayUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class WebXmlVersionParameterFactory extends ProjectTemplateParameterFactory {
  /**
   * Appended as the last combo entry. While it is selected, acceptFile returns false for any file
   * named web.xml.
   */
  public static final String NO_DESCRIPTOR = "<no descriptor>";
  public static final String WEB_XML_VERSION = "WEB_XML_VERSION";
  /**
   * Key of the extra value that getValues adds: the selected version with every dot replaced by an
   * underscore.
   */
  static final String WEB_XML_VERSION_FILE = "WEB_XML_VERSION_FILE";

  public String getParameterId() {
    return WEB_XML_VERSION;
  }

  @Nullable
  public WizardInputField createField(String defaultValue) {
    return new WizardInputField(getParameterId(), defaultValue){
      final ComboBox myComboBox = new ComboBox();

      {
        // Versions are added in provider order. The one flagged as default is remembered, and if
        // several carry that flag, the last one wins.
        final List<FrameworkVersion> versions = new WebFacetFrameworkSupportProvider().getVersions();
        String defaultVersion = null;
        for (FrameworkVersion version : versions) {
          final String versionName = version.getVersionName();
          myComboBox.addItem(versionName);
          if (version.isDefault()) {
            defaultVersion = versionName;
          }
        }
        // Added after the loop, so it follows every version in the list.
        myComboBox.addItem(NO_DESCRIPTOR);
        myComboBox.setSelectedItem(defaultVersion);
      }

      public String getLabel() {
        return "Descriptor \u001bVersion";
      }

      public JComponent getComponent() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(myComboBox, BorderLayout.WEST);
        return panel;
      }

      public String getValue() {
        return (String)myComboBox.getSelectedItem();
      }

      @Override
      public Map<String, String> getValues() {
        final HashMap<String, String> map = new HashMap<String, String>(super.getValues());
        // Example: selecting 3.0 stores 3_0 under this key, next to the base class entries. The
        // no-descriptor text contains no dots, so it passes through unchanged.
        map.put(WEB_XML_VERSION_FILE, getValue().replace('.', '_'));
        return map;
      }

      public boolean acceptFile(final File file) {
        // Returns true for every file except one named web.xml while the no-descriptor entry is
        // selected.
        return ! "web.xml".equals(file.getName()) || ! NO_DESCRIPTOR.equals(getValue());
      }

      public void setValue(final String s) {
        myComboBox.setSelectedItem(s);
      }
    };
  }

  @Nullable
  public String detectParameterValue(final Project project) {
    // Only the first module and its first web facet are consulted. The result is null when there
    // is no module, no web facet or no descriptor root.
    final Module module = ArrayUtil.getFirstElement(ModuleManager.getInstance(project).getModules());
    if (module == null) return null;
    final Collection<WebFacet> instances = WebFacet.getInstances(module);
    if (! instances.isEmpty()) {
      final WebApp root = instances.iterator().next().getRoot();
      if (root != null) {
        return root.getVersion().getStringValue();
      }
    }
    return null;
  }
}
