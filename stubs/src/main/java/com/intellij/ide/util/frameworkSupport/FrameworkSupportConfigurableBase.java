// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;

import java.util.List;

/** The settings of one framework in the framework support dialog: its versions, the default selected. */
public abstract class FrameworkSupportConfigurableBase {
  protected final FrameworkSupportModel myFrameworkSupportModel;
  private final List<FrameworkVersion> myVersions;
  private FrameworkVersion mySelectedVersion;
  private final javax.swing.JPanel myPanel = new javax.swing.JPanel();

  public FrameworkSupportConfigurableBase(FrameworkSupportProviderBase provider, FrameworkSupportModel model, List<FrameworkVersion> versions,
                                          String versionLabelText) {
    myFrameworkSupportModel = model;
    myVersions = versions;
    for (FrameworkVersion version : versions) {
      if (mySelectedVersion == null || version.isDefault()) mySelectedVersion = version;
    }
  }

  /** The selected version: the default one, else the last. */
  public FrameworkVersion getSelectedVersion() {
    return mySelectedVersion;
  }

  public javax.swing.JComponent getComponent() {
    return myPanel;
  }

  protected void fireFrameworkVersionChanged() {
  }

  /** Adds the framework's support to the module (the host creates the facet). */
  public void addSupport(Module module, ModifiableRootModel rootModel, Library library) {
  }
}
