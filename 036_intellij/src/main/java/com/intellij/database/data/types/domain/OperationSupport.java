/*
 * Fixed instances pair the two flags, and Domain.supports reads them: LIKE asks the first flag and
 * every other operation the second.
 */
package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;

/** The comparisons a domain's values take in a filter: LIKE, and = against a number. */
public final class OperationSupport {
  public static final OperationSupport SUPPORTS_NOTHING = new OperationSupport(false, false);
  /**
   * Despite its name, this allows numeric equality as well, and it is also the default.
   */
  public static final OperationSupport SUPPORTS_LIKE = new OperationSupport(true, true);
  public static final OperationSupport SUPPORTS_LIKE_ONLY = new OperationSupport(true, false);
  public static final OperationSupport SUPPORTS_NUMERIC_EQUALS = new OperationSupport(false, true);
  public static final OperationSupport DEFAULT_OPERATION_SUPPORT = SUPPORTS_LIKE;

  private final boolean myLike;
  private final boolean myNumericEquals;

  /**
   * The constructor is private, so these four combinations are the only instances and can be
   * compared by reference.
   */
  private OperationSupport(boolean like, boolean numericEquals) {
    myLike = like;
    myNumericEquals = numericEquals;
  }

  public boolean supportsLike() {
    return myLike;
  }

  public boolean supportsNumericEquals() {
    return myNumericEquals;
  }

  @Override
  public @NotNull String toString() {
    return "like=" + myLike + ", numericEquals=" + myNumericEquals;
  }
}
