/*
 * Holds the MicroProfile starter wizard's choices: group and artifact, the chosen specification
 * ids, and the combo models for versions and servers. The dependency group and the server list are
 * built from a support matrix, which must be assigned before getAllDependencies or
 * refreshServersComboBoxModel is called. The server list is rebuilt from whichever version is
 * currently selected.
 */
package com.intellij.cdi.microprofile.starter;

import com.intellij.frameworks.starters.WebStarterOptions;
import com.intellij.ui.CollectionComboBoxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

@SuppressWarnings("WeakerAccess")
public class MicroprofileOptions extends WebStarterOptions {

  String group = "com.example";
  String artifact = "untitled";

  final CollectionComboBoxModel<String> versionsComboBoxModel = new CollectionComboBoxModel<>();
  final CollectionComboBoxModel<Option> serversComboBoxModel = new CollectionComboBoxModel<>();
  final Set<String> selectedSpecificationsIds = new HashSet<>();
  /**
   * Not set in this class; getAllDependencies and refreshServersComboBoxModel both read it without
   * a null check.
   */
  MicroprofileSupportMatrix supportMatrix;

  @Override
  public String getArtifact() {
    return artifact;
  }

  @Override
  public List<MultiSelectGroup> getAllDependencies() {
    Collection<Option> allSpecs = supportMatrix.allSpecifications.values();
    // Every specification goes into one group named "All", copied into a new list in the map's
    // iteration order.
    return Collections.singletonList(new MultiSelectGroup("All", new ArrayList<>(allSpecs)));
  }

  @Override
  public Set<String> getSelectedDependenciesIds() {
    return selectedSpecificationsIds;
  }

  public void refreshServersComboBoxModel() {
    String selectedVersion = versionsComboBoxModel.getSelected();
    if (selectedVersion == null) {
      serversComboBoxModel.removeAll();
      Logger.getLogger(getClass().getName()).warning("Can't refresh combobox with servers because selectedVersion==null, however shouldn't be");
    }
    else {
      Option prevSelectedServer = serversComboBoxModel.getSelected();
      serversComboBoxModel.removeAll();
      List<Option> availableServers = supportMatrix.version2servers.get(selectedVersion);
      serversComboBoxModel.add(availableServers);
      // When the new version still lists the previous server, that server stays selected;
      // otherwise the first server listed for the version is selected.
      if (serversComboBoxModel.contains(prevSelectedServer)) {
        serversComboBoxModel.setSelectedItem(prevSelectedServer);
      }
      else {
        serversComboBoxModel.setSelectedItem(availableServers.get(0));
      }
    }
  }

}
