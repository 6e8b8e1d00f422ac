package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.psi.PsiElement;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/**
 * What an implicit element is made of: its name, namespace, type and user strings, and its flags packed in one int
 * (the namespace being declared explicitly, whether there are type and user strings, its kind, context, access and
 * marks), as the index keeps it.
 */
public class JSImplicitElementStructureImpl implements com.intellij.lang.javascript.psi.stubs.JSImplicitElementStructure {
  /** One value packed in the flags: its bits from {@code shift}, read and written through the conversions given. */
  public static final class Flag<T> {
    private final int myShift;
    private final int myMask;
    private final IntFunction<T> myDecode;
    private final ToIntFunction<T> myEncode;

    private Flag(int shift, int bits, @NotNull IntFunction<T> decode, @NotNull ToIntFunction<T> encode) {
      myShift = shift;
      myMask = (1 << bits) - 1;
      myDecode = decode;
      myEncode = encode;
    }
  }

  public static final Flag<Boolean> NAMESPACE_EXPLICITLY_DECLARED_FLAG = booleanFlag(0);
  public static final Flag<Boolean> HAS_TYPE_STRING_FLAG = booleanFlag(1);
  public static final Flag<Boolean> HAS_USER_STRING_FLAG = booleanFlag(2);
  /** The kind; a variable where none was set. */
  public static final Flag<JSImplicitElement.Type> TYPE_FLAG = enumFlag(3, 4, JSImplicitElement.Type.values(), JSImplicitElement.Type.Variable);
  /** Reached on instances or statics; unknown where none was set. */
  public static final Flag<JSContext> JS_CONTEXT_FLAG = enumFlag(7, 2, JSContext.values(), JSContext.UNKNOWN);
  /** Its access; public where none was set. */
  public static final Flag<JSAttributeList.AccessType> ACCESS_TYPE_FLAG =
    enumFlag(9, 3, JSAttributeList.AccessType.values(), JSAttributeList.AccessType.PUBLIC);
  /** Its marks (getter, setter, of minor importance); none where none were set. */
  public static final Flag<EnumSet<JSImplicitElement.Property>> PROPERTIES_FLAG = new Flag<>(12, JSImplicitElement.Property.values().length, bits -> {
    EnumSet<JSImplicitElement.Property> set = EnumSet.noneOf(JSImplicitElement.Property.class);
    for (JSImplicitElement.Property property : JSImplicitElement.Property.values()) {
      if ((bits & (1 << property.ordinal())) != 0) set.add(property);
    }
    return set;
  }, set -> {
    int bits = 0;
    if (set != null) {
      for (JSImplicitElement.Property property : set) bits |= 1 << property.ordinal();
    }
    return bits;
  });

  private static Flag<Boolean> booleanFlag(int shift) {
    return new Flag<>(shift, 1, bits -> bits != 0, value -> value != null && value ? 1 : 0);
  }

  private static <E extends Enum<E>> Flag<E> enumFlag(int shift, int bits, E[] values, E whenUnset) {
    return new Flag<>(shift, bits, code -> code == 0 ? whenUnset : values[code - 1], value -> value == null ? 0 : value.ordinal() + 1);
  }

  public static <T> T readFlag(@NotNull Flag<T> flag, int flags) {
    return flag.myDecode.apply((flags >>> flag.myShift) & flag.myMask);
  }

  public static <T> int writeFlag(int flags, @NotNull Flag<T> flag, @Nullable T value) {
    int cleared = flags & ~(flag.myMask << flag.myShift);
    return cleared | ((flag.myEncode.applyAsInt(value) & flag.myMask) << flag.myShift);
  }

  private final @NotNull String myName;
  private final @Nullable JSQualifiedName myNamespace;
  private final int myFlags;
  private final @Nullable String myTypeString;
  private final @Nullable String myUserString;
  private final boolean myOptional;

  public JSImplicitElementStructureImpl(@NotNull JSImplicitElementImpl.Builder builder) {
    myName = builder.myName;
    myNamespace = builder.myNamespace;
    myFlags = builder.myFlags;
    myTypeString = builder.myTypeString;
    myUserString = builder.myUserString;
    myOptional = builder.myOptional;
  }

  protected JSImplicitElementStructureImpl(int flags,
                                           @NotNull String name,
                                           @Nullable JSQualifiedName namespace,
                                           @Nullable String typeString,
                                           @Nullable String userString) {
    myName = name;
    myNamespace = namespace;
    myFlags = flags;
    myTypeString = typeString;
    myUserString = userString;
    myOptional = false;
  }

  /** The value of one flag of this structure. */
  protected <T> T readFlag(@NotNull Flag<T> flag) {
    return readFlag(flag, myFlags);
  }

  /** The element this structure describes, made by the provider. */
  public @NotNull JSImplicitElementImpl toImplicitElement(@Nullable PsiElement provider) {
    return new JSImplicitElementImpl(this, provider);
  }

  /** Writes the flags, the name, the namespace's parts and the type and user strings where the flags say there are. */
  public void serialize(@NotNull DataOutput dataStream) throws IOException {
    dataStream.writeInt(myFlags);
    dataStream.writeUTF(myName);
    List<String> components = myNamespace == null ? List.of() : myNamespace.toComponents();
    dataStream.writeInt(myNamespace == null ? -1 : components.size());
    for (String component : components) dataStream.writeUTF(component);
    if (myTypeString != null) dataStream.writeUTF(myTypeString);
    if (myUserString != null) dataStream.writeUTF(myUserString);
  }

  /** Puts its values into a builder, so that the element can be made again with changes. */
  public void fillBuilder(@NotNull JSImplicitElementImpl.Builder builder) {
    builder.setNamespace(myNamespace);
    builder.setFlags(myFlags);
    builder.setTypeString(myTypeString);
    builder.setPossiblyUnregisteredUserString(myUserString);
    builder.setOptional(myOptional);
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable JSQualifiedName getNamespace() {
    return myNamespace;
  }

  public @NotNull String getQualifiedName() {
    return JSQualifiedNameImpl.create(myName, myNamespace).getQualifiedName();
  }

  public @NotNull JSImplicitElement.Type getType() {
    return readFlag(TYPE_FLAG, myFlags);
  }

  public @NotNull JSContext getJSContext() {
    return readFlag(JS_CONTEXT_FLAG, myFlags);
  }

  public @NotNull JSAttributeList.AccessType getAccessType() {
    return readFlag(ACCESS_TYPE_FLAG, myFlags);
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return readFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG, myFlags);
  }

  public @Nullable String getTypeString() {
    return myTypeString;
  }

  public @Nullable String getUserString() {
    return myUserString;
  }

  public boolean isOptional() {
    return myOptional;
  }

  public boolean hasMinorImportance() {
    return readFlag(PROPERTIES_FLAG, myFlags).contains(JSImplicitElement.Property.MinorImportance);
  }

  /** An implicit element is never constant: no declaration says so. */
  public boolean isConst() {
    return false;
  }

  /** An implicit element has no doc comment to deprecate it. */
  public boolean isDeprecated() {
    return false;
  }

  /** An implicit element has no doc comment of its own. */
  public boolean hasJSDoc() {
    return false;
  }

  public @NotNull JSElementBase.ClassOrInterface isClassOrInterface() {
    JSImplicitElement.Type type = getType();
    return type == JSImplicitElement.Type.Class ? JSElementBase.ClassOrInterface.CLASS
                                                : type == JSImplicitElement.Type.Interface ? JSElementBase.ClassOrInterface.INTERFACE
                                                                                           : JSElementBase.ClassOrInterface.NONE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    JSImplicitElementStructureImpl other = (JSImplicitElementStructureImpl)o;
    return myFlags == other.myFlags && myOptional == other.myOptional && myName.equals(other.myName) &&
           Objects.equals(myNamespace, other.myNamespace) && Objects.equals(myTypeString, other.myTypeString) &&
           Objects.equals(myUserString, other.myUserString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myNamespace, myFlags, myTypeString, myUserString);
  }
}
