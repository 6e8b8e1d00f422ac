/*
 * Adds a "create new listener" action to the web view for web facets. createElement opens a
 * WebCreateDialog around a ListenerDataHolder. It then either adds a listener entry to the
 * deployment descriptor and generates the class from the "Listener Class.java" template, or
 * generates an annotated listener class through CreateServletAction. showAndSelect afterwards
 * selects the result in WebView by its ListenerUrl path.
 */
package com.intellij.javaee.module.view.web.listener;

import com.intellij.icons.AllIcons;
import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.xml.Listener;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.ListenerUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.module.view.web.servlet.CreateServletAction;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.xml.DomUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateListenerAction extends JavaeeAbstractCreateAction<CommonListener, WebFacet> {

  public CreateListenerAction() {
    this(
        J2EEBundle.message("action.name.create.new.listener"),
        "",
        AllIcons.Nodes.Weblistener
    );
  }

  private CreateListenerAction(String name, String description, Icon icon) {
    super(name, description, icon, WebFacet.ID);
  }

  /**
   * Returns null when the dialog is cancelled, or when a descriptor entry is requested and the
   * facet has no deployment descriptor.
   */
  protected CommonListener createElement(@NotNull final WebFacet facet, @NotNull String packageName, @Nullable PsiDirectory psiDirectory) {
    final Project project = facet.getModule().getProject();
    final WebApp webApp = getWebApp(facet);
    final NewAbstractDataHolder holder = new ListenerDataHolder(facet);
    final WebCreateDialog dialog =
        new WebCreateDialog(webApp, holder, J2EEBundle.message("dialog.title.new.listener"), project, "javax.servlet.Listener", "Listener",
            "j2ee.jsp.webModuleEditor.listener");

    if (!dialog.showAndGet()) return null;

    // Unlike the filter action, a missing descriptor here ends with null instead of switching to
    // an annotated class.
    if (!dialog.isCreateAnnotatedClass()) {
      if (webApp == null) return null;
      // Adding the entry and generating the class run inside one write command on the descriptor
      // file, so they undo together after a confirmation prompt.
      return WriteCommandAction.writeCommandAction(project, DomUtil.getFile(webApp)).withName(
        J2EEBundle.message("command.name.create.0.1",
            TypePresentationService.getService().getTypePresentableName(Listener.class),
            holder.getClassName())).withUndoConfirmationPolicy(
        UndoConfirmationPolicy.REQUEST_CONFIRMATION).compute(() -> {
        final Listener listener = webApp.addListener();
        // addListener may return null; in that case no class is generated and the null is returned
        // to the caller.
        if (listener != null) {
          // The class name is stored in the entry before the class file is generated from the
          // template.
          listener.getListenerClass().setStringValue(holder.getClassName());
          ServletDataHolder.createClass(holder, "Listener Class.java");
        }
        return listener;
      });
    } else {
      // The annotated branch does not touch the descriptor, so it runs even when webApp is null.
      return CreateServletAction.createAnnotatedClass(
          facet, 
          holder, 
          "Listener",
          "Listener Annotated Class.java",
          JamListener.LISTENER_CLASS_META
      );
    }
  }

  protected void showAndSelect(@NotNull final WebFacet facet, @NotNull final CommonListener listener) {
    WebView.select(facet.getModule().getProject(), ListenerUrl.getPath(listener), true);
  }
}
