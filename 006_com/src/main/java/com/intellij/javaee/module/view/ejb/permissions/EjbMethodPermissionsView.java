/*
 * Shows the EJB module's beans, their classes and methods as a tree table, with one checkbox
 * column per security role plus an excluded column and an unchecked column. createColumnInfos
 * fixes the column order, and cacheValues, getColumns and the header popup all depend on it. Edits
 * to cells are queued in myChanges by setValueAt and written only when commit runs, through
 * setObjectAttribute inside a write command on the ejb-jar file. Role add, edit and remove actions
 * change the assembly descriptor and then call reset, which rebuilds the view only when no cell
 * edits are pending.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.TypePresentationService;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.JamUserResponse;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.GenericDomValue;

import gnu.trove.THashSet;

import java.awt.DefaultFocusTraversalPolicy;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbMethodPermissionsView extends JamTreeTableView {
  /**
   * One renderer and one editor instance are shared by every boolean column of every view, through
   * AbstractBooleanColumnInfo.
   */
  private static final BooleanTableCellRenderer ourBooleanTableCellRenderer = new BooleanTableCellRenderer();
  private static final BooleanTableCellEditor ourBooleanTableCellEditor = new BooleanTableCellEditor();
  private final EjbFacet myEjbFacet;
  private final EjbJar myEjbJar;
  /**
   * Cell edits waiting for commit; while this list is non-empty, reset does nothing, so a refresh
   * cannot drop them from the table.
   */
  private final List<Runnable> myChanges = new ArrayList<Runnable>();
  /**
   * Shared by the toolbar and the header popup. A null role makes the dialog create a new role,
   * and reset then rebuilds the columns to include it.
   */
  private final AnAction myAddSecurityRoleAction = new AnAction(J2EEBundle.message("action.text.add.security.role"), null, IconUtil.getAddIcon()) {
    public void actionPerformed(@NotNull final AnActionEvent e) {
      new EditSecurityRoleDialog(getAssemblyDescriptor(), null, J2EEBundle.message("action.text.add.security.role")).show();
      reset();
    }
  };

  public EjbMethodPermissionsView(final EjbFacet ejbFacet, final EjbJar ejbJar) {
    super(ejbFacet.getModule().getProject(), new EjbMethodPermissionsModuleNodeDescriptor(ejbFacet, new J2EEModuleParameters(true)));
    myEjbFacet = ejbFacet;
    myEjbJar = ejbJar;
    // Gives the component a focus order and lets it take focus itself.
    getComponent().setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
    getComponent().setFocusable(true);

    final TreeTableView table = getTreeTableView();

    // Right-clicking a header offers "add role" on any column, and "edit" and "remove" only on a
    // role column.
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        if (e.isPopupTrigger()) {
          final DefaultActionGroup group = new DefaultActionGroup();
          group.add(myAddSecurityRoleAction);

          final int i = table.columnAtPoint(e.getPoint());
          // With n roles there are n + 3 columns: tree at 0, roles at 1..n, excluded at n + 1,
          // unchecked at n + 2. The test keeps i in 1..n; with two roles the count is 5, so i must
          // be 1 or 2, and role i - 1 is used.
          if (i > 0 && i < table.getModel().getColumnCount()-2) {
            final SecurityRole role = getAssemblyDescriptor().getSecurityRoles().get(i - 1);
            final String roleName = role.getRoleName().getValue();
            group.add(new AnAction(J2EEBundle.message("action.text.edit.security.role.0", roleName), null, IconUtil.getEditIcon()) {
              public void actionPerformed(@NotNull final AnActionEvent e) {
                showEditRoleDialog(role);
              }
            });

            group.add(new AnAction(J2EEBundle.message("action.text.remove.security.role.0", roleName), null, IconUtil.getRemoveIcon()) {
              public void actionPerformed(@NotNull final AnActionEvent e) {
                deleteRole(role);
              }
            });
          }
          ActionManager.getInstance().createActionPopupMenu(ActionPlaces.PROJECT_VIEW_POPUP, group).getComponent().show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // init runs after the header listener and auto-resize mode are set, and the speed search is
    // attached to the table it builds.
    init();
    new TreeTableSpeedSearch(getTreeTableView());
  }

  /**
   * The column order built here is the index scheme that cacheValues, getColumns and the header
   * popup compute by hand, so it must stay tree, roles in descriptor order, excluded, unchecked.
   */
  protected ColumnInfo[] createColumnInfos() {
    final List<ColumnInfo<JavaeeNodeDescriptor, ?>> list = new ArrayList<ColumnInfo<JavaeeNodeDescriptor, ?>>();
    list.add((ColumnInfo)new TreeColumnInfo(J2EEBundle.message("column.name.method.permissions.name")));
    final AssemblyDescriptor descriptor = getAssemblyDescriptor();
    for (SecurityRole role : descriptor.getSecurityRoles()) {
      // Columns are keyed by role name, so two roles with the same name give two columns with the
      // same name; SecurityRoleColumnInfo.hasError flags that case.
      list.add(new SecurityRoleColumnInfo(role.getRoleName().getValue(), descriptor));
    }
    list.add(new ExcludedColumnInfo());
    list.add(new UncheckedColumnInfo(descriptor));
    return list.toArray(ColumnInfo.EMPTY_ARRAY);
  }

  @Nullable
  public ActionGroup createToolbarActions() {
    final DefaultActionGroup actionGroup = new DefaultActionGroup();
    actionGroup.add(myAddSecurityRoleAction);

    actionGroup.add(new AnAction(J2EEBundle.message("action.text.edit.security.role"), null,
                                  IconUtil.getEditIcon()) {
      // Edit is enabled only while at least one role exists, since the popup would otherwise be
      // empty.
      public void update(@NotNull final AnActionEvent e) {
        e.getPresentation().setEnabled(!getAssemblyDescriptor().getSecurityRoles().isEmpty());
      }

      public void actionPerformed(@NotNull final AnActionEvent e) {
        showSecurityRolesPopupMenu(new Consumer<SecurityRole>() {
                                      public void consume(final SecurityRole role) {
                                        showEditRoleDialog(role);
                                      }
                                    }, e, J2EEBundle.message("action.text.edit.security.role"));
      }
    });

    actionGroup.add(new AnAction(J2EEBundle.message("action.text.remove.security.role"), null,
                                  IconUtil.getRemoveIcon()) {
      public void update(@NotNull final AnActionEvent e) {
        e.getPresentation().setEnabled(!getAssemblyDescriptor().getSecurityRoles().isEmpty());
      }

      public void actionPerformed(@NotNull final AnActionEvent e) {
        showSecurityRolesPopupMenu(new Consumer<SecurityRole>() {
                                        public void consume(final SecurityRole role) {
                                          deleteRole(role);
                                        }
                                    }, e, J2EEBundle.message("action.text.remove.security.role"));
      }
    });
    return actionGroup;
  }

  /**
   * The edit is recorded as a Runnable inside an undoable command but not applied to the model;
   * columnInfo.setValue runs only when commit reaches doCommit.
   */
  protected void setValueAt(final ColumnInfo columnInfo, final JamNodeDescriptor descriptor, final Object aValue) {
    CommandProcessor.getInstance().executeCommand(getProject(), new Runnable() {
      public void run() {
        myChanges.add(new Runnable() {
          public void run() {
            columnInfo.setValue(descriptor, aValue);
          }
        });
      }
    }, null, null);
  }

  /**
   * Left empty so that no per-node values are cached here; all cached values come from
   * cacheValues.
   */
  public void cacheNode(final JamNodeDescriptor node) {}

  /**
   * The parent's commit runs first, then the queued cell edits are applied in the order they were
   * made.
   */
  public void commit() {
    super.commit();
    doCommit();
  }

  /**
   * Skipped while edits are pending, so the table keeps showing the user's unsaved checkbox
   * states.
   */
  public void reset() {
    if (myChanges.isEmpty()) {
      super.reset();
    }
  }

  private void doCommit() {
    // The list is copied and cleared before any Runnable runs. A run can then trigger reset or
    // queue new edits without changing the list being looped over, and reset is no longer blocked
    // by the old edits.
    final Runnable[] runnables = myChanges.toArray(new Runnable[0]);
    myChanges.clear();
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  /**
   * Marks TRUE in the cache for every node that a method permission or the exclude list covers;
   * every other cell keeps the FALSE values of getEmptyColumnValues.
   */
  protected void cacheValues() {
    super.cacheValues();
    final List<String> allRoles = ContainerUtil.map(getAssemblyDescriptor().getSecurityRoles(), new Function<SecurityRole, String>() {
      public String fun(final SecurityRole role) {
        return role.getRoleName().getValue();
      }
    });
    for (MethodPermission methodPermission : getAssemblyDescriptor().getMethodPermissions()) {
      // Each permission's column set is computed once and applied to every method element that
      // processMethods reports for it.
      final Set<Integer> columns = getColumns(methodPermission, allRoles);
      MethodContainerHelper.processMethods(myEjbFacet, methodPermission, new ArrayConsumer<Object>() {
        public void consume(final Object... elements) {
          setCachedValues(Boolean.TRUE, columns, elements);
        }
      });
    }
    // The excluded column index: with roles [admin, user] it is 1 + 2 = 3.
    final Set<Integer> columns = Collections.singleton(1 + allRoles.size());
    MethodContainerHelper.processMethods(myEjbFacet, getAssemblyDescriptor().getExcludeList(), new ArrayConsumer<Object>() {
        public void consume(final Object... elements) {
          setCachedValues(Boolean.TRUE, columns, elements);
        }
      });
  }

  protected List<Object> getEmptyColumnValues() {
    // One FALSE per column, including the tree column at index 0, so the list lines up with the
    // column indexes used in cacheValues.
    return Collections.nCopies(getColumnInfos().length, Boolean.FALSE);
  }

  /**
   * Maps a permission to column indexes: each role it names goes to 1 + that role's position, and
   * the unchecked flag goes to n + 2. With roles [admin, user], a permission naming user and
   * marked unchecked gives {2, 4}.
   */
  private static Set<Integer> getColumns(final MethodPermission methodPermission, final List<String> allRoles) {
    final Set<Integer> columns = new THashSet<Integer>();
    if (methodPermission.getUnchecked().getValue().booleanValue()) {
      columns.add(1 + allRoles.size() + 1);
    }
    final List<GenericDomValue<SecurityRole>> iterable = methodPermission.getRoleNames();
    for (final GenericDomValue<SecurityRole> value : iterable) {
      // A name missing from the role list gives -1 and is skipped. If a name appears twice,
      // indexOf returns only its first column.
      int i = allRoles.indexOf(value.getStringValue());
      if (i >= 0) {
        columns.add(1 + i);
      }
    }
    return columns;
  }

  private void showEditRoleDialog(final SecurityRole role) {
    final DialogWrapper dialog = new EditSecurityRoleDialog(getAssemblyDescriptor(), role, J2EEBundle.message("action.text.edit.security.role"));
    dialog.show();
    // Rebuilds the columns after the dialog closes, since the role's name may have changed.
    reset();
  }

  /**
   * Lists every role as a speed-searchable popup under the clicked toolbar button; picking one
   * passes that role to the consumer.
   */
  private void showSecurityRolesPopupMenu(final Consumer<? super SecurityRole> consumer, final AnActionEvent e, final String title) {
    final AssemblyDescriptor descriptor = getAssemblyDescriptor();
    final DefaultActionGroup group = new DefaultActionGroup();
    for (final SecurityRole role : descriptor.getSecurityRoles()) {
      group.add(new AnAction(role.getRoleName().getValue()) {
        public void actionPerformed(@NotNull final AnActionEvent e) {
          consumer.consume(role);
        }
      });
    }
    final ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(title,
                                                                            group,
                                                                            e.getDataContext(),
                                                                            JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
                                                                            true);
    popup.showUnderneathOf(e.getInputEvent().getComponent());
  }

  /**
   * Read from the ejb-jar on every call rather than stored, so each action sees the descriptor the
   * model currently holds.
   */
  private AssemblyDescriptor getAssemblyDescriptor() {
    return myEjbJar.getAssemblyDescriptor();
  }

  protected boolean isShowTree() {
    // The tree is shown if the facet has any EJB or any role exists; otherwise getEmptyPaneText is
    // shown.
    return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty() || !getAssemblyDescriptor().getSecurityRoles().isEmpty();
  }

  @NotNull
  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.ejbs.in.this.module");
  }

  private void deleteRole(final SecurityRole securityRole) {
    EjbUtil.deleteModelElement(securityRole, new DefaultUserResponse(getProject()));
    // Rebuilds the columns so that the deleted role's column disappears.
    reset();
  }

  public Object getData(@NotNull final String dataConstant) {
    if (PlatformDataKeys.HELP_ID.getName().equals(dataConstant)) {
      return "newEJBedit_module_method";
    }
    return super.getData(dataConstant);
  }

  @NotNull
  public static List<Method> getObjectAttributes(final MethodContainerHelper container, final JavaeeNodeDescriptor descriptor) {
    final Object element = descriptor.getJamElement();
    if (element instanceof EnterpriseBean) {
      final EnterpriseBean ejb = (EnterpriseBean)element;
      return ejb.isValid() ? container.getEjbAttributes(ejb) : Collections.<Method>emptyList();
    }
    if (element instanceof PsiClass) {
      final EnterpriseBean ejb = (EnterpriseBean)descriptor.getParentDescriptor().getElement();
      return ejb.isValid() ? container.getClassAttributes((PsiClass)element, ejb) : Collections.<Method>emptyList();
    }
    if (element instanceof PsiMethod) {
      final EnterpriseBean ejb = (EnterpriseBean)descriptor.getParentDescriptor().getParentDescriptor().getElement();
      return ejb.isValid() ? container.getMethodAttributes((PsiMethod)element, (PsiClass)descriptor.getParentDescriptor().getElement(), ejb) : Collections.<Method>emptyList();
    }
    throw new AssertionError("Unexpected Element: " + element);
  }

  /**
   * Finds the owning bean by the same bean, class and method tree shape as getObjectAttributes,
   * but here it checks that each ancestor is a JamNodeDescriptor. A null roleName is what the
   * excluded and unchecked columns pass.
   */
  public static void setObjectAttribute(final MethodContainerHelper attributeContainer,
                                        final JamNodeDescriptor descriptor,
                                        final String roleName,
                                        final boolean set,
                                        final JamUserResponse response) {
    final Object element = descriptor.getJamElement();
    final NodeDescriptor parentDescriptor = descriptor.getParentDescriptor();
    final EnterpriseBean ejb;
    if (element instanceof EnterpriseBean) {
      ejb = (EnterpriseBean)element;
    }
    else if (element instanceof PsiClass && parentDescriptor instanceof JamNodeDescriptor) {
      ejb = (EnterpriseBean)((JamNodeDescriptor)parentDescriptor).getJamElement();
    }
    else if (element instanceof PsiMethod && parentDescriptor instanceof JamNodeDescriptor && parentDescriptor.getParentDescriptor() instanceof JamNodeDescriptor) {
      ejb = (EnterpriseBean)((JamNodeDescriptor)parentDescriptor.getParentDescriptor()).getJamElement();
    }
    else {
      throw new AssertionError(element);
    }
    // The element must belong to an EJB facet. If that facet has no XML root there is nothing to
    // write to, and the method returns without changes.
    final EjbFacet facet = ObjectUtils.assertNotNull(EjbFacetNodeDescriptor.getEjbFacetForElement(descriptor));
    final EjbJar ejbJar = facet.getXmlRoot();
    if (ejbJar == null) {
      return;
    }
    // All changes happen inside a write command on the ejb-jar file, so they count as one undoable
    // step.
    WriteCommandAction.writeCommandAction(descriptor.getProject(), ejbJar.getContainingFile()).run(new Runnable() {
      public void run() {
        if (element instanceof EnterpriseBean) {
          attributeContainer.setEjbAttribute(ejb, roleName, set, response);
        }
        else if (element instanceof PsiClass) {
          attributeContainer.setClassAttribute((PsiClass)element, ejb, roleName, set, response);
        }
        else if (element instanceof PsiMethod) {
          attributeContainer.setMethodAttribute((PsiMethod)element, (PsiClass)((JamNodeDescriptor)descriptor.getParentDescriptor()).getJamElement(), ejb, roleName, set, response);
        }
      }
    });
  }

  public static void setMethodPermissions(final JavaeeNodeDescriptor descriptor,
                                          final String role,
                                          final Boolean value, final AssemblyDescriptor assemblyDescriptor) {
    // Routes a role or unchecked column change through the method-permission helper with a quiet
    // user response, so no prompts are shown.
    setObjectAttribute(new MethodContainerHelper.MethodPermissionHelper(assemblyDescriptor), descriptor, role, value, UserResponse.QUIET);
  }

  /**
   * Passes a null role, and the helper uses that to mean the unchecked flag rather than a named
   * role.
   */
  private static class UncheckedColumnInfo extends AbstractBooleanColumnInfo {
    private final AssemblyDescriptor myDescriptor;

    UncheckedColumnInfo(final AssemblyDescriptor descriptor) {
      super(J2EEBundle.message("column.name.method.permissions.unchecked"));
      myDescriptor = descriptor;
    }

    /**
     * Always FALSE; checked state for this column comes only from the TRUE values cacheValues puts
     * into the cache.
     */
    public Boolean valueOf(final JavaeeNodeDescriptor object) {
      return Boolean.FALSE;
    }

    public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
      setMethodPermissions(o, null, aValue, myDescriptor);
    }

    /**
     * Equality includes the descriptor, so columns from different assembly descriptors never
     * compare equal.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final UncheckedColumnInfo that = (UncheckedColumnInfo)o;

      if (myDescriptor != null ? !myDescriptor.equals(that.myDescriptor) : that.myDescriptor != null) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (myDescriptor != null ? myDescriptor.hashCode() : 0);
      return result;
    }
  }

  /**
   * Non-static because it reads the current exclude list from the view each time a value is set,
   * instead of keeping a descriptor captured when the column was created.
   */
  private class ExcludedColumnInfo extends AbstractBooleanColumnInfo {
    ExcludedColumnInfo() {
      super(J2EEBundle.message("column.name.method.permissions.excluded"));
    }

    public Boolean valueOf(final JavaeeNodeDescriptor object) {
      return Boolean.FALSE;
    }

    public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
      setObjectAttribute(new MethodContainerHelper.ExcludeListHelper(getAssemblyDescriptor().getExcludeList()), o, null, aValue, UserResponse.QUIET);
    }
  }

  private static class SecurityRoleColumnInfo extends AbstractBooleanColumnInfo {
    private final String myName;
    private final AssemblyDescriptor myDescriptor;

    SecurityRoleColumnInfo(final String name, final AssemblyDescriptor descriptor) {
      super(name);
      myName = name;
      myDescriptor = descriptor;
    }

    public String getTooltipText() {
      // When this role's name is duplicated, the tooltip shows the duplicate-identity message for
      // the SecurityRole type instead of the normal tooltip.
      return hasError() ? IdeBundle.message("model.highlighting.identity", TypePresentationService.getService().getTypePresentableName(SecurityRole.class)) : super.getTooltipText();
    }

    /**
     * True when more than one role in the descriptor has this column's name. The names are
     * compared with Comparing.equal, which also matches when both names are null.
     */
    public final boolean hasError() {
      final List<SecurityRole> all = ContainerUtil.findAll(myDescriptor.getSecurityRoles(), new Condition<SecurityRole>() {
        public boolean value(final SecurityRole securityRole) {
          return Comparing.equal(securityRole.getRoleName().getValue(), myName);
        }
      });
      return all.size() > 1;
    }

    public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
      setMethodPermissions(o, myName, aValue, myDescriptor);
    }

    public Boolean valueOf(final JavaeeNodeDescriptor object) {
      return Boolean.FALSE;
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final SecurityRoleColumnInfo that = (SecurityRoleColumnInfo)o;

      if (myDescriptor != null ? !myDescriptor.equals(that.myDescriptor) : that.myDescriptor != null) return false;
      if (myName != null ? !myName.equals(that.myName) : that.myName != null) return false;

      return true;
    }

    /**
     * Combines the role name and the descriptor, matching the fields that equals compares.
     */
    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + myName.hashCode();
      result = 31 * result + myDescriptor.hashCode();
      return result;
    }
  }

  /**
   * Shared base for every checkbox column: each one is editable, has the Boolean class, is 15
   * pixels wide and uses the shared renderer and editor.
   */
  private static abstract class AbstractBooleanColumnInfo extends ColumnInfo<JavaeeNodeDescriptor, Boolean> {
    AbstractBooleanColumnInfo(final String name) {
      super(name);
    }

    public int getWidth(final JTable table) {
      return 15;
    }

    public boolean isCellEditable(final JavaeeNodeDescriptor o) {
      return true;
    }

    public Class getColumnClass() {
      return Boolean.class;
    }

    public TableCellRenderer getRenderer(final JavaeeNodeDescriptor descriptor) {
      return ourBooleanTableCellRenderer;
    }

    public TableCellEditor getEditor(final JavaeeNodeDescriptor item) {
      return ourBooleanTableCellEditor;
    }

    public abstract void setValue(final JavaeeNodeDescriptor o, final Boolean aValue);
  }
}
