/*
 * Shows the SSH configurations in a combo box wrapped in a panel, and passes the box's action
 * events to one optional listener. reload fetches the current configurations from SshConfigManager
 * for the project (which may be null), rebuilds the items, and then picks one by the given id. The
 * no-argument reload keeps the current choice and reuses the visibility stored by the last call.
 * The selection getters derive the config, presentable id or name from the selected SshUiData, and
 * each returns null when nothing is selected.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Pair;
import com.intellij.remote.PresentableId;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.Objects;

/**
 * Picks one of the SSH configurations (the ones of the project and of the application) by name; a form listens to
 * the choice.
 */
public class SshConfigComboBox extends JPanel {
  private final @Nullable Project myProject;
  private SshConfigVisibility myVisibility;
  private final ComboBox<SshUiData> myComboBox = new ComboBox<>();
  private @Nullable Runnable myDataListener;

  public SshConfigComboBox(@Nullable Project project, @NotNull Disposable parentDisposable, @NotNull SshConfigVisibility visibility) {
    super(new BorderLayout());
    myProject = project;
    myVisibility = visibility;
    add(myComboBox, BorderLayout.CENTER);
    // The listener field is read when each event arrives, so setDataListener can set or clear it
    // at any time after construction.
    myComboBox.addActionListener(e -> {
      if (myDataListener != null) myDataListener.run();
    });
  }

  public void setDataListener(@Nullable Runnable listener) {
    myDataListener = listener;
  }

  public @NotNull ComboBox<SshUiData> getComboBox() {
    return myComboBox;
  }

  /** Reads the configurations again, keeping the one chosen. */
  public void reload() {
    SshUiData selected = getSelected();
    // The selection is kept by presentable id. If the chosen configuration no longer exists after
    // the reload, nothing matches and the selection is cleared.
    reload(selected == null ? null : selected.getConfig().createPresentableId(), myVisibility);
  }

  /** Reads the configurations again and chooses the one of the id (by its id, else by its name). */
  public void reload(@Nullable PresentableId id, @NotNull SshConfigVisibility visibility) {
    // The visibility is only stored here; the no-argument reload passes it back in on the next
    // call.
    myVisibility = visibility;
    myComboBox.removeAllItems();
    SshUiData toSelect = null;
    for (SshUiData data : SshConfigManager.getInstance(myProject).getLastSavedAndCurrentData().getCurrentData()) {
      myComboBox.addItem(data);
      // The match uses the config id when the PresentableId has one, and otherwise the name. If
      // several items match, the loop overwrites toSelect, so the last match wins.
      if (id != null && (id.getId() != null ? Objects.equals(id.getId(), data.getConfig().getId())
                                             : Objects.equals(id.getName(), data.getName()))) {
        toSelect = data;
      }
    }
    // Selecting null leaves the combo box with no selection, so the getters below return null.
    select(toSelect);
  }

  public void select(@Nullable SshUiData data) {
    myComboBox.setSelectedItem(data);
  }

  private @Nullable SshUiData getSelected() {
    return (SshUiData)myComboBox.getSelectedItem();
  }

  public @Nullable SshConfig getSelectedSshConfig() {
    SshUiData selected = getSelected();
    return selected == null ? null : selected.getConfig();
  }

  public @Nullable PresentableId getSelectedPresentableId() {
    SshConfig config = getSelectedSshConfig();
    return config == null ? null : config.createPresentableId();
  }

  public @Nullable Pair<@Nullable SshUiData, PresentableId> getSelectedUiDataAndPresentableId() {
    SshUiData selected = getSelected();
    return selected == null ? null : Pair.create(selected, selected.getConfig().createPresentableId());
  }

  public @Nullable Pair<@Nullable SshUiData, @NotNull String> getSelectedUiDataAndName() {
    SshUiData selected = getSelected();
    return selected == null ? null : Pair.create(selected, selected.getName());
  }
}
