/*
 * Adds EJB support to a module through the framework wizard. The provider sets up the facet and
 * hands out a configurable panel with one checkbox for creating ejb-jar.xml. The checkbox is shown
 * only when the selected EJB version makes that descriptor optional; for other versions it is
 * hidden and forced on. The user's last choice is kept in a field, so it survives switching
 * between versions.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkVersionListener;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFrameworkSupportProvider extends JavaeeFrameworkSupportProviderBase<EjbFacet> {
  public EjbFrameworkSupportProvider() {
    super(EjbFacetType.getInstance(), EjbRootDescriptor.EJB_JAR_META_DATA, "");
  }

  public String getPresentableName() {
    return "EJB: Enterprise Java Beans";
  }

  @Override
  protected void setupConfiguration(EjbFacet facet, final ModifiableRootModel rootModel, final ConfigFileVersion configFileVersion) {
    super.setupConfiguration(facet, rootModel, configFileVersion);
    final String[] urls = rootModel.getSourceRootUrls();
    // With no source roots nothing is added; when there are several, only the first becomes an EJB
    // source root.
    if (urls.length > 0) {
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getSourceRoots().add(urls[0]);
    }
  }

  @NotNull
  @Override
  public FrameworkTypeEx getFrameworkType() {
    return EjbFrameworkType.getInstance();
  }

  @NotNull
  public FrameworkSupportInModuleConfigurable createConfigurable(final @NotNull FrameworkSupportModel model) {
    return new EjbFrameworkConfigurable(model);
  }

  private class EjbFrameworkConfigurable extends JavaeeFrameworkSupportConfigurable {
    private final JPanel myPanel = new JPanel(new VerticalFlowLayout());
    private final JCheckBox myCreateEjbJarBox = new JCheckBox("Create ejb-jar.xml");
    /**
     * Remembers the user's last explicit choice. Only the action listener writes it, because
     * Swing's setSelected fires no ActionEvent, so the updates in updateCheckBox never overwrite
     * it.
     */
    private boolean myCreateEjbJar;

    EjbFrameworkConfigurable(final FrameworkSupportModel model) {
      super(model);
      myPanel.add(myCreateEjbJarBox, BorderLayout.CENTER);

      myCreateEjbJarBox.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          myCreateEjbJar = myCreateEjbJarBox.isSelected();
        }
      });
      ((FrameworkSupportModelBase) model).addFrameworkVersionListener(new FrameworkVersionListener() {
        public void versionChanged(FrameworkVersion version) {
          // The listener hears version changes for every framework in the model; only an EJB
          // version change refreshes the box.
          if (version instanceof EjbFrameworkVersion) {
            updateCheckBox();
          }
        }
      }, this);
      // Syncs the box with the version already selected before any change event arrives.
      updateCheckBox();
    }

    @Override
    @Nullable
    protected ConfigFileVersion getVersionToCreate(final JavaeeFrameworkVersionBase frameworkVersion) {
      // Returning null skips creating the descriptor. A hidden box is always selected, so versions
      // that need ejb-jar.xml still get one.
      if (!myCreateEjbJarBox.isSelected()) return null;
      return super.getVersionToCreate(frameworkVersion);
    }

    private void updateCheckBox() {
      // Assumes the model is a FrameworkSupportModelBase; any other model fails this cast.
      final FrameworkVersion version = ((FrameworkSupportModelBase) myModel).getSelectedVersion(EjbFrameworkType.getInstance().getId());
      // A null or non-EJB version counts as not optional, which leaves the box hidden and
      // selected.
      final boolean isEjbJarOptional = version instanceof EjbFrameworkVersion && ((EjbFrameworkVersion)version).isEjbJarDescriptorOptional();
      // Example: for a version before 3.0 the box is selected and hidden. For 3.0 or later it is
      // visible and shows myCreateEjbJar, which starts false, so it starts unchecked until the
      // user ticks it.
      myCreateEjbJarBox.setSelected(!isEjbJarOptional || myCreateEjbJar);
      myCreateEjbJarBox.setVisible(isEjbJarOptional);
    }

    @Nullable
    public JComponent createComponent() {
      return myPanel;
    }

    @Nullable
    public CustomLibraryDescription createLibraryDescription() {
      // The downloadable library offered in the panel is described by EjbLibraryType.
      return DownloadableLibraryService.getInstance().createDescriptionForType(EjbLibraryType.class);
    }
  }
}
