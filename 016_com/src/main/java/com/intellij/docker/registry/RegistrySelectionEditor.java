/*
 * Shows the given registries in a combo box with one preselected, and calls a listener on each
 * selection event; the chosen registry is read back from the box.
 */
package com.intellij.docker.registry;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A choice among registry accounts; the listener hears of each account chosen. */
public class RegistrySelectionEditor {
  private final JComboBox<DockerRegistry> myComboBox;

  public RegistrySelectionEditor(@NotNull List<DockerRegistry> registries, @Nullable DockerRegistry selected) {
    // toArray copies the list, so registries added to the list later do not show in the box.
    myComboBox = new JComboBox<>(new DefaultComboBoxModel<>(registries.toArray(new DockerRegistry[0])));
    myComboBox.setSelectedItem(selected);
  }

  @NotNull
  public JComponent getMainPanel() {
    return myComboBox;
  }

  public void setAccountSelectionListener(@NotNull Runnable listener) {
    // Each call adds one more listener. The Runnable gets no event, so it reads the choice through
    // getSelectedAccount.
    myComboBox.addActionListener(e -> listener.run());
  }

  @Nullable
  public DockerRegistry getSelectedAccount() {
    // Null when the box has no selection.
    return (DockerRegistry)myComboBox.getSelectedItem();
  }
}
