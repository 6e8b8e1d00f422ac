/*
 * Adds a "create new filter" action to the web view for web facets, bound through WebFacet.ID. The
 * action asks for filter details in a WebCreateDialog. It then either writes a filter entry into
 * the deployment descriptor or generates an annotated filter class. createElement delegates to the
 * public static doCreate, which other code can also call directly. showAndSelect then selects the
 * new filter in WebView by its FilterUrl path.
 */
package com.intellij.javaee.module.view.web.filter;

import com.intellij.icons.AllIcons;
import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.FilterUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.module.view.web.servlet.CreateServletAction;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.FilterDataHolder;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateFilterAction extends JavaeeAbstractCreateAction<CommonFilter, WebFacet> {

  public CreateFilterAction() {
    this(
        J2EEBundle.message("action.name.create.new.filter"),
        "",
        AllIcons.General.Filter
    );
  }

  private CreateFilterAction(final String name, final String description, final Icon icon) {
    super(name, description, icon, WebFacet.ID);
  }

  protected CommonFilter createElement(@NotNull final WebFacet facet, @NotNull final String packageName, @Nullable final PsiDirectory psiDirectory) {
    return doCreate(facet, psiDirectory, packageName);
  }

  protected void showAndSelect(@NotNull final WebFacet facet, @NotNull final CommonFilter servletOrFilter) {
    WebView.select(facet.getModule().getProject(), FilterUrl.getPath(servletOrFilter), true);
  }

  @Nullable
  public static CommonFilter doCreate(final WebFacet webFacet, final PsiDirectory dir, final String packageName) {
    // getWebApp may return null, and the later null check allows for that; a null root sends the
    // flow to the annotated-class branch.
    final WebApp root = JavaeeAbstractCreateAction.getWebApp(webFacet);
    // The holder starts with the directory and package the action was invoked on, so the dialog
    // receives them.
    final FilterDataHolder info = new FilterDataHolder(webFacet);
    info.setClassDirectory(dir);
    info.setPackage(packageName);

    final Project project = webFacet.getModule().getProject();
    WebCreateDialog dialog = new WebCreateDialog(root, info, J2EEBundle.message("dialog.title.new.filter"), project, "javax.servlet.Filter", "Filter", "j2ee.jsp.webModuleEditor.filter") {

    };
    // Cancelling the dialog returns null here, so nothing is written or generated.
    if (!dialog.showAndGet()) return null;

    // Even when the dialog does not ask for an annotated class, a null root falls through to the
    // annotated-class branch.
    if (!dialog.isCreateAnnotatedClass() && root != null) {
      final String listenerTypeName = TypePresentationService.getService().getTypePresentableName(Filter.class);
      final XmlFile file = DomUtil.getFile(root);
      // The descriptor edit runs as one undoable write command on the descriptor file. The command
      // is named after the filter type and the new filter's name, and undo asks for confirmation.
      return WriteCommandAction.writeCommandAction(project, file).withName(J2EEBundle.message("command.name.create.0.1", listenerTypeName, info.getName())).withUndoConfirmationPolicy(
        UndoConfirmationPolicy.REQUEST_CONFIRMATION).compute(() -> {
        final Filter filter = root.addFilter();
        info.installTo(filter);
        return filter;
      });
    } else {
      return CreateServletAction.createAnnotatedClass(
          webFacet, 
          info, 
          "Filter", 
          "Filter Annotated Class.java",
          JamFilter.FILTER_CLASS_META
      );
    }
  }
}
