/*
 * Builds a labelled combo box and maps its selection to and from a ServerOrGroup. The box lists a
 * blank entry, the single servers that transfer files, and the server groups. The commit UI calls
 * saveState to record the choice and restoreState to show it. The choice always goes into the
 * holder passed in, and also into the publish settings when they persist it; restoreState reads
 * from whichever of the two is in force.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.ui.RefreshableOnComponent;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;
import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * The commit dialog's choice of the server or group to upload the committed files to after the commit: kept in the
 * publish settings where they persist it, else only for this commit.
 */
class UploadCommitOptions implements RefreshableOnComponent {
  /**
   * The blank first entry, meaning no upload. It is a string, so it matches neither type check in
   * saveState and leaves the saved choice empty.
   */
  private static final String NONE = "";

  private final PublishConfig myConfig;
  private final ServerOrGroup myTempSelected;
  private final JComboBox<Object> myCombo = new JComboBox<>();
  private final JPanel myPanel = new JPanel(new BorderLayout());

  UploadCommitOptions(@NotNull Project project, @NotNull PublishConfig config, @NotNull ServerOrGroup tempSelected) {
    myConfig = config;
    myTempSelected = tempSelected;
    myCombo.addItem(NONE);
    for (WebServerGroupingWrap wrap : GroupedServersConfigManager.getInstance(project).getGroupedServers()) {
      if (wrap.isSingleServer()) {
        // Single servers without file transfer are left out; groups are listed whole.
        if (wrap.getAsSingleServer().needsTransfer()) myCombo.addItem(wrap.getAsSingleServer());
      }
      else {
        myCombo.addItem(wrap);
      }
    }
    myPanel.setBorder(BorderFactory.createTitledBorder(WDBundle.message("upload.files.to")));
    myPanel.add(new JLabel(WDBundle.message("upload.files.to")), BorderLayout.WEST);
    myPanel.add(myCombo, BorderLayout.CENTER);
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void saveState() {
    ServerOrGroup selected = new ServerOrGroup();
    Object item = myCombo.getSelectedItem();
    if (item instanceof WebServerConfig) {
      selected.setServer(((WebServerConfig)item).getId(), ((WebServerConfig)item).getName());
    }
    else if (item instanceof WebServerGroupingWrap) {
      selected.setGroup(((WebServerGroupingWrap)item).getName());
    }
    // The holder passed in is updated through copy rather than replaced, so the caller that shares
    // it sees the choice.
    myTempSelected.copy(selected);
    if (myConfig.isPersistUploadOnCheckin()) {
      myConfig.setUploadOnCheckin(selected);
    }
  }

  @Override
  public void restoreState() {
    ServerOrGroup current = myConfig.isPersistUploadOnCheckin() ? myConfig.getUploadOnCheckin() : myTempSelected;
    // Falls back to the blank entry when nothing matches, e.g. a remembered server that is no
    // longer listed.
    myCombo.setSelectedItem(NONE);
    for (int i = 0; i < myCombo.getItemCount(); i++) {
      Object item = myCombo.getItemAt(i);
      // Servers match by id and groups by name. The loop does not stop at a match, so if several
      // entries matched, the last one would be selected.
      if (item instanceof WebServerConfig && current.hasServer() && ((WebServerConfig)item).getId().equals(current.getServerId()) ||
          item instanceof WebServerGroupingWrap && current.hasGroup() && ((WebServerGroupingWrap)item).getName().equals(current.getGroupName())) {
        myCombo.setSelectedIndex(i);
      }
    }
  }
}
