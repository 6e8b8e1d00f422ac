/*
 * Wraps the bindings panel in a dialog. The panel is built before init(), so createCenterPanel and
 * the focus query can hand over its parts. OK applies the bindings only when the panel reports
 * valid data, and both OK and Cancel dispose the panel before the dialog closes.
 */
package com.intellij.jpa.view;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.persistence.facet.PersistenceFacet;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** The dialog that binds an entity listener class to the facet's entities: the bindings panel, applied on OK. */
public class EntityListenerBindingsDialog extends DialogWrapper {
  private final EntityListenerBindingsPanel myPanel;

  public EntityListenerBindingsDialog(@NotNull Project project, @NotNull String entityListenerClass, @NotNull PersistenceFacet facet) {
    super(project);
    myPanel = new EntityListenerBindingsPanel(project, facet, entityListenerClass);
    setTitle(JpaMessages.message("dialog.title.entity.listener.bindings"));
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return myPanel.getComponent();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myPanel.getPreferredFocusedComponent();
  }

  @Override
  protected void doOKAction() {
    // An invalid panel makes OK return early, so the dialog stays open and nothing is applied or
    // disposed.
    if (!myPanel.isDataValid()) return;
    myPanel.applyEntityListenerBindings();
    // Disposal follows the apply, because the bindings are written from the panel's own state.
    Disposer.dispose(myPanel);
    super.doOKAction();
  }

  @Override
  public void doCancelAction() {
    Disposer.dispose(myPanel);
    super.doCancelAction();
  }
}
