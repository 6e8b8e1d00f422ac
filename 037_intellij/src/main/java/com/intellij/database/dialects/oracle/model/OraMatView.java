/*
 * Describes an Oracle materialized view: tablespace, prebuilt, refresh method and mode, and
 * modifiable, each registered through a BasicMetaProperty whose name strings must match its
 * accessors. It narrows the column and key families to Oracle types. It also builds the refresh
 * clause from the refresh method and mode.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A materialized view of the Oracle model. */
public interface OraMatView extends BasicModView, BasicModIdentifiedElement {
  BasicMetaProperty<String> TABLESPACE_NAME =
    BasicMetaProperty.of("tablespaceName", OraMatView.class, "getTablespaceName", OraMatView.class, "setTablespaceName", String.class);
  BasicMetaProperty<Boolean> PREBUILT =
    BasicMetaProperty.of("prebuilt", OraMatView.class, "isPrebuilt", OraMatView.class, "setPrebuilt", boolean.class);
  BasicMetaProperty<String> REFRESH_METHOD =
    BasicMetaProperty.of("refreshMethod", OraMatView.class, "getRefreshMethod", OraMatView.class, "setRefreshMethod", String.class);
  BasicMetaProperty<String> REFRESH_MODE =
    BasicMetaProperty.of("refreshMode", OraMatView.class, "getRefreshMode", OraMatView.class, "setRefreshMode", String.class);
  BasicMetaProperty<Boolean> MODIFIABLE =
    BasicMetaProperty.of("modifiable", OraMatView.class, "isModifiable", OraMatView.class, "setModifiable", boolean.class);

  /**
   * Narrows the inherited columns family so callers get OraMatViewColumn elements without casting.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraMatViewColumn> getColumns();
  @NotNull ModNamingFamily<? extends OraKey> getKeys();
  @Nullable String getTablespaceName();
  void setTablespaceName(@Nullable String tablespaceName);
  boolean isPrebuilt();
  void setPrebuilt(boolean prebuilt);
  /** How it is refreshed: fast, complete, force or never. */
  @Nullable String getRefreshMethod();
  void setRefreshMethod(@Nullable String refreshMethod);
  /** When it is refreshed: on demand, on commit. */
  @Nullable String getRefreshMode();
  void setRefreshMode(@Nullable String refreshMode);
  boolean isModifiable();
  void setModifiable(boolean modifiable);

  /** Its refresh clause: "refresh fast on commit", "refresh complete", "never refresh". */
  default @NotNull String getRefreshSpecification() {
    String method = getRefreshMethod(), mode = getRefreshMode();
    // Checked first and without regard to case, so "NEVER" gives "never refresh" and the mode is
    // ignored entirely.
    if ("never".equalsIgnoreCase(method)) return "never refresh";
    // A null part is dropped together with its leading space, and both parts are lower-cased with
    // Locale.ROOT so the default locale's case rules can't change the text. Method "FAST" with
    // mode "COMMIT" gives "refresh fast on commit"; a null method with mode "DEMAND" gives
    // "refresh on demand"; both null give just "refresh".
    return "refresh" + (method == null ? "" : " " + method.toLowerCase(java.util.Locale.ROOT)) + (mode == null ? "" : " on " + mode.toLowerCase(java.util.Locale.ROOT));
  }

  /** A materialized view's query is never wrapped. */
  @Override
  default boolean isObfuscated() {
    return false;
  }
}
