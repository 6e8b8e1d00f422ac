/*
 * Holds a base type under typeof and resolves it only at substitution. The base is substituted
 * first, and a namespace result is switched to its static context, while any other result is used
 * as it is. Text keeps the typeof form for as long as nothing substitutes.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.CharacterIterator;

/**
 * {@code typeof T}: the static side of the type a base type (a generic parameter, say) stands for once substituted;
 * a substituted type that is no named place is used as it is.
 */
public final class JSApplyTypeofType extends JSApplyTypeBase {
  public JSApplyTypeofType(@NotNull JSType baseType, @NotNull JSTypeSource source) {
    super(baseType, source);
  }

  JSApplyTypeofType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
  }

  @Override
  protected @NotNull JSApplyTypeBase create(@NotNull JSType baseType, @NotNull JSTypeSource source) {
    return new JSApplyTypeofType(baseType, source);
  }

  @Override
  protected @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    JSType type = myType.substitute(context);
    // A null or unchanged substitution keeps the unresolved form: with T unbound, the type stays
    // `typeof T`.
    if (type == null || type == myType) return this;
    // For a class C, the namespace for C is copied with STATIC, which gives the class's static
    // side rather than its instances.
    return type instanceof JSNamespace ? JSNamedTypeFactory.copyWithJSContext((JSNamespace)type, JSContext.STATIC) : type;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // SIMPLE format, or a type that does not substitute, prints "typeof " and then the base.
    // Anything else is printed by the base class.
    if (format == TypeTextFormat.SIMPLE || substitute() == this) {
      builder.append("typeof ");
      myType.buildTypeText(format, builder);
      return;
    }
    super.buildTypeTextImpl(format, builder);
  }
}
