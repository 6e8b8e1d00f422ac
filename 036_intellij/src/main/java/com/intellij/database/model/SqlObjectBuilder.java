package com.intellij.database.model;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.script.CompositeText;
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

  /** Ends the element's building, once its children are built too. */
  void finalize(@NotNull BasicModElement obj);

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
