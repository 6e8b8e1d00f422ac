// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

/** The text of a type kept in a stub. */
public class TypeInfo {
  public final String text;

  public TypeInfo(String text) {
    this.text = text;
  }

  /** The type of a field's or method's node (the stand-in's light tree gives none). */
  public static TypeInfo create(LighterAST tree, LighterASTNode node, StubElement parentStub) {
    return new TypeInfo(null);
  }

  public static TypeInfo createConstructorType() {
    return new TypeInfo(null);
  }

  public static TypeInfo readTYPE(StubInputStream stream) {
    return new TypeInfo(stream.readNameString());
  }

  public static void writeTYPE(StubOutputStream stream, TypeInfo type) {
    stream.writeName(type.text);
  }

  /** The type's text without its package and type arguments. */
  public String getShortTypeText() {
    if (text == null) return "";
    String raw = text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
    return raw.substring(raw.lastIndexOf('.') + 1);
  }

  public TypeInfo applyAnnotations(StubElement<?> owner) {
    return this;
  }
}
