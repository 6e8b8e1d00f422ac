/*
 * Keeps an implicit function parameter's name, type text and three booleans, and writes them to
 * and reads them from a data stream. serialize packs into one byte whether the name and the type
 * are present, along with the three booleans, and then writes only the strings that are present.
 * deserialize reads that byte and then the strings in the same order, so the two methods must
 * change together.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/** A parameter of an implicit function as the index keeps it: its name, its type's text and how it is declared. */
public final class JSImplicitParameterStructure {
  private final @Nullable String myName;
  private final @Nullable String myTypeString;
  private final boolean myOptional;
  private final boolean myRest;
  private final boolean myTypeExplicitlyDeclared;

  public JSImplicitParameterStructure(@Nullable String name, @Nullable String typeString, boolean optional, boolean rest,
                                      boolean typeExplicitlyDeclared) {
    myName = name;
    myTypeString = typeString;
    myOptional = optional;
    myRest = rest;
    myTypeExplicitlyDeclared = typeExplicitlyDeclared;
  }

  public @Nullable String getName() {
    return myName;
  }

  public @Nullable String getTypeString() {
    return myTypeString;
  }

  public boolean isOptional() {
    return myOptional;
  }

  public boolean isRest() {
    return myRest;
  }

  public boolean isTypeExplicitlyDeclared() {
    return myTypeExplicitlyDeclared;
  }

  /** Writes the flags (which say whether a name and a type follow), then the name and the type's text. */
  public void serialize(@NotNull DataOutput dataStream) throws IOException {
    // The bits are 1 for a name, 2 for a type, 4 for optional, 8 for rest and 16 for an explicitly
    // declared type. For example, an optional rest parameter with a name but no type gives 1|4|8 =
    // 13.
    int flags = (myName != null ? 1 : 0) | (myTypeString != null ? 2 : 0) | (myOptional ? 4 : 0) | (myRest ? 8 : 0) |
                (myTypeExplicitlyDeclared ? 16 : 0);
    dataStream.writeByte(flags);
    if (myName != null) dataStream.writeUTF(myName);
    if (myTypeString != null) dataStream.writeUTF(myTypeString);
  }

  public static @NotNull JSImplicitParameterStructure deserialize(@NotNull DataInput dataStream) throws IOException {
    // readByte sign-extends, but the highest bit used is 16, so every value written here (at most
    // 31) reads back positive.
    int flags = dataStream.readByte();
    String name = (flags & 1) != 0 ? dataStream.readUTF() : null;
    String typeString = (flags & 2) != 0 ? dataStream.readUTF() : null;
    return new JSImplicitParameterStructure(name, typeString, (flags & 4) != 0, (flags & 8) != 0, (flags & 16) != 0);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSImplicitParameterStructure)) return false;
    JSImplicitParameterStructure other = (JSImplicitParameterStructure)o;
    // Compares every field, in step with hashCode, so two structures read back from the same bytes
    // are equal.
    return myOptional == other.myOptional && myRest == other.myRest && myTypeExplicitlyDeclared == other.myTypeExplicitlyDeclared &&
           Objects.equals(myName, other.myName) && Objects.equals(myTypeString, other.myTypeString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myTypeString, myOptional, myRest, myTypeExplicitlyDeclared);
  }
}
