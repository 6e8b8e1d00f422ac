package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/** The Couchbase model's facade (registered for COUCHBASE_QUERY): its meta model and a new empty model. */
public final class CouchbaseModelFacade extends ModelFacade {
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return CouchbaseImplModel.META;
  }

  @Override
  public @NotNull BasicModModel createModel() {
    return new CouchbaseImplModel();
  }
}
