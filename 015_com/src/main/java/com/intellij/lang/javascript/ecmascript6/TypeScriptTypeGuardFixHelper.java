package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.highlighting.TypeGuardSurroundKind;

/** What the type guard fixes are made of. */
public final class TypeScriptTypeGuardFixHelper {
  private TypeScriptTypeGuardFixHelper() {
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
