package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root element of a model: it knows the model's DBMS. */
public interface BasicRoot extends BasicElement {
  @NotNull Dbms getDbms();

  /** The version of the database server the model was read from; null where it is not known. */
  @Nullable Version getServerVersion();

  /** The casing of the model's names where a namespace sets none of its own. */
  @NotNull Casing getDefaultCasing();

  /** The current one of the root's databases. */
  default @Nullable BasicDatabase getCurrentDatabase() {
    for (BasicElement child : getChildren()) {
      if (child instanceof BasicDatabase database && database.isCurrent()) return database;
    }
    return null;
  }

  /** The schemas of the model: those right under the root and those of its databases. */
  default @NotNull JBIterable<BasicSchema> getAllSchemas() {
    return JBIterable.<BasicElement>from(getChildren())
      .flatten(child -> child instanceof BasicDatabase ? child.getChildren() : JBIterable.of(child))
      .filter(BasicSchema.class);
  }

  /** The namespaces right under the root: its databases, or its schemas where the model has no databases. */
  @SuppressWarnings("unchecked")
  default @NotNull NamingFamily<? extends BasicMateNamespace> getNamespaces() {
    for (Family<?> family : getFamilies()) {
      if (family instanceof NamingFamily && family.getMetaObject().kindOf(BasicMateNamespace.class)) {
        return (NamingFamily<? extends BasicMateNamespace>)family;
      }
    }
    throw new IllegalStateException("No namespaces under " + getKind());
  }
}
