package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Every public rule here starts with HIVE_DROP. Once a rule's leading keywords match, the variable
 * p is set and the rule's node is kept even if later parts fail. Those later failures become error
 * marks rather than backtracking into another rule.
 */
public class HiveDdlParsing {
    /*
      drop_mapping_statement
          : HIVE_DROP (
                HIVE_USER
              | HIVE_GROUP
              | HIVE_APPLICATION
            ) HIVE_MAPPING mappingName=HIVE_MAPPING_REFERENCE
            HIVE_IN rpName=HIVE_RESOURCE_PLAN_REFERENCE
    */
    public static boolean drop_mapping_statement(PsiBuilder b, int l) {
        // recursion_guard_ returns false once the depth l gets too large. Each nested call passes
        // l + 1, so a runaway grammar stops instead of overflowing the stack.
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_mapping_statement")) return false;
        // This is a cheap look-ahead: it rejects any non-DROP token before a marker is created.
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_MAPPING_STATEMENT, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DROP);
        r = r && drop_mapping_statement_1(b, l + 1);
        // The rule pins only after DROP plus USER, GROUP or APPLICATION and MAPPING all match. So
        // DROP ROLE or any other DROP form rolls back here without leaving an error.
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_MAPPING_REFERENCE));
        // "p && ... && r" still parses this element when an earlier one failed, so recovery goes
        // on to the following tokens. report_error_ records the error at the point it happened.
        // The last element is not wrapped, and its failure is left to exit_section_.
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_IN)) && r;
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // A pinned but incomplete statement still returns true. In drop_statement this stops any
        // later alternative from being tried. For example, "DROP USER MAPPING" with nothing after
        // it still yields a HIVE_DROP_MAPPING_STATEMENT with errors.
        return r || p;
    }

    // HIVE_USER HIVE_MAPPING
    //               | HIVE_GROUP HIVE_MAPPING
    //               | HIVE_APPLICATION HIVE_MAPPING
    private static boolean drop_mapping_statement_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_mapping_statement_1")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        // With pin 0, both tokens must match. A lone USER with no MAPPING fails, and the section
        // exit rewinds it so the next pair can be tried.
        r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_USER, HiveTypes.HIVE_MAPPING);
        if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_GROUP, HiveTypes.HIVE_MAPPING);
        if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_APPLICATION, HiveTypes.HIVE_MAPPING);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /*
drop_materialized_view_statement
  :
	HIVE_DROP HIVE_MATERIALIZED HIVE_VIEW (if_exists_clause)? sqlView=SQL_MATERIALIZED_VIEW_REFERENCE
	;
    */
    public static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_MATERIALIZED_VIEW_STATEMENT, null);
        boolean r, p;
        // The pin argument 2 commits the call once DROP MATERIALIZED has matched. "DROP
        // MATERIALIZED" with VIEW missing is then reported as an error inside this statement, not
        // treated as a different rule.
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_MATERIALIZED, HiveTypes.HIVE_VIEW);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_materialized_view_statement_3(b, l + 1));
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_materialized_view_statement_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_materialized_view_statement_3")) return false;
        // The result is ignored, so the optional clause can never fail the rule that calls it. The
        // same applies to every helper below that returns true unconditionally.
        if_exists_clause(b, l + 1);
        return true;
    }

    /*
    drop_partition
    : HIVE_DROP (if_exists_clause)? drop_partition_clause (COMMA drop_partition_clause)*
            (ignore_protection_clause)?
            HIVE_PURGE?
            for_replication_clause?
      ;
    */
    static boolean drop_partition(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        // No element type is passed, so no node of its own is built. The tokens belong to
        // whichever node the caller is building.
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DROP);
        r = r && drop_partition_1(b, l + 1);
        r = r && HiveGeneratedParser.comma_list(b, l + 1, drop_partition_clause_parser_);
        // Unlike the statements, this rule pins only after the whole comma list of PARTITION
        // clauses. A bare DROP, or DROP followed by anything but PARTITION, fails and is rewound
        // completely.
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_partition_3(b, l + 1));
        r = p && HiveGeneratedParserUtil.report_error_(b, drop_partition_4(b, l + 1)) && r;
        r = p && drop_partition_5(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_partition_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_1")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    // (ignore_protection_clause)?
    private static boolean drop_partition_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_3")) return false;
        ignore_protection_clause(b, l + 1);
        return true;
    }

    // HIVE_PURGE?
    private static boolean drop_partition_4(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_4")) return false;
        HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PURGE);
        return true;
    }

    // for_replication_clause?
    private static boolean drop_partition_5(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_5")) return false;
        HiveDmlParsing.for_replication_clause(b, l + 1);
        return true;
    }

    /**
     * comma_list and p_list take a Parser callback, so these static instances wrap the rule
     * methods. Each call adds one more level to l.
     */
    static final GeneratedParserUtilBase.Parser drop_partition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return HiveDdlParsing.drop_partition_clause(b, l + 1);
        }
    };

    /*
      drop_partition_clause
        : HIVE_PARTITION drop_partition_spec
      ;
    */
    public static boolean drop_partition_clause(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_clause")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_PARTITION)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_PARTITION_CLAUSE, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PARTITION);
        // Once PARTITION is consumed the clause is committed. A missing or broken spec is reported
        // inside HIVE_DROP_PARTITION_CLAUSE.
        p = r;
        r = r && drop_partition_spec(b, l + 1);
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
    drop_partition_col_with_value
        : SQL_COLUMN_SHORT_REFERENCE comparison_operator literal_expr
      ;
      */
    public static boolean drop_partition_col_with_value(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_col_with_value")) return false;
        // The node built here has the type HIVE_SET_ASSIGNMENT, not a drop-partition type. Code
        // that walks the tree must look for that type. The quoted name is used in "expected" error
        // messages.
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_SET_ASSIGNMENT, "<drop partition col with value>");
        boolean r, p;
        r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        r = r && drop_partition_col_with_value_1(b, l + 1);
        // The pin comes after the column and operator. A column with no operator fails without an
        // error, which lets drop_partition_spec_0_0 fall back to a bare column. "col = " with no
        // literal is kept as an error.
        p = r;
        r = r && HiveExpressionParsing.literal_expr(b, l + 1);
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // HIVE_OP_EQ | HIVE_OP_NEQ2 | HIVE_OP_LE | HIVE_OP_LT | HIVE_OP_GE | HIVE_OP_GT
    private static boolean drop_partition_col_with_value_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_col_with_value_1")) return false;
        boolean r;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_EQ);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_NEQ2);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_LE);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_LT);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_GE);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_GT);
        return r;
    }

    // p_list of drop_partition_spec_0_0 items
    static boolean drop_partition_spec(PsiBuilder b, int l) {
        return HiveGeneratedParser.p_list(b, l + 1, drop_partition_spec_0_0_parser_);
    }

    /* ********************************************************** */
    // 	drop_partition_col_with_value
    //	| SQL_COLUMN_SHORT_REFERENCE
    /* ********************************************************** */
    private static boolean drop_partition_spec_0_0(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_partition_spec_0_0")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = drop_partition_col_with_value(b, l + 1);
        if (!r) r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    static final GeneratedParserUtilBase.Parser drop_partition_spec_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return HiveDdlParsing.drop_partition_spec_0_0(b, l + 1);
        }
    };

    /*
      drop_pool_statement
        : HIVE_DROP HIVE_POOL rpName=HIVE_RESOURCE_PLAN_REFERENCE HIVE_DOT poolPath=pool_path
       ;
    */
    public static boolean drop_pool_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_pool_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_POOL_STATEMENT, null);
        boolean r, p;
        // The statement is committed only when both DROP and POOL match. After that, a missing
        // plan name, dot or pool path is reported and the node is kept. For example, "DROP POOL rp
        // ." still yields HIVE_DROP_POOL_STATEMENT.
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_POOL);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DOT)) && r;
        r = p && pool_path(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
         drop_resource_plan_statement
         :  HIVE_DROP HIVE_RESOURCE HIVE_PLAN (if_exists_clause)? rpName=HIVE_RESOURCE_PLAN_REFERENCE
         ;
    */
    public static boolean drop_resource_plan_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_resource_plan_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_RESOURCE_PLAN_STATEMENT, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_RESOURCE, HiveTypes.HIVE_PLAN);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_resource_plan_statement_3(b, l + 1));
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_resource_plan_statement_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_resource_plan_statement_3")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    /*
    drop_role_statement
       : HIVE_DROP HIVE_ROLE (if_exists_clause)? role=SQL_ROLE_REFERENCE
       ;
    */
    public static boolean drop_role_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_ROLE_STATEMENT, null);
        boolean r, p;
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_ROLE);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_role_statement_2(b, l + 1));
        r = p && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_role_statement_2(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_2")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    /*
      drop_schema_statement
   :
   (HIVE_DROP HIVE_DATABASE | HIVE_DROP HIVE_SCHEMA) (if_exists_clause)? sqlSchema=SQL_SCHEMA_REFERENCE (HIVE_RESTRICT | HIVE_CASCADE)?
	;
  */
    public static boolean drop_schema_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_SCHEMA_STATEMENT, null);
        boolean r, p;
        // The DATABASE/SCHEMA pair decides the pin. DROP TABLE and other forms fail here and are
        // rewound, so drop_statement can try them next.
        r = drop_schema_statement_0(b, l + 1);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_schema_statement_1(b, l + 1));
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && r;
        r = p && drop_schema_statement_3(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // HIVE_DROP HIVE_DATABASE | HIVE_DROP HIVE_SCHEMA
    private static boolean drop_schema_statement_0(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_0")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_DROP, HiveTypes.HIVE_DATABASE);
        if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_DROP, HiveTypes.HIVE_SCHEMA);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (if_exists_clause)?
    private static boolean drop_schema_statement_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_1")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    // (HIVE_RESTRICT | HIVE_CASCADE)?
    private static boolean drop_schema_statement_3(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_3")) return false;
        // RESTRICT and CASCADE are optional, and at most one of them is consumed.
        drop_schema_statement_3_0(b, l + 1);
        return true;
    }

    // RESTRICT | CASCADE
    private static boolean drop_schema_statement_3_0(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_3_0")) return false;
        boolean r;
        r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RESTRICT);
        if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CASCADE);
        return r;
    }

    /*
   drop_statement
   : drop_schema_statement
   | drop_table_statement
   | drop_view_statement
   | drop_function_statement
   | { HiveGeneratedParser.is_hive(b, l + 1) }?  (
         drop_materialized_view_statement
       | drop_index_statement
       | drop_macro_statement
       | drop_role_statement
       | drop_resource_plan_statement
       | drop_pool_statement
       | drop_trigger_statement
       | drop_mapping_statement
       )
   ;
    */
    public static boolean drop_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
        // Modifier 1 is the collapse flag of GeneratedParserUtilBase. The frame name "<drop
        // statement>" is what error messages report when no alternative matches.
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 1, HiveTypes.HIVE_DROP_STATEMENT, "<drop statement>");
        boolean r;
        // The alternatives are tried in order, and the first one that pins wins. Each one pins
        // only on its own distinctive keywords, so a mismatch costs a rollback rather than a wrong
        // error.
        r = drop_schema_statement(b, l + 1);
        if (!r) r = drop_table_statement(b, l + 1);
        if (!r) r = drop_view_statement(b, l + 1);
        if (!r) r = drop_function_statement(b, l + 1);
        if (!r) r = drop_statement_4(b, l + 1);
        // This rule never pins. If nothing matches, the whole section is rewound with no partial
        // node.
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // { HiveGeneratedParser.is_hive(b, l + 1) }?  (
    //          drop_materialized_view_statement
    //        | drop_index_statement
    //        | drop_macro_statement
    //        | drop_role_statement
    //        | drop_resource_plan_statement
    //        | drop_pool_statement
    //        | drop_trigger_statement
    //        | drop_mapping_statement
    //        )
    private static boolean drop_statement_4(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_4")) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The extra statements below are parsed only when is_hive succeeds. Otherwise DROP
        // MATERIALIZED VIEW, DROP ROLE and the rest fail here, and the section is rewound.
        r = HiveGeneratedParser.is_hive(b, l + 1);
        r = r && drop_statement_4_1(b, l + 1);
        HiveGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    //          drop_materialized_view_statement
    //        | drop_index_statement
    //        | drop_macro_statement
    //        | drop_role_statement
    //        | drop_resource_plan_statement
    //        | drop_pool_statement
    //        | drop_trigger_statement
    //        | drop_mapping_statement
    private static boolean drop_statement_4_1(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_4_1")) return false;
        boolean r;
        r = drop_materialized_view_statement(b, l + 1);
        if (!r) r = drop_index_statement(b, l + 1);
        if (!r) r = drop_macro_statement(b, l + 1);
        if (!r) r = drop_role_statement(b, l + 1);
        if (!r) r = drop_resource_plan_statement(b, l + 1);
        if (!r) r = drop_pool_statement(b, l + 1);
        if (!r) r = drop_trigger_statement(b, l + 1);
        if (!r) r = drop_mapping_statement(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // HIVE_DROP HIVE_TABLE (if_exists_clause)? sqlTable=SQL_TABLE_REFERENCE
    //        (HIVE_PURGE)?
    //        for_replication_clause?
    //
    /* ********************************************************** */
    public static boolean drop_table_statement(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_DROP)) return false;
        PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_DROP_TABLE_STATEMENT, null);
        boolean r, p;
        // Pinning after DROP TABLE means a statement such as "DROP TABLE IF EXISTS" with no name
        // still produces HIVE_DROP_TABLE_STATEMENT. The missing reference is marked as an error.
        r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_DROP, HiveTypes.HIVE_TABLE);
        p = r;
        r = r && HiveGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
        r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
        r = p && HiveGeneratedParserUtil.report_error_(b, drop_table_statement_4(b, l + 1)) && r;
        // PURGE must come before the replication clause. A PURGE written after it is not consumed
        // by this rule.
        r = p && drop_table_statement_5(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (if_exists_clause)?
    private static boolean drop_table_statement_2(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    // (HIVE_PURGE)?
    private static boolean drop_table_statement_4(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
        HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PURGE);
        return true;
    }

    // for_replication_clause?
    private static boolean drop_table_statement_5(PsiBuilder b, int l) {
        if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_5")) return false;
        HiveDmlParsing.for_replication_clause(b, l + 1);
        return true;
    }

}
