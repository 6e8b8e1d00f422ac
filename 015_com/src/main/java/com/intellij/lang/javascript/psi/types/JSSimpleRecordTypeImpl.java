package com.intellij.lang.javascript.psi.types;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/** A record type built from its members alone (such as a regular expression's named groups), with no declaration behind it. */
public class JSSimpleRecordTypeImpl extends JSRecordTypeImpl {
  public JSSimpleRecordTypeImpl(@NotNull JSTypeSource source, @NotNull List<? extends TypeMember> typeMembers) {
    super(source, typeMembers);
  }
}
