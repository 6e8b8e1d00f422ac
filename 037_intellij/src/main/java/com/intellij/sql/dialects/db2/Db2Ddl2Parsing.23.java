package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class Db2Ddl2Parsing {
  // OVER string_list
  private static boolean tree_element_clause_1_2_0(final PsiBuilder builder_, int level_) {
    // The recursion guard fails the rule once the nesting depth passed in level_ gets too deep.
    // Every child call below passes level_ + 1 to feed it.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "tree_element_clause_1_2_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OVER);
    // If OVER is present but string_list fails, the section rolls back and OVER is left unconsumed
    // for the caller.
    result_ = result_ && string_list(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * TYPE type_reference type_definition_tail
   */
  public static boolean type_definition(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "type_definition")) return false;

    // Fails fast without opening a marker when the next token cannot start this rule.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_TYPE)) return false;

    PsiBuilder.Marker statementMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_TYPE_DEFINITION, null);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TYPE);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // Records that the statement is recognised (TYPE plus a name). exit_section_ receives this as
    // the pinned flag, so a bad tail keeps the marker and reports an error there instead of
    // rolling back.
    boolean existsMarker_ = result_;
    result_ = result_ && Db2PlParsing.type_definition_tail(builder_, level_ + 1);

    Db2GeneratedParserUtil.exit_section_(builder_, level_, statementMarker_, result_, existsMarker_, null);
    // Once TYPE and the type reference are consumed, the rule reports success even if the tail
    // fails. The caller then sees a type definition with an error inside it rather than
    // backtracking to other statement kinds.
    return result_ || existsMarker_;
  }

  /**
   * USE FOR user_clause_item, ...
   */
  static boolean use_for_clause(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "use_for_clause")) return false;

    // Fails fast without opening a marker when USE is not next.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_USE)) return false;

    PsiBuilder.Marker alternativeMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1 means that once USE is consumed, a missing FOR does not undo the match. The clause
    // counts as started from USE alone, and existsMarker_ follows that.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 1, Db2Types.DB2_USE, Db2Types.DB2_FOR);
    boolean existsMarker_ = result_;
    result_ = result_ && Db2GeneratedParser.comma_list(builder_, level_ + 1, user_clause_item_parser_);

    Db2GeneratedParserUtil.exit_section_(builder_, level_, alternativeMarker_, result_, existsMarker_, null);
    // True whenever USE was seen, even if FOR or the user list failed, so a partly typed clause
    // stays attached to this node.
    return result_ || existsMarker_;
  }

  /**
   * ( PUBLIC | user [ROLE role] ) [with_without AUTHENTICATION]
   */
  static boolean user_clause_item(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = user_clause_item_0(builder_, level_ + 1);
    result_ = result_ && user_clause_item_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PUBLIC | user [ROLE role]
  private static boolean user_clause_item_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // PUBLIC is tried before a user reference so the keyword is not taken as a user name.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PUBLIC);
    if (!result_) result_ = user_clause_item_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // user [ROLE role]
  private static boolean user_clause_item_0_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0_1")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    result_ = result_ && user_clause_item_0_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ROLE role]
  private static boolean user_clause_item_0_1_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0_1_1")) return false;

    // The result is ignored because the ROLE part is optional. A failed attempt rolls back inside
    // the callee, and this always succeeds.
    user_clause_item_0_1_1_0(builder_, level_ + 1);
    return true;
  }

  // ROLE role
  private static boolean user_clause_item_0_1_1_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0_1_1_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ROLE);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [with_without AUTHENTICATION]
  private static boolean user_clause_item_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_1")) return false;

    // Optional suffix. The callee's result is ignored and the item succeeds whether or not the
    // AUTHENTICATION phrase is present.
    user_clause_item_1_0(builder_, level_ + 1);
    return true;
  }

  // with_without AUTHENTICATION
  private static boolean user_clause_item_1_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_1_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The AUTHENTICATION keyword must follow with_without, or the section rolls back both.
    boolean result_ = Db2DdlParsing.with_without(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_AUTHENTICATION);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * This rule has no recursion guard. It only consumes a single identifier and never recurses.
   */
  static boolean user_option_name(final PsiBuilder builder_, int level_) {
    return Db2GeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
  }

  /**
   * VARIABLE variable_reference variable_definition_tail_luw
   */
  public static boolean variable_definition(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_definition")) return false;

    // Fails fast without opening a marker when VARIABLE is not next.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_VARIABLE)) return false;

    PsiBuilder.Marker statementMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_VARIABLE_DEFINITION, null);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_VARIABLE);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // As in type_definition, VARIABLE plus a name pins the node, so a failing tail is reported
    // inside it instead of being backtracked.
    boolean existsMarker_ = result_;
    result_ = result_ && Db2DdlParsing.variable_definition_tail_luw(builder_, level_ + 1);

    Db2GeneratedParserUtil.exit_section_(builder_, level_, statementMarker_, result_, existsMarker_, null);
    return result_ || existsMarker_;
  }

  /**
   * all privileges
   * | list of privileges
   */
  static boolean variable_privileges(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges")) return false;

    PsiBuilder.Marker alternativeMarker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // ALL [PRIVILEGES] is tried before the READ/WRITE list. If it fails, its section rolls back
    // and the list starts from the same token.
    boolean result_ = variable_privileges_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParser.comma_list(builder_, level_ + 1, variable_privileges_1_0_parser_);

    Db2GeneratedParserUtil.exit_section_(builder_, alternativeMarker_, null, result_);
    return result_;
  }

  // ALL [PRIVILEGES]
  private static boolean variable_privileges_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ALL);
    result_ = result_ && variable_privileges_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [PRIVILEGES]
  private static boolean variable_privileges_0_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges_0_1")) return false;

    // PRIVILEGES after ALL is optional, so the consume result is ignored.
    Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PRIVILEGES);
    return true;
  }

  // READ | WRITE
  private static boolean variable_privileges_1_0(final PsiBuilder builder_, int level_) {
    // There is no section marker here because each alternative is a single token and a failed
    // consumeToken consumes nothing.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges_1_0")) return false;

    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_READ);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_WRITE);
    return result_;
  }

  // [WITH GRANT OPTION]
  static boolean with_grant_option(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "with_grant_option")) return false;

    // With pin 0 the three tokens match together or not at all. This rule always succeeds because
    // the whole clause is optional.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_WITH, Db2Types.DB2_GRANT, Db2Types.DB2_OPTION);
    return true;
  }

  /**
   * [WORK ACTION] name ON WORK CLASS class_name
   *     action_types_clause
   *     [histogram_template_clause]
   *     [enable_disable]
   */
  public static boolean work_action_definition(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition")) return false;

    // There is no nextTokenIs pre-check because the WORK ACTION prefix is optional and the rule
    // may start directly with the name. The frame name is the label error messages use for this
    // rule.
    PsiBuilder.Marker statementMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_WORK_ACTION_DEFINITION, "<work action definition>");
    boolean result_ = work_action_definition_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE);
    // Pin 0 makes ON WORK CLASS all or nothing. A partial match fails the whole definition and
    // exit_section_ rolls it back, because nothing here is pinned.
    result_ = result_ && Db2GeneratedParserUtil.consumeTokens(builder_, 0, Db2Types.DB2_ON, Db2Types.DB2_WORK, Db2Types.DB2_CLASS);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    result_ = result_ && Db2DdlParsing.action_types_clause(builder_, level_ + 1);
    result_ = result_ && work_action_definition_7(builder_, level_ + 1);
    result_ = result_ && work_action_definition_8(builder_, level_ + 1);

    // Passed false for pinned, so any failed step discards the whole definition rather than
    // leaving a partial node.
    Db2GeneratedParserUtil.exit_section_(builder_, level_, statementMarker_, result_, false, null);
    return result_;
  }

  // [WORK ACTION]
  private static boolean work_action_definition_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition_0")) return false;

    // The WORK ACTION prefix is optional. Both words must appear together, and the rule succeeds
    // either way.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_WORK, Db2Types.DB2_ACTION);
    return true;
  }

  // [histogram_template_clause]
  private static boolean work_action_definition_7(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition_7")) return false;

    // Optional clause. The callee's result is discarded so a missing histogram template does not
    // fail the definition.
    Db2DdlParsing.histogram_template_clause(builder_, level_ + 1);
    return true;
  }

  // [enable_disable]
  private static boolean work_action_definition_8(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition_8")) return false;

    // Optional trailing ENABLE/DISABLE. The result is discarded.
    Db2DdlParsing.enable_disable(builder_, level_ + 1);
    return true;
  }

  /**
   * [WORK CLASS] name
   *     (for_from_to_alter_clause | schema_alter_clause | position_clause)+
   */
  static boolean work_class_alteration(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = work_class_alteration_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    result_ = result_ && work_class_alteration_2(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [WORK CLASS]
  private static boolean work_class_alteration_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration_0")) return false;

    // Optional WORK CLASS prefix. Both words are consumed together or neither is, and this always
    // returns true.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_WORK, Db2Types.DB2_CLASS);
    return true;
  }

  // (for_from_to_alter_clause | schema_alter_clause | position_clause)+
  private static boolean work_class_alteration_2(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration_2")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The first occurrence is required, which makes this one-or-more. Later iterations are tried
    // only while they keep succeeding.
    boolean result_ = work_class_alteration_2_0(builder_, level_ + 1);
    while (result_) {
      int currentPos_ = Db2GeneratedParserUtil.current_position_(builder_);
      if (!work_class_alteration_2_0(builder_, level_ + 1)) break;
      // Ends the loop if an iteration succeeded without moving past currentPos_. Otherwise an
      // alternative that matches empty input would repeat forever.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(builder_, "work_class_alteration_2", currentPos_)) break;
    }
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for_from_to_alter_clause
  //     | schema_alter_clause
  //     | position_clause
  private static boolean work_class_alteration_2_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration_2_0")) return false;

    // Alternatives are tried in this order and the first match wins. Put a clause whose start
    // overlaps another's after the more specific one.
    boolean result_ = for_from_to_alter_clause(builder_, level_ + 1);
    if (!result_) result_ = schema_alter_clause(builder_, level_ + 1);
    if (!result_) result_ = Db2DdlParsing.position_clause(builder_, level_ + 1);
    return result_;
  }

  /**
   * These Parser instances adapt rule methods to the callback form taken by helpers such as
   * comma_list. Each one adds a nesting level before delegating.
   */
  static final GeneratedParserUtilBase.Parser DB2_CASCADE_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CASCADE);
    }
  };
  static final GeneratedParserUtilBase.Parser DB2_RESTRICT_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_RESTRICT);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_nickname_alter_column_instruction_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_nickname_alter_column_instruction(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_nickname_instruction_4_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_nickname_instruction_4_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_server_statement_3_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_server_statement_3_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_trusted_context_instruction_2_1_0_1_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_trusted_context_instruction_2_1_1_2_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_user_mapping_statement_7_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_user_mapping_statement_7_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_wrapper_statement_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_wrapper_statement_3_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser audit_category_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2DdlParsing.audit_category(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return authorities_privilege(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser database_container_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return database_container_list_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser federated_column_options_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return federated_column_options_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser grantee_b_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grantee_b(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser grantee_c_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grantee_c_list_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser grantee_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grantee(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser name_type_element_opt_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2DdlParsing.name_type_element_opt(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser number_range_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2DdlParsing.number_range(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser package_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return package_privilege(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser schema_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return schema_privilege(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser sequence_privilege_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return sequence_privilege_list_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser setsession_target_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return setsession_target_list_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.parseString(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return table_privilege(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser tablespace_container_short_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return tablespace_container_short_list_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser tablespace_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    }
  };
  /**
   * Used by use_for_clause to parse each comma-separated user entry.
   */
  static final GeneratedParserUtilBase.Parser user_clause_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return user_clause_item(builder_, level_ + 1);
    }
  };
  /**
   * Used by variable_privileges for the READ/WRITE list form.
   */
  static final GeneratedParserUtilBase.Parser variable_privileges_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return variable_privileges_1_0(builder_, level_ + 1);
    }
  };
}
