/*
 * A JSDoc namepath kept as a chain of nodes, each holding one name, its parent namepath and the
 * separator written after that name. fromNamepath builds the chain from text, and getQualifiedName
 * walks the parents to rebuild it.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A JSDoc namepath, {@code a.b#c~d}: a name, the namepath before it, and the separator written after the name. */
public final class JSNamepathImpl {
  private final @Nullable JSNamepathImpl myParent;
  private final char myContextChar;
  private final @NotNull String myName;

  private JSNamepathImpl(@Nullable JSNamepathImpl parent, char contextChar, @NotNull String name) {
    myParent = parent;
    myContextChar = contextChar;
    myName = name;
  }

  public static @NotNull JSNamepathImpl fromNamepath(@NotNull String namepath) {
    JSNamepathImpl result = null;
    int start = 0;
    // Each separator closes one name. For example "a.b#c" gives a with '.', then b with '#' and
    // parent a. The loop ends when no further separator is found.
    for (int end; (end = JSDocumentationUtils.findNextNamepathSeparator(namepath, start)) >= 0; start = end + 1) {
      result = new JSNamepathImpl(result, namepath.charAt(end), namepath.substring(start, end));
    }
    // The text after the last separator has no separator after it, so it is stored with char 0.
    // That node is returned as the leaf.
    return new JSNamepathImpl(result, (char)0, namepath.substring(start));
  }

  public @Nullable JSNamepathImpl getParent() {
    return myParent;
  }

  /** The separator written after the name, before a namepath under this one. */
  public char getForcedContextChar() {
    // A stored 0 has no separator written, so '.' is used in its place.
    return myContextChar == 0 ? '.' : myContextChar;
  }

  public @NotNull String getName() {
    return myName;
  }

  /**
   * Keeps the parent and separator, so only the last name changes.
   */
  public @NotNull JSNamepathImpl withName(@NotNull String name) {
    return new JSNamepathImpl(myParent, myContextChar, name);
  }

  public @NotNull String getQualifiedName() {
    // Recursion joins the ancestors' names with each parent's separator, so "a.b#c" comes back as
    // written.
    return myParent == null ? myName : myParent.getQualifiedName() + myParent.getForcedContextChar() + myName;
  }
}
