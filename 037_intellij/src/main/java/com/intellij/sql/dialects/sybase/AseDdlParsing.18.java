package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Each method matches one grammar fragment and reports whether it matched. A fragment that fails
 * leaves the builder at the token where it started, so a caller can try the next alternative.
 */
public class AseDdlParsing {

    // ON catalog
    private static boolean privilege_4_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_4_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        // ON is kept only when a catalog reference follows it. Otherwise the section rolls back to
        // the marker and nothing is consumed.
        exit_section_(b, m, null, r);
        return r;
    }

    // CREATE (...)
    private static boolean privilege_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // CREATE alone fails. A target must follow, and a miss rolls back CREATE too.
        r = consumeToken(b, ASE_CREATE);
        r = r && privilege_6_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY OBJECT
    //     | ANY? DEFAULT
    //     | ANY? FUNCTION
    //     | ANY INDEX
    //     | ANY? PROCEDURE
    //     | ANY? RULE
    //     | ANY? TABLE
    //     | ANY? TRIGGER
    //     | ANY? VIEW
    //     | ENCRYPTION KEY
    //     | DATABASE
    private static boolean privilege_6_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1")) return false;
        Marker m = enter_section_(b);
        // Alternatives are tried in order and the first match wins. The order only works because
        // every branch ends on a distinct keyword. ANY OBJECT and ANY INDEX require ANY, while the
        // ANY? branches also accept the bare keyword, so CREATE TABLE and CREATE ANY TABLE both
        // match the TABLE branch.
        boolean r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_OBJECT});
        if (!r) r = privilege_6_1_1(b, l + 1);
        if (!r) r = privilege_6_1_2(b, l + 1);
        // INDEX has no bare form. CREATE INDEX fails every branch, and the whole CREATE privilege
        // is rolled back.
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_INDEX});
        if (!r) r = privilege_6_1_4(b, l + 1);
        if (!r) r = privilege_6_1_5(b, l + 1);
        if (!r) r = privilege_6_1_6(b, l + 1);
        if (!r) r = privilege_6_1_7(b, l + 1);
        if (!r) r = privilege_6_1_8(b, l + 1);
        // ENCRYPTION KEY and DATABASE take no ANY, so CREATE ANY DATABASE matches nothing.
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_ENCRYPTION, ASE_KEY});
        if (!r) r = consumeToken(b, ASE_DATABASE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY? DEFAULT
    private static boolean privilege_6_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // If the keyword after an optional ANY does not match, the rewind undoes that ANY too,
        // because both sit inside this section's marker. The next alternative then starts at ANY
        // again.
        r = privilege_6_1_1_0(b, l + 1);
        r = r && consumeToken(b, ASE_DEFAULT);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_1_0")) return false;
        // The result is ignored, so this optional ANY always succeeds. This fragment fails only
        // when the recursion guard trips, and its caller fails only on the keyword that follows.
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? FUNCTION
    private static boolean privilege_6_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_2_0(b, l + 1);
        r = r && consumeToken(b, ASE_FUNCTION);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_2_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? PROCEDURE
    private static boolean privilege_6_1_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_4_0(b, l + 1);
        r = r && consumeToken(b, ASE_PROCEDURE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_4_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? RULE
    private static boolean privilege_6_1_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_5_0(b, l + 1);
        r = r && consumeToken(b, ASE_RULE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_5_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? TABLE
    private static boolean privilege_6_1_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_6_0(b, l + 1);
        r = r && consumeToken(b, ASE_TABLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_6_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? TRIGGER
    private static boolean privilege_6_1_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_7")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_7_0(b, l + 1);
        r = r && consumeToken(b, ASE_TRIGGER);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_7_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // ANY? VIEW
    private static boolean privilege_6_1_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_8")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = privilege_6_1_8_0(b, l + 1);
        r = r && consumeToken(b, ASE_VIEW);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY?
    private static boolean privilege_6_1_8_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_6_1_8_0")) return false;
        consumeToken(b, ASE_ANY);
        return true;
    }

    // DROP ANY (TRIGGER | VIEW | OBJECT | DEFAULT | FUNCTION | PROCEDURE | RULE | TABLE)
    private static boolean privilege_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_9")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ANY is required here, unlike most CREATE targets, so DROP TABLE alone does not match
        // this rule.
        r = consumeTokens(b, 0, ASE_DROP, ASE_ANY);
        r = r && privilege_9_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TRIGGER | VIEW | OBJECT | DEFAULT | FUNCTION | PROCEDURE | RULE | TABLE
    private static boolean privilege_9_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_9_2")) return false;
        boolean r;
        // No marker is needed because each consumeToken advances only on a match. A miss leaves
        // nothing to undo.
        r = consumeToken(b, ASE_TRIGGER);
        if (!r) r = consumeToken(b, ASE_VIEW);
        if (!r) r = consumeToken(b, ASE_OBJECT);
        if (!r) r = consumeToken(b, ASE_DEFAULT);
        if (!r) r = consumeToken(b, ASE_FUNCTION);
        if (!r) r = consumeToken(b, ASE_PROCEDURE);
        if (!r) r = consumeToken(b, ASE_RULE);
        if (!r) r = consumeToken(b, ASE_TABLE);
        return r;
    }

    // DUMP (ANY DATABASE | DATABASE (ON catalog)?)
    private static boolean privilege_10(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_DUMP);
        r = r && privilege_10_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY DATABASE | DATABASE (ON catalog)?
    private static boolean privilege_10_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1")) return false;
        Marker m = enter_section_(b);
        // ANY DATABASE is tried first. Without ANY, the DATABASE branch takes over, and its
        // catalog clause is optional.
        boolean r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_DATABASE});
        if (!r) r = privilege_10_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DATABASE (ON catalog)?
    private static boolean privilege_10_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_DATABASE);
        r = r && privilege_10_1_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ON catalog)?
    private static boolean privilege_10_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1_1_1")) return false;
        // The result is ignored, so a missing or broken ON clause never fails DUMP DATABASE. With
        // DUMP DATABASE ON and no catalog after it, ON is rolled back and left for the caller.
        privilege_10_1_1_1_0(b, l + 1);
        return true;
    }

    // ON catalog
    private static boolean privilege_10_1_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_10_1_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // EXECUTE ANY (FUNCTION | PROCEDURE)
    private static boolean privilege_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_11")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Both EXECUTE and ANY must appear before the object kind. EXECUTE PROCEDURE alone is not
        // accepted.
        r = consumeTokens(b, 0, ASE_EXECUTE, ASE_ANY);
        r = r && privilege_11_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // FUNCTION | PROCEDURE
    private static boolean privilege_11_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_11_2")) return false;
        boolean r;
        r = consumeToken(b, ASE_FUNCTION);
        if (!r) r = consumeToken(b, ASE_PROCEDURE);
        return r;
    }

    // KILL (ANY PROCESS)?
    private static boolean privilege_15(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_15")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_KILL);
        r = r && privilege_15_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ANY PROCESS)?
    private static boolean privilege_15_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_15_1")) return false;
        // The result is ignored so that KILL alone is a full match.
        parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_PROCESS});
        return true;
    }

    // LOAD (ANY DATABASE | DATABASE (ON catalog)?)
    private static boolean privilege_16(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_LOAD);
        r = r && privilege_16_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY DATABASE | DATABASE (ON catalog)?
    private static boolean privilege_16_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1")) return false;
        Marker m = enter_section_(b);
        // ANY DATABASE is tried before the bare DATABASE form, as in the DUMP rule.
        boolean r = parseTokens(b, 0, new IElementType[]{ASE_ANY, ASE_DATABASE});
        if (!r) r = privilege_16_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DATABASE (ON catalog)?
    private static boolean privilege_16_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_DATABASE);
        r = r && privilege_16_1_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ON catalog)?
    private static boolean privilege_16_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1_1_1")) return false;
        // This has the same shape as the DUMP form. The result is ignored, so LOAD DATABASE with
        // no catalog still matches, and a dangling ON is left unconsumed.
        privilege_16_1_1_1_0(b, l + 1);
        return true;
    }

    // ON catalog
    private static boolean privilege_16_1_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_16_1_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // MANAGE followed by one of the manageable privileges
    private static boolean privilege_17(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_17")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_MANAGE);
        // MANAGE alone is not accepted, because one of the listed targets must follow. On a miss,
        // MANAGE is rolled back with the rest.
        r = r && privilege_17_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // AUDITING | ABSTRACT PLANS | ANY ... | COLUMN ENCRYPTION KEY | DATA CACHE | ... | DISK
    //    | DUMP CONFIGURATION | CLUSTER | LOCK PROMOTION THRESHOLD | MASTER KEY | REPLICATION
    //    | REMOTE LOGIN | RESOURCE LIMIT | ROLES | SECURITY CONFIGURATION | SECURITY PERMISSIONS
    //    | ... | SERVER PERMISSIONS | SERVICE KEY
    private static boolean privilege_17_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_17_1")) return false;
        Marker m = enter_section_(b);
        // The first match wins. SECURITY CONFIGURATION and SECURITY PERMISSIONS share a first
        // keyword, but both are full two-token sequences, so neither shadows the other. A new
        // branch that is a prefix of a later one would hide it.
        boolean r = consumeToken(b, ASE_AUDITING);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_ABSTRACT, ASE_PLANS});
        if (!r) r = privilege_17_1_2(b, l + 1);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_COLUMN, ASE_ENCRYPTION, ASE_KEY});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_DATA, ASE_CACHE});
        if (!r) r = privilege_17_1_5(b, l + 1);
        if (!r) r = consumeToken(b, ASE_DISK);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_DUMP, ASE_CONFIGURATION});
        if (!r) r = consumeToken(b, ASE_CLUSTER);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_LOCK, ASE_PROMOTION, ASE_THRESHOLD});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_MASTER, ASE_KEY});
        if (!r) r = consumeToken(b, ASE_REPLICATION);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_REMOTE, ASE_LOGIN});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_RESOURCE, ASE_LIMIT});
        if (!r) r = consumeToken(b, ASE_ROLES);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SECURITY, ASE_CONFIGURATION});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SECURITY, ASE_PERMISSIONS});
        if (!r) r = privilege_17_1_17(b, l + 1);
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SERVER, ASE_PERMISSIONS});
        if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_SERVICE, ASE_KEY});
        exit_section_(b, m, null, r);
        return r;
    }

    // ANY followed by privilege_17_1_2_1
    private static boolean privilege_17_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "privilege_17_1_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ANY is required before the rest of this branch. Without it, the branch fails and the
        // next MANAGE target is tried from the same token.
        r = consumeToken(b, ASE_ANY);
        r = r && privilege_17_1_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

}
