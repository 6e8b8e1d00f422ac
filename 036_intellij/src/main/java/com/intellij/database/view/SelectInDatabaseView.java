package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.ide.SelectInContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the database element that an editor's context stands for, by asking the providers registered under {@link #EP}. */
public final class SelectInDatabaseView {
  public static final ExtensionPointName<Provider> EP = ExtensionPointName.create("com.intellij.database.selectInDatabaseViewProvider");

  private SelectInDatabaseView() {
  }

  /** Tells the database element of a context (a table editor's table, a source file's object). */
  public interface Provider {
    @Nullable DbElement getElement(@NotNull SelectInContext context);
  }

  /** The first element a provider gives; none where none does. */
  public static @Nullable DbElement askProviders(@NotNull SelectInContext context) {
    for (Provider provider : EP.getExtensionList()) {
      DbElement element = provider.getElement(context);
      if (element != null) return element;
    }
    return null;
  }
}
