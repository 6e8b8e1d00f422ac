/*
 * Static helpers that take the element as their first argument. Naming runs through getName:
 * getNaturalName and identity hide surrogate names, identity marks an overload by its index in the
 * parent family, and calculateDisplayOrder falls back to identity for elements without a position.
 * The get and set pairs below hold no state: each getter answers a fixed false, null or empty list
 * (the column overload of isComputed aside), and each setter has an empty body.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * The MySQL and MariaDB models' shared element logic (MariaDB's util derives from it): names, identities, display
 * order, children, and the properties that a kind of these models does not keep (read as their defaults; a value set is not kept).
 */
public class MysqlGeneratedModelUtil {
  /**
   * Protected rather than private so that a subclass can derive from it; every member is static,
   * so no instance is needed.
   */
  protected MysqlGeneratedModelUtil() {
  }

  public static @Nullable String getRealName(@NotNull BasicElement e) {
    return e.getName();
  }

  /**
   * Null for an element whose name is a surrogate; any other element, named or not, gives
   * getName().
   */
  public static @Nullable String getNaturalName(@NotNull BasicElement e) {
    return e instanceof BasicNamedElement named && named.isNameSurrogate() ? null : e.getName();
  }

  /** The element's name, or, for a surrogate name without {@code surrogate}, none; an overloaded routine adds its position. */
  public static @NotNull String identity(@NotNull BasicElement e, boolean surrogate) {
    // The root has the empty identity, whatever its name.
    if (e instanceof BasicRoot) return "";
    // The surrogate flag decides only whether a surrogate name is kept or becomes empty;
    // calculateDisplayOrder passes true.
    String name = !surrogate && e instanceof BasicNamedElement named && named.isNameSurrogate() ? "" : e.getName();
    if (e instanceof BasicOverloadable && e.getParentFamily() != null) {
      // Position 0 adds nothing, so the first overload keeps the bare name: routine f at index 0
      // is f, another f at index 2 is f;2, and an element the family does not contain (indexOf
      // gives -1) is also bare.
      int position = e.getParentFamily().indexOf(e);
      return position > 0 ? name + ";" + position : name;
    }
    return name;
  }

  /**
   * No element is ordered after another: the predecessor list is always empty.
   */
  public static @NotNull JBIterable<? extends BasicElement> getPredecessors(@NotNull BasicElement e) {
    return JBIterable.empty();
  }

  /**
   * This is the same test that makes getNaturalName return null.
   */
  public static boolean isElementSurrogate(@NotNull BasicElement e) {
    return e instanceof BasicNamedElement named && named.isNameSurrogate();
  }

  /** Columns and arguments sort by position, the rest by name. */
  public static @NotNull String calculateDisplayOrder(@NotNull BasicElement e) {
    if (e instanceof BasicArrangedElement arranged) {
      // Zero-padded to five digits so positions sort as text: position 7 gives 00007, which sorts
      // before position 12's 00012.
      return String.format("%05d", arranged.getPosition());
    }
    // Elements without a position sort by identity with surrogate names kept, so a surrogate name
    // still takes part in the order.
    return identity(e, true);
  }

  public static @NotNull String getDisplayName(@NotNull BasicElement e) {
    return e.getName();
  }

  /**
   * No element is reported as auto-created.
   */
  public static boolean getAutoCreated(@NotNull BasicElement e) {
    return false;
  }

  public static @NotNull JBIterable<? extends BasicModElement> getDasChildren(@NotNull BasicModElement e, @Nullable ObjectKind kind) {
    JBIterable<? extends BasicModElement> children = e.getChildren();
    // A null kind returns every child; otherwise only children whose kind is that very constant
    // are returned.
    return kind == null ? children : children.filter(c -> c.getKind() == kind);
  }

  /** Tells the model's text storage of the rename, so the element's source text follows it. */
  public static void handleRename(@NotNull BaseModel.BaseElement<?> e, @NotNull String oldName) {
    e.getModel().handleRename(e, oldName);
  }

  // the properties a kind does not keep: their defaults

  public static @Nullable String getComment(@NotNull BasicElement e) {
    return null;
  }

  /**
   * The empty body drops the comment passed, so getComment still gives null after this call.
   */
  public static void setComment(@NotNull BasicElement e, @Nullable String comment) {
  }

  public static @NotNull List<String> getColNames(@NotNull BasicElement e) {
    return Collections.emptyList();
  }

  public static void setColNames(@NotNull BasicElement e, @Nullable List<String> colNames) {
  }

  public static @Nullable String getCondition(@NotNull BasicElement e) {
    return null;
  }

  public static void setCondition(@NotNull BasicElement e, @Nullable String condition) {
  }

  public static @Nullable String getDefaultExpression(@NotNull BasicElement e) {
    return null;
  }

  public static void setDefaultExpression(@NotNull BasicElement e, @Nullable String defaultExpression) {
  }

  public static @NotNull List<SourceError> getErrors(@NotNull BasicElement e) {
    return Collections.emptyList();
  }

  public static void setErrors(@NotNull BasicElement e, @NotNull List<SourceError> errors) {
  }

  public static @Nullable BasicModIndex getUnderlyingIndex(@NotNull BasicElement e) {
    return null;
  }

  public static @Nullable String getUnderlyingIndexName(@NotNull BasicElement e) {
    return null;
  }

  public static void setUnderlyingIndexName(@NotNull BasicElement e, @Nullable String underlyingIndexName) {
  }

  public static boolean isAutoInc(@NotNull BasicElement e) {
    return false;
  }

  public static void setAutoInc(@NotNull BasicElement e, boolean autoInc) {
  }

  public static boolean isClustering(@NotNull BasicElement e) {
    return false;
  }

  public static void setClustering(@NotNull BasicElement e, boolean clustering) {
  }

  public static boolean isComputed(@NotNull BasicElement e) {
    // Java chooses an overload by the argument's static type: a column held as BasicElement
    // reaches this version and gets false, and only a MysqlBaseTableColumn-typed argument reaches
    // the column check below.
    return false;
  }

  /** A generated column (virtual or stored) is computed. */
  public static boolean isComputed(@NotNull MysqlBaseTableColumn column) {
    // A normal column, or any kind other than the two generated ones, is not computed.
    return column.getColumnKind() == ColumnKind.GENERATED_STORED || column.getColumnKind() == ColumnKind.GENERATED_VIRTUAL;
  }

  public static void setComputed(@NotNull BasicElement e, boolean computed) {
  }

  public static boolean isDeterministic(@NotNull BasicElement e) {
    return false;
  }

  public static void setDeterministic(@NotNull BasicElement e, boolean deterministic) {
  }

  public static boolean isDisabled(@NotNull BasicElement e) {
    return false;
  }

  public static void setDisabled(@NotNull BasicElement e, boolean disabled) {
  }

  public static boolean isFunctionBased(@NotNull BasicElement e) {
    return false;
  }

  public static void setFunctionBased(@NotNull BasicElement e, boolean functionBased) {
  }

  public static boolean isInvalid(@NotNull BasicElement e) {
    return false;
  }

  public static void setInvalid(@NotNull BasicElement e, boolean invalid) {
  }

  public static boolean isNotNull(@NotNull BasicElement e) {
    return false;
  }

  public static void setNotNull(@NotNull BasicElement e, boolean notNull) {
  }

  public static boolean isObfuscated(@NotNull BasicElement e) {
    return false;
  }

  public static void setObfuscated(@NotNull BasicElement e, boolean obfuscated) {
  }

  public static boolean isSystem(@NotNull BasicElement e) {
    return false;
  }

  public static void setSystem(@NotNull BasicElement e, boolean system) {
  }

  public static boolean isTemporary(@NotNull BasicElement e) {
    return false;
  }

  public static void setTemporary(@NotNull BasicElement e, boolean temporary) {
  }

  public static boolean isWithDebugInfo(@NotNull BasicElement e) {
    return false;
  }

  public static void setWithDebugInfo(@NotNull BasicElement e, boolean withDebugInfo) {
  }

  /**
   * This has no value to drop and no matching getter; the call has no effect.
   */
  public static void setSubstituted(@NotNull BasicElement e) {
  }
  public static boolean isDeferrable(@NotNull BasicElement e) {
    return false;
  }

  public static void setDeferrable(@NotNull BasicElement e, boolean deferrable) {
  }

  public static boolean isInitiallyDeferred(@NotNull BasicElement e) {
    return false;
  }

  public static void setInitiallyDeferred(@NotNull BasicElement e, boolean initiallyDeferred) {
  }
}
