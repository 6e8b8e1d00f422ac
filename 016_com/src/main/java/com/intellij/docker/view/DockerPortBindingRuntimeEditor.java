/*
 * Edits a container's port bindings in a table, next to a checkbox for publishing all ports. The
 * constructor copies the config's bindings into the table, and checking the box disables the
 * table. createConfig wraps the edited rows and the checkbox state into a config adapter.
 */
package com.intellij.docker.view;

import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.settings.DockerPortBindingsEditor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;

public class DockerPortBindingRuntimeEditor extends DockerTableRuntimeEditor<DockerPortBindingImpl> {
  private final JCheckBox myPublishAllPortsCheckBox;

  public DockerPortBindingRuntimeEditor(DockerAgentContainerConfig config,
                                        DockerRuntimeEditorBase.ConfigApplier onSave) {
    super(DockerBundle.message("DockerPortBindingRuntimeEditor.name"), new DockerPortBindingsEditor(), onSave);
    // A null bindings array is treated as empty.
    DockerPortBinding[] bindings = ObjectUtils.notNull(config.getPortBindings(), new DockerPortBinding[0]);
    // Each binding is wrapped in a new DockerPortBindingImpl, the table's row type.
    getEditor().setItems(ContainerUtil.map(bindings, binding -> new DockerPortBindingImpl(binding)));

    myPublishAllPortsCheckBox = new JCheckBox(DockerBundle.message("DockerPortBindingRuntimeEditor.publish.ports.checkbox.title"));
    getEditorPlaceholder().add(myPublishAllPortsCheckBox, BorderLayout.NORTH);
    myPublishAllPortsCheckBox.setSelected(config.isPublishAllPorts());
    myPublishAllPortsCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateVisibility();
      }
    });
    // The listener fires only on user clicks, so this call applies the initial disabled state when
    // the config already publishes all ports.
    updateVisibility();
  }

  @Override
  protected DockerAgentContainerConfig createConfig(List<DockerPortBindingImpl> items) {
    return new DockerAgentContainerConfig.Adapter() {
      @Override
      public DockerPortBinding[] getPortBindings() {
        // Reads the rows passed to createConfig at call time.
        return items.toArray(new DockerPortBinding[0]);
      }

      public Boolean getPublishAllPorts() {
        // Reads the checkbox at call time, so the returned value follows later changes to the
        // checkbox.
        return myPublishAllPortsCheckBox.isSelected();
      }
    };
  }

  @Override
  protected @NotNull String getContextHelpId() {
    return "reference.docker.runtime.port-bindings";
  }

  private void updateVisibility() {
    // The table is disabled rather than cleared, so its rows are still returned by createConfig
    // while the box is checked.
    getEditor().setEnabled(!myPublishAllPortsCheckBox.isSelected());
  }
}
