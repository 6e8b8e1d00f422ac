package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseModelHelper;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/**
 * The MySQL model's facade (registered for MYSQL): its meta model, a new empty model and the MySQL family's model helper.
 */
public final class MysqlModelFacade extends ModelFacade {
  private final ModelHelper myHelper = new MysqlBaseModelHelper();

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return MysqlImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new MysqlImplModel();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return myHelper;
  }
}
