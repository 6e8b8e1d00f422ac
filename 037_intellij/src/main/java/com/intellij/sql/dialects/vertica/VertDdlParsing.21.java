package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.vertica.VertGeneratedParser.non_empty;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.p_list;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

/**
 * Recursive-descent rules for Vertica column types. Each rule first calls recursion_guard_, which
 * fails the rule once nesting gets too deep, and nested calls pass level_ + 1. A rule that fails
 * without a pin rolls back to where it started.
 */
public class VertDdlParsing {
  /**
   * These wrappers let rules be passed as parameters to type_suffix and p_list. Each wrapper adds
   * 1 to level_ before calling the rule.
   */
  static final GeneratedParserUtilBase.Parser interval_fields_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return interval_fields(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser typmod_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return typmod_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser with_time_zone_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return with_time_zone(builder_, level_ + 1);
    }
  };

  // type_element_array*
  private static boolean type_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!type_element_array(builder_, level_ + 1)) break;
      // Ends the loop if an iteration reported success but left the position at pos_. Without
      // this, a match that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(builder_, "type_element_1", pos_)) break;
    }
    // Zero or more array suffixes, so this succeeds even when none follow.
    return true;
  }

  /* ********************************************************** */
  // type_element_array_inner
  public static boolean type_element_array(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array")) return false;
    // Fast rejection: only ARRAY or a left bracket can start an array suffix, so any other token
    // fails before a marker is opened.
    if (!nextTokenIs(builder_, "<type>", VERT_ARRAY, VERT_LEFT_BRACKET)) return false;
    boolean result_;
    // Modifier 2 marks a left rule: the new VERT_TYPE_ELEMENT node wraps the type element parsed
    // just before it. In "INT[][]" the first suffix wraps INT, and the second suffix wraps that
    // array node.
    Marker marker_ = enter_section_(builder_, level_, 2, VERT_TYPE_ELEMENT, "<type>");
    result_ = type_element_array_inner(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // array_cardinality | ARRAY array_cardinality?
  static boolean type_element_array_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array_inner")) return false;
    // Same first-token check as the caller. Input starting with anything else fails without
    // opening a marker.
    if (!nextTokenIs(builder_, "<type>", VERT_ARRAY, VERT_LEFT_BRACKET)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<type>");
    // The bare cardinality form is tried before the ARRAY keyword form.
    result_ = array_cardinality(builder_, level_ + 1);
    if (!result_) result_ = type_element_array_inner_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ARRAY array_cardinality?
  private static boolean type_element_array_inner_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array_inner_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_ARRAY);
    // After ARRAY is consumed the rule commits. The cardinality after it is optional and cannot
    // fail.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_array_inner_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever ARRAY was consumed.
    return result_ || pinned_;
  }

  // array_cardinality?
  private static boolean type_element_array_inner_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array_inner_1_1")) return false;
    // The result is ignored because the cardinality is optional; this rule always succeeds.
    array_cardinality(builder_, level_ + 1);
    return true;
  }

  // (BINARY VARYING? | VARBINARY | BYTEA | RAW) length_definition? | BOOLEAN |
  // (CHAR | CHARACTER VARYING? | VARCHAR) length_definition? | DATE | DATETIME | SMALLDATETIME |
  // (TIME | TIMETZ | TIMESTAMP | TIMESTAMPTZ) length_definition? type_suffix(with_time_zone)? |
  // INTERVAL length_definition? type_suffix(interval_fields)? |
  // LONG (VARCHAR | VARBINARY) length_definition? | DOUBLE PRECISION | FLOAT length_definition? |
  // FLOAT8 | REAL | INTEGER | INT | BIGINT | INT8 | SMALLINT | TINYINT |
  // (NUMERIC | DECIMAL | NUMBER | MONEY) scale_and_precision |
  // (GEOMETRY | GEOGRAPHY) length_definition? | UUID
  static boolean type_element_common(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common")) return false;
    boolean result_;
    // "<type>" names what was expected in the error message when no alternative matches.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<type>");
    // Alternatives are tried in order and the first success wins. The pinned alternatives return
    // true once their leading keyword is consumed, so later alternatives are never tried after
    // that, even if the rest is malformed.
    result_ = type_element_common_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_BOOLEAN);
    if (!result_) result_ = type_element_common_2(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_DATE);
    if (!result_) result_ = consumeToken(builder_, VERT_DATETIME);
    if (!result_) result_ = consumeToken(builder_, VERT_SMALLDATETIME);
    if (!result_) result_ = type_element_common_6(builder_, level_ + 1);
    if (!result_) result_ = type_element_common_7(builder_, level_ + 1);
    if (!result_) result_ = type_element_common_8(builder_, level_ + 1);
    // Pin 1: once DOUBLE is consumed, a missing PRECISION is reported as an error while this
    // alternative still counts as matched.
    if (!result_) result_ = parseTokens(builder_, 1, VERT_DOUBLE, VERT_PRECISION);
    if (!result_) result_ = type_element_common_10(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_FLOAT8);
    if (!result_) result_ = consumeToken(builder_, VERT_REAL);
    if (!result_) result_ = consumeToken(builder_, VERT_INTEGER);
    if (!result_) result_ = consumeToken(builder_, VERT_INT);
    if (!result_) result_ = consumeToken(builder_, VERT_BIGINT);
    if (!result_) result_ = consumeToken(builder_, VERT_INT8);
    if (!result_) result_ = consumeToken(builder_, VERT_SMALLINT);
    if (!result_) result_ = consumeToken(builder_, VERT_TINYINT);
    if (!result_) result_ = type_element_common_19(builder_, level_ + 1);
    if (!result_) result_ = type_element_common_20(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_UUID);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (BINARY VARYING | BINARY | VARBINARY | BYTEA |  RAW)  length_definition?
  private static boolean type_element_common_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_0_0(builder_, level_ + 1);
    // Once a binary type keyword is consumed the alternative commits; the length is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BINARY VARYING | BINARY | VARBINARY | BYTEA |  RAW
  private static boolean type_element_common_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // BINARY with an optional VARYING covers both BINARY and BINARY VARYING in one branch. It
    // succeeds as soon as BINARY is consumed.
    result_ = type_element_common_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_VARBINARY);
    if (!result_) result_ = consumeToken(builder_, VERT_BYTEA);
    if (!result_) result_ = consumeToken(builder_, VERT_RAW);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // BINARY VARYING?
  private static boolean type_element_common_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_0_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_BINARY);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_0_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VARYING?
  private static boolean type_element_common_0_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_0_0_1")) return false;
    consumeToken(builder_, VERT_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_common_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (CHAR | CHARACTER VARYING? | VARCHAR) length_definition?
  private static boolean type_element_common_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_2_0(builder_, level_ + 1);
    // Once a character type keyword is consumed the alternative commits; the length is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_2_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CHAR | (CHARACTER VARYING?) | VARCHAR
  private static boolean type_element_common_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, VERT_CHAR);
    if (!result_) result_ = type_element_common_2_0_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_VARCHAR);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHARACTER VARYING?
  private static boolean type_element_common_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_0_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // CHARACTER commits the branch; VARYING may follow or not.
    result_ = consumeToken(builder_, VERT_CHARACTER);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_2_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VARYING?
  private static boolean type_element_common_2_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_0_1_1")) return false;
    consumeToken(builder_, VERT_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_common_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (TIME | TIMETZ | TIMESTAMP | TIMESTAMPTZ) length_definition? type_suffix(with_time_zone)?
  private static boolean type_element_common_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_6_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // After the pin, report_error_ records a failure of the optional length without leaving the
    // rule. Since type_element_common_6_1 always returns true, nothing is reported here in
    // practice.
    result_ = result_ && report_error_(builder_, type_element_common_6_1(builder_, level_ + 1));
    // The suffix is evaluated before result_ is checked. So once the keyword has pinned, the WITH
    // TIME ZONE part is still parsed even if the length part failed, and parsing continues past
    // the error.
    result_ = pinned_ && type_element_common_6_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TIME | TIMETZ | TIMESTAMP | TIMESTAMPTZ
  private static boolean type_element_common_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6_0")) return false;
    boolean result_;
    // Single-token alternatives need no marker, since consumeToken advances only on a match and
    // leaves nothing to roll back.
    result_ = consumeToken(builder_, VERT_TIME);
    if (!result_) result_ = consumeToken(builder_, VERT_TIMETZ);
    if (!result_) result_ = consumeToken(builder_, VERT_TIMESTAMP);
    if (!result_) result_ = consumeToken(builder_, VERT_TIMESTAMPTZ);
    return result_;
  }

  // length_definition?
  private static boolean type_element_common_6_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // type_suffix(with_time_zone)?
  private static boolean type_element_common_6_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6_2")) return false;
    type_suffix(builder_, level_ + 1, with_time_zone_parser_);
    return true;
  }

  // INTERVAL length_definition? type_suffix(interval_fields)?
  private static boolean type_element_common_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_7")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_INTERVAL);
    pinned_ = result_; // pin = 1
    // INTERVAL pins the rule. The optional length and interval fields after it cannot make it
    // fail.
    result_ = result_ && report_error_(builder_, type_element_common_7_1(builder_, level_ + 1));
    result_ = pinned_ && type_element_common_7_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // length_definition?
  private static boolean type_element_common_7_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_7_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // type_suffix(interval_fields)?
  private static boolean type_element_common_7_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_7_2")) return false;
    type_suffix(builder_, level_ + 1, interval_fields_parser_);
    return true;
  }

  // LONG (VARCHAR | VARBINARY) length_definition?
  private static boolean type_element_common_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_8")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_LONG);
    pinned_ = result_; // pin = 1
    // If LONG is not followed by VARCHAR or VARBINARY, report_error_ records the error but the
    // rule still returns true through pinned_. The length definition is tried anyway, so
    // "LONG(10)" keeps its length after the error.
    result_ = result_ && report_error_(builder_, type_element_common_8_1(builder_, level_ + 1));
    result_ = pinned_ && type_element_common_8_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VARCHAR|VARBINARY
  private static boolean type_element_common_8_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_8_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, VERT_VARCHAR);
    if (!result_) result_ = consumeToken(builder_, VERT_VARBINARY);
    return result_;
  }

  // length_definition?
  private static boolean type_element_common_8_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_8_2")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // FLOAT length_definition?
  private static boolean type_element_common_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_10")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_FLOAT);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_10_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // length_definition?
  private static boolean type_element_common_10_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_10_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (NUMERIC | DECIMAL | NUMBER | MONEY) scale_and_precision
  private static boolean type_element_common_19(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_19")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_19_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // Unlike the other lengths, scale_and_precision is required here. After the pin, a failure is
    // reported and the rule still returns true.
    result_ = result_ && scale_and_precision(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NUMERIC | DECIMAL | NUMBER | MONEY
  private static boolean type_element_common_19_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_19_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, VERT_NUMERIC);
    if (!result_) result_ = consumeToken(builder_, VERT_DECIMAL);
    if (!result_) result_ = consumeToken(builder_, VERT_NUMBER);
    if (!result_) result_ = consumeToken(builder_, VERT_MONEY);
    return result_;
  }

  // (geometry | geography) length_definition?
  private static boolean type_element_common_20(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_20")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_20_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_20_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // geometry | geography
  private static boolean type_element_common_20_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_20_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, VERT_GEOMETRY);
    if (!result_) result_ = consumeToken(builder_, VERT_GEOGRAPHY);
    return result_;
  }

  // length_definition?
  private static boolean type_element_common_20_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_20_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_common
  public static boolean type_element_general(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_general")) return false;
    boolean result_;
    // type_element_common opens no node of its own, so this marker gives the built-in type its
    // VERT_TYPE_ELEMENT node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_TYPE_ELEMENT, "<type>");
    result_ = type_element_common(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // type_element_general | user_type
  static boolean type_element_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_inner")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<type>");
    // Built-in type keywords are tried before user_type, so a built-in match always takes
    // precedence over a user type name.
    result_ = type_element_general(builder_, level_ + 1);
    if (!result_) result_ = user_type(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // <<param>> non_empty
  public static boolean type_suffix(PsiBuilder builder_, int level_, GeneratedParserUtilBase.Parser parser) {
    if (!recursion_guard_(builder_, level_, "type_suffix")) return false;
    boolean result_;
    // Both the passed parser and non_empty must succeed. If either fails, the section is dropped
    // and false is returned. All callers in this file treat the suffix as optional and ignore that
    // result.
    Marker marker_ = enter_section_(builder_, level_, 1, VERT_TYPE_SUFFIX, null);
    // The parser receives level_ unchanged, because each parser wrapper above adds 1 itself.
    result_ = parser.parse(builder_, level_);
    result_ = result_ && non_empty(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // p_list(typmod_0_0)
  static boolean typmod(PsiBuilder builder_, int level_) {
    // Adds no recursion guard or marker of its own; p_list applies typmod_0_0 to each list
    // element.
    return p_list(builder_, level_ + 1, typmod_0_0_parser_);
  }

  // typmod_0_0_0 typmod_item
  private static boolean typmod_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "typmod_0_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = typmod_0_0_0(builder_, level_ + 1);
    // typmod_0_0_0 always succeeds, so pinned_ is always true here. A failed typmod_item is then
    // reported as an error rather than failing the list element.
    pinned_ = result_; // pin = 1
    result_ = result_ && typmod_item(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // lookahead section around typmod_0_0_0_0
  private static boolean typmod_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "typmod_0_0_0")) return false;
    boolean result_;
    // Modifier 8 makes this a lookahead: the wrapped check must match, but no tokens are kept.
    Marker marker_ = enter_section_(builder_, level_, 8);
    result_ = typmod_0_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // always matches
  private static boolean typmod_0_0_0_0(PsiBuilder builder_, int level_) {
    return true;
  }

}
