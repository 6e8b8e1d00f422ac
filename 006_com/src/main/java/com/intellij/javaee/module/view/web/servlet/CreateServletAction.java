/*
 * Creates a new servlet for a web facet, either as an entry in the web application descriptor or
 * as an annotated class generated from a template. doCreate puts the package and directory into a
 * ServletDataHolder and shows a WebCreateDialog. The chosen branch then runs inside an undoable
 * write command and opens the result in the editor. createAnnotatedClass is public and generic, so
 * any JAM class meta can be created through it. After creation, showAndSelect selects the new
 * servlet in the web view by its URL path.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.TypePresentationService;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.ServletUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.xml.DomUtil;

import java.util.Properties;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateServletAction extends JavaeeAbstractCreateAction<CommonServlet, WebFacet> {
  public CreateServletAction() {
    super(J2EEBundle.message("action.name.create.new.servlet"), J2EEBundle.message("action.description.create.new.servlet"), AllIcons.Nodes.Servlet, WebFacet.ID);
  }

  @Override
  protected CommonServlet createElement(@NotNull WebFacet facet, @NotNull String packageName, @Nullable PsiDirectory firstDirectory) {
    return doCreate(facet, packageName, firstDirectory);
  }

  @Override
  protected void showAndSelect(@NotNull WebFacet facet, @NotNull CommonServlet element) {
    // The servlet is found in the web view through the path that ServletUrl builds from the
    // created element.
    WebView.select(facet.getModule().getProject(), ServletUrl.getPath(element), true);
  }

  @Nullable
  public static CommonServlet doCreate(final WebFacet webFacet, String packName, final PsiDirectory directory) {
    WebApp root = getWebApp(webFacet);
    final ServletDataHolder holder = new ServletDataHolder(webFacet);
    holder.setPackage(packName);
    holder.setClassDirectory(directory);

    WebCreateDialog dialog = new WebCreateDialog(root, holder, J2EEBundle.message("dialog.title.new.servlet"), webFacet.getModule().getProject(), "javax.servlet.Servlet", "Servlet", "j2ee.jsp.webModuleEditor.servlet") {};
    // In unit test mode the dialog is never shown, and it is disposed so its resources are
    // released. Creation then goes on with whatever the holder already contains.
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      if (!dialog.showAndGet()) return null;
    }
    else {
      Disposer.dispose(dialog.getDisposable());
    }

    final Project project = webFacet.getModule().getProject();
    final String name = holder.getName();
    // The dialog's choice decides the outcome: a servlet element in the descriptor or a generated
    // annotated class.
    if (!dialog.isCreateAnnotatedClass()) {
      // The write command is bound to the descriptor file and marked to ask for confirmation on
      // undo. The command name combines the servlet type name with the entered name.
      final Servlet servlet = WriteCommandAction.writeCommandAction(project, DomUtil.getFile(root)).withName(J2EEBundle.message("command.name.create.0.1",
                                                                                                                                 TypePresentationService.getService().getTypePresentableName(Servlet.class), name)).
        withUndoConfirmationPolicy(UndoConfirmationPolicy.REQUEST_CONFIRMATION).compute(() -> {
          // A fresh servlet element is added to the web app, and then the holder's collected data
          // is written into it.
          Servlet servlet1 = root.addServlet();
          holder.installTo(servlet1);
          return servlet1;
        });
      @NonNls XmlElement element = servlet.getXmlElement();
      // The element was added to an XML-backed model, so it is expected to have an XML element to
      // open.
      assert element != null;
      NavigationUtil.activateFileWithPsiElement(element);
      return servlet;
    }
    else {
      // The template name and the servlet class meta decide which file is generated and how the
      // resulting class is wrapped.
      return createAnnotatedClass(webFacet, holder, TypePresentationService.getService().getTypePresentableName(Servlet.class),
                                  "Servlet Annotated Class.java", JamServlet.SERVLET_CLASS_META);
    }
  }

  @Nullable
   public static <T extends JamElement> T createAnnotatedClass(final WebFacet webFacet,
                                                               final NewAbstractDataHolder holder,
                                                               final String entityName,
                                                               @NonNls final String template,
                                                               final JamClassMeta<T> jamClassMeta) {
     // The directory is resolved before the write command starts; if the holder has none, the
     // module's root package directory is used.
     final PsiDirectory psiDirectory = obtainTargetDirectory(holder, webFacet);

    final PsiClass clazz = WriteCommandAction.writeCommandAction(webFacet.getModule().getProject()).withName(J2EEBundle.message("command.name.create.0.1",
                                                                                                                                entityName,
                                                                                                                                holder.getName())).withUndoConfirmationPolicy(
      UndoConfirmationPolicy.REQUEST_CONFIRMATION).compute(() -> {
      // The template receives the entered name as Entity_Name.
      final Properties props = new Properties();
      props.setProperty("Entity_Name", holder.getName());
      // With no target directory, no class is created and the method returns null.
      return (psiDirectory == null ? null : CreateClassUtil.createClassNamed(holder.getClassName(), props, template, psiDirectory));
    });

    // Creation can yield null or an already invalid class; in both cases nothing is opened and
    // null is returned.
    if (clazz == null || !clazz.isValid()) return null;
    FileEditorManager.getInstance(webFacet.getModule().getProject()).openFile(clazz.getContainingFile().getVirtualFile(), true);
    // The new class is returned wrapped as the JAM element described by the given class meta.
    return JamService.getJamService(clazz.getProject()).getJamElement(clazz, jamClassMeta);
  }

  private static PsiDirectory obtainTargetDirectory(NewAbstractDataHolder holder, WebFacet facet) {
    PsiDirectory dir = holder.getClassDirectory();
    if (dir == null){
      // An empty package name selects the module's default (root) package directory.
      dir = PackageUtil.findOrCreateDirectoryForPackage(facet.getModule(), "", null, false);
    }
    return dir;
  }
}
