package com.intellij.j2ee.appServerIntegrations;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.impl.FrameworkTypeUtil;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServersManagerImpl;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.AppServerLibrariesProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryProperties;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.supportProvider.appServers.AppServerFrameworkLibrariesFetcher;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorListener;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.ExistingLibraryEditor;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryRootsComponent;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.CheckBoxList;
import com.intellij.ui.CheckBoxListListener;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServerConfigurable implements UnnamedConfigurable {
  private final ApplicationServerImpl myAppServerInstallation;
  private JPanel myPanel;
  private JTextField myName;
  private boolean myIsModified = false;
  private JPanel myServerSpecificSettings;
  private final ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> myServerEditor;
  private boolean myIsInUpdating = false;
  private JLabel myNameLabel;
  private final ApplicationServersModelProvider myAppServersModelProvider;
  private List<FrameworkType> myAvailableFrameworks = Collections.emptyList();
  private final LibraryRootsComponent myLibraryRootsComponent;
  private JPanel myLibrariesPanel;
  private CheckBoxList myFrameworksList;
  private JPanel myFrameworkLibrariesPanel;
  private final ExistingLibraryEditor myLibraryEditor;
  private final Map<FrameworkType, List<Module>> myTargetModulesForAddedLibraries = new HashMap<>();
  private AppServerLibrariesProvider myCurrentFrameworkLibrariesProvider;
  private Map<FrameworkType, List<File>> myFrameworkLibraries = Collections.emptyMap();

  public ApplicationServerConfigurable(ApplicationServerImpl applicationServer, ApplicationServersModelProvider appServersModelProvider) {
    myAppServersModelProvider = appServersModelProvider;
    myNameLabel.setLabelFor(myName);
    myAppServerInstallation = applicationServer;
    myServerEditor = createServerConfigurable();
    
    final Library library = myAppServersModelProvider.getApplicationServersModel().getLibrary(myAppServerInstallation);
    myLibraryEditor = new ExistingLibraryEditor(library, null);
    Disposer.register(myServerEditor, myLibraryEditor);
    myLibraryRootsComponent = new LibraryRootsComponent(null, myLibraryEditor);
    Disposer.register(myServerEditor, myLibraryRootsComponent);
    myFrameworkLibrariesPanel.setVisible(false);
    myServerEditor.addSettingsEditorListener(new SettingsEditorListener<ApplicationServerPersistentData>() {
      @Override
      public void stateChanged(@NotNull final SettingsEditor<ApplicationServerPersistentData> settingsEditor) {
        if (myIsInUpdating) return;
        updateFrameworkLibrariesList();
        myIsModified = true;
      }
    });
    myServerSpecificSettings.setLayout(new BorderLayout());
    final JComponent specificComponent = myServerEditor.getComponent();
    if (specificComponent != null) {
      myServerSpecificSettings.add(specificComponent);
      myServerSpecificSettings.setVisible(true);
    }
    else {
      myServerSpecificSettings.setVisible(false);
    }
    myLibrariesPanel.setLayout(new BorderLayout());
    myLibrariesPanel.add(myLibraryRootsComponent.getComponent(), BorderLayout.CENTER);
    myName.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textChanged(@NotNull DocumentEvent event) {
        myIsModified = true;
      }
    });

    myName.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textChanged(@NotNull DocumentEvent event) {
        updateName();
      }
    });
    
    updateFrameworkLibrariesList();
  }

  private void updateFrameworkLibrariesList() {
    AppServerLibrariesProvider librariesProvider = getFrameworkLibrariesProvider();
    if (Comparing.equal(librariesProvider, myCurrentFrameworkLibrariesProvider)) return;

    if (librariesProvider == null) {
      updateFrameworkLibrariesList(Collections.<FrameworkType, List<File>>emptyMap());
    }
    else {
      myFrameworksList.setEmptyText("Loading available libraries...");
      AppServerFrameworkLibrariesFetcher.fetchLibraries(librariesProvider, map -> updateFrameworkLibrariesList(map));
    }
    myCurrentFrameworkLibrariesProvider = librariesProvider;
    myFrameworkLibrariesPanel.setVisible(librariesProvider != null);
  }

  private void updateFrameworkLibrariesList(@NotNull Map<FrameworkType, List<File>> frameworkLibraries) {
    myFrameworkLibraries = frameworkLibraries;
    myAvailableFrameworks = new ArrayList<>(frameworkLibraries.keySet());
    myFrameworksList.setEmptyText("No libraries available");
    Collections.sort(myAvailableFrameworks, FrameworkTypeUtil.FRAMEWORK_TYPE_COMPARATOR);
    myFrameworksList.setItems(myAvailableFrameworks, frameworkType -> ((FrameworkType)frameworkType).getPresentableName());
    for (FrameworkType frameworkType : myAvailableFrameworks) {
      myFrameworksList.setItemSelected(frameworkType, myAppServerInstallation.getFrameworkLibrary(frameworkType) != null);
    }
  }

  public String getCurrentServerName(){
    return myLibraryEditor.getName();
  }

  private void updateName() {
    myLibraryRootsComponent.renameLibrary(myName.getText());
  }

  @Nullable
  private ApplicationServerHelper getHelper() {
    final AppServerIntegration integration = myAppServerInstallation.getSourceIntegration();
    return integration != null? integration.getApplicationServerHelper() : null;
  }

  private ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> createServerConfigurable() {
    final ApplicationServerHelper helper = getHelper();
    if (helper == null) {
      return new NullApplicationServerPersistentDataEditor();
    }
    final ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> servConfig = helper.createConfigurable();
    return servConfig != null? servConfig : new NullApplicationServerPersistentDataEditor();
  }
  
  public JComponent createComponent() {
    return myPanel;
  }

  public boolean isModified() {
    return myIsModified || myLibraryEditor.hasChanges() || isFrameworkLibrariesModified();
  }

  private boolean isFrameworkLibrariesModified() {
    for (FrameworkType frameworkType : myFrameworkLibraries.keySet()) {
      Library library = myAppServerInstallation.getFrameworkLibrary(frameworkType);
      if (myFrameworksList.isItemSelected(frameworkType) != (library != null)) {
        return true;
      }
    }
    return false;
  }

  public void apply() throws ConfigurationException {
    myLibraryRootsComponent.applyProperties();
    ApplicationManager.getApplication().runWriteAction(() -> {
      myLibraryEditor.commit();
      ApplicationServersManager.ApplicationServersManagerModifiableModel serversModel = myAppServersModelProvider.getApplicationServersModel();
      for (Map.Entry<FrameworkType, List<File>> entry : myFrameworkLibraries.entrySet()) {
        FrameworkType frameworkType = entry.getKey();
        if (myFrameworksList.isItemSelected(frameworkType)) {
          final List<File> libFiles = entry.getValue();
          if (libFiles != null) {
            Library library = serversModel.addFrameworkLibrary(myAppServerInstallation, frameworkType, libFiles);
            List<Module> modules = myTargetModulesForAddedLibraries.get(frameworkType);
            if (modules != null) {
              for (Module module : modules) {
                ModuleRootModificationUtil.addDependency(module, library, DependencyScope.PROVIDED, false);
              }
            }
          }
        }
        else {
          serversModel.removeFrameworkLibrary(myAppServerInstallation, frameworkType);

          for (Module module : getModulesDependingOnLibrary(frameworkType)) {
            ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
            for (final OrderEntry entry1 : model.getOrderEntries()) {
              if (entry1 instanceof LibraryOrderEntry && isAppServerFrameworkLibrary(((LibraryOrderEntry)entry1).getLibrary(), frameworkType)) {
                model.removeOrderEntry(entry1);
              }
            }
            model.commit();
          }
        }
      }
    });

    final ApplicationServerPersistentData persistentData = myAppServerInstallation.getPersistentData();
    myServerEditor.applyTo(persistentData);
    myIsModified   = false;
  }

  public void reset() {
    myIsInUpdating = true;
    try {
      myName.setText(myAppServerInstallation.getName());
      myLibraryRootsComponent.resetProperties();
      ApplicationServerPersistentData persistentData =  myAppServerInstallation.getPersistentData();
      myServerEditor.resetFrom(persistentData);
      updateFrameworkLibrariesList();
      myIsModified = false;
    }
    finally {
      myIsInUpdating = false;
    }
  }

  @Nullable
  private AppServerLibrariesProvider getFrameworkLibrariesProvider() {
    AppServerIntegration integration = myAppServerInstallation.getSourceIntegration();
    ApplicationServerPersistentData persistentData = myAppServerInstallation.getPersistentData();
    if (integration == null || persistentData == null) {
      return null;
    }
    return integration.createLibrariesProvider(persistentData);
  }

  public void disposeUIResources() {
    Disposer.dispose(myServerEditor);
  }

  private void createUIComponents() {
    myFrameworksList = new CheckBoxList(new CheckBoxListListener() {
      public void checkBoxSelectionChanged(final int index, final boolean value) {
        FrameworkType type = (FrameworkType)myFrameworksList.getItemAt(index);
        if (value) {
          if (!ChooseModulesFromAllProjectsDialog.getAllModules().isEmpty()) {
            ChooseModulesFromAllProjectsDialog dialog = new ChooseModulesFromAllProjectsDialog(myFrameworksList, "Choose Modules",
                                                                "Library will be added to the selected modules");
            dialog.show();
            myTargetModulesForAddedLibraries.put(type, dialog.getChosenElements());
          }
        }
        else {
          List<Module> modules = getModulesDependingOnLibrary(type);
          if (!modules.isEmpty()) {
            String place = modules.size() == 1 ? "module '" + modules.get(0).getName() + "'" : modules.size() + " modules";
            String message = "The '" + ApplicationServersManagerImpl.getFrameworkLibraryName(myAppServerInstallation, type) + "' library is used in " + place + ".\n"
                             + "Are you sure you want to delete this library?";
            if (Messages.showYesNoDialog(myFrameworksList, message, "Delete Library", Messages.getQuestionIcon()) != Messages.YES) {
              myFrameworksList.setItemSelected(type, true);
            }
          }
        }
      }
    });
  }

  @NotNull
  private List<Module> getModulesDependingOnLibrary(@NotNull FrameworkType frameworkType) {
    List<Module> modules = new ArrayList<>();
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        OrderEnumerator.orderEntries(module).librariesOnly().forEachLibrary(library -> {
          if (isAppServerFrameworkLibrary(library, frameworkType)) {
            modules.add(module);
            return false;
          }
          return true;
        });
      }
    }
    return modules;
  }

  private boolean isAppServerFrameworkLibrary(@Nullable Library library, @NotNull FrameworkType frameworkType) {
    if (library == null) return false;

    LibraryProperties properties = ((LibraryEx)library).getProperties();
    if (properties instanceof AppServerFrameworkLibraryProperties) {
      final AppServerFrameworkLibraryProperties aslProps = (AppServerFrameworkLibraryProperties)properties;
      if (aslProps.getFrameworkTypeId().equals(frameworkType.getId()) && aslProps.getServerName().equals(myAppServerInstallation.getName())) return true;
    }
    return false;
  }

  {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
    $$$setupUI$$$();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
    myName = new JTextField();
    myPanel.add(myName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, 20), null));
    myNameLabel = new JLabel();
    loadLabelText(myNameLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.application.server.name"));
    myPanel.add(myNameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myLibrariesPanel = new JPanel();
    myLibrariesPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));
    myLibrariesPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndentWithoutInsets");
    myPanel.add(myLibrariesPanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myLibrariesPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndentWithoutInsets.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString("label.application.server.containing.libraries"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    myServerSpecificSettings = new JPanel();
    myPanel.add(myServerSpecificSettings, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myFrameworkLibrariesPanel = new JPanel();
    myFrameworkLibrariesPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    myPanel.add(myFrameworkLibrariesPanel, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myFrameworkLibrariesPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "Additional Libraries for Frameworks", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JScrollPane scrollPane1 = new JBScrollPane();
    myFrameworkLibrariesPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    scrollPane1.setViewportView(myFrameworksList);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
  private static class NullApplicationServerPersistentDataEditor extends ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> {
    public void resetEditorFrom(@NotNull final ApplicationServerPersistentData applicationServerPersistentData) {
      //Do nothing
    }
    public void applyEditorTo(@NotNull final ApplicationServerPersistentData applicationServerPersistentData){
      //Do nothing
    }
    
    @NotNull
    public JComponent createEditor() {
      return new JPanel();
    }
  }

  private void loadLabelText(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean usedMnemonic = false;
    char mnemonic = 0;
    int mnemonicIdx = -1;

    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!usedMnemonic && text.charAt(i) != '&') {
          usedMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIdx = result.length();
        }
      }
      result.append(text.charAt(i));
    }

    label.setText(result.toString());
    if (usedMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIdx);
    }
  }
}
