/*
 * Offers JPA as a framework choice when adding framework support to a module. It lists
 * persistence.xml descriptor versions with their library sets, shows a panel with a provider combo
 * box and a database-import checkbox, and on setup points the facet at an existing or newly
 * created persistence.xml. Work that needs the project out of dumb mode is deferred through
 * smart-mode scheduling. That deferred work first adds a default persistence unit inside a write
 * command. It then optionally starts a database schema import with a hand-built data context.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.DataManager;
import com.intellij.ide.util.PackageUtil;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.actions.GenerateJpaMappingAction;
import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.importer.JpaFacetDetector;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileUtil;
import com.intellij.util.descriptors.ConfigFileVersion;
import com.intellij.util.xml.NamedEnumUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;
import org.jetbrains.jps.model.java.JavaSourceRootType;

public class JpaFrameworkSupportProvider extends FacetBasedFrameworkSupportProvider<JpaFacet> {
  private static final Logger LOG = Logger.getInstance(JpaFrameworkSupportProvider.class);

  protected JpaFrameworkSupportProvider() {
    super(JpaFacetType.getInstance());
  }

  @Override
  public String getGroupId() {
    return JavaeeUtil.JAVAEE_FRAMEWORK_GROUP;
  }

  @Override
  @NotNull
  public List<FrameworkVersion> getVersions() {
    // Each persistence.xml descriptor version becomes one FrameworkVersion. Its name doubles as
    // the JpaVersion value that selects the title and libraries. Only the version equal to the
    // metadata default is flagged as the default choice.
    ConfigFileMetaData metaData = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA;
    final List<FrameworkVersion> result = new ArrayList<>();
    for (ConfigFileVersion version : metaData.getVersions()) {
      final String jpaVersionId = version.getName();
      final JpaVersion jpaVersion = getJpaVersion(jpaVersionId);
      final LibraryInfo[] libraries = JpaUtil.getJpaLibraryInfos(jpaVersion);
      result.add(
        new FrameworkVersion(jpaVersionId, jpaVersion.getVersionTitle(),
                             libraries, version.equals(metaData.getDefaultVersion()))
      );
    }
    return result;
  }

  @NotNull
  private static JpaVersion getJpaVersion(String version) {
    // Matches the enum constant whose named value equals the given string, rather than its Java
    // constant name.
    return NamedEnumUtil.getEnumElementByValue(JpaVersion.class, version);
  }

  @Override
  public String getTitle() {
    return JpaMessages.message("framework.title.jpa");
  }

  @Override
  protected void setupConfiguration(final JpaFacet facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    // The detector is consulted only when the project is initialized and not in dumb mode. When it
    // reports success, the method returns here and no persistence.xml is searched for or created.
    if (rootModel.getProject().isInitialized() &&
        !DumbService.getInstance(rootModel.getProject()).isDumb()) {
      if (JpaFacetDetector.INSTANCE.configureJpaProvider(facet, rootModel)) {
        return;
      }
    }
    // Resource roots are streamed before source roots, so a persistence.xml under a resource root
    // wins over one under a source root. refreshAndFindFileByIoFile refreshes the virtual file
    // system first, so a descriptor already on disk but not yet known to it is still found.
    final List<VirtualFile> resourceRoots = rootModel.getSourceRoots(JavaResourceRootType.RESOURCE);
    final List<VirtualFile> sourceRoots = rootModel.getSourceRoots(JavaSourceRootType.SOURCE);
    VirtualFile existingConfigFile = Stream.concat(resourceRoots.stream(), sourceRoots.stream()).flatMap(contentRoot -> {
      final String descriptorUrl = getPersistenceXmlUrl(contentRoot);
      final LocalFileSystem fileSystem = LocalFileSystem.getInstance();
      final File file = new File(VfsUtilCore.urlToPath(descriptorUrl));
      final VirtualFile existingFile = fileSystem.refreshAndFindFileByIoFile(file);
      if (existingFile != null) {
        return Stream.of(existingFile);
      }
      return Stream.empty();
    }).findFirst().orElse(null);
    // With no existing descriptor, the new file goes into the first resource root, falling back to
    // the first source root. If the module has neither, nothing is created and the facet's
    // descriptor configuration is left unchanged.
    if (existingConfigFile == null) {
      VirtualFile firstContentRoot = ContainerUtil.getFirstItem(resourceRoots, ContainerUtil.getFirstItem(sourceRoots, null));
      if (firstContentRoot != null) {
        String descriptorUrl = getPersistenceXmlUrl(firstContentRoot);
        // The version picked in the wizard is mapped back to the descriptor version by its name.
        // The file is then created at the computed URL and registered with the facet.
        ConfigFileVersion configFileVersion = ConfigFileUtil.getVersionByName(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
                                                                              version.getVersionName());
        ConfigFileFactory.getInstance().createFile(null, descriptorUrl, configFileVersion, true);
        facet
          .getDescriptorsContainer().getConfiguration()
          .replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, descriptorUrl);
      }
    }
    else {
      facet
        .getDescriptorsContainer().getConfiguration()
        .replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
                           existingConfigFile.getUrl());
    }
  }

  @NotNull
  private static String getPersistenceXmlUrl(VirtualFile contentRoot) {
    // The URL is the root URL, a slash, the metadata's directory path, a slash and its file name.
    // For a root URL R, directory D and file F, the result is R/D/F.
    return contentRoot.getUrl() + "/" + JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getDirectoryPath() + "/" +
        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName();
  }

  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull final FrameworkSupportModel model) {
    return new JpaConfigurable(model, getVersions());
  }

  public static void setupJpaProvidersCombobox(final JComboBox<JpaImplementationProvider> comp) {
    // Providers are sorted by lower-cased name, so the order ignores case. A null entry is
    // prepended as the first item, and the renderer shows it as "<no provider>" with no icon.
    final JpaImplementationProvider[] implementationProviders = JpaImplementationProvider.EP_NAME.getExtensionList().toArray(new JpaImplementationProvider[0]);
    Arrays.sort(implementationProviders, (o1, o2) -> Comparing.compare(StringUtil.toLowerCase(o1.getProviderName()), StringUtil.toLowerCase(o2.getProviderName())));
    final JpaImplementationProvider[] model = ArrayUtil.mergeArrays(new JpaImplementationProvider[]{ null }, implementationProviders);
    comp.setModel(new DefaultComboBoxModel<>(model));
    comp.setRenderer(SimpleListCellRenderer.<JpaImplementationProvider>create((label, value, i) -> {
      label.setIcon(value != null ? value.getProviderIcon() : null);
      String name = value == null ? "<no provider>" : value.getProviderName();
      label.setText(StringUtil.notNullize(name));
    }));
    comp.setEditable(false);
    comp.setModel(new DefaultComboBoxModel<>(model));
  }

  @Nullable
  public static JpaImplementationProvider findProviderByName(String name) {
    // A null or empty name returns null without scanning. Otherwise the first registered provider
    // whose name is equal is returned, and null when none matches.
    if (StringUtil.isEmpty(name)) return null;
    for(JpaImplementationProvider provider : JpaImplementationProvider.EP_NAME.getExtensionList()) {
      if (Comparing.equal(provider.getProviderName(), name)) return provider;
    }
    return null;
  }

  public static void scheduleRunnable(final Module module, final Runnable runnable) {
    // smartInvokeLater waits until indexing is over and runs in the non-modal state. The disposed
    // check skips the work when the module was removed before the runnable got its turn.
    DumbService.getInstance(module.getProject()).smartInvokeLater(() -> {
      if (module.isDisposed()) return;
      runnable.run();
    }, ModalityState.NON_MODAL);
  }

  public static void scheduleDbImport(Module module, final PersistenceFacet facet) {
    scheduleRunnable(module, () -> {
      // The data context answers the project and the facet directly. It gives the facet-context
      // key only while the facet has no persistence units, and the unit-context key as the first
      // unit once units exist. Every other key falls back to the global data context.
      GenerateJpaMappingAction.runGenerateAction(new DatabaseSchemaImporter(), new com.intellij.openapi.actionSystem.DataContext() { public Object getData(String dataId) {
        if (CommonDataKeys.PROJECT.is(dataId)) return module.getProject();
        if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) return facet;
        if (PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.is(dataId) && facet.getPersistenceUnits().isEmpty()) return facet;
        if (PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.is(dataId) && !facet.getPersistenceUnits().isEmpty()) {
          return facet.getPersistenceUnits().get(0);
        }
        return DataManager.getInstance().getDataContext().getData(dataId);
      }});
    });
  }

  /**
   * Panel widgets are created lazily in getComponent. addSupport reads the combo box and checkbox,
   * so getComponent must have been called before addSupport.
   */
  private class JpaConfigurable extends FrameworkSupportConfigurableBase {
    private JPanel myPanel;
    private JComboBox<JpaImplementationProvider> myProviderComboBox;
    private JCheckBox myDbImport;

    JpaConfigurable(FrameworkSupportModel model,
                    List<FrameworkVersion> versions) {
      // The label text is passed to the base configurable, which builds the version selector that
      // getComponent places at the top of the panel.
      super(JpaFrameworkSupportProvider.this, model, versions, "persistence.xml version:");
    }

    @Override
    public JComponent getComponent() {
      if (myPanel == null) {
        myPanel = new JPanel(new VerticalFlowLayout(0, 0, 0, true, true));
        // The base component from the version selector is added first when present. The provider
        // combo box and the import checkbox are stacked below it by the vertical flow layout.
        final JComponent superC = super.getComponent();
        if (superC != null) {
          myPanel.add(superC);
        }
        myProviderComboBox = new ComboBox<>();
        setupJpaProvidersCombobox(myProviderComboBox);
        myDbImport = new JCheckBox(JpaMessages.message("framework.configurable.import.database"));
        myPanel.add(myProviderComboBox);
        myPanel.add(myDbImport);
      }
      return myPanel;
    }


    @Override
    public void addSupport(@NotNull final Module module,
                           @NotNull final ModifiableRootModel rootModel,
                           @Nullable final Library library) {
      super.addSupport(module, rootModel, library);
      // super.addSupport is what creates the facet, so the lookup has to come after it. The assert
      // encodes that expectation.
      final JpaFacet facet = FacetManager.getInstance(module).getFacetByType(JpaFacet.ID);
      assert facet != null;
      // Selecting the "<no provider>" entry yields null, which is stored as a null default
      // provider name.
      final JpaImplementationProvider provider = (JpaImplementationProvider)myProviderComboBox.getSelectedItem();
      facet.getConfiguration().setDefaultJPAProviderName(provider == null ? null : provider.getProviderName());
      // The checkbox state and the provider are captured now, because the runnable reads them only
      // later in smart mode.
      final boolean dbImport = myDbImport.isSelected();

      Runnable runnable = () -> {
        try {
          ConfigFile deploymentDescriptor = facet.getMainDeploymentDescriptor();
          if (deploymentDescriptor != null) {

            // Documents are committed inside a write command on the descriptor's XML file, so the
            // persistence model reflects current file text before it is read or changed.
            WriteCommandAction.writeCommandAction(module.getProject(), deploymentDescriptor.getXmlFile()).run(() -> {
              PsiDocumentManager.getInstance(module.getProject()).commitAllDocuments();
              final Persistence root = facet.getPersistenceRoot();
              assert root != null;
              // A unit named "NewPersistenceUnit" is added only when the descriptor has no units,
              // so existing units are never touched. The chosen provider, if any, fills in its
              // default properties.
              if (root.getPersistenceUnits().isEmpty()) {
                final PersistenceUnit unit = root.addPersistenceUnit();
                unit.getName().setStringValue("NewPersistenceUnit");
                if (provider != null) {
                  provider.setDefaultProperties(unit);
                }
              }

            });
          }
          // The import is scheduled only when the checkbox was ticked and the source roots check
          // passes. It is queued as a second smart-mode runnable after this one.
          if (!dbImport) return;
          if (PackageUtil.checkSourceRootsConfigured(module)) {
            scheduleDbImport(module, facet);
          }
        }
        catch (Exception e) {
          // Because this code runs later from the event queue, exceptions are logged instead of
          // reaching the wizard caller.
          LOG.error(e);
        }

      };

      scheduleRunnable(module, runnable);

    }
  }
}
