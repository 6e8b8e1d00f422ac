package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseModelHelper;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/**
 * The MariaDB model's facade (registered for MARIA): its meta model, a new empty model and the MySQL family's model helper.
 */
public final class MariaModelFacade extends ModelFacade {
  private final ModelHelper myHelper = new MysqlBaseModelHelper();

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return MariaImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new MariaImplModel();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return myHelper;
  }
}
