/*
 * Adds JSF as a library-based framework whose setup step can also generate faces-config.xml. The
 * provider from createProvider shows one checkbox, and when it is ticked, addSupport waits until
 * the project is initialized. It then looks up the module's facet named "Web", picks a WEB-INF
 * directory from its web roots, and writes a faces-config template there inside a write command.
 * The template is picked by detected JSF version, and the new file is then registered in web.xml.
 */
package com.intellij.jsf.facet;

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
import com.intellij.jsf.resources.FacesBundle;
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
  /**
   * JsfLibraryFrameworkType returns this id as its underlying type, and JsfWebSupportContributor
   * uses it to check whether JSF was selected in the wizard.
   */
  public static String ID = "jsf:core";

  public JsfCoreFrameworkType() {
    super(ID, JsfLibraryType.class);
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return FacesBundle.message("jsf.facet.type.name");
  }

  @Override
  @Nullable
  public String getUnderlyingFrameworkTypeId() {
    // JSF support is placed under the web facet's framework support provider, so it can only be
    // added alongside web support.
    return FacetBasedFrameworkSupportProvider.getProviderId(WebFacet.ID);
  }

  @NotNull
  @Override
  public FrameworkSupportInModuleProvider createProvider() {
    return new LibraryBasedFrameworkSupportProvider(this, getLibraryTypeClass()) {
      @Override
      @NotNull
      public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
        return new MyGenerateConfigurable();
      }
    };
  }

  /**
   * Picks the first web root whose directory already has a WEB-INF child; otherwise it falls back
   * to the first root. For roots A (no WEB-INF) and B (has WEB-INF), the result is B's URL plus
   * "/WEB-INF/". The trailing slash lets callers append a file name directly. Roots with a null
   * file are skipped in the search but can still be the fallback. Returns null only when there are
   * no roots.
   */
  @Nullable
  private static String getWebInfPath(@NotNull WebFacet webFacet) {
    final List<WebRoot> roots = webFacet.getWebRoots();
    if (roots.isEmpty()) return null;
    for (WebRoot root: roots) {
      VirtualFile file = root.getFile();
      if (file != null && file.findChild("WEB-INF") != null) {
        return root.getDirectoryUrl() + "/WEB-INF/";
      }
    }
    return roots.get(0).getDirectoryUrl() + "/WEB-INF/";
  }

  private class MyGenerateConfigurable extends FrameworkSupportInModuleConfigurable {
    private final JCheckBox myCreateFacesXml;
    private final JCheckBox myCreateIndexXhtml;

    private MyGenerateConfigurable() {
      myCreateFacesXml = new JCheckBox(FacesBundle.message("create.faces.config.xml"));
      myCreateIndexXhtml = new JCheckBox(FacesBundle.message("create.index.xhtml"));
    }

    @Override
    public JComponent createComponent() {
      JPanel panel = new JPanel(new GridBagLayout());
      // A RELATIVE gridy stacks added components vertically, and the NORTHWEST anchor with fill
      // NONE keeps the checkbox at its natural size in the top-left corner.
      GridBagConstraints gbc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      panel.add(myCreateFacesXml, gbc);
      // The box starts ticked, so faces-config.xml is generated unless the user opts out; each
      // call to createComponent re-selects it.
      myCreateFacesXml.setSelected(true);
      return panel;
    }

    @Override
    public void addSupport(@NotNull final Module module,
                           @NotNull final ModifiableRootModel rootModel,
                           @NotNull final ModifiableModelsProvider modifiableModelsProvider) {
      final Project project = module.getProject();
      if (myCreateFacesXml.isSelected()) {
        // The facet lookup runs inside the deferred callback through the modifiable facet model.
        // If there is no facet named exactly "Web", or it has no web roots, nothing is created and
        // nothing is reported.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
          String path = null;
          final WebFacet webFacet = modifiableModelsProvider.getFacetModifiableModel(module).findFacet(WebFacet.ID, "Web");
          if (webFacet != null) path = getWebInfPath(webFacet);
          if ( path != null) {
            // getWebInfPath returns a URL, so it is turned into a local file path before the
            // java.io.File is built.
            final String facesConfigXmlPath = VfsUtilCore.urlToPath(path + "faces-config.xml");
            createFacesConfigXmlInWriteCommandAction(webFacet, facesConfigXmlPath);
          }
        });
      }
    }

    @Override
    public CustomLibraryDescription createLibraryDescription() {
      return DownloadableLibraryService.getInstance().createDescriptionForType(getLibraryTypeClass());
    }
  }

  private static void createFacesConfigXmlInWriteCommandAction(@NotNull WebFacet webFacet,
                                                               @NotNull String path) {
    final Module module = webFacet.getModule();
    // The template name is chosen before entering the write action, since the choice depends on
    // the indexing state.
    String templateName = chooseFileTemplate(module);

    WriteCommandAction.writeCommandAction(module.getProject()).run(() -> {
      try {
        File file = new File(FileUtil.toSystemDependentName(path));
        // An existing faces-config.xml is left untouched, and web.xml is not edited in that case
        // either.
        if (file.exists()) return;

        FileTemplate template = FileTemplateManager.getInstance(module.getProject()).getJ2eeTemplate(templateName);
        // If the template for the chosen version is missing, no file is created at all.
        if (template == null) return;

        FileUtil.createIfDoesntExist(file);
        // The file was created through java.io, so the VFS is refreshed before it can find it and
        // write the template text.
        VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
        if (virtualFile != null && virtualFile.isWritable()) {
          String text = template.getText();
          VfsUtil.saveText(virtualFile, text);
          // The file is registered in web.xml only after its content has been written, and only
          // when the virtual file was found and is writable.
          AddFacesSupportUtil.write2WebXml(webFacet, virtualFile);
        }
      }
      catch (IOException ex) {
        // The error dialog is posted with invokeLater rather than shown directly inside the write
        // command.
        ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(
          module.getProject(), FacesBundle.message("cannot.create.faces.congig.xml") + ": " + ex.getMessage(),
          FacesBundle.message("jsf.facet.type.name")));
      }
    });
  }

  private static String chooseFileTemplate(Module module) {
    // while indexing, the JSF version can't be detected, so the newest template is used
    if (module != null && DumbService.isDumb(module.getProject())) return "faces-config.2_3.xml";
    // The checks run newest first, so a module matching both versions gets the 2.3 template;
    // anything not detected as 2.3 or 2.2 gets the 2.0 template.
    if (JsfCommonUtils.isJsf_2_3(module)) return "faces-config.2_3.xml";
    if (JsfCommonUtils.isJsf_2_2(module)) return "faces-config.2_2.xml";
    return "faces-config.2_0.xml";
  }
}
