package com.intellij.spring.data.commons.util.parser.domain;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A chain of properties of a domain class named in a repository method, such as "AddressCity" for address.city.
 * Each segment iterates with the ones nested in it; a segment that names no property of its owner has no type.
 */
public final class PropertyPath implements Iterable<PropertyPath> {
  private final String mySegment;
  private final PsiType myType;
  private PropertyPath myNext;

  private PropertyPath(@NotNull String segment, @Nullable PsiType type) {
    mySegment = segment;
    myType = type;
  }

  /**
   * Reads the source against the class: the whole source as one property where the class has it, else the longest
   * leading camel-case run that names a property, with the rest read against that property's class ("_" splits
   * explicitly). Where no reading fits, the path is the whole source with no type.
   */
  @NotNull
  public static PropertyPath from(@NotNull String source, @Nullable PsiClass owner) {
    PropertyPath path = resolve(source, owner, PsiSubstitutor.EMPTY);
    return path != null ? path : new PropertyPath(StringUtil.decapitalize(source), null);
  }

  @Nullable
  private static PropertyPath resolve(@NotNull String source, @Nullable PsiClass owner, @NotNull PsiSubstitutor substitutor) {
    if (source.isEmpty() || owner == null) return null;
    int underscore = source.indexOf('_');
    if (underscore > 0) {
      PropertyPath head = property(source.substring(0, underscore), owner, substitutor);
      if (head == null) return null;
      return chain(head, source.substring(underscore + 1));
    }
    PropertyPath whole = property(source, owner, substitutor);
    if (whole != null) return whole;
    // split before an upper-case letter, trying the longest head first
    for (int i = source.length() - 1; i > 0; i--) {
      if (!Character.isUpperCase(source.charAt(i))) continue;
      PropertyPath head = property(source.substring(0, i), owner, substitutor);
      if (head != null) {
        PropertyPath chained = chain(head, source.substring(i));
        if (chained != null) return chained;
      }
    }
    return null;
  }

  @Nullable
  private static PropertyPath chain(@NotNull PropertyPath head, @NotNull String rest) {
    PsiClassType.ClassResolveResult nested = head.myType instanceof PsiClassType classType ? classType.resolveGenerics()
                                                                                         : PsiClassType.ClassResolveResult.EMPTY;
    PropertyPath tail = resolve(rest, nested.getElement(), nested.getSubstitutor());
    if (tail == null) return null;
    head.myNext = tail;
    return head;
  }

  @Nullable
  private static PropertyPath property(@NotNull String name, @NotNull PsiClass owner, @NotNull PsiSubstitutor substitutor) {
    String segment = StringUtil.decapitalize(name);
    PsiField field = owner.findFieldByName(segment, true);
    if (field == null) return null;
    // the field's type as the owner reads it: its class's type parameters put through the owner's supers and type arguments
    PsiSubstitutor inOwner = field.getContainingClass() == null ? null
      : TypeConversionUtil.getClassSubstitutor(field.getContainingClass(), owner, substitutor);
    return new PropertyPath(segment, inOwner == null ? field.getType() : inOwner.substitute(field.getType()));
  }

  /** The property's name. */
  @NotNull
  public String getSegment() {
    return mySegment;
  }

  /** The property's type as the class it is read from gives it (type parameters put in), or null where it names no property. */
  @Nullable
  public PsiType getType() {
    return myType;
  }

  public boolean hasNext() {
    return myNext != null;
  }

  @Nullable
  public PropertyPath next() {
    return myNext;
  }

  @NotNull
  public PropertyPath getLeafProperty() {
    PropertyPath result = this;
    while (result.myNext != null) result = result.myNext;
    return result;
  }

  /** The segments joined with dots, such as "address.city". */
  @NotNull
  public String toDotPath() {
    List<String> segments = new ArrayList<>();
    for (PropertyPath path : this) segments.add(path.mySegment);
    return String.join(".", segments);
  }

  @Override
  public @NotNull Iterator<PropertyPath> iterator() {
    return new Iterator<>() {
      private PropertyPath myCurrent = PropertyPath.this;

      @Override
      public boolean hasNext() {
        return myCurrent != null;
      }

      @Override
      public PropertyPath next() {
        PropertyPath result = myCurrent;
        if (result == null) throw new java.util.NoSuchElementException();
        myCurrent = result.myNext;
        return result;
      }
    };
  }

  @Override
  public String toString() {
    return toDotPath();
  }
}
