package com.intellij.database.model;

import com.intellij.database.util.DasUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The foreign keys between tables: those the model holds, and those that registered providers know of besides. */
public final class ModelRelationManager {
  private ModelRelationManager() {
  }

  /** Gives foreign keys that the model itself does not hold (such as from an external description). */
  public interface ModelRelationProvider {
    ExtensionPointName<ModelRelationProvider> EP_NAME = ExtensionPointName.create("com.intellij.database.modelRelationProvider");

    String getId();

    /** The table's extra foreign keys; to the target table alone where one is given. */
    @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @Nullable DasTable target);
  }

  /** A foreign key that a provider gives: from its table to the referenced table. */
  public abstract static class ExtraRelation implements DasForeignKey {
    private final DasTable myTable;
    private final DasTable myRefTable;

    protected ExtraRelation(@NotNull DasTable table, @NotNull DasTable refTable) {
      myTable = table;
      myRefTable = refTable;
    }

    /** The id of the provider that gave it. */
    public abstract String getProviderId();

    @Override
    public @NotNull DasTable getTable() {
      return myTable;
    }

    @Override
    public @NotNull DasTable getRefTable() {
      return myRefTable;
    }

    @Override
    public @Nullable RuleAction getDeleteRule() {
      return null;
    }

    @Override
    public @Nullable RuleAction getUpdateRule() {
      return null;
    }

    @Override
    public @Nullable Deferrability getDeferrability() {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return null;
    }

    @Override
    public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
      return JBIterable.empty();
    }
  }

  public static @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table) {
    return getForeignKeys(project, table, null);
  }

  /** The table's foreign keys, its own and the providers'; to the target table alone where one is given. */
  public static @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @Nullable DasTable target) {
    JBIterable<DasForeignKey> own = JBIterable.<DasForeignKey>from(DasUtil.getForeignKeys(table))
      .filter(key -> target == null || key.getRefTable() == target);
    JBIterable<DasForeignKey> extra = JBIterable.from(ModelRelationProvider.EP_NAME.getExtensionList())
      .flatten(provider -> provider.getForeignKeys(project, table, target));
    return own.append(extra);
  }

  /** The foreign keys of the model's tables that refer to the table. */
  public static @NotNull JBIterable<DasForeignKey> getExportedKeys(@Nullable Project project, @NotNull DasTable table) {
    DasObject root = DasUtil.dasParents(table).last();
    return DasUtil.dasTraverser().withRoot(root).traverse()
      .filter(DasTable.class)
      .flatten(other -> getForeignKeys(project, other, table));
  }
}
