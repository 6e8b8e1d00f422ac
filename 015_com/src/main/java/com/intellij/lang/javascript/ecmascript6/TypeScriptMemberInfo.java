package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.psi.PsiElement;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A member an interface (or abstract class) asks of a class, the element that declares it, and what is wrong with the class's. */
public final class TypeScriptMemberInfo {
  public enum Kind {
    /** The class lacks the member. */
    UNIMPLEMENTED,
    /** The class has the member with a type the interface's does not take. */
    INCOMPATIBLE
  }

  private final @Nullable JSRecordType.TypeMember myMember;
  private final @NotNull com.intellij.lang.javascript.psi.JSElement myElement;
  private final @NotNull Kind myKind;

  private TypeScriptMemberInfo(@Nullable JSRecordType.TypeMember member, @NotNull com.intellij.lang.javascript.psi.JSElement element, @NotNull Kind kind) {
    myMember = member;
    myElement = element;
    myKind = kind;
  }

  public static @NotNull TypeScriptMemberInfo create(@Nullable JSRecordType.TypeMember member, @NotNull com.intellij.lang.javascript.psi.JSElement element) {
    return create(member, element, Kind.UNIMPLEMENTED);
  }

  public static @NotNull TypeScriptMemberInfo create(@Nullable JSRecordType.TypeMember member, @NotNull com.intellij.lang.javascript.psi.JSElement element, @NotNull Kind kind) {
    return new TypeScriptMemberInfo(member, element, kind);
  }

  public @Nullable JSRecordType.TypeMember getMember() {
    return myMember;
  }

  /** The element that declares the member. */
  public @NotNull com.intellij.lang.javascript.psi.JSElement getElement() {
    return myElement;
  }

  public @NotNull Kind getKind() {
    return myKind;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TypeScriptMemberInfo && myElement.equals(((TypeScriptMemberInfo)o).myElement) && myKind == ((TypeScriptMemberInfo)o).myKind &&
           Objects.equals(myMember, ((TypeScriptMemberInfo)o).myMember);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, myKind);
  }
}
