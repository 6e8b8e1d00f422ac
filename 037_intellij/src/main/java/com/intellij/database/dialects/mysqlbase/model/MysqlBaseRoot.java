package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root of a MySQL-family model: the server, holding its schemas (databases), collations and users. */
public interface MysqlBaseRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase, BasicModSingleDatabaseRoot {
  /** The casing of a root whose server's casing is not known yet: names compared as they are. */
  Casing UNKNOWN_CASING = DasUtil.CASING_MIXED;
  BasicMetaProperty<Casing> DEFAULT_CASING =
    BasicMetaProperty.of("defaultCasing", MysqlBaseRoot.class, "getDefaultCasing", MysqlBaseRoot.class, "setDefaultCasing", Casing.class);
  BasicMetaProperty<String> DEFAULT_ENGINE =
    BasicMetaProperty.of("defaultEngine", MysqlBaseRoot.class, "getDefaultEngine", MysqlBaseRoot.class, "setDefaultEngine", String.class);
  BasicMetaProperty<String> DEFAULT_TMP_ENGINE =
    BasicMetaProperty.of("defaultTmpEngine", MysqlBaseRoot.class, "getDefaultTmpEngine", MysqlBaseRoot.class, "setDefaultTmpEngine", String.class);

  /** The root stands for the server's one database: its namespaces are its schemas. */
  @Override
  default @NotNull NamingFamily<? extends BasicMateNamespace> getNamespaces() {
    return getSchemas();
  }

  /** The root has no name of its own. */
  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default boolean isNameScripted() {
    return false;
  }

  @Override
  default boolean isNameQuoted() {
    return false;
  }

  /** The root keeps no name nor comment of its own, and its name is neither surrogate, scripted nor quoted (above). */
  @Override
  default void setName(@NotNull String name) {
  }

  @Override
  default void setComment(@Nullable String comment) {
  }

  @Override
  default void setNameSurrogate(boolean nameSurrogate) {
  }

  @Override
  default void setNameScripted(boolean nameScripted) {
  }

  @Override
  default void setNameQuoted(boolean nameQuoted) {
  }

  @NotNull ModNamingFamily<? extends MysqlBaseSchema> getSchemas();
  @NotNull ModNamingFamily<? extends MysqlBaseCollation> getCollations();
  @NotNull ModNamingFamily<? extends MysqlBaseUser> getUsers();
  boolean isCurrent();
  @Nullable String getDefaultEngine();
  void setDefaultEngine(@Nullable String value);
  @Nullable String getDefaultTmpEngine();
  void setDefaultTmpEngine(@Nullable String value);
  void setCurrent(boolean current);
}
