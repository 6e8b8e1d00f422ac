/*
 * Shows a settings panel whose only control is a button that downloads the client libraries named
 * by CBConnector.LIBRARY_DESCRIPTION through ClientLibraryManager. The constructor builds the
 * Swing layout first, then wires the button and a manager listener, and finally sets the button
 * state. After every download the listener refreshes that state, and createEditor hands the panel
 * built by the layout method to the host.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.cloudbees.cloud.CBConnector;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class CBPersistentDataEditor extends ApplicationServerPersistentDataEditor<CBPersistentData> {
  private JPanel myMainPanel;
  private JButton myDownloadButton;

  public CBPersistentDataEditor() {
    // Must run before anything else, because myDownloadButton and myMainPanel are assigned only
    // inside this layout method; otherwise getDownloadButton() returns null and addActionListener
    // throws.
    $$$setupUI$$$();
    getDownloadButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // myMainPanel is passed as the component the download runs against; the second argument is
        // left null.
        ClientLibraryManager.getInstance().download(getClientLibraryDescription(), null, myMainPanel);
      }
    });
    // Re-checks the button after each completed download, so it greys out without the editor being
    // reopened.
    ClientLibraryManager.getInstance().addListener(new ClientLibraryManager.CloudClientLibraryManagerListener() {
      public void downloaded() {
        updateUI();
      }
    }, this);
    // Sets the initial state, so a user who already has the libraries sees a disabled button.
    updateUI();
  }

  private JButton getDownloadButton() {
    return myDownloadButton;
  }

  protected final void updateUI() {
    // The button is enabled only while the libraries are missing: once isDownloaded returns true,
    // setEnabled receives false.
    getDownloadButton().setEnabled(!ClientLibraryManager.getInstance().isDownloaded(getClientLibraryDescription()));
  }

  @SuppressWarnings("deprecation")
  private static ClientLibraryDescription getClientLibraryDescription() {
    return CBConnector.LIBRARY_DESCRIPTION;
  }

  @Override
  protected void resetEditorFrom(@NotNull CBPersistentData data) {
  }

  @Override
  protected void applyEditorTo(@NotNull CBPersistentData model) {
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myMainPanel;
  }

  private void $$$setupUI$$$() {
    JPanel panel = new JPanel();
    myMainPanel = panel;
    // The outer grid has two rows and one column: row 0 holds the button row and row 1 holds a
    // spacer below it.
    panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    Container container = new JPanel();
    container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(container, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    // The spacer takes column 0, so the button sits in the right-hand column of this inner row.
    container.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
    JButton button = new JButton();
    myDownloadButton = button;
    button.setText("Download client libraries");
    container.add(button, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
