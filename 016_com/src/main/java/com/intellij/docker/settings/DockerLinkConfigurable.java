/*
 * Edits a Docker container link, meaning a container name plus an optional alias, stored in a
 * DockerLinkImpl. reset fills the form from the link and then starts ContainerNamesLoader. The
 * loader opens a temporary connection to the remote server and waits for its deployments in a
 * background task. Back on the UI thread, it refills the editable name combo box with the
 * containers' names. apply validates the selection and alias and writes them back. Because loading
 * is asynchronous, disposeUIResources sets a flag that makes a late result be ignored instead of
 * touching a discarded form.
 */
package com.intellij.docker.settings;

import com.intellij.DynamicBundle;
import com.intellij.docker.agent.settings.DockerLinkImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerLinkConfigurable implements Configurable {
  private JPanel myMainPanel;
  /**
   * Editable, so the user may type a name that is not among the loaded containers.
   */
  private JComboBox myNameComboBox;
  private JTextField myAliasTextField;
  /**
   * Shows the loading title while names are fetched and is cleared when the fetch ends, whether or
   * not names arrived.
   */
  private JBLabel myLoadStatusLabel;

  private final DockerLinkImpl myLink;
  /**
   * Server whose containers are offered as names; when it is null, no names are loaded and the box
   * keeps only what reset put there.
   */
  private final RemoteServer myServer;
  /**
   * Keeps names sorted case-insensitively, e.g. "api", "DB", "web".
   */
  private final SortedComboBoxModel<String> myNameComboBoxModel;

  /**
   * Set once the form is disposed, and checked on the UI thread before the loader's result is
   * applied.
   */
  private boolean myDisposed = false;

  public DockerLinkConfigurable(DockerLinkImpl link,
                                RemoteServer server) {
    myLink = link;
    myServer = server;
    // Must come before the model setup below, since this call creates myNameComboBox.
    $$$setupUI$$$();
    myNameComboBoxModel = new SortedComboBoxModel<>(String.CASE_INSENSITIVE_ORDER);
    myNameComboBox.setModel(myNameComboBoxModel);
  }

  @Nls
  @Override
  public String getDisplayName() {
    return DockerBundle.message("configurable.DockerLinkConfigurable.display.name");
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    Object selectedItem = myNameComboBox.getSelectedItem();
    // The selection comes from an editable combo box, so it may be typed text or null. Both null
    // and empty text are rejected before the link is touched.
    if (selectedItem == null || StringUtil.isEmpty(selectedItem.toString())) {
      throw new ConfigurationException(DockerBundle.message("DockerLinkConfigurable.error.name.required"));
    }
    myLink.setName(selectedItem.toString());
    // An empty alias is stored as null, not as an empty string.
    myLink.setAlias(StringUtil.nullize(myAliasTextField.getText()));
  }

  @Override
  public void reset() {
    @NlsSafe String name = myLink.getName();
    // Set before loading so the current name shows at once; the loader later re-selects it after
    // replacing the list.
    myNameComboBox.setSelectedItem(name);
    myAliasTextField.setText(myLink.getAlias());
    // Returns without waiting; names arrive asynchronously, and each reset starts a fresh load.
    new ContainerNamesLoader().run();
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.docker.deploy.links";
  }

  @Override
  public void disposeUIResources() {
    // Only raises the flag; a fetch still in flight finishes, but its result is then discarded by
    // finished.
    myDisposed = true;
  }

  // Builds the form: editable name combo box, alias field and load status label.
  private void $$$setupUI$$$() {
    JPanel panel = new JPanel();
    myMainPanel = panel;
    panel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel nameLabel = new JBLabel();
    $$$loadLabelText$$$(nameLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerLinkConfigurable.class)
                          .getString("configurable.DockerLinkConfigurable.name.text"));
    panel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    // Row 3 holds a spacer below the name, alias and status rows.
    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JComboBox nameComboBox = new JComboBox<>();
    myNameComboBox = nameComboBox;
    nameComboBox.setEditable(true);
    panel.add(nameComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JLabel aliasLabel = new JBLabel();
    $$$loadLabelText$$$(aliasLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerLinkConfigurable.class)
                          .getString("configurable.DockerLinkConfigurable.alias.text"));
    panel.add(aliasLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField aliasField = new JTextField();
    myAliasTextField = aliasField;
    panel.add(aliasField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JBLabel statusLabel = new JBLabel();
    myLoadStatusLabel = statusLabel;
    // Starts empty; ContainerNamesLoader writes the loading title here and clears it afterwards.
    statusLabel.setText("");
    panel.add(statusLabel, new GridConstraints(2, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    nameLabel.setLabelFor(nameComboBox);
    aliasLabel.setLabelFor(aliasField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Sets the label text; the first '&' not followed by another '&' marks the mnemonic.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // "&Alias:" shows "Alias:" with mnemonic 'A' at index 0. Once a mnemonic is found, later
    // single '&'s are dropped without becoming mnemonics, e.g. "a&b&c" gives "abc" with mnemonic
    // 'b' at index 1.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Fetches the server's deployments without blocking the UI thread. A semaphore is taken before
   * connecting and is released either when the deployments are computed or when the connection
   * fails. A background task waits on the semaphore before handing the result to finished.
   */
  private class ContainerNamesLoader {
    public void run() {
      if (myServer == null) {
        return;
      }

      setStatus(DockerBundle.message("configurable.DockerLinkConfigurable.ContainerNamesLoader.task.title"));

      // A temporary connection, which the success callback disconnects after the deployments are
      // read.
      ServerConnection connection = ServerConnectionManager.getInstance().createTemporaryConnection(myServer);

      // Stays null when connecting fails or the wait is cancelled first, and finished treats null
      // as "keep the current list".
      AtomicReference<Collection<Deployment>> deploymentsRef = new AtomicReference<>(null);

      Semaphore semaphore = new Semaphore();
      // Taken before connecting, so the background wait below blocks until one of the callbacks
      // releases it.
      semaphore.down();

      connection.connectIfNeeded(new ServerConnector.ConnectionCallback() {
        @Override
        public void connected(@NotNull ServerRuntimeInstance serverRuntimeInstance) {
          connection.computeDeployments(() -> {
            // Stored before the release so the waiting task sees the deployments once it wakes.
            deploymentsRef.set(connection.getDeployments());
            semaphore.up();
            connection.disconnect();
          });
        }

        @Override
        public void errorOccurred(@NotNull String errorMessage) {
          // Releases the waiter with deploymentsRef still null, so the list is left unchanged.
          semaphore.up();
        }
      });

      new Task.Backgroundable(null, DockerBundle.message("configurable.DockerLinkConfigurable.ContainerNamesLoader.task.title"), true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          indicator.setIndeterminate(true);
          // Polls in 500 ms slices, so a cancel by the user is noticed within about half a second
          // instead of after the connection finishes.
          while (true) {
            boolean cancelled = indicator.isCanceled();
            boolean finished = cancelled || semaphore.waitFor(500);
            if (finished) break;
          }

          // finished touches Swing components, so it is moved to the UI thread.
          UIUtil.invokeLaterIfNeeded(() -> finished(deploymentsRef.get()));
        }
      }.queue();
    }

    private void finished(Collection<Deployment> deployments) {
      // The form may have been disposed while the fetch ran, and its components are then left
      // alone.
      if (myDisposed) {
        return;
      }

      setStatus("");

      if (deployments == null) {
        return;
      }

      // Saved before clearing so the previous choice can be restored after the refill.
      String selectedItem = myNameComboBoxModel.getSelectedItem();

      myNameComboBoxModel.clear();

      for (Deployment deployment : deployments) {
        // Only deployments whose runtime is a DockerApplicationRuntime with a container name
        // contribute; all others are skipped.
        DockerApplicationRuntime deploymentRuntime = ObjectUtils.tryCast(deployment.getRuntime(), DockerApplicationRuntime.class);
        if (deploymentRuntime != null) {
          String name = deploymentRuntime.getContainerName();
          if (name != null) {
            // Keeps the text after the last '/', e.g. "/web" becomes "web" and "a/db" becomes
            // "db".
            myNameComboBoxModel.add(ContainerUtil.getLastItem(StringUtil.split(name, "/")));
          }
        }
      }

      // With no previous selection, no selection is forced after the refill.
      if (!StringUtil.isEmpty(selectedItem)) {
        myNameComboBoxModel.setSelectedItem(selectedItem);
      }
    }

    private void setStatus(@Nls String status) {
      myLoadStatusLabel.setText(status);
    }
  }
}
