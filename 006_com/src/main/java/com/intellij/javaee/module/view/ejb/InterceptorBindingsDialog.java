package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.ejbLevel.InterceptorBindingsPanel;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * Binds an interceptor class to the EJB facet's beans and business methods (and as default interceptor): the bindings
 * panel in a dialog; OK writes the chosen bindings into ejb-jar.xml and as annotations.
 */
public class InterceptorBindingsDialog extends DialogWrapper {
  private final Project myProject;
  private final InterceptorBindingsPanel myPanel;

  public InterceptorBindingsDialog(Project project, String interceptorClass, EjbFacet ejbFacet) {
    super(project, true);
    myProject = project;
    myPanel = new InterceptorBindingsPanel(project, ejbFacet, interceptorClass) {
      @Override
      protected void updateOKAction() {
        setOKActionEnabled(isOKActionEnabled());
      }
    };
    Disposer.register(getDisposable(), myPanel);
    setTitle("Interceptor Bindings: " + interceptorClass);
    init();
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    return myPanel.getComponent();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myPanel.getPreferredFocusedComponent();
  }

  @Override
  protected void doOKAction() {
    if (!myPanel.isDataValid()) return;
    WriteCommandAction.writeCommandAction(myProject).run(() -> myPanel.applyInterceptorBindings());
    super.doOKAction();
  }
}
