package com.intellij.database.psi;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database object as the code model shows it (in the database view, as a reference's target): it wraps the object. */
public interface DbElement extends DasObject, PsiFileSystemItem, DasScopeAware, com.intellij.database.symbols.DasPsiSymbol {
  /** The icon of the object it shows (as with no flags). */
  default @Nullable javax.swing.Icon getIcon() {
    return getIcon(0);
  }

  /** As a symbol, it stands for the model object it shows (itself for the data source). */
  @Override
  default @NotNull DasObject getDasObject() {
    return getDelegate() instanceof DasObject o ? o : this;
  }

  /** The object it shows: a model element, or the data source itself. */
  @NotNull Object getDelegate();

  @Override
  @NotNull String getName();

  @Override
  @Nullable DbElement getDasParent();

  @Override
  @NotNull JBIterable<? extends DbElement> getDasChildren(@Nullable ObjectKind kind);

  @Override
  @Nullable DbElement getParent();

  @NotNull Dbms getDbms();

  /** What its documentation shows, as HTML. */
  @NotNull StringBuilder getDocumentation(boolean onHover);

  @NotNull DbDataSource getDataSource();

  @NotNull String getTypeName();

  /** Whether its name was quoted where it was defined. */
  boolean isQuoted();

  /** Whether its name is compared case-sensitively. */
  boolean isCaseSensitive();
}
