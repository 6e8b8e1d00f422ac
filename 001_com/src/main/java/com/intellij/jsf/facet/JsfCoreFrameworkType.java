/*
 * Adds JSF as a library-based framework beneath web support and, when the user leaves the checkbox
 * ticked, generates faces-config.xml in the module's WEB-INF folder. The provider supplies a
 * configurable whose addSupport waits until the project is initialized. It then finds the "Web"
 * facet and resolves a WEB-INF URL, which it turns into a file path. A write command fills the new
 * file from a version-specific template and registers it in web.xml. The JSF library description
 * comes from the downloadable library service.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.framework.library.LibraryBasedFrameworkSupportProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.library.JsfLibraryType;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfCoreFrameworkType extends LibraryBasedFrameworkType {
  public static String ID = "jsf:core";

  /**
   * Binds the type to JsfLibraryType, which getLibraryTypeClass later returns for both the
   * provider and the library description.
   */
  public JsfCoreFrameworkType() {
    super(ID, JsfLibraryType.class);
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return "JSF";
  }

  @Nullable
  @Override
  public String getUnderlyingFrameworkTypeId() {
    // Names the web facet's provider as the underlying framework, so JSF support is tied to web
    // support.
    return FacetBasedFrameworkSupportProvider.getProviderId(WebFacet.ID);
  }

  @NotNull
  @Override
  public FrameworkSupportInModuleProvider createProvider() {
    // Library handling is inherited; only the configurable is replaced so the dialog can offer the
    // faces-config.xml option.
    return new LibraryBasedFrameworkSupportProvider(this, getLibraryTypeClass()) {
      @NotNull
      @Override
      public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
        return new MyGenerateConfigurable();
      }
    };
  }

  /**
   * Returns null when the facet has no web roots. Otherwise it prefers the first root that has an
   * existing directory with a WEB-INF child, and falls back to the first root.
   */
  @Nullable
  private static String getWebInfPath(@NotNull final WebFacet webFacet) {
    final List<WebRoot> webRoots = webFacet.getWebRoots();
    if (webRoots.isEmpty()) return null;

    for (final WebRoot root : webRoots) {
      final VirtualFile file = root.getFile();
      if (file != null) {
        if (file.findChild("WEB-INF") != null) {
          return root.getDirectoryUrl() + "/WEB-INF/";
        }
      }
    }

    return webRoots.get(0).getDirectoryUrl() + "/WEB-INF/";
  }

  /**
   * @param webFacet web facet whose web.xml gets the new config registered
   * @param path     file system path of the faces-config.xml to create
   */
  private static void createFacesConfigXmlInWriteCommandAction(@NotNull final WebFacet webFacet, @NotNull final String path) {
    final Module module = webFacet.getModule();
    // The template name is resolved before the write command starts, because resolving it may
    // consult the index via JsfCommonUtils.
    final String templateName = chooseFileTemplate(module);

    WriteCommandAction.writeCommandAction(module.getProject()).run(() -> {
      try {
        final File configFile = new File(FileUtil.toSystemDependentName(path));

        // An existing faces-config.xml is left as it is, and web.xml is not touched in that case.
        if (!configFile.exists()) {
          final FileTemplateManager fileTemplateManager = FileTemplateManager.getInstance(module.getProject());

          final FileTemplate fileTemplate = fileTemplateManager.getJ2eeTemplate(templateName);

          if (fileTemplate != null) {
            // The file is created on disk first and then refreshed into the virtual file system,
            // so that a VirtualFile exists for saveText and for the web.xml registration.
            FileUtil.createIfDoesntExist(configFile);

            final VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(configFile);

            if (file != null && file.isWritable()) {
              final String text = fileTemplate.getText();

              VfsUtil.saveText(file, text);

              AddFacesSupportUtil.write2WebXml(webFacet, file);
            }
          }
        }
      }
      catch (IOException e) {
        // The error dialog is queued on the event thread instead of being shown inside the running
        // write command.
        ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(
          module.getProject(), "Cannot create faces-config.xml: " + e.getMessage(), "JSF"));
      }
    });
  }

  /**
   * Here is desired place for check boxes, etc.
   */
  private class MyGenerateConfigurable extends FrameworkSupportInModuleConfigurable {
    private final JCheckBox myCreateFacesXml = new JCheckBox("Create faces-config.xml");
    private final JCheckBox myCreateIndexXhtml = new JCheckBox("Create index.xhtml");

    @Override
    public JComponent createComponent() {
      final JPanel panel = new JPanel(new GridBagLayout());

      // gridx 0 with gridy RELATIVE stacks each added component below the previous one in one
      // column, anchored to the top left.
      final GridBagConstraints gc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      panel.add(myCreateFacesXml, gc);

      myCreateFacesXml.setSelected(true);

      return panel;
    }

    @Override
    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @NotNull final ModifiableModelsProvider modifiableModelsProvider) {
      final Project project = module.getProject();

      if (myCreateFacesXml.isSelected()) {
        // Facet and web root data are read only after project startup, since the web facet may not
        // be fully set up when addSupport runs.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
          @Nullable
          String path = null;

          final ModifiableFacetModel facetModifiableModel = modifiableModelsProvider.getFacetModifiableModel(module);
          // Only a web facet with the exact name "Web" is found; a web facet with any other name
          // leaves path null.
          final Facet f = facetModifiableModel.findFacet(WebFacet.ID, "Web");

          final WebFacet webFacet;

          if (f != null) {
            webFacet = (WebFacet)f;
            path = getWebInfPath(webFacet);
          } else {
            webFacet = null;
          }

          // Without a matching facet or any web root, nothing is generated.
          if (path != null) {
            // comes as "file://<project>/web/WEB-INF/"
            path = VfsUtilCore.urlToPath(path + "faces-config.xml");

            createFacesConfigXmlInWriteCommandAction(webFacet, path);
          }
        });
      }
    }

    @Override
    public CustomLibraryDescription createLibraryDescription() {
      // The library offered in the dialog is the downloadable description for JsfLibraryType.
      return DownloadableLibraryService.getInstance().createDescriptionForType(getLibraryTypeClass());
    }
  }

  private static String chooseFileTemplate(Module module) {
    // During indexing the JSF version cannot be checked, so the 2.3 template is used directly.
    if (module != null && DumbService.isDumb(module.getProject())) return "faces-config.2_3.xml";

    // The newest version is tested first, so a module matching several checks gets the highest
    // template; if none match, the 2.0 template is used.
    if (JsfCommonUtils.isJsf_2_3(module)) {
      return "faces-config.2_3.xml";
    }
    else if (JsfCommonUtils.isJsf_2_2(module)) {
      return "faces-config.2_2.xml";
    }
    else
      return "faces-config.2_0.xml";
  }
}
