package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/*
 * Rules for SQL type elements, the UNIQUE clause, unique constraint definitions and user or
 * role references. They rely on the following members of this class:
 *
 *   static boolean constraint_name(PsiBuilder b, int l)
 *   static boolean key_definition_tail(PsiBuilder b, int l)
 *   static boolean length_and_precision_definition(PsiBuilder b, int l)
 *   static boolean length_definition(PsiBuilder b, int l)
 *   static boolean user_type(PsiBuilder b, int l)
 */
public class AseDdlParsing {
  /**
   * Ordered choice: the first alternative that matches wins, so user_type stays last and every
   * built-in type keyword is tried before it. Once a multi-token alternative consumes its leading
   * keyword it returns true even if the rest is malformed. The error is then recorded inside that
   * alternative, and later alternatives are not tried.
   */
  public static boolean type_element(PsiBuilder b, int l) {
    // Returns false without consuming anything when the nesting depth limit is exceeded. Every
    // rule below starts with the same guard.
    if (!recursion_guard_(b, l, "type_element")) return false;
    // "<type>" is the name used when this section fails, so an unrecognised token is reported as a
    // missing type.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_TYPE_ELEMENT, "<type>");
    boolean r;
    r = consumeToken(b, ASE_BIGINT);
    if (!r) r = consumeToken(b, ASE_INTEGER);
    if (!r) r = consumeToken(b, ASE_INT);
    if (!r) r = consumeToken(b, ASE_SMALLINT);
    if (!r) r = consumeToken(b, ASE_TINYINT);
    // UNSIGNED followed by BIGINT, INT, INTEGER or SMALLINT. UNSIGNED TINYINT is not accepted
    // here.
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    if (!r) r = type_element_8(b, l + 1);
    if (!r) r = type_element_9(b, l + 1);
    // Pin 1: after DOUBLE the pair is committed, so a missing PRECISION is reported rather than
    // falling through to later alternatives.
    if (!r) r = parseTokens(b, 1, ASE_DOUBLE, ASE_PRECISION);
    if (!r) r = consumeToken(b, ASE_REAL);
    if (!r) r = consumeToken(b, ASE_SMALLMONEY);
    if (!r) r = consumeToken(b, ASE_MONEY);
    if (!r) r = consumeToken(b, ASE_SMALLDATETIME);
    if (!r) r = consumeToken(b, ASE_DATETIME);
    if (!r) r = consumeToken(b, ASE_DATE);
    if (!r) r = consumeToken(b, ASE_TIME);
    // CHARACTER and CHAR are separate alternatives with the same shape, and NATIONAL below reuses
    // both keywords.
    if (!r) r = type_element_18(b, l + 1);
    if (!r) r = type_element_19(b, l + 1);
    if (!r) r = type_element_20(b, l + 1);
    if (!r) r = type_element_21(b, l + 1);
    if (!r) r = type_element_22(b, l + 1);
    if (!r) r = type_element_23(b, l + 1);
    if (!r) r = type_element_24(b, l + 1);
    if (!r) r = type_element_25(b, l + 1);
    if (!r) r = consumeToken(b, ASE_TEXT);
    if (!r) r = consumeToken(b, ASE_UNITEXT);
    if (!r) r = type_element_28(b, l + 1);
    if (!r) r = type_element_29(b, l + 1);
    if (!r) r = consumeToken(b, ASE_IMAGE);
    if (!r) r = consumeToken(b, ASE_BIT);
    if (!r) r = type_element_32(b, l + 1);
    if (!r) r = consumeToken(b, ASE_LONGSYSNAME);
    // Fallback for any name that is not a built-in type keyword.
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The leading keyword is the pin. If it matches, the section is kept and the result is true
    // even when the required suffix is missing.
    r = consumeToken(b, ASE_UNSIGNED);
    p = r;
    // The suffix is mandatory here, unlike the optional lengths of the other types. "UNSIGNED"
    // alone yields an error but still counts as a parsed type.
    r = r && type_element_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_BIGINT);
    if (!r) r = consumeToken(b, ASE_INT);
    if (!r) r = consumeToken(b, ASE_INTEGER);
    if (!r) r = consumeToken(b, ASE_SMALLINT);
    return r;
  }

  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NUMERIC);
    p = r;
    r = r && type_element_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_1")) return false;
    // The result is ignored, so the precision is optional: bare NUMERIC parses, and so does
    // NUMERIC(10,2).
    length_and_precision_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_DECIMAL);
    p = r;
    r = r && type_element_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7_1")) return false;
    length_and_precision_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_8")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_DEC);
    p = r;
    r = r && type_element_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_8_1")) return false;
    length_and_precision_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_9")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_FLOAT);
    p = r;
    r = r && type_element_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_9_1")) return false;
    // FLOAT takes only a single length, not the length-and-precision pair used by NUMERIC and
    // DECIMAL.
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_CHARACTER);
    p = r;
    // report_error_ records a failure but lets parsing continue with the next element, which keeps
    // recovery going after the pin. This wrapper always returns true, so VARYING is simply
    // optional.
    r = r && report_error_(b, type_element_18_1(b, l + 1));
    // The length is parsed whenever the keyword was pinned, even if the previous step failed. Both
    // CHARACTER(10) and CHARACTER VARYING(10) are accepted.
    r = p && type_element_18_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_18_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_19")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_CHAR);
    p = r;
    r = r && report_error_(b, type_element_19_1(b, l + 1));
    r = p && type_element_19_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_19_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_19_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_19_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_20")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_VARCHAR);
    p = r;
    r = r && type_element_20_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_20_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_21")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_UNICHAR);
    p = r;
    r = r && type_element_21_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_21_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_21_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_22")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_UNIVARCHAR);
    p = r;
    r = r && type_element_22_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_22_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_23")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NCHAR);
    p = r;
    r = r && report_error_(b, type_element_23_1(b, l + 1));
    r = p && type_element_23_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_23_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_23_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_23_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NATIONAL);
    p = r;
    // NATIONAL must be followed by CHARACTER or CHAR. If neither is present, an error is recorded,
    // but VARYING and the length are still tried so parsing can resynchronise.
    r = r && report_error_(b, type_element_24_1(b, l + 1));
    r = p && report_error_(b, type_element_24_2(b, l + 1)) && r;
    // For example, NATIONAL CHAR VARYING(20) consumes four parts of which only the first two are
    // required.
    r = p && type_element_24_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_CHARACTER);
    if (!r) r = consumeToken(b, ASE_CHAR);
    return r;
  }

  private static boolean type_element_24_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24_2")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_element_24_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_24_3")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_25")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_NVARCHAR);
    p = r;
    r = r && type_element_25_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_25_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_28")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_BINARY);
    p = r;
    r = r && type_element_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_28_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_29")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_VARBINARY);
    p = r;
    r = r && type_element_29_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_29_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_32")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_SYSNAME);
    p = r;
    r = r && type_element_32_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_32_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_32_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNIQUE column_list_as_ref_list
  public static boolean unique_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_clause")) return false;
    // This cheap look-ahead rejects the input before a marker is created.
    if (!nextTokenIs(b, ASE_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_UNIQUE_CLAUSE, null);
    boolean r, p;
    // UNIQUE is the pin. A missing column list is reported as an error, yet the clause still
    // returns true.
    r = consumeToken(b, ASE_UNIQUE);
    p = r;
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE key_definition_tail
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // The precheck admits either CONSTRAINT or UNIQUE first. For input that starts with UNIQUE to
    // parse, constraint_name has to succeed there without consuming the UNIQUE token.
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // The pin is set only after UNIQUE. "CONSTRAINT c" followed by something else fails and rolls
    // back, so other constraint rules can try the same tokens.
    r = r && consumeToken(b, ASE_UNIQUE);
    p = r;
    // A missing or broken key tail after UNIQUE is reported, but the definition is kept.
    r = r && key_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // user reference
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    // Produces the shared SQL_USER_REFERENCE element rather than a dialect-specific type, so code
    // working on the generic SQL tree handles these references.
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
  }

  /* ********************************************************** */
  // comma-separated list of user_or_role_ref
  static boolean user_or_role_ref_list(PsiBuilder b, int l) {
    // The list is at least one reference separated by commas, as parsed by comma_list.
    return AseGeneratedParser.comma_list(b, l + 1, user_or_role_ref_parser_);
  }

  /**
   * A single shared instance is created once at class initialisation and passed to comma_list, so
   * no new parser object is made per call.
   */
  static final GeneratedParserUtilBase.Parser user_or_role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_or_role_ref(b, l + 1);
    }
  };

}
