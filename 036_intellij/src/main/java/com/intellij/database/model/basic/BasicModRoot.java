/*
 * The settable side of a model root: its DBMS, server version and default casing. It also offers a
 * lookup that finds, in this root's model, the element standing at the same place as a given
 * element. The lookup walks names down from this root, so every step of the element's path must be
 * reachable through a family that looks children up by name.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.Dbms;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicModRoot extends BasicRoot, BasicModElement {
  BasicMetaProperty<Dbms> DBMS =
    BasicMetaProperty.of("dbms", BasicRoot.class, "getDbms", BasicModRoot.class, "setDbms", Dbms.class);
  BasicMetaProperty<Version> SERVER_VERSION =
    BasicMetaProperty.of("serverVersion", BasicRoot.class, "getServerVersion", BasicModRoot.class, "setServerVersion", Version.class);

  void setServerVersion(@Nullable Version serverVersion);

  /** The casing of names that the database keeps (as its driver tells). */
  @NotNull Casing getDefaultCasing();

  void setDefaultCasing(@NotNull Casing defaultCasing);

  void setDbms(@NotNull Dbms dbms);

  /** The element of this root's model at the element's place (its kinds and names from the root down). */
  default @NotNull BasicModElement mod(@NotNull BasicElement element) {
    java.util.ArrayDeque<BasicElement> path = new java.util.ArrayDeque<>();
    // Climbs from the element up to, but not including, the first root, pushing each step on the
    // front so that iteration runs root-down. For column c in table t in schema s, the path reads
    // s, t, c. For a root the path is empty and this root itself is returned.
    for (BasicElement e = element; e != null && !(e instanceof BasicRoot); e = e.getParent()) path.push(e);
    BasicElement current = this;
    for (BasicElement e : path) {
      Family<?> family = current.familyOf(e.getKind());
      // Only a naming family can be searched by name, so a null family, a family of another sort
      // or an absent name all leave next null and end in the exception below.
      BasicElement next = family instanceof NamingFamily<?> naming ? naming.get(e.getName()) : null;
      if (next == null) throw new IllegalStateException("No " + e.getKind() + " " + e.getName() + " in the model");
      current = next;
    }
    return (BasicModElement)current;
  }
}
