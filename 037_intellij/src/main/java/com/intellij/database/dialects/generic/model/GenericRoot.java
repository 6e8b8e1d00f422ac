package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.util.Version;
import com.intellij.database.util.Casing;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.util.DasUtil;

/** The generic model's root: its databases. */
public interface GenericRoot extends BasicModMultiDatabaseRoot {
  /** The casing of a root whose database's casing is not known yet: names compared as they are. */
  Casing UNKNOWN_CASING = DasUtil.CASING_MIXED;
  BasicMetaProperty<Casing> DEFAULT_CASING =
    BasicMetaProperty.of("defaultCasing", GenericRoot.class, "getDefaultCasing", GenericRoot.class, "setDefaultCasing", Casing.class);

  ModNamingFamily<? extends GenericDatabase> getDatabases();
  void setServerVersion(@Nullable Version serverVersion);
  @NotNull Casing getDefaultCasing();
  void setDefaultCasing(@NotNull Casing defaultCasing);
}
