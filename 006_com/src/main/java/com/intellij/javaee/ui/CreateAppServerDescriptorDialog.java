/*
 * A modal dialog that lets the user pick an application server integration, then one of its
 * descriptor types, then a version of that descriptor. The constructor builds a map from every
 * registered integration to its descriptor metadata that passes the caller's filter, and fills the
 * server box with the map's keys. Choosing a server refills the descriptor box from the map.
 * Choosing a descriptor refills the version box and preselects the last version. The constructor
 * attaches both listeners before making the first selection, so that one call fills all three
 * boxes. It then widens the descriptor box. Callers read the result through getDescriptorMetaData
 * and getVersion.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateAppServerDescriptorDialog extends DialogWrapper {
  private JPanel myMainPanel;
  private JComboBox<AppServerIntegration> myAppServerBox;
  private JComboBox<ConfigFileVersion> myVersionBox;
  private JComboBox<ConfigFileMetaData> myDescriptorBox;

  /**
   * Keys are added only by put, and put runs only for metadata the filter accepts, so each server
   * listed in the dialog has at least one descriptor to offer.
   */
  private final MultiValuesMap<AppServerIntegration, ConfigFileMetaData> myIntegration2MetaData;

  public CreateAppServerDescriptorDialog(Component parent, AppServerDescriptorsMetaDataProvider metaDataProvider, @NotNull DescriptorMetaDataFilter filter) {
    super(parent, true);
    // The components must exist before init(), because DialogWrapper.init asks createCenterPanel
    // for myMainPanel, and that panel is assigned here.
    setupUI();
    setTitle(J2EEBundle.message("dialog.title.create.appserver.specific.descriptor"));
    init();
    myIntegration2MetaData = createIntegration2MetadatasMap(metaDataProvider, filter);

    myAppServerBox.setRenderer(SimpleListCellRenderer.create("", server -> server.getPresentableName()));
    myDescriptorBox.setRenderer(SimpleListCellRenderer.create("", metaData -> metaData.getTitle()));
    myVersionBox.setRenderer(SimpleListCellRenderer.create("", version -> version.getName()));

    for (AppServerIntegration integration : myIntegration2MetaData.keySet()) {
      myAppServerBox.addItem(integration);
    }
    // The listeners are registered before selectFirstItem at the end of the constructor, so that
    // selection runs appServerChanged, which in turn selects a descriptor and fills the versions.
    myAppServerBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        appServerChanged();
      }
    });
    myDescriptorBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        descriptorChanged();
      }
    });
    // This starts the cascade: server, then descriptor list, then version list. It does nothing
    // when no integration has suitable descriptors.
    selectFirstItem(myAppServerBox);
    // This runs after the selection, because it needs a selected server and descriptor to measure
    // against.
    setMinimumWidth();
  }

  /**
   * Grows the descriptor box so the longest title among all integrations' descriptors fits. It
   * takes the current minimum width, subtracts the width of the selected title and adds the widest
   * title. For example, with a minimum of 200 px, a selected title of 120 px and a widest title of
   * 180 px, the new width is 200 - 120 + 180 = 260 px. It returns without change when nothing is
   * selected.
   */
  private void setMinimumWidth() {
    int width = myDescriptorBox.getMinimumSize().width;

    final AppServerIntegration serverIntegration = getSelectedServer();
    if (serverIntegration == null) return;
    final ConfigFileMetaData descriptorMetaData = getDescriptorMetaData();
    if (descriptorMetaData == null) return;

    FontMetrics fontMetrics = myDescriptorBox.getFontMetrics(myDescriptorBox.getFont());
    // The loop below always runs at least once, because a descriptor is selected, so MIN_VALUE
    // never reaches the size calculation.
    int maxTitleWidth = Integer.MIN_VALUE;
    // This scans the descriptors of every server, not just the selected one, so switching servers
    // later needs no resize.
    for (ConfigFileMetaData metaData : myIntegration2MetaData.values()) {
      maxTitleWidth = Math.max(maxTitleWidth, fontMetrics.stringWidth(metaData.getTitle()));
    }
    Dimension min = new Dimension(width - fontMetrics.stringWidth(descriptorMetaData.getTitle()) + maxTitleWidth,
                                  myDescriptorBox.getMinimumSize().height);
    myDescriptorBox.setMinimumSize(min);
    // The preferred size is set as well, so the layout uses the wider size instead of shrinking
    // back to the content.
    myDescriptorBox.setPreferredSize(min);
  }

  /**
   * Walks every integration known to AppServerIntegrationsManager, asks the provider for its
   * descriptor metadata and keeps only the entries the filter accepts. An integration with no
   * accepted entries gets no key.
   */
  private static MultiValuesMap<AppServerIntegration, ConfigFileMetaData> createIntegration2MetadatasMap(AppServerDescriptorsMetaDataProvider metaDataProvider,
                                                                                                         DescriptorMetaDataFilter filter) {
    MultiValuesMap<AppServerIntegration, ConfigFileMetaData> map = new MultiValuesMap<AppServerIntegration,ConfigFileMetaData>();
    for (AppServerIntegration appServerIntegration : AppServerIntegrationsManager.getInstance().getAllIntegrations()) {
      Collection<ConfigFileMetaData> metaData = metaDataProvider.getMetaData(appServerIntegration);
      for (ConfigFileMetaData descriptorMetaData : metaData) {
        if (filter.isSuitable(descriptorMetaData)) {
          map.put(appServerIntegration, descriptorMetaData);
        }
      }
    }
    return map;
  }

  /**
   * Lets a caller check whether the dialog would have anything to offer before opening it. It
   * builds the same filtered map the constructor uses and reports whether that map is non-empty.
   */
  public static boolean hasDescriptorsToCreate(AppServerDescriptorsMetaDataProvider metaDataProvider,
                                               final DescriptorMetaDataFilter filter) {
    return !createIntegration2MetadatasMap(metaDataProvider, filter).isEmpty();
  }

  /**
   * Rebuilds the version list for the selected descriptor. The box is cleared first, so a null
   * selection leaves it empty and getVersion returns null.
   */
  private void descriptorChanged() {
    myVersionBox.removeAllItems();
    final ConfigFileMetaData metaData = getDescriptorMetaData();
    if (metaData == null) return;
    final ConfigFileVersion[] versions = metaData.getVersions();
    for (ConfigFileVersion version : versions) {
      myVersionBox.addItem(version);
    }
    // This preselects the last version in the metadata's array. With three versions, index 2 is
    // chosen.
    if (myVersionBox.getItemCount() > 0) {
      myVersionBox.setSelectedIndex(myVersionBox.getItemCount() - 1);
    }
  }

  /**
   * Rebuilds the descriptor list from the map for the newly selected server. The box is cleared
   * before the null check, so no descriptors from a previous server remain.
   */
  private void appServerChanged() {
    final AppServerIntegration integration = getSelectedServer();
    myDescriptorBox.removeAllItems();
    if (integration == null) return;
    Collection<ConfigFileMetaData> metaData = myIntegration2MetaData.get(integration);
    // This guards against a server that has no collection in the map.
    if (metaData == null) {
      return;
    }
    for (ConfigFileMetaData data : metaData) {
      myDescriptorBox.addItem(data);
    }
    // Selecting the first descriptor fires the descriptor box listener, which refills the version
    // box.
    selectFirstItem(myDescriptorBox);
  }

  private AppServerIntegration getSelectedServer() {
    return (AppServerIntegration) myAppServerBox.getSelectedItem();
  }

  /**
   * Takes a raw JComboBox so it works for any of the boxes. On an empty box it does nothing, which
   * leaves the selection null.
   */
  private static void selectFirstItem(final JComboBox comboBox) {
    if (comboBox.getItemCount() > 0) {
      comboBox.setSelectedIndex(0);
    }
  }

  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  /**
   * Returns null when no descriptor is selected, for example when the map was empty.
   */
  @Nullable
  public ConfigFileMetaData getDescriptorMetaData() {
    return (ConfigFileMetaData) myDescriptorBox.getSelectedItem();
  }

  /**
   * Returns null when the version list is empty.
   */
  @Nullable
  public ConfigFileVersion getVersion() {
    return (ConfigFileVersion) myVersionBox.getSelectedItem();
  }

  /**
   * Builds a 4-by-3 grid. Labels go in column 0, a growing spacer in column 1 and the boxes in
   * column 2. The rows are server (0), descriptor type (1) and version (2). A vertical spacer in
   * row 3 pushes the rows to the top.
   */
  private void setupUI() {
    JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    panel1.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel label1 = new JLabel();
    // The bundle text may contain '&' mnemonic markers, which loadLabelText removes and applies.
    loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.appserver.text"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JComboBox comboBox1 = new JComboBox();
    myAppServerBox = comboBox1;
    panel1.add(
            comboBox1,
            new GridConstraints(
                    0,
                    2,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    final JComboBox comboBox2 = new JComboBox();
    myVersionBox = comboBox2;
    panel1.add(
            comboBox2,
            new GridConstraints(
                    2,
                    2,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    panel1.add(
            new Spacer(),
            new GridConstraints(
                    3,
                    0,
                    1,
                    1,
                    GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_VERTICAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    null,
                    null,
                    null
            )
    );
    final JLabel label2 = new JLabel();
    loadLabelText(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.descriptor.type.text"));
    panel1.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JComboBox comboBox3 = new JComboBox();
    myDescriptorBox = comboBox3;
    panel1.add(
            comboBox3,
            new GridConstraints(
                    1,
                    2,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    final JLabel label3 = new JLabel();
    loadLabelText(label3, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.descriptor.version.text"));
    panel1.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(
            new Spacer(),
            new GridConstraints(
                    0,
                    1,
                    1,
                    1,
                    GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK,
                    null,
                    null,
                    null
            )
    );
    // The label-to-box pairing follows the rows, not the field order: comboBox3 is the descriptor
    // box in row 1 and comboBox2 is the version box in row 2.
    label1.setLabelFor(comboBox1);
    label2.setLabelFor(comboBox3);
    label3.setLabelFor(comboBox2);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel that createCenterPanel hands to the dialog.
    return myMainPanel;
  }

  // Strips '&' mnemonic markers from the text and applies the first marked character as the label's mnemonic.
  private void loadLabelText(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For example, "&Server" gives the text "Server" with mnemonic 'S' at index 0. "a&&b" gives
    // "a&b" with no mnemonic, because a doubled '&' is taken literally. In "ab&", the trailing '&'
    // is dropped by the break.
    for (int i = 0; i < text.length(); ++i) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Decides which descriptor metadata the dialog may offer. Both the constructor and
   * hasDescriptorsToCreate apply it, so they agree on whether the dialog is empty.
   */
  public static interface DescriptorMetaDataFilter {
    boolean isSuitable(ConfigFileMetaData metaData);
  }
}
