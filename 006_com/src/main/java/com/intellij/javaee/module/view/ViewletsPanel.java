/*
 * Builds itself into a panel lazily, on the first getComponent call. Subclasses register viewlets
 * in setupViewlets, then supply the central component from createComponent. That component is
 * placed in the centre, and its split panes are swapped for IDE splitters. As a data provider, the
 * panel answers getData with the component that was registered under the requested key.
 */
package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.ui.GuiUtils;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public abstract class ViewletsPanel extends JPanel implements DataProvider {
  protected final Project myProject;
  private final Map<String, JComponent> myDataHolder = new HashMap<String, JComponent>();
  private JPanel myPanel;

  protected ViewletsPanel(final Project project) {
    myProject = project;
  }

  protected abstract void setupViewlets();

  public JComponent getComponent() {
    // myPanel is set only at the end of setupComponent, so later calls return the same instance
    // without building again.
    if (myPanel == null) {
      setupComponent();
    }
    return myPanel;
  }

  protected void setupComponent() {
    setupViewlets();
    JComponent treeComponent = createComponent();

    setLayout(new BorderLayout());
    add(treeComponent, BorderLayout.CENTER);
    GuiUtils.replaceJSplitPaneWithIDEASplitter(treeComponent);

    myPanel = this;
  }

  protected void addComponentForViewlet(String key, JComponent component) {
    myDataHolder.put(key, component);
  }

  public Object getData(@NotNull final String s) {
    return myDataHolder.get(s);
  }

  protected abstract JComponent createComponent();
}
