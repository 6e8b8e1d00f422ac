/*
 * Viewlets panel that also works as one committable unit. Each CommittablePanel added through
 * addComponentForViewlet or registerComponent joins a CompositeCommittable, and commit, reset and
 * updateHighlighting are forwarded to it. The composite is registered with Disposer as a child of
 * this panel, so disposing the panel disposes it as well; dispose itself adds nothing.
 */
package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.Highlightable;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CommittableViewletsPanel extends ViewletsPanel implements CommittablePanel, Highlightable {
  private final CompositeCommittable myCompositeCommitable = new CompositeCommittable();

  public CommittableViewletsPanel(Project project) {
    super(project);
    Disposer.register(this, myCompositeCommitable);
  }

  protected void addComponentForViewlet(@NonNls final String viewletKey, CommittablePanel component) {
    // A panel that is a DataProvider is wrapped, so the component placed in the viewlet still
    // answers data requests through that provider.
    addComponentForViewlet(viewletKey, component instanceof DataProvider 
                                       ? new DataProviderComponentWrapper((DataProvider)component, component.getComponent())
                                       : component.getComponent());
    myCompositeCommitable.addComponent(component);
  }

  protected void registerComponent(CommittablePanel panel) {
    // Joins the composite for commit, reset and highlighting without adding any viewlet component.
    myCompositeCommitable.addComponent(panel);
  } 
  
  public void commit() {
    myCompositeCommitable.commit();
  }

  public void updateHighlighting() {
    myCompositeCommitable.updateHighlighting();
  }

  public void reset() {
    myCompositeCommitable.reset();
  }

  public void dispose() {
  }

  protected abstract JComponent createComponent();
  
  /**
   * A BorderLayout panel that holds the real component in its center and passes each getData call
   * to the wrapped provider.
   */
  private static class DataProviderComponentWrapper extends JPanel implements DataProvider {
    private final DataProvider myDataProvider;

    DataProviderComponentWrapper(DataProvider dataProvider, JComponent component) {
      super(new BorderLayout());
      myDataProvider = dataProvider;
      add(component, BorderLayout.CENTER);
    }

    @Nullable
    public Object getData(@NotNull @NonNls String dataId) {
      return myDataProvider.getData(dataId);
    }
  }
}
