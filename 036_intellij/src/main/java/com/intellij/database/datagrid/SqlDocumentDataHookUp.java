/*
 * Parses a document's text as SQL in a given dialect, keeps the INSERT statements whose table and
 * column list match the first one that parses, and shows their VALUES tuples as grid rows and
 * columns. Parsing yields a tree of Block objects that hold only text ranges: statements, Oracle
 * INSERT ALL statements with their INTO clauses, tuples, single values, and the ';' or ',' after
 * each. SqlInsertsMarkup builds the columns and rows from this tree. It turns grid edits (row and
 * column deletion, insertion and cloning, and cell updates) into text deletions, insertions and
 * replacements on an UpdateSession. Each edit walks the blocks in document order with a
 * RecursiveBlockVisitor and relies on rows being numbered in that same order.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hook-up whose grid markup comes from the INSERT statements in the document, parsed with the
 * dialect given at construction.
 */
public class SqlDocumentDataHookUp extends DocumentDataHookUp {
  private static final String COMMA = ",";
  private static final String SEMICOLON = ";";
  /**
   * Dialect used to parse the text; it also decides whether Oracle INSERT ALL handling applies.
   */
  private final SqlLanguageDialect myDialect;

  public SqlDocumentDataHookUp(@NotNull Project project,
                               @NotNull SqlLanguageDialect dialect,
                               @NotNull Document document,
                               @Nullable TextRange range) {
    super(project, document, range);
    myDialect = dialect;
  }

  @Override
  protected @Nullable SqlInsertsMarkup buildMarkup(@NotNull CharSequence sequence, @Nullable GridRequestSource<Row, Column> source) {
    // The request source is ignored: the markup depends only on the text and the dialect.
    return buildMarkup(getProject(), sequence, myDialect);
  }

  static @Nullable SqlInsertsMarkup buildMarkup(@NotNull Project project,
                                                @NotNull CharSequence sequence,
                                                @NotNull SqlLanguageDialect dialect) {
    // forceDisregardTypes makes the traverser look through parser dummy blocks, and expandAndSkip
    // enters batch blocks without yielding them, so INSERT statements nested in either are still
    // reached.
    JBIterable<SqlInsertStatement> inserts = SyntaxTraverser.psiTraverser()
      .withRoot(SqlPsiFacade.getInstance(project).createROFile(dialect, sequence))
      .forceDisregardTypes(Conditions.is(GeneratedParserUtilBase.DUMMY_BLOCK))
      .expandAndSkip(Conditions.instanceOf(SqlBatchBlock.class))
      .filter(SqlInsertStatement.class);

    // Shared by every statement parsed below: the first statement that yields a block sets it, and
    // later statements and tuples are checked against it.
    Ref<InsertTarget> insertTargetRef = Ref.create();

    List<Block> blocks = ContainerUtil.mapNotNull(inserts, insert -> parseBlock(insert, dialect, insertTargetRef));
    // A block is only returned after the target has been set, so a non-empty list always comes
    // with a non-null insertTarget.
    return ContainerUtil.isEmpty(blocks) ? null : new SqlInsertsMarkup(sequence, blocks, insertTargetRef.get());
  }

  private static @Nullable Block parseBlock(@NotNull SqlInsertStatement insertStatement,
                                            @NotNull SqlLanguageDialect dialect,
                                            @NotNull Ref<InsertTarget> insertTargetRef) {
    return isOracleInsertAllStatement(insertStatement, dialect)
           ? parseMultiTableInsertBlock(insertStatement, insertTargetRef)
           : parseInsertBlock(insertStatement, insertTargetRef);
  }

  private static boolean isOracleInsertAllStatement(@NotNull SqlInsertStatement statement,
                                                    @NotNull SqlLanguageDialect dialect) {
    // INSERT ALL handling applies only to Oracle dialects; elsewhere every statement goes through
    // the plain INSERT path.
    if (!dialect.getDbms().isOracle()) return false;

    SqlDmlInstruction instruction = PsiTreeUtil.getChildOfType(statement, SqlDmlInstruction.class);
    // The ALL keyword must be a direct child of the statement's own DML instruction node.
    return instruction != null && instruction.getNode().findChildByType(SqlCommonKeywords.SQL_ALL) != null;
  }

  private static @Nullable Block parseMultiTableInsertBlock(@NotNull SqlInsertStatement insertStatement,
                                                            @NotNull Ref<InsertTarget> insertTargetRef) {
    SqlDmlInstruction parentInstruction = PsiTreeUtil.getChildOfType(insertStatement, SqlDmlInstruction.class);
    if (parentInstruction == null) return null;

    // The INTO clauses are child DML instructions. They get no statement range and no separator,
    // so each InsertBlock spans only its own clause.
    List<SqlDmlInstruction> instructions = PsiTreeUtil.getChildrenOfTypeAsList(parentInstruction, SqlDmlInstruction.class);
    List<InsertBlock> insertBlocks = ContainerUtil.mapNotNull(
      instructions, instruction -> parseInsertBlock(instruction, insertTargetRef, null, null)
    );
    TextRange separatorRange = getFollowingSeparatorRange(insertStatement, SEMICOLON);
    // The unfiltered instruction count is kept so deleteRows can tell whether any INTO clause was
    // dropped before it removes the whole statement.
    return insertBlocks.isEmpty() ? null : new MultiTableInsertBlock(
      insertStatement.getTextRange(),
      insertBlocks,
      separatorRange,
      instructions.size()
    );
  }

  private static @Nullable InsertBlock parseInsertBlock(@NotNull SqlInsertStatement insertStatement,
                                                        @NotNull Ref<InsertTarget> insertTargetRef) {
    SqlDmlInstruction dmlInstruction = PsiTreeUtil.getChildOfType(insertStatement, SqlDmlInstruction.class);
    // Only a ';' right after the statement, with whitespace and comments skipped, is recorded as
    // its separator.
    TextRange separatorRange = getFollowingSeparatorRange(insertStatement, SEMICOLON);
    return dmlInstruction == null
           ? null
           : parseInsertBlock(dmlInstruction, insertTargetRef, insertStatement.getTextRange(), separatorRange);
  }

  private static @Nullable InsertBlock parseInsertBlock(@NotNull SqlDmlInstruction instruction,
                                                        @NotNull Ref<InsertTarget> insertTargetRef,
                                                        @Nullable TextRange insertStatementRange,
                                                        @Nullable TextRange separatorRange) {
    SqlTableColumnsList columnsList = PsiTreeUtil.getChildOfType(instruction, SqlTableColumnsList.class);
    // A table/columns node is required. Once a target exists, a statement naming another table or
    // another column list text is skipped.
    if (columnsList == null || !insertTargetRef.isNull() && !insertTargetRef.get().matches(columnsList)) return null;

    List<TextRange> columns = parseColumns(columnsList);
    // For the first statement the target is still null, so every parenthesized tuple is accepted
    // here and filtered by arity below.
    List<ValuesBlock> valuesBlocks = parseValuesBlocks(instruction, insertTargetRef.get());
    if (valuesBlocks.isEmpty()) return null;

    if (insertTargetRef.isNull()) {
      // The width comes from the explicit column list if there is one, otherwise from the first
      // tuple.
      int columnCount = columns != null ? columns.size() : valuesBlocks.get(0).values.size();
      insertTargetRef.set(InsertTarget.create(columnsList, columnCount));
      // create returns null when the table reference is missing or an explicit column list
      // disagrees with columnCount, and the statement is then skipped.
      if (insertTargetRef.isNull()) return null;

      // For INSERT INTO t VALUES (1, 2), (3), (4, 5) the count is 2, so (3) is dropped and two
      // tuples remain.
      valuesBlocks = ContainerUtil.filter(valuesBlocks, block -> block.values.size() == columnCount);
    }

    // A nested INTO clause has no statement range, so its instruction's range is used instead.
    TextRange range = insertStatementRange != null ? insertStatementRange : instruction.getTextRange();
    return new InsertBlock(range, valuesBlocks, columns, separatorRange);
  }

  private static @Nullable List<TextRange> parseColumns(@Nullable SqlTableColumnsList columnsList) {
    SqlReferenceList referenceList = columnsList != null ? columnsList.getColumnsReferenceList() : null;
    // Null means the statement has no column list, which callers treat differently from an empty
    // list.
    return referenceList == null ? null : ContainerUtil.map(referenceList.getReferenceList(), columnRef -> columnRef.getTextRange());
  }

  private static @NotNull List<ValuesBlock> parseValuesBlocks(@NotNull SqlDmlInstruction instruction, @Nullable InsertTarget insertTarget) {
    SqlValuesExpression valuesExpression = PsiTreeUtil.getChildOfType(instruction, SqlValuesExpression.class);
    // A statement without a VALUES expression, such as INSERT ... SELECT, yields an empty list,
    // and its block is then rejected.
    if (valuesExpression == null) return ContainerUtil.emptyList();

    List<ValuesBlock> valuesBlocks = new SmartList<>();
    for (SqlExpression expression : valuesExpression.getExpressions()) {
      ContainerUtil.addIfNotNull(valuesBlocks, parseValuesBlock(expression, insertTarget));
    }
    return valuesBlocks;
  }

  private static @Nullable ValuesBlock parseValuesBlock(@NotNull SqlExpression expression, @Nullable InsertTarget insertTarget) {
    SqlParenthesizedExpression tuple = ObjectUtils.tryCast(expression, SqlParenthesizedExpression.class);
    // Only parenthesized tuples count. Once a target exists, a tuple's arity must equal its column
    // count.
    if (tuple == null || insertTarget != null && !insertTarget.matches(tuple)) return null;

    TextRange range = expression.getTextRange();
    List<TextRange> valueRanges = ContainerUtil.map(tuple.getExpressionList(), valueExpression -> valueExpression.getTextRange());
    // The comma after the tuple is recorded so that deleting this tuple can remove it as well.
    return new ValuesBlock(range, valueRanges, getFollowingSeparatorRange(expression, COMMA));
  }

  private static @Nullable TextRange getFollowingSeparatorRange(@NotNull PsiElement element, @NotNull String separatorText) {
    PsiElement separator = getFollowingSeparator(element, separatorText);
    return separator != null ? separator.getTextRange() : null;
  }

  private static @Nullable PsiElement getFollowingSeparator(@NotNull PsiElement element, @NotNull String separatorText) {
    PsiElement separator = PsiTreeUtil.skipWhitespacesAndCommentsForward(element);
    // The text is compared exactly, so only a standalone separator token directly after the
    // element counts.
    return separator != null && separatorText.equals(separator.getText()) ? separator : null;
  }

  /**
   * Markup over the parsed blocks. Its columns and rows are computed once at construction from the
   * document text, and every edit maps grid positions back to text ranges by walking the same
   * blocks.
   */
  static class SqlInsertsMarkup extends DataMarkup {
    /**
     * Table reference and column list shared by all accepted statements; used when generating new
     * INTO clauses.
     */
    public final InsertTarget insertTarget;
    public final List<Block> blocks;

    SqlInsertsMarkup(@NotNull CharSequence sequence,
                     @NotNull List<Block> blocks,
                     @NotNull InsertTarget insertTarget) {
      super(columnsFromBlocks(sequence, blocks), rowsFromBlocks(sequence, blocks));
      this.blocks = blocks;
      this.insertTarget = insertTarget;
    }

    @Override
    protected boolean deleteRows(@NotNull UpdateSession session, @NotNull List<Row> sortedRows) {
      // sortedRows is walked in ascending rowNum order. myRowIndex is the index of the next row to
      // delete, and myValuesTupleIdx is the 0-based global index of the tuple the walk has
      // reached.
      new RecursiveBlockVisitor() {
        private int myRowIndex;
        private int myValuesTupleIdx;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          // Counts each tuple passed so the position stays aligned with 1-based row numbers.
          myValuesTupleIdx++;
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          List<ValuesBlock> tuples = block.valuesBlocks;

          // When this statement's first tuple is the next selected row and all its tuples are
          // selected in a run, the whole statement and its semicolon are removed.
          if (shouldDeleteNextValuesTuples(tuples.size())) {
            return deleteBlockAndAdvance(block, tuples.size());
          }

          int leftToDeleteInThisBlock = 0;
          // Counts selected rows inside this block. A block starting at tuple 3 with four tuples
          // covers rowNums 4 to 7, so selected rows 5, 7, 9 give 2.
          for (int rowIdx = myRowIndex; rowIdx < sortedRows.size(); rowIdx++) {
            Row row = sortedRows.get(rowIdx);
            int blockIdx = row.rowNum - 1;
            if (blockIdx >= myValuesTupleIdx + tuples.size()) break;
            leftToDeleteInThisBlock++;
          }

          int blockStartIdx = myValuesTupleIdx;
          for (int tupleIdx = 0; tupleIdx < tuples.size() && leftToDeleteInThisBlock > 0; tupleIdx++) {
            ValuesBlock currentTuple = tuples.get(tupleIdx);
            // Row numbers are 1-based while tuple indexes are 0-based, so rowNum 5 with
            // blockStartIdx 3 means the tuple at local index 1.
            int nextTupleIdxToDelete = sortedRows.get(myRowIndex).rowNum - 1 - blockStartIdx;
            if (tupleIdx == nextTupleIdxToDelete) {
              // Removing a tuple together with its trailing comma keeps the list well formed while
              // later tuples remain.
              deleteBlockAndAdvance(currentTuple, 1);
              leftToDeleteInThisBlock--;
            }
            else {
              // When every remaining tuple is selected, deleting them one by one with their
              // trailing commas would leave the kept tuple's comma dangling. For (a), (b), (c)
              // with b and c selected, the range from a's comma to c's end is removed, leaving
              // (a).
              boolean deleteAllSubsequentTuples = leftToDeleteInThisBlock == tuples.size() - tupleIdx - 1 &&
                                                  tupleIdx + 1 == nextTupleIdxToDelete;
              if (deleteAllSubsequentTuples) {
                ValuesBlock lastTuple = tuples.get(tuples.size() - 1);
                int startOffset = currentTuple.separatorRange != null
                                  ? currentTuple.separatorRange.getStartOffset()
                                  : tuples.get(nextTupleIdxToDelete).range.getStartOffset();
                int endOffset = lastTuple.separatorRange != null
                                ? lastTuple.separatorRange.getEndOffset()
                                : lastTuple.range.getEndOffset();
                session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
                // Both counters skip past all tuples removed in one range.
                myRowIndex += leftToDeleteInThisBlock;
                myValuesTupleIdx += leftToDeleteInThisBlock;

                break;
              }
              // A kept tuple still advances the global tuple index; it is reset to the block start
              // before the values blocks are visited.
              myValuesTupleIdx++;
            }
          }

          // Descending into the values blocks advances myValuesTupleIdx through visitValuesBlock
          // from the block start, so each tuple is counted once.
          myValuesTupleIdx = blockStartIdx;
          // Descends only while selected rows remain; returning false ends the whole walk.
          return super.visitInsertBlock(block) && myRowIndex < sortedRows.size();
        }

        @Override
        protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
          int intoBlocksCount = block.insertBlocks.size();
          // The statement is removed whole only when no INTO clause was dropped at parse time and
          // one selected row per clause follows in a run. Otherwise each INTO clause is handled as
          // a plain insert block.
          return block.totalInsertBlocksCount == intoBlocksCount && shouldDeleteNextValuesTuples(intoBlocksCount)
                 ? deleteBlockAndAdvance(block, intoBlocksCount)
                 : super.visitInsertAllBlock(block);
        }

        private boolean shouldDeleteNextValuesTuples(int count) {
          // Needs myRowIndex to be in range. The walk stops as soon as all rows are handled, so
          // later calls see a valid index.
          int nextValuesBlockIndex = sortedRows.get(myRowIndex).rowNum - 1;
          if (nextValuesBlockIndex != myValuesTupleIdx) return false;

          int consecutiveRowsToDelete = 1;
          // Counts consecutive rowNums up to count. With count 3 and rowNums 4, 5, 6 the run is 3
          // and the answer is true, while 4, 5, 7 stops at 2 and gives false.
          for (int rowIdx = myRowIndex + 1; rowIdx < sortedRows.size() && consecutiveRowsToDelete != count; rowIdx++, consecutiveRowsToDelete++) {
            int previousRowNum = sortedRows.get(rowIdx - 1).rowNum;
            int currentRowNum = sortedRows.get(rowIdx).rowNum;
            if (previousRowNum != currentRowNum - 1) break;
          }

          return count == consecutiveRowsToDelete;
        }

        private boolean deleteBlockAndAdvance(@NotNull Block block, int rows) {
          // The separator is included so that no stray ';' or ',' is left behind.
          TextRange range = block.separatorRange != null ? block.range.union(block.separatorRange) : block.range;
          session.delete(includeWhitespaceUpToNextLine(session, range));
          myRowIndex += rows;
          myValuesTupleIdx += rows;
          // Returning false once every row is handled stops the visitor early.
          return myRowIndex < sortedRows.size();
        }
      }.visitBlocks(blocks);
      return false;
    }

    @Override
    protected boolean insertRow(@NotNull UpdateSession session) {
      // A new row has one NULL literal per column.
      insertRow(session, JBIterable.of("NULL").repeat(columns.size()).toList());
      return true;
    }

    @Override
    protected boolean cloneRow(@NotNull UpdateSession session, @NotNull Row row) {
      // The clone reuses each value's grid object as text, which is the value's original source
      // text.
      insertRow(session, ContainerUtil.map(row.values, Functions.TO_STRING()));
      return true;
    }

    @Override
    protected boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<Column> sortedColumns) {
      // When every column goes, no statement can remain, so each block is removed whole together
      // with its separator.
      if (sortedColumns.size() == columns.size()) {
        for (Block block : blocks) {
          TextRange range = block.separatorRange != null ? block.range.union(block.separatorRange) : block.range;
          session.delete(includeWhitespaceUpToNextLine(session, range));
        }
        return true;
      }

      new RecursiveBlockVisitor() {
        // Index of the last column that survives; values after it are removed as one range so no
        // trailing comma is left.
        private final int myLastColumnToLeaveIdx;

        {
          int columnCount = columns.size();
          int tailColumnsToDelete = 0;
          // Counts the selected columns that form a run at the end. With 5 columns and {1, 3, 4}
          // selected, 4 and 3 match and 1 does not, so the tail is 2 and the last kept index is 2.
          for (int i = 0; i < sortedColumns.size() && sortedColumns.get(sortedColumns.size() - i - 1).columnNum == columnCount - i - 1; i++) {
            tailColumnsToDelete++;
          }
          myLastColumnToLeaveIdx = columnCount - tailColumnsToDelete - 1;
        }

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          deleteColumns(block.values);
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          // The explicit column list, when present, is edited the same way as each tuple so names
          // and values stay aligned.
          if (block.columns != null) deleteColumns(block.columns);
          return super.visitInsertBlock(block);
        }

        // Applies one column selection to a list of value or column ranges, whose positions match
        // the 0-based columnNum.
        private void deleteColumns(@NotNull List<TextRange> values) {
          JBIterator<Column> columnToDeleteIt = JBIterator.from(sortedColumns.iterator());
          // Returns at once when no column is selected.
          if (!columnToDeleteIt.advance()) return;

          for (int valueIdx = 0; valueIdx < values.size(); valueIdx++) {
            TextRange valueRange = values.get(valueIdx);

            // The last kept value is never itself selected. Deleting from its end to the end of
            // the list removes the tail together with the commas before it.
            if (valueIdx == myLastColumnToLeaveIdx) {
              int startOffset = valueRange.getEndOffset();
              int endOffset = values.get(values.size() - 1).getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
              break;
            }

            if (valueIdx == columnToDeleteIt.current().columnNum) {
              int startOffset = valueRange.getStartOffset();
              // Deletion runs up to the next value's start so the comma after the removed value
              // goes too.
              int endOffset = valueIdx + 1 < values.size() ? values.get(valueIdx + 1).getStartOffset() : valueRange.getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
              if (!columnToDeleteIt.advance()) return;
            }
          }
        }
      }.visitBlocks(blocks);
      return true;
    }

    @Override
    protected boolean insertColumn(@NotNull UpdateSession session) {
      insertColumn(session, null);
      return true;
    }

    @Override
    protected boolean cloneColumn(@NotNull UpdateSession session, @NotNull Column column) {
      insertColumn(session, column);
      return true;
    }

    @Override
    protected boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> infos) {
      new RecursiveBlockVisitor() {
        private int myRowToUpdateIdx = 0;
        private int myCurrentRowNum = 0;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          myCurrentRowNum++;

          // infos must be non-empty and ordered by ascending row number, since only the next
          // pending mutation is compared.
          RowMutation rowInfo = infos.get(myRowToUpdateIdx);
          Row rowToUpdate = rowInfo.getRow();
          // myCurrentRowNum counts tuples from one in visit order, the same numbering
          // rowsFromBlocks gives the rows.
          if (rowToUpdate.rowNum == myCurrentRowNum) {
            List<TextRange> valueRanges = block.values;
            for (ColumnQueryData info : rowInfo.getData()) {
              Column column = (Column)info.getColumn();
              Object newValue = info.getObject();
              // The new value is written as plain text without quoting; null becomes the NULL
              // keyword.
              String valueText = newValue == null ? "NULL" : String.valueOf(newValue);
              session.replace(valueRanges.get(column.columnNum), valueText);
            }
            myRowToUpdateIdx++;
          }
          // The walk stops once every mutation has been applied.
          return myRowToUpdateIdx < infos.size();
        }
      }.visitBlocks(blocks);
      return true;
    }

    private void insertRow(@NotNull UpdateSession session, @NotNull List<String> values) {
      // Only the last top-level block is visited, so a new row always lands at the end of the
      // text.
      Objects.requireNonNull(ContainerUtil.getLastItem(blocks)).accept(new RecursiveBlockVisitor() {
        @Override
        protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
          List<InsertBlock> insertBlocks = block.insertBlocks;
          InsertBlock lastInsertBlock = Objects.requireNonNull(ContainerUtil.getLastItem(insertBlocks));
          int offset = lastInsertBlock.range.getEndOffset();
          // In an INSERT ALL statement a new INTO clause goes on its own line after the last INTO
          // clause.
          String intoText = appendIntoDmlInstruction(new StringBuilder().append("\n"), values).toString();
          session.insert(intoText, offset);
          return false;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          List<ValuesBlock> valuesBlocks = block.valuesBlocks;
          // A single-tuple statement is followed by a new INSERT statement; otherwise a tuple is
          // added to the last statement's VALUES list.
          if (valuesBlocks.size() == 1) {
            insertInsertStatement(block);
          }
          else {
            insertValuesTuple(Objects.requireNonNull(ContainerUtil.getLastItem(valuesBlocks)));
          }
          return false;
        }

        private void insertValuesTuple(@NotNull ValuesBlock nextTo) {
          TextRange separatorRange = nextTo.separatorRange;
          StringBuilder sb = new StringBuilder();
          // A comma is added only when the last tuple is not already followed by one.
          sb.append(separatorRange == null ? COMMA : "").append(" ");

          String valuesTuple = appendValuesTuple(sb, values).toString();
          int offset = separatorRange != null ? separatorRange.getEndOffset() : nextTo.range.getEndOffset();
          session.insert(valuesTuple, offset);
        }

        private void insertInsertStatement(@NotNull InsertBlock nextTo) {
          TextRange separatorRange = nextTo.separatorRange;
          StringBuilder sb = new StringBuilder();
          // A semicolon is added only when the statement does not already end with one.
          sb.append(separatorRange == null ? SEMICOLON : "").append("\n");

          String insertStatement = appendIntoDmlInstruction(sb.append("INSERT "), values).toString();
          int offset = separatorRange != null ? separatorRange.getEndOffset() : nextTo.range.getEndOffset();
          session.insert(insertStatement, offset);
        }
      });
    }

    private void insertColumn(@NotNull UpdateSession session, @Nullable Column columnToClone) {
      new RecursiveBlockVisitor() {
        private int myRowIndex = 0;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          int offset = Objects.requireNonNull(ContainerUtil.getLastItem(block.values)).getEndOffset();
          // rows is in the same visit order, so myRowIndex picks the cloned column's value for
          // this tuple.
          String value = columnToClone != null ? String.valueOf(columnToClone.getValue(rows.get(myRowIndex))) : "NULL";
          session.insert(", " + value, offset);

          myRowIndex++;
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          TextRange lastColumn = ContainerUtil.getLastItem(block.columns);
          if (lastColumn != null) {
            int offset = lastColumn.getEndOffset();
            // New column names are placeholders numbered after the current count, so three columns
            // give column4.
            session.insert(", column" + (columns.size() + 1), offset);
          }

          return super.visitInsertBlock(block);
        }
      }.visitBlocks(blocks);
    }

    private @NotNull StringBuilder appendIntoDmlInstruction(@NotNull StringBuilder sb, @NotNull List<String> values) {
      String comma = ", ";
      // Uses the table reference text as written in the first accepted statement.
      sb.append("INTO ").append(insertTarget.getTableRefText());
      if (insertTarget.isColumnListPresent()) {
        sb.append("(");
        for (Column column : columns) {
          sb.append(column.name).append(comma);
        }
        // Trims the final ", "; this assumes at least one column.
        sb.setLength(sb.length() - comma.length());
        sb.append(")");
      }
      sb.append(" VALUES ");
      return appendValuesTuple(sb, values);
    }

    private static @NotNull StringBuilder appendValuesTuple(@NotNull StringBuilder sb, @NotNull List<String> values) {
      sb.append("(");
      String comma = ", ";
      for (String value : values) {
        sb.append(value).append(comma);
      }
      // Trims the final ", "; this assumes values is non-empty.
      sb.setLength(sb.length() - comma.length());
      sb.append(")");
      return sb;
    }

    private static @NotNull List<Column> columnsFromBlocks(@NotNull CharSequence sequence, @NotNull List<Block> blocks) {
      // Names come from the first InsertBlock: its column list texts, or else the value texts of
      // its first tuple. Either visit returns false, so the walk stops at the first match.
      Ref<List<TextRange>> columnRanges = Ref.create();
      new RecursiveBlockVisitor() {
        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          if (block.columns != null) {
            columnRanges.set(block.columns);
            return false;
          }
          else {
            return super.visitInsertBlock(block);
          }
        }

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          columnRanges.set(block.values);
          return false;
        }
      }.visitBlocks(blocks);

      List<TextRange> ranges = Objects.requireNonNull(columnRanges.get());
      List<Column> columns = new ArrayList<>(ranges.size());
      for (int i = 0; i < ranges.size(); i++) {
        String columnName = ranges.get(i).subSequence(sequence).toString();
        // Every column is exposed as a String whose name is the source text of the range.
        columns.add(new Column(i, columnName, 239, "String", String.class.getName()));
      }
      return columns;
    }

    private static @NotNull List<Row> rowsFromBlocks(@NotNull CharSequence sequence, @NotNull List<Block> blocks) {
      List<Row> rows = new ArrayList<>();
      new RecursiveBlockVisitor() {
        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          List<TextRange> valueRanges = block.values;
          Object[] values = new Object[valueRanges.size()];
          for (int i = 0; i < values.length; i++) {
            // Values keep their raw SQL text, so a string literal keeps its quotes and NULL stays
            // the word NULL.
            values[i] = valueRanges.get(i).subSequence(sequence).toString();
          }
          // Rows are numbered from one in document order across all statements, as the edits read them.
          rows.add(Row.create(rows.size() + 1, values));
          return true;
        }
      }.visitBlocks(blocks);
      return rows;
    }

    private static @NotNull TextRange includeWhitespaceUpToNextLine(@NotNull UpdateSession session, @NotNull TextRange range) {
      int endOffset = range.getEndOffset();
      // Extends the end over whitespace and stops after the first newline. A range followed by two
      // spaces, a newline and an indented line grows by three characters, and the indentation
      // stays.
      while (session.isValidOffset(endOffset) && Character.isWhitespace(session.charAt(endOffset))) {
        endOffset++;
        if (session.charAt(endOffset - 1) == '\n') break;
      }

      // Returns the original range when no whitespace follows.
      return range.getEndOffset() == endOffset ? range : TextRange.create(range.getStartOffset(), endOffset);
    }
  }

  /**
   * Base node: range is the text of a statement, INTO clause or tuple, and separatorRange is the
   * following ';' or ',' or null.
   */
  static class Block {
    public final TextRange range;
    public final TextRange separatorRange;

    Block(@NotNull TextRange range, @Nullable TextRange separatorRange) {
      this.range = range;
      this.separatorRange = separatorRange;
    }

    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      // Plain blocks go to the generic visit; subclasses override this to dispatch to their own
      // visit method.
      return visitor.visitBlock(this);
    }
  }

  static class ValuesBlock extends Block {
    /**
     * Ranges of each value expression in the tuple, in column order.
     */
    public final List<TextRange> values;

    ValuesBlock(@NotNull TextRange range, @NotNull List<TextRange> values, @Nullable TextRange separatorRange) {
      super(range, separatorRange);
      this.values = values;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitValuesBlock(this);
    }
  }

  static class InsertBlock extends Block {
    public final List<ValuesBlock> valuesBlocks;
    /**
     * Ranges of the column names in the explicit list, or null when the statement has none.
     */
    public final List<TextRange> columns;

    InsertBlock(@NotNull TextRange range,
                @NotNull List<ValuesBlock> blocks,
                @Nullable List<TextRange> columns,
                @Nullable TextRange separatorRange) {
      super(range, separatorRange);
      this.columns = columns;
      this.valuesBlocks = blocks;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitInsertBlock(this);
    }
  }

  static class MultiTableInsertBlock extends Block {
    public final List<InsertBlock> insertBlocks;
    /**
     * Number of INTO clauses in the statement before those not matching the target were dropped.
     */
    public final int totalInsertBlocksCount;

    MultiTableInsertBlock(@NotNull TextRange range,
                          @NotNull List<InsertBlock> insertBlocks,
                          @Nullable TextRange separatorRange,
                          int totalInsertBlocksCount) {
      super(range, separatorRange);
      this.insertBlocks = insertBlocks;
      this.totalInsertBlocksCount = totalInsertBlocksCount;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitInsertAllBlock(this);
    }
  }

  /**
   * Default walk in document order. Any visit method returning false stops the whole traversal,
   * and the default insert visits descend into their children.
   */
  static class RecursiveBlockVisitor {
    protected boolean visitBlock(@NotNull Block block) {return true;}

    protected boolean visitValuesBlock(@NotNull ValuesBlock block) {return true;}

    protected boolean visitInsertBlock(@NotNull InsertBlock block) {return visitBlocks(block.valuesBlocks);}

    protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {return visitBlocks(block.insertBlocks);}

    /**
     * Returns false as soon as a child's visit does, so callers can tell that the walk was cut
     * short.
     */
    public boolean visitBlocks(@NotNull Iterable<? extends Block> blocks) {
      for (Block block : blocks) {
        if (!block.accept(this)) return false;
      }
      return true;
    }
  }

  /**
   * Identity of the table and column list that all accepted statements share. Identities are
   * compared as raw source text, so differently quoted or cased names do not match.
   */
  private static final class InsertTarget {
    private final String myTableIdentity;
    private final List<String> myColumnIdentities;
    private final int myColumnCount;

    private InsertTarget(@NotNull String tableIdentity, @Nullable List<String> columnIdentities, int count) {
      myTableIdentity = tableIdentity;
      myColumnIdentities = columnIdentities;
      myColumnCount = count;
    }

    public boolean matches(@Nullable SqlTableColumnsList tableColumnsList) {
      // Both the table text and the column list texts must match in order; two statements without
      // column lists also match.
      return tableColumnsList != null &&
             myTableIdentity.equals(getTableIdentity(tableColumnsList)) &&
             Comparing.equal(myColumnIdentities, getColumnIdentities(tableColumnsList));
    }

    public boolean matches(@Nullable SqlParenthesizedExpression valuesTuple) {
      // A tuple matches when its arity equals the column count set by the first statement.
      return valuesTuple != null && valuesTuple.getExpressionList().size() == myColumnCount;
    }

    public @NotNull String getTableRefText() {
      return myTableIdentity;
    }

    public boolean isColumnListPresent() {
      return myColumnIdentities != null;
    }

    public static @Nullable InsertTarget create(@Nullable SqlTableColumnsList tableColumnsList, int columnCount) {
      if (tableColumnsList == null) return null;

      String tableIdentity = getTableIdentity(tableColumnsList);
      if (tableIdentity == null) return null;

      List<String> columnIdentities = getColumnIdentities(tableColumnsList);
      // Rejects a target whose explicit column list differs in size from columnCount; with no
      // list, the count is taken as given.
      return columnIdentities != null && columnIdentities.size() != columnCount
             ? null
             : new InsertTarget(tableIdentity, columnIdentities, columnCount);
    }

    private static @Nullable List<String> getColumnIdentities(@NotNull SqlTableColumnsList tableColumnsList) {
      SqlReferenceList columnRefs = tableColumnsList.getColumnsReferenceList();
      return columnRefs == null ? null : ContainerUtil.map(columnRefs.getReferenceList(), reference -> reference.getText());
    }

    private static @Nullable String getTableIdentity(@NotNull SqlTableColumnsList tableColumnsList) {
      SqlReferenceExpression tableReference = tableColumnsList.getTableReference();
      return tableReference != null ? tableReference.getText() : null;
    }
  }
}
