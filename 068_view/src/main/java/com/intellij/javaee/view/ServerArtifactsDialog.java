/*
 * Lets the user choose which artifacts a server run configuration deploys, using two trees:
 * available artifacts on the left and chosen ones on the right. Add, Remove, Add All and Remove
 * All move artifacts between the artifact lists held by each tree's ArtifactsTreeStructure, then
 * queue a rebuild of both trees. On OK the chosen list is written back to the server's deployment
 * settings: models are created for newly chosen artifacts and removed for the rest, and the
 * servers config manager is notified. When the server model forbids deployment, all four buttons
 * stay disabled and a warning label is shown instead.
 */
package com.intellij.javaee.view;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.IndexComparator;
import com.intellij.ide.util.treeView.NodeRenderer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.transport.ServerModelWithTransport;
import com.intellij.javaee.view.artifact.ArtifactsTreeStructure;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class ServerArtifactsDialog extends DialogWrapper {

  private JPanel myMainPanel;
  private Tree myAvailableArtifactsTree;
  private Tree myChosenArtifactsTree;
  private JButton myAddButton;
  private JButton myRemoveButton;
  private JButton myAddAllButton;
  private JButton myRemoveAllButton;
  private JScrollPane myAvailableArtifactsScrollPane;
  private JScrollPane myChosenArtifactsScrollPane;
  private JLabel myDeployNotAllowedLabel;

  private final Project myProject;
  private final CommonStrategy myServer;

  /**
   * Each builder renders the artifact list of its paired structure; those lists are the state that
   * moves edit and that doOKAction reads.
   */
  private final AbstractTreeBuilder myAvailableArtifactsTreeBuilder;
  private final ArtifactsTreeStructure myAvailableArtifactsTreeStructure;
  private final AbstractTreeBuilder myChosenArtifactsTreeBuilder;
  private final ArtifactsTreeStructure myChosenArtifactsTreeStructure;
  /**
   * Fixed at construction; when false, updateEnablement never re-enables the buttons disabled in
   * the constructor.
   */
  private final boolean myDeployAllowed;

  public ServerArtifactsDialog(Project project, CommonStrategy server) {
    super(project);
    myProject = project;
    // Must run first: it creates the trees, buttons and label that every following statement uses.
    setupUI();

    ServerModel serverModel = server.getServerModel();
    // A server model that is not a ServerModelWithTransport is treated as allowing deployment.
    myDeployAllowed = serverModel instanceof ServerModelWithTransport ? ((ServerModelWithTransport)serverModel).isDeployAllowed() : true;
    if (!myDeployAllowed) {
      myAddButton.setEnabled(false);
      myRemoveButton.setEnabled(false);
      myAddAllButton.setEnabled(false);
      myRemoveAllButton.setEnabled(false);
    }
    myDeployNotAllowedLabel.setVisible(!myDeployAllowed);

    myAvailableArtifactsTreeStructure = new ArtifactsTreeStructure(project);
    myAvailableArtifactsTreeBuilder = createTreeBuilder(myAvailableArtifactsTree, myAvailableArtifactsTreeStructure);
    myChosenArtifactsTreeStructure = new ArtifactsTreeStructure(project);
    myChosenArtifactsTreeBuilder = createTreeBuilder(myChosenArtifactsTree, myChosenArtifactsTreeStructure);
    // Any selection change in either tree re-evaluates which buttons are enabled.
    myAvailableArtifactsTree.getSelectionModel().addTreeSelectionListener(e -> updateEnablement());
    myChosenArtifactsTree.getSelectionModel().addTreeSelectionListener(e -> updateEnablement());
    myAddButton.addActionListener(e -> doAdd());
    myRemoveButton.addActionListener(e -> doRemove());
    myAddAllButton.addActionListener(e -> doAddAll());
    myRemoveAllButton.addActionListener(e -> doRemoveAll());
    // Assigned before initContent and the title lookup, both of which read myServer.
    myServer = server;
    initContent();
    setTitle(ServersBundle.message("ServerArtifactsDialog.title", myServer.getName()));
    // init builds the dialog around the panel returned by createCenterPanel, so it follows setupUI
    // and the content setup.
    init();
    setupWarningLabel(myDeployNotAllowedLabel);
  }

  @Override
  @Nullable
  @NonNls
  protected String getDimensionServiceKey() {
    // Dialog size and position are remembered under this class's name.
    return getClass().getName();
  }

  private static void setupWarningLabel(final JLabel label) {
    label.setIcon(AllIcons.General.BalloonError);
  }

  @Override
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  private void doAdd() {
    moveArtifacts(myAvailableArtifactsTreeBuilder, myChosenArtifactsTreeBuilder, getSelectedArtifacts(myAvailableArtifactsTreeBuilder));
  }

  private void doRemove() {
    moveArtifacts(myChosenArtifactsTreeBuilder, myAvailableArtifactsTreeBuilder, getSelectedArtifacts(myChosenArtifactsTreeBuilder));
  }

  private void doAddAll() {
    // A copy is passed because moveArtifacts removes from this very list while iterating the
    // collection it receives.
    moveArtifacts(myAvailableArtifactsTreeBuilder, myChosenArtifactsTreeBuilder, new ArrayList<>(myAvailableArtifactsTreeStructure.getArtifacts()));
  }

  private void doRemoveAll() {
    moveArtifacts(myChosenArtifactsTreeBuilder, myAvailableArtifactsTreeBuilder, new ArrayList<>(myChosenArtifactsTreeStructure.getArtifacts()));
  }

  /**
   * Includes nested artifact nodes as well as top-level ones; nodes whose value is null are
   * dropped.
   */
  private Collection<Artifact> getSelectedArtifacts(AbstractTreeBuilder builder) {
    return getSelectedArtifactNodes(builder).stream()
                                           .map(node -> node.getValue())
                                           .filter(value -> value != null)
                                           .collect(Collectors.toList());
  }

  /**
   * Removes each artifact from the source structure's list by equality and appends it to the
   * destination list, then rebuilds both trees and selects the moved artifacts on the destination
   * side. For example, moving [B] from [A, B, C] leaves the source as [A, C] and appends B to the
   * end of the destination list.
   */
  private void moveArtifacts(AbstractTreeBuilder source, AbstractTreeBuilder destination, Collection<Artifact> artifacts) {
    final List<Artifact> sourceList = ((ArtifactsTreeStructure)source.getTreeStructure()).getArtifacts();
    final List<Artifact> destList = ((ArtifactsTreeStructure)destination.getTreeStructure()).getArtifacts();
    for (Artifact artifact : artifacts) {
      if (artifact != null) {
        sourceList.remove(artifact);
        destList.add(artifact);
      }
    }
    refreshTrees();
    // Selects by element, so the moved artifacts stay highlighted in the tree they landed in.
    destination.select(artifacts.toArray(), null);
  }

  private void updateEnablement() {
    // Keeps the buttons disabled in the constructor from being turned back on.
    if (!myDeployAllowed) return;
    myAddButton.setEnabled(areOnlyTopArtifactsSelected(myAvailableArtifactsTreeBuilder));
    myRemoveButton.setEnabled(areOnlyTopArtifactsSelected(myChosenArtifactsTreeBuilder));
    // The "all" buttons depend only on whether a list has entries, not on the selection.
    myAddAllButton.setEnabled(!myAvailableArtifactsTreeStructure.getArtifacts().isEmpty());
    myRemoveAllButton.setEnabled(!myChosenArtifactsTreeStructure.getArtifacts().isEmpty());
  }

  /**
   * True only for a non-empty selection made up solely of artifact nodes that are not nested under
   * another artifact node.
   */
  private boolean areOnlyTopArtifactsSelected(AbstractTreeBuilder builder) {
    final Set<ArtifactsTreeStructure.ArtifactNode> selectedArtifacts = getSelectedArtifactNodes(builder);
    if (selectedArtifacts.isEmpty()) return false;

    // Rejects mixed selections: with two elements selected and only one of them an ArtifactNode,
    // the sizes are 2 and 1, so the result is false.
    if (builder.getSelectedElements().size() != selectedArtifacts.size()) return false;

    for (ArtifactsTreeStructure.ArtifactNode selectedArtifact : selectedArtifacts) {
      // A nested artifact's parent is itself an artifact node; such children cannot be moved on
      // their own.
      if (selectedArtifact.getParent() instanceof ArtifactsTreeStructure.ArtifactNode) {
        return false;
      }
    }
    return true;
  }

  private Set<ArtifactsTreeStructure.ArtifactNode> getSelectedArtifactNodes(AbstractTreeBuilder builder) {
    return builder.getSelectedElements(ArtifactsTreeStructure.ArtifactNode.class);
  }

  @Override
  protected void doOKAction() {
    final DeploymentSettings deploymentSettings = myServer.getDeploymentSettings();
    // With no deployment settings the method returns without calling super, so the dialog stays
    // open.
    if (deploymentSettings == null) return;

    // A hash set gives fast contains checks in the removal loop below and drops duplicate entries.
    final Set<Artifact> chosenArtifacts = new HashSet<>(myChosenArtifactsTreeStructure.getArtifacts());
    chosenArtifacts.stream()
                   .filter(artifact -> artifact != null)
                   .forEach(artifact -> deploymentSettings.getOrCreateModel(artifact));
    // Iterates over a copy so that removing models does not modify the collection being looped
    // over.
    for (DeploymentModel deploymentModel : new ArrayList<>(myServer.getDeploymentModels())) {
      if (!chosenArtifacts.contains(deploymentModel.getArtifact())) {
        deploymentSettings.removeModel(deploymentModel);
      }
    }
    // Listeners are told only after both creation and removal have finished.
    ServersConfigManager.getInstance(myProject).onDeploymentSettingsChanged(myServer);
    super.doOKAction();
  }

  /**
   * Splits the server's supported artifacts into chosen and available lists. For example, with
   * supported [A, B, C] and deployment models for B only, chosen becomes [B] and available becomes
   * [A, C], each keeping its original order.
   */
  private void initContent() {
    LinkedHashSet<Artifact> allArtifacts = ArtifactUtils.getServerSupportedArtifacts(myProject, myServer);

    LinkedHashSet<Artifact> chosenArtifacts = new LinkedHashSet<>();
    // The chosen list comes from the existing deployment models, so it can hold artifacts outside
    // the supported set; the linked set removes duplicates and keeps model order.
    for (DeploymentModel deploymentModel : myServer.getDeploymentModels()) {
      chosenArtifacts.add(deploymentModel.getArtifact());
    }
    myChosenArtifactsTreeStructure.getArtifacts().clear();
    for (Artifact chosenArtifact : chosenArtifacts) {
      myChosenArtifactsTreeStructure.getArtifacts().add(chosenArtifact);
    }

    LinkedHashSet<Artifact> availableArtifacts = new LinkedHashSet<>(allArtifacts);
    availableArtifacts.removeAll(chosenArtifacts);
    myAvailableArtifactsTreeStructure.getArtifacts().clear();
    for (Artifact availableArtifact : availableArtifacts) {
      myAvailableArtifactsTreeStructure.getArtifacts().add(availableArtifact);
    }
    refreshTrees();
    // The lists were filled without any selection event, so button state has to be computed here
    // once.
    updateEnablement();
  }

  private void refreshTrees() {
    // queueUpdate schedules a rebuild from the structure's current lists; the trees do not change
    // until that update runs.
    myAvailableArtifactsTreeBuilder.queueUpdate();
    myChosenArtifactsTreeBuilder.queueUpdate();
  }


  /**
   * The trees and scroll panes must exist before setupUI adds the scroll panes to the layout.
   */
  private void createUIComponents() {
    myAvailableArtifactsTree = createTree();
    myAvailableArtifactsScrollPane = ScrollPaneFactory.createScrollPane(myAvailableArtifactsTree);
    myChosenArtifactsTree = createTree();
    myChosenArtifactsScrollPane = ScrollPaneFactory.createScrollPane(myChosenArtifactsTree);
  }

  private static AbstractTreeBuilder createTreeBuilder(Tree tree, ArtifactsTreeStructure structure) {
    AbstractTreeBuilder builder = new AbstractTreeBuilder(tree, (DefaultTreeModel)tree.getModel(), structure, IndexComparator.INSTANCE);
    // Builds the root node right away so the first queueUpdate has a root to fill.
    builder.initRootNode();
    return builder;
  }

  private static Tree createTree() {
    Tree result = new Tree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    // With the root hidden and root handles shown, every top-level artifact appears as its own
    // expandable entry.
    result.setRootVisible(false);
    result.setShowsRootHandles(true);
    result.setCellRenderer(new NodeRenderer());
    return result;
  }

  @Override
  protected void dispose() {
    // Both builders are disposed before the dialog itself.
    Disposer.dispose(myAvailableArtifactsTreeBuilder);
    Disposer.dispose(myChosenArtifactsTreeBuilder);
    super.dispose();
  }

  /**
   * The layout is a main panel with two rows: a three-column grid on top and the warning label
   * below it. The grid has labels above the side columns, the available tree at left, a button
   * column in the middle and the chosen tree at right, with a preferred size of 800 by 600. The
   * button column has seven rows: a spacer, Add, Remove, a spacer, Add All, Remove All, and a
   * final spacer that takes up the extra height.
   */
  private void setupUI() {
    createUIComponents();
    final JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(800, 600), null, 0,
                                           false));
    final JLabel label1 = new JLabel();
    loadLabelText(label1, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.label.available"));
    panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JLabel label2 = new JLabel();
    loadLabelText(label2, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.label.chosen"));
    panel2.add(label2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.add(panel3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           null, null, null, 0, false));
    myAddButton = new JButton();
    loadButtonText(myAddButton, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.button.add"));
    panel3.add(myAddButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    panel3.add(spacer1, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                            null, null, null, 0, false));
    myRemoveButton = new JButton();
    loadButtonText(myRemoveButton, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.button.remove"));
    panel3.add(myRemoveButton,
               new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer2 = new Spacer();
    panel3.add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 0, null, null, null, 0, false));
    final Spacer spacer3 = new Spacer();
    panel3.add(spacer3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 0, null, null, null, 0, false));
    myAddAllButton = new JButton();
    loadButtonText(myAddAllButton, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.button.add.all"));
    panel3.add(myAddAllButton,
               new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myRemoveAllButton = new JButton();
    loadButtonText(myRemoveAllButton, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.button.remove.all"));
    panel3.add(myRemoveAllButton,
               new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    panel2.add(myAvailableArtifactsScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null,
                                                                   null, 0, false));
    panel2.add(myChosenArtifactsScrollPane, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null,
                                                                null, 0, false));
    myDeployNotAllowedLabel = new JLabel();
    loadLabelText(myDeployNotAllowedLabel, ResourceBundle.getBundle("com/intellij/javaee/view/Servers").getString("Form.ServerArtifactsDialog.label.deploy.not.allowed"));
    panel1.add(myDeployNotAllowedLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                                            GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Load label text and mnemonic
   */
  private void loadLabelText(JLabel component, String text) {
    StringBuffer result = new StringBuffer();

    // Find the mnemonic index and remove string "&" symbols
    boolean recognized = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Strips "&" markers and records the first mnemonic. For "Save &As" the result is "Save As"
    // with mnemonic 'A' at index 5. A doubled "&&" yields one literal '&', as in "A&&B" giving
    // "A&B". A trailing lone '&' is dropped by the break.
    for (int i = 0; i < text.length(); i++) {
      char currChar = text.charAt(i);
      if (currChar == '&') {
        i++;
        if (i == text.length()) {
          // A trailing '&' has no character to mark, so parsing stops and nothing more is
          // appended.
          break;
        }
        currChar = text.charAt(i);
        // Only the first '&' not followed by another '&' marks a mnemonic
        if (!recognized && currChar != '&') {
          recognized = true;
          mnemonic = currChar;
          mnemonicIndex = result.length();
        }
      }
      // A mnemonic character is still appended to the text; only the '&' before it is removed.
      result.append(currChar);
    }
    component.setText(result.toString());
    if (recognized) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Load button text and mnemonic
   */
  private void loadButtonText(AbstractButton component, String text) {
    // Parses the text the same way as loadLabelText, but sets the mnemonic with the button's
    // setMnemonic instead of setDisplayedMnemonic.
    StringBuffer result = new StringBuffer();

    // Find the mnemonic index and remove string "&" symbols
    boolean recognized = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      char currChar = text.charAt(i);
      if (currChar == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        currChar = text.charAt(i);
        // Only the first '&' not followed by another '&' marks a mnemonic
        if (!recognized && currChar != '&') {
          recognized = true;
          mnemonic = currChar;
          mnemonicIndex = result.length();
        }
      }
      result.append(currChar);
    }
    component.setText(result.toString());
    if (recognized) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
