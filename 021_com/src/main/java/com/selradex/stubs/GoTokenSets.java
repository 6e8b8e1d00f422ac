// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.stubs;

import com.intellij.psi.tree.TokenSet;

import static com.selradex.GoTypes.*;

public class GoTokenSets {
  public static final TokenSet BLOCKS = TokenSet.create(BLOCK, EXPR_SWITCH_STATEMENT, TYPE_SWITCH_STATEMENT, SELECT_STATEMENT,
                                                        EXPR_CASE_CLAUSE, TYPE_CASE_CLAUSE, COMM_CLAUSE);
  public static final TokenSet SWITCH_STATEMENTS = TokenSet.create(EXPR_SWITCH_STATEMENT, TYPE_SWITCH_STATEMENT, SELECT_STATEMENT);
  public static final TokenSet CASE_CLAUSES = TokenSet.create(EXPR_CASE_CLAUSE, TYPE_CASE_CLAUSE, COMM_CLAUSE);
}
