package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parsing rules for DB2 type options, WHENEVER and WHILE statements. Each rule returns true when
 * it matched, and level is the recursion depth, raised by one for every nested rule.
 */
public class Db2PlParsing {

  // OP_EQ | OP_LE | OP_GE | OP_LT | OP_GT | OP_NE
  private static boolean type_mapping_definition_tail_8_0_1_4_0_1(PsiBuilder builder, int level) {
    // recursion_guard_ fails once level is too deep, so the rule returns false without consuming
    // anything.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_mapping_definition_tail_8_0_1_4_0_1")) return false;
    boolean result_ = false;
    // Each operator is a single token, so the order of these alternatives does not matter. The
    // first one that matches is consumed.
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_EQ);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_LE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_GE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_LT);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_GT);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_NE);
    return result_;
  }

  /* ********************************************************** */
  // number
  //   | LEFT_BRACKET number DOT DOT number RIGHT_BRACKET
  static boolean type_mapping_item(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_mapping_item")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    // A plain number is tried before the bracketed range. The two forms begin with different
    // tokens, so only one of them can match.
    result_ = Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    if (!result_) result_ = type_mapping_item_1(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // LEFT_BRACKET number DOT DOT number RIGHT_BRACKET
  private static boolean type_mapping_item_1(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_mapping_item_1")) return false;
    // If any token of the range is missing, exit_section_ rewinds the builder to this marker, so a
    // half-read "[1 .." leaves nothing consumed.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_LEFT_BRACKET);
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    // The range separator is read as two separate DOT tokens, for example [1 .. 10].
    result_ = result_ && Db2GeneratedParserUtil.consumeTokens(builder, 0, DB2_DOT, DB2_DOT);
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder, DB2_RIGHT_BRACKET);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // INSTANTIABLE
  //   | INLINE LENGTH number
  //   | WITHOUT COMPARISONS
  //   | NOT INSTANTIABLE | NOT FINAL
  //   | MODE DB2SQL
  //   | WITH FUNCTION ACCESS
  //   | REF USING type_element
  //   | CAST LPAREN (SOURCE AS REF | REF AS SOURCE) RPAREN WITH function_reference
  public static boolean type_structured_option(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option")) return false;
    // The frame name is what error messages show when no option matches. Because pinned is false,
    // a failed attempt is rolled back completely.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_TYPE_STRUCTURED_OPTION, "<type structured option>");
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_INSTANTIABLE);
    if (!result_) result_ = type_structured_option_1(builder, level + 1);
    // Pin 1 here means that once WITHOUT matches, a missing COMPARISONS is reported as an error
    // inside this option.
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_WITHOUT, DB2_COMPARISONS);
    if (!result_) result_ = type_structured_option_3(builder, level + 1);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_MODE, DB2_DB2SQL);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_WITH, DB2_FUNCTION, DB2_ACCESS);
    if (!result_) result_ = type_structured_option_6(builder, level + 1);
    if (!result_) result_ = type_structured_option_7(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // INLINE LENGTH number
  private static boolean type_structured_option_1(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_INLINE, DB2_LENGTH);
    // After INLINE LENGTH the option is committed. A missing number becomes an error here and the
    // later options are not tried.
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    // Returning true when pinned stops type_structured_option from trying the remaining
    // alternatives on text that already began with INLINE.
    return result_ || pinned_;
  }

  // NOT INSTANTIABLE
  //     | NOT FINAL
  private static boolean type_structured_option_3(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_3")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // NOT commits the option. Text such as NOT NULL is then reported as an error rather than
    // falling through to other options.
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_NOT);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_structured_option_3_1(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FINAL
  //     | INSTANTIABLE
  private static boolean type_structured_option_3_1(PsiBuilder builder, int level) {
    // This choice is reached only after NOT. A bare INSTANTIABLE is matched earlier as the first
    // option.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_3_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_FINAL);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_INSTANTIABLE);
    return result_;
  }

  // REF USING type_element
  private static boolean type_structured_option_6(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_6")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_REF, DB2_USING);
    // Once REF USING has matched, a bad type_element is reported here and the CAST option is not
    // tried.
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2DdlParsing.type_element(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CAST LPAREN (SOURCE AS REF | REF AS SOURCE) RPAREN WITH function_reference
  private static boolean type_structured_option_7(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_7")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_CAST, DB2_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    // report_error_ records a failure in the cast direction without stopping the rule. The steps
    // after it are guarded by pinned_, not by result_.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, type_structured_option_7_2(builder, level + 1));
    // result_ is checked last, so RPAREN WITH and the function reference are still consumed after
    // an earlier failure. The tree stays aligned with the text.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder, Db2GeneratedParserUtil.consumeTokens(builder, -1, DB2_RIGHT_PAREN, DB2_WITH)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)
            && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SOURCE AS REF | REF AS SOURCE
  private static boolean type_structured_option_7_2(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_7_2")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    // The two directions begin with different keywords, so the first token decides which one
    // applies.
    result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_SOURCE, DB2_AS, DB2_REF);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_REF, DB2_AS, DB2_SOURCE);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // UNTIL loop_condition
  static boolean until_clause(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "until_clause")) return false;
    // Checking the first token before opening a marker lets the rule return false cheaply on
    // anything that is not UNTIL.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder, DB2_UNTIL)) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_UNTIL);
    // After UNTIL the clause is committed. A bad or missing loop_condition is reported inside it.
    pinned_ = result_; // pin = 1
    result_ = result_ && loop_condition(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // WHENEVER (NOT FOUND | SQLERROR | SQLWARNING)
  //   (CONTINUE | (GOTO | GO TO) COLON? label | DO ((BREAK | CONTINUE) | function_call))
  public static boolean whenever_statement(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement")) return false;
    // The cheap first-token check lets callers move on to other statements without a marker being
    // created.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder, DB2_WHENEVER)) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_WHENEVER_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_WHENEVER);
    pinned_ = result_; // pin = 1
    // A bad condition kind such as WHENEVER FOO is reported, but the action part is still parsed.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, whenever_statement_1(builder, level + 1));
    // The action is the final step, so it is not wrapped in report_error_. Its failure leaves
    // result_ false, while pinned_ keeps the DB2_WHENEVER_STATEMENT node.
    result_ = pinned_ && whenever_statement_2(builder, level + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NOT FOUND | SQLERROR | SQLWARNING
  private static boolean whenever_statement_1(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_NOT, DB2_FOUND);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_SQLERROR);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_SQLWARNING);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // CONTINUE
  //   | (GOTO | GO TO) COLON? label
  //   | DO ((BREAK | CONTINUE) | function_call)
  private static boolean whenever_statement_2(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    // Bare CONTINUE is tried first. DO CONTINUE is reached only through the DO branch.
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_CONTINUE);
    if (!result_) result_ = whenever_statement_2_1(builder, level + 1);
    if (!result_) result_ = whenever_statement_2_2(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (GOTO | GO TO) COLON? label
  private static boolean whenever_statement_2_1(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = whenever_statement_2_1_0(builder, level + 1);
    // The jump keyword commits this branch, so a missing label is reported here rather than trying
    // DO.
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, whenever_statement_2_1_1(builder, level + 1));
    // The target is parsed as a label reference, so it can resolve to a declared label.
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE)
            && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // GOTO | GO TO
  private static boolean whenever_statement_2_1_0(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_GOTO);
    // GOTO is one token, while GO TO is two. Pin 1 makes GO without TO an error instead of a
    // silent miss.
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_GO, DB2_TO);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // COLON?
  private static boolean whenever_statement_2_1_1(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_1_1")) return false;
    // The colon is optional, so its result is ignored and the rule always succeeds.
    Db2GeneratedParserUtil.consumeToken(builder, DB2_COLON);
    return true;
  }

  // DO ((BREAK | CONTINUE)|function_call)
  private static boolean whenever_statement_2_2(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_2")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_DO);
    // DO commits the branch. DO followed by something that is neither BREAK, CONTINUE nor a
    // function call is reported here.
    pinned_ = result_; // pin = 1
    result_ = result_ && whenever_statement_2_2_1(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (BREAK | CONTINUE)|function_call
  private static boolean whenever_statement_2_2_1(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_2_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_BREAK);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_CONTINUE);
    if (!result_) result_ = function_call(builder, level + 1);
    return result_;
  }

  /* ********************************************************** */
  // WHILE loop_condition loop_body END WHILE label_back_reference?
  public static boolean while_loop_statement(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "while_loop_statement")) return false;
    // Returning false before the marker is created means non-WHILE input costs nothing and
    // consumes nothing.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder, DB2_WHILE)) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_WHILE_LOOP_STATEMENT, null);
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_WHILE);
    // From this point the DB2_WHILE_LOOP_STATEMENT node is kept even when later parts fail.
    pinned_ = result_; // pin = 1
    // If loop_condition fails, loop_body and END WHILE are still parsed. A later END WHILE then
    // closes this statement instead of being left for an outer rule.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, loop_condition(builder, level + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder, loop_body(builder, level + 1)) && result_;
    // The closing part comes last and is not wrapped in report_error_. Its failure only clears
    // result_, and exit_section_ reports it.
    result_ = pinned_ && while_loop_statement_3(builder, level + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // END WHILE label_back_reference?
  private static boolean while_loop_statement_3(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "while_loop_statement_3")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_END, DB2_WHILE);
    // END WHILE commits this part. Only the label after it is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && while_loop_statement_3_2(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // label_back_reference?
  private static boolean while_loop_statement_3_2(PsiBuilder builder, int level) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "while_loop_statement_3_2")) return false;
    // The trailing label is optional, so the rule succeeds whether or not a label back-reference
    // follows.
    Db2GeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /**
   * These objects wrap rule methods so they can be passed as arguments. Each one passes level + 1
   * on, the same as a direct nested call.
   */
  static final GeneratedParserUtilBase.Parser attribute_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return attribute_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser block_statement_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return block_statement_item(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser condition_expression_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return condition_expression_recover(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser create_function_mapping_statement_6_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return create_function_mapping_statement_6_0_0(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser embedded_statement_list_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return embedded_statement_list_0_1(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser field_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return field_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser function_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return function_parameter_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser identifier_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return Db2GeneratedParserUtil.parseIdentifier(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser loop_condition_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return loop_condition_recover(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser method_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return method_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser procedure_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return procedure_parameter_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser repeat_loop_statement_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return repeat_loop_statement_1_0(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser simple_variable_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return simple_variable_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser special_error_spec_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return special_error_spec(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser sql_statement_embedded_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return sql_statement_embedded(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser sqlstate_or_condition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return sqlstate_or_condition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser statement_list_e_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      // This parser matches only the single END token and calls no rule, so level is not used.
      return Db2GeneratedParserUtil.consumeToken(builder, DB2_END);
    }
  };
  static final GeneratedParserUtilBase.Parser statement_name_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return statement_name_definition(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_type_element_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return table_type_element_1_0(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser then_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return then_clause_1_0(builder, level + 1);
    }
  };
}
