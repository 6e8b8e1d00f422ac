package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;

/** An {@code extends} or {@code implements} list of a class. */
public interface JSReferenceList extends JSElement {
  JSReferenceListMember @NotNull [] getMembers();
}
