package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/**
 * What the core knows of one DBMS's model: its meta model and a new, empty model of it. Each DBMS's dialect registers
 * its facade under {@link #EP}; the generic one (for {@link Dbms#UNKNOWN}) serves every DBMS that has none.
 */
public abstract class ModelFacade {
  public static final DbmsExtension<ModelFacade> EP = new DbmsExtension<>("com.intellij.database.modelFacade");

  public static @NotNull ModelFacade forDbms(@NotNull Dbms dbms) {
    ModelFacade facade = EP.forDbms(dbms);
    if (facade == null) throw new IllegalStateException("no model registered for " + dbms);
    return facade;
  }

  public abstract @NotNull BasicMetaModel getMetaModel();

  /** A new, empty model of the DBMS. */
  public abstract @NotNull BasicModModel createModel();

  /** The DBMS's helper for its model's objects (names, documentation links, introspection cache); the base one here. */
  public @NotNull ModelHelper getModelHelper() {
    return ModelHelper.DUMMY;
  }
}
