/*
 * Shows before-run tasks as a list in this panel, kept in a list model that doReset fills and
 * getTasks copies out in order. Each row shows its provider's description, found by matching
 * provider id text among the registered providers, or the raw provider id where there is no
 * project or no match.
 */
package com.intellij.database.dataSource.ui;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The steps that run before a data source connects (the run configurations' before-run tasks), in their order. */
public class BeforeConnectionStepsPanel extends JPanel {
  /**
   * May be null; describe then skips the provider lookup.
   */
  private final Project myProject;
  private final DefaultListModel<BeforeRunTask<?>> myModel = new DefaultListModel<>();

  public BeforeConnectionStepsPanel(@Nullable Project project) {
    super(new BorderLayout());
    myProject = project;
    JList<BeforeRunTask<?>> list = new JList<>(myModel);
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focused) {
        return super.getListCellRendererComponent(l, describe((BeforeRunTask<?>)value), index, selected, focused);
      }
    });
    add(list, BorderLayout.CENTER);
  }

  /** The provider registered under the id (the text of its key). */
  @SuppressWarnings("unchecked")
  public static @Nullable BeforeRunTaskProvider<BeforeRunTask<?>> getProvider(@NotNull Project project, @NotNull String id) {
    for (BeforeRunTaskProvider<?> provider : BeforeRunTaskProvider.EP_NAME.getExtensionList()) {
      // Ids are compared as text, and the first provider that matches wins.
      if (id.equals(String.valueOf(provider.getId()))) return (BeforeRunTaskProvider<BeforeRunTask<?>>)provider;
    }
    return null;
  }

  private @NotNull String describe(@NotNull BeforeRunTask<?> task) {
    BeforeRunTaskProvider<BeforeRunTask<?>> provider = myProject == null ? null : getProvider(myProject, String.valueOf(task.getProviderId()));
    return provider == null ? String.valueOf(task.getProviderId()) : provider.getDescription(task);
  }

  public @NotNull List<BeforeRunTask<?>> getTasks() {
    // A new list, so changing it leaves the panel's model as it is.
    return new ArrayList<>(Collections.list(myModel.elements()));
  }

  public void doReset(@NotNull List<BeforeRunTask<?>> tasks) {
    // Clearing first makes a reset replace the tasks rather than append to them; duplicates in the
    // given list are kept.
    myModel.clear();
    tasks.forEach(myModel::addElement);
  }
}
