/*
 * Shows the EJBs of an EJB facet as a tree table whose second column holds each node's container
 * transaction attribute, read from and written to the assembly descriptor of the ejb-jar model.
 * Edits are not applied at once: setValueAt queues each one as a Runnable, and commit runs the
 * queue after the superclass commit. cacheValues preloads the attribute column by walking every
 * container-transaction entry and mapping its methods to tree paths. reset does nothing while
 * edits are queued. The static getter and setter find the facet from the node and delegate to
 * helpers of EjbMethodPermissionsView.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamSpacerColumnInfo;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.ejb.permissions.EjbMethodPermissionsView;
import com.intellij.javaee.module.view.ejb.permissions.MethodContainerHelper;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.ComboBoxTableCellRenderer;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.xml.ui.ComboTableCellEditor;

import java.awt.DefaultFocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;

public class EjbTransactionAttributesView extends JamTreeTableView {
  private final EjbFacet myEjbFacet;
  private final EjbJar myEjbJar;
  /**
   * Pending edits, each a deferred setValue call on a column; filled by setValueAt, emptied by
   * doCommit and checked by reset.
   */
  private final List<Runnable> myChanges = new ArrayList<>();

  public EjbTransactionAttributesView(EjbFacet ejbFacet, EjbJar ejbJar) {
    // The root node is a module descriptor for the facet, built with J2EEModuleParameters(false).
    super(ejbFacet.getModule().getProject(), new EjbTransactionModuleNodeDescriptor(ejbFacet,new J2EEModuleParameters(false)));
    myEjbFacet = ejbFacet;
    myEjbJar = ejbJar;

    getComponent().setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
    getComponent().setFocusable(true);
    getTreeTableView().setShowVerticalLines(true);
    getTreeTableView().setIntercellSpacing(JBUI.size(1, 0));
    init();
    new TreeTableSpeedSearch(getTreeTableView());
  }

  protected boolean isShowTree() {
    // The tree is shown only when at least one EJB is found for this facet; otherwise the view
    // uses the text from getEmptyPaneText.
    return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty();
  }

  @NotNull
  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.ejbs.in.this.module.no.transaction.attributes");
  }

  @SuppressWarnings({"AnonymousInnerClassMayBeStatic"})
  protected ColumnInfo[] createColumnInfos()
  {
    // Column order matters: the attribute column is index 1, the same index cacheValues passes to
    // setCachedValue.
    return new ColumnInfo[]{
      new TreeColumnInfo(J2EEBundle.message("column.transaction.attributes.name")),
      new ColumnInfo<JavaeeNodeDescriptor,String>(J2EEBundle.message("column.transaction.attributes.transaction.attribute")) {
        // Editable for EJB model elements, for classes whose EJB role is a declaration role, and
        // for methods; any other node is read-only.
        public boolean isCellEditable(JavaeeNodeDescriptor o) {
          final Object element = o.getJamElement();
          if (element instanceof EjbBase) return true;
          if (element instanceof PsiClass) {
            final EjbHelper helper = EjbHelper.getEjbHelper();
            final EjbClassRole role = helper.getEjbRole((PsiClass)element);
            return role != null && role.isDeclarationRole();
          }
          return element instanceof PsiMethod;
        }

        public TableCellRenderer getRenderer(JavaeeNodeDescriptor javaeeNodeDescriptor) {
          return ComboBoxTableCellRenderer.COMBO_WHEN_SELECTED_RENDERER;
        }

        public TableCellEditor getEditor(JavaeeNodeDescriptor item) {
          // The combo lists the TransAttribute enum values, and editing starts on a single click.
          final ComboTableCellEditor editor = new ComboTableCellEditor(TransAttribute.class, true);
          editor.setClickCountToStart(1);
          return editor;
        }

        public void setValue(JavaeeNodeDescriptor o, String aValue)
        {
          // This runs from the Runnable queued in setValueAt, so the model changes only when
          // commit runs the queue.
          setTransactionAttribute( o, aValue );
        }

        public String valueOf(JavaeeNodeDescriptor object)
        {
          return getTransactionAttribute( object );
        }
      },
      new JamSpacerColumnInfo()
    };
  }

  protected void setColumnsPreferredWidth()
  {
    final ColumnInfo[] columns = getColumnInfos();
    TableColumnModel columnModel = getTreeTableView().getColumnModel();

    TableColumn treeColumn = null;
    int maxPreferredWidth = 0;
    // Finds the column whose class is TreeTableModel and the largest preferred width among all
    // columns, the tree column included.
    for (int i = 0; i < columns.length; i++) {
      ColumnInfo columnInfo = columns[i];
      TableColumn column = columnModel.getColumn(i);
      if (TreeTableModel.class.isAssignableFrom(columnInfo.getColumnClass())) {
        treeColumn = column;
      }
      maxPreferredWidth = Math.max(maxPreferredWidth, column.getPreferredWidth());
    }

    if (treeColumn != null) {
      // The tree column is widened to four times the widest column; for example, a widest width of
      // 80 makes the tree column 320 if it is narrower.
      if (treeColumn.getPreferredWidth() < 4 * maxPreferredWidth) { //increase tree column
        treeColumn.setPreferredWidth(4 * maxPreferredWidth);
      }
    }
  }

  /**
   * Nodes are not cached by this view.
   */
  public void cacheNode(JamNodeDescriptor node) {
  }

  protected void setValueAt(final ColumnInfo columnInfo, final JamNodeDescriptor descriptor, final Object aValue) {
    // The command only enqueues the edit; columnInfo.setValue is called later, in doCommit.
    CommandProcessor.getInstance().executeCommand(getProject(), () -> myChanges.add(() -> columnInfo.setValue(descriptor, aValue)), null, null);
  }

  public void commit() {
    // The superclass commit runs first, then the queued transaction edits are applied.
    super.commit();
    doCommit();
  }

  public void reset() {
    // While edits are queued, no reset happens, so the view is not reloaded over changes that have
    // not yet been applied.
    if (myChanges.isEmpty()) {
      super.reset();
    }
  }

  private void doCommit() {
    // The queue is copied and cleared before running, so anything added while the actions run is
    // kept for the next commit instead of changing the list being iterated.
    final Runnable[] toCommit = myChanges.toArray(new Runnable[myChanges.size()]);
    myChanges.clear();
    for (Runnable action : toCommit) {
      action.run();
    }
  }

  protected void cacheValues() {
    super.cacheValues();

    final List<ContainerTransaction> list = myEjbJar.getAssemblyDescriptor().getContainerTransactions();
    // The attribute string of each container transaction is cached in column 1 for every tree path
    // that processMethods reports for the methods of that transaction.
    for (final ContainerTransaction transaction : list) {
      final String value = transaction.getTransAttribute().getStringValue();
      MethodContainerHelper.processMethods(myEjbFacet, transaction, new ArrayConsumer<Object>() {
        public void consume(final Object[] url) {
          setCachedValue(value, 1, url);
        }
      });
    }
  }

  protected List<Object> getEmptyColumnValues() {
    // Default row values are one empty string per column, so a node with no container transaction
    // shows a blank attribute.
    return Collections.nCopies(getColumnInfos().length, "");
  }

  public Object getData(@NotNull final String dataId) {
    if (PlatformDataKeys.HELP_ID.getName().equals(dataId)) {
      // Returns a fixed help topic id for the help key; every other key goes to the superclass.
      return "newEJBedit_module_attr";
    }
    return super.getData(dataId);
  }

  public static String getTransactionAttribute( JavaeeNodeDescriptor descriptor )
  {
    // A facet must be found for the node, or assertNotNull fails; a facet without an XML root
    // yields an empty string.
    final EjbFacet ejbFacet = ObjectUtils.assertNotNull(EjbFacetNodeDescriptor.getEjbFacetForElement(descriptor));
    final EjbJar ejbJar = ejbFacet.getXmlRoot();
    if ( ejbJar == null ) return "";
    final AssemblyDescriptor assemblyDescriptor = ejbJar.getAssemblyDescriptor();
    List<Method> attributes = EjbMethodPermissionsView.getObjectAttributes(
      new MethodContainerHelper.ContainerTransactionHelper(assemblyDescriptor),
      descriptor
    );

    // Only the first matching method entry counts: its parent container transaction supplies the
    // attribute, and no match gives an empty string.
    return attributes.isEmpty() ? "" : ((ContainerTransaction)attributes.get(0).getParent()).getTransAttribute().getStringValue();
  }

  public static void setTransactionAttribute( JavaeeNodeDescriptor descriptor, String attribute )
  {
    final EjbFacet ejbFacet = ObjectUtils.assertNotNull(EjbFacetNodeDescriptor.getEjbFacetForElement(descriptor));
    final EjbJar ejbJar = ejbFacet.getXmlRoot();
    if ( ejbJar == null ) return;
    final AssemblyDescriptor assemblyDescriptor = ejbJar.getAssemblyDescriptor();
    // The write goes through the same container-transaction helper that getTransactionAttribute
    // reads with, passing UserResponse.QUIET.
    EjbMethodPermissionsView.setObjectAttribute(
      new MethodContainerHelper.ContainerTransactionHelper(assemblyDescriptor),
      descriptor, attribute,
      true, UserResponse.QUIET
    );
  }
}
