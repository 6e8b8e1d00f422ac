package com.intellij.sql.dataFlow;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How a dialect reads the error conditions its handlers name (for the data flow of routines); the default reads none of its own. */
public class SqlErrorSpecHelper {
  public static final SqlErrorSpecHelper DEFAULT_INSTANCE = new SqlErrorSpecHelper();

  /** The condition that a spec as written stands for, at the place; the default reads none. */
  public @Nullable SqlErrorSpecInfo resolveSpec(@Nullable PsiElement spec, @NotNull PsiElement context) {
    return null;
  }

  /** Whether a handler's condition takes the raised one: the same state, or the same class of states. */
  public @NotNull SqlErrorSpecMatch match(@NotNull SqlErrorSpecInfo raised, @NotNull SqlErrorSpecInfo handled) {
    SqlStateInfo state = handled.getSqlState();
    return !(state instanceof SqlStateInfo.Unknown) && state.equals(raised.getSqlState()) ? SqlErrorSpecMatch.Matched
                                                                                         : SqlErrorSpecMatch.Unmatched;
  }

  /** The condition a SELECT raises where it finds no row; the default knows none. */
  public @Nullable SqlErrorSpecInfo getNotFoundErrorSpec() {
    return null;
  }
}
