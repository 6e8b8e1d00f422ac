/*
 * A form for choosing a registry account, a repository and a tag for a push, filled from existing
 * repo:tag strings. The constructor builds the Swing layout, parses those strings and embeds a
 * RegistrySelectionEditor that offers only registries with user data. It then wires listeners:
 * choosing a registry refills the repository combo box, and any edit to the repository text
 * refills the tag combo box. Both lists keep only tags the selected registry may contain. apply
 * checks all three choices and then writes them into the shared DockerRepositoryModel.
 */
package com.intellij.docker.registry;

import com.intellij.DynamicBundle;
import com.intellij.docker.agent.DockerRepoTag;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushImageConfigurable implements Configurable {
  private JComboBox myTagComboBox;
  private JComboBox myRepositoryComboBox;
  private JPanel myMainPanel;
  private JPanel myRegistrySelectionPanelPlaceholder;
  private final DockerRepositoryModel myModel;
  private final List<DockerRepoTag> myExistingTags;
  private final RegistrySelectionEditor myRegistrySelectionEditor;
  private final JTextComponent myRepositoryEditor;

  public PushImageConfigurable(DockerRepositoryModel model, Collection<String> existingRepoTags) {
    myModel = model;
    Function<String, DockerRepoTag> fromString = DockerRepoTag::fromString;
    // Must run first, because it creates the combo boxes and the placeholder panel that the later
    // lines use.
    $$$setupUI$$$();
    // Must be set before getDefaultRegistry runs on the next lines, since that method iterates
    // these tags.
    myExistingTags = ContainerUtil.map(existingRepoTags, fromString);
    // Registries for which hasUserData is false are never offered.
    List<DockerRegistry> pushableRegistries = ContainerUtil.filter(DockerRegistryManager.getInstance().getRegistries(), DockerRegistry::hasUserData);
    myRegistrySelectionEditor = new RegistrySelectionEditor(pushableRegistries, getDefaultRegistry(pushableRegistries));
    myRegistrySelectionPanelPlaceholder.add(myRegistrySelectionEditor.getMainPanel());
    myRegistrySelectionEditor.setAccountSelectionListener(() -> onRegistrySelected());
    // The cast assumes the editable combo box's editor is a text component; listening to its
    // document below means typing, not only picking an item, refreshes the tags.
    myRepositoryEditor = (JTextComponent)myRepositoryComboBox.getEditor().getEditorComponent();
    myRepositoryEditor.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        onRepositoryChanged();
      }
    });
    // Fills both lists once for whatever registry the editor preselected.
    onRegistrySelected();
  }

  private JComboBox<@NlsSafe String> getTagComboBox() {
    return myTagComboBox;
  }

  private JComboBox<@NlsSafe String> getRepositoryComboBox() {
    return myRepositoryComboBox;
  }

  /**
   * The tag loop is outer, so the first existing tag that any pushable registry may contain picks
   * the registry; empty lists or no match give null.
   */
  @Nullable
  private DockerRegistry getDefaultRegistry(List<DockerRegistry> pushableRegistries) {
    for (DockerRepoTag dockerRepoTag : myExistingTags) {
      for (DockerRegistry pushableRegistry : pushableRegistries) {
        if (pushableRegistry.mayContainTag(dockerRepoTag)) return pushableRegistry;
      }
    }
    return null;
  }

  private void onRegistrySelected() {
    DockerRegistry registryConfiguration = myRegistrySelectionEditor.getSelectedAccount();
    if (registryConfiguration == null) return;
    // Repositories are rebuilt from scratch on each registry change, so entries from the previous
    // registry never linger.
    myRepositoryComboBox.removeAllItems();
    // Deduplicates names while keeping first-seen order, so tags whose simple repository names are
    // x, x, y add only two items, x then y.
    Set<String> addedItems = new LinkedHashSet<>();
    for (DockerRepoTag repoTag : myExistingTags) {
      if (!registryConfiguration.mayContainTag(repoTag)) {
        continue;
      }
      @NlsSafe String repository = repoTag.getSimpleRepositoryName();
      boolean added = addedItems.add(repository);
      if (added) {
        getRepositoryComboBox().addItem(repository);
      }
    }
    // With no matching tags the list stays empty and nothing is selected.
    if (!addedItems.isEmpty()) {
      @NlsSafe String firstSelected = addedItems.iterator().next();
      myRepositoryComboBox.setSelectedItem(firstSelected);
    }
    // Called explicitly because selecting an item may leave the editor text unchanged, in which
    // case no document event would refresh the tags.
    onRepositoryChanged();
  }

  private void onRepositoryChanged() {
    DockerRegistry registryConfiguration = myRegistrySelectionEditor.getSelectedAccount();
    if (registryConfiguration == null) return;
    // Uses the editor text rather than the selected item, so it works while the user is typing.
    String repository = myRepositoryEditor.getText();
    myTagComboBox.removeAllItems();
    for (DockerRepoTag repoTag : myExistingTags) {
      if (!registryConfiguration.mayContainTag(repoTag)) {
        continue;
      }
      // Exact, case-sensitive match: a partly typed name yields an empty tag list.
      if (!repoTag.getSimpleRepositoryName().equals(repository)) continue;
      @NlsSafe String tagNotNull = repoTag.getTagNotNull();
      getTagComboBox().addItem(tagNotNull);
    }
  }

  @Nls
  @Override
  public String getDisplayName() {
    return DockerBundle.message("configurable.PushImageConfigurable.display.name");
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "Push_Image_dialog";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    // Always true, so the settings framework always calls apply.
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    DockerRegistry selectedRegistry = myRegistrySelectionEditor.getSelectedAccount();
    if (selectedRegistry == null) throw new ConfigurationException(DockerBundle.message("PushImageConfigurable.error.registry.required"));
    // tryCast gives null for a non-String item, which is then rejected like an empty name.
    String repository = ObjectUtils.tryCast(myRepositoryComboBox.getSelectedItem(), String.class);
    if (StringUtil.isEmpty(repository)) throw new ConfigurationException(DockerBundle.message("PushImageConfigurable.error.repository.required"));
    String tag = ObjectUtils.tryCast(myTagComboBox.getSelectedItem(), String.class);
    if (StringUtil.isEmpty(tag)) throw new ConfigurationException(DockerBundle.message("PushImageConfigurable.error.tag.required"));
    myModel.setRegistry(selectedRegistry);
    myModel.setRepository(repository);
    myModel.setTag(tag);
  }

  @Override
  public void reset() {
  }

  @Override
  public void disposeUIResources() {
  }

  // Builds the form layout: registry, repository and tag rows followed by a vertical spacer.
  private void $$$setupUI$$$() {
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    // In each GridConstraints the first two arguments are row and column, so labels sit in column
    // 0 and fields in column 1, with the spacer in row 3 taking leftover height.
    mainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JBLabel tagLabel = new JBLabel();
    $$$loadLabelText$$$(tagLabel, DynamicBundle.getBundle("messages/DockerBundle", PushImageConfigurable.class)
      .getString("configurable.PushImageConfigurable.tag.text"));
    mainPanel.add(tagLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JComboBox tagComboBox = new JComboBox<>();
    myTagComboBox = tagComboBox;
    tagComboBox.setEditable(true);
    // Preferred width 150 with height -1, which leaves the height to the layout.
    mainPanel.add(tagComboBox, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JComboBox repositoryComboBox = new JComboBox<>();
    myRepositoryComboBox = repositoryComboBox;
    repositoryComboBox.setEditable(true);
    mainPanel.add(repositoryComboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JBLabel repositoryLabel = new JBLabel();
    $$$loadLabelText$$$(repositoryLabel, DynamicBundle.getBundle("messages/DockerBundle", PushImageConfigurable.class)
      .getString("configurable.PushImageConfigurable.repository.text"));
    mainPanel.add(repositoryLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPanel placeholder = new JPanel();
    myRegistrySelectionPanelPlaceholder = placeholder;
    placeholder.setLayout(new BorderLayout(0, 0));
    mainPanel.add(placeholder, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
    JBLabel registryLabel = new JBLabel();
    $$$loadLabelText$$$(registryLabel, DynamicBundle.getBundle("messages/DockerBundle", PushImageConfigurable.class)
      .getString("configurable.PushImageConfigurable.registry.text"));
    mainPanel.add(registryLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // '&' marks the mnemonic character; '&&' stands for a literal ampersand.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Example: "&Tag" shows "Tag" with mnemonic 'T' at index 0; "A&&B" shows "A&B" with no
    // mnemonic; a trailing '&' is dropped.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        // Only the first single '&' sets the mnemonic; any later one just drops the '&' and keeps
        // the next character.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          // The index refers to the output text, which no longer contains the '&' characters.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
