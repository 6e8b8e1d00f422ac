/*
 * Describes a resolved type by its text and the set of declarations it resolved to. Boolean flags
 * and the aliased type are derived once, in the constructor, by scanning that set. The enum
 * constant value is computed lazily on first request and memoized. Equality and hash use only the
 * declaration set, so infos with different text but the same declarations are equal.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.InvalidEnumConstantValue;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSResolvedTypeInfoImpl implements JSResolvedTypeInfo {
  private final @NotNull Set<? extends PsiElement> myElements;
  private final @NotNull String myResolvedType;
  /**
   * These flags and `myAliasedType` are written only during construction.
   */
  private boolean myIsEnum;
  private boolean myIsEnumLiteral;
  private boolean myIsEnumWithLiteralValues;
  private boolean myIsLocal;
  private boolean myIsAbstract;
  private boolean myIsInterface;
  private @Nullable JSType myAliasedType;
  /**
   * Null means not yet computed; concurrent first calls may each compute it, and the last write
   * wins.
   */
  private volatile @Nullable EnumConstantValue myEnumConstValue = null;

  public JSResolvedTypeInfoImpl(@NotNull String resolvedType, @NotNull Collection<? extends PsiElement> elements) {
    myResolvedType = resolvedType;
    // Copying into a set drops duplicate elements and detaches from the caller's collection;
    // wrapping it lets `getDeclarations` return the set directly. Iteration follows the set's
    // order, not the input order.
    myElements = Collections.unmodifiableSet(new THashSet<>(elements));

    setTypeScriptAdditionalParams();
  }

  private void setTypeScriptAdditionalParams() {
    for (PsiElement e : myElements) {
      // The first alias found ends the scan, so elements visited after it set no flags, while
      // those visited before keep theirs.
      if (e instanceof TypeScriptTypeAlias) {
        myAliasedType = (((TypeScriptTypeAlias)e).getParsedTypeDeclaration());
        break;
      }
      else {
        if (e instanceof JSClass) {
          // A class without an explicitly declared namespace counts as local.
          if (!((JSClass)e).isNamespaceExplicitlyDeclared()) {
            myIsLocal = true;
          }

          if (e instanceof TypeScriptClass) {
            myIsAbstract = TypeScriptPsiUtil.isAbstractElement((TypeScriptClass)e);
          }
          else if (e instanceof TypeScriptInterface) {
            myIsInterface = ((TypeScriptInterface)e).isInterface();
          }
        }

        if (e instanceof TypeScriptEnum) {
          myIsEnum = true;
          // With several enums, the last one visited sets this flag.
          myIsEnumWithLiteralValues = ((TypeScriptEnum)e).hasConstValues();
        }

        if (e instanceof TypeScriptEnumField) {
          myIsEnumLiteral = true;
        }
      }
    }
  }


  @Override
  public @NotNull String getResolvedTypeText() {
    return myResolvedType;
  }

  @Override
  public @Nullable <T extends PsiElement> T getDeclarationOfType(@NotNull Class<T> klass) {
    // Returns the first match in set iteration order, which need not match the caller's original
    // order.
    for (PsiElement elem : myElements) {
      if (klass.isInstance(elem)) return (T) elem;
    }
    return null;
  }

  @Override
  public @NotNull <T extends PsiElement> Collection<T> getDeclarationsOfType(@NotNull Class<T> klass) {
    // Non-matching elements map to null and are dropped.
    return ContainerUtil.mapNotNull(myElements,
                                    elem -> klass.isInstance(elem) ? (T) elem : null);
  }

  @Override
  public @NotNull Collection<? extends PsiElement> getDeclarations() {
    return myElements;
  }

  @Override
  public boolean isEnum() {
    return myIsEnum;
  }

  @Override
  public boolean isEnumWithLiteralValues() {
    return myIsEnumWithLiteralValues;
  }

  @Override
  public boolean isEnumLiteral() {
    return myIsEnumLiteral;
  }

  @Override
  public boolean isInterface() {
    return myIsInterface;
  }

  @Override
  public boolean isLocal() {
    return myIsLocal;
  }

  @Override
  public boolean isAbstract() {
    return myIsAbstract;
  }

  @Override
  public @Nullable JSType getAliasedType() {
    return myAliasedType;
  }

  @Override
  public @NotNull EnumConstantValue getEnumConstValue() {
    EnumConstantValue value = myEnumConstValue;

    if (value == null) {
      // Default used when no enum field is among the declarations; the first field found supplies
      // the value.
      value = InvalidEnumConstantValue.INSTANCE;

      for (PsiElement el : myElements) {
        if (el instanceof TypeScriptEnumField) {
          value = ((TypeScriptEnumField)el).getConstantValue();
          break;
        }
      }

      myEnumConstValue = value;
    }
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class match, so a subclass instance is never equal.
    if (o == null || getClass() != o.getClass()) return false;
    JSResolvedTypeInfoImpl info = (JSResolvedTypeInfoImpl)o;
    return Objects.equals(myElements, info.myElements);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElements);
  }
}
