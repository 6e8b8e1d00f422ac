/*
 * Holds the static helpers that Spark model elements share. These cover naming in three forms
 * (raw, natural without surrogate names, and identity with an overload position), the
 * display-order key, child filtering by kind and rename forwarding. The remaining methods are
 * fixed answers for properties a Spark element kind does not keep: each getter returns null,
 * false, an empty list, no_action or FUNCTION, and each setter drops its argument. identity and
 * calculateDisplayOrder work together, since elements without a position sort by their
 * surrogate-keeping identity.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.BaseModel;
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
import java.util.Objects;

/**
 * The Spark model's shared element logic: names, identities, display order, children, and the properties that a kind
 * of the model does not keep (read as their defaults; a value set is not kept).
 */
final class SparkGeneratedModelUtil {
  /**
   * The private constructor keeps this a static-only holder with no instances.
   */
  private SparkGeneratedModelUtil() {
  }

  static @Nullable String getRealName(@NotNull BasicElement e) {
    return e.getName();
  }

  static @Nullable String getNaturalName(@NotNull BasicElement e) {
    // Returns null for a surrogate name, unlike getRealName and getDisplayName, which return the
    // stored name either way.
    return e instanceof BasicNamedElement named && named.isNameSurrogate() ? null : e.getName();
  }

  /** The element's name, or, for a surrogate name without {@code surrogate}, none; an overloaded routine adds its position. */
  static @NotNull String identity(@NotNull BasicElement e, boolean surrogate) {
    // The root always gets the empty identity, before any name or overload check.
    if (e instanceof BasicRoot) return "";
    // With surrogate false, a surrogate-named element contributes an empty name but may still get
    // an overload suffix below.
    String name = !surrogate && e instanceof BasicNamedElement named && named.isNameSurrogate() ? "" : e.getName();
    if (e instanceof BasicOverloadable && e.getParentFamily() != null) {
      int position = 0;
      // Counts the same-named siblings that come before this element in family order; the loop
      // stops at the element itself, compared by reference.
      for (Object other : e.getParentFamily()) {
        if (other == e) break;
        // The match uses the real name even when name above was blanked, so surrogate overloads
        // are still numbered.
        if (other instanceof BasicElement o && Objects.equals(o.getName(), e.getName())) position++;
      }
      // For example, three overloads of f in one family give f, f;1 and f;2, so the first keeps
      // its bare name.
      return position > 0 ? name + ";" + position : name;
    }
    return name;
  }

  static @NotNull JBIterable<BasicElement> getPredecessors(@NotNull BasicElement e) {
    return JBIterable.empty();
  }

  static boolean isElementSurrogate(@NotNull BasicElement e) {
    return e instanceof BasicNamedElement named && named.isNameSurrogate();
  }

  /** Columns and arguments sort by position, the rest by name. */
  static @NotNull String calculateDisplayOrder(@NotNull BasicElement e) {
    if (e instanceof BasicArrangedElement arranged) {
      // Zero-padding to five digits makes text order match numeric order. Position 7 gives 00007
      // and 12 gives 00012, so 7 sorts first, whereas unpadded 7 would sort after 12.
      return String.format("%05d", arranged.getPosition());
    }
    // Other elements sort by identity with surrogate names kept, so overloads of one name order by
    // their ;n suffix.
    return identity(e, true);
  }

  static @NotNull String getDisplayName(@NotNull BasicElement e) {
    return e.getName();
  }

  static boolean getAutoCreated(@NotNull BasicElement e) {
    return false;
  }

  static @NotNull JBIterable<? extends BasicModElement> getDasChildren(@NotNull BasicModElement e, @Nullable ObjectKind kind) {
    JBIterable<? extends BasicModElement> children = e.getChildren();
    // A null kind returns every child unfiltered; otherwise kinds are compared with ==, by
    // reference.
    return kind == null ? children : children.filter(c -> c.getKind() == kind);
  }

  /** Tells the model's text storage of the rename, so the element's source text follows it. */
  static void handleRename(@NotNull BaseModel.BaseElement<?> e, @NotNull String oldName) {
    e.getModel().handleRename(e, oldName);
  }

  // the properties a kind does not keep: their defaults

  static @Nullable String getComment(@NotNull BasicElement e) {
    return null;
  }

  static void setComment(@NotNull BasicElement e, @Nullable String comment) {
  }

  static @NotNull List<String> getColNames(@NotNull BasicElement e) {
    // Collections.emptyList is immutable, so callers that add to the returned list get
    // UnsupportedOperationException and must copy it first.
    return Collections.emptyList();
  }

  static void setColNames(@NotNull BasicElement e, @Nullable List<String> colNames) {
  }

  static @Nullable String getCondition(@NotNull BasicElement e) {
    return null;
  }

  static void setCondition(@NotNull BasicElement e, @Nullable String condition) {
  }

  static @Nullable String getDefaultExpression(@NotNull BasicElement e) {
    return null;
  }

  static void setDefaultExpression(@NotNull BasicElement e, @Nullable String defaultExpression) {
  }

  /**
   * This is the same immutable empty list as getColNames, so errors cannot be added through the
   * returned list.
   */
  static @NotNull List<SourceError> getErrors(@NotNull BasicElement e) {
    return Collections.emptyList();
  }

  static void setErrors(@NotNull BasicElement e, @NotNull List<SourceError> errors) {
  }

  static @Nullable BasicModIndex getUnderlyingIndex(@NotNull BasicElement e) {
    return null;
  }

  static @Nullable String getUnderlyingIndexName(@NotNull BasicElement e) {
    return null;
  }

  static void setUnderlyingIndexName(@NotNull BasicElement e, @Nullable String underlyingIndexName) {
  }

  static boolean isAutoInc(@NotNull BasicElement e) {
    return false;
  }

  static void setAutoInc(@NotNull BasicElement e, boolean autoInc) {
  }

  static boolean isClustering(@NotNull BasicElement e) {
    return false;
  }

  static void setClustering(@NotNull BasicElement e, boolean clustering) {
  }

  static boolean isComputed(@NotNull BasicElement e) {
    return false;
  }

  static void setComputed(@NotNull BasicElement e, boolean computed) {
  }

  static boolean isDeterministic(@NotNull BasicElement e) {
    return false;
  }

  static void setDeterministic(@NotNull BasicElement e, boolean deterministic) {
  }

  static boolean isDisabled(@NotNull BasicElement e) {
    return false;
  }

  static void setDisabled(@NotNull BasicElement e, boolean disabled) {
  }

  static boolean isFunctionBased(@NotNull BasicElement e) {
    return false;
  }

  static void setFunctionBased(@NotNull BasicElement e, boolean functionBased) {
  }

  static boolean isInvalid(@NotNull BasicElement e) {
    return false;
  }

  static void setInvalid(@NotNull BasicElement e, boolean invalid) {
  }

  static boolean isNotNull(@NotNull BasicElement e) {
    return false;
  }

  static void setNotNull(@NotNull BasicElement e, boolean notNull) {
  }

  static boolean isObfuscated(@NotNull BasicElement e) {
    return false;
  }

  static void setObfuscated(@NotNull BasicElement e, boolean obfuscated) {
  }

  static boolean isSystem(@NotNull BasicElement e) {
    return false;
  }

  static void setSystem(@NotNull BasicElement e, boolean system) {
  }

  static boolean isTemporary(@NotNull BasicElement e) {
    return false;
  }

  static void setTemporary(@NotNull BasicElement e, boolean temporary) {
  }

  static boolean isWithDebugInfo(@NotNull BasicElement e) {
    return false;
  }

  static void setWithDebugInfo(@NotNull BasicElement e, boolean withDebugInfo) {
  }

  /**
   * Marks nothing; the call has no effect on a Spark element.
   */
  static void setSubstituted(@NotNull BasicElement e) {
  }
  static boolean isDeferrable(@NotNull BasicElement e) {
    return false;
  }

  static void setDeferrable(@NotNull BasicElement e, boolean deferrable) {
  }

  static boolean isInitiallyDeferred(@NotNull BasicElement e) {
    return false;
  }

  static void setInitiallyDeferred(@NotNull BasicElement e, boolean initiallyDeferred) {
  }

  static @Nullable SequenceIdentity getSequenceIdentity(@NotNull BasicElement e) {
    return null;
  }

  static void setSequenceIdentity(@NotNull BasicElement e, @Nullable SequenceIdentity sequenceIdentity) {
  }

  static @NotNull List<String> getRefColNames(@NotNull BasicElement e) {
    // Also empty, matching getColNames, so a key's own and referenced column lists are both empty.
    return Collections.emptyList();
  }

  static void setRefColNames(@NotNull BasicElement e, @NotNull List<String> refColNames) {
  }

  static @NotNull CascadeRule getOnUpdate(@NotNull BasicElement e) {
    // Both cascade rules read as no_action, since no rule is kept.
    return CascadeRule.no_action;
  }

  static void setOnUpdate(@NotNull BasicElement e, @NotNull CascadeRule onUpdate) {
  }

  static @NotNull CascadeRule getOnDelete(@NotNull BasicElement e) {
    return CascadeRule.no_action;
  }

  static void setOnDelete(@NotNull BasicElement e, @NotNull CascadeRule onDelete) {
  }

  /** A Spark routine is a function. */
  static @NotNull DasRoutine.Kind getRoutineKind(@NotNull BasicElement e) {
    return DasRoutine.Kind.FUNCTION;
  }

  /**
   * Drops the kind, so after setting any other kind, getRoutineKind still returns FUNCTION.
   */
  static void setRoutineKind(@NotNull BasicElement e, @NotNull DasRoutine.Kind kind) {
  }
}
