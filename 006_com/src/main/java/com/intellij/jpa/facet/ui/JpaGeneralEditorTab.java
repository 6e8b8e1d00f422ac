/*
 * Builds a facet settings tab for editing a JPA facet's persistence and ORM descriptors and its
 * default JPA provider. The constructor builds the Swing form, fills the provider combo box, then
 * wraps the facet's descriptor info set in a ConfigFilesEditor. isModified, apply and reset then
 * compare, write or reload both the descriptor editor and the provider selection against the
 * shared JpaFacetConfiguration. Only createDescriptorsEditor assigns myDescriptorsOwner,
 * myFileInfoSet and myConfigFilesEditor, so reset replaces all three together. onFacetInitialized
 * runs the pending descriptor file creation and copies the edited info set into the initialized
 * facet.
 */
package com.intellij.jpa.facet.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.ui.ConfigFilesEditor;
import com.intellij.javaee.ui.DeploymentDescriptorsOwnerBase;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaGeneralEditorTab extends FacetEditorTab {
  private JPanel myMainPanel;
  private JPanel myDescriptorsPanel;
  private JComboBox<JpaImplementationProvider> myProviderComboBox;
  private ConfigFilesEditor myConfigFilesEditor;

  /**
   * Not final because reset calls createDescriptorsEditor again, which replaces this owner, the
   * info set and the editor.
   */
  private DeploymentDescriptorsOwnerBase myDescriptorsOwner;
  private ConfigFileInfoSet myFileInfoSet;
  private final JpaFacetConfiguration myConfiguration;
  private final FacetLibrariesValidator myLibrariesValidator;
  private final FacetEditorContext myEditorContext;

  public JpaGeneralEditorTab(JpaFacetConfiguration configuration,
                             FacetEditorContext editorContext,
                             final FacetLibrariesValidator librariesValidator) {
    myConfiguration = configuration;
    myLibrariesValidator = librariesValidator;
    myEditorContext = editorContext;
    // Must run first: the combo box setup and createDescriptorsEditor use myProviderComboBox and
    // myDescriptorsPanel, which only exist once setupUI has created them.
    setupUI();
    JpaFrameworkSupportProvider.setupJpaProvidersCombobox(myProviderComboBox);
    createDescriptorsEditor(editorContext);
  }

  private void createDescriptorsEditor(FacetEditorContext editorContext) {
    // Returning true for every directory lets descriptors be placed under any parent directory the
    // user picks.
    myDescriptorsOwner = new DeploymentDescriptorsOwnerBase(editorContext) {
      @Override
      public boolean canBeParentForDescriptors(final VirtualFile parentDir) {
        return true;
      }
    };
    ConfigFileMetaData[] descriptors = {
      JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
      JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA
    };
    // The cast assumes the editor context holds a JpaFacet; any other facet type throws
    // ClassCastException here.
    JpaFacet facet = (JpaFacet)editorContext.getFacet();
    myFileInfoSet = facet.getConfiguration().getDescriptorsConfiguration();
    Module module = editorContext.getModule();
    // Relative descriptor paths resolve against the folder holding the module file, e.g. a module
    // file at /work/app/app.iml gives /work/app.
    File baseDir = new File(module.getModuleFilePath()).getAbsoluteFile().getParentFile();
    myConfigFilesEditor = new ConfigFilesEditor(descriptors, myFileInfoSet, baseDir, editorContext.isNewFacet(), myDescriptorsOwner, false);
    myDescriptorsPanel.setLayout(new BorderLayout());
    myDescriptorsPanel.add(myConfigFilesEditor.createComponent(), BorderLayout.CENTER);
  }

  @Nls
  public String getDisplayName() {
    return JpaMessages.message("tab.title.jpa.general.settings");
  }

  @NotNull
  public JComponent createComponent() {
    return myMainPanel;
  }

  public boolean isModified() {
    // The descriptor editor is checked first, then the provider name, then the libraries
    // validator; the first difference found ends the check.
    if (myConfigFilesEditor.isModified()) return true;

    JpaImplementationProvider provider = (JpaImplementationProvider)myProviderComboBox.getSelectedItem();
    // An empty selection compares as a null name, so a stored null name with nothing selected
    // counts as unchanged.
    if (!Comparing.equal(myConfiguration.getDefaultJPAProviderName(), provider == null ? null : provider.getProviderName())) {
      return true;
    }

    // Libraries added through the validator mark the tab modified even when neither the
    // descriptors nor the provider changed.
    if (myLibrariesValidator.isLibrariesAdded()) {
      return true;
    }

    return false;
  }

  public void apply() {
    // Descriptor changes are written before the provider name; with nothing selected, the stored
    // provider name is set to null.
    myConfigFilesEditor.applyChanges();
    final JpaImplementationProvider provider = (JpaImplementationProvider)myProviderComboBox.getSelectedItem();
    myConfiguration.setDefaultJPAProviderName(provider == null? null : provider.getProviderName());
  }

  public void reset() {
    // The descriptor editor is rebuilt from the stored descriptors, and the provider selection is
    // restored.
    myDescriptorsPanel.removeAll();
    // removeAll runs first so the old editor component is not left beside the new one, and
    // revalidate then lays out the replaced content.
    createDescriptorsEditor(myEditorContext);
    myDescriptorsPanel.revalidate();
    myProviderComboBox.setSelectedItem(JpaFrameworkSupportProvider.findProviderByName(myConfiguration.getDefaultJPAProviderName()));
  }

  @Override
  public void onFacetInitialized(@NotNull final Facet facet) {
    // Descriptor files are created or deleted in the facet's project before the info list is
    // copied into the new facet's configuration, and the libraries validator is told last.
    myDescriptorsOwner.createAndDeleteFiles(facet.getModule().getProject());
    JpaFacet jpaFacet = (JpaFacet)facet;
    jpaFacet.getConfiguration().getDescriptorsConfiguration().setConfigFileInfos(Arrays.asList(myFileInfoSet.getConfigFileInfos()));
    myLibrariesValidator.onFacetInitialized(facet);
  }

  public void disposeUIResources() {
  }

  @Nullable
  @NonNls
  public String getHelpTopic() {
    // The help topic id is a fixed string and does not depend on the facet or its state.
    return "reference.settings.module.facet.hibernate.jpa";
  }

  // Builds the form: a descriptors panel on top and the default provider combo box below it.
  private void setupUI() {
    myMainPanel = new JPanel();
    // Two rows in one column: row 0 takes the descriptors panel and row 1 takes the provider row.
    myMainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myDescriptorsPanel = new JPanel();
    myDescriptorsPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myDescriptorsPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myMainPanel.add(myDescriptorsPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 7, null, null, null));
    myDescriptorsPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
      ResourceBundle.getBundle("messages/JpaBundle").getString("border.facet.descriptors"), 0, 0, null, null));
    Container providerPanel = new JPanel();
    providerPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(providerPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    myProviderComboBox = new JComboBox<>();
    // The combo box takes column 1 of the provider row, and the label added below takes column 0.
    providerPanel.add(myProviderComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null));
    JLabel providerLabel = new JLabel();
    loadLabelText(providerLabel, ResourceBundle.getBundle("messages/JpaBundle").getString("label.facet.default.jpa.provider"));
    providerPanel.add(providerLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
  }

  /**
   * Returns the same panel as createComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Sets the label text, treating the first single '&' as the mnemonic marker and "&&" as a literal '&'.
  private void loadLabelText(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Each '&' is skipped and the next character is copied. For "Sa&ve", the '&' at index 2 makes
    // 'v' the mnemonic at buffer index 2, and the text becomes "Save". "A&&B" gives "A&B" with no
    // mnemonic, and a trailing '&' is dropped.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(i));
    }
    label.setText(buffer.toString());
    // When the text has no mnemonic marker, the label's mnemonic settings are left unchanged.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
