package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class AseDdlParsing {

    // RECOVER ENCRYPTION with_passwd_clause
    private static boolean alter_key_instruction_4(PsiBuilder b, int l) {
        // Every rule opens with this depth check on l. When it refuses, the rule returns false
        // before consuming any token.
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_key_instruction_4")) {
            return false;
        }
        // The section marker lets a failed sequence be rolled back, so the caller's next
        // alternative starts from the same token.
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Both keywords must follow in order. With pin 0 nothing is committed, so a partial match
        // fails the whole sequence.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_RECOVER, AseTypes.ASE_ENCRYPTION});
        r = r && with_passwd_clause(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // MODIFY OWNER user_reference
    private static boolean alter_key_instruction_5(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_key_instruction_5")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Unpinned. If the user reference is missing, both keywords are given back and the caller
        // may try another key instruction.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_MODIFY, AseTypes.ASE_OWNER});
        r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // MODIFY login_option+
    //                   |
    //                   ADD AUTO ACTIVATED ROLES role_ref_list
    //                   |
    //                   DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_option+)
    //                   |
    //                   WITH PASSWORD password MODIFY PASSWORD [IMMEDIATELY] password
    static boolean alter_login_instruction(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Alternatives are tried in order and the first success wins. None is pinned, so a failed
        // one rolls back completely before the next starts.
        r = alter_login_instruction_0(b, l + 1);
        if (!r) {
            r = alter_login_instruction_1(b, l + 1);
        }
        if (!r) {
            r = alter_login_instruction_2(b, l + 1);
        }
        if (!r) {
            r = alter_login_instruction_3(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // MODIFY login_option+
    private static boolean alter_login_instruction_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MODIFY);
        r = r && alter_login_instruction_0_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // login_option+
    private static boolean alter_login_instruction_0_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_0_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_option(b, l + 1);
        while (r) {
            // Loop for "+": the first option is mandatory, further ones are optional. c records
            // the position so the guard can stop the loop when an iteration succeeds without
            // consuming input, which would otherwise repeat forever.
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_option(b, l + 1)
                    || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_login_instruction_0_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD AUTO ACTIVATED ROLES role_ref_list
    private static boolean alter_login_instruction_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_ADD, AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        r = r && role_ref_list(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_option+)
    private static boolean alter_login_instruction_2(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DROP);
        r = r && alter_login_instruction_2_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_option+
    private static boolean alter_login_instruction_2_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The role form is tried first. Because it is unpinned, DROP AUTO without ACTIVATED ROLES
        // rolls back to just after DROP, and login_option+ is tried from there.
        r = alter_login_instruction_2_1_0(b, l + 1);
        if (!r) {
            r = alter_login_instruction_2_1_1(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list)
    private static boolean alter_login_instruction_2_1_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        r = r && alter_login_instruction_2_1_0_3(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALL | role_ref_list
    private static boolean alter_login_instruction_2_1_0_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1_0_3")) {
            return false;
        }
        boolean r;
        // ALL is checked before the list. No marker is needed, because each branch either consumes
        // a whole unit or fails on its own.
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
        if (!r) {
            r = role_ref_list(b, l + 1);
        }
        return r;
    }

    // login_option+
    private static boolean alter_login_instruction_2_1_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_2_1_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_option(b, l + 1);
        while (r) {
            // Same "+" loop: it ends on the first option that fails or consumes nothing.
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_option(b, l + 1)
                    || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_login_instruction_2_1_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // WITH PASSWORD password MODIFY PASSWORD [IMMEDIATELY] password
    private static boolean alter_login_instruction_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_3")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_WITH, AseTypes.ASE_PASSWORD});
        // The sequence takes two password values, one after WITH PASSWORD and one after MODIFY
        // PASSWORD [IMMEDIATELY]. Every step must match, or the whole alternative rolls back.
        r = r && password(b, l + 1);
        r = r && AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_MODIFY, AseTypes.ASE_PASSWORD});
        r = r && alter_login_instruction_3_5(b, l + 1);
        r = r && password(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [IMMEDIATELY]
    private static boolean alter_login_instruction_3_5(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_instruction_3_5")) {
            return false;
        }
        // The result is ignored on purpose. A missing IMMEDIATELY is not an error, so this always
        // returns true and never breaks the sequence.
        AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IMMEDIATELY);
        return true;
    }

    // AS [NOT] DEFAULT
    //                   |
    //                   MODIFY login_profile_option+
    //                   |
    //                   ADD AUTO ACTIVATED ROLES role_ref_list
    //                   |
    //                   DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_profile_option+)
    static boolean alter_login_profile_instruction(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Unlike alter_login_instruction, every alternative here is pinned on its leading keyword.
        // Once AS, MODIFY, ADD or DROP is consumed, later alternatives are never tried, even if
        // the rest fails.
        r = alter_login_profile_instruction_0(b, l + 1);
        if (!r) {
            r = alter_login_profile_instruction_1(b, l + 1);
        }
        if (!r) {
            r = alter_login_profile_instruction_2(b, l + 1);
        }
        if (!r) {
            r = alter_login_profile_instruction_3(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AS [NOT] DEFAULT
    private static boolean alter_login_profile_instruction_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_0")) {
            return false;
        }
        // Pinned at its first token. After AS, a missing DEFAULT is reported as an error instead
        // of failing the alternative.
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
        p = r;
        // [NOT] always succeeds, so this can never report an error; it only keeps r as it was.
        r = r && AseGeneratedParserUtil.report_error_(b, alter_login_profile_instruction_0_1(b, l + 1));
        // DEFAULT is still tried whenever AS matched, whatever r is.
        r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DEFAULT) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // True for AS DEFAULT and AS NOT DEFAULT, and also for AS followed by anything else, the
        // last case carrying an error.
        return r || p;
    }

    // [NOT]
    private static boolean alter_login_profile_instruction_0_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_0_1")) {
            return false;
        }
        AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOT);
        return true;
    }

    // MODIFY login_profile_option+
    private static boolean alter_login_profile_instruction_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_1")) {
            return false;
        }
        // Pinned on MODIFY. MODIFY followed by no valid option still counts as this alternative,
        // with an error.
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_MODIFY);
        p = r;
        r = r && alter_login_profile_instruction_1_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // login_profile_option+
    private static boolean alter_login_profile_instruction_1_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_1_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_profile_option(b, l + 1);
        while (r) {
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_profile_option(b, l + 1)
                    || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_login_profile_instruction_1_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD AUTO ACTIVATED ROLES role_ref_list
    private static boolean alter_login_profile_instruction_2(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_2")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        // Pin value 1 commits after ADD alone. ADD without AUTO ACTIVATED ROLES becomes an error
        // here, not a fallback to another alternative.
        r = AseGeneratedParserUtil.consumeTokens(b, 1,
                new IElementType[]{AseTypes.ASE_ADD, AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        p = r;
        r = r && role_ref_list(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // DROP (AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_profile_option+)
    private static boolean alter_login_profile_instruction_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DROP);
        p = r;
        r = r && alter_login_profile_instruction_3_1(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list) | login_profile_option+
    private static boolean alter_login_profile_instruction_3_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = alter_login_profile_instruction_3_1_0(b, l + 1);
        if (!r) {
            r = alter_login_profile_instruction_3_1_1(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // AUTO ACTIVATED ROLES (ALL | role_ref_list)
    private static boolean alter_login_profile_instruction_3_1_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
        boolean r;
        boolean p;
        // Pinned after AUTO, so DROP AUTO commits to the role form. login_profile_option+ is tried
        // only when the token after DROP is not AUTO. alter_login_instruction_2_1_0 differs: it is
        // unpinned and backtracks.
        r = AseGeneratedParserUtil.consumeTokens(b, 1,
                new IElementType[]{AseTypes.ASE_AUTO, AseTypes.ASE_ACTIVATED, AseTypes.ASE_ROLES});
        p = r;
        r = r && alter_login_profile_instruction_3_1_0_3(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ALL | role_ref_list
    private static boolean alter_login_profile_instruction_3_1_0_3(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1_0_3")) {
            return false;
        }
        boolean r;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
        if (!r) {
            r = role_ref_list(b, l + 1);
        }
        return r;
    }

    // login_profile_option+
    private static boolean alter_login_profile_instruction_3_1_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_instruction_3_1_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = login_profile_option(b, l + 1);
        while (r) {
            int c = AseGeneratedParserUtil.current_position_(b);
            if (!login_profile_option(b, l + 1) || !AseGeneratedParserUtil.empty_element_parsed_guard_(b,
                    "alter_login_profile_instruction_3_1_1", c)) {
                break;
            }
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER LOGIN PROFILE login_profile_reference alter_login_profile_instruction
    public static boolean alter_login_profile_statement(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_statement")) {
            return false;
        }
        // Cheap check before any marker is made: a first token other than ALTER fails at once.
        if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_ALTER)) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_ALTER_LOGIN_PROFILE_STATEMENT,
                null);
        boolean r;
        boolean p;
        r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALTER);
        r = r && alter_login_profile_statement_1(b, l + 1);
        // Here the pin is set only after ALTER and both LOGIN PROFILE tokens. With just ALTER
        // LOGIN the rule fails and leaves the input to other rules.
        p = r;
        r = r && AseGeneratedParserUtil.report_error_(b,
                AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE));
        // As in the login statement, the instruction is parsed whenever the pin held, even if the
        // profile reference failed.
        r = p && alter_login_profile_instruction(b, l + 1) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // LOGIN PROFILE
    private static boolean alter_login_profile_statement_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_profile_statement_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = AseGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{AseTypes.ASE_LOGIN, AseTypes.ASE_PROFILE});
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER LOGIN login_reference alter_login_instruction
    public static boolean alter_login_statement(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_login_statement")) {
            return false;
        }
        if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_ALTER)) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_ALTER_LOGIN_STATEMENT, null);
        boolean r;
        boolean p;
        // Pinned after the second token. Once ALTER LOGIN is consumed, this rule reports success
        // even if the rest is wrong, so callers stop trying other statements. Input beginning
        // ALTER LOGIN PROFILE also gets past this pin.
        r = AseGeneratedParserUtil.consumeTokens(b, 2,
                new IElementType[]{AseTypes.ASE_ALTER, AseTypes.ASE_LOGIN});
        p = r;
        // A missing login name is reported as an error and only turns r false. The instruction
        // below is still parsed because it is gated on p, not r.
        r = r && AseGeneratedParserUtil.report_error_(b,
                AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE));
        // The instruction runs whenever the pin held, even after a failed reference, so a bad name
        // does not hide errors later in the statement. r comes last so it cannot short-circuit the
        // call.
        r = p && alter_login_instruction(b, l + 1) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // True whenever the pin held, so a partly wrong statement still ends as this statement
        // with errors rather than failing and letting another rule try the same tokens.
        return r || p;
    }

    // One of six alternatives, the first being ADD ENCRYPTION ... and the second MODIFY ENCRYPTION ...
    static boolean alter_master_key_instruction(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = alter_master_key_instruction_0(b, l + 1);
        if (!r) {
            r = alter_master_key_instruction_1(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_2(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_3(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_4(b, l + 1);
        }
        if (!r) {
            r = alter_master_key_instruction_5(b, l + 1);
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD ENCRYPTION (with_passwd_clause FOR USER user_reference [FOR RECOVERY] | FOR AUTOMATIC_STARTUP)
    private static boolean alter_master_key_instruction_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Unpinned: ADD ENCRYPTION followed by neither form fails as a whole, so later master-key
        // alternatives still get a chance.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_ADD, AseTypes.ASE_ENCRYPTION});
        r = r && alter_master_key_instruction_0_2(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // with_passwd_clause FOR USER user_reference [FOR RECOVERY]
    // | FOR AUTOMATIC_STARTUP
    private static boolean alter_master_key_instruction_0_2(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0_2")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The password form is tried first and is unpinned. If it fails anywhere, including at FOR
        // USER, it rolls back, and FOR AUTOMATIC_STARTUP is tried from the token after ENCRYPTION.
        r = alter_master_key_instruction_0_2_0(b, l + 1);
        if (!r) {
            r = AseGeneratedParserUtil.parseTokens(b, 0,
                    new IElementType[]{AseTypes.ASE_FOR, AseTypes.ASE_AUTOMATIC_STARTUP});
        }
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // with_passwd_clause FOR USER user_reference [FOR RECOVERY]
    private static boolean alter_master_key_instruction_0_2_0(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0_2_0")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = with_passwd_clause(b, l + 1);
        r = r && AseGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{AseTypes.ASE_FOR, AseTypes.ASE_USER});
        r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        r = r && alter_master_key_instruction_0_2_0_4(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [FOR RECOVERY]
    private static boolean alter_master_key_instruction_0_2_0_4(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_0_2_0_4")) {
            return false;
        }
        // Optional pair. The result is ignored, so its absence never fails the password form.
        AseGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{AseTypes.ASE_FOR, AseTypes.ASE_RECOVERY});
        return true;
    }

    // MODIFY ENCRYPTION followed by alter_master_key_instruction_1_2
    private static boolean alter_master_key_instruction_1(PsiBuilder b, int l) {
        if (!AseGeneratedParserUtil.recursion_guard_(b, l, "alter_master_key_instruction_1")) {
            return false;
        }
        PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Like the ADD form, this is unpinned, so a failure after MODIFY ENCRYPTION falls through
        // to the remaining alternatives.
        r = AseGeneratedParserUtil.consumeTokens(b, 0,
                new IElementType[]{AseTypes.ASE_MODIFY, AseTypes.ASE_ENCRYPTION});
        r = r && alter_master_key_instruction_1_2(b, l + 1);
        AseGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }
}
