/*
 * Builds and backs the options dialog for converting one EJB facet's enterprise beans and
 * interceptors to Java EE style, and serves as the configuration that ApplyJavaeeStyleProcessor
 * reads when doAction runs. Per-element choices live in infoMap, with one Info per bean or
 * interceptor keyed by its virtual file. The constructor seeds these entries, the tree table's
 * checkbox columns read and write them, and getEnterpriseBeans and getInterceptors resolve the
 * ticked entries back to model elements. The convert-entities checkbox rewrites the flags of
 * container-managed entity beans and refreshes the table. The Refactor and Preview actions are
 * switched on only while at least one entry is ticked.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBColor;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.Processor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Global options come straight from the Swing controls, while per-element options come from
 * infoMap, so every configuration getter reflects the dialog's current state.
 */
public class ApplyJavaeeStyleDialog extends RefactoringDialog implements ApplyJavaeeStyleConfiguration {
  private final Project                   myProject;
  private final EjbFacet                   myEjbFacet;
  /**
   * Entries are created lazily by getInfo, so a lookup for an element not seen before adds an
   * entry with every flag false. getEnterpriseBeans and getInterceptors tell the two kinds of
   * entries apart by the key's type.
   */
  private final Map<VirtualFile, Info> infoMap = new HashMap<VirtualFile, Info>();
  /**
   * Holds the same value as myCbConvertEntities. It is kept in a field so the include column can
   * lock entity rows while conversion is chosen.
   */
  private boolean createUnit = false;

  private final JCheckBox   myCbConvertEntities = new JCheckBox();
  private final JRadioButton myRbPreferInjection = new JRadioButton();
  private final JRadioButton myRbPreferLookup = new JRadioButton();
  private final JRadioButton myRbPreferAsIs = new JRadioButton();

  private final JCheckBox myCbReplaceJndi = new JCheckBox();
  private final JCheckBox myCbInlineInjectedFields = new JCheckBox();

  private final JCheckBox myCbCopyFromXml = new JCheckBox();
  private final JCheckBox myCbDeleteXmlTags = new JCheckBox();

  private MyJavaeeTreeTableView treeTable;


  public ApplyJavaeeStyleDialog(final Project project, final EjbFacet ejbFacet, Processor<EnvironmentGroup> selector) {
    super(project, true);
    myEjbFacet = ejbFacet;
    myProject = project;

    // Each bean starts out included according to the selector, and homeFlag starts equal to
    // hasHome. So a bean keeps its home interfaces unless the user unticks them.
    for (final EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, ejbFacet)) {
      final Info info = getInfo(ejb);
      info.entity = ejb instanceof EntityBean;
      info.enabled = selector.process(ejb);
      info.hasHome = hasHomeInterfacesNow(ejb);
      info.homeFlag = info.hasHome;
    }

    for (final Interceptor interceptor : EjbCommonModelUtil.getAllInterceptors(myProject, null, ejbFacet)) {
      final Info info = getInfo(interceptor);
      info.enabled = selector.process(interceptor);
      // Interceptors never have home interfaces, so their home cell shows no value and can't be
      // edited.
      info.hasHome = false;
      info.homeFlag = false;
    }

    final EjbDescriptorVersion ejbDescriptorVersion = EjbUtil.getVersion(myEjbFacet);
    final String refactoringName;
    // Enum compareTo follows declaration order, so a facet at EJB 3.0 or later gets the plain
    // title and older facets get the migration title.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbDescriptorVersion) <= 0 ) {
      refactoringName = J2EEBundle.message("apply.javaee.style.title");
    } else {
      refactoringName = J2EEBundle.message("apply.javaee.style.title.migrate");
    }
    setTitle(refactoringName + " - " + myEjbFacet.getName());
    // Must come after the fields are set, because init builds the center panel, which reads
    // myEjbFacet and infoMap.
    init();
  }

  protected String getHelpId() {
    return "newEJBmigration";
  }

  /**
   * Returns the existing entry, or creates and stores an empty one, so two lookups for the same
   * element share one Info.
   */
  private Info getInfo(EnvironmentGroup env) {
    final VirtualFile key = getKey(env);
    Info info = infoMap.get(key);
    if (info != null) return info;
    info = new Info();
    infoMap.put(key, info);
    return info;
  }

  /**
   * Callers must pass only beans or interceptors; any other EnvironmentGroup fails the cast to
   * Interceptor.
   */
  private static VirtualFile getKey(EnvironmentGroup env) {
    if (env instanceof EnterpriseBean) return EjbAsVirtualFileImpl.findFile(((EnterpriseBean)env));
    return InterceptorAsVirtualFileImpl.findFile(((Interceptor)env));
  }

  /**
   * Injection wins if it is selected, then lookup; otherwise, including when the as-is button is
   * chosen, DEFAULT is returned.
   */
  public EnvironmentAccess getPreferredAccess() {
    return myRbPreferInjection.isSelected() ? EnvironmentAccess.INJECTION : myRbPreferLookup.isSelected()
                                                                            ? EnvironmentAccess.LOOKUP : EnvironmentAccess.DEFAULT;
  }

  public Module getModule() {
    return myEjbFacet.getModule();
  }

  public EjbFacet getEjbFacet() {
    return myEjbFacet;
  }

  /**
   * Keys whose element no longer resolves (findElement returns null) are skipped. The order
   * follows HashMap iteration and is unspecified.
   */
  public EnterpriseBean[] getEnterpriseBeans() {
    ArrayList<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    for (Map.Entry<VirtualFile, Info> entry : infoMap.entrySet()) {
      if (!(entry.getKey() instanceof EjbAsVirtualFile)) continue;
      if (!entry.getValue().enabled) continue;
      final EnterpriseBean o = ((EjbAsVirtualFile)entry.getKey()).findElement(myProject);
      if (o != null) result.add(o);
    }
    return result.toArray(new EnterpriseBean[result.size()]);
  }

  public Interceptor[] getInterceptors() {
    ArrayList<Interceptor> result = new ArrayList<Interceptor>();
    for (Map.Entry<VirtualFile, Info> entry : infoMap.entrySet()) {
      if (!(entry.getKey() instanceof InterceptorAsVirtualFile)) continue;
      if (!entry.getValue().enabled) continue;
      final Interceptor o = ((InterceptorAsVirtualFile)entry.getKey()).findElement(myProject);
      if (o != null) result.add(o);
    }
    return result.toArray(new Interceptor[result.size()]);
  }

  /**
   * For a bean with no entry yet, this creates one and returns false.
   */
  public boolean isHomeInterfaceEnabled(EnterpriseBean ejb) {
    return getInfo(ejb).homeFlag;
  }

  public boolean isEnlisted(EnvironmentGroup ejbEnvironment) {
    return getInfo(ejbEnvironment).enabled;
  }

  public boolean isReplaceJndiLookups() {
    return myCbReplaceJndi.isSelected();
  }

  public boolean isInlineInjectedFields() {
    return myCbInlineInjectedFields.isSelected();
  }

  public boolean isCopyFromXml() {
    return myCbCopyFromXml.isSelected();
  }

  public boolean isDeleteCopiedXmlTags() {
    return myCbDeleteXmlTags.isSelected();
  }

  /**
   * Reads the checkbox itself; createUnit holds the same value for use inside the table.
   */
  public boolean isCreatePersistenceUnit() {
    return myCbConvertEntities.isSelected();
  }

  protected String getDimensionServiceKey() {
    return "#com.intellij.javaee.ejb.migration.ApplyJavaeeStyleDialog";
  }

  /**
   * True when either the local home or the remote home element has a value. Anything that isn't an
   * EjbWithHome counts as having none.
   */
  private static boolean hasHomeInterfacesNow(final Object o) {
    if (o instanceof EjbWithHome) {
      final EjbWithHome ejbWithHome = (EjbWithHome)o;
      if (ejbWithHome.getLocalHome().getValue() != null) return true;
      if (ejbWithHome.getHome().getValue() != null) return true;
      return false;
    }
    return false; // interceptors
  }

  /**
   * The tree table is disposed before the dialog's own disposal runs.
   */
  protected void dispose() {
    Disposer.dispose(treeTable);
    super.dispose();
  }

  /**
   * The tree table must exist before the listener below runs, because the listener calls
   * treeTable.reset.
   */
  protected JComponent createCenterPanel() {
    treeTable = new MyJavaeeTreeTableView(myEjbFacet);

    Border titledBorder = IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.ejb.table.border.title"), false);
    Border border = BorderFactory.createCompoundBorder(titledBorder, treeTable.getComponent().getBorder());
    treeTable.getComponent().setBorder(border);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(treeTable.getComponent(), BorderLayout.CENTER);

    myCbConvertEntities.setText(J2EEBundle.message("migrate.entity.beans.to.persistence.module"));

    myCbConvertEntities.addChangeListener(new ChangeListener() {
      // Captured once, when the listener is created, so unticking restores the checkbox's original
      // color after it was painted red.
      private final Color defColor = myCbConvertEntities.getForeground();

      public void stateChanged(ChangeEvent e) {
        final boolean selected = myCbConvertEntities.isSelected();
        if (selected) {
          myCbConvertEntities.setForeground(JBColor.RED);
        } else {
          myCbConvertEntities.setForeground(defColor);
        }
        // Only container-managed entity beans are touched. Ticking forces them included and drops
        // their home interfaces. Unticking sets homeFlag back to true but leaves enabled alone.
        // Example: a CMP bean with enabled=false and homeFlag=true becomes true/false when ticked,
        // then true/true when unticked.
        createUnit = selected;
        for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet)) {
          if (ejb instanceof EntityBean) {
            EntityBean entity = (EntityBean)ejb;
            if (entity.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
              final Info info = getInfo(ejb);
              if (selected) {
                info.enabled = true;
                info.homeFlag = false;
              } else {
                info.homeFlag = true;
              }
            }
          }
        }
        // The table is redrawn from infoMap, and the actions are rechecked because enabled flags
        // may have changed.
        treeTable.reset();
        updateOKButton();
      }
    });

    // Counted again here to decide whether the conversion option applies at all. With zero CMP
    // beans the checkbox stays disabled.
    int cmpBeansCount = 0;
    for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet)) {
      if (ejb instanceof EntityBean) {
        EntityBean entity = (EntityBean)ejb;
        if (entity.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
          cmpBeansCount++;
        }
      }
    }

    myCbConvertEntities.setEnabled(cmpBeansCount > 0);

    myRbPreferInjection.setText(J2EEBundle.message("apply.javaee.style.prefer.injection"));
    myRbPreferLookup.setText(J2EEBundle.message("apply.javaee.style.prefer.lookup"));
    myRbPreferAsIs.setText(J2EEBundle.message("apply.javaee.style.prefer.default"));
    myCbReplaceJndi.setText(J2EEBundle.message("apply.javaee.style.prefer.replace.jndi.lookups"));
    myCbInlineInjectedFields.setText(J2EEBundle.message("apply.javaee.style.prefer.inline.injected.fields"));

    myCbCopyFromXml.setText(J2EEBundle.message("apply.javaee.style.copy.metadata.from.xml"));
    myCbDeleteXmlTags.setText(J2EEBundle.message("apply.javaee.style.drop.copied.tags"));

    // Defaults: prefer injection, replace JNDI lookups, inline injected fields and copy from XML
    // are on. Deleting XML tags and converting entities start off.
    myRbPreferInjection.setSelected(true);
    myCbInlineInjectedFields.setSelected(true);
    myCbReplaceJndi.setSelected(true);
    myCbCopyFromXml.setSelected(true);

    // The group makes the three access choices mutually exclusive, which getPreferredAccess relies
    // on.
    ButtonGroup preferenceGroup = new ButtonGroup();
    preferenceGroup.add(myRbPreferInjection);
    preferenceGroup.add(myRbPreferLookup);
    preferenceGroup.add(myRbPreferAsIs);

    Box leftBox = Box.createVerticalBox();
    leftBox.add(myRbPreferInjection);
    leftBox.add(myRbPreferLookup);
    leftBox.add(myRbPreferAsIs);
    leftBox.add(new JLabel(" "));
    leftBox.add(myCbReplaceJndi);
    leftBox.add(myCbInlineInjectedFields);

    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.environment.access.border.title")));
    leftPanel.add(leftBox, BorderLayout.CENTER);
    leftPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);

    Box rightBox = Box.createVerticalBox();
    rightBox.add(myCbCopyFromXml);
    rightBox.add(myCbDeleteXmlTags);

    JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.metadata.border.title")));
    rightPanel.add(rightBox, BorderLayout.CENTER);
    rightPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);

    Box horizontalBox = Box.createHorizontalBox();
    horizontalBox.add(leftPanel);
    horizontalBox.add(Box.createHorizontalStrut(5));
    horizontalBox.add(rightPanel);

    JPanel boxPanel = new JPanel(new BorderLayout());
    boxPanel.add(horizontalBox, BorderLayout.CENTER);
    boxPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
    panel.add(boxPanel, BorderLayout.SOUTH);

    // Puts the conversion checkbox under the two option panels, in the same panel.
    boxPanel.add(myCbConvertEntities, BorderLayout.SOUTH);

    return panel;
  }

  public JComponent getPreferredFocusedComponent() {
    return treeTable.getComponent();
  }

  /**
   * Scans for any included entry. With none, both Refactor and Preview are disabled so the
   * processor never runs on an empty selection.
   */
  private void updateOKButton() {
    boolean empty = true;
    for (Info info : infoMap.values()) {
      if (info.enabled) {
        empty = false;
        break;
      }
    }
    getRefactorAction().setEnabled(!empty);
    getPreviewAction().setEnabled(!empty);
  }

  protected void doAction() {
    invokeRefactoring(new ApplyJavaeeStyleProcessor(myProject, this));
  }

  public void refreshEnterpriseBeans() {
  }

  /**
   * Shows the facet's tree, in which only bean and interceptor nodes are enabled, and adds an
   * include column and a home-interface column around the tree column.
   */
  private class MyJavaeeTreeTableView extends JamTreeTableView {

    MyJavaeeTreeTableView(EjbFacet facet) {
      super(facet.getModule().getProject(), new EjbFacetNodeDescriptor(facet, new J2EEModuleParameters(true) {
        public boolean isNodeEnabled(NodeDescriptor nodeDescriptor) {
          Object element = nodeDescriptor.getElement();
          return element instanceof EnterpriseBean || element instanceof Interceptor;
        }

      }));
      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(JBUI.size(1, 0));
      init();
      // Expanding every node makes every bean and interceptor row visible without clicks.
      TreeUtil.expandAll(getTree());
      // Constructing the search object installs type-to-find on the table.
      new TreeTableSpeedSearch(getTreeTableView());
    }

    protected boolean isShowTree() {
      return true;
    }

    protected ColumnInfo[] createColumnInfos() {

      return new ColumnInfo[]{
        new ColumnInfo<JavaeeNodeDescriptor, Boolean>(" ") {

          public int getWidth(JTable table) {
            return 15;
          }

          // The row's element is cast to EnvironmentGroup, so each row shown must be a bean or an
          // interceptor.
          public Boolean valueOf(JavaeeNodeDescriptor object) {
            Object element = object.getJamElement();
            return getInfo((EnvironmentGroup)element).enabled;
          }

          public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
            getInfo((EnvironmentGroup)o.getJamElement()).enabled = aValue;
            // Rechecked on every toggle, so unticking the last row disables the actions at once.
            updateOKButton();
          }

          public boolean isCellEditable(JavaeeNodeDescriptor o) {
            // While conversion is chosen, the include cell is locked on every entity bean row, BMP
            // as well as CMP, because the entity flag is set for all EntityBean instances.
            return !(createUnit && getInfo((EnvironmentGroup)o.getJamElement()).entity);
          }

          public TableCellRenderer getRenderer(JavaeeNodeDescriptor descriptor) {
            return new BooleanTableCellRenderer();
          }

          public TableCellEditor getEditor(JavaeeNodeDescriptor item) {
            return new BooleanTableCellEditor();
          }
        },
        new TreeColumnInfo(J2EEBundle.message("apply.javaee.style.ejb.column.title")),
        new ColumnInfo<JavaeeNodeDescriptor, Boolean>(J2EEBundle.message("apply.javaee.style.home.column.title")) {

          public int getWidth(JTable table) {
            return 15;
          }

          public Boolean valueOf(JavaeeNodeDescriptor object) {
            final Info info = getInfo((EnvironmentGroup)object.getJamElement());
            // Returns null rather than a Boolean for elements without home interfaces, such as
            // interceptors.
            return info.hasHome ? Boolean.valueOf(info.homeFlag) : null;
          }

          public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
            final Info info = getInfo((EnvironmentGroup)o.getJamElement());
            // Edits are ignored for elements without home interfaces, so homeFlag changes here
            // only where hasHome is true.
            if (info.hasHome) {
              info.homeFlag = aValue;
            }
          }

          public boolean isCellEditable(JavaeeNodeDescriptor o) {
            final Info info = getInfo((EnvironmentGroup)o.getJamElement());
            // Entity beans can't be edited here; their homeFlag changes only through the
            // convert-entities listener.
            return info.hasHome && !info.entity;
          }

          public TableCellRenderer getRenderer(JavaeeNodeDescriptor descriptor) {
            final Info info = getInfo((EnvironmentGroup)descriptor.getJamElement());
            BooleanTableCellRenderer cellRenderer = new BooleanTableCellRenderer();
            // Entity rows are drawn disabled, matching the cells that isCellEditable refuses.
            cellRenderer.setEnabled(!info.entity);
            return cellRenderer;
          }

          public TableCellEditor getEditor(JavaeeNodeDescriptor item) {
            return new BooleanTableCellEditor();
          }
        }
      };
    }
  }

  /**
   * entity marks EntityBean instances, enabled means the element takes part in the conversion,
   * hasHome records home interfaces present at dialog start, and homeFlag is whether to keep them.
   */
  private static class Info {
    boolean entity;
    boolean enabled;
    boolean hasHome;
    boolean homeFlag;
  }

}
