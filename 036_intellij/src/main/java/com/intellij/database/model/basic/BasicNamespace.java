package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element that holds schema objects by name (a database, a schema). */
public interface BasicNamespace extends BasicNamedElement, DasNamespace {
  /** The casing of a database that folds plain names to upper case and keeps quoted ones as written (H2, Derby, Db2). */
  Casing UPPER_CASING = Casing.create(com.intellij.database.util.Case.UPPER, com.intellij.database.util.Case.EXACT);
  /** The casing of a database that folds plain names to lower case and keeps quoted ones as written (PostgreSQL, Redshift). */
  Casing LOWER_CASING = Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
  /** Whether it is the namespace that the data source works in now. */
  boolean isCurrent();

  boolean isSubstituted();

  /** The casing of names of the kind here, as the model gives it (mixed where the element is in no model). */
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    CasingProvider provider = BasicMixinElement.getCasingProvider(this);
    return provider == null ? DasUtil.CASING_MIXED : provider.getCasing(kind, context);
  }
}
