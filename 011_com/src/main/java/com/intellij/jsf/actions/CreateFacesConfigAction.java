/*
 * Creates a faces config XML file from a template and registers it in web.xml through the module's
 * web facet. invokeDialog moves the target into a web root when the chosen directory lies outside
 * them, then shows a name prompt. The prompt's validator drives creation and collects the created
 * elements. create names the file, fills it with the module's template text, updates web.xml and
 * commits documents. update hides the action unless the module has a web root or a selected
 * directory lies inside one.
 */
package com.intellij.jsf.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateElementActionBase;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.facet.AddFacesSupportUtil;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import icons.JsfIcons;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateFacesConfigAction extends CreateElementActionBase {
    /**
     * Web root URI "/" plus this name is preferred when choosing where the file goes.
     */
    @NonNls
    public static final String DEFAUL_WEB_ROOT_NAME = "WEB-INF";

    public CreateFacesConfigAction() {
        super(FacesBundle.message("create.faces.congig.xml"), FacesBundle.message("create.faces.congig.xml"), JsfIcons.FacesConfig);
    }

    @NotNull
    @Override
    protected PsiElement[] invokeDialog(Project project, PsiDirectory directory) {
        MyInputValidator validator = new MyInputValidator(project, getDirectory(directory));
        Messages.showInputDialog(project, FacesBundle.message("prompt.enter.new.faces.config.name"),
                FacesBundle.message("create.faces.congig.xml"), Messages.getQuestionIcon(), "faces-config.xml", validator);

        // Returns whatever the validator recorded as created while the dialog was open.
        return validator.getCreatedElements();
    }

    /**
     * Keeps the chosen directory when it already lies inside a web root or has no module.
     * Otherwise it switches to a web root of the module's web facets.
     */
    private static PsiDirectory getDirectory(PsiDirectory directory) {
        PsiDirectory webInfDirectory = null;
        final Module module = getModule(directory);
        if (module != null && !WebUtil.isInsideWebRoots(directory.getVirtualFile(), module.getProject())) {
            final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
            // Only the first facet with any web root is used. Because of the break, if
            // findDirectory returns null for it, no later facet is tried and the original
            // directory is kept.
            for (WebFacet webFacet : webFacets) {
                final PsiManager psiManager = PsiManager.getInstance(module.getProject());
                final VirtualFile webInfVirtualDirectory = getDefaultWebRootDirectory(webFacet);
                if (webInfVirtualDirectory != null) {
                    webInfDirectory = psiManager.findDirectory(webInfVirtualDirectory);
                    break;
                }
            }
        }
        return webInfDirectory == null ? directory : webInfDirectory;
    }

    @NotNull
    @Override
    protected PsiElement[] create(final String newName, final PsiDirectory directory) throws Exception {
        // getName appends ".xml" when needed, so "my-faces" becomes "my-faces.xml" while "a.xml"
        // stays as it is.
        final PsiFile psiFile = directory.createFile(getName(newName));
        Document document = PsiDocumentManager.getInstance(directory.getProject()).getDocument(psiFile);
        // The template text depends on the module that owns the new file, which is why the file is
        // created before the template is fetched.
        String template = JsfCommonUtils.getFacesConfigTemplateTextForModule(ModuleUtilCore.findModuleForPsiElement(psiFile));

        document.setText(template);
        final WebFacet webFacet = WebUtil.getWebFacet(psiFile);

        if (webFacet != null) {
            // Adds the new file to web.xml only when the file belongs to a web facet. Otherwise
            // the file is just created.
            AddFacesSupportUtil.write2WebXml(webFacet, psiFile.getVirtualFile());
        }
        // Commits the text just set on the document so the PSI tree matches it before the file is
        // returned.
        PsiDocumentManager.getInstance(psiFile.getProject()).commitAllDocuments();
        return new PsiElement[] { psiFile };
    }

    @Nullable
    private static Module getModule(PsiDirectory directory) {
        return ProjectRootManagerEx.getInstanceEx(directory.getProject()).getFileIndex().getModuleForFile(directory.getVirtualFile());
    }

    @Override
    protected String getErrorTitle() {
        return FacesBundle.message("cannot.create.faces.congig.xml");
    }

    @Override
    protected String getCommandName() {
        return FacesBundle.message("create.faces.congig.xml");
    }

    @Override
    protected String getActionName(final PsiDirectory directory, final String newName) {
        return FacesBundle.message("create.faces.congig.xml");
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);
        final Presentation presentation = e.getPresentation();
        // Starts from the enabled state computed by the base class and only ever narrows it.
        if (presentation.isEnabled()) {
            final DataContext dataContext = e.getDataContext();
            final Module module = LangDataKeys.MODULE.getData(dataContext);
            final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
            // Without a module or an IDE view there is nothing to place the file in, so the action
            // is both disabled and hidden.
            if (module == null || view == null) {
                presentation.setEnabled(false);
                presentation.setVisible(false);
                return;
            }

            final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
            // A facet with any web root is enough, because getDirectory can redirect the file
            // there.
            for (WebFacet webFacet : webFacets) {
                if (getDefaultWebRootDirectory(webFacet) != null)
                    return;
            }

            // Without such a root, the action stays available only if a selected directory already
            // lies inside the project's web roots.
            for (PsiDirectory directory : view.getDirectories()) {
                if (WebUtil.isInsideWebRoots(directory.getVirtualFile(), module.getProject())) {
                    return;
                }
            }
            presentation.setEnabled(false);
            presentation.setVisible(false);
        }
    }

    @Nullable
    private static VirtualFile getDefaultWebRootDirectory(@NotNull WebFacet webFacet) {
        final List<WebRoot> webRoots = webFacet.getWebRoots();
        for (WebRoot webRoot : webRoots) {
            // Prefers the root mapped at "/WEB-INF". Failing that it takes the first root, and it
            // returns null when the facet has no roots.
            if (webRoot.getURI().equals("/" + DEFAUL_WEB_ROOT_NAME)) {
                return webRoot.getFile();
            }
        }
        if (!webRoots.isEmpty()) {
            return webRoots.get(0).getFile();
        }
        return null;
    }

    private static String getName(final String newName) {

        FileType fileType = StdFileTypes.XML;
        final FileType type = FileTypeManager.getInstance().getFileTypeByFileName(newName);
        // Comparing by file type lets any name the IDE already treats as XML keep its own
        // extension.
        if (type == fileType) {
            return newName;
        }
        return newName + "." + fileType.getDefaultExtension();
    }
}
