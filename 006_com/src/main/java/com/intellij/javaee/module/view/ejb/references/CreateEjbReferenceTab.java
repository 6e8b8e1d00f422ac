/*
 * Builds the tab that fills in a new EJB reference by letting the user pick a bean interface from
 * a tree of the project's beans. The constructor lays out the form, binds each field to a part of
 * the reference element, and builds the tree from a root node whose children are beans and whose
 * grandchildren are interfaces. Each change of the single selection runs treeSelectionChanged
 * inside a write command. That method records the chosen interface and its owning bean, then
 * suggestEjbReference writes the name, link, interfaces and type into the reference.
 * getErrorMessage then checks the filled-in reference.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamAbstractTreeBuilder;
import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.jam.view.treetable.JamToolTipRenderer;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TreeUIHelper;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.BigTextPanel;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.Nullable;

/**
 * T is the wrapped reference element type; whether the tab offers local or remote interfaces
 * depends on the element's runtime class, not on T.
 */
public class CreateEjbReferenceTab<T extends EjbReference> extends DialogCommittableTab<T> {
  private final static Logger LOG = Logger.getInstance("#com.intellij.javaee.module.view.ejb.references.CreateEjbReferenceTab");
  /**
   * Form controls are created in setupUI and bound to parts of the reference in the constructor,
   * so they are null until setupUI has run.
   */
  protected TextPanel myName;
  protected JComboBox myType;
  protected TextPanel myLink;
  protected BigTextPanel myDescription;
  protected PsiClassPanel myHomeInterface;
  protected PsiClassPanel myRemoteInterface;
  protected JPanel myPanel;
  protected JPanel myTreePanel;
  /**
   * True when the edited element is an EjbLocalRef; it selects local rather than remote interfaces
   * both in the tree and in findHomeInterface.
   */
  private final boolean myLocal;
  private Tree myTree;
  /**
   * Bean that owns the current selection, or null when no bean node is above the selection or that
   * bean has no home.
   */
  private EjbWithHome mySelectedEjb;
  /**
   * Selected tree element when it is a valid PsiClass, otherwise null.
   */
  private PsiClass mySelectedInterface;

  CreateEjbReferenceTab(DialogElementWrapper<T> dialogWrapper, final JndiEnvironmentRefsGroup ejbReferencesOwner) {
    super(null, dialogWrapper);
    // The panels must exist before the bind calls below, so the layout is built first.
    setupUI();
    myLocal = dialogWrapper.getElement() instanceof EjbLocalRef;

    final EjbReference reference = getDomElement();
    // Each DOM value gets a control registered with the tab through addComponent and then bound to
    // its widget; the component-interface value is bound to myRemoteInterface for local references
    // too.
    final DomUIControl lastName = addComponent(DomUIFactory.createControl(reference.getEjbRefName(), true));
    lastName.bind(myName);
    final DomUIControl ejbRefType = addComponent(DomUIFactory.createControl(reference.getEjbRefType(), true));
    ejbRefType.bind(myType);
    final DomUIControl ejbLink = addComponent(DomUIFactory.createControl(reference.getEjbLink(), true));
    ejbLink.bind(myLink);
    final DomUIControl description = addComponent(DomUIFactory.createSmallDescriptionControl(reference, true));
    description.bind(myDescription);
    final DomUIControl remote = addComponent(DomUIFactory.createControl(reference.getComponentInterface(), true));
    remote.bind(myRemoteInterface);
    final DomUIControl home = addComponent(DomUIFactory.createControl(reference.getHomeInterface(), true));
    home.bind(myHomeInterface);

    // collect available enterprise beans
    Collection<EnterpriseBean> enterpriseBeans = EjbCommonModelUtil.getAllEjbs(getProject());

    // The owner must lie inside an EJB facet; the facet's name becomes the root's tooltip and the
    // facet itself the root's element.
    final JavaeeFacet facet =
      JavaeeFacetUtil.getInstance().getJavaeeFacet(ejbReferencesOwner, EjbFacet.ID);
    LOG.assertTrue(facet != null);
    final String ejbReferencesOwnerName = EjbUtil.getDisplayName(ejbReferencesOwner);

    // Passes every project bean to the root; the root keeps only entity and session beans, and
    // each bean node keeps only local or only remote interfaces, as myLocal decides.
    final JavaeeNodeDescriptor treeModel = new EjbReferencesQuickSearchModuleNodeDescriptor(getProject(),
                                                                                            enterpriseBeans,
                                                                                            facet.getName(),
                                                                                            ejbReferencesOwnerName,
                                                                                            facet, myLocal);
    myTree = new Tree();
    final JamAbstractTreeBuilder builder =
        new JamAbstractTreeBuilder(myTree, JamTreeStructure.asyncInstance(treeModel, getProject()));

    // Tying the builder to this tab means it is disposed along with the tab.
    Disposer.register(this, builder);

    myTree.setCellRenderer(new JamToolTipRenderer());
    // With the root hidden, the beans appear as the top-level entries.
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    // Single selection matches getSelectedDescriptor, which returns null unless exactly one path
    // is selected.
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // The builder must be initialised before expand and select; expanding the root shows its beans
    // at once.
    builder.init();
    builder.expand(treeModel, null);
    builder.select(treeModel);

    TreeUIHelper.getInstance().installTreeSpeedSearch(myTree);
    ToolTipManager.sharedInstance().registerComponent(myTree);

    myTreePanel.setLayout(new BorderLayout());
    myTreePanel.add(ScrollPaneFactory.createScrollPane(myTree));

    myTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // The listener detaches itself while the reference is rewritten, so selection events
        // raised during the write cannot re-enter it; the finally block reattaches it even if the
        // write throws.
        myTree.removeTreeSelectionListener(this);
        try {
          WriteCommandAction.writeCommandAction(getProject()).run(() -> treeSelectionChanged());
        }
        finally {
          myTree.addTreeSelectionListener(this);
          // Because reset sits in the finally block, it follows every selection change, whether or
          // not the write succeeded.
          reset();
        }
      }
    });
  }

  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Both fields must be set before suggestEjbReference reads them. A stale or non-class selection
   * leaves the interface null, while the bean is still found from the ancestors of whatever node
   * is selected.
   */
  private void treeSelectionChanged() {
    final Object selectedElement = getSelectedElement();
    if (selectedElement instanceof PsiClass && ((PsiClass) selectedElement).isValid()) {
      mySelectedInterface = (PsiClass) selectedElement;
    }
    else {
      mySelectedInterface = null;
    }
    mySelectedEjb = findEjb(getSelectedDescriptor());
    suggestEjbReference();
  }

  @Nullable
  private NodeDescriptor getSelectedDescriptor() {
    final TreePath[] selected = myTree.getSelectionPaths();
    if (selected == null || selected.length != 1) return null;

    final Object nodeObject = selected[0].getLastPathComponent();
    if (!(nodeObject instanceof DefaultMutableTreeNode)) return null;

    final Object userObject = ((DefaultMutableTreeNode) nodeObject).getUserObject();
    if (!(userObject instanceof NodeDescriptor)) return null;

    return (NodeDescriptor) userObject;
  }

  @Nullable
  private Object getSelectedElement() {
    final NodeDescriptor userObject = getSelectedDescriptor();
    if (userObject == null) return null;
    return userObject.getElement();
  }

  @Nullable
  private static EjbWithHome findEjb(NodeDescriptor userObject) {
    while (userObject != null && !(userObject instanceof EjbNodeDescriptor)) {
      userObject = userObject.getParentDescriptor();
    }
    if (userObject != null) {
      final EnterpriseBean jamElement = (EnterpriseBean) ((EjbNodeDescriptor) userObject).getJamElement();
      if (jamElement instanceof EjbWithHome) return (EjbWithHome) jamElement;
    }
    return null;
  }

  @Nullable
  private PsiClass findHomeInterface() {
    if (mySelectedInterface == null || mySelectedInterface !=
                                       (myLocal ? mySelectedEjb.getLocal().getValue() : mySelectedEjb.getRemote().getValue())) {
      return null;
    }
    return myLocal ? mySelectedEjb.getLocalHome().getValue() : mySelectedEjb.getHome().getValue();
  }

  /**
   * Overwrites every suggested field on each call, so after a new selection any value the user
   * typed into these fields is replaced. With no bean, the name and link are set to null.
   */
  private void suggestEjbReference() {
    final EjbReference reference = getDomElement();
    reference.getEjbRefName().setValue(this.mySelectedEjb == null ? null : this.mySelectedEjb.getEjbName().getValue());
    reference.getComponentInterface().setValue(this.mySelectedInterface);
    reference.getHomeInterface().setValue(findHomeInterface());
    reference.getEjbLink().setValue(this.mySelectedEjb);

    // A session bean gives SESSION; every other case, including no bean, gives ENTITY.
    reference.getEjbRefType().setValue(this.mySelectedEjb instanceof SessionBean ? EjbRefType.SESSION : EjbRefType.ENTITY);
  }

  public JComponent getPreferredFocusedComponent() {
    return myTree;
  }

  /**
   * Checks run in order and the first failure is returned: the name, then the component interface,
   * then the home interface only for descriptor versions before EJB 3.0. If all of them pass, the
   * superclass's checks decide the result.
   */
  public String getErrorMessage() {
    final EjbReference reference = getDomElement();
    if (StringUtil.isEmpty(reference.getEjbRefName().getValue())) {
      return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    }
    if (StringUtil.isEmpty(reference.getComponentInterface().getStringValue())) {
      return J2EEBundle.message("message.text.error.component.interface.name.should.be.not.empty");
    }
    if (EjbUtil.getVersion(reference).compareTo(EjbDescriptorVersion.EJB_VERSION_3_0) < 0) {
      if (StringUtil.isEmpty(reference.getHomeInterface().getStringValue())) {
        return J2EEBundle.message("message.text.error.home.interface.name.should.be.not.empty");
      }
    }

    return super.getErrorMessage();
  }

    /**
     * Root grid of three rows and two columns: row 0 holds the prompt label across both columns,
     * and row 1 holds the tree panel, which takes extra vertical space. Row 2 is split into a left
     * panel (name, home interface, link) and a right panel (type, component interface,
     * description).
     */
    private void setupUI() {
        final JPanel rootPanel;
        rootPanel = new JPanel();
        myPanel = rootPanel;
        rootPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        final JLabel chooseLabel;
        chooseLabel = new JLabel();
        loadLabelText(chooseLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.text.choose.component.interface"));
        rootPanel.add(chooseLabel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel treePanel;
        treePanel = new JPanel();
        myTreePanel = treePanel;
        treePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(treePanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel leftPanel;
        leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(leftPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel nameLabel;
        nameLabel = new JLabel();
        loadLabelText(nameLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.reference.name"));
        leftPanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final TextPanel namePanel;
        namePanel = new TextPanel();
        myName = namePanel;
        // Minimum width 150 with height left at -1, meaning no minimum height is given.
        leftPanel.add(namePanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel homeLabel;
        homeLabel = new JLabel();
        loadLabelText(homeLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.reference.home.interface.class.name"));
        leftPanel.add(homeLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final PsiClassPanel homePanel;
        homePanel = new PsiClassPanel();
        myHomeInterface = homePanel;
        leftPanel.add(homePanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel linkLabel;
        linkLabel = new JLabel();
        loadLabelText(linkLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.reference.link"));
        leftPanel.add(linkLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final TextPanel linkPanel;
        linkPanel = new TextPanel();
        myLink = linkPanel;
        leftPanel.add(linkPanel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JPanel rightPanel;
        rightPanel = new JPanel();
        rightPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(rightPanel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel typeLabel;
        typeLabel = new JLabel();
        loadLabelText(typeLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.reference.type"));
        rightPanel.add(typeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel componentLabel;
        componentLabel = new JLabel();
        loadLabelText(componentLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.reference.component.interface.class.name"));
        rightPanel.add(componentLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel descriptionLabel;
        descriptionLabel = new JLabel();
        loadLabelText(descriptionLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.reference.description"));
        rightPanel.add(descriptionLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox typeComboBox;
        typeComboBox = new JComboBox();
        myType = typeComboBox;
        rightPanel.add(typeComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final PsiClassPanel remotePanel;
        remotePanel = new PsiClassPanel();
        myRemoteInterface = remotePanel;
        rightPanel.add(remotePanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final BigTextPanel descriptionPanel;
        descriptionPanel = new BigTextPanel();
        myDescription = descriptionPanel;
        rightPanel.add(descriptionPanel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        nameLabel.setLabelFor(namePanel);
        linkLabel.setLabelFor(linkPanel);
        typeLabel.setLabelFor(typeComboBox);
    }

    public JComponent $$$getRootComponent$$$() {
      return myPanel;
    }

    /**
     * Strips '&' mnemonic markers from the text. For example, "&Name" shows "Name" with mnemonic
     * 'N' at index 0, and "A&&B" shows "A&B" with no mnemonic.
     */
    private void loadLabelText(final JLabel label, final String s) {
      final StringBuffer value = new StringBuffer();
      int index = -1;
      boolean setMnemonic = false;
      char mnemonic = 0;
      for (int i = 0; i < s.length(); i++) {
        // On '&', the index moves to the next character. A lone trailing '&' is dropped, and only
        // the first single '&' sets the mnemonic; any later single '&' is removed and its
        // following character is kept as plain text.
        if (s.charAt(i) == '&') {
          i++;
          if (i == s.length()) {
            break;
          }
          if (!setMnemonic && s.charAt(i) != '&') {
            setMnemonic = true;
            mnemonic = s.charAt(i);
            // The index is taken from the output built so far, so characters already removed
            // earlier do not shift it.
            index = value.length();
          }
        }
        value.append(s.charAt(i));
      }
      label.setText(value.toString());
      if (setMnemonic) {
        label.setDisplayedMnemonic(mnemonic);
        label.setDisplayedMnemonicIndex(index);
      }
    }
}
