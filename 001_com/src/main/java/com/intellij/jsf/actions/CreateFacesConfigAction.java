/*
 * Adds an action that creates a faces-config XML file in a web module. update shows it only for a
 * module view where a web facet has a web root or a selected directory is already inside one.
 * invokeDialog asks for the name and moves the target into the module's default web root when the
 * chosen directory lies outside all web roots. create then writes the module's faces-config
 * template into the new file and registers it in web.xml when a web facet owns it.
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

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateFacesConfigAction extends CreateElementActionBase {
  @NonNls
  public static final String DEFAUL_WEB_ROOT_NAME = "WEB-INF";

  public CreateFacesConfigAction() {
    super(FacesBundle.message("create.faces.congig.xml"), FacesBundle.message("create.faces.congig.xml"), JsfIcons.FacesConfig);
  }

  @NotNull
  protected PsiElement[] invokeDialog(Project project, PsiDirectory directory) {
    // The validator receives the possibly redirected directory, so the file is created there
    // rather than in the directory the user picked.
    MyInputValidator validator = new MyInputValidator(project, getDirectory(directory));
    Messages.showInputDialog(project, FacesBundle.message("prompt.enter.new.faces.config.name"), FacesBundle.message("create.faces.congig.xml"), Messages.getQuestionIcon(), "faces-config.xml", validator);
    return validator.getCreatedElements();
  }

  private static PsiDirectory getDirectory(PsiDirectory oldDirectory) {
    PsiDirectory dir = null;
    Module m = getModule(oldDirectory);

    // Redirection is tried only when the module is known and the picked directory is outside every
    // web root; the first facet with a default web root wins.
    if (m != null && !WebUtil.isInsideWebRoots(oldDirectory.getVirtualFile(), m.getProject())) {
      PsiManager psiManager = PsiManager.getInstance(m.getProject());
      for (WebFacet webFacet : WebFacet.getInstances(m)) {
        VirtualFile webRootDirectory = getDefaultWebRootDirectory(webFacet);
        if (webRootDirectory != null) {
          dir = psiManager.findDirectory(webRootDirectory);
          break;
        }
      }
    }

    // Keeps the picked directory when no facet offers a root or the root has no PSI directory.
    if (dir == null) dir = oldDirectory;
    return dir;
  }

  @NotNull
  protected PsiElement[] create(@NotNull String newName, PsiDirectory directory) throws Exception {
    // getName adds the XML extension when the typed name lacks one.
    PsiFile file = directory.createFile(getName(newName));
    Document document = PsiDocumentManager.getInstance(directory.getProject()).getDocument(file);

    Module module = ModuleUtilCore.findModuleForPsiElement(file);

    // The document is filled before web.xml is updated, and all documents are committed at the end
    // so that PSI sees the template text.
    document.setText(JsfCommonUtils.getFacesConfigTemplateTextForModule(module));

    WebFacet webFacet = WebUtil.getWebFacet(file);
    if (webFacet != null) {
      AddFacesSupportUtil.write2WebXml(webFacet, file.getVirtualFile());
    }

    PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();

    return new PsiElement[]{file};
  }

  @Nullable
  private static Module getModule(PsiDirectory oldDirectory) {
    Project p = oldDirectory.getProject();

    return ProjectRootManagerEx.getInstanceEx(p).getFileIndex().getModuleForFile(oldDirectory.getVirtualFile());
  }

  protected String getErrorTitle() {
    return FacesBundle.message("cannot.create.faces.congig.xml");
  }

  protected String getCommandName() {
    return FacesBundle.message("create.faces.congig.xml");
  }

  protected String getActionName(PsiDirectory directory, String newName) {
    return FacesBundle.message("create.faces.congig.xml");
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    super.update(e);

    final Presentation presentation = e.getPresentation();
    if (!presentation.isEnabled()) return;

    DataContext ctx = e.getDataContext();
    Module m = LangDataKeys.MODULE.getData(ctx);
    IdeView view = LangDataKeys.IDE_VIEW.getData(ctx);

    // Without both a module and an IDE view there is no target, so the action is hidden as well as
    // disabled.
    if (m == null || view == null) {
      presentation.setEnabledAndVisible(false);
      return;
    }

    final Module module = m;

    // Returning keeps the presentation enabled; it is hidden only when no facet has a web root and
    // no selected directory is inside one.
    for (WebFacet webFacet : WebFacet.getInstances(m)) {
      if (getDefaultWebRootDirectory(webFacet) != null) return;
    }

    for (PsiDirectory dir : view.getDirectories()) {
      if (WebUtil.isInsideWebRoots(dir.getVirtualFile(), module.getProject())) {
        return;
      }
    }

    presentation.setEnabledAndVisible(false);
  }

  @Nullable
  private static VirtualFile getDefaultWebRootDirectory(@NotNull WebFacet webFacet) {
    List<WebRoot> roots = webFacet.getWebRoots();
    for (WebRoot root : roots) {
      // Prefers the root mapped to "/WEB-INF"; otherwise the first root is used, and null is
      // returned when the facet has no roots.
      if (root.getURI().equals("/" + DEFAUL_WEB_ROOT_NAME)) {
        return root.getFile();
      }
    }

    return !roots.isEmpty() ? roots.get(0).getFile() : null;
  }

  private static String getName(String name) {
    FileType fileType = StdFileTypes.XML;

    // For example, "my-faces" becomes "my-faces.xml", while "faces-config.xml" is already
    // recognised as XML and kept as typed.
    if (FileTypeManager.getInstance().getFileTypeByFileName(name) == fileType) return name;

    return name + "." + fileType.getDefaultExtension();
  }
}
