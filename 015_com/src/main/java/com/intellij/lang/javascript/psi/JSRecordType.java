/*
 * Presents a type as members of three kinds: property, index and call signatures. All three share
 * TypeMember's copying, visiting, text and equivalence operations. Each member carries a
 * MemberSource that lists the elements it was made from. The source also carries a
 * MemberSourceKind telling how those elements were combined, and for mapped types the kind forces
 * the optional and readonly flags.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type seen as its members: properties, index signatures and call signatures. */
public interface JSRecordType extends JSType {

  @NotNull List<TypeMember> getTypeMembers();

  @NotNull List<CallSignature> getCallSignatures();

  @NotNull Collection<PropertySignature> getProperties();

  @NotNull Set<String> getPropertyNames();

  boolean hasProperty(@NotNull String name);

  boolean hasProperties();

  boolean hasMembers();

  boolean hasIndexers();

  /** A record type that only names optional properties. */
  boolean isWeak();

  @Nullable PropertySignature findPropertySignature(@NotNull String name);

  @Nullable IndexSignature findIndexer(@NotNull IndexSignatureKind kind);

  /** The key type an index signature takes. */
  enum IndexSignatureKind {
    STRING, NUMERIC, UNKNOWN
  }

  /** How the members of a member came together. */
  enum MemberSourceKind {
    /**
     * Only the mapped kinds built with `?` force optional, and only those built with `readonly`
     * force readonly. Every other kind leaves both flags false.
     */
    Simple(false, false),
    TypeKey(false, false),
    Union(false, false),
    Intersection(false, false),
    CompositeSignature(false, false),
    MergedAccessor(false, false),
    MappedNoStatus(false, false),
    MappedOptional(true, false),
    MappedRequired(false, false),
    MappedReadonly(false, true),
    MappedMutable(false, false),
    MappedOptionalReadonly(true, true),
    MappedOptionalMutable(true, false),
    MappedRequiredReadonly(false, true),
    MappedRequiredMutable(false, false);

    private final boolean myForceOptional;
    private final boolean myForceReadonly;

    MemberSourceKind(boolean forceOptional, boolean forceReadonly) {
      myForceOptional = forceOptional;
      myForceReadonly = forceReadonly;
    }

    public boolean isForceOptional() {
      return myForceOptional;
    }

    public boolean isForceReadonly() {
      return myForceReadonly;
    }

    /** The kind of a member of a mapped type with the given `?`, `-?`, `readonly` and `-readonly` modifiers. */
    public static @NotNull MemberSourceKind getMappedKind(boolean optional, boolean minusOptional,
                                                         boolean readonly, boolean minusReadonly) {
      // `?` is checked before `-?`, so it wins if both are set. Likewise `readonly` wins over
      // `-readonly`. For example, (false, true, false, true) gives MappedRequiredMutable.
      if (optional) {
        return readonly ? MappedOptionalReadonly : minusReadonly ? MappedOptionalMutable : MappedOptional;
      }
      if (minusOptional) {
        return readonly ? MappedRequiredReadonly : minusReadonly ? MappedRequiredMutable : MappedRequired;
      }
      // With neither optionality modifier set, the kind records only readonly status, and
      // MappedNoStatus is used when no modifier is set at all.
      return readonly ? MappedReadonly : minusReadonly ? MappedMutable : MappedNoStatus;
    }
  }

  /** The elements a member was made from. */
  interface MemberSource {
    @Nullable PsiElement getSingleElement();

    @NotNull java.util.List<PsiElement> getAllSourceElements();

    @NotNull MemberSourceKind getSourceKind();

    @NotNull MemberSource copyWithKind(@NotNull MemberSourceKind kind);

    default boolean isEmpty() {
      return getAllSourceElements().isEmpty();
    }

    default boolean isUnion() {
      return getSourceKind() == MemberSourceKind.Union;
    }

    /** Made from more than one element. */
    default boolean isMerged() {
      // A member combined from two declarations lists two elements and is merged; a member with
      // one element is not.
      return getAllSourceElements().size() > 1;
    }

    boolean isOptional();

    boolean isReadonly();

    /**
     * Unlike isOptional, this answers from the source kind alone. It is true only for the mapped
     * kinds built with `?`.
     */
    default boolean isForceOptional() {
      return getSourceKind().isForceOptional();
    }

    default boolean isForceReadonly() {
      return getSourceKind().isForceReadonly();
    }

    /** Whether the member's documentation is that of one element. */
    default boolean hasSingleDocumentation() {
      // Documentation comes from one element exactly when getSingleElement returns one. A merged
      // member can have none.
      return getSingleElement() != null;
    }
  }

  interface TypeMember {
    @NotNull MemberSource getMemberSource();

    @NotNull TypeMember copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform);

    void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor);

    void appendMemberPresentation(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder,
                                  @NotNull String typeSeparator, char quote);

    boolean isEquivalentTo(@Nullable TypeMember other, @Nullable ProcessingContext context, boolean allowResolve);

    int getMemberHashCode();
  }

  interface PropertySignature extends TypeMember {
    @NotNull String getMemberName();

    @Nullable JSType getJSType();

    /** The type with `undefined` where the property is optional. */
    default @Nullable JSType getJSTypeWithOptionality() {
      // By default the declared type is returned unchanged, with no `undefined` added here.
      return getJSType();
    }

    boolean isOptional();

    boolean isConst();

    /**
     * By default every member name counts as valid.
     */
    default boolean hasValidName() {
      return true;
    }

    default @NotNull JSAttributeList.AccessType getAccessType() {
      // Access comes from the single source element when that element is a JSElementBase.
      // Otherwise, including merged members and those without a single element, the access is
      // PUBLIC.
      PsiElement element = getMemberSource().getSingleElement();
      return element instanceof JSElementBase ? ((JSElementBase)element).getAccessType() : JSAttributeList.AccessType.PUBLIC;
    }

    /**
     * The return type is narrowed so that a copied property is still a PropertySignature.
     * IndexSignature and CallSignature narrow theirs the same way.
     */
    @Override
    @NotNull PropertySignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform);
  }

  interface IndexSignature extends TypeMember {
    @NotNull JSType getMemberParameterType();

    @NotNull JSType getMemberType();

    @NotNull IndexSignatureKind getIndexSignatureKind();

    boolean isForComputedProperty();

    @Override
    @NotNull IndexSignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform);
  }

  interface CallSignature extends TypeMember {
    boolean hasNew();

    @NotNull JSFunctionType getFunctionType();

    /**
     * The return type and parameters are read from getFunctionType, so the call signature and its
     * function type always agree.
     */
    default @Nullable JSType getReturnType() {
      return getFunctionType().getReturnType();
    }

    default @NotNull List<JSParameterTypeDecorator> getParameterTypeDecorators() {
      return getFunctionType().getParameters();
    }

    @Override
    @NotNull CallSignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform);
  }
}
