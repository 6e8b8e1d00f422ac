package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

public class MsOtherParsing {
    /**
     * Wraps the rule as a Parser so list helpers can call it per element; each call adds one to
     * the depth used by the recursion guard.
     */
    final static Parser backup_device_parser_ = new Parser() {
        public boolean parse(final PsiBuilder builder_, final int level_) {
            return backup_device(builder_, level_ + 1);
        }
    };
    final static Parser file_or_filegroup_parser_ = new Parser() {
        public boolean parse(final PsiBuilder builder_, final int level_) {
            return file_or_filegroup(builder_, level_ + 1);
        }
    };
    final static Parser filegroup_or_all_clause_parser_ = new Parser() {
        public boolean parse(final PsiBuilder builder_, final int level_) {
            return filegroup_or_all_clause(builder_, level_ + 1);
        }
    };

    /* ********************************************************** */
    // ('AFTER' string)?
    static boolean after_datetime_option(PsiBuilder builder_, int level_) {
        // Optional clause: it always returns true, whether or not AFTER was present, unless the
        // recursion guard trips.
        if (!recursion_guard_(builder_, level_, "after_datetime_option")) return false;
        after_datetime_option_0(builder_, level_ + 1);
        return true;
    }

    // 'AFTER' string
    private static boolean after_datetime_option_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "after_datetime_option_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        // AFTER without a following string fails the section, which rolls back the AFTER token as
        // well.
        result_ = consumeToken(builder_, MSSQL_AFTER);
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // BACKUP CERTIFICATE reference to_file_clause with_private_key_clause?
    public static boolean backup_certificate_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_certificate_statement")) return false;
        // Quick first-token check before any marker is opened, so the three BACKUP rules can be
        // tried in turn cheaply.
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_CERTIFICATE_STATEMENT, null);
        // Pinning at 2 means BACKUP alone does not commit; only BACKUP CERTIFICATE does, so the
        // other BACKUP statements sharing the same first token can still be tried when this fails.
        result_ = consumeTokens(builder_, 2, MSSQL_BACKUP, MSSQL_CERTIFICATE);
        boolean pinned_ = result_; // pin = 2
        result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, MsElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE));
        // The sub-parser is called before the earlier result is checked, so once pinned every
        // later clause is still attempted after an error, and its nodes still get built.
        result_ = pinned_ && report_error_(builder_, to_file_clause(builder_, level_ + 1)) && result_;
        // Last part is an optional wrapper that always succeeds, so it never adds an error report.
        result_ = pinned_ && backup_certificate_statement_4(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // A pinned statement reports success even if later parts failed, so the caller keeps the
        // partial node and its error markers and does not roll back.
        return result_ || pinned_;
    }

    // with_private_key_clause?
    private static boolean backup_certificate_statement_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_certificate_statement_4")) return false;
        // Result is ignored on purpose here: the private key clause is optional.
        MsDdlParsing.with_private_key_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // BACKUP DATABASE reference backup_database_statement_3 TO backup_device_list mirror_to_clause* backup_with_options1_clause?
    public static boolean backup_database_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement")) return false;
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_DATABASE_STATEMENT, null);
        // Same pin as the certificate rule: DATABASE is the token that tells this statement apart
        // from the other BACKUP forms.
        result_ = consumeTokens(builder_, 2, MSSQL_BACKUP, MSSQL_DATABASE);
        boolean pinned_ = result_; // pin = 2
        result_ = result_
                && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
        // Always succeeds because the group is optional, but it still consumes
        // READ_WRITE_FILEGROUPS or a file list when present.
        result_ = pinned_ && report_error_(builder_, backup_database_statement_3(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MSSQL_TO)) && result_;
        result_ = pinned_ && report_error_(builder_, backup_device_list(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, backup_database_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && backup_database_statement_7(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // (READ_WRITE_FILEGROUPS [filegroup_or_all_clause list] | file_or_filegroup list)?
    private static boolean backup_database_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement_3")) return false;
        backup_database_statement_3_0(builder_, level_ + 1);
        return true;
    }

    // READ_WRITE_FILEGROUPS [filegroup_or_all_clause list] | file_or_filegroup list
    private static boolean backup_database_statement_3_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement_3_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        // READ_WRITE_FILEGROUPS is tried first; the plain file or filegroup list is only the
        // fallback when that keyword is absent.
        result_ = backup_database_statement_3_0_0(builder_, level_ + 1);
        // Both alternatives share one section, so a failed first try is rolled back before the
        // list is parsed from the same position.
        if (!result_) result_ = MsGeneratedParser.comma_list(builder_, level_ + 1, file_or_filegroup_parser_);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // READ_WRITE_FILEGROUPS [filegroup_or_all_clause list]
    private static boolean backup_database_statement_3_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement_3_0_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_READ_WRITE_FILEGROUPS);
        // After the keyword, the filegroup list is parsed by the optional-tail list helper instead
        // of the plain comma_list used for the alternative.
        result_ = result_ && MsGeneratedParser.comma_list_opt_tail(builder_, level_ + 1, filegroup_or_all_clause_parser_);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // mirror_to_clause*
    private static boolean backup_database_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement_6")) return false;
        while (true) {
            int position_ = current_position_(builder_);
            if (!mirror_to_clause(builder_, level_ + 1)) break;
            // Stops the loop if mirror_to_clause reported success without consuming anything,
            // which would otherwise repeat forever at the same position.
            if (!empty_element_parsed_guard_(builder_, "backup_database_statement_6", position_)) break;
        }
        return true;
    }

    // backup_with_options1_clause?
    private static boolean backup_database_statement_7(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement_7")) return false;
        backup_with_options1_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // (DISK | TAPE | URL) EQ string | ident_token_or_variable
    static boolean backup_device(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_device")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = backup_device_0(builder_, level_ + 1);
        // Reached only when no device keyword started the input, since a pinned keyword branch
        // always returns true.
        if (!result_) result_ = ident_token_or_variable(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (DISK | TAPE | URL) EQ string
    private static boolean backup_device_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_device_0")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = backup_device_0_0(builder_, level_ + 1);
        // Pinned after DISK, TAPE or URL, so "DISK" with no EQ or string becomes an error here and
        // the identifier alternative in backup_device is never tried.
        boolean pinned_ = result_; // pin = 1
        result_ = result_
                && report_error_(builder_, consumeToken(builder_, MSSQL_OP_EQ));
        result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // DISK | TAPE | URL
    private static boolean backup_device_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_device_0_0")) return false;
        boolean result_;
        result_ = consumeToken(builder_, MSSQL_DISK);
        if (!result_) result_ = consumeToken(builder_, MSSQL_TAPE);
        if (!result_) result_ = consumeToken(builder_, MSSQL_URL);
        return result_;
    }

    /* ********************************************************** */
    // comma-separated list of backup_device
    static boolean backup_device_list(PsiBuilder builder_, int level_) {
        // A list with no leading device fails the rule, as the callers require at least one device
        // after TO.
        return MsGeneratedParser.comma_list(builder_, level_ + 1, backup_device_parser_);
    }

    /* ********************************************************** */
    // COPY_ONLY | COMPRESSION| NO_COMPRESSION | 'DESCRIPTION' EQ string | 'CREDENTIAL' | ENCRYPTION | FILE_SNAPSHOT | 'NAME' EQ string | 'PASSWORD' EQ string | 'EXPIREDATE' EQ string | 'RETAINDAYS' EQ number | NOINIT | INIT | NOSKIP | SKIP | NOFORMAT | FORMAT | 'MEDIADESCRIPTION' EQ string | restore_mediaset_option | BLOCKSIZE EQ number | restore_datatransfer_option | restore_error_management_option | 'RESTART' | restore_monitoring_option | restore_tape_option
    static boolean backup_general_option(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        // Alternatives are tried in order and the first match wins; a keyword branch that pins
        // returns true even if its value is missing, so later alternatives are not reached.
        result_ = consumeToken(builder_, MSSQL_COPY_ONLY);
        if (!result_) result_ = consumeToken(builder_, MSSQL_COMPRESSION);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NO_COMPRESSION);
        if (!result_) result_ = backup_general_option_3(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, MSSQL_CREDENTIAL);
        if (!result_) result_ = consumeToken(builder_, MSSQL_ENCRYPTION);
        if (!result_) result_ = consumeToken(builder_, MSSQL_FILE_SNAPSHOT);
        if (!result_) result_ = backup_general_option_7(builder_, level_ + 1);
        if (!result_) result_ = backup_general_option_8(builder_, level_ + 1);
        if (!result_) result_ = backup_general_option_9(builder_, level_ + 1);
        if (!result_) result_ = backup_general_option_10(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NOINIT);
        if (!result_) result_ = consumeToken(builder_, MSSQL_INIT);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NOSKIP);
        if (!result_) result_ = consumeToken(builder_, MSSQL_SKIP);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NOFORMAT);
        if (!result_) result_ = consumeToken(builder_, MSSQL_FORMAT);
        if (!result_) result_ = backup_general_option_17(builder_, level_ + 1);
        if (!result_) result_ = restore_mediaset_option(builder_, level_ + 1);
        if (!result_) result_ = backup_general_option_19(builder_, level_ + 1);
        if (!result_) result_ = restore_datatransfer_option(builder_, level_ + 1);
        if (!result_) result_ = restore_error_management_option(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, MSSQL_RESTART);
        if (!result_) result_ = restore_monitoring_option(builder_, level_ + 1);
        if (!result_) result_ = restore_tape_option(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // 'DESCRIPTION' EQ string
    private static boolean backup_general_option_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_3")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        // Pin 1 commits as soon as DESCRIPTION matches; a missing EQ or string is reported as an
        // error, not treated as a different option. The other keyword EQ value options below
        // follow the same rule.
        result_ = consumeTokens(builder_, 1, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'NAME' EQ string
    private static boolean backup_general_option_7(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_7")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_NAME, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'PASSWORD' EQ string
    private static boolean backup_general_option_8(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_8")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'EXPIREDATE' EQ string
    private static boolean backup_general_option_9(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_9")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_EXPIREDATE, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'RETAINDAYS' EQ number
    private static boolean backup_general_option_10(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_10")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        // RETAINDAYS takes a number, unlike most neighbours, which take a string.
        result_ = consumeTokens(builder_, 1, MSSQL_RETAINDAYS, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'MEDIADESCRIPTION' EQ string
    private static boolean backup_general_option_17(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_17")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_MEDIADESCRIPTION, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // BLOCKSIZE EQ number
    private static boolean backup_general_option_19(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_general_option_19")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_BLOCKSIZE, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // (NORECOVERY | 'STANDBY' EQ string | NO_TRUNCATE)
    public static boolean backup_log_specific_option(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_log_specific_option")) return false;
        boolean result_;
        // The frame name is the text shown in "expected" messages when none of the three options
        // matches.
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_LOG_SPECIFIC_OPTION,
                "<backup log specific option>");
        result_ = consumeToken(builder_, MSSQL_NORECOVERY);
        if (!result_) result_ = backup_log_specific_option_1(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NO_TRUNCATE);
        // Passes false for pinned: this rule commits nothing, so a failed attempt leaves no
        // partial node.
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // 'STANDBY' EQ string
    private static boolean backup_log_specific_option_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_log_specific_option_1")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_STANDBY, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // BACKUP backup_log_tail
    public static boolean backup_log_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_log_statement")) return false;
        // Cheap look-ahead that skips the whole section when the next token is not BACKUP.
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_BACKUP);
        result_ = result_ && backup_log_tail(builder_, level_ + 1);
        // The node type is given at exit, not entry, so the node is only created when the whole
        // statement matched; with no pin any failure rolls everything back.
        exit_section_(builder_, marker_, MSSQL_BACKUP_LOG_STATEMENT, result_);
        return result_;
    }

    /* ********************************************************** */
    // LOG reference TO backup_device_list mirror_to_clause* backup_with_options2_clause?
    static boolean backup_log_tail(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_log_tail")) return false;
        // LOG is checked before opening a section, so non-LOG input costs no marker.
        if (!nextTokenIs(builder_, MSSQL_LOG)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_LOG);
        // Each part here is chained with result_ alone, so one missing piece fails the whole tail
        // with no error recovery.
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
        result_ = result_ && consumeToken(builder_, MSSQL_TO);
        result_ = result_ && backup_device_list(builder_, level_ + 1);
        result_ = result_ && backup_log_tail_4(builder_, level_ + 1);
        result_ = result_ && backup_log_tail_5(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // mirror_to_clause*
    private static boolean backup_log_tail_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_log_tail_4")) return false;
        while (true) {
            int position_ = current_position_(builder_);
            if (!mirror_to_clause(builder_, level_ + 1)) break;
            // Same guard against an endless loop on an empty match as in the database form.
            if (!empty_element_parsed_guard_(builder_, "backup_log_tail_4", position_)) break;
        }
        return true;
    }

    // backup_with_options2_clause?
    private static boolean backup_log_tail_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_log_tail_5")) return false;
        backup_with_options2_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // BACKUP MASTER KEY to_file_clause encryption_by_password_clause
    public static boolean backup_master_key_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_master_key_statement")) return false;
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_MASTER_KEY_STATEMENT, null);
        // The pin of 2 covers only BACKUP MASTER, so once those two match the rule is committed: a
        // missing KEY is reported as an error inside this statement instead of letting another
        // BACKUP rule try the input.
        result_ = consumeTokens(builder_, 2, MSSQL_BACKUP, MSSQL_MASTER, MSSQL_KEY);
        boolean pinned_ = result_; // pin = 2
        result_ = result_ && report_error_(builder_, to_file_clause(builder_, level_ + 1));
        // This last clause runs whenever the rule is pinned; its own result is folded into result_
        // but the rule still returns true through the pin.
        result_ = pinned_ && MsDdlParsing.encryption_by_password_clause(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

}
