/*
 * Lays out a plain LOOP statement (label, LOOP, body statements, END LOOP, optional closing label)
 * for the formatter. It does this by returning a fixed list of flow patterns to the SqlLoopBlock
 * base through flowPatterns. Each pattern matches a child node in one state, gives it a role and a
 * block type, and may move to a next state.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

/*
loop
    statement1;
    statement2;
end loop [label]
*/
class SqlSimpleLoopBlock : SqlLoopBlock() {

  private companion object {
    const val BEGIN: Byte = 0
    const val IN_BODY: Byte = 2
    const val TAIL: Byte = 3

    /**
     * The states run BEGIN → IN_BODY on LOOP, then IN_BODY → TAIL on END LOOP or a lone END. A
     * label is an ALIAS1 only at BEGIN, and a back-reference label is accepted only at TAIL. The
     * body gathers statements into one SqlStatementsBlock until END. The two-keyword END LOOP row
     * is listed ahead of the lone END.
     */
    val patterns: List<FlowPattern> = listOf(SingletonPattern(BEGIN, null, matchType(SqlCompositeElementTypes.SQL_LABEL_DEFINITION), BlockRole.ALIAS1) { SqlLeafBlock() },
                                             SingletonPattern(BEGIN, IN_BODY, matchType(SqlCommonKeywords.SQL_LOOP), BlockRole.PREFIX) { SqlLeafBlock() },
                                             UntilPattern(IN_BODY, null, matchType(SqlCommonKeywords.SQL_END), true, BlockRole.BODY) { SqlStatementsBlock() },
                                             RowPattern(IN_BODY, TAIL, listOf(matchType(SqlCommonKeywords.SQL_END), matchType(SqlCommonKeywords.SQL_LOOP)), BlockRole.SUFFIX) { SqlLeafBlock() },
                                             SingletonPattern(IN_BODY, TAIL, matchType(SqlCommonKeywords.SQL_END), BlockRole.SUFFIX) { SqlLeafBlock() },
                                             SingletonPattern(TAIL, null, matchType(SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE), BlockRole.NOTHING) { SqlLeafBlock() }
    )
  }

  override fun flowPatterns() = patterns

}
