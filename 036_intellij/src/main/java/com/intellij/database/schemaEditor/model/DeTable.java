package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A table in the schema editor's model, with its columns, keys, constraints, indices and foreign keys. */
public class DeTable extends DeObject {
  public boolean temporary;
  public final List<DeColumn> columns = new ArrayList<>();
  public final Keys keys = new Keys();
  public final List<DeConstraint> constraints = new ArrayList<>();
  public final List<DeIndex> indices = new ArrayList<>();
  public final List<DeForeignKey> foreignKeys = new ArrayList<>();

  public DeTable(@NotNull String name, @Nullable DeNamespace namespace, @NotNull DeModel model) {
    super(name, namespace, model);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  public @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<DeObject> getChildren() {
    return com.intellij.util.containers.JBIterable.<DeObject>from(columns).append(keys).append(constraints).append(indices)
      .append(foreignKeys).append(super.getChildren());
  }

  public @Nullable DeTableKey getPrimaryKey() {
    return keys.getPrimaryKey();
  }

  /** The table's keys; one of them may be its primary key. */
  public static class Keys extends ArrayList<DeTableKey> {
    private @Nullable DeTableKey myPrimaryKey;

    public @Nullable DeTableKey getPrimaryKey() {
      return myPrimaryKey;
    }

    /** Makes the key the primary one, among the keys where it is not yet; null leaves the table without one. */
    public void setPrimaryKey(@Nullable DeTableKey key) {
      if (key != null && !contains(key)) add(key);
      myPrimaryKey = key;
    }

    @Override
    public boolean remove(Object o) {
      if (o == myPrimaryKey) myPrimaryKey = null;
      return super.remove(o);
    }
  }
}
