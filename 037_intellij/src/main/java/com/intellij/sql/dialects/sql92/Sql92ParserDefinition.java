/*
 * Supplies the SQL-92 dialect's lexer, parser, file node type and element factory to
 * SqlParserDefinitionBase. createLexer builds a SqlLexer from Sql92Dialect's keyword tokens, and
 * createParser returns a fresh Sql92Parser. The factory maps each composite element type to a
 * code-model node class by a chain of identity and instanceof checks, in which the first match
 * wins. The nested Generic subclass inherits the lexer, parser and factory unchanged and overrides
 * only the file node type.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlBinaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlInsertStatementImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlSelectStatementImpl;
import com.intellij.sql.psi.impl.SqlSpecialLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlWhereClauseImpl;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * The parser definition of the SQL-92 dialect (and, in {@link Generic}, of the generic one): {@link SqlLexer} with
 * the SQL-92 keywords and {@link Sql92Parser}; the file is the code model's SQL file of the dialect. Expression nodes
 * are the code model's; a node of a type not mapped yet has a plain wrapper as its element.
 */
public class Sql92ParserDefinition extends SqlParserDefinitionBase {
  /**
   * One static file type per class, so every instance of this definition reports the same file
   * node type; it is bound to Sql92Dialect.INSTANCE, and Generic swaps it for its own.
   */
  private static final IFileElementType FILE = new SqlFileElementType("SQL92_FILE", Sql92Dialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    // The factory is anonymous and stateless, so a new one per call costs only the allocation.
    return new SqlElementFactory() {
      @Override
      public PsiElement createCompositeElement(ASTNode node) {
        // Every composite PSI element is a bare ASTWrapperPsiElement whatever its type; only the
        // tree nodes built below differ by type.
        return new ASTWrapperPsiElement(node);
      }

      /** The code model's node of the types mapped so far (expressions, WHERE, the statements); a plain node for the others. */
      @Override
      public CompositeElement createElementNode(IElementType type) {
        // Types are compared by identity, and the checks run top to bottom, so a type that matches
        // several checks gets the class of the first one.
        if (type == SqlCompositeElementTypes.SQL_BINARY_EXPRESSION) return new SqlBinaryExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL) return new SqlSpecialLiteralExpressionImpl(type);
        // Because this check comes first, a string literal gets the string-literal class, and the
        // combined literal check below actually yields SqlLiteralExpressionImpl for boolean and
        // numeric literals.
        if (type == SqlCompositeElementTypes.SQL_STRING_LITERAL) return new com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL
            || type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL || type == SqlCompositeElementTypes.SQL_STRING_LITERAL) {
          return new SqlLiteralExpressionImpl(type);
        }
        // This is an instanceof test, so any element type whose class is SqlReferenceElementType
        // becomes a reference expression, even one that later constants would otherwise match.
        if (type instanceof SqlReferenceElementType) return new SqlReferenceExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_IDENTIFIER) return new com.intellij.sql.psi.impl.SqlIdentifierImpl(type);
        if (type == SqlCompositeElementTypes.SQL_JOIN_EXPRESSION) return new com.intellij.sql.psi.impl.SqlJoinExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_FUNCTION_CALL) return new SqlFunctionCallExpressionImpl(type);
        // A parenthesized scalar expression gets the plain expression class, while a parenthesized
        // query further down gets SqlParenthesizedExpressionImpl.
        if (type == SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION) return new SqlExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_WHERE_CLAUSE) return new SqlWhereClauseImpl(type);
        if (type == SqlCompositeElementTypes.SQL_FROM_CLAUSE) return new com.intellij.sql.psi.impl.SqlFromClauseImpl(type);
        if (type == SqlCompositeElementTypes.SQL_SELECT_STATEMENT) return new SqlSelectStatementImpl(type);
        if (type == SqlCompositeElementTypes.SQL_INSERT_STATEMENT) return new SqlInsertStatementImpl(type);
        // every other statement the parser reads is a statement too (the script runner executes statements)
        if (type == SqlCompositeElementTypes.SQL_GENERIC_DROP_STATEMENT) return new com.intellij.sql.psi.impl.SqlDropStatementImpl(type);
        // These six statement kinds, including Sql92Parser's own CREATE INDEX type, share the
        // plain statement class, while DROP above has its own class.
        if (type == SqlCompositeElementTypes.SQL_UPDATE_STATEMENT || type == SqlCompositeElementTypes.SQL_DELETE_STATEMENT
            || type == SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT || type == Sql92Parser.SQL_CREATE_INDEX_STATEMENT
            || type == SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT || type == SqlCompositeElementTypes.SQL_ALTER_TABLE_STATEMENT) {
          return new com.intellij.sql.psi.impl.SqlStatementImpl(type);
        }
        if (type == SqlCompositeElementTypes.SQL_ALTER_INSTRUCTION) return new com.intellij.sql.psi.impl.SqlAlterInstructionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_CASE_EXPRESSION) return new com.intellij.sql.psi.impl.SqlCaseExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_ELSE_CLAUSE) return new com.intellij.sql.psi.impl.SqlElseClauseImpl(type);
        // queries, aliases and WITH's common table expressions
        if (type == SqlCompositeElementTypes.SQL_QUERY_EXPRESSION) return new com.intellij.sql.psi.impl.SqlQueryExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION) return new com.intellij.sql.psi.impl.SqlParenthesizedExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_AS_EXPRESSION) return new com.intellij.sql.psi.impl.SqlAsExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION) return new com.intellij.sql.psi.impl.SqlWithQueryExpressionImpl(type);
        if (type == SqlCompositeElementTypes.SQL_WITH_CLAUSE) return new com.intellij.sql.psi.impl.SqlWithClauseImpl(type);
        if (type == SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION) return new com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl(type);
        if (type == Sql92Parser.SQL_COLUMN_ALIAS_LIST) return new com.intellij.sql.psi.impl.SqlColumnAliasListImpl(type);
        if (type == Sql92Parser.SQL_COLUMN_ALIAS_DEFINITION) return new com.intellij.sql.psi.impl.SqlColumnAliasDefinitionImpl(type);
        // a console's command (SQL*Plus's), which the SQL tools leave as written
        if (type instanceof com.intellij.sql.psi.IsExternal) return new com.intellij.sql.psi.impl.SqlCompositeElementImpl.External(type);
        // Returns null for every type that none of the checks above matched, including statement
        // types not listed here.
        return null;
      }
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    // Each call builds a new lexer over the SQL-92 keyword set, which Generic also uses, because
    // it does not override this method.
    return new SqlLexer(Sql92Dialect.INSTANCE.getKeywordTokens());
  }

  @Override
  public PsiParser createParser(Project project) {
    // Each call returns a new Sql92Parser instance.
    return new Sql92Parser();
  }

  /** The generic dialect's: the same lexer and parser, its own file type. */
  public static class Generic extends Sql92ParserDefinition {
    /**
     * A generic SQL file gets its own element type, bound to GenericDialect.INSTANCE, while its
     * tokens and tree shapes stay those of SQL-92.
     */
    private static final IFileElementType GENERIC_FILE = new SqlFileElementType("GENERIC_SQL_FILE", GenericDialect.INSTANCE);

    @Override
    public IFileElementType getFileNodeType() {
      // Overriding this method is the one difference from the SQL-92 definition.
      return GENERIC_FILE;
    }
  }
}
