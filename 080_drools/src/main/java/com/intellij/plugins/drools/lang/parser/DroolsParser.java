/*
 * Builds the tree of a Drools file by recursive descent over a PsiBuilder that parse stores in a
 * field, so all helpers read and advance the same token stream. parse loops over top-level
 * declarations until end of input, and each declaration branch consumes at least one token, so the
 * loop ends. Rules and queries hand their conditions to the LHS methods (or, and, unary, pattern),
 * whose constraints go through a chain of expression levels from assignment down to primary and
 * selectors. Function parameters and bodies, declare blocks and "then" blocks are skipped token by
 * token rather than parsed. Errors are recorded in the builder and parsing carries on.
 */
package com.intellij.plugins.drools.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.plugins.drools.lang.lexer.DroolsTokenTypes;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import static com.intellij.plugins.drools.lang.psi.DroolsElementTypes.*;

/**
 * Parses a Drools rule file: package, imports, globals, functions, queries and rules (attributes, the "when" part's
 * patterns, constraints and conditional elements, the "then" block), into the nodes of {@code DroolsElementTypes}.
 */
public class DroolsParser implements PsiParser {
  /**
   * Rule attribute names, which the lexer hands out as KEYWORD tokens; atAttribute accepts a
   * keyword only if its text is in this set.
   */
  private static final Set<String> ATTRIBUTES = Set.of(
    "salience", "no-loop", "agenda-group", "activation-group", "ruleflow-group", "lock-on-active", "dialect", "date-effective",
    "date-expires", "enabled", "duration", "timer", "auto-focus", "calendars");
  /**
   * Operator texts after which parseExpression builds an ASSIGNMENT_EXPR.
   */
  private static final Set<String> ASSIGNMENTS = Set.of("=", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=");
  /**
   * Texts that continue a comparison in parseComparison, keywords included; "||" is here, so
   * inside a constraint "a == 1 || b" is read as one comparison chain with no node of its own.
   */
  private static final Set<String> COMPARISONS = Set.of(
    "==", "!=", "<", ">", "<=", ">=", "||", "matches", "contains", "memberOf", "soundslike", "in", "instanceof");

  /**
   * Builder of the current parse call, shared by every helper; it is set at the top of parse, so
   * no helper may run before that.
   */
  private PsiBuilder b;

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    b = builder;
    // One marker spans the whole file, so the root node covers every token, error nodes included.
    PsiBuilder.Marker file = b.mark();
    while (!b.eof()) {
      parseDeclaration();
    }
    file.done(root);
    return b.getTreeBuilt();
  }

  private boolean at(String text) {
    // Compares token text but never matches a STRING, so a quoted "end" or "when" is not taken for
    // the keyword.
    return text.equals(b.getTokenText()) && b.getTokenType() != DroolsTokenTypes.STRING;
  }

  private boolean atType(IElementType type) {
    return b.getTokenType() == type;
  }

  /**
   * On a match the token is consumed; otherwise it stays in place, an error is added here and
   * false lets the caller skip what depends on it.
   */
  private boolean expect(String text) {
    if (at(text)) {
      b.advanceLexer();
      return true;
    }
    b.error("'" + text + "' expected");
    return false;
  }

  private void parseDeclaration() {
    if (at("package")) {
      b.advanceLexer();
      parseQualifiedName(false);
      // The semicolon after a package, import or global is optional.
      if (at(";")) b.advanceLexer();
    }
    else if (at("import")) {
      b.advanceLexer();
      // 'import function' and 'import static' then take a qualified name like any import; star is
      // set, so "a.b.*" parses.
      if (at("function") || at("static")) b.advanceLexer();
      parseQualifiedName(true);
      if (at(";")) b.advanceLexer();
    }
    else if (at("global")) {
      b.advanceLexer();
      parseQualifiedName(false);
      expectIdentifier();
      if (at(";")) b.advanceLexer();
    }
    else if (at("function")) {
      b.advanceLexer();
      parseQualifiedName(false);
      expectIdentifier();
      // The parameter list and the body are skipped as balanced brackets; only the body gets a
      // BLOCK node.
      if (atType(DroolsTokenTypes.LPAREN)) skipBalanced(DroolsTokenTypes.LPAREN, DroolsTokenTypes.RPAREN);
      else b.error("'(' expected");
      if (atType(DroolsTokenTypes.LBRACE)) {
        PsiBuilder.Marker block = b.mark();
        skipBalanced(DroolsTokenTypes.LBRACE, DroolsTokenTypes.RBRACE);
        block.done(BLOCK);
      }
      else b.error("'{' expected");
    }
    else if (at("rule")) {
      parseRule();
    }
    else if (at("query")) {
      b.advanceLexer();
      parseName();
      if (atType(DroolsTokenTypes.LPAREN)) skipBalanced(DroolsTokenTypes.LPAREN, DroolsTokenTypes.RPAREN);
      // A query's parameters are skipped, and its conditions are parsed like a rule's 'when' part
      // but without the keyword, up to 'end'.
      PsiBuilder.Marker lhs = b.mark();
      parseLhsExpression();
      lhs.done(LHS);
      expect("end");
    }
    else if (at("declare")) {
      while (!b.eof() && !at("end")) b.advanceLexer();
      // The declare block was skipped unparsed up to the first 'end'; if none comes, the loop
      // stops at end of input and this reports the missing 'end'.
      expect("end");
    }
    else if (atType(DroolsTokenTypes.AT)) {
      parseAnnotation();
    }
    else if (atAttribute()) {
      // attributes of the whole package (dialect "mvel") stand among the declarations
      parseAttribute();
      if (at(";")) b.advanceLexer();
    }
    else {
      // A token that starts no declaration is wrapped in an error node and consumed, so the loop
      // in parse still moves on.
      PsiBuilder.Marker error = b.mark();
      b.advanceLexer();
      error.error("'package', 'import', 'global', 'function', 'query', 'declare' or 'rule' expected");
    }
  }

  /**
   * Reads the name, an optional 'extends' name, annotations, an optional 'attributes' header and
   * the attribute list, an optional 'when' part, the required 'then' block and 'end'; the LHS
   * marker is set before 'when' so the keyword belongs to the LHS node.
   */
  private void parseRule() {
    b.advanceLexer();
    parseName();
    if (at("extends")) {
      b.advanceLexer();
      parseName();
    }
    while (atType(DroolsTokenTypes.AT)) parseAnnotation();
    if (at("attributes")) {
      b.advanceLexer();
      if (atType(DroolsTokenTypes.COLON)) b.advanceLexer();
    }
    while (atAttribute()) {
      parseAttribute();
      // Attributes may be separated by commas or only by whitespace.
      if (atType(DroolsTokenTypes.COMMA)) b.advanceLexer();
    }
    if (at("when")) {
      PsiBuilder.Marker lhs = b.mark();
      b.advanceLexer();
      if (atType(DroolsTokenTypes.COLON)) b.advanceLexer();
      parseLhsExpression();
      lhs.done(LHS);
    }
    // The consequence is kept as one BLOCK of raw tokens up to the first 'end'; without 'then' no
    // block is made and only 'end' is looked for.
    if (expect("then")) {
      PsiBuilder.Marker block = b.mark();
      while (!b.eof() && !at("end")) b.advanceLexer();
      block.done(BLOCK);
    }
    expect("end");
  }

  private boolean atAttribute() {
    // Requires a KEYWORD token, so a quoted "salience" is never an attribute.
    return atType(DroolsTokenTypes.KEYWORD) && ATTRIBUTES.contains(b.getTokenText());
  }

  /**
   * The value is a parenthesised raw CHUNK, a DECIMAL for a lone, possibly negative number, or
   * else an expression if one parses; at 'when' or 'then' no expression is tried, so a valueless
   * attribute such as 'no-loop' can stand right before the LHS.
   */
  private void parseAttribute() {
    PsiBuilder.Marker attribute = b.mark();
    b.advanceLexer();
    if (atType(DroolsTokenTypes.LPAREN)) {
      b.advanceLexer();
      PsiBuilder.Marker chunk = b.mark();
      while (!b.eof() && !atType(DroolsTokenTypes.RPAREN)) b.advanceLexer();
      // Every token up to the first ')' goes into a CHUNK with no inner structure.
      chunk.done(CHUNK);
      expect(")");
    }
    else if ((atType(DroolsTokenTypes.NUMBER) || at("-") && b.lookAhead(1) == DroolsTokenTypes.NUMBER) &&
             b.lookAhead(at("-") ? 2 : 1) != DroolsTokenTypes.OPERATOR) {
      // a lone number (salience -10) is the attribute's decimal; a sum with it stays an expression
      PsiBuilder.Marker decimal = b.mark();
      // For "salience -10 when", lookAhead(1) is the NUMBER and lookAhead(2) is the 'when'
      // KEYWORD, not an OPERATOR, so the minus and the number both go into the DECIMAL.
      if (at("-")) b.advanceLexer();
      b.advanceLexer();
      decimal.done(DECIMAL);
    }
    else if (!at("when") && !at("then")) {
      parseExpression();
    }
    attribute.done(ATTRIBUTE);
  }

  private void parseName() {
    // Rule and query names may be quoted strings or plain identifiers.
    if (atType(DroolsTokenTypes.STRING) || atType(DroolsTokenTypes.IDENTIFIER)) b.advanceLexer();
    else b.error("name expected");
  }

  private void expectIdentifier() {
    if (atType(DroolsTokenTypes.IDENTIFIER)) b.advanceLexer();
    else b.error("identifier expected");
  }

  /**
   * Reads dotted identifiers, and with star set a '*' may follow any dot; generic arguments are
   * skipped as balanced '<' '>' text and each '[]' pair is consumed, so "List<String>[]" is read
   * as one type name.
   */
  private void parseQualifiedName(boolean star) {
    expectIdentifier();
    while (atType(DroolsTokenTypes.DOT)) {
      b.advanceLexer();
      if (star && at("*")) b.advanceLexer();
      else expectIdentifier();
    }
    // a generic type's arguments and array brackets
    if (at("<")) skipBalancedText("<", ">");
    // A '[' counts as an array suffix only when ']' follows at once, so in "new int[3]" the
    // dimension is left for parseCreatorRest.
    while (atType(DroolsTokenTypes.LBRACKET) && b.lookAhead(1) == DroolsTokenTypes.RBRACKET) {
      b.advanceLexer();
      b.advanceLexer();
    }
  }

  /**
   * Consumes tokens, counting opens and closes, until the depth is back to zero, the final close
   * included, or input ends; for "(a, (b))" depth goes 1, 2, 1, 0. Callers check for the opener
   * first, since otherwise one token is consumed and the loop stops.
   */
  private void skipBalanced(IElementType open, IElementType close) {
    int depth = 0;
    do {
      if (atType(open)) depth++;
      else if (atType(close)) depth--;
      b.advanceLexer();
    }
    while (depth > 0 && !b.eof());
  }

  /**
   * Works like skipBalanced but matches token text, because '<' and '>' lex as OPERATOR tokens;
   * ">>" is not a listed operator, so "List<List<X>>" still gives two closing signs.
   */
  private void skipBalancedText(String open, String close) {
    int depth = 0;
    do {
      if (at(open)) depth++;
      else if (at(close)) depth--;
      b.advanceLexer();
    }
    while (depth > 0 && !b.eof());
  }

  private void parseAnnotation() {
    PsiBuilder.Marker annotation = b.mark();
    b.advanceLexer();
    expectIdentifier();
    if (atType(DroolsTokenTypes.LPAREN)) {
      b.advanceLexer();
      PsiBuilder.Marker chunk = b.mark();
      int depth = 0;
      while (!b.eof() && (depth > 0 || !atType(DroolsTokenTypes.RPAREN))) {
        if (atType(DroolsTokenTypes.LPAREN)) depth++;
        else if (atType(DroolsTokenTypes.RPAREN)) depth--;
        b.advanceLexer();
      }
      chunk.done(CHUNK);
      expect(")");
    }
    annotation.done(ANNOTATION);
  }

  // the "when" part

  private void parseLhsExpression() {
    // Parses conditions one after another until 'then', 'end' or end of input, all as siblings
    // under one LHS_EXPRESSION; a token that starts no condition is wrapped in an error and
    // consumed, so the loop moves on.
    PsiBuilder.Marker expression = b.mark();
    while (!b.eof() && !at("then") && !at("end")) {
      if (!parseLhsOr()) {
        PsiBuilder.Marker error = b.mark();
        b.advanceLexer();
        error.error("pattern or conditional element expected");
      }
    }
    expression.done(LHS_EXPRESSION);
  }

  private boolean parseLhsOr() {
    // Every condition that parses is wrapped in LHS_OR even without any 'or', so each top-level
    // condition gets its own LHS_OR; the marker is dropped only when nothing parsed.
    PsiBuilder.Marker or = b.mark();
    if (!parseLhsAnd()) {
      or.drop();
      return false;
    }
    while (at("or") || at("||")) {
      b.advanceLexer();
      if (!parseLhsAnd()) b.error("pattern expected");
    }
    or.done(LHS_OR);
    return true;
  }

  private boolean parseLhsAnd() {
    // 'and' and '&&' join conditions without a node, so the joined conditions stay siblings inside
    // the enclosing LHS_OR.
    if (!parseLhsUnary()) return false;
    while (at("and") || at("&&")) {
      b.advanceLexer();
      if (!parseLhsUnary()) b.error("pattern expected");
    }
    return true;
  }

  private boolean parseLhsUnary() {
    // Picks the form by the leading token: not/exists, eval, forall, do, a parenthesised group, or
    // a plain pattern; in the last case the marker is dropped so the pattern gets no extra
    // wrapper.
    PsiBuilder.Marker marker = b.mark();
    if (at("not") || at("exists")) {
      // The node type is read before advancing, because afterwards the keyword is no longer the
      // current token.
      IElementType type = at("not") ? LHS_NOT : LHS_EXISTS;
      b.advanceLexer();
      parseConditionalElement();
      marker.done(type);
    }
    else if (at("eval")) {
      b.advanceLexer();
      expect("(");
      if (!parseExpression()) b.error("expression expected");
      expect(")");
      marker.done(LHS_EVAL);
    }
    else if (at("forall")) {
      b.advanceLexer();
      expect("(");
      while (!b.eof() && !atType(DroolsTokenTypes.RPAREN)) {
        // forall takes patterns side by side up to ')'; the first token that is not a pattern ends
        // the loop with an error, so it cannot spin there.
        if (!parsePattern()) {
          b.error("pattern expected");
          break;
        }
      }
      expect(")");
      marker.done(LHS_FORALL);
    }
    else if (at("do")) {
      b.advanceLexer();
      // 'do[name]' names a consequence, and the name gets its own CONSEQUENCE_ID node.
      expect("[");
      if (atType(DroolsTokenTypes.IDENTIFIER)) {
        PsiBuilder.Marker id = b.mark();
        b.advanceLexer();
        id.done(CONSEQUENCE_ID);
      }
      else b.error("identifier expected");
      expect("]");
      marker.done(LHS_NAMED_CONSEQUENCE);
    }
    else if (atType(DroolsTokenTypes.LPAREN)) {
      // Parentheses may hold a whole 'or' or 'and' group, wrapped in LHS_PAREN.
      b.advanceLexer();
      if (!parseLhsOr()) b.error("pattern expected");
      expect(")");
      marker.done(LHS_PAREN);
    }
    else {
      marker.drop();
      return parsePattern();
    }
    return true;
  }

  /**
   * Parses the operand of 'not' or 'exists': a parenthesised condition, which may hold 'or' and
   * 'and', or else a single pattern, wrapped in CONDITIONAL_ELEMENT either way.
   */
  private void parseConditionalElement() {
    PsiBuilder.Marker element = b.mark();
    if (atType(DroolsTokenTypes.LPAREN)) {
      b.advanceLexer();
      if (!parseLhsOr()) b.error("pattern expected");
      expect(")");
    }
    else if (!parsePattern()) {
      b.error("pattern expected");
    }
    element.done(CONDITIONAL_ELEMENT);
  }

  /** [$binding :] Type ( constraint, ... ) [from expression] */
  private boolean parsePattern() {
    // Only an identifier can start a pattern; returning false without consuming lets the caller
    // report and skip.
    if (!atType(DroolsTokenTypes.IDENTIFIER)) return false;
    // In '$p : Person(...)' the binding and the colon are consumed without a node of their own.
    if (b.lookAhead(1) == DroolsTokenTypes.COLON) {
      b.advanceLexer();
      b.advanceLexer();
    }
    parseQualifiedName(false);
    if (expect("(")) {
      // Constraints are full expressions separated by commas, and empty parentheses are allowed.
      if (!atType(DroolsTokenTypes.RPAREN)) {
        if (!parseExpression()) b.error("constraint expected");
        while (atType(DroolsTokenTypes.COMMA)) {
          b.advanceLexer();
          if (!parseExpression()) b.error("constraint expected");
        }
      }
      expect(")");
    }
    // 'from' is followed by any expression, such as a field path or a method call.
    if (at("from")) {
      b.advanceLexer();
      if (!parseExpression()) b.error("expression expected");
    }
    return true;
  }

  // expressions: only the levels that have a node type make nodes, the others leave their tokens in place

  private boolean parseExpression() {
    // Assignment nests to the right because the right side recurses into parseExpression, so "a =
    // b = c" puts one ASSIGNMENT_EXPR inside another; without an assignment operator the marker is
    // dropped and the left side stands alone.
    PsiBuilder.Marker assignment = b.mark();
    if (!parseConditionalAnd()) {
      assignment.drop();
      return false;
    }
    if (atType(DroolsTokenTypes.OPERATOR) && ASSIGNMENTS.contains(b.getTokenText())) {
      PsiBuilder.Marker operator = b.mark();
      b.advanceLexer();
      operator.done(ASSIGNMENT_OPERATOR);
      if (!parseExpression()) b.error("expression expected");
      assignment.done(ASSIGNMENT_EXPR);
    }
    else {
      assignment.drop();
    }
    return true;
  }

  private boolean parseConditionalAnd() {
    // A CONDITIONAL_AND_EXPR is made only when at least one '&&' follows the first operand; "a &&
    // b && c" becomes one node with three operands.
    PsiBuilder.Marker and = b.mark();
    if (!parseAnd()) {
      and.drop();
      return false;
    }
    if (!at("&&")) {
      and.drop();
      return true;
    }
    while (at("&&")) {
      b.advanceLexer();
      if (!parseAnd()) b.error("expression expected");
    }
    and.done(CONDITIONAL_AND_EXPR);
    return true;
  }

  private boolean parseAnd() {
    // '&' chains become one AND_EXPR, built the same way as the '&&' level above.
    PsiBuilder.Marker and = b.mark();
    if (!parseComparison()) {
      and.drop();
      return false;
    }
    if (!at("&")) {
      and.drop();
      return true;
    }
    while (at("&")) {
      b.advanceLexer();
      if (!parseComparison()) b.error("expression expected");
    }
    and.done(AND_EXPR);
    return true;
  }

  /**
   * Comparisons make no node, so each operator and its right operand stay siblings of the left
   * operand. A 'not' before the operator is tried first and undone with rollbackTo when no
   * comparison follows, which leaves that 'not' for the caller; "name not matches x" keeps it.
   */
  private boolean parseComparison() {
    if (!parseAdditive()) return false;
    while (true) {
      PsiBuilder.Marker negation = b.mark();
      if (at("not")) b.advanceLexer();
      // Text alone would also accept a quoted "matches", hence the STRING check.
      if (b.eof() || atType(DroolsTokenTypes.STRING) || !COMPARISONS.contains(b.getTokenText())) {
        negation.rollbackTo();
        break;
      }
      negation.drop();
      b.advanceLexer();
      if (!parseAdditive()) b.error("expression expected");
    }
    return true;
  }

  private boolean parseAdditive() {
    // An ADDITIVE_EXPR is made only when '+' or '-' follows; "a + b - c" becomes one node with
    // three operands.
    PsiBuilder.Marker sum = b.mark();
    if (!parseMultiplicative()) {
      sum.drop();
      return false;
    }
    if (!at("+") && !at("-")) {
      sum.drop();
      return true;
    }
    while (at("+") || at("-")) {
      b.advanceLexer();
      if (!parseMultiplicative()) b.error("expression expected");
    }
    sum.done(ADDITIVE_EXPR);
    return true;
  }

  private boolean parseMultiplicative() {
    // '*', '/' and '%' bind tighter than '+' and '-' but leave no node of their own.
    if (!parseUnary()) return false;
    while (at("*") || at("/") || at("%")) {
      b.advanceLexer();
      if (!parseUnary()) b.error("expression expected");
    }
    return true;
  }

  private boolean parseUnary() {
    // Prefix signs recurse, so "- -x" and "!!x" parse, with no node of their own.
    if (at("!") || at("-") || at("+") || at("~")) {
      b.advanceLexer();
      if (!parseUnary()) b.error("expression expected");
      return true;
    }
    // A '(' is tried as a cast first; parseCast rolls back on failure, so parsePrimary sees the
    // same '(' again as a grouping.
    if (atType(DroolsTokenTypes.LPAREN) && parseCast()) return true;
    return parsePrimary();
  }

  /** ( Type ) operand */
  private boolean parseCast() {
    // A cast is taken only when '(' Type ')' is followed by an identifier, string, number or '(';
    // "(Long) x" is a cast, while "(a) + b" and a lone "(a)" roll back and parse as a grouping.
    PsiBuilder.Marker cast = b.mark();
    b.advanceLexer();
    if (!atType(DroolsTokenTypes.IDENTIFIER)) {
      cast.rollbackTo();
      return false;
    }
    parseQualifiedName(false);
    // Read while still at ')', so lookAhead(1) is the token after it.
    IElementType next = b.lookAhead(1);
    if (!atType(DroolsTokenTypes.RPAREN) ||
        next != DroolsTokenTypes.IDENTIFIER && next != DroolsTokenTypes.STRING && next != DroolsTokenTypes.NUMBER &&
        next != DroolsTokenTypes.LPAREN) {
      cast.rollbackTo();
      return false;
    }
    b.advanceLexer();
    parseUnary();
    cast.done(CAST_EXPR);
    return true;
  }

  /**
   * Parses one operand and then any chain of selectors; of the bare operands only true and false
   * get a node, while strings, numbers, null and names stay plain tokens.
   */
  private boolean parsePrimary() {
    if (at("true") || at("false")) {
      PsiBuilder.Marker literal = b.mark();
      b.advanceLexer();
      literal.done(BOOLEAN_LITERAL);
    }
    else if (at("new")) {
      b.advanceLexer();
      parseQualifiedName(false);
      parseCreatorRest();
    }
    else if (atType(DroolsTokenTypes.LPAREN)) {
      b.advanceLexer();
      if (!parseExpression()) b.error("expression expected");
      expect(")");
    }
    else if (atType(DroolsTokenTypes.STRING) || atType(DroolsTokenTypes.NUMBER) || at("null")) {
      b.advanceLexer();
    }
    else if (atType(DroolsTokenTypes.IDENTIFIER)) {
      b.advanceLexer();
      // a binding in a constraint: $name : field
      if (atType(DroolsTokenTypes.COLON) && b.lookAhead(1) == DroolsTokenTypes.IDENTIFIER) {
        b.advanceLexer();
        b.advanceLexer();
      }
    }
    else {
      return false;
    }
    // Selectors follow every kind of operand, so "new A().b" and "(a).b" both parse.
    parseSelectors();
    return true;
  }

  /**
   * Loops while a selector follows; "a.b(c)[0]" takes the dot and 'b', then ARGUMENTS, then the
   * index.
   */
  private void parseSelectors() {
    while (true) {
      if (atType(DroolsTokenTypes.DOT)) {
        b.advanceLexer();
        expectIdentifier();
      }
      else if (atType(DroolsTokenTypes.LPAREN)) {
        parseArguments();
      }
      else if (atType(DroolsTokenTypes.LBRACKET)) {
        b.advanceLexer();
        if (!parseExpression()) b.error("expression expected");
        expect("]");
      }
      else {
        return;
      }
    }
  }

  private void parseArguments() {
    // Expects to be at '('; the node spans both parentheses and any comma-separated arguments.
    PsiBuilder.Marker arguments = b.mark();
    b.advanceLexer();
    if (!atType(DroolsTokenTypes.RPAREN)) {
      if (!parseExpression()) b.error("expression expected");
      while (atType(DroolsTokenTypes.COMMA)) {
        b.advanceLexer();
        if (!parseExpression()) b.error("expression expected");
      }
    }
    expect(")");
    arguments.done(ARGUMENTS);
  }

  /**
   * After 'new Type', '(' arguments ')' gives CLASS_CREATOR_REST, while one or more '[...]'
   * dimensions, each of which may be empty, plus an optional '{...}' initializer give
   * ARRAY_CREATOR_REST.
   */
  private void parseCreatorRest() {
    if (atType(DroolsTokenTypes.LPAREN)) {
      PsiBuilder.Marker rest = b.mark();
      parseArguments();
      rest.done(CLASS_CREATOR_REST);
    }
    else if (atType(DroolsTokenTypes.LBRACKET)) {
      PsiBuilder.Marker rest = b.mark();
      while (atType(DroolsTokenTypes.LBRACKET)) {
        b.advanceLexer();
        if (!atType(DroolsTokenTypes.RBRACKET)) parseExpression();
        expect("]");
      }
      if (atType(DroolsTokenTypes.LBRACE)) parseArrayInitializer();
      rest.done(ARRAY_CREATOR_REST);
    }
    else {
      b.error("'(' or '[' expected");
    }
  }

  /**
   * A '{' inside starts a nested initializer, and commas between elements are optional, so a
   * trailing comma is accepted; an element that fails to parse ends the loop with an error instead
   * of spinning.
   */
  private void parseArrayInitializer() {
    PsiBuilder.Marker initializer = b.mark();
    b.advanceLexer();
    while (!b.eof() && !atType(DroolsTokenTypes.RBRACE)) {
      if (atType(DroolsTokenTypes.LBRACE)) parseArrayInitializer();
      else if (!parseExpression()) {
        b.error("expression expected");
        break;
      }
      if (atType(DroolsTokenTypes.COMMA)) b.advanceLexer();
    }
    expect("}");
    initializer.done(ARRAY_INITIALIZER);
  }
}
