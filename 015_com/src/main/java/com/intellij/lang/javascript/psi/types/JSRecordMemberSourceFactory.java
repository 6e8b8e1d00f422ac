/*
 * Builds member sources, each an element list paired with a kind, behind the MemberSource
 * interface; callers get them only through the static factory methods. The collection factory
 * drops nulls and repeats, and a single null element gives an empty list. Sources compare by kind
 * and element list, so two sources made from the same elements in the same order are equal.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType.MemberSource;
import com.intellij.lang.javascript.psi.JSRecordType.MemberSourceKind;
import com.intellij.psi.PsiElement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the sources of record type members: the elements a member was made from and how they came together. */
public final class JSRecordMemberSourceFactory {
  private JSRecordMemberSourceFactory() {
  }

  public static @NotNull MemberSource createEmptySource() {
    return new Source(Collections.emptyList(), MemberSourceKind.Simple);
  }

  public static @NotNull MemberSource createSource(@Nullable PsiElement element) {
    // A null element gives an empty list, the same as createEmptySource.
    return new Source(element == null ? Collections.emptyList() : Collections.singletonList(element), MemberSourceKind.Simple);
  }

  public static @NotNull MemberSource createSource(@NotNull Collection<? extends PsiElement> elements, @NotNull MemberSourceKind kind) {
    List<PsiElement> list = new ArrayList<>();
    for (PsiElement element : elements) {
      // Keeps the order of first appearance: [a, null, a, b] gives [a, b].
      if (element != null && !list.contains(element)) list.add(element);
    }
    return new Source(list, kind);
  }

  private static final class Source implements MemberSource {
    private final List<PsiElement> myElements;
    private final MemberSourceKind myKind;

    private Source(@NotNull List<PsiElement> elements, @NotNull MemberSourceKind kind) {
      myElements = elements;
      myKind = kind;
    }

    @Override
    public @Nullable PsiElement getSingleElement() {
      // Null both for no elements and for two or more, so a null result alone does not show that
      // the source is empty.
      return myElements.size() == 1 ? myElements.get(0) : null;
    }

    @Override
    public @NotNull List<PsiElement> getAllSourceElements() {
      // Wrapped so callers cannot change the list the source keeps.
      return Collections.unmodifiableList(myElements);
    }

    @Override
    public @NotNull MemberSourceKind getSourceKind() {
      return myKind;
    }

    @Override
    public @NotNull MemberSource copyWithKind(@NotNull MemberSourceKind kind) {
      // The same kind returns this; otherwise the copy shares the element list, which nothing here
      // changes after construction.
      return kind == myKind ? this : new Source(myElements, kind);
    }

    @Override
    public boolean isOptional() {
      // Optional and read-only come from the kind alone, not from the elements.
      return myKind.isForceOptional();
    }

    @Override
    public boolean isReadonly() {
      return myKind.isForceReadonly();
    }

    @Override
    public boolean equals(Object o) {
      // Element order counts, since List.equals compares in order: [a, b] and [b, a] give
      // different sources.
      return o instanceof Source && myKind == ((Source)o).myKind && myElements.equals(((Source)o).myElements);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myElements, myKind);
    }
  }
}
