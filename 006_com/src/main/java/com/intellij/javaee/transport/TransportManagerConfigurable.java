/*
 * Puts a label and a combo box of transport hosts in one panel. setHostId rebuilds the combo from
 * TransportManager's hosts for the project, wraps each host in a HostItem for display and selects
 * the one whose id matches. myHostId keeps the id it was given even when no listed host matches,
 * and getHostId returns that id until the user picks a host. The combo's action listener replaces
 * the id whenever a host item becomes selected.
 */
package com.intellij.javaee.transport;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.ResourceBundle;

/** The choice of a transport host among the registered services' hosts (kept by id, also where the host is not listed). */
public class TransportManagerConfigurable {
  private final JPanel myPanel = new JPanel(new BorderLayout(4, 0));
  private final JComboBox<Object> myHosts = new JComboBox<>();
  private String myHostId;

  public TransportManagerConfigurable() {
    JLabel label = new JLabel(ResourceBundle.getBundle("resources/javaee").getString("TransportManagerConfigurable.host"));
    label.setLabelFor(myHosts);
    myPanel.add(label, BorderLayout.WEST);
    myPanel.add(myHosts, BorderLayout.CENTER);
    myHosts.addActionListener(e -> {
      Object selected = myHosts.getSelectedItem();
      // Only host items change the id; a null selection leaves the current id as it is.
      if (selected instanceof HostItem) myHostId = ((HostItem)selected).myHost.getId();
    });
  }

  /** Lists the hosts (of the project) and selects the one of the id. */
  public void setHostId(@Nullable String hostId, @Nullable Project project) {
    myHostId = hostId;
    DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
    HostItem selected = null;
    for (TransportHost host : TransportManager.getInstance().getAllHosts(project)) {
      HostItem item = new HostItem(host);
      model.addElement(item);
      // A null hostId never matches, so nothing is selected.
      if (host.getId().equals(hostId)) selected = item;
    }
    myHosts.setModel(model);
    myHosts.setSelectedItem(selected);
    // Set again after the model change and selection, because the action listener may have
    // replaced the id while they ran; the given id is kept even when no host matched.
    myHostId = hostId;
  }

  @Nullable
  public String getHostId() {
    return myHostId;
  }

  /**
   * Gives the panel holding the label and the combo.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  private static final class HostItem {
    private final TransportHost myHost;

    private HostItem(TransportHost host) {
      myHost = host;
    }

    @Override
    public String toString() {
      // For example, a host named prod whose type is named FTP is listed as "prod (FTP)".
      return myHost.getName() + " (" + myHost.getType().getName() + ")";
    }
  }
}
