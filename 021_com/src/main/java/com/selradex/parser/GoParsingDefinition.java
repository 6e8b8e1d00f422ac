/*
 * Gives the host IDE what it needs to parse Go: a root element type, a fresh GoTokenLexer and
 * GoParser per request, the token set skipped as white space, and a factory from tree nodes to PSI
 * objects. The host lexes with createLexer, builds the tree with the parser, then turns nodes into
 * PSI through createElement. createElement matches a node's element type by reference in a fixed
 * chain and falls back to a generic element. Element types come from two holders, GoElementTypes
 * and GoTypes.
 */
package com.selradex.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.tree.IFileElementType;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.psi.impl.*;

/** The Go language's parser definition: its lexer, its parser and the elements of the nodes the parser makes. */
public class GoParsingDefinition extends GoParserDefinition {
  /**
   * One shared instance: element types are compared by reference, so every call must hand back
   * this same object.
   */
  public static final IFileElementType FILE = new GoFileElementType();
  /**
   * Besides the host's WHITE_SPACE it lists the inner lexer's WS and NLS kinds, so those are
   * skipped should they reach the parser unconverted; SEMICOLON_SYNTHETIC is not here, so the
   * empty semicolon GoTokenLexer inserts before a line break stays visible to the parser.
   */
  private static final TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE, Lazy.WS, Lazy.NLS);

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    // A new lexer each time, since GoTokenLexer keeps the buffer, offsets and pending-semicolon
    // flag of one scan in its fields.
    return new GoTokenLexer();
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITESPACES;
  }

  @Override
  public PsiParser createParser(Project project) {
    // A new parser each time; it consumes the tokens of the lexer above rather than raw GoLexer
    // tokens, so it sees merged operators and synthetic semicolons.
    return new GoParser();
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    // The chain tests with ==, which works because each element type is one constant object; the
    // first match wins, so for GoTypes.IMPORT_SPEC the tests for PACKAGE_CLAUSE, IMPORT_LIST and
    // IMPORT_DECLARATION fail and GoImportSpecImpl is returned.
    IElementType type = node.getElementType();
    // File-level nodes and string literals; IMPORT_LIST and STRING_LITERAL come from
    // GoElementTypes, IMPORT_DECLARATION and IMPORT_SPEC from GoTypes, so a new case must name the
    // holder that defines its constant.
    if (type == GoElementTypes.PACKAGE_CLAUSE) return new GoPackageClauseImpl(node);
    if (type == GoElementTypes.IMPORT_LIST) return new GoImportListImpl(node);
    if (type == GoTypes.IMPORT_DECLARATION) return new GoImportDeclarationImpl(node);
    if (type == GoTypes.IMPORT_SPEC) return new GoImportSpecImpl(node);
    if (type == GoElementTypes.STRING_LITERAL) return new GoStringLiteralImpl(node);
    // Const, var and type declarations, each split into a declaration and a spec and, for const
    // and var, a definition node of its own.
    if (type == GoTypes.CONST_DECLARATION) return new GoConstDeclarationImpl(node);
    if (type == GoTypes.CONST_SPEC) return new GoConstSpecImpl(node);
    if (type == GoTypes.CONST_DEFINITION) return new GoConstDefinitionImpl(node);
    if (type == GoTypes.VAR_DECLARATION) return new GoVarDeclarationImpl(node);
    if (type == GoTypes.VAR_SPEC) return new GoVarSpecImpl(node);
    if (type == GoTypes.VAR_DEFINITION) return new GoVarDefinitionImpl(node);
    if (type == GoTypes.TYPE_DECLARATION) return new GoTypeDeclarationImpl(node);
    if (type == GoTypes.TYPE_SPEC) return new GoTypeSpecImpl(node);
    if (type == GoElementTypes.SPEC_TYPE) return new GoSpecTypeImpl(node);
    // Functions and methods with their receiver, signature, parameters and result; a parameter's
    // name gets its own PARAM_DEFINITION node.
    if (type == GoElementTypes.FUNCTION_DECLARATION) return new GoFunctionDeclarationImpl(node);
    if (type == GoElementTypes.METHOD_DECLARATION) return new GoMethodDeclarationImpl(node);
    if (type == GoElementTypes.RECEIVER) return new GoReceiverImpl(node);
    if (type == GoElementTypes.SIGNATURE) return new GoSignatureImpl(node);
    if (type == GoElementTypes.PARAMETERS) return new GoParametersImpl(node);
    if (type == GoTypes.PARAMETER_DECLARATION) return new GoParameterDeclarationImpl(node);
    if (type == GoTypes.PARAM_DEFINITION) return new GoParamDefinitionImpl(node);
    if (type == GoElementTypes.RESULT) return new GoResultImpl(node);
    // Type expressions, including struct fields with named and anonymous definitions and interface
    // method specs.
    if (type == GoElementTypes.TYPE) return new GoTypeImpl(node);
    if (type == GoElementTypes.TYPE_REFERENCE_EXPRESSION) return new GoTypeReferenceExpressionImpl(node);
    if (type == GoElementTypes.POINTER_TYPE) return new GoPointerTypeImpl(node);
    if (type == GoElementTypes.ARRAY_OR_SLICE_TYPE) return new GoArrayOrSliceTypeImpl(node);
    if (type == GoElementTypes.MAP_TYPE) return new GoMapTypeImpl(node);
    if (type == GoElementTypes.CHANNEL_TYPE) return new GoChannelTypeImpl(node);
    if (type == GoElementTypes.FUNCTION_TYPE) return new GoFunctionTypeImpl(node);
    if (type == GoElementTypes.STRUCT_TYPE) return new GoStructTypeImpl(node);
    if (type == GoElementTypes.FIELD_DECLARATION) return new GoFieldDeclarationImpl(node);
    if (type == GoTypes.FIELD_DEFINITION) return new GoFieldDefinitionImpl(node);
    if (type == GoElementTypes.ANONYMOUS_FIELD_DEFINITION) return new GoAnonymousFieldDefinitionImpl(node);
    if (type == GoElementTypes.INTERFACE_TYPE) return new GoInterfaceTypeImpl(node);
    if (type == GoElementTypes.METHOD_SPEC) return new GoMethodSpecImpl(node);
    if (type == GoElementTypes.PAR_TYPE) return new GoParTypeImpl(node);
    if (type == GoTypes.TYPE_LIST) return new GoTypeListImpl(node);
    // Statement nodes; BLOCK, the switch, case-clause, select and comm types and LABELED_STATEMENT
    // come from GoTypes, the rest from GoElementTypes.
    if (type == GoTypes.BLOCK) return new GoBlockImpl(node);
    if (type == GoElementTypes.STATEMENT) return new GoStatementImpl(node);
    if (type == GoElementTypes.SIMPLE_STATEMENT) return new GoSimpleStatementImpl(node);
    if (type == GoElementTypes.ASSIGNMENT_STATEMENT) return new GoAssignmentStatementImpl(node);
    if (type == GoElementTypes.ASSIGN_OP) return new GoAssignOpImpl(node);
    if (type == GoElementTypes.LEFT_HAND_EXPR_LIST) return new GoLeftHandExprListImpl(node);
    if (type == GoElementTypes.SHORT_VAR_DECLARATION) return new GoShortVarDeclarationImpl(node);
    if (type == GoElementTypes.INC_DEC_STATEMENT) return new GoIncDecStatementImpl(node);
    if (type == GoElementTypes.SEND_STATEMENT) return new GoSendStatementImpl(node);
    if (type == GoElementTypes.IF_STATEMENT) return new GoIfStatementImpl(node);
    if (type == GoElementTypes.ELSE_STATEMENT) return new GoElseStatementImpl(node);
    if (type == GoElementTypes.FOR_STATEMENT) return new GoForStatementImpl(node);
    if (type == GoElementTypes.FOR_CLAUSE) return new GoForClauseImpl(node);
    if (type == GoElementTypes.RANGE_CLAUSE) return new GoRangeClauseImpl(node);
    if (type == GoTypes.EXPR_SWITCH_STATEMENT) return new GoExprSwitchStatementImpl(node);
    if (type == GoTypes.TYPE_SWITCH_STATEMENT) return new GoTypeSwitchStatementImpl(node);
    if (type == GoElementTypes.TYPE_SWITCH_GUARD) return new GoTypeSwitchGuardImpl(node);
    if (type == GoTypes.EXPR_CASE_CLAUSE) return new GoExprCaseClauseImpl(node);
    if (type == GoTypes.TYPE_CASE_CLAUSE) return new GoTypeCaseClauseImpl(node);
    if (type == GoTypes.SELECT_STATEMENT) return new GoSelectStatementImpl(node);
    if (type == GoTypes.COMM_CLAUSE) return new GoCommClauseImpl(node);
    if (type == GoTypes.COMM_CASE) return new GoCommCaseImpl(node);
    if (type == GoElementTypes.RECV_STATEMENT) return new GoRecvStatementImpl(node);
    if (type == GoElementTypes.RETURN_STATEMENT) return new GoReturnStatementImpl(node);
    if (type == GoElementTypes.GO_STATEMENT) return new GoGoStatementImpl(node);
    if (type == GoElementTypes.DEFER_STATEMENT) return new GoDeferStatementImpl(node);
    if (type == GoElementTypes.BREAK_STATEMENT) return new GoBreakStatementImpl(node);
    if (type == GoElementTypes.CONTINUE_STATEMENT) return new GoContinueStatementImpl(node);
    if (type == GoElementTypes.GOTO_STATEMENT) return new GoGotoStatementImpl(node);
    if (type == GoElementTypes.FALLTHROUGH_STATEMENT) return new GoFallthroughStatementImpl(node);
    if (type == GoTypes.LABELED_STATEMENT) return new GoLabeledStatementImpl(node);
    if (type == GoElementTypes.LABEL_DEFINITION) return new GoLabelDefinitionImpl(node);
    if (type == GoElementTypes.LABEL_REF) return new GoLabelRefImpl(node);
    // Expression nodes, from literals, references, calls, indexing and composite literals to unary
    // and binary operator expressions.
    if (type == GoElementTypes.LITERAL) return new GoLiteralImpl(node);
    if (type == GoTypes.REFERENCE_EXPRESSION) return new GoReferenceExpressionImpl(node);
    if (type == GoElementTypes.CALL_EXPR) return new GoCallExprImpl(node);
    if (type == GoTypes.ARGUMENT_LIST) return new GoArgumentListImpl(node);
    if (type == GoElementTypes.INDEX_OR_SLICE_EXPR) return new GoIndexOrSliceExprImpl(node);
    if (type == GoElementTypes.COMPOSITE_LIT) return new GoCompositeLitImpl(node);
    if (type == GoTypes.LITERAL_VALUE) return new GoLiteralValueImpl(node);
    if (type == GoElementTypes.ELEMENT) return new GoElementImpl(node);
    if (type == GoElementTypes.KEY) return new GoKeyImpl(node);
    if (type == GoElementTypes.VALUE) return new GoValueImpl(node);
    if (type == GoElementTypes.FIELD_NAME) return new GoFieldNameImpl(node);
    if (type == GoElementTypes.FUNCTION_LIT) return new GoFunctionLitImpl(node);
    if (type == GoElementTypes.UNARY_EXPR) return new GoUnaryExprImpl(node);
    if (type == GoElementTypes.PARENTHESES_EXPR) return new GoParenthesesExprImpl(node);
    if (type == GoElementTypes.CONVERSION_EXPR) return new GoConversionExprImpl(node);
    if (type == GoElementTypes.TYPE_ASSERTION_EXPR) return new GoTypeAssertionExprImpl(node);
    if (type == GoElementTypes.ADD_EXPR) return new GoAddExprImpl(node);
    if (type == GoElementTypes.MUL_EXPR) return new GoMulExprImpl(node);
    if (type == GoElementTypes.CONDITIONAL_EXPR) return new GoConditionalExprImpl(node);
    if (type == GoElementTypes.AND_EXPR) return new GoAndExprImpl(node);
    if (type == GoElementTypes.OR_EXPR) return new GoOrExprImpl(node);
    // Any element type not matched above, including a new grammar rule with no line here, gets the
    // generic element, so that node exposes none of the accessors of the specific classes.
    return new GoPsiElementImpl(node);
  }
}
