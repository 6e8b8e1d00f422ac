package com.intellij.lang.javascript.ecmascript6;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.javascript.highlighting.TypeGuardSurroundKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSPrimitiveLiteralType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.validation.fixes.TypeScriptInsertTypeGuardFix;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/** What the type guard fixes are made of. */
public final class TypeScriptTypeGuardFixHelper {
  private TypeScriptTypeGuardFixHelper() {
  }

  /** Whether a check that a value of these types is not null may be a plain truthiness test: none of them has falsy values. */
  public static boolean canSimplifyNullCheck(@NotNull List<JSType> types) {
    for (JSType type : types) {
      if (type == null || type instanceof JSAnyType || type instanceof JSBooleanType || type instanceof JSNumberType ||
          type instanceof JSStringType || type instanceof JSBigIntType || type instanceof JSPrimitiveLiteralType) {
        return false;
      }
    }
    return true;
  }

  /**
   * Adds the fixes that guard a qualifier whose type may be null or undefined: a null check put around its statement or
   * before it in its expression, {@code ?.} or {@code ??} (each fix tells where it applies). The name tells the place the
   * fixes are offered at; nothing here reads it.
   */
  public static void addTypeGuardFixes(@NotNull JSExpression qualifier, @NotNull List<LocalQuickFix> fixes, @NotNull String name) {
    JSType type = JSResolveUtil.getExpressionJSType(qualifier);
    if (!(type instanceof JSUnionType)) return;
    List<JSType> types = ((JSUnionType)type).getTypes();
    List<JSType> rest = types.stream().filter(t -> !JSTypeUtils.isNullOrUndefinedType(t)).toList();
    if (rest.size() == types.size()) return;
    boolean simplify = canSimplifyNullCheck(rest);
    for (TypeGuardSurroundKind kind : TypeGuardSurroundKind.values()) {
      if (kind == TypeGuardSurroundKind.SwitchStatement) continue;
      fixes.add(new TypeScriptInsertTypeGuardFix(qualifier, new JSNullType(type.getSource()),
                                                 new JSTypeGuardFixData(kind, null, null, kind != TypeGuardSurroundKind.Or, simplify)));
    }
  }

  /** One type guard to insert: how it surrounds the expression, the discriminant property it tests (null for a test of
   *  the expression's own type), the property an {@code in} guard tests (null for none), whether it is negated, and whether
   *  a nullable check may be a plain truthiness test. */
  public static final class JSTypeGuardFixData {
    private final TypeGuardSurroundKind mySurroundKind;
    private final String myDiscriminatedPropertyName;
    private final boolean myNegative;
    private final boolean myAllowSimplifyForNullable;
    private final String myPropertyNameForInGuard;

    public JSTypeGuardFixData(TypeGuardSurroundKind surroundKind, String discriminatedPropertyName, String propertyNameForInGuard,
                              boolean negative, boolean allowSimplifyForNullable) {
      mySurroundKind = surroundKind;
      myDiscriminatedPropertyName = discriminatedPropertyName;
      myNegative = negative;
      myAllowSimplifyForNullable = allowSimplifyForNullable;
      myPropertyNameForInGuard = propertyNameForInGuard;
    }

    public TypeGuardSurroundKind getSurroundKind() {
      return mySurroundKind;
    }

    public String getDiscriminatedPropertyName() {
      return myDiscriminatedPropertyName;
    }

    public boolean isNegative() {
      return myNegative;
    }

    public boolean isAllowSimplifyForNullable() {
      return myAllowSimplifyForNullable;
    }

    public String getPropertyNameForInGuard() {
      return myPropertyNameForInGuard;
    }
  }
}
