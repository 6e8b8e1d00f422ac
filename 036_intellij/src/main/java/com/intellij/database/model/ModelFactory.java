package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import org.jetbrains.annotations.NotNull;

/** Creates empty models whose source texts go to the given storage. */
public class ModelFactory {
  /** Models whose source texts are kept nowhere. */
  public static final ModelFactory BLACK_HOLE = new ModelFactory(BlackHoleTextStorage.INSTANCE);

  private final ModelTextStorage myTextStorage;

  public ModelFactory(@NotNull ModelTextStorage textStorage) {
    myTextStorage = textStorage;
  }

  /** A new model of the DBMS, of the class asked for (the model that the DBMS's registered facade makes must be one). */
  public @NotNull <M extends BasicModModel> M createModel(@NotNull Dbms dbms, @NotNull Class<M> modelClass) {
    return modelClass.cast(createModel(dbms));
  }

  public @NotNull BasicModModel createModel(@NotNull Dbms dbms) {
    BasicModModel model = ModelFacade.forDbms(dbms).createModel();
    model.setTextStorage(myTextStorage);
    // a DBMS without a model of its own shares another's (the generic one): its root tells which DBMS it is
    if (model.getDbms() != dbms) model.modify(BasicModRoot.class, root -> root.setDbms(dbms));
    return model;
  }
}
