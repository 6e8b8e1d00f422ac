package com.intellij.database.model;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.script.CompositeText;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills a model element from the object that SQL text defines (a table from its CREATE TABLE, ...); registered per
 * DBMS under {@code com.intellij.database.objectBuilder}.
 */
public interface SqlObjectBuilder {
  DbmsExtension<SqlObjectBuilder> EP = new DbmsExtension<>("com.intellij.database.objectBuilder");

  /** Building a model from script files, the objects' source texts kept. */
  Context MODEL = new Context(false, true);
  /** Building a model from script files without the source texts. */
  Context MODEL_WITHOUT_SOURCE = new Context(false, false);
  /** Filling in what introspection read as text. */
  Context INTROSPECTOR = new Context(true, false);

  void build(@NotNull BasicModElement obj, @NotNull DasObject source, @NotNull Context context);

  /** Applies what an ALTER/COMMENT statement or clause of a script says to the element; none by default. */
  default void build(@NotNull BasicModElement obj, @NotNull com.intellij.sql.psi.SqlElement source) {
  }

  /** Ends the element's building, once its children are built too. */
  void finalize(@NotNull BasicModElement obj);

  /**
   * The range of the object's compact definition (the part a source text shows folded) in its source text, found
   * from the text or from the definition parsed from it; none where the builder cannot tell.
   */
  default @Nullable TextRange getCompactDefinition(@NotNull ObjectPath path, @NotNull CompositeText text, @Nullable PsiObject definition) {
    return null;
  }

  /** What the building is for. */
  class Context {
    private final boolean myIntrospector;
    private final boolean myWithSource;

    public Context(boolean introspector, boolean withSource) {
      myIntrospector = introspector;
      myWithSource = withSource;
    }

    public boolean isIntrospector() {
      return myIntrospector;
    }

    /** Building the light model of stubs, where only names and kinds count. */
    public boolean isStubBuilder() {
      return false;
    }

    public boolean withSource() {
      return myWithSource;
    }

    public void writeSource(@NotNull BasicModSourceAware element, @Nullable CompositeText source) {
      element.setSourceText(source);
    }
  }
}
