/*
 * Builds a panel with a "visible only for this project" checkbox above an SSH credentials editor,
 * and moves values between that panel and one SshUiData. reset loads the item into the checkbox
 * and editor, apply or applyTo writes them back, and isModified compares the two. applyTo can also
 * target another SshUiData, which lets the configurable fill a clone.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.ui.RemoteSdkEditorContainer;
import com.intellij.ssh.SshBundle;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.Producer;
import com.intellij.util.ui.GridBag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshExtendedCredentialsForm {
  private final JPanel myMainPanel;
  private final JBCheckBox myVisibilityCheckBox;
  protected SshCredentialsEditorEx myCredentialsForm;
  private final SshUiData myItem;

  public SshExtendedCredentialsForm(@NotNull SshUiData item,
                                    @Nullable Producer<Pair<String, String>> actualHostPortProducer,
                                    boolean showOnlyAppLevel,
                                    @Nullable Runnable updateTree,
                                    @NotNull Disposable parent) {
    // Column 1 gets all extra width and cells stretch horizontally by default, with the given
    // insets between rows.
    GridBag bag =
      new GridBag().setDefaultWeightX(1, 1.0).setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultInsets(0, 4, 10, 0, 10);
    myMainPanel = new JPanel(new GridBagLayout());
    myVisibilityCheckBox = new JBCheckBox(SshBundle.message("ssh.credentials.form.visible.only.for.this.project"));


    myMainPanel.add(myVisibilityCheckBox, bag.nextLine().next());


    // Horizontal glue fills the rest of the checkbox row so the checkbox stays at its natural
    // width.
    myMainPanel.add(Box.createHorizontalGlue(), bag.next().weightx(1.0).fillCell().coverLine());
    myCredentialsForm = new SshCredentialsEditorEx(actualHostPortProducer, parent);
    // Registered under the caller's disposable so the editor is disposed along with it.
    Disposer.register(parent, myCredentialsForm);

    if (updateTree != null) {
      // Lets the caller refresh the tree when a field that shapes the entry's name changes.
      myCredentialsForm.addListenerForNameDefiningFields(updateTree);
    }
    myMainPanel.add(myCredentialsForm.getComponent(), bag.nextLine().next().coverLine(2));
    // The vertical glue takes all spare height, which keeps the form pinned to the top of the
    // panel.
    myMainPanel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0).fillCell().coverLine());
    myItem = item;
    myCredentialsForm.setContainer(new RemoteSdkEditorContainer() {
      @Override
      public void updateSize() {
      }

      @Override
      public @NotNull Disposable getDisposable() {
        return parent;
      }
    });
    // Hiding the checkbox does not stop applyTo from writing its state, so the project-level flag
    // then keeps whatever value reset loaded.
    if (showOnlyAppLevel) {
      myVisibilityCheckBox.setVisible(false);
    }
  }

  public @NotNull JComponent getPanel() {
    return myMainPanel;
  }

  public void reset() {
    myVisibilityCheckBox.setSelected(myItem.getConfig().isProjectLevel());
    myCredentialsForm.resetEditorFrom(myItem);
  }

  public void apply() {
    applyTo(myItem);
  }

  void applyTo(@NotNull SshUiData item) {
    item.getConfig().setProjectLevel(myVisibilityCheckBox.isSelected());
    myCredentialsForm.applyEditorTo(item);

    // Only the branch for the active auth type runs. With PASSWORD, storePassword false and an
    // empty password, the password becomes null rather than an empty string, and KEY_PAIR treats
    // an empty passphrase the same way.
    if (item.getAuthType() == AuthType.PASSWORD && !item.isStorePassword() && StringUtil.isEmpty(item.getPassword())) {
      item.setPassword(null);
    }
    else if (item.getAuthType() == AuthType.KEY_PAIR && !item.isStorePassphrase() && StringUtil.isEmpty(item.getPassphrase())) {
      item.setPassphrase(null);
    }
  }

  public boolean isModified() {
    // The checkbox is compared first, and the editor is asked only when the project-level flag
    // still matches.
    if (myItem.getConfig().isProjectLevel() != myVisibilityCheckBox.isSelected()) {
      return true;
    }
    return myCredentialsForm.isModified(myItem);
  }

  public @NotNull JComponent getPreferredFocusedComponent() {
    return myCredentialsForm.getPreferredFocusedComponent();
  }
}
