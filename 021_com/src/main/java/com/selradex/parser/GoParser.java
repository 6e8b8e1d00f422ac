/*
 * Builds the tree for a Go file by recursive descent over a PsiBuilder: parse reads an optional
 * package clause, the leading imports inside one IMPORT_LIST, then declarations to the end.
 * Declarations lead to statements, statements to expressions, and all of them to type; each rule
 * opens a marker, takes tokens and closes it with a node type from GoTypes or GoElementTypes. The
 * builder and the myNoLiteral counter are fields that every rule shares during a parse. Errors are
 * recorded on the builder rather than thrown, and list loops that read nothing in a pass take the
 * rest of the line as an error.
 */
package com.selradex.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.selradex.GoTypes;

import static com.selradex.GoTypes.*;
import static com.selradex.parser.GoElementTypes.*;

/**
 * Parses a Go file into the tree that the Go code model reads: the package clause, the imports, the declarations,
 * statements, expressions (with Go's precedence of the binary operators) and types. A line the parser cannot read
 * becomes an error element, and parsing goes on at the next line.
 */
public class GoParser implements PsiParser {
  /**
   * Set at the start of parse; every rule reads tokens and places markers through it.
   */
  private PsiBuilder b;
  /** Above zero in the header of an if, for or switch, where "name {" opens the block, not a composite literal. */
  private int myNoLiteral;

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    b = builder;
    PsiBuilder.Marker file = b.mark();
    skipSemicolons();
    if (is(PACKAGE)) {
      PsiBuilder.Marker clause = b.mark();
      b.advanceLexer();
      expect(IDENTIFIER, "package name");
      clause.done(PACKAGE_CLAUSE);
      terminator();
    }
    PsiBuilder.Marker imports = b.mark();
    // Only imports before the first declaration go into IMPORT_LIST; a later one is parsed by the
    // loop below, outside it.
    while (is(IMPORT)) {
      importDeclaration();
      terminator();
    }
    imports.done(IMPORT_LIST);
    while (!b.eof()) {
      if (keyword("const")) declaration(CONST_DECLARATION);
      else if (keyword("var")) declaration(VAR_DECLARATION);
      else if (keyword("type")) declaration(TYPE_DECLARATION);
      else if (keyword("func")) function();
      else if (is(IMPORT)) importDeclaration();
      else errorLine("declaration expected", true);
      terminator();
    }
    file.done(root);
    return b.getTreeBuilt();
  }

  // tokens

  private boolean is(IElementType type) {
    return b.getTokenType() == type;
  }

  private boolean keyword(String text) {
    return b.getTokenType() == KEYWORD && text.equals(b.getTokenText());
  }

  private boolean semicolon() {
    return is(SEMICOLON) || is(SEMICOLON_SYNTHETIC);
  }

  private boolean eat(IElementType type) {
    if (!is(type)) return false;
    b.advanceLexer();
    return true;
  }

  private void expect(IElementType type, String what) {
    // On a mismatch the error is recorded and no token is taken, so the caller goes on at the same
    // token.
    if (!eat(type)) b.error(what + " expected");
  }

  private void skipSemicolons() {
    while (semicolon()) b.advanceLexer();
  }

  /** The end of a declaration or statement: a semicolon or line break, or the closing brace or parenthesis. */
  private void terminator() {
    if (semicolon()) skipSemicolons();
    else if (!b.eof() && !is(RBRACE) && !is(RPAREN) && !keyword("case") && !keyword("default")) {
      errorLine("';' or new line expected", false);
      skipSemicolons();
    }
  }

  /** The rest of the line (with what its braces hold) as an error element. */
  private void errorLine(String message, boolean takeClosing) {
    PsiBuilder.Marker error = b.mark();
    int depth = 0;
    // Without this a leading } would end the loop below before anything was taken.
    if (takeClosing && (is(RBRACE) || is(RPAREN))) b.advanceLexer();
    // depth counts braces opened in the line, so x { a; b } is taken whole; the loop stops at a
    // separator or a } closing the enclosing block, which it leaves to the caller.
    while (!b.eof() && !(depth == 0 && (semicolon() || is(RBRACE)))) {
      if (is(LBRACE)) depth++;
      else if (is(RBRACE)) depth--;
      b.advanceLexer();
    }
    error.error(message);
  }

  /** Whether the tokens from here are names separated by commas and then ":=". */
  private boolean namesThenVarAssign() {
    // Only looks ahead and takes nothing: for a, b := f() it sees a, comma, b, then := and answers
    // true; a.b := x gives false at the dot.
    int k = 0;
    while (b.lookAhead(k) == IDENTIFIER) {
      if (b.lookAhead(k + 1) == VAR_ASSIGN) return true;
      if (b.lookAhead(k + 1) != COMMA) return false;
      k += 2;
    }
    return false;
  }

  private void names(IElementType definition) {
    do {
      PsiBuilder.Marker name = b.mark();
      expect(IDENTIFIER, "name");
      name.done(definition);
    }
    while (eat(COMMA));
  }

  // declarations

  private void importDeclaration() {
    PsiBuilder.Marker declaration = b.mark();
    b.advanceLexer();
    if (eat(LPAREN)) {
      skipSemicolons();
      while (!is(RPAREN) && !b.eof()) {
        int offset = b.getCurrentOffset();
        importSpec();
        terminator();
        // If a pass took no token, as at a stray }, the line is taken as an error so the loop does
        // not stay at the same place.
        if (b.getCurrentOffset() == offset) errorLine("import path expected", true);
      }
      expect(RPAREN, "')'");
    }
    else {
      importSpec();
    }
    declaration.done(IMPORT_DECLARATION);
  }

  private void importSpec() {
    PsiBuilder.Marker spec = b.mark();
    // An optional alias name (the lexer reads _ as a name too) or a dot comes before the path.
    if (is(IDENTIFIER) || is(DOT)) b.advanceLexer();
    if (is(STRING) || is(RAW_STRING)) stringLiteral();
    else b.error("import path expected");
    spec.done(IMPORT_SPEC);
  }

  private void stringLiteral() {
    PsiBuilder.Marker literal = b.mark();
    b.advanceLexer();
    literal.done(STRING_LITERAL);
  }

  /** A const, var or type declaration: one spec, or a group of them in parentheses. */
  private void declaration(IElementType type) {
    PsiBuilder.Marker declaration = b.mark();
    b.advanceLexer();
    if (eat(LPAREN)) {
      skipSemicolons();
      while (!is(RPAREN) && !b.eof()) {
        int offset = b.getCurrentOffset();
        spec(type);
        terminator();
        if (b.getCurrentOffset() == offset) errorLine("declaration expected", true);
      }
      expect(RPAREN, "')'");
    }
    else {
      spec(type);
    }
    declaration.done(type);
  }

  private void spec(IElementType declaration) {
    PsiBuilder.Marker spec = b.mark();
    if (declaration == TYPE_DECLARATION) {
      PsiBuilder.Marker specType = b.mark();
      expect(IDENTIFIER, "type name");
      eat(ASSIGN);
      type();
      specType.done(SPEC_TYPE);
      spec.done(TYPE_SPEC);
      return;
    }
    boolean constant = declaration == CONST_DECLARATION;
    names(constant ? CONST_DEFINITION : VAR_DEFINITION);
    // A type is read unless =, a separator or ) comes next: x int = 1 has a type and values, x = 1
    // only values, and A alone in a const group neither.
    if (!is(ASSIGN) && !semicolon() && !is(RPAREN)) type();
    if (eat(ASSIGN)) expressionList();
    spec.done(constant ? CONST_SPEC : VAR_SPEC);
  }

  private void function() {
    PsiBuilder.Marker function = b.mark();
    b.advanceLexer();
    boolean method = is(LPAREN);
    if (method) {
      PsiBuilder.Marker receiver = b.mark();
      b.advanceLexer();
      // A receiver name is taken as a plain token only when a type follows it: in (r *T) r is
      // skipped, while in (T) and (pkg.T) the name begins the type.
      if (is(IDENTIFIER) && b.lookAhead(1) != RPAREN && b.lookAhead(1) != DOT) b.advanceLexer();
      type();
      expect(RPAREN, "')'");
      receiver.done(RECEIVER);
    }
    expect(IDENTIFIER, "function name");
    signature();
    if (is(LBRACE)) block();
    function.done(method ? METHOD_DECLARATION : FUNCTION_DECLARATION);
  }

  private void signature() {
    PsiBuilder.Marker signature = b.mark();
    parameters();
    // A parenthesized result list is read by parameters, a single result by type; with neither no
    // RESULT is made.
    if (is(LPAREN)) {
      PsiBuilder.Marker result = b.mark();
      parameters();
      result.done(RESULT);
    }
    else if (startsType()) {
      PsiBuilder.Marker result = b.mark();
      type();
      result.done(RESULT);
    }
    signature.done(SIGNATURE);
  }

  private void parameters() {
    PsiBuilder.Marker parameters = b.mark();
    expect(LPAREN, "'('");
    boolean named = false;
    // Scans ahead without taking tokens: the list is named when an entry at depth 0 starts with a
    // name followed by anything but a comma, ) or dot. In (a, b int) b is followed by int, so
    // named; (int, string) and (pkg.T) are not. The scan ends at the closing ), where depth drops
    // below 0.
    for (int k = 0, depth = 0; b.lookAhead(k) != null && depth >= 0; k++) {
      IElementType t = b.lookAhead(k);
      boolean entryStart = k == 0 || depth == 0 && b.lookAhead(k - 1) == COMMA;
      if (entryStart && t == IDENTIFIER && b.lookAhead(k + 1) != COMMA && b.lookAhead(k + 1) != RPAREN && b.lookAhead(k + 1) != DOT) {
        named = true;
        break;
      }
      if (t == LPAREN || t == LBRACK || t == LBRACE) depth++;
      else if (t == RPAREN || t == RBRACK || t == RBRACE) depth--;
    }
    // Stopping at { as well keeps a list with no ) from taking the function body.
    while (!is(RPAREN) && !b.eof() && !is(LBRACE)) {
      PsiBuilder.Marker declaration = b.mark();
      if (named) {
        PsiBuilder.Marker name = b.mark();
        expect(IDENTIFIER, "parameter name");
        name.done(PARAM_DEFINITION);
        if (is(COMMA) && b.lookAhead(1) == IDENTIFIER && isBareNameAhead()) {
          // For a, b int each comma adds the next name to the group while the token after that
          // name is not ) or a dot; the type then follows the last name.
          while (is(COMMA) && b.lookAhead(1) == IDENTIFIER && isBareNameAhead()) {
            b.advanceLexer();
            PsiBuilder.Marker next = b.mark();
            b.advanceLexer();
            next.done(PARAM_DEFINITION);
          }
        }
      }
      eat(TRIPLE_DOT);
      if (startsType()) type();
      else b.error("type expected");
      declaration.done(PARAMETER_DECLARATION);
      if (!eat(COMMA)) break;
    }
    expect(RPAREN, "')'");
    parameters.done(PARAMETERS);
  }

  /** After "name" at a comma: the next name is followed by a comma or a type (so it is one more name of the group). */
  private boolean isBareNameAhead() {
    IElementType after = b.lookAhead(2);
    return after != null && after != RPAREN && after != DOT;
  }

  // types

  private boolean startsType() {
    IElementType t = b.getTokenType();
    // A type can start with a name, *, [, ( or <-, or with the map, chan, func, struct or
    // interface keyword.
    return t == IDENTIFIER || t == MUL || t == LBRACK || t == LPAREN || t == ARROW ||
           t == KEYWORD && ("map".equals(b.getTokenText()) || "chan".equals(b.getTokenText()) || "func".equals(b.getTokenText()) ||
                            "struct".equals(b.getTokenText()) || "interface".equals(b.getTokenText()));
  }

  private void type() {
    PsiBuilder.Marker type = b.mark();
    if (is(IDENTIFIER)) {
      typeReference();
      type.done(GoElementTypes.TYPE);
    }
    else if (eat(MUL)) {
      type();
      type.done(POINTER_TYPE);
    }
    else if (eat(LBRACK)) {
      if (!is(RBRACK) && !eat(TRIPLE_DOT)) expression();
      expect(RBRACK, "']'");
      type();
      type.done(ARRAY_OR_SLICE_TYPE);
    }
    else if (keyword("map")) {
      b.advanceLexer();
      expect(LBRACK, "'['");
      type();
      expect(RBRACK, "']'");
      type();
      type.done(MAP_TYPE);
    }
    else if (keyword("chan") || is(ARROW)) {
      // <-chan T is receive-only and needs chan after the arrow; chan<- T takes the arrow after
      // chan.
      if (eat(ARROW)) {
        if (keyword("chan")) b.advanceLexer();
        else b.error("'chan' expected");
      }
      else {
        b.advanceLexer();
        eat(ARROW);
      }
      type();
      type.done(CHANNEL_TYPE);
    }
    else if (keyword("func")) {
      b.advanceLexer();
      signature();
      type.done(FUNCTION_TYPE);
    }
    else if (keyword("struct")) {
      b.advanceLexer();
      structBody();
      type.done(STRUCT_TYPE);
    }
    else if (keyword("interface")) {
      b.advanceLexer();
      interfaceBody();
      type.done(INTERFACE_TYPE);
    }
    else if (eat(LPAREN)) {
      type();
      expect(RPAREN, "')'");
      type.done(PAR_TYPE);
    }
    else {
      // With no type here the marker is dropped and no token is taken, so callers see the same
      // token.
      type.drop();
      b.error("type expected");
    }
  }

  private void typeReference() {
    PsiBuilder.Marker reference = b.mark();
    b.advanceLexer();
    reference.done(TYPE_REFERENCE_EXPRESSION);
    if (is(DOT) && b.lookAhead(1) == IDENTIFIER) {
      // For pkg.Name, precede makes a second reference node that wraps the one for pkg, so the
      // qualifier sits inside the qualified reference.
      PsiBuilder.Marker qualified = reference.precede();
      b.advanceLexer();
      b.advanceLexer();
      qualified.done(TYPE_REFERENCE_EXPRESSION);
    }
  }

  private void structBody() {
    expect(LBRACE, "'{'");
    skipSemicolons();
    while (!is(RBRACE) && !b.eof()) {
      PsiBuilder.Marker field = b.mark();
      // A name is a field name unless a dot, separator, } or tag follows: a, b int and x T declare
      // names, while T, pkg.T or a tagged T is embedded below.
      if (is(IDENTIFIER) && b.lookAhead(1) != DOT && b.lookAhead(1) != SEMICOLON && b.lookAhead(1) != SEMICOLON_SYNTHETIC &&
          b.lookAhead(1) != RBRACE && b.lookAhead(1) != STRING && b.lookAhead(1) != RAW_STRING) {
        names(FIELD_DEFINITION);
        type();
      }
      else if (is(IDENTIFIER) || is(MUL)) {
        PsiBuilder.Marker anonymous = b.mark();
        type();
        anonymous.done(ANONYMOUS_FIELD_DEFINITION);
      }
      else {
        // The field marker is dropped first so the error element does not sit inside a
        // FIELD_DECLARATION.
        field.drop();
        errorLine("field expected", false);
        terminator();
        continue;
      }
      if (is(STRING) || is(RAW_STRING)) stringLiteral();
      field.done(FIELD_DECLARATION);
      terminator();
    }
    expect(RBRACE, "'}'");
  }

  private void interfaceBody() {
    expect(LBRACE, "'{'");
    skipSemicolons();
    while (!is(RBRACE) && !b.eof()) {
      PsiBuilder.Marker spec = b.mark();
      if (is(IDENTIFIER) && b.lookAhead(1) == LPAREN) {
        b.advanceLexer();
        signature();
      }
      else if (is(IDENTIFIER)) {
        typeReference();
      }
      else {
        spec.drop();
        errorLine("method expected", false);
        terminator();
        continue;
      }
      spec.done(METHOD_SPEC);
      terminator();
    }
    expect(RBRACE, "'}'");
  }

  // statements

  private void block() {
    // The counter is saved and set to 0 so that T{} in a block reached while a header is read,
    // such as a function literal body, is a literal; it is restored after.
    int noLiteral = myNoLiteral;
    myNoLiteral = 0;
    PsiBuilder.Marker block = b.mark();
    expect(LBRACE, "'{'");
    statements(false);
    expect(RBRACE, "'}'");
    block.done(BLOCK);
    myNoLiteral = noLiteral;
  }

  /** Statements up to the closing brace, or (in a case clause) up to the next case. */
  private void statements(boolean inClause) {
    skipSemicolons();
    // In a case clause the list also ends at the next case or default, which the switch loop then
    // reads.
    while (!is(RBRACE) && !b.eof() && !(inClause && (keyword("case") || keyword("default")))) {
      int offset = b.getCurrentOffset();
      statement();
      // A statement that took nothing is turned into an error line, so the loop moves on.
      if (b.getCurrentOffset() == offset) errorLine("statement expected", true);
      terminator();
    }
  }

  private void statement() {
    PsiBuilder.Marker statement = b.mark();
    // Only local const, var and type declarations get a STATEMENT wrapper; every other kind is
    // closed as its own node and this marker is dropped.
    if (keyword("const") || keyword("var") || keyword("type")) {
      declaration(keyword("const") ? CONST_DECLARATION : keyword("var") ? VAR_DECLARATION : TYPE_DECLARATION);
      statement.done(GoElementTypes.STATEMENT);
      return;
    }
    statement.drop();
    if (keyword("return")) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (!semicolon() && !is(RBRACE) && !b.eof()) expressionList();
      m.done(RETURN_STATEMENT);
    }
    else if (keyword("if")) ifStatement();
    else if (keyword("for")) forStatement();
    else if (keyword("switch")) switchStatement();
    else if (keyword("select")) selectStatement();
    else if (keyword("go") || keyword("defer")) {
      PsiBuilder.Marker m = b.mark();
      boolean go = keyword("go");
      b.advanceLexer();
      expression();
      m.done(go ? GO_STATEMENT : DEFER_STATEMENT);
    }
    else if (keyword("break") || keyword("continue") || keyword("goto")) {
      PsiBuilder.Marker m = b.mark();
      IElementType type = keyword("break") ? BREAK_STATEMENT : keyword("continue") ? CONTINUE_STATEMENT : GOTO_STATEMENT;
      b.advanceLexer();
      if (is(IDENTIFIER)) {
        PsiBuilder.Marker label = b.mark();
        b.advanceLexer();
        label.done(LABEL_REF);
      }
      m.done(type);
    }
    else if (keyword("fallthrough")) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(FALLTHROUGH_STATEMENT);
    }
    else if (is(LBRACE)) block();
    else if (is(IDENTIFIER) && b.lookAhead(1) == COLON) {
      PsiBuilder.Marker m = b.mark();
      PsiBuilder.Marker label = b.mark();
      b.advanceLexer();
      label.done(LABEL_DEFINITION);
      b.advanceLexer();
      skipSemicolons();
      if (!is(RBRACE)) statement();
      m.done(LABELED_STATEMENT);
    }
    else simpleStatement();
  }

  private void simpleStatement() {
    PsiBuilder.Marker statement = b.mark();
    // a, b := f() is known by lookahead; after the names, the advance below skips the := token.
    if (namesThenVarAssign()) {
      PsiBuilder.Marker declaration = b.mark();
      names(VAR_DEFINITION);
      b.advanceLexer();
      expressionList();
      declaration.done(SHORT_VAR_DECLARATION);
      statement.done(SIMPLE_STATEMENT);
      return;
    }
    PsiBuilder.Marker left = b.mark();
    // No expression here: nothing is made or taken, and a caller such as statements sees that no
    // progress was made.
    if (!expressionList()) {
      left.drop();
      statement.drop();
      return;
    }
    if (is(ASSIGN) || isAssignOperator()) {
      left.done(LEFT_HAND_EXPR_LIST);
      PsiBuilder.Marker op = b.mark();
      b.advanceLexer();
      op.done(ASSIGN_OP);
      expressionList();
      statement.done(ASSIGNMENT_STATEMENT);
    }
    else if (eat(PLUS_PLUS) || eat(MINUS_MINUS)) {
      left.drop();
      statement.done(INC_DEC_STATEMENT);
    }
    else if (eat(ARROW)) {
      left.drop();
      expression();
      statement.done(SEND_STATEMENT);
    }
    else {
      // A plain expression statement such as f() keeps its list as LEFT_HAND_EXPR_LIST inside
      // SIMPLE_STATEMENT.
      left.done(LEFT_HAND_EXPR_LIST);
      statement.done(SIMPLE_STATEMENT);
    }
  }

  private boolean isAssignOperator() {
    IElementType t = b.getTokenType();
    return t == PLUS_ASSIGN || t == MINUS_ASSIGN || t == MUL_ASSIGN || t == QUOTIENT_ASSIGN || t == REMAINDER_ASSIGN ||
           t == BIT_AND_ASSIGN || t == BIT_OR_ASSIGN || t == BIT_XOR_ASSIGN || t == BIT_CLEAR_ASSIGN || t == SHIFT_LEFT_ASSIGN ||
           t == SHIFT_RIGHT_ASSIGN;
  }

  /** An optional simple statement and ";" before a header's expression; the statement is kept only where the ";" follows. */
  private void initStatement() {
    if (is(LBRACE) || is(SEMICOLON)) return;
    PsiBuilder.Marker init = b.mark();
    simpleStatement();
    // The init is parsed on trial: if x := f(); x > 0 { keeps it, while in if x > 0 { no ;
    // follows, so rollbackTo rewinds and the tokens are read again as the condition.
    if (is(SEMICOLON)) init.drop();
    else init.rollbackTo();
  }

  private void ifStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // Raised for the header so if x == T { does not read T { as a composite literal; lowered
    // before the block.
    myNoLiteral++;
    initStatement();
    eat(SEMICOLON);
    expression();
    myNoLiteral--;
    block();
    if (keyword("else")) {
      PsiBuilder.Marker otherwise = b.mark();
      b.advanceLexer();
      // else if nests the next IF_STATEMENT inside ELSE_STATEMENT, so a chain becomes a nesting.
      if (keyword("if")) ifStatement();
      else block();
      otherwise.done(ELSE_STATEMENT);
    }
    m.done(IF_STATEMENT);
  }

  private void forStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    myNoLiteral++;
    // The header is empty before {, a range clause, init; cond; post, or a condition alone.
    if (!is(LBRACE) && !rangeClause()) {
      PsiBuilder.Marker clause = b.mark();
      initStatement();
      if (eat(SEMICOLON)) {
        if (!is(SEMICOLON)) expression();
        expect(SEMICOLON, "';'");
        if (!is(LBRACE)) simpleStatement();
        clause.done(FOR_CLAUSE);
      }
      else {
        // No ; after the init means initStatement rolled it back, so the same tokens are read as
        // the condition.
        clause.drop();
        expression();
      }
    }
    myNoLiteral--;
    block();
    m.done(FOR_STATEMENT);
  }

  private boolean rangeClause() {
    PsiBuilder.Marker clause = b.mark();
    // Takes k, v := range x, k, v = range x or range x; any other form rewinds and returns false,
    // so for i := 0; ... reads the names and :=, finds no range and undoes them.
    if (namesThenVarAssign()) {
      names(VAR_DEFINITION);
      b.advanceLexer();
    }
    else if (!keyword("range")) {
      if (!expressionList() || !eat(ASSIGN)) {
        clause.rollbackTo();
        return false;
      }
    }
    if (!keyword("range")) {
      clause.rollbackTo();
      return false;
    }
    b.advanceLexer();
    expression();
    clause.done(RANGE_CLAUSE);
    return true;
  }

  private void switchStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    myNoLiteral++;
    initStatement();
    eat(SEMICOLON);
    boolean typeSwitch = false;
    if (!is(LBRACE)) {
      PsiBuilder.Marker guard = b.mark();
      if (is(IDENTIFIER) && b.lookAhead(1) == VAR_ASSIGN) {
        PsiBuilder.Marker variable = b.mark();
        b.advanceLexer();
        variable.done(VAR_DEFINITION);
        b.advanceLexer();
      }
      expression();
      // primary leaves a dot, ( and a keyword untaken, so a type switch shows here as a dot then
      // (; the four tokens dot, (, keyword and ) are then taken.
      if (is(DOT) && b.lookAhead(1) == LPAREN) {
        for (int i = 0; i < 4; i++) b.advanceLexer();
        guard.done(TYPE_SWITCH_GUARD);
        typeSwitch = true;
      }
      else {
        guard.drop();
      }
    }
    myNoLiteral--;
    expect(LBRACE, "'{'");
    skipSemicolons();
    while (keyword("case") || keyword("default")) {
      PsiBuilder.Marker clause = b.mark();
      boolean isCase = keyword("case");
      b.advanceLexer();
      // A type switch case lists types; TYPE_LIST is made only for two or more, as in case int,
      // string:, and a single type stays unwrapped.
      if (isCase && typeSwitch) {
        PsiBuilder.Marker list = b.mark();
        type();
        if (is(COMMA)) {
          while (eat(COMMA)) type();
          list.done(TYPE_LIST);
        }
        else list.drop();
      }
      else if (isCase) expressionList();
      expect(COLON, "':'");
      statements(true);
      clause.done(typeSwitch ? TYPE_CASE_CLAUSE : EXPR_CASE_CLAUSE);
    }
    // Anything left before } that is not a case is taken as an error line.
    if (!is(RBRACE)) errorLine("case expected", false);
    expect(RBRACE, "'}'");
    m.done(typeSwitch ? TYPE_SWITCH_STATEMENT : EXPR_SWITCH_STATEMENT);
  }

  private void selectStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    expect(LBRACE, "'{'");
    skipSemicolons();
    while (keyword("case") || keyword("default")) {
      PsiBuilder.Marker clause = b.mark();
      PsiBuilder.Marker commCase = b.mark();
      boolean isCase = keyword("case");
      b.advanceLexer();
      // case v := <-ch: becomes RECV_STATEMENT; a send or a bare receive is read as a simple
      // statement, and default leaves COMM_CASE empty.
      if (isCase && namesThenVarAssign()) {
        PsiBuilder.Marker receive = b.mark();
        names(VAR_DEFINITION);
        b.advanceLexer();
        expression();
        receive.done(RECV_STATEMENT);
      }
      else if (isCase) simpleStatement();
      commCase.done(COMM_CASE);
      expect(COLON, "':'");
      statements(true);
      clause.done(COMM_CLAUSE);
    }
    expect(RBRACE, "'}'");
    m.done(SELECT_STATEMENT);
  }

  // expressions

  private boolean expressionList() {
    // False only when the first expression is missing; a later missing one is reported while the
    // list still counts as read.
    if (!expression()) return false;
    while (eat(COMMA)) {
      if (!expression()) b.error("expression expected");
    }
    return true;
  }

  private boolean expression() {
    return binary(1);
  }

  /**
   * Go's five binary levels, 1 binding loosest; 0 for any other token ends the loop in binary.
   */
  private static int precedence(IElementType t) {
    if (t == COND_OR) return 1;
    if (t == COND_AND) return 2;
    if (t == EQ || t == NOT_EQ || t == LESS || t == LESS_OR_EQUAL || t == GREATER || t == GREATER_OR_EQUAL) return 3;
    if (t == PLUS || t == MINUS || t == BIT_OR || t == BIT_XOR) return 4;
    if (t == MUL || t == QUOTIENT || t == REMAINDER || t == SHIFT_LEFT || t == SHIFT_RIGHT || t == BIT_AND || t == BIT_CLEAR) return 5;
    return 0;
  }

  private static final IElementType[] BINARY = {null, OR_EXPR, AND_EXPR, CONDITIONAL_EXPR, ADD_EXPR, MUL_EXPR};

  /**
   * Each level reads operands at the next higher level; closing the marker and preceding it again
   * gives left association: a - b - c becomes ADD_EXPR(ADD_EXPR(a - b) - c), while in a + b * c
   * the operand b * c is read whole at level 5. The last marker is dropped, so a lone operand gets
   * no wrapper.
   */
  private boolean binary(int level) {
    if (level > 5) return unary();
    PsiBuilder.Marker m = b.mark();
    if (!binary(level + 1)) {
      m.drop();
      return false;
    }
    while (precedence(b.getTokenType()) == level) {
      b.advanceLexer();
      if (!binary(level + 1)) b.error("expression expected");
      m.done(BINARY[level]);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  private boolean unary() {
    IElementType t = b.getTokenType();
    if (t == PLUS || t == MINUS || t == NOT || t == BIT_XOR || t == MUL || t == BIT_AND || t == ARROW) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (!unary()) b.error("expression expected");
      m.done(UNARY_EXPR);
      return true;
    }
    return primary();
  }

  private boolean primary() {
    PsiBuilder.Marker m = b.mark();
    IElementType t = b.getTokenType();
    if (t == INT || t == CHAR) {
      b.advanceLexer();
      m.done(LITERAL);
    }
    else if (t == STRING || t == RAW_STRING) {
      b.advanceLexer();
      m.done(STRING_LITERAL);
    }
    else if (t == IDENTIFIER) {
      // A name followed by { or by .Name { starts a composite literal only outside an if, for or
      // switch header.
      boolean literal = myNoLiteral == 0 &&
                        (b.lookAhead(1) == LBRACE || b.lookAhead(1) == DOT && b.lookAhead(2) == IDENTIFIER && b.lookAhead(3) == LBRACE);
      if (literal) {
        type();
        literalValue();
        m.done(COMPOSITE_LIT);
      }
      else {
        b.advanceLexer();
        m.done(REFERENCE_EXPRESSION);
      }
    }
    else if (t == LPAREN) {
      b.advanceLexer();
      int noLiteral = myNoLiteral;
      myNoLiteral = 0;
      if (!expression()) type();
      myNoLiteral = noLiteral;
      expect(RPAREN, "')'");
      m.done(PARENTHESES_EXPR);
    }
    else if (keyword("func")) {
      b.advanceLexer();
      signature();
      // With a body it is a function literal; otherwise a function type used as an operand.
      if (is(LBRACE)) {
        block();
        m.done(FUNCTION_LIT);
      }
      else m.done(FUNCTION_TYPE);
    }
    else if (t == LBRACK || keyword("map") || keyword("struct") || keyword("chan") || keyword("interface")) {
      PsiBuilder.Marker type = b.mark();
      type();
      // []int{1} is a literal and []byte(s) a conversion; a bare type, as in a make argument,
      // returns with no node of its own and skips the suffix loop.
      if (is(LBRACE)) {
        type.drop();
        literalValue();
        m.done(COMPOSITE_LIT);
      }
      else if (is(LPAREN)) {
        type.drop();
        b.advanceLexer();
        expression();
        eat(COMMA);
        expect(RPAREN, "')'");
        m.done(CONVERSION_EXPR);
        return true;
      }
      else {
        type.drop();
        m.drop();
        return true;
      }
    }
    else {
      m.drop();
      return false;
    }
    // Each suffix wraps everything before it through precede, so a.b(c)[0] becomes an index node
    // around a call node around the reference a.b.
    while (true) {
      PsiBuilder.Marker outer = m.precede();
      if (is(DOT) && b.lookAhead(1) == IDENTIFIER) {
        b.advanceLexer();
        b.advanceLexer();
        outer.done(REFERENCE_EXPRESSION);
      }
      else if (is(DOT) && b.lookAhead(1) == LPAREN && !(b.lookAhead(2) == KEYWORD && b.lookAhead(3) == RPAREN)) {
        b.advanceLexer();
        b.advanceLexer();
        type();
        expect(RPAREN, "')'");
        outer.done(TYPE_ASSERTION_EXPR);
      }
      else if (is(LPAREN)) {
        arguments();
        outer.done(CALL_EXPR);
      }
      else if (is(LBRACK)) {
        b.advanceLexer();
        int noLiteral = myNoLiteral;
        myNoLiteral = 0;
        // Covers a[i], a[i:j], a[:] and a[i:j:k]; each part between colons may be empty.
        if (!is(COLON)) expression();
        while (eat(COLON)) {
          if (!is(COLON) && !is(RBRACK)) expression();
        }
        myNoLiteral = noLiteral;
        expect(RBRACK, "']'");
        outer.done(INDEX_OR_SLICE_EXPR);
      }
      else {
        outer.drop();
        return true;
      }
      m = outer;
    }
  }

  private void arguments() {
    PsiBuilder.Marker list = b.mark();
    b.advanceLexer();
    int noLiteral = myNoLiteral;
    myNoLiteral = 0;
    while (!is(RPAREN) && !b.eof() && !semicolon()) {
      if (!expression()) {
        // A type that is no expression is read as an argument too; ... after an argument spreads a
        // slice.
        if (startsType()) type();
        else break;
      }
      eat(TRIPLE_DOT);
      if (!eat(COMMA)) break;
    }
    myNoLiteral = noLiteral;
    expect(RPAREN, "')'");
    list.done(ARGUMENT_LIST);
  }

  private void literalValue() {
    PsiBuilder.Marker literal = b.mark();
    int noLiteral = myNoLiteral;
    myNoLiteral = 0;
    expect(LBRACE, "'{'");
    while (!is(RBRACE) && !b.eof()) {
      PsiBuilder.Marker element = b.mark();
      // Name: v keys by field name; otherwise the first item becomes a general key when a colon
      // follows, or else the element's value.
      if (is(IDENTIFIER) && b.lookAhead(1) == COLON) {
        PsiBuilder.Marker key = b.mark();
        PsiBuilder.Marker name = b.mark();
        b.advanceLexer();
        name.done(FIELD_NAME);
        key.done(KEY);
        b.advanceLexer();
        value(VALUE);
      }
      else {
        PsiBuilder.Marker first = b.mark();
        keyOrValue();
        if (is(COLON)) {
          first.done(KEY);
          b.advanceLexer();
          value(VALUE);
        }
        else first.done(VALUE);
      }
      element.done(ELEMENT);
      // Without a comma the entries end; after one, a line break may come before the next entry or
      // }.
      if (!eat(COMMA)) break;
      skipSemicolons();
    }
    skipSemicolons();
    expect(RBRACE, "'}'");
    myNoLiteral = noLiteral;
    literal.done(LITERAL_VALUE);
  }

  private void value(IElementType type) {
    PsiBuilder.Marker value = b.mark();
    keyOrValue();
    value.done(type);
  }

  private void keyOrValue() {
    if (is(LBRACE)) literalValue();
    else if (!expression()) b.error("expression expected");
  }
}
