/*
 * Builds the question asked when a remote file changed since its last transfer. createInstance
 * words it with the server's presentable path of the target and the server's name. The panel shows
 * three radio buttons in one group, overwrite preselected, and a remember box only for uploads.
 * Once the dialog is shown, getResult and isRememberForUpload read the choice, and whether it was
 * closed with OK decides if the buttons count.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asked when the remote file changed since it was last transferred: overwrite it, skip it, or merge the two; the
 * answer may be kept for the rest of the upload. Closed without OK, the file is skipped.
 */
public final class OverwriteRemoteWarningDialog extends DialogWrapper {
  public enum OverwriteOption {OVERWRITE, SKIP, MERGE}

  private final String myText;
  /**
   * Whether the question comes from an upload; only then is the remember box shown and its state
   * reported.
   */
  private final boolean myUpload;
  private final JRadioButton myOverwrite = new JRadioButton(WDBundle.message("overwrite.remote.dialog.overwrite.action.name"), true);
  private final JRadioButton mySkip = new JRadioButton(WDBundle.message("overwrite.remote.dialog.skip.action.name"));
  private final JRadioButton myMerge = new JRadioButton(WDBundle.message("overwrite.remote.dialog.merge.action.name"));
  private final JCheckBox myRemember = new JCheckBox(WDBundle.message("overwrite.remote.dialog.remember"));

  private OverwriteRemoteWarningDialog(@NotNull ConnectionOwner owner, @NotNull String text, boolean upload) {
    super(owner.getProjectForDialogCreation(), true);
    myText = text;
    myUpload = upload;
    setTitle(WDBundle.message("overwrite.remote.dialog.title"));
    init();
  }

  public static @NotNull OverwriteRemoteWarningDialog createInstance(@NotNull ConnectionOwner owner,
                                                                     @NotNull FileObject target,
                                                                     @NotNull Deployable server,
                                                                     boolean upload) {
    return new OverwriteRemoteWarningDialog(owner, WDBundle.message("overwrite.remote.dialog.text",
                                                                    server.getPresentablePath(target.getName()), server.getName()),
                                            upload);
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel(myText));
    ButtonGroup group = new ButtonGroup();
    // One group makes the three buttons exclusive, and since overwrite starts selected, a click
    // only moves the choice, so one of them stays selected.
    for (JRadioButton button : new JRadioButton[]{myOverwrite, mySkip, myMerge}) {
      group.add(button);
      panel.add(button);
    }
    if (myUpload) panel.add(myRemember);
    return panel;
  }

  /** The text of the choice that skips the file. */
  public void setSkipActionTitle(@NotNull String title) {
    mySkip.setText(title);
  }

  public @NotNull OverwriteOption getResult() {
    // Closing without OK gives SKIP whatever is selected; after OK, merge gives MERGE and
    // otherwise OVERWRITE.
    if (!isOK() || mySkip.isSelected()) return OverwriteOption.SKIP;
    return myMerge.isSelected() ? OverwriteOption.MERGE : OverwriteOption.OVERWRITE;
  }

  public boolean isRememberForUpload() {
    // Remember holds only for an upload's dialog closed with OK with the box ticked; outside an
    // upload the box was never shown, so the result is false.
    return myUpload && isOK() && myRemember.isSelected();
  }
}
