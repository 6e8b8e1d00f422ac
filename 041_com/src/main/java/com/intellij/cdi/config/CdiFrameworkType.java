/*
 * Registers CDI as a library-based framework in the Java EE group, with an optional dependency on
 * the web framework. Its provider supplies a configurable showing a "Create beans.xml" checkbox,
 * ticked when the panel is built. When support is added with the box ticked, work is deferred
 * until the project is initialized and out of dumb mode. It then picks a WEB-INF folder of the
 * module's "Web" facet, or a META-INF folder under a source root, and writes beans.xml from a J2EE
 * file template inside a write command. A beans.xml that already exists on disk is left untouched,
 * and an IOException is shown in an error dialog.
 */
package com.intellij.cdi.config;

import com.intellij.cdi.actions.CreateBeansXmlAction;
import com.intellij.cdi.resources.CdiBundle;
import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.framework.library.LibraryBasedFrameworkSupportProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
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
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiFrameworkType extends LibraryBasedFrameworkType {

    protected CdiFrameworkType() {
        // "CDI" is the framework id; CdiLibraryType supplies the library the framework is based
        // on.
        super("CDI", CdiLibraryType.class);
    }

    @NotNull
    public String getPresentableName() {
        //noinspection ConstantConditions
        return CdiBundle.message("cdi.jsr.name");
    }

    @Nullable
    public FrameworkGroup<?> getParentGroup() {
        return JavaeeFrameworkGroup.INSTANCE;
    }

    @NotNull
    public FrameworkSupportInModuleProvider createProvider() {
        return new LibraryBasedFrameworkSupportProvider(this, getLibraryTypeClass()) {
            @NotNull
            @Override
            public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull final FrameworkSupportModel model) {
                return new MyGenerateConfigurable();
            }

            @Override
            public List<FrameworkSupportInModuleProvider.FrameworkDependency> getDependenciesFrameworkIds() {
                // Optional, so CDI can be added to modules without web support; the presence of a
                // web facet only changes where beans.xml goes.
                return Collections.singletonList(FrameworkSupportInModuleProvider.FrameworkDependency.optional("web"));
            }
        };
    }

    @Nullable
    private static String getWebInfPath(@NotNull final WebFacet webFacet) {
        // Prefers the first web root that already has a WEB-INF child; otherwise falls back to the
        // first web root, so the facet must have at least one web root.
        for (WebRoot webRoot : webFacet.getWebRoots()) {
            final VirtualFile file = webRoot.getFile();
            if (file != null && file.findChild("WEB-INF") != null) {
                // Returns a URL ending in a slash, so callers append the file name directly.
                return webRoot.getDirectoryUrl() + "/WEB-INF/";
            }
        }

        return webFacet.getWebRoots().get(0).getDirectoryUrl() + "/WEB-INF/";
    }

    @Nullable
    private static String getMetaInfPath(@NotNull final ModifiableRootModel rootModel) {
        // Stays null when there are no source roots; if no root has META-INF it ends as the last
        // root's path, e.g. roots src and gen give ".../gen/META-INF/".
        String path = null;
        final VirtualFile[] sourceRoots = rootModel.getSourceRoots();

        for (VirtualFile sourceRoot : sourceRoots) {
            path = sourceRoot.getUrl() + "/META-INF/";
            if (sourceRoot.findChild("META-INF") != null) {
                return path;
            }
        }

        return path;
    }

    private static void createBeansXmlInWriteCommandAction(@NotNull final Module module, @NotNull final String path) {
        final Project project = module.getProject();

        // File and VFS changes must happen inside a write action, and the command wraps them for
        // undo.
        WriteCommandAction.writeCommandAction(project).run(() -> {
            try {
                final File beansXml = new File(FileUtil.toSystemDependentName(path));
                // An existing beans.xml is never overwritten; the template is fetched only when
                // the file is missing.
                if (!beansXml.exists()) {
                    final String template = CreateBeansXmlAction.chooseFileTemplate(module);
                    final FileTemplate fileTemplate = FileTemplateManager.getInstance(module.getProject()).getJ2eeTemplate(template);
                    if (fileTemplate != null) {
                        // The file is created on disk first, then refreshed into the VFS so a
                        // VirtualFile exists to save the template text into.
                        FileUtil.createIfDoesntExist(beansXml);
                        final VirtualFile virtualFileBeans =
                                LocalFileSystem.getInstance().refreshAndFindFileByIoFile(beansXml);

                        if (virtualFileBeans != null) {
                            final String templateStr = fileTemplate.getText();
                            VfsUtil.saveText(virtualFileBeans, templateStr);
                        }
                    }
                }
            }
            catch (IOException e) {
                // The dialog is posted later on the UI thread and is skipped once the project is
                // disposed.
                ApplicationManager.getApplication().invokeLater(
                        () -> Messages.showErrorDialog(project, e.getMessage(), "Create beans.xml"), project.getDisposed());
            }

        });
    }

    /**
     * Inner class so it can reach the outer framework type's library type class in
     * createLibraryDescription.
     */
    private class MyGenerateConfigurable extends FrameworkSupportInModuleConfigurable {

        private final JCheckBox myCreateBeansXml;

        MyGenerateConfigurable() {
            myCreateBeansXml = new JCheckBox("Create beans.xml");
        }

        @Override
        public JComponent createComponent() {
            final JPanel mainPanel = new JPanel(new GridBagLayout());
            final GridBagConstraints gc =
                    new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, JBUI.emptyInsets(), 0, 0);

            mainPanel.add(myCreateBeansXml, gc);

            // Ticked each time the panel is built, so beans.xml creation is on by default.
            myCreateBeansXml.setSelected(true);

            return mainPanel;
        }

        public void addSupport(@NotNull Module module, @NotNull final ModifiableRootModel rootModel,
                               @NotNull ModifiableModelsProvider modifiableModelsProvider) {

            final Project project = module.getProject();

            if (myCreateBeansXml.isSelected()) {
                // Deferred so the facet lookup, template choice and file writing run only after
                // startup and once indexes are available.
                StartupManager.getInstance(project).runWhenProjectIsInitialized(
                        () -> DumbService.getInstance(project).runWhenSmart(() -> {
                    final WebFacet webFacet =
                            modifiableModelsProvider.getFacetModifiableModel(module).findFacet(WebFacet.ID, "Web");

                    String path;
                    if (webFacet != null) {
                        path = getWebInfPath(webFacet);
                    }
                    else {
                        path = getMetaInfPath(rootModel);
                    }
                    if (path != null) {
                        final String beansXmlPath = VfsUtilCore.urlToPath(path + "beans.xml");
                        createBeansXmlInWriteCommandAction(module, beansXmlPath);
                    }
                }));
            }
        }

        @Override
        public CustomLibraryDescription createLibraryDescription() {
            return DownloadableLibraryService.getInstance().createDescriptionForType(getLibraryTypeClass());
        }
    }
}
