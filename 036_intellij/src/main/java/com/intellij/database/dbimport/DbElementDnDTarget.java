/*
 * Lets database tree nodes accept drag-and-drop, either to start an import or, for data sources,
 * to group data sources. update() decides whether a drop is accepted. The node must be an import
 * consumer, and the dragged data must be either exactly one importable table other than the node
 * itself or exactly one non-directory file. drop() first tries the table route, opening the import
 * dialog with a database input built from the table's local data source, and otherwise opens the
 * dialog for the single dropped file. Nested subclasses narrow acceptance by object kind, and the
 * data source target adds grouping of dragged data sources.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.DatabaseViewActions;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDEventImpl;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.dnd.FileCopyPasteUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbElementDnDTarget implements DnDTarget {
  private final DbElement myConsumerElement;

  public DbElementDnDTarget(@NotNull DbElement consumerElement) {
    myConsumerElement = consumerElement;
  }

  @Override
  public void drop(DnDEvent aEvent) {
    // The file route runs only when the dragged data is not a single importable table.
    if (!dropDbElement(aEvent)) dropFile(aEvent);
  }

  @Override
  public boolean equals(Object obj) {
    // Comparing exact classes keeps targets of different subclasses for the same element unequal.
    if (obj == null || getClass() != obj.getClass()) return false;
    return Objects.equals(myConsumerElement, ((DbElementDnDTarget)obj).myConsumerElement);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myConsumerElement);
  }

  protected final @NotNull DbElement getElement() {
    return myConsumerElement;
  }

  private boolean dropDbElement(@NotNull DnDEvent aEvent) {
    DbTable table = getDbTable(aEvent);
    if (table == null) return false;

    DbDataSource s = table.getDataSource();
    LocalDataSource source = ObjectUtils.tryCast(s.getDelegate(), LocalDataSource.class);
    // A table whose data source is not a LocalDataSource still counts as handled: no dialog opens,
    // and the file route is not tried.
    if (source == null) return true;

    // The import reads from the dragged table's data source and table, while the dialog opens in
    // this node's project for this node's element.
    DatabaseInputType createType = new DatabaseInputType(source, s, table, table.getProject());
    ImportAction.showDialog(myConsumerElement.getProject(), myConsumerElement, table.getName(), createType);
    return true;
  }

  private void dropFile(DnDEvent aEvent) {
    List<VirtualFile> fileList = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(aEvent.getAttachedObject());
    // Only a single file is imported; zero or several files are ignored.
    if (fileList.size() != 1) return;
    VirtualFile file = ContainerUtil.getFirstItem(fileList);
    // The dialog is shown later on the event dispatch thread rather than inside the drop handler.
    ApplicationManager.getApplication().invokeLater(() -> ImportAction.showDialog(myConsumerElement.getProject(), myConsumerElement,
                                                                                  Objects.requireNonNull(file)));
  }

  @Override
  public boolean update(DnDEvent aEvent) {
    // Both routes require the node itself to be able to receive imported data.
    if (!ImportUtil.canBeConsumer(myConsumerElement)) return false;

    return updateDbElements(aEvent) || updateFiles(aEvent);
  }

  private @Nullable DbTable getDbTable(@NotNull DnDEvent aEvent) {
    Object[] data = getObjects(aEvent);
    // Drags of several objects are not treated as table imports.
    if (data == null || data.length != 1) return null;

    DbTable table = ObjectUtils.tryCast(ArrayUtil.getFirstElement(data), DbTable.class);
    // Dropping a table onto itself is rejected, as is any table that cannot act as an import
    // source.
    return table != null && table != myConsumerElement && ImportUtil.canBeProducer(table) ? table : null;
  }

  /**
   * Returns the dragged objects in the IDE's internal flavor. It returns null if the transfer
   * lacks that flavor, cannot be read, or does not hold an Object array.
   */
  protected static @Nullable Object[] getObjects(@NotNull DnDEvent aEvent) {
    try {
      Object data = aEvent.getTransferData(DnDEventImpl.ourDataFlavor);
      return ObjectUtils.tryCast(data, Object[].class);
    }
    catch (UnsupportedFlavorException | IOException ignore) {
    }
    return null;
  }

  protected boolean updateDbElements(DnDEvent aEvent) {
    return getDbTable(aEvent) != null;
  }

  protected boolean updateFiles(DnDEvent aEvent) {
    List<VirtualFile> fileList = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(aEvent.getAttachedObject());
    // Accepts exactly one dragged file, and only when it is not a directory.
    return fileList.size() == 1 && !Objects.requireNonNull(ContainerUtil.getFirstItem(fileList)).isDirectory();
  }

  public static class NamespaceDnDTarget extends DbElementDnDTarget {
    private final @NotNull DbNamespaceImpl myNamespace;

    public NamespaceDnDTarget(@NotNull DbNamespaceImpl namespace) {
      super(namespace);
      myNamespace = namespace;
    }

    @Override
    public boolean update(DnDEvent aEvent) {
      // Namespaces accept drops only when they are schemas.
      return super.update(aEvent) && myNamespace.getKind() == ObjectKind.SCHEMA;
    }
  }

  public static class FamilyGroupDnDTarget extends NamespaceDnDTarget {
    private final @NotNull ObjectKind myKind;

    public FamilyGroupDnDTarget(@NotNull DbNamespaceImpl namespace, @NotNull ObjectKind kind) {
      super(namespace);
      myKind = kind;
    }

    @Override
    public boolean update(DnDEvent aEvent) {
      // Adds the group kind on top of the schema check, so only table groups accept drops.
      return super.update(aEvent) && myKind == ObjectKind.TABLE;
    }

    @Override
    public boolean equals(Object obj) {
      // Includes the kind so that different groups of one namespace are distinct targets; hashCode
      // uses the same two fields.
      if (!(obj instanceof FamilyGroupDnDTarget)) return false;
      FamilyGroupDnDTarget other = (FamilyGroupDnDTarget)obj;
      return Objects.equals(myKind, other.myKind) && Objects.equals(getElement(), other.getElement());
    }

    @Override
    public int hashCode() {
      return Objects.hash(myKind, getElement());
    }
  }

  public static class DbTableDnDTarget extends DbElementDnDTarget {
    private final @NotNull DbTable myTable;

    public DbTableDnDTarget(@NotNull DbTable table) {
      super(table);
      myTable = table;
    }

    @Override
    public boolean update(DnDEvent aEvent) {
      // Only table-kind objects accept drops.
      return super.update(aEvent) && myTable.getKind() == ObjectKind.TABLE;
    }
  }

  public static class DataSourceDnDTarget extends DbElementDnDTarget {
    private final @NotNull DbDataSource myDataSource;

    public DataSourceDnDTarget(@NotNull DbDataSource dataSource) {
      super(dataSource);
      myDataSource = dataSource;
    }

    @Override
    public void drop(DnDEvent aEvent) {
      List<DbDataSource> dataSources = getDataSources(aEvent);
      // Anything other than a selection made up purely of data sources falls back to the import
      // behaviour.
      if (dataSources.isEmpty()) {
        super.drop(aEvent);
        return;
      }

      // dropping data sources onto a data source groups them together
      dataSources.add(myDataSource);
      // The list just extended is the mutable ArrayList from getDataSources, since the immutable
      // empty list was handled above. The target itself joins the dragged data sources in the
      // group.
      Project project = myDataSource.getProject();
      DatabaseViewActions.MoveToGroup.askForGroupName(project, null, group -> {
        // A null, empty or blank group name assigns nothing.
        if (!StringUtil.isEmptyOrSpaces(group)) DatabaseViewActions.MoveToGroup.assignGroup(project, group, dataSources);
      });
    }

    @Override
    public boolean update(DnDEvent aEvent) {
      List<DbDataSource> dataSources = getDataSources(aEvent);
      // Grouping is offered only when the target is not itself among the dragged data sources.
      // Otherwise import is allowed only if this data source has a single top namespace.
      return (!dataSources.isEmpty() && !dataSources.contains(myDataSource)) ||
             super.update(aEvent) && DbImplUtil.getTopSingleNamespace(myDataSource) != null;
    }

    private static @NotNull List<DbDataSource> getDataSources(@NotNull DnDEvent aEvent) {
      Object[] objects = getObjects(aEvent);
      // A drag with no readable objects yields the shared empty list.
      if (objects == null) return ContainerUtil.emptyList();

      List<DbDataSource> ds = new ArrayList<>();
      for (Object object : objects) {
        // One object that is not a data source rejects the whole selection, so mixed drags never
        // trigger grouping.
        if (!(object instanceof DbDataSource)) return ContainerUtil.emptyList();
        ds.add((DbDataSource)object);
      }
      return ds;
    }
  }
}
