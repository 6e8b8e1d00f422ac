/*
 * Recursive-descent rules for SQL Server statements such as backup and restore, DBCC, KILL, SET,
 * transaction control and conversation messaging, written against IntelliJ's PsiBuilder and
 * GeneratedParserUtilBase helpers. other_statement tries every statement rule in a fixed order.
 * Each rule reads tokens from the one shared PsiBuilder inside an enter_section_/exit_section_
 * marker, which becomes a tree node on success and is rolled back on failure. Rules that record a
 * pinned flag commit once their leading keywords match, so later gaps are reported as errors while
 * true is still returned. Static Parser fields wrap rules for list helpers such as comma_list, and
 * each call passes level + 1 to recursion_guard_.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.mssql.MsElementTypes.Extra.*;
import static com.intellij.sql.dialects.mssql.MsDdlParsing.add_sensitivity_classification_statement;
import static com.intellij.sql.dialects.mssql.MsDdlParsing.setuser_statement;
import static com.intellij.sql.dialects.mssql.MsDmlParsing.select_target_list;
import static com.intellij.sql.dialects.mssql.MsDmlParsing.where_clause;
import static com.intellij.sql.dialects.mssql.MsExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MsGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MsDdlParsing.db_filestream_options;

public class MsOtherParsing {
    /**
     * Adapter that lets comma_list call backup_device once per list element. It adds one to the
     * level, so each element is guarded like any nested rule. backup_device_list passes it, which
     * means the TO list, every MIRROR TO list and the FROM lists of the restore statements all
     * accept the same device syntax.
     */
    final static Parser backup_device_parser_ = new Parser() {
        public boolean parse(final PsiBuilder builder_, final int level_) {
            return backup_device(builder_, level_ + 1);
        }
    };
    /**
     * Element parser for the comma lists of FILE = name and FILEGROUP = name items that can follow
     * the database name in BACKUP DATABASE and in RESTORE DATABASE.
     */
    final static Parser file_or_filegroup_parser_ = new Parser() {
        public boolean parse(final PsiBuilder builder_, final int level_) {
            return file_or_filegroup(builder_, level_ + 1);
        }
    };
    /**
     * Element parser used only by the READ_WRITE_FILEGROUPS branch of BACKUP DATABASE, where
     * comma_list_opt_tail reads the filegroups that may follow that keyword.
     */
    final static Parser filegroup_or_all_clause_parser_ = new Parser() {
        public boolean parse(final PsiBuilder builder_, final int level_) {
            return filegroup_or_all_clause(builder_, level_ + 1);
        }
    };

    /* ********************************************************** */
    // ('AFTER' string)?
    static boolean after_datetime_option(PsiBuilder builder_, int level_) {
        // Past the recursion guard this returns true whether or not AFTER was present, so callers
        // that chain it into their result, the STOPATMARK and STOPBEFOREMARK options, are never
        // failed by it.
        if (!recursion_guard_(builder_, level_, "after_datetime_option")) return false;
        after_datetime_option_0(builder_, level_ + 1);
        return true;
    }

    // 'AFTER' string
    private static boolean after_datetime_option_0(PsiBuilder builder_, int level_) {
        // Unpinned: with a plain marker, AFTER followed by something other than a string is rolled
        // back, and AFTER is left unconsumed for whatever the caller reads next.
        if (!recursion_guard_(builder_, level_, "after_datetime_option_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_AFTER);
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // BACKUP CERTIFICATE reference to_file_clause with_private_key_clause?
    public static boolean backup_certificate_statement(PsiBuilder builder_, int level_) {
        // The nextTokenIs test rejects input that does not start with BACKUP before any marker is
        // opened. Every BACKUP rule in other_statement begins with this test, so each costs only
        // one token comparison when the statement starts with another keyword.
        if (!recursion_guard_(builder_, level_, "backup_certificate_statement")) return false;
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        // The marker is opened with MSSQL_BACKUP_CERTIFICATE_STATEMENT, so exit_section_ turns
        // everything consumed into one node of that type. This includes a pinned statement that is
        // incomplete.
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_CERTIFICATE_STATEMENT, null);
        // BACKUP and CERTIFICATE must both be present before pinned_ can be set. Input such as
        // BACKUP MASTER KEY fails here with nothing kept, and other_statement goes on to its
        // remaining alternatives.
        result_ = consumeTokens(builder_, 2, MSSQL_BACKUP, MSSQL_CERTIFICATE);
        boolean pinned_ = result_; // pin = 2
        // The certificate name is parsed as MSSQL_CERTIFICATE_REFERENCE. If it is missing,
        // report_error_ records the gap, but the clauses after it are still attempted.
        result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, MsElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE));
        // The form pinned_ && X && result_ makes X run even when an earlier part failed. result_
        // only tracks whether every part so far matched, so one missing piece does not hide errors
        // or nodes further on.
        result_ = pinned_ && report_error_(builder_, to_file_clause(builder_, level_ + 1)) && result_;
        result_ = pinned_ && backup_certificate_statement_4(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // A pinned statement returns true even when some part failed. other_statement therefore
        // accepts the partial statement and stops trying alternatives, and the errors are already
        // recorded in the tree.
        return result_ || pinned_;
    }

    // with_private_key_clause?
    private static boolean backup_certificate_statement_4(PsiBuilder builder_, int level_) {
        // Optional clause wrapper: the result of MsDdlParsing.with_private_key_clause is ignored
        // and true is returned, so a missing clause never fails the statement.
        if (!recursion_guard_(builder_, level_, "backup_certificate_statement_4")) return false;
        MsDdlParsing.with_private_key_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // BACKUP DATABASE reference backup_database_statement_3 TO backup_device_list mirror_to_clause* backup_with_options1_clause?
    public static boolean backup_database_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "backup_database_statement")) return false;
        // This uses the same BACKUP test as the other backup rules. Only the second keyword tells
        // BACKUP DATABASE, BACKUP LOG, BACKUP CERTIFICATE and the key backups apart.
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_DATABASE_STATEMENT, null);
        // The statement commits once BACKUP DATABASE has matched. From then on every part below is
        // attempted in order, and each one that is missing is reported.
        result_ = consumeTokens(builder_, 2, MSSQL_BACKUP, MSSQL_DATABASE);
        boolean pinned_ = result_; // pin = 2
        // The database name is read as an SQL_CATALOG_REFERENCE, the same reference type that
        // RESTORE DATABASE and USE produce for a database name.
        result_ = result_
                && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
        // The optional file or filegroup list comes before TO. Its wrapper returns true, so
        // report_error_ never fires for it; only the items inside can report gaps.
        result_ = pinned_ && report_error_(builder_, backup_database_statement_3(builder_, level_ + 1)) && result_;
        // TO is required. If it is missing an error is recorded, but the device list is still
        // tried, so BACKUP DATABASE db DISK = 'a.bak' still yields a device node after the
        // reported gap.
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MSSQL_TO)) && result_;
        result_ = pinned_ && report_error_(builder_, backup_device_list(builder_, level_ + 1)) && result_;
        // Any number of MIRROR TO clauses, then optional WITH options. Both wrappers return true
        // when nothing matches, so neither can turn result_ false.
        result_ = pinned_ && report_error_(builder_, backup_database_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && backup_database_statement_7(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // (READ_WRITE_FILEGROUPS [filegroup_or_all_clause list] | file_or_filegroup list)?
    private static boolean backup_database_statement_3(PsiBuilder builder_, int level_) {
        // Optional group: after the guard, true is returned whether the READ_WRITE_FILEGROUPS
        // branch matched, the file list matched, or neither did.
        if (!recursion_guard_(builder_, level_, "backup_database_statement_3")) return false;
        backup_database_statement_3_0(builder_, level_ + 1);
        return true;
    }

    // READ_WRITE_FILEGROUPS [filegroup_or_all_clause list] | file_or_filegroup list
    private static boolean backup_database_statement_3_0(PsiBuilder builder_, int level_) {
        // READ_WRITE_FILEGROUPS is tried first. When that branch fails, the general comma list of
        // file and filegroup items is tried. If neither matches, exit_section_ rolls back anything
        // that was partly consumed.
        if (!recursion_guard_(builder_, level_, "backup_database_statement_3_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = backup_database_statement_3_0_0(builder_, level_ + 1);
        // The fallback is a comma list of file_or_filegroup items, for example FILE = f1,
        // FILEGROUP = g2. Each item can also be READ_WRITE_FILEGROUPS through
        // filegroup_or_all_clause.
        if (!result_) result_ = MsGeneratedParser.comma_list(builder_, level_ + 1, file_or_filegroup_parser_);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // READ_WRITE_FILEGROUPS [filegroup_or_all_clause list]
    private static boolean backup_database_statement_3_0_0(PsiBuilder builder_, int level_) {
        // This fails at once unless READ_WRITE_FILEGROUPS is next. The filegroups after it are
        // read by comma_list_opt_tail with filegroup_or_all_clause as the element parser.
        if (!recursion_guard_(builder_, level_, "backup_database_statement_3_0_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_READ_WRITE_FILEGROUPS);
        result_ = result_ && MsGeneratedParser.comma_list_opt_tail(builder_, level_ + 1, filegroup_or_all_clause_parser_);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // mirror_to_clause*
    private static boolean backup_database_statement_6(PsiBuilder builder_, int level_) {
        // Loops over MIRROR TO clauses. mirror_to_clause returns true only after it has consumed
        // MIRROR, so each pass normally advances. empty_element_parsed_guard_ still ends the loop
        // if a pass leaves the position unchanged, which stops a zero-width match from looping
        // forever.
        if (!recursion_guard_(builder_, level_, "backup_database_statement_6")) return false;
        while (true) {
            int position_ = current_position_(builder_);
            if (!mirror_to_clause(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "backup_database_statement_6", position_)) break;
        }
        return true;
    }

    // backup_with_options1_clause?
    private static boolean backup_database_statement_7(PsiBuilder builder_, int level_) {
        // Optional WITH clause. DIFFERENTIAL is accepted only through this clause's element rule,
        // so it is valid for database backups but not for log backups.
        if (!recursion_guard_(builder_, level_, "backup_database_statement_7")) return false;
        backup_with_options1_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // (DISK | TAPE | URL) EQ string | ident_token_or_variable
    static boolean backup_device(PsiBuilder builder_, int level_) {
        // A device has two forms: a keyword device such as DISK = 'db.bak', or a bare device name
        // or @variable. The keyword form is tried first and pins on its keyword, so once DISK,
        // TAPE or URL is seen, the identifier form is never reached.
        if (!recursion_guard_(builder_, level_, "backup_device")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = backup_device_0(builder_, level_ + 1);
        // This is reached only when the next token is none of DISK, TAPE or URL, for example a
        // logical device name dev1 or a variable @dev.
        if (!result_) result_ = ident_token_or_variable(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (DISK | TAPE | URL) EQ string
    private static boolean backup_device_0(PsiBuilder builder_, int level_) {
        // The marker is opened in plain mode with pin bookkeeping, so a keyword device that lacks
        // its value is kept rather than rolled back.
        if (!recursion_guard_(builder_, level_, "backup_device_0")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = backup_device_0_0(builder_, level_ + 1);
        // Pinned on the device keyword. TAPE followed by something other than = still returns true
        // and the gap is reported, so backup_device does not fall through to the identifier form
        // in that case.
        boolean pinned_ = result_; // pin = 1
        result_ = result_
                && report_error_(builder_, consumeToken(builder_, MSSQL_OP_EQ));
        // The string is still parsed when = was missing, because only pinned_ guards it. For
        // example, DISK 'a.bak' yields the string with one reported gap.
        result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // DISK | TAPE | URL
    private static boolean backup_device_0_0(PsiBuilder builder_, int level_) {
        // Keyword alternatives without a marker. A consumeToken that does not match consumes
        // nothing, so no rollback is needed.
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
        // Delegates entirely to comma_list and has no recursion guard of its own. The element
        // parser's level + 1 reaches the guard inside backup_device, and a list such as DISK =
        // 'a.bak', DISK = 'b.bak' yields one device per element.
        return MsGeneratedParser.comma_list(builder_, level_ + 1, backup_device_parser_);
    }

    /* ********************************************************** */
    // COPY_ONLY | COMPRESSION| NO_COMPRESSION | 'DESCRIPTION' EQ string | 'CREDENTIAL' | ENCRYPTION | FILE_SNAPSHOT | 'NAME' EQ string | 'PASSWORD' EQ string | 'EXPIREDATE' EQ string | 'RETAINDAYS' EQ number | NOINIT | INIT | NOSKIP | SKIP | NOFORMAT | FORMAT | 'MEDIADESCRIPTION' EQ string | restore_mediaset_option | BLOCKSIZE EQ number | restore_datatransfer_option | restore_error_management_option | 'RESTART' | restore_monitoring_option | restore_tape_option
    static boolean backup_general_option(PsiBuilder builder_, int level_) {
        // Ordered alternation of backup WITH options. Single keywords are plain token tests; the
        // keyword = value options are pinned helpers; the mediaset, data-transfer,
        // error-management, monitoring and tape groups are shared with the restore rules. The
        // first alternative that returns true wins, so a pinned helper that consumed its keyword
        // ends the search even if its value is missing.
        if (!recursion_guard_(builder_, level_, "backup_general_option")) return false;
        boolean result_;
        // The marker has no element type. It only rolls back partial consumption when every
        // alternative fails, so a backup option adds no node of its own around its tokens.
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_COPY_ONLY);
        if (!result_) result_ = consumeToken(builder_, MSSQL_COMPRESSION);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NO_COMPRESSION);
        // DESCRIPTION = 'text' goes through a pinned helper. The keywords with values are spread
        // through the order here, but each starts with a distinct token, so at most one of them
        // can consume its keyword.
        if (!result_) result_ = backup_general_option_3(builder_, level_ + 1);
        // CREDENTIAL is accepted as a bare keyword with no value after it.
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
        // restore_mediaset_option covers MEDIANAME = name and MEDIAPASSWORD = 'text', and is
        // shared with every restore option list.
        if (!result_) result_ = restore_mediaset_option(builder_, level_ + 1);
        if (!result_) result_ = backup_general_option_19(builder_, level_ + 1);
        // BUFFERCOUNT = n and MAXTRANSFERSIZE = n, also shared with the restore option lists.
        if (!result_) result_ = restore_datatransfer_option(builder_, level_ + 1);
        // CHECKSUM, NO_CHECKSUM, STOP_ON_ERROR or CONTINUE_AFTER_ERROR.
        if (!result_) result_ = restore_error_management_option(builder_, level_ + 1);
        // RESTART appears both here and in restore_general_option.
        if (!result_) result_ = consumeToken(builder_, MSSQL_RESTART);
        // STATS with an optional = percentage, for example STATS = 10.
        if (!result_) result_ = restore_monitoring_option(builder_, level_ + 1);
        // REWIND, NOREWIND, UNLOAD or NOUNLOAD as single tokens.
        if (!result_) result_ = restore_tape_option(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // 'DESCRIPTION' EQ string
    private static boolean backup_general_option_3(PsiBuilder builder_, int level_) {
        // With pin argument 1, DESCRIPTION alone is enough to commit. A missing = is reported by
        // consumeTokens and a missing string by exit_section_, while true is still returned, so
        // backup_general_option stops searching at this option.
        if (!recursion_guard_(builder_, level_, "backup_general_option_3")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'NAME' EQ string
    private static boolean backup_general_option_7(PsiBuilder builder_, int level_) {
        // Same shape as the DESCRIPTION helper, keyed on NAME: NAME = 'set name'. Once NAME is
        // consumed this helper cannot fail, so backup_general_option ends here even when the value
        // is absent.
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
        // PASSWORD = 'value', pinned on PASSWORD like the other keyword = value helpers. The value
        // must be a string literal, not a variable.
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
        // EXPIREDATE takes a string literal here rather than a number. The string's contents are
        // not checked as a date by this rule.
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
        // RETAINDAYS takes a number through parseNumber, for example RETAINDAYS = 30. A string in
        // that position is not accepted and is reported as a missing value.
        if (!recursion_guard_(builder_, level_, "backup_general_option_10")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeTokens(builder_, 1, MSSQL_RETAINDAYS, MSSQL_OP_EQ);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'MEDIADESCRIPTION' EQ string
    private static boolean backup_general_option_17(PsiBuilder builder_, int level_) {
        // MEDIADESCRIPTION = 'text', pinned on its keyword like DESCRIPTION.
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
        // BLOCKSIZE = n for backups. restore_general_option_7 accepts the same syntax on the
        // restore side.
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
        // This is the only backup option rule that builds its own node,
        // MSSQL_BACKUP_LOG_SPECIFIC_OPTION. The frame name appears in expected-element messages.
        // exit_section_ is called with pinned false, so when no alternative matches, the marker is
        // rolled back and the caller tries backup_general_option.
        if (!recursion_guard_(builder_, level_, "backup_log_specific_option")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_LOG_SPECIFIC_OPTION,
                "<backup log specific option>");
        result_ = consumeToken(builder_, MSSQL_NORECOVERY);
        // STANDBY = 'undo file' takes a string here. The restore form of STANDBY takes a logical
        // file reference instead.
        if (!result_) result_ = backup_log_specific_option_1(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, MSSQL_NO_TRUNCATE);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // 'STANDBY' EQ string
    private static boolean backup_log_specific_option_1(PsiBuilder builder_, int level_) {
        // Pinned on STANDBY: STANDBY without = or a string still matches, and the gaps are
        // reported, so the general options are not tried after it.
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
        // The rule is split into BACKUP plus backup_log_tail. Nothing here is pinned, so an
        // incomplete BACKUP LOG statement fails completely and the marker rolls back to before
        // BACKUP. other_statement then tries backup_certificate_statement and the later
        // alternatives.
        if (!recursion_guard_(builder_, level_, "backup_log_statement")) return false;
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_BACKUP);
        result_ = result_ && backup_log_tail(builder_, level_ + 1);
        // The node type is given at exit rather than at entry, so MSSQL_BACKUP_LOG_STATEMENT is
        // created only when the whole statement parsed.
        exit_section_(builder_, marker_, MSSQL_BACKUP_LOG_STATEMENT, result_);
        return result_;
    }

    /* ********************************************************** */
    // LOG reference TO backup_device_list mirror_to_clause* backup_with_options2_clause?
    static boolean backup_log_tail(PsiBuilder builder_, int level_) {
        // Every part from LOG through the device list is required in sequence, each guarded by
        // result_ &&, so the first missing part stops the rule. For example, BACKUP LOG db DISK =
        // 'x' fails because TO is missing, and nothing of it is kept.
        if (!recursion_guard_(builder_, level_, "backup_log_tail")) return false;
        if (!nextTokenIs(builder_, MSSQL_LOG)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeToken(builder_, MSSQL_LOG);
        // The log's database is an SQL_CATALOG_REFERENCE, the same type BACKUP DATABASE uses.
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
        result_ = result_ && consumeToken(builder_, MSSQL_TO);
        result_ = result_ && backup_device_list(builder_, level_ + 1);
        // The mirror loop and the WITH options return true when absent, so only LOG, the name, TO
        // and the device list decide the outcome.
        result_ = result_ && backup_log_tail_4(builder_, level_ + 1);
        result_ = result_ && backup_log_tail_5(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // mirror_to_clause*
    private static boolean backup_log_tail_4(PsiBuilder builder_, int level_) {
        // Same MIRROR TO loop as in backup_database_statement. Its own name is passed to the
        // empty-element guard, so any diagnostic names this rule.
        if (!recursion_guard_(builder_, level_, "backup_log_tail_4")) return false;
        while (true) {
            int position_ = current_position_(builder_);
            if (!mirror_to_clause(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "backup_log_tail_4", position_)) break;
        }
        return true;
    }

    // backup_with_options2_clause?
    private static boolean backup_log_tail_5(PsiBuilder builder_, int level_) {
        // Log backups use backup_with_options2_clause, which adds NORECOVERY, STANDBY and
        // NO_TRUNCATE to the general options but does not accept DIFFERENTIAL.
        if (!recursion_guard_(builder_, level_, "backup_log_tail_5")) return false;
        backup_with_options2_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // BACKUP MASTER KEY to_file_clause encryption_by_password_clause
    public static boolean backup_master_key_statement(PsiBuilder builder_, int level_) {
        // The BACKUP test is shared with the other backup rules. The statement node is
        // MSSQL_BACKUP_MASTER_KEY_STATEMENT.
        if (!recursion_guard_(builder_, level_, "backup_master_key_statement")) return false;
        if (!nextTokenIs(builder_, MSSQL_BACKUP)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_BACKUP_MASTER_KEY_STATEMENT, null);
        // With pin argument 2 the rule commits after BACKUP MASTER, and a missing KEY is then
        // reported rather than failing the rule. BACKUP SERVICE MASTER KEY fails on the second
        // token here and is left to backup_service_master_key_statement.
        result_ = consumeTokens(builder_, 2, MSSQL_BACKUP, MSSQL_MASTER, MSSQL_KEY);
        boolean pinned_ = result_; // pin = 2
        // TO FILE = 'path' is reported if absent, but parsing continues to the password clause.
        result_ = result_ && report_error_(builder_, to_file_clause(builder_, level_ + 1));
        // The encryption-by-password clause comes from MsDdlParsing. It is required, so its
        // result, together with the earlier parts, sets the final result_.
        result_ = pinned_ && MsDdlParsing.encryption_by_password_clause(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }


  /**
   * Element parser for the WITH list of database backups. Each element is DIFFERENTIAL or any
   * general backup option.
   */
  static final GeneratedParserUtilBase.Parser backup_with_options1_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return backup_with_options1_clause_1_0(b, l + 1);
    }
  };
  /**
   * Element parser for the WITH list of log backups. The log-specific options are tried before the
   * general ones.
   */
  static final GeneratedParserUtilBase.Parser backup_with_options2_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return backup_with_options2_clause_1_0(b, l + 1);
    }
  };

  /**
   * <pre>
   * backup_service_master_key_statement : 'BACKUP' 'SERVICE' 'MASTER' 'KEY' to_file_clause encryption_by_password_clause
   * </pre>
   */
  public static boolean backup_service_master_key_statement(final PsiBuilder b, final int l) {
    // Same flow as backup_master_key_statement with SERVICE inserted. enter_section_'s modifier 0
    // is the plain mode, written elsewhere in this class as _NONE_.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_service_master_key_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_BACKUP)) return false;
    final PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
        MsTypes.MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT, null);
    boolean r, p;
    // With pin argument 2 the rule commits after BACKUP SERVICE. MASTER and KEY are then expected,
    // and if they are absent this is reported rather than failed.
    r = MsGeneratedParserUtil.consumeTokens(b, 2,
        new IElementType[]{MsTypes.MSSQL_BACKUP, MsTypes.MSSQL_SERVICE, MsTypes.MSSQL_MASTER, MsTypes.MSSQL_KEY});
    p = r;
    // TO FILE comes first, then the password clause, and both are required in that order. The
    // first is wrapped in report_error_, so the second is still tried when it fails.
    r = r && MsGeneratedParserUtil.report_error_(b, to_file_clause(b, l + 1));
    r = p && MsDdlParsing.encryption_by_password_clause(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <pre>
  // backup_with_options1_clause : 'WITH' comma_list[backup_with_options1_clause_1_0]
  // </pre>
  static boolean backup_with_options1_clause(final PsiBuilder b, final int l) {
    // Pinned on WITH. WITH followed by no valid option still returns true and the gap is reported,
    // so the statement node keeps the WITH.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options1_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r;
    // comma_list reads the options, for example WITH DIFFERENTIAL, COMPRESSION, STATS = 10.
    r = r && MsGeneratedParser.comma_list(b, l + 1, backup_with_options1_clause_1_0_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DIFFERENTIAL | backup_general_option
  private static boolean backup_with_options1_clause_1_0(final PsiBuilder b, final int l) {
    // No marker is needed: DIFFERENTIAL is a single token, and backup_general_option handles its
    // own rollback.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options1_clause_1_0")) return false;
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_DIFFERENTIAL);
    if (!r) r = backup_general_option(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // backup_with_options2_clause : 'WITH' comma_list[backup_with_options2_clause_1_0]
  static boolean backup_with_options2_clause(final PsiBuilder b, final int l) {
    // Same as backup_with_options1_clause but with the log element rule, for example WITH
    // NORECOVERY, COMPRESSION.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options2_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, backup_with_options2_clause_1_0_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // backup_log_specific_option | backup_general_option
  private static boolean backup_with_options2_clause_1_0(final PsiBuilder b, final int l) {
    // The log-specific options go first. When one matches it becomes an
    // MSSQL_BACKUP_LOG_SPECIFIC_OPTION node, while a general option adds no node of its own.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "backup_with_options2_clause_1_0")) return false;
    boolean r;
    r = backup_log_specific_option(b, l + 1);
    if (!r) r = backup_general_option(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // begin_conversation_timer_statement:
  //     'BEGIN' 'CONVERSATION' 'TIMER' '(' SQL_VARIABLE_REFERENCE ')' 'TIMEOUT' '=' NUMBER
  // </pre>
  public static boolean begin_conversation_timer_statement(final PsiBuilder b, final int l) {
    // The BEGIN test is shared with start_transaction_statement and
    // begin_dialog_conversation_statement. In other_statement, the transaction form is tried
    // before this one.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_conversation_timer_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_BEGIN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
        MsTypes.MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT, null);
    boolean r, p;
    // With pin 2 the rule commits after BEGIN CONVERSATION, so TIMER and ( are then expected and
    // reported if missing. BEGIN DIALOG fails on the second token here and rolls back for the
    // dialog rule.
    r = MsGeneratedParserUtil.consumeTokens(b, 2,
        new IElementType[]{MsTypes.MSSQL_BEGIN, MsTypes.MSSQL_CONVERSATION, MsTypes.MSSQL_TIMER,
            MsTypes.MSSQL_LEFT_PAREN});
    p = r;
    // The conversation handle is a variable reference, for example @handle.
    r = r && MsGeneratedParserUtil.report_error_(b,
        MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // The closing ), TIMEOUT and = are read as one token run. With a negative pin argument,
    // consumeTokens itself reports where that run breaks.
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{MsTypes.MSSQL_RIGHT_PAREN, MsTypes.MSSQL_TIMEOUT, MsTypes.MSSQL_OP_EQ})) && r;
    // The timeout value must be a number, for example TIMEOUT = 120. An expression or variable
    // there is reported as missing.
    r = p && MsGeneratedParserUtil.parseNumber(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <pre>
  // begin_dialog_conversation_statement: 'BEGIN' 'DIALOG' 'CONVERSATION'?
  //         SQL_VARIABLE_REFERENCE 'FROM' 'SERVICE' mssql_service_reference 'TO' 'SERVICE' string
  //         ("," STRING)? ("ON" 'CONTRACT' mssql_contract_reference)?
  //         dialog_with_options_clause?
  // </pre>
  public static boolean begin_dialog_conversation_statement(final PsiBuilder b, final int l) {
    // Part of the BEGIN family. This rule is distinguished from the transaction and timer forms by
    // DIALOG as the second keyword.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_BEGIN)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
        MsTypes.MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, null);
    boolean r, p;
    // With pin 2 the rule commits after BEGIN DIALOG. The optional CONVERSATION keyword is handled
    // by its own wrapper.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MsTypes.MSSQL_BEGIN, MsTypes.MSSQL_DIALOG});
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, begin_dialog_conversation_statement_2(b, l + 1));
    // After the pin, each part is attempted even if earlier ones failed, so BEGIN DIALOG @h FROM
    // SERVICE s with nothing more still yields nodes for the handle and service, with the rest
    // reported.
    r = p && MsGeneratedParserUtil.report_error_(b,
        MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE)) && r;
    // FROM SERVICE is a two-token run. The initiator service name after it is an
    // MSSQL_SERVICE_REFERENCE, while the target after TO SERVICE is only a string.
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{MsTypes.MSSQL_FROM, MsTypes.MSSQL_SERVICE})) && r;
    r = p && MsGeneratedParserUtil.report_error_(b,
        MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_SERVICE_REFERENCE)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{MsTypes.MSSQL_TO, MsTypes.MSSQL_SERVICE})) && r;
    // The target service is a string literal, optionally followed by a broker instance string.
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseString(b, l + 1)) && r;
    // The three optional tails come in a fixed order: instance string, then ON CONTRACT, then WITH
    // options.
    r = p && MsGeneratedParserUtil.report_error_(b, begin_dialog_conversation_statement_10(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, begin_dialog_conversation_statement_11(b, l + 1)) && r;
    r = p && begin_dialog_conversation_statement_12(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'CONVERSATION'?
  private static boolean begin_dialog_conversation_statement_2(final PsiBuilder b, final int l) {
    // CONVERSATION after DIALOG is optional, and its token result is ignored.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_2")) return false;
    MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_CONVERSATION);
    return true;
  }

  // ("," STRING)?
  private static boolean begin_dialog_conversation_statement_10(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_10")) return false;
    begin_dialog_conversation_statement_10_0(b, l + 1);
    return true;
  }

  // "," STRING
  private static boolean begin_dialog_conversation_statement_10_0(final PsiBuilder b, final int l) {
    // The comma and the string are both required. A comma without a string is rolled back, so it
    // is not kept in the statement node.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_10_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("ON" 'CONTRACT' mssql_contract_reference)?
  private static boolean begin_dialog_conversation_statement_11(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_11")) return false;
    begin_dialog_conversation_statement_11_0(b, l + 1);
    return true;
  }

  // "ON" 'CONTRACT' mssql_contract_reference
  private static boolean begin_dialog_conversation_statement_11_0(final PsiBuilder b, final int l) {
    // With pin 0, ON and CONTRACT must both match, and the contract name is an
    // MSSQL_CONTRACT_REFERENCE. Any shortfall rolls back all three parts.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_11_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{MsTypes.MSSQL_ON, MsTypes.MSSQL_CONTRACT});
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dialog_with_options_clause?
  private static boolean begin_dialog_conversation_statement_12(final PsiBuilder b, final int l) {
    // Optional WITH options, such as LIFETIME = 600 or ENCRYPTION = OFF.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "begin_dialog_conversation_statement_12")) return false;
    dialog_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // check_table_tail: "," ('NOINDEX' | INT | 'REPAIR_ALLOW_DATA_LOSS' | 'REPAIR_FAST' |  'REPAIR_REBUILD')
  static boolean check_table_tail(final PsiBuilder b, final int l) {
    // Shared by CHECKALLOC, CHECKTABLE and CHECKDB for their optional second argument. The comma
    // test returns false before any marker is opened, so argument lists without a comma cost
    // nothing.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "check_table_tail")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_COMMA)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_COMMA);
    // A comma must be followed by one of the listed choices, or the comma is rolled back too. For
    // example, , REPAIR_FAST is kept but , FOO is not, and the caller then reports the leftover
    // comma where it expects ).
    r = r && check_table_tail_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOINDEX | parseNumber | 'REPAIR_ALLOW_DATA_LOSS' | 'REPAIR_FAST' |  'REPAIR_REBUILD'
  private static boolean check_table_tail_1(final PsiBuilder b, final int l) {
    // The alternatives are NOINDEX, a number, or one of the three repair modes. Each is a single
    // token or number, so no partial state needs undoing between attempts.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "check_table_tail_1")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOINDEX);
    if (!r) r = MsGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REPAIR_ALLOW_DATA_LOSS);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REPAIR_FAST);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REPAIR_REBUILD);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // checkpoint_statement: 'CHECKPOINT' (INT)?;
  // </pre>
  public static boolean checkpoint_statement(final PsiBuilder b, final int l) {
    // Pinned on CHECKPOINT, so the keyword alone is a complete statement. The number after it is
    // optional, for example CHECKPOINT 10.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_CHECKPOINT)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_CHECKPOINT_STATEMENT, null);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_CHECKPOINT);
    p = r;
    r = r && checkpoint_statement_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INT)?
  private static boolean checkpoint_statement_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    // The number's result is ignored. A non-number after CHECKPOINT is left unconsumed for the
    // next statement.
    MsGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <pre>
  // column_or_index_name: SQL_COLUMN_SHORT_REFERENCE | SQL_INDEX_REFERENCE
  // </pre>
  static boolean column_or_index_name(final PsiBuilder b, final int l) {
    // The column short reference is tried first, and the index reference only if the column parse
    // fails. Whichever matches decides the reference type recorded for the second argument of DBCC
    // SHOW_STATISTICS.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "column_or_index_name")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // commit_rollback_tail: tran_or_transaction (tx_ref_condition MSSQL_TRANSACTION_REFERENCE)?
  //                         | 'WORK'
  // </pre>
  static boolean commit_rollback_tail(final PsiBuilder b, final int l) {
    // There are two forms after COMMIT or ROLLBACK: TRAN or TRANSACTION with an optional name, or
    // WORK. If neither matches, the marker rolls back.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = commit_rollback_tail_0(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WORK);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // tran_or_transaction (tx_ref_condition MSSQL_TRANSACTION_REFERENCE)?
  private static boolean commit_rollback_tail_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // tran_or_transaction is required in this form; the name part after it is optional.
    r = tran_or_transaction(b, l + 1);
    r = r && commit_rollback_tail_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (tx_ref_condition MSSQL_TRANSACTION_REFERENCE)?
  private static boolean commit_rollback_tail_0_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail_0_1")) return false;
    commit_rollback_tail_0_1_0(b, l + 1);
    return true;
  }

  // tx_ref_condition MSSQL_TRANSACTION_REFERENCE
  private static boolean commit_rollback_tail_0_1_0(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_rollback_tail_0_1_0")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // tx_ref_condition delegates to MsGeneratedParser.statement_recover. Only when that returns
    // true is the MSSQL_TRANSACTION_REFERENCE parsed, and a failure of either rolls back both.
    r = tx_ref_condition(b, l + 1);
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // commit_statement : 'COMMIT' commit_rollback_tail?
  public static boolean commit_statement(final PsiBuilder b, final int l) {
    // Unpinned and typed at exit. Because the tail wrapper returns true even when no tail follows,
    // COMMIT alone still becomes an MSSQL_COMMIT_STATEMENT node.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_COMMIT)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, MsTypes.MSSQL_COMMIT_STATEMENT, r);
    return r;
  }

  // commit_rollback_tail?
  private static boolean commit_statement_1(final PsiBuilder b, final int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_rollback_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <pre>
  // database_name_or_id: SQL_CATALOG_REFERENCE | INT
  // </pre>
  static boolean database_name_or_id(final PsiBuilder b, final int l) {
    // The catalog reference is tried first and the number second. For example, CHECKDB(master)
    // takes the reference path, while CHECKDB(5) reaches parseNumber when the reference parse does
    // not accept the number.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "database_name_or_id")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    if (!r) r = MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <pre>
  // dbcc_statement: 'DBCC' dbcc_tail
  // </pre>
  public static boolean dbcc_statement(final PsiBuilder b, final int l) {
    // Pinned on DBCC. Any DBCC statement becomes an MSSQL_DBCC_STATEMENT node even when dbcc_tail
    // matches nothing, with the gap reported.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_DBCC)) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_DBCC_STATEMENT, null);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_DBCC);
    p = r;
    r = r && dbcc_tail(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Alternatives of the DBCC command body, tried in order; 'FLUSHAUTHCACHE' is the 24th one
  static boolean dbcc_tail(final PsiBuilder b, final int l) {
    // Each numbered helper pins on its command keyword, so the first keyword that matches decides
    // the command, and no later alternative is tried even when its arguments are wrong. The last
    // helper accepts an identifier, so a command name not recognised above can still be parsed
    // there.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail")) return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = dbcc_tail_0(b, l + 1);
    if (!r) r = dbcc_tail_1(b, l + 1);
    if (!r) r = dbcc_tail_2(b, l + 1);
    if (!r) r = dbcc_tail_3(b, l + 1);
    if (!r) r = dbcc_tail_4(b, l + 1);
    if (!r) r = dbcc_tail_5(b, l + 1);
    if (!r) r = dbcc_tail_6(b, l + 1);
    if (!r) r = dbcc_tail_7(b, l + 1);
    if (!r) r = dbcc_tail_8(b, l + 1);
    if (!r) r = dbcc_tail_9(b, l + 1);
    if (!r) r = dbcc_tail_10(b, l + 1);
    if (!r) r = dbcc_tail_11(b, l + 1);
    if (!r) r = dbcc_tail_12(b, l + 1);
    if (!r) r = dbcc_tail_13(b, l + 1);
    if (!r) r = dbcc_tail_14(b, l + 1);
    if (!r) r = dbcc_tail_15(b, l + 1);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = dbcc_tail_18(b, l + 1);
    if (!r) r = dbcc_tail_19(b, l + 1);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    // FLUSHAUTHCACHE takes no arguments and no WITH clause.
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_FLUSHAUTHCACHE);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = dbcc_tail_25(b, l + 1);
    if (!r) r = dbcc_tail_26(b, l + 1);
    if (!r) r = dbcc_tail_27(b, l + 1);
    if (!r) r = dbcc_tail_28(b, l + 1);
    if (!r) r = dbcc_tail_29(b, l + 1);
    if (!r) r = dbcc_tail_30(b, l + 1);
    if (!r) r = dbcc_tail_31(b, l + 1);
    if (!r) r = dbcc_tail_32(b, l + 1);
    if (!r) r = dbcc_tail_33(b, l + 1);
    if (!r) r = dbcc_tail_34(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INPUTBUFFER ( session [, request] ) [WITH NO_INFOMSGS]. Pin 1 on the two-token run commits
   * after INPUTBUFFER, so a missing ( is reported, not failed.
   */
  private static boolean dbcc_tail_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_INPUTBUFFER, MSSQL_LEFT_PAREN);
    p = r;
    // The session id must be a number; the second number is optional.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_0_3(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    // The trailing WITH NO_INFOMSGS is optional, and its wrapper returns true when absent.
    r = p && dbcc_tail_0_5(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional ', number' group; its absence is fine.
   */
  private static boolean dbcc_tail_0_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_3"))
      return false;
    dbcc_tail_0_3_0(b, l + 1);
    return true;
  }

  /**
   * The comma and the number are both required. A lone comma rolls back and is then reported by
   * the caller as a missing ).
   */
  private static boolean dbcc_tail_0_3_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_3_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_0_5(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_5"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * SHOWCONTIG [ ( table [, index] ) ] [WITH options8]. Pinned on SHOWCONTIG, so the keyword alone
   * is a complete command.
   */
  private static boolean dbcc_tail_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SHOWCONTIG);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_1_1(b, l+1));
    r = p && dbcc_tail_1_2(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The parenthesized argument group is optional; true is returned whether or not it matched.
   */
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1"))
      return false;
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on (: once the parenthesis is consumed, a missing table, index or ) is reported, but
   * the group still counts as matched.
   */
  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    // table_name_or_id accepts a table reference or a numeric object id.
    r = r && MsGeneratedParserUtil.report_error_(b, table_name_or_id(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_1_1_0_2(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2"))
      return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  /**
   * ', index', where the index is an SQL_INDEX_REFERENCE or a number. A comma without one is
   * rolled back.
   */
  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * options8 covers ALL_INDEXES, TABLERESULTS, FAST, ALL_LEVELS and NO_INFOMSGS.
   */
  private static boolean dbcc_tail_1_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_2"))
      return false;
    dbcc_with_options8(b, l + 1);
    return true;
  }

  /**
   * OPENTRAN [ ( [database] ) [WITH options6] ] [WITH options8]. options6 sits inside the optional
   * parenthesized group and options8 comes after it, so which option set applies depends on
   * whether ( was present.
   */
  private static boolean dbcc_tail_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_OPENTRAN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_2_1(b, l+1));
    r = p && dbcc_tail_2_2(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_2_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1"))
      return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on (. The database inside is optional, so OPENTRAN() parses, but ) is required once (
   * was read.
   */
  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_2_1_0_1(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_2_1_0_3(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A database name or id, or nothing; the result is ignored.
   */
  private static boolean dbcc_tail_2_1_0_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0_1"))
      return false;
    database_name_or_id(b, l + 1);
    return true;
  }

  /**
   * WITH TABLERESULTS or NO_INFOMSGS, tried right after ). For example, OPENTRAN(db) WITH
   * TABLERESULTS is consumed here and not by the options8 clause.
   */
  private static boolean dbcc_tail_2_1_0_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0_3"))
      return false;
    dbcc_with_options6(b, l + 1);
    return true;
  }

  /**
   * Reached after the parenthesized group, or directly after OPENTRAN when there is no (. In that
   * case options8 applies, for example OPENTRAN WITH TABLERESULTS.
   */
  private static boolean dbcc_tail_2_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_2"))
      return false;
    dbcc_with_options8(b, l + 1);
    return true;
  }

  /**
   * SQLPERF ( LOGSPACE | name , CLEAR ) [WITH NO_INFOMSGS], committing after SQLPERF.
   */
  private static boolean dbcc_tail_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SQLPERF, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_3_2(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_3_4(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The argument is optional at this level, so SQLPERF() parses.
   */
  private static boolean dbcc_tail_3_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_2"))
      return false;
    dbcc_tail_3_2_0(b, l + 1);
    return true;
  }

  /**
   * LOGSPACE is tried before the identifier form, so the LOGSPACE token always takes the first
   * branch.
   */
  private static boolean dbcc_tail_3_2_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_2_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LOGSPACE);
    if(!r)
      r = dbcc_tail_3_2_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on the identifier. Once a name is read, the ', CLEAR' that must follow is reported if
   * missing; the negative pin lets consumeTokens report where that run breaks.
   */
  private static boolean dbcc_tail_3_2_0_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_2_0_1"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeIdentifier(b, l + 1);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1, MSSQL_COMMA, MSSQL_CLEAR));
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_3_4(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_4"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * OUTPUTBUFFER ( session [, request] ) [WITH NO_INFOMSGS], the same argument shape as
   * INPUTBUFFER.
   */
  private static boolean dbcc_tail_4(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_OUTPUTBUFFER, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_4_3(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_4_5(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_4_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_3"))
      return false;
    dbcc_tail_4_3_0(b, l + 1);
    return true;
  }

  /**
   * Optional ', number' for the request id; a comma without a number rolls back.
   */
  private static boolean dbcc_tail_4_3_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_3_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_4_5(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_5"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * TRACESTATUS followed by the shared trace tail. It is pinned on the keyword, so TRACESTATUS
   * without ( is kept with an error.
   */
  private static boolean dbcc_tail_5(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRACESTATUS);
    p = r;
    r = r && dbcc_trace_tail(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * PROCCACHE with only the optional WITH NO_INFOMSGS.
   */
  private static boolean dbcc_tail_6(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_PROCCACHE);
    p = r;
    r = r && dbcc_tail_6_1(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_6_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_1"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * USEROPTIONS, the same shape as PROCCACHE.
   */
  private static boolean dbcc_tail_7(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_USEROPTIONS);
    p = r;
    r = r && dbcc_tail_7_1(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_7_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * SHOW_STATISTICS ( table , column or index ) [WITH options7]. Every part inside the parentheses
   * is required once the command keyword has matched.
   */
  private static boolean dbcc_tail_8(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SHOW_STATISTICS, MSSQL_LEFT_PAREN);
    p = r;
    // The table is read only as an SQL_TABLE_REFERENCE here; this command takes no numeric object
    // id.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    // column_or_index_name tries a column reference before an index reference.
    r = p && MsGeneratedParserUtil.report_error_(b, column_or_index_name(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_8_6(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * options7 chooses which statistics parts are shown: STAT_HEADER, DENSITY_VECTOR, HISTOGRAM,
   * STATS_STREAM, or NO_INFOMSGS.
   */
  private static boolean dbcc_tail_8_6(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_6"))
      return false;
    dbcc_with_options7(b, l + 1);
    return true;
  }

  /**
   * CHECKALLOC [ ( database [, check option] ) [WITH options1] ]. The WITH clause is nested inside
   * the optional parenthesized group, so CHECKALLOC WITH NO_INFOMSGS without parentheses leaves
   * WITH unread by this rule.
   */
  private static boolean dbcc_tail_9(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKALLOC);
    p = r;
    r = r && dbcc_tail_9_1(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_9_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1"))
      return false;
    dbcc_tail_9_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on (. Inside, the database comes first, then an optional check_table_tail, then ), then
   * the WITH options.
   */
  private static boolean dbcc_tail_9_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_9_1_0_2(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_9_1_0_4(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * check_table_tail adds , NOINDEX, a number, or a repair mode.
   */
  private static boolean dbcc_tail_9_1_0_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1_0_2"))
      return false;
    check_table_tail(b, l + 1);
    return true;
  }

  /**
   * options1: ALL_ERRORMSGS, NO_INFOMSGS, TABLOCK, ESTIMATEONLY.
   */
  private static boolean dbcc_tail_9_1_0_4(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1_0_4"))
      return false;
    dbcc_with_options1(b, l + 1);
    return true;
  }

  /**
   * CHECKFILEGROUP [ ( filegroup [, NOINDEX] ) ] [WITH options2]. The WITH clause here comes after
   * the optional group, so it works with or without parentheses.
   */
  private static boolean dbcc_tail_10(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKFILEGROUP);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_10_1(b, l+1));
    r = p && dbcc_tail_10_2(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_10_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_1"))
      return false;
    dbcc_tail_10_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on (. The filegroup is a reference or a number.
   */
  private static boolean dbcc_tail_10_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, filegroup_name_or_id(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_10_1_0_2(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ', NOINDEX' is read as a token run by parseTokens. The result is ignored, so the pair is
   * optional.
   */
  private static boolean dbcc_tail_10_1_0_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_1_0_2"))
      return false;
    MsGeneratedParserUtil.parseTokens(b, 2, MSSQL_COMMA, MSSQL_NOINDEX);
    return true;
  }


  /**
   * options2 adds PHYSICAL_ONLY to the options1 set.
   */
  private static boolean dbcc_tail_10_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_2")) return false;
    dbcc_with_options2(b, l + 1);
    return true;
  }

  /**
   * CHECKCATALOG [ ( database ) ] [WITH NO_INFOMSGS].
   */
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKCATALOG);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_11_1(b, l + 1));
    r = p && dbcc_tail_11_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_11_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_1")) return false;
    dbcc_tail_11_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id ')'
  private static boolean dbcc_tail_11_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_11_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * CHECKIDENT ( table [, NORESEED | RESEED [, value]] ) [WITH NO_INFOMSGS], pinned after
   * CHECKIDENT.
   */
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CHECKIDENT, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_12_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_12_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_12_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3")) return false;
    dbcc_tail_12_3_0(b, l + 1);
    return true;
  }

  /**
   * A comma plus a reseed choice; a comma alone is rolled back.
   */
  private static boolean dbcc_tail_12_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_12_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NORESEED | RESEED [, value_expression]
  private static boolean dbcc_tail_12_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_NORESEED);
    if (!r) r = dbcc_tail_12_3_0_1_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESEED [, value_expression]
  private static boolean dbcc_tail_12_3_0_1_1(PsiBuilder b, int l) {
    // Pinned on RESEED. The new seed value after it is optional, so both RESEED and RESEED, 100
    // parse.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1_1")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RESEED);
    p = r; // pin = 1
    r = r && dbcc_tail_12_3_0_1_1_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_12_3_0_1_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1_1_1")) return false;
    dbcc_tail_12_3_0_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' value_expression
  private static boolean dbcc_tail_12_3_0_1_1_1_0(PsiBuilder b, int l) {
    // The new seed is any value_expression, so RESEED, @seed + 1 is accepted too. A comma with no
    // expression rolls back, and the caller then reports it where ) is expected.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1_1_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsExpressionParsing.value_expression(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_12_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * CHECKCONSTRAINTS [ ( target ) ] [WITH options3].
   */
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKCONSTRAINTS);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_13_1(b, l + 1));
    r = p && dbcc_tail_13_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_13_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_1")) return false;
    dbcc_tail_13_1_0(b, l + 1);
    return true;
  }

  // '(' table_constraint_or_id ')'
  private static boolean dbcc_tail_13_1_0(PsiBuilder b, int l) {
    // The argument goes through table_constraint_or_id: a table reference first, then a number.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, table_constraint_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * options3: ALL_ERRORMSGS, ALL_CONSTRAINTS, NO_INFOMSGS.
   */
  private static boolean dbcc_tail_13_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_2")) return false;
    dbcc_with_options3(b, l + 1);
    return true;
  }

  /**
   * CHECKTABLE ( table [, check option] ) [WITH options4]. The parentheses are required here,
   * unlike for CHECKDB.
   */
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CHECKTABLE, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_14_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_14_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_14_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14_3")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  /**
   * options4, shared with CHECKDB, is the largest DBCC option set. It adds
   * EXTENDED_LOGICAL_CHECKS, PHYSICAL_ONLY and DATA_PURITY to the usual ones.
   */
  private static boolean dbcc_tail_14_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14_5")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  /**
   * CHECKDB [ ( database [, check option] ) ] [WITH options4]. Here the WITH clause comes after
   * the optional group, so CHECKDB WITH NO_INFOMSGS works without parentheses, unlike CHECKALLOC.
   */
  private static boolean dbcc_tail_15(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKDB);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_15_1(b, l + 1));
    r = p && dbcc_tail_15_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_15_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_1")) return false;
    dbcc_tail_15_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id [check_table_tail] ')'
  private static boolean dbcc_tail_15_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_15_1_0_2(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_15_1_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_1_0_2")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_15_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_2")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  /**
   * CLEANTABLE ( database , table [, number] ) [WITH NO_INFOMSGS]. Both the database and the table
   * accept a numeric id.
   */
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CLEANTABLE, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, table_name_or_id(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_16_5(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_16_7(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_16_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_5")) return false;
    dbcc_tail_16_5_0(b, l + 1);
    return true;
  }

  /**
   * Optional ', number' after the table; a comma without a number rolls back.
   */
  private static boolean dbcc_tail_16_5_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_5_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_16_7(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * INDEXDEFRAG ( database , table [, index [, number]] ) [WITH NO_INFOMSGS].
   */
  private static boolean dbcc_tail_17(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_INDEXDEFRAG, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, table_name_or_id(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_17_5(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_17_7(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_17_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5")) return false;
    dbcc_tail_17_5_0(b, l + 1);
    return true;
  }

  /**
   * The pin is placed after the index. ', index' alone commits, and the optional ', number' is
   * tried after it. A comma not followed by an index or number rolls back.
   */
  private static boolean dbcc_tail_17_5_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    p = r; // pin = 2
    r = r && dbcc_tail_17_5_0_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_17_5_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5_0_2")) return false;
    dbcc_tail_17_5_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean dbcc_tail_17_5_0_2_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5_0_2_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_17_7(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * DBREINDEX ( table [, index [, number]] ) [WITH NO_INFOMSGS]. Unlike INDEXDEFRAG, the table
   * must be a reference, not a number.
   */
  private static boolean dbcc_tail_18(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_DBREINDEX, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_18_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_18_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_18_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3")) return false;
    dbcc_tail_18_3_0(b, l + 1);
    return true;
  }

  /**
   * The index must be an SQL_INDEX_REFERENCE here, and the pin is set once the comma and the index
   * both match. Numeric index ids go through index_name_or_id only for SHOWCONTIG, INDEXDEFRAG and
   * UPDATEUSAGE.
   */
  private static boolean dbcc_tail_18_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    p = r; // pin = 2
    r = r && dbcc_tail_18_3_0_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_18_3_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3_0_2")) return false;
    dbcc_tail_18_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean dbcc_tail_18_3_0_2_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3_0_2_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_18_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * SHRINKDATABASE ( database [, number] [, NOTRUNCATE | TRUNCATEONLY] ) [WITH NO_INFOMSGS]. The
   * two optional parts are tried independently. In SHRINKDATABASE(db, TRUNCATEONLY), the ',
   * number' group fails and rolls back its comma, and the next group reads it again.
   */
  private static boolean dbcc_tail_19(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SHRINKDATABASE, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_19_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_19_4(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_19_6(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_19_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_3")) return false;
    dbcc_tail_19_3_0(b, l + 1);
    return true;
  }

  /**
   * The ', number' part rolls back as a whole when the number is missing, which is what lets the
   * truncation group re-read the comma.
   */
  private static boolean dbcc_tail_19_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_19_4(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_4")) return false;
    dbcc_tail_19_4_0(b, l + 1);
    return true;
  }

  /**
   * A comma plus NOTRUNCATE or TRUNCATEONLY; any other word after the comma rolls the comma back.
   */
  private static boolean dbcc_tail_19_4_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_4_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_19_4_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_19_4_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_4_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRUNCATEONLY);
    return r;
  }

  private static boolean dbcc_tail_19_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_6")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * DROPCLEANBUFFERS [WITH NO_INFOMSGS].
   */
  private static boolean dbcc_tail_20(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DROPCLEANBUFFERS);
    var p = r; // pin = 1
    r = r && dbcc_tail_20_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_20_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * SHRINKFILE ( file , EMPTYFILE | [, number] [, NOTRUNCATE | TRUNCATEONLY] ) [WITH NO_INFOMSGS].
   * The file is any value_expression, so a name and an id both fit.
   */
  private static boolean dbcc_tail_21(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SHRINKFILE, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_21_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_21_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_21_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3")) return false;
    dbcc_tail_21_3_0(b, l + 1);
    return true;
  }

  /**
   * ', EMPTYFILE' is tried first as a token run. When that does not match, the second branch is
   * taken. Both of its parts are optional, so this group returns true past its guard even when
   * nothing follows the file.
   */
  private static boolean dbcc_tail_21_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.parseTokens(b, 2, MSSQL_COMMA, MSSQL_EMPTYFILE);
    if (!r) r = dbcc_tail_21_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = dbcc_tail_21_3_0_1_0(b, l + 1);
    r = r && dbcc_tail_21_3_0_1_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0")) return false;
    dbcc_tail_21_3_0_1_0_0(b, l + 1);
    return true;
  }

  /**
   * ', number' for the target size, for example SHRINKFILE(f, 100).
   */
  private static boolean dbcc_tail_21_3_0_1_0_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1")) return false;
    dbcc_tail_21_3_0_1_1_0(b, l + 1);
    return true;
  }

  /**
   * A comma plus a truncation mode; otherwise rolled back.
   */
  private static boolean dbcc_tail_21_3_0_1_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_21_3_0_1_1_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1_1_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRUNCATEONLY);
    return r;
  }

  private static boolean dbcc_tail_21_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * SHRINKLOG [ ( SIZE = n MB|GB|TB | DEFAULT ) ] [WITH NO_INFOMSGS].
   */
  private static boolean dbcc_tail_22(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SHRINKLOG);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_22_1(b, l + 1));
    r = p && dbcc_tail_22_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_22_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1")) return false;
    dbcc_tail_22_1_0(b, l + 1);
    return true;
  }

  /**
   * Pin 1 commits after (. SIZE and = must follow, and a missing one is reported rather than
   * rolled back.
   */
  private static boolean dbcc_tail_22_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_LEFT_PAREN, MSSQL_SIZE, MSSQL_OP_EQ);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_22_1_0_3(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The sized form is tried before DEFAULT.
   */
  private static boolean dbcc_tail_22_1_0_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0_3")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = dbcc_tail_22_1_0_3_0(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DEFAULT);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on the number. A size with no unit, as in SIZE = 10), is kept and the missing MB, GB or
   * TB is reported, because the unit is required once the number has been read.
   */
  private static boolean dbcc_tail_22_1_0_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.parseNumber(b, l + 1);
    var p = r; // pin = 1
    r = r && dbcc_tail_22_1_0_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_22_1_0_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0_3_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_MB);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GB);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TB);
    return r;
  }

  private static boolean dbcc_tail_22_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_2")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * FREEPROCCACHE [ ( COMPUTE | ALL | handle ) ] [WITH NO_INFOMSGS].
   */
  private static boolean dbcc_tail_24(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_FREEPROCCACHE);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_24_1(b, l + 1));
    r = p && dbcc_tail_24_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_24_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_1")) return false;
    dbcc_tail_24_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on (. An argument is required inside the parentheses, and ) must close them.
   */
  private static boolean dbcc_tail_24_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_1_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_24_1_0_1(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_24_1_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_1_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMPUTE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ALL);
    if (!r) r = MsExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  private static boolean dbcc_tail_24_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_2")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * UPDATEUSAGE ( database [, table [, index]] ) [WITH options9].
   */
  private static boolean dbcc_tail_25(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_UPDATEUSAGE, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_25_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_25_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_25_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3")) return false;
    dbcc_tail_25_3_0(b, l + 1);
    return true;
  }

  /**
   * Pinned once ', table' has matched; a comma not followed by a table or id rolls back.
   */
  private static boolean dbcc_tail_25_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    var p = r; // pin = 2
    r = r && dbcc_tail_25_3_0_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_25_3_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3_0_2")) return false;
    dbcc_tail_25_3_0_2_0(b, l + 1);
    return true;
  }

  /**
   * ', index', where the index is a reference or a number, rolled back as a pair.
   */
  private static boolean dbcc_tail_25_3_0_2_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3_0_2_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * options9: COUNT_ROWS or NO_INFOMSGS.
   */
  private static boolean dbcc_tail_25_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_5")) return false;
    dbcc_with_options9(b, l + 1);
    return true;
  }

  /**
   * PDW_SHOWEXECUTIONPLAN ( number , number ) with no WITH clause. The final ) is not wrapped in
   * report_error_, so if it is missing the error comes from exit_section_ for the pinned section.
   */
  private static boolean dbcc_tail_26(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_PDW_SHOWEXECUTIONPLAN, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * PDW_SHOWPARTITIONSTATS ( table ), accepting a table reference only.
   */
  private static boolean dbcc_tail_27(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_27")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_PDW_SHOWPARTITIONSTATS, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Element parsers for the comma lists in the dbcc_with_options clauses. Each adds one to the
   * level before calling its option rule. This one serves CHECKALLOC's WITH list.
   */
  final static Parser dbcc_with_options1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options1_1_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the CHECKFILEGROUP WITH list.
   */
  final static Parser dbcc_with_options2_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options2_1_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the CHECKCONSTRAINTS WITH list.
   */
  final static Parser dbcc_with_options3_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options3_1_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the WITH list shared by CHECKTABLE and CHECKDB.
   */
  final static Parser dbcc_with_options4_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options4_1_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the FREESYSTEMCACHE WITH list.
   */
  final static Parser dbcc_with_options5_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options5_1_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the WITH list inside OPENTRAN's parentheses.
   */
  final static Parser dbcc_with_options6_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dbcc_with_options6_1_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the numbers in a DBCC trace flag list; dbcc_trace_tail passes it to
   * p_opt_list.
   */
  final static Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return MsGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };

  /**
   * PDW_SHOWSPACEUSED [ ( table ) ]. The keyword alone is complete.
   */
  private static boolean dbcc_tail_28(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_PDW_SHOWSPACEUSED);
    p = r;
    r = r && dbcc_tail_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_28_1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_28_1")) return false;
    dbcc_tail_28_1_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on (; a table reference, then ).
   */
  private static boolean dbcc_tail_28_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_28_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * HELP ( expression ) [WITH NO_INFOMSGS]. The argument is any value_expression, such as a quoted
   * command name.
   */
  private static boolean dbcc_tail_29(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_HELP, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_29_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_29_4(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_29_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * FREESESSIONCACHE [WITH NO_INFOMSGS].
   */
  private static boolean dbcc_tail_30(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FREESESSIONCACHE);
    p = r;
    r = r && dbcc_tail_30_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_30_1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_30_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * TRACEOFF with the shared trace tail.
   */
  private static boolean dbcc_tail_31(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TRACEOFF);
    p = r;
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * FREESYSTEMCACHE ( string [, pool] ) [WITH options5]. The first argument must be a string
   * literal.
   */
  private static boolean dbcc_tail_32(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_FREESYSTEMCACHE, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, dbcc_tail_32_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_32_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_32_3(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32_3")) return false;
    dbcc_tail_32_3_0(b, l + 1);
    return true;
  }

  /**
   * ', pool name', read as an MSSQL_RESOURCE_POOL_REFERENCE. A comma without a name rolls back.
   */
  private static boolean dbcc_tail_32_3_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * options5: MARK_IN_USE_FOR_REMOVAL or NO_INFOMSGS.
   */
  private static boolean dbcc_tail_32_5(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_32_5")) return false;
    dbcc_with_options5(b, l + 1);
    return true;
  }

  /**
   * TRACEON with the shared trace tail, the same as TRACEOFF and TRACESTATUS.
   */
  private static boolean dbcc_tail_33(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TRACEON);
    p = r;
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Fallback for any other DBCC command written as name ( FREE ) [WITH NO_INFOMSGS]. It pins on
   * the identifier, so once a name is read the statement is kept and a missing ( FREE ) is
   * reported. Because it is the last alternative, it only sees names that no earlier helper
   * claimed.
   */
  private static boolean dbcc_tail_34(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeIdentifier(b, l + 1);
    p = r;
    // The negative pin lets consumeTokens report where the ( FREE ) run breaks.
    r = r && report_error_(b, consumeTokens(b, -1, MSSQL_LEFT_PAREN, MSSQL_FREE, MSSQL_RIGHT_PAREN));
    r = p && dbcc_tail_34_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_34_4(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_tail_34_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * Shared by TRACEON, TRACEOFF and TRACESTATUS. The ( test returns false at once when no
   * parenthesis follows; since each caller pins on its keyword, the missing list is then reported
   * there.
   */
  static boolean dbcc_trace_tail(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_trace_tail")) return false;
    if(!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The flag numbers are read by MsGeneratedParser.p_opt_list, with number_parser_ as the
    // element parser.
    r = MsGeneratedParser.p_opt_list(b, l + 1, number_parser_);
    r = r && dbcc_trace_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_trace_tail_1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_trace_tail_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * WITH NO_INFOMSGS, used after most DBCC commands. The WITH test returns false without opening a
   * marker when there is no WITH. Once WITH is consumed the pin commits, so WITH followed by
   * another word is kept with an error.
   */
  static boolean dbcc_with_no_infomsg(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_no_infomsg")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_NO_INFOMSGS);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * WITH followed by a comma list of options1. It is pinned on WITH, so a WITH with no valid
   * option is reported rather than rolled back. The other dbcc_with_options clauses have the same
   * shape with different element sets.
   */
  static boolean dbcc_with_options1(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options1")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options1_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Single-token alternatives with no marker; a consumeToken that does not match consumes nothing.
   */
  private static boolean dbcc_with_options1_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options1_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if(!r) r = consumeToken(b, MSSQL_TABLOCK);
    if(!r) r = consumeToken(b, MSSQL_ESTIMATEONLY);
    return r;
  }

  /**
   * WITH clause used by CHECKFILEGROUP.
   */
  static boolean dbcc_with_options2(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options2")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options2_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * options1 plus PHYSICAL_ONLY.
   */
  private static boolean dbcc_with_options2_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options2_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if(!r) r = consumeToken(b, MSSQL_TABLOCK);
    if(!r) r = consumeToken(b, MSSQL_ESTIMATEONLY);
    if(!r) r = consumeToken(b, MSSQL_PHYSICAL_ONLY);
    return r;
  }

  /**
   * WITH clause used by CHECKCONSTRAINTS.
   */
  static boolean dbcc_with_options3(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options3")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options3_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options3_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options3_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_ALL_CONSTRAINTS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  /**
   * WITH clause used by CHECKTABLE and CHECKDB.
   */
  static boolean dbcc_with_options4(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options4")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options4_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options4_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options4_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL_ERRORMSGS);
    if(!r) r = consumeToken(b, MSSQL_EXTENDED_LOGICAL_CHECKS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if(!r) r = consumeToken(b, MSSQL_TABLOCK);
    if(!r) r = consumeToken(b, MSSQL_ESTIMATEONLY);
    if(!r) r = consumeToken(b, MSSQL_PHYSICAL_ONLY);
    if(!r) r = consumeToken(b, MSSQL_DATA_PURITY);
    return r;
  }

  /**
   * WITH clause used by FREESYSTEMCACHE.
   */
  static boolean dbcc_with_options5(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options5")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options5_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options5_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options5_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_MARK_IN_USE_FOR_REMOVAL);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  /**
   * WITH clause read inside OPENTRAN's parentheses.
   */
  static boolean dbcc_with_options6(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options6")) return false;
    if(!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options6_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options6_1_0(final PsiBuilder b, final int l) {
    if(!recursion_guard_(b, l, "dbcc_with_options6_1_0")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_TABLERESULTS);
    if(!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }


  /**
   * Element parser for the SHOW_STATISTICS WITH list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options7_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options7_1_0(b, l + 1);
    }
  };
  /**
   * Element parser for the WITH list of SHOWCONTIG, and of OPENTRAN after its optional
   * parentheses.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options8_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options8_1_0(b, l + 1);
    }
  };
  /**
   * Element parser for the UPDATEUSAGE WITH list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options9_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options9_1_0(b, l + 1);
    }
  };

  /**
   * WITH clause used by SHOW_STATISTICS.
   */
  static boolean dbcc_with_options7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options7")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options7_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options7_1_0")) return false;
    boolean r = consumeToken(b, MSSQL_NO_INFOMSGS);
    if (!r) r = consumeToken(b, MSSQL_STAT_HEADER);
    if (!r) r = consumeToken(b, MSSQL_DENSITY_VECTOR);
    if (!r) r = consumeToken(b, MSSQL_HISTOGRAM);
    if (!r) r = consumeToken(b, MSSQL_STATS_STREAM);
    return r;
  }

  /**
   * WITH clause used by SHOWCONTIG, and by OPENTRAN after its optional parentheses.
   */
  static boolean dbcc_with_options8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options8")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options8_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options8_1_0")) return false;
    boolean r = consumeToken(b, MSSQL_ALL_INDEXES);
    if (!r) r = consumeToken(b, MSSQL_TABLERESULTS);
    if (!r) r = consumeToken(b, MSSQL_FAST);
    if (!r) r = consumeToken(b, MSSQL_ALL_LEVELS);
    if (!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  /**
   * WITH clause used by UPDATEUSAGE.
   */
  static boolean dbcc_with_options9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options9")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dbcc_with_options9_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_with_options9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options9_1_0")) return false;
    boolean r = consumeToken(b, MSSQL_COUNT_ROWS);
    if (!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    return r;
  }

  /**
   * dialog_option
   *     : 'RELATED_CONVERSATION_GROUP' '=' conversation_handle
   *     | 'RELATED_CONVERSATION' '=' conversation_handle
   *     | 'LIFETIME' '=' DECIMAL
   *     | 'ENCRYPTION' '=' ('ON' | 'OFF')
   *     ;
   */
  public static boolean dialog_option(PsiBuilder b, int l) {
    // Builds an MSSQL_DIALOG_OPTION node for whichever alternative matches. exit_section_ with
    // pinned false rolls the marker back when none does, and the frame name is used in
    // expected-element messages.
    if (!recursion_guard_(b, l, "dialog_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MSSQL_DIALOG_OPTION, "<dialog option>");
    r = dialog_option_0(b, l + 1);
    if (!r) r = dialog_option_1(b, l + 1);
    if (!r) r = dialog_option_2(b, l + 1);
    if (!r) r = dialog_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'RELATED_CONVERSATION_GROUP' '=' conversation_handle
  private static boolean dialog_option_0(PsiBuilder b, int l) {
    // Unpinned: the keyword, = and the variable must all match, or nothing is kept. The handle is
    // an SQL_VARIABLE_REFERENCE such as @group.
    if (!recursion_guard_(b, l, "dialog_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION_GROUP, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'RELATED_CONVERSATION' '=' conversation_handle
  private static boolean dialog_option_1(PsiBuilder b, int l) {
    // Same shape as the group form, but keyed on RELATED_CONVERSATION.
    if (!recursion_guard_(b, l, "dialog_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LIFETIME' '=' DECIMAL
  private static boolean dialog_option_2(PsiBuilder b, int l) {
    // LIFETIME takes a number through parseNumber, for example LIFETIME = 600.
    if (!recursion_guard_(b, l, "dialog_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_LIFETIME, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ENCRYPTION' '=' ('ON' | 'OFF')
  private static boolean dialog_option_3(PsiBuilder b, int l) {
    // The ON or OFF value is read by MsDdlParsing.on_off.
    if (!recursion_guard_(b, l, "dialog_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ENCRYPTION, MSSQL_OP_EQ);
    r = r && MsDdlParsing.on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Element parser for the comma list in dialog_with_options_clause.
   */
  static final GeneratedParserUtilBase.Parser dialog_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dialog_option(b, l + 1);
    }
  };

  // 'WITH' dialog_option (',' dialog_option)*
  static boolean dialog_with_options_clause(PsiBuilder b, int l) {
    // Pinned on WITH, for example WITH LIFETIME = 600, ENCRYPTION = OFF. comma_list reads the
    // options.
    if (!recursion_guard_(b, l, "dialog_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, dialog_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END CONVERSATION conversation_handle [WITH ERROR = failure_code DESCRIPTION = 'failure_text' | WITH CLEANUP]
  public static boolean end_conversation_statement(PsiBuilder b, int l) {
    // Pin 2 commits after END CONVERSATION. END followed by anything else fails here and rolls
    // back, leaving END for other rules.
    if (!recursion_guard_(b, l, "end_conversation_statement")) return false;
    if (!nextTokenIs(b, MSSQL_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_END_CONVERSATION_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_END, MSSQL_CONVERSATION);
    p = r; // pin = 2
    // The handle is a variable reference. If it is missing, this is reported and the optional tail
    // still runs.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    r = p && end_conversation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH ERROR = failure_code DESCRIPTION = 'failure_text' | WITH CLEANUP]
  private static boolean end_conversation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3")) return false;
    end_conversation_statement_3_0(b, l + 1);
    return true;
  }

  // WITH ERROR = failure_code DESCRIPTION = 'failure_text' | [WITH CLEANUP]
  private static boolean end_conversation_statement_3_0(PsiBuilder b, int l) {
    // The error form is tried first with pin 0. WITH CLEANUP therefore fails it at ERROR and rolls
    // back the WITH, and the CLEANUP form then reads WITH again from the start.
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = end_conversation_statement_3_0_0(b, l + 1);
    if (!r) r = end_conversation_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH ERROR = failure_code DESCRIPTION = 'failure_text'
  private static boolean end_conversation_statement_3_0_0(PsiBuilder b, int l) {
    // Every part is required and unpinned. WITH ERROR = 5 DESCRIPTION = 'failed' matches, while a
    // missing DESCRIPTION rolls back the whole clause, so the WITH is offered to the CLEANUP form
    // next.
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_ERROR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH CLEANUP]
  private static boolean end_conversation_statement_3_0_1(PsiBuilder b, int l) {
    // parseTokens with pin 0 takes WITH CLEANUP only as a pair. The result is ignored, so this
    // branch returns true, which makes the whole tail optional.
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_1")) return false;
    parseTokens(b, 0, MSSQL_WITH, MSSQL_CLEANUP);
    return true;
  }

  // 'FILE' '=' logical_file_name | filegroup_or_all_clause
  static boolean file_or_filegroup(PsiBuilder b, int l) {
    // FILE = name is tried first, then FILEGROUP = name or READ_WRITE_FILEGROUPS through
    // filegroup_or_all_clause.
    if (!recursion_guard_(b, l, "file_or_filegroup")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_or_filegroup_0(b, l + 1);
    if (!r) r = filegroup_or_all_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FILE' '=' logical_file_name
  private static boolean file_or_filegroup_0(PsiBuilder b, int l) {
    // Pinned on FILE: FILE without = or a name still matches, and the gap is reported. The name is
    // an MSSQL_LOGICAL_FILE_REFERENCE, not a string.
    if (!recursion_guard_(b, l, "file_or_filegroup_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_FILE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MSSQL_LOGICAL_FILE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'PAGE' '=' STRING | file_or_filegroup
  static boolean file_or_filegroup_or_page(PsiBuilder b, int l) {
    // Used for RESTORE LOG's file list. PAGE = 'pages' is tried before the file and filegroup
    // forms.
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_or_filegroup_or_page_0(b, l + 1);
    if (!r) r = file_or_filegroup(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PAGE' '=' STRING
  private static boolean file_or_filegroup_or_page_0(PsiBuilder b, int l) {
    // Unpinned: PAGE, = and the string must all match. Otherwise the marker rolls back and
    // file_or_filegroup is tried.
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_PAGE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // filegroup_name | number
  static boolean filegroup_name_or_id(PsiBuilder b, int l) {
    // The filegroup reference is tried first and a number second. This is used for
    // CHECKFILEGROUP's argument.
    if (!recursion_guard_(b, l, "filegroup_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'READ_WRITE_FILEGROUPS' | 'FILEGROUP' '=' filegroup_name
  static boolean filegroup_or_all_clause(PsiBuilder b, int l) {
    // The quick test returns false unless FILEGROUP or READ_WRITE_FILEGROUPS is next. The bare
    // keyword is tried before the FILEGROUP = name form.
    if (!recursion_guard_(b, l, "filegroup_or_all_clause")) return false;
    if (!nextTokenIs(b, "", MSSQL_FILEGROUP, MSSQL_READ_WRITE_FILEGROUPS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_READ_WRITE_FILEGROUPS);
    if (!r) r = filegroup_or_all_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FILEGROUP' '=' filegroup_name
  private static boolean filegroup_or_all_clause_1(PsiBuilder b, int l) {
    // Pinned on FILEGROUP. The name is an MSSQL_FILEGROUP_REFERENCE.
    if (!recursion_guard_(b, l, "filegroup_or_all_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_FILEGROUP, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'GET' 'CONVERSATION' 'GROUP' value_expression 'FROM' queue_name
  public static boolean get_conversation_group_statement(PsiBuilder b, int l) {
    // Pin 2 commits after GET CONVERSATION. GROUP, the target expression, FROM and the queue are
    // then each expected, for example GET CONVERSATION GROUP @g FROM q. The queue is not wrapped
    // in report_error_, so its absence is reported by exit_section_.
    if (!recursion_guard_(b, l, "get_conversation_group_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_GET, MSSQL_CONVERSATION, MSSQL_GROUP);
    p = r; // pin = 2
    r = r && report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    r = p && parseReference(b, l + 1, MSSQL_QUEUE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'GET_TRANSMISSION_STATUS' '(' conversation_handle ')'
  public static boolean get_transmission_status_statement(PsiBuilder b, int l) {
    // GET_TRANSMISSION_STATUS ( @handle ). Pin 1 commits after the keyword, so a missing ( is
    // reported.
    if (!recursion_guard_(b, l, "get_transmission_status_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET_TRANSMISSION_STATUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_GET_TRANSMISSION_STATUS_STATEMENT, null);
    r = consumeTokens(b, 1, MSSQL_GET_TRANSMISSION_STATUS, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '@' variable | identifier
  static boolean ident_token_or_variable(PsiBuilder b, int l) {
    // A variable is tried before a plain identifier, so @dev becomes an SQL_VARIABLE_REFERENCE
    // while dev1 goes to consumeIdentifier.
    if (!recursion_guard_(b, l, "ident_token_or_variable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ident_token_or_variable_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' variable
  private static boolean ident_token_or_variable_0(PsiBuilder b, int l) {
    // The '@' helper is only a lookahead, so the variable reference parse starts at the '@'
    // itself.
    if (!recursion_guard_(b, l, "ident_token_or_variable_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ident_token_or_variable_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@'
  private static boolean ident_token_or_variable_0_0(PsiBuilder b, int l) {
    // Modifier 8 opens a lookahead section, the & form named in tx_def_or_variable's grammar.
    // exit_section_ checks that '@' is next and then restores the position, so nothing is consumed
    // and the result only gates the reference parse.
    if (!recursion_guard_(b, l, "ident_token_or_variable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, MSSQL_OP_AT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean index_name_or_id(PsiBuilder b, int l) {
    // SQL_INDEX_REFERENCE is tried first and a number second. Used by SHOWCONTIG, INDEXDEFRAG and
    // UPDATEUSAGE.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "index_name_or_id")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KILL kill_statement_1
  public static boolean kill_statement(PsiBuilder b, int l) {
    // Pinned on KILL, so KILL followed by nothing usable is still an MSSQL_KILL_STATEMENT with an
    // error.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement")) return false;
    if (!nextTokenIs(b, MSSQL_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_KILL_STATEMENT, null);
    r = consumeToken(b, MSSQL_KILL);
    p = r; // pin = 1
    r = r && kill_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // kill_statement_1_0|kill_statement_1_1|kill_statement_1_2
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    // The two keyword forms are tried before the bare expression form.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = kill_statement_1_0(b, l + 1);
    if (!r) r = kill_statement_1_1(b, l + 1);
    if (!r) r = kill_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY NOTIFICATION SUBSCRIPTION (ALL | value_expression)
  private static boolean kill_statement_1_0(PsiBuilder b, int l) {
    // Pin 1 commits after QUERY; NOTIFICATION and SUBSCRIPTION are then expected. For example,
    // KILL QUERY NOTIFICATION SUBSCRIPTION ALL.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_QUERY, MSSQL_NOTIFICATION, MSSQL_SUBSCRIPTION);
    p = r; // pin = 1
    r = r && kill_statement_1_0_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | value_expression
  private static boolean kill_statement_1_0_3(PsiBuilder b, int l) {
    // ALL is tested as a keyword before value_expression, which takes a subscription id such as
    // 42.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_0_3")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  // STATS JOB <<integer_number>>
  private static boolean kill_statement_1_1(PsiBuilder b, int l) {
    // KILL STATS JOB 12. The job id must be a number.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_STATS, MSSQL_JOB);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression kill_statement_1_2_1
  private static boolean kill_statement_1_2(PsiBuilder b, int l) {
    // A session id or other expression, for example KILL 53 WITH STATUSONLY, pinned once the
    // expression parses.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_expression(b, l + 1);
    p = r; // pin = 1
    r = r && kill_statement_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH STATUSONLY)?
  private static boolean kill_statement_1_2_1(PsiBuilder b, int l) {
    // parseTokens with pin 1: WITH alone is kept and STATUSONLY is reported missing. The result is
    // ignored.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_2_1")) return false;
    MsGeneratedParserUtil.parseTokens(b, 1, MSSQL_WITH, MSSQL_STATUSONLY);
    return true;
  }

  /* ********************************************************** */
  // MIRROR TO backup_device_list
  public static boolean mirror_to_clause(PsiBuilder b, int l) {
    // Builds an MSSQL_MIRROR_TO_CLAUSE node. Pin 1 commits after MIRROR, so MIRROR without TO or
    // devices is kept with errors. Its true result after consuming MIRROR is what lets the mirror
    // loops advance.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "mirror_to_clause")) return false;
    if (!nextTokenIs(b, MSSQL_MIRROR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_MIRROR_TO_CLAUSE, null);
    r = consumeTokens(b, 1, MSSQL_MIRROR, MSSQL_TO);
    p = r; // pin = 1
    r = r && backup_device_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MOVE CONVERSATION variable TO variable
  public static boolean move_conversation_statement(PsiBuilder b, int l) {
    // MOVE CONVERSATION @handle TO @group. Both operands are variable references, and pin 2
    // commits after MOVE CONVERSATION.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "move_conversation_statement")) return false;
    if (!nextTokenIs(b, MSSQL_MOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_MOVE_CONVERSATION_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_MOVE, MSSQL_CONVERSATION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, MSSQL_TO)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // checkpoint_statement
  //   | dbcc_statement
  //   | kill_statement
  //   | reconfigure_statement
  //   | shutdown_statement
  //   | print_statement
  //   | backup_database_statement
  //   | backup_log_statement
  //   | backup_certificate_statement
  //   | backup_master_key_statement
  //   | backup_service_master_key_statement
  //   | restore_master_key_statement
  //   | restore_service_master_key_statement
  //   | restore_database_statement
  //   | restore_log_statement
  //   | restore_filelistonly_statement
  //   | restore_headeronly_statement
  //   | restore_labelonly_statement
  //   | restore_rewindonly_statement
  //   | restore_verifyonly_statement
  //   | use_catalog_statement
  //   | set_statement
  //   | start_transaction_statement
  //   | commit_statement
  //   | rollback_statement
  //   | save_transaction_statement
  //   | begin_conversation_timer_statement
  //   | begin_dialog_conversation_statement
  //   | end_conversation_statement
  //   | get_transmission_status_statement
  //   | get_conversation_group_statement
  //   | move_conversation_statement
  //   | receive_statement
  //   | send_statement
  //   | setuser_statement
  //   | add_sensitivity_classification_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // Ordered alternation over every statement rule here. Each alternative starts with a quick
    // first-token test, so mismatches are cheap. Where several share a first token, such as the
    // BACKUP, RESTORE and BEGIN forms, each tests its own later keywords and rolls back on a
    // mismatch. A pinned alternative whose keywords matched returns true even when incomplete,
    // which ends the search.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    // _COLLAPSE_ lets the MSSQL_OTHER_STATEMENT node be dropped when it would cover exactly the
    // node of the statement inside it. The frame name appears in messages when no alternative
    // matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_OTHER_STATEMENT, "<other statement>");
    boolean r;
    r = checkpoint_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = backup_database_statement(b, l + 1);
    // backup_log_statement comes before backup_certificate_statement. It is unpinned, so a failed
    // BACKUP LOG rolls back fully and the later BACKUP alternatives still get their turn.
    if (!r) r = backup_log_statement(b, l + 1);
    if (!r) r = backup_certificate_statement(b, l + 1);
    if (!r) r = backup_master_key_statement(b, l + 1);
    if (!r) r = backup_service_master_key_statement(b, l + 1);
    // Each RESTORE rule fails without keeping anything unless its own keyword run matches, so the
    // order among them only matters for which rule reaches a given input first.
    if (!r) r = restore_master_key_statement(b, l + 1);
    if (!r) r = restore_service_master_key_statement(b, l + 1);
    if (!r) r = restore_database_statement(b, l + 1);
    if (!r) r = restore_log_statement(b, l + 1);
    if (!r) r = restore_filelistonly_statement(b, l + 1);
    if (!r) r = restore_headeronly_statement(b, l + 1);
    if (!r) r = restore_labelonly_statement(b, l + 1);
    if (!r) r = restore_rewindonly_statement(b, l + 1);
    if (!r) r = restore_verifyonly_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    // start_transaction_statement is tried before the BEGIN CONVERSATION and BEGIN DIALOG forms.
    // It does not pin until TRAN or TRANSACTION has been read, so those statements roll back out
    // of it.
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    if (!r) r = begin_conversation_timer_statement(b, l + 1);
    if (!r) r = begin_dialog_conversation_statement(b, l + 1);
    if (!r) r = end_conversation_statement(b, l + 1);
    if (!r) r = get_transmission_status_statement(b, l + 1);
    if (!r) r = get_conversation_group_statement(b, l + 1);
    if (!r) r = move_conversation_statement(b, l + 1);
    if (!r) r = receive_statement(b, l + 1);
    if (!r) r = send_statement(b, l + 1);
    // The last two alternatives come from MsDdlParsing.
    if (!r) r = setuser_statement(b, l + 1);
    if (!r) r = add_sensitivity_classification_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PRINT value_expression
  public static boolean print_statement(PsiBuilder b, int l) {
    // PRINT followed by any value_expression, for example PRINT 'done' or PRINT @msg. It is
    // unpinned and typed at exit, so PRINT without an expression rolls back and produces no node.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, MSSQL_PRINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_PRINT);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, MSSQL_PRINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // RECEIVE receive_statement_1 select_target_list FROM queue_reference receive_statement_5 where_clause?
  public static boolean receive_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RECEIVE)) return false;
    boolean r, p;
    // The statement node is opened at entry so that, once pinned, even a partial RECEIVE becomes
    // an MSSQL_RECEIVE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RECEIVE_STATEMENT, null);
    r = consumeToken(b, MSSQL_RECEIVE);
    // The optional TOP part returns true past its guard, so the pin below is set as soon as
    // RECEIVE is read.
    r = r && receive_statement_1(b, l + 1);
    p = r; // pin = 2
    // The column list is MsDmlParsing.select_target_list, the same rule used for a select list.
    r = r && report_error_(b, select_target_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    // The queue name is an MSSQL_QUEUE_REFERENCE, for example RECEIVE TOP (1) * FROM q INTO @t.
    r = p && report_error_(b, parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_QUEUE_REFERENCE)) && r;
    r = p && report_error_(b, receive_statement_5(b, l + 1)) && r;
    r = p && receive_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // receive_statement_1 ::= receive_statement_1_0?
  private static boolean receive_statement_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_1")) return false;
    receive_statement_1_0(b, l + 1);
    return true;
  }

  // TOP value_expression
  private static boolean receive_statement_1_0(PsiBuilder b, int l) {
    // TOP and its expression are both required, or the pair rolls back.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_TOP);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INTO variable)?
  private static boolean receive_statement_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_5")) return false;
    receive_statement_5_0(b, l + 1);
    return true;
  }

  // INTO variable
  private static boolean receive_statement_5_0(PsiBuilder b, int l) {
    // INTO and the table variable are both required, or the pair rolls back.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean receive_statement_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "receive_statement_6")) return false;
    // MsDmlParsing.where_clause; its result is ignored.
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RECONFIGURE (WITH OVERRIDE)?
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    // Unpinned and typed at exit. The optional WITH OVERRIDE is read as a pair with pin 0, so a
    // lone WITH is left unconsumed.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RECONFIGURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_RECONFIGURE);
    r = r && reconfigure_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_RECONFIGURE_STATEMENT, r);
    return r;
  }

  // (WITH OVERRIDE)?
  private static boolean reconfigure_statement_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "reconfigure_statement_1")) return false;
    MsGeneratedParserUtil.parseTokens(b, 0, MSSQL_WITH, MSSQL_OVERRIDE);
    return true;
  }

  /* ********************************************************** */
  // restore_backupset_option_0 | restore_backupset_option_1
  static boolean restore_backupset_option(PsiBuilder b, int l) {
    // FILE = n or PASSWORD = 'pw'. The two-token test returns false quickly for anything else.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_backupset_option")) return false;
    if (!nextTokenIs(b, "", MSSQL_FILE, MSSQL_PASSWORD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_backupset_option_0(b, l + 1);
    if (!r) r = restore_backupset_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE '=' <<integer_number>>
  private static boolean restore_backupset_option_0(PsiBuilder b, int l) {
    // Pinned on FILE. The backup set number, for example FILE = 2. This FILE takes a number, while
    // the FILE in file_or_filegroup takes a logical file name.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_backupset_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSWORD '=' string
  private static boolean restore_backupset_option_1(PsiBuilder b, int l) {
    // Pinned on PASSWORD; the value is a string literal.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_backupset_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM DATABASE_SNAPSHOT '=' catalog_reference
  static boolean restore_database_from_snapshot(PsiBuilder b, int l) {
    // Pin 2 commits only after FROM DATABASE_SNAPSHOT. A plain FROM followed by a device, as in
    // FROM DISK = 'a.bak', fails on the second token, so the marker rolls FROM back and
    // restore_database_statement_3_1 reads it again before the device list.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_from_snapshot")) return false;
    if (!nextTokenIs(b, MSSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_FROM, MSSQL_DATABASE_SNAPSHOT, MSSQL_OP_EQ);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTORE DATABASE catalog_reference restore_database_statement_3
  public static boolean restore_database_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE DATABASE. RESTORE LOG and the RESTORE ...ONLY forms fail on the
    // second token here.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The remainder returns true past its guards, because the non-snapshot branch is made only of
    // optional parts. RESTORE DATABASE db alone is therefore a complete node.
    r = p && restore_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restore_database_from_snapshot | restore_database_statement_3_1
  private static boolean restore_database_statement_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_database_from_snapshot(b, l + 1);
    if (!r) r = restore_database_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // restore_database_statement_3_1_0
  // restore_database_statement_3_1_1
  // restore_database_statement_3_1_2
  // restore_database_statement_3_1_3
  private static boolean restore_database_statement_3_1(PsiBuilder b, int l) {
    // The four parts run in the order PAGE, file list, FROM devices, WITH options. Each wrapper
    // returns true, so r stays true through the chain.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_database_statement_3_1_0(b, l + 1);
    r = r && restore_database_statement_3_1_1(b, l + 1);
    r = r && restore_database_statement_3_1_2(b, l + 1);
    r = r && restore_database_statement_3_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // restore_database_statement_3_1_0 ::= restore_database_statement_3_1_0_0?
  private static boolean restore_database_statement_3_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1_0")) return false;
    restore_database_statement_3_1_0_0(b, l + 1);
    return true;
  }

  // PAGE '=' string
  private static boolean restore_database_statement_3_1_0_0(PsiBuilder b, int l) {
    // Pinned on PAGE. Once PAGE is read, a missing = or string is reported.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PAGE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<<file_or_filegroup_parser>>
  private static boolean restore_database_statement_3_1_1(PsiBuilder b, int l) {
    // The comma_list result is ignored, which makes the file list optional, for example FILE = f1,
    // FILEGROUP = g1.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_database_statement_3_1_1")) return false;
    comma_list(b, l + 1, file_or_filegroup_parser_);
    return true;
  }


  /**
   * Optional FROM part; true is returned whether or not FROM is present.
   */
  private static boolean restore_database_statement_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_3_1_2")) return false;
    restore_database_statement_3_1_2_0(b, l + 1);
    return true;
  }

  // MSSQL_FROM backup_device_list
  private static boolean restore_database_statement_3_1_2_0(PsiBuilder b, int l) {
    // Pinned on FROM. The devices use the same backup_device_list as the backups.
    if (!recursion_guard_(b, l, "restore_database_statement_3_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_FROM);
    boolean p = r; // pin = 1
    r = r && backup_device_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional WITH clause through restore_database_with_options_clause.
   */
  private static boolean restore_database_statement_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_3_1_3")) return false;
    restore_database_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * Element parser for RESTORE LOG's list of file, filegroup or page items.
   */
  final static Parser file_or_filegroup_or_page_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return file_or_filegroup_or_page(builder_, level_ + 1);
    }
  };

  /**
   * Ordered choice for one RESTORE DATABASE WITH option. No marker is used because each
   * alternative either handles its own rollback or is a single token. Recovery options come first,
   * and restore_general_option builds its own node when it matches.
   */
  static boolean restore_database_with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_with_option")) return false;
    boolean r;
    r = restore_recover_standby_option(b, l + 1);
    if (!r) r = restore_general_option(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_KEEP_REPLICATION);
    if (!r) r = consumeToken(b, MSSQL_KEEP_CDC);
    if (!r) r = consumeToken(b, MSSQL_ENABLE_BROKER);
    if (!r) r = consumeToken(b, MSSQL_ERROR_BROKER_CONVERSATIONS);
    if (!r) r = consumeToken(b, MSSQL_NEW_BROKER);
    if (!r) r = consumeToken(b, MSSQL_PARTIAL);
    // FILESTREAM options come from MsDdlParsing.db_filestream_options.
    if (!r) r = db_filestream_options(b, l + 1);
    if (!r) r = restore_point_in_time_option(b, l + 1);
    return r;
  }

  /**
   * Pinned on WITH, for example WITH NORECOVERY, REPLACE, MOVE 'a' TO 'b'.
   */
  static boolean restore_database_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_database_with_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Declared after the clause that uses it. Static fields are set when the class is initialised,
   * which happens before outside callers can run these methods.
   */
  final static Parser restore_database_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_database_with_option(builder_, level_ + 1);
    }
  };

  /**
   * BUFFERCOUNT = n or MAXTRANSFERSIZE = n, shared with backup_general_option. The quick test
   * returns false for any other token.
   */
  static boolean restore_datatransfer_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_datatransfer_option")) return false;
    if (!nextTokenIs(b, "", MSSQL_BUFFERCOUNT, MSSQL_MAXTRANSFERSIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = restore_datatransfer_option_0(b, l + 1);
    if (!r) r = restore_datatransfer_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_BUFFERCOUNT MSSQL_OP_EQ <<parseNumber>>
  private static boolean restore_datatransfer_option_0(PsiBuilder b, int l) {
    // Pinned on BUFFERCOUNT; the count is a number.
    if (!recursion_guard_(b, l, "restore_datatransfer_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_BUFFERCOUNT, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MAXTRANSFERSIZE MSSQL_OP_EQ <<parseNumber>>
  private static boolean restore_datatransfer_option_1(PsiBuilder b, int l) {
    // Pinned on MAXTRANSFERSIZE; the size is a number.
    if (!recursion_guard_(b, l, "restore_datatransfer_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_MAXTRANSFERSIZE, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Single-token choices. No marker is needed because a consumeToken that does not match consumes
   * nothing.
   */
  static boolean restore_error_management_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_error_management_option")) return false;
    boolean r;
    r = consumeToken(b, MSSQL_CHECKSUM);
    if (!r) r = consumeToken(b, MSSQL_NO_CHECKSUM);
    if (!r) r = consumeToken(b, MSSQL_STOP_ON_ERROR);
    if (!r) r = consumeToken(b, MSSQL_CONTINUE_AFTER_ERROR);
    return r;
  }

  /**
   * Options allowed after RESTORE FILELISTONLY: backup set, media set, error handling and tape
   * options. No node of its own is built.
   */
  static boolean restore_filelistonly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_option")) return false;
    boolean r;
    r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    return r;
  }

  // MSSQL_RESTORE MSSQL_FILELISTONLY MSSQL_FROM backup_device [restore_filelistonly_with_options_clause]
  public static boolean restore_filelistonly_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE FILELISTONLY. FROM is then expected, followed by exactly one
    // backup_device, not a list.
    if (!recursion_guard_(b, l, "restore_filelistonly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_FILELISTONLY_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_FILELISTONLY, MSSQL_FROM);
    boolean p = r; // pin = 2
    r = r && report_error_(b, backup_device(b, l + 1));
    r = p && restore_filelistonly_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_filelistonly_with_options_clause]
  private static boolean restore_filelistonly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_statement_4")) return false;
    restore_filelistonly_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * Pinned on WITH; reads a comma list of restore_filelistonly_option.
   */
  static boolean restore_filelistonly_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_filelistonly_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_filelistonly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Element parser for the FILELISTONLY WITH list.
   */
  final static Parser restore_filelistonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_filelistonly_option(builder_, level_ + 1);
    }
  };

  /**
   * Builds an MSSQL_RESTORE_GENERAL_OPTION node, rolled back if nothing matches. MOVE pairs come
   * first, then single keywords, then the grouped option rules.
   */
  public static boolean restore_general_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_general_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_GENERAL_OPTION, "<restore general option>");
    // restore_operation_option reads MOVE 'from' TO 'to' pairs through
    // MsGeneratedParser.comma_list_weak.
    r = restore_operation_option(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_REPLACE);
    if (!r) r = consumeToken(b, MSSQL_RESTART);
    if (!r) r = consumeToken(b, MSSQL_CREDENTIAL);
    if (!r) r = consumeToken(b, MSSQL_RESTRICTED_USER);
    if (!r) r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    // BLOCKSIZE = n, the same syntax as the backup form.
    if (!r) r = restore_general_option_7(b, l + 1);
    if (!r) r = restore_datatransfer_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_monitoring_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_BLOCKSIZE MSSQL_OP_EQ <<parseNumber>>
  private static boolean restore_general_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_general_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_BLOCKSIZE, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The same four groups as restore_filelistonly_option, but wrapped in an
   * MSSQL_RESTORE_HEADERONLY_OPTION node.
   */
  public static boolean restore_headeronly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_HEADERONLY_OPTION, "<restore headeronly option>");
    r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RESTORE MSSQL_HEADERONLY MSSQL_FROM backup_device [restore_headeronly_with_options_clause]
  public static boolean restore_headeronly_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE HEADERONLY; a single device follows FROM.
    if (!recursion_guard_(b, l, "restore_headeronly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_HEADERONLY_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_HEADERONLY, MSSQL_FROM);
    boolean p = r; // pin = 2
    r = r && report_error_(b, backup_device(b, l + 1));
    r = p && restore_headeronly_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_headeronly_with_options_clause]
  private static boolean restore_headeronly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_statement_4")) return false;
    restore_headeronly_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * Pinned on WITH; reads a comma list of headeronly options.
   */
  static boolean restore_headeronly_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_headeronly_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_headeronly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Element parser for the HEADERONLY WITH list.
   */
  final static Parser restore_headeronly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_headeronly_option(builder_, level_ + 1);
    }
  };

  /**
   * Labelonly options have no backup-set group: only media set, error handling and tape options,
   * inside an MSSQL_RESTORE_LABELONLY_OPTION node.
   */
  public static boolean restore_labelonly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_LABELONLY_OPTION, "<restore labelonly option>");
    r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RESTORE MSSQL_LABELONLY MSSQL_FROM backup_device [restore_labelonly_with_options_clause]
  public static boolean restore_labelonly_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE LABELONLY; a single device follows FROM.
    if (!recursion_guard_(b, l, "restore_labelonly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_LABELONLY_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_LABELONLY, MSSQL_FROM);
    boolean p = r; // pin = 2
    r = r && report_error_(b, backup_device(b, l + 1));
    r = p && restore_labelonly_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_labelonly_with_options_clause]
  private static boolean restore_labelonly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_statement_4")) return false;
    restore_labelonly_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * Pinned on WITH; reads a comma list of labelonly options.
   */
  static boolean restore_labelonly_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_labelonly_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r; // pin = 1
    r = r && comma_list(b, l + 1, restore_labelonly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Element parser for the LABELONLY WITH list.
   */
  final static Parser restore_labelonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_labelonly_option(builder_, level_ + 1);
    }
  };

  // MSSQL_RESTORE MSSQL_LOG <<parseReference(catalog_reference)>> [comma_list(file_or_filegroup_or_page)] [(MSSQL_FROM backup_device_list)] [restore_log_with_options_clause]
  public static boolean restore_log_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE LOG. The file list, FROM clause and WITH clause are all
    // optional, so RESTORE LOG db alone is complete.
    if (!recursion_guard_(b, l, "restore_log_statement")) return false;
    if (!nextTokenIs(b, MSSQL_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RESTORE_LOG_STATEMENT, null);
    boolean r = consumeTokens(b, 2, MSSQL_RESTORE, MSSQL_LOG);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, restore_log_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, restore_log_statement_4(b, l + 1)) && r;
    r = p && restore_log_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [comma_list(file_or_filegroup_or_page)]
  private static boolean restore_log_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_3")) return false;
    // A list of PAGE, FILE or FILEGROUP items; the result is ignored.
    comma_list(b, l + 1, file_or_filegroup_or_page_parser_);
    return true;
  }

  // [(MSSQL_FROM backup_device_list)]
  private static boolean restore_log_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_4")) return false;
    restore_log_statement_4_0(b, l + 1);
    return true;
  }

  // MSSQL_FROM backup_device_list
  private static boolean restore_log_statement_4_0(PsiBuilder b, int l) {
    // Pinned on FROM, followed by a device list.
    if (!recursion_guard_(b, l, "restore_log_statement_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_FROM);
    boolean p = r; // pin = 1
    r = r && backup_device_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restore_log_with_options_clause]
  private static boolean restore_log_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_5")) return false;
    restore_log_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * Log restore options: recovery choice, general options, KEEP_REPLICATION, and point-in-time
   * stops. Unlike the database form, there are no broker, CDC, PARTIAL or FILESTREAM options.
   */
  static boolean restore_log_with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_with_option")) return false;
    boolean r;
    r = restore_recover_standby_option(b, l + 1);
    if (!r) r = restore_general_option(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_KEEP_REPLICATION);
    // STOPAT, STOPATMARK or STOPBEFOREMARK.
    if (!r) r = restore_point_in_time_option(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WITH restore_log_with_option [ ,...n ]
  static boolean restore_log_with_options_clause(PsiBuilder b, int l) {
    // Pinned on WITH. The list uses restore_log_with_option_parser_, which is declared near the
    // end of the class.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_log_with_options_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, restore_log_with_option_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTORE MASTER KEY [ FROM FILE = [ 'offline_key_location' | @location_data_source_name ]  ]
  //       DECRYPTION BY PASSWORD = { 'offline_password' | password_data_source_name }
  //       ENCRYPTION BY PASSWORD = 'offline_password'
  //       [force]
  public static boolean restore_master_key_statement(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_master_key_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_RESTORE_MASTER_KEY_STATEMENT, null);
    // Pin argument 2 commits after RESTORE MASTER. RESTORE SERVICE MASTER KEY fails on the second
    // token and rolls back, leaving it to restore_service_master_key_statement, which
    // other_statement tries next.
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_MASTER, MsTypes.MSSQL_KEY);
    p = r; // pin = 1
    // The FROM FILE, DECRYPTION BY PASSWORD and ENCRYPTION BY PASSWORD clauses come from
    // MsDdlParsing and are each reported if absent. FORCE is optional.
    r = r && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.from_file_clause(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.decryption_by_password_clause(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.encryption_by_password_clause(b, l + 1)) && r;
    r = p && restore_master_key_statement_6(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [force]
  private static boolean restore_master_key_statement_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_master_key_statement_6")) return false;
    MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_FORCE);
    return true;
  }

  /* ********************************************************** */
  // MEDIANAME = ident_token_or_variable
  //       | MEDIAPASSWORD = STRING_LITERAL
  static boolean restore_mediaset_option(PsiBuilder b, int l) {
    // Quick false unless MEDIANAME or MEDIAPASSWORD is next. Shared by the backup options and
    // every restore option list.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_mediaset_option")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, "", MsTypes.MSSQL_MEDIANAME, MsTypes.MSSQL_MEDIAPASSWORD)) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = restore_mediaset_option_0(b, l + 1);
    if (!r) r = restore_mediaset_option_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEDIANAME = ident_token_or_variable
  private static boolean restore_mediaset_option_0(PsiBuilder b, int l) {
    // MEDIANAME takes an identifier or @variable through ident_token_or_variable, pinned on
    // MEDIANAME.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_mediaset_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_MEDIANAME, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && ident_token_or_variable(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MEDIAPASSWORD = STRING_LITERAL
  private static boolean restore_mediaset_option_1(PsiBuilder b, int l) {
    // MEDIAPASSWORD takes a string, pinned on the keyword.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_mediaset_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_MEDIAPASSWORD, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // STATS [ = percentage ]
  static boolean restore_monitoring_option(PsiBuilder b, int l) {
    // Pinned on STATS, so STATS alone is complete; STATS = 10 is the other form.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_monitoring_option")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_STATS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_STATS);
    p = r; // pin = 1
    r = r && restore_monitoring_option_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ = percentage ]
  private static boolean restore_monitoring_option_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_monitoring_option_1")) return false;
    restore_monitoring_option_1_0(b, l + 1);
    return true;
  }

  // = percentage
  private static boolean restore_monitoring_option_1_0(PsiBuilder b, int l) {
    // Pinned on =, so STATS = without a number is kept with the gap reported.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_monitoring_option_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MOVE STRING_LITERAL TO STRING_LITERAL [ ,...n ]
  static boolean restore_operation_option(PsiBuilder b, int l) {
    // No recursion guard of its own; comma_list_weak calls restore_operation_option_0_0 for each
    // MOVE pair.
    return MsGeneratedParser.comma_list_weak(b, l + 1, restore_operation_option_0_0_parser_);
  }

  // MOVE STRING_LITERAL TO STRING_LITERAL
  private static boolean restore_operation_option_0_0(PsiBuilder b, int l) {
    // Unpinned: MOVE 'logical' TO 'path' needs all four parts, or the marker rolls back and the
    // option is not read as a move.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_operation_option_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_MOVE);
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    r = r && MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_TO);
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STOPATMARK = STRING_LITERAL [ AFTER DATETIME ]
  // |       STOPAT = STRING_LITERAL
  // |       STOPBEFOREMARK = STRING_LITERAL [ AFTER DATETIME ]
  static boolean restore_point_in_time_option(PsiBuilder b, int l) {
    // Three alternatives keyed on different first keywords; one that does not match consumes
    // nothing.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = restore_point_in_time_option_0(b, l + 1);
    if (!r) r = restore_point_in_time_option_1(b, l + 1);
    if (!r) r = restore_point_in_time_option_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STOPATMARK = STRING_LITERAL [ AFTER DATETIME ]
  private static boolean restore_point_in_time_option_0(PsiBuilder b, int l) {
    // Pinned on STOPATMARK. The mark string is reported if absent, and an optional AFTER string
    // may follow.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STOPATMARK, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseString(b, l + 1));
    r = p && after_datetime_option(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STOPAT = STRING_LITERAL
  private static boolean restore_point_in_time_option_1(PsiBuilder b, int l) {
    // STOPAT = string, with no AFTER part.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STOPAT, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseString(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STOPBEFOREMARK = STRING_LITERAL [ AFTER DATETIME ]
  private static boolean restore_point_in_time_option_2(PsiBuilder b, int l) {
    // Same as the STOPATMARK form, keyed on STOPBEFOREMARK.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_point_in_time_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STOPBEFOREMARK, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseString(b, l + 1));
    r = p && after_datetime_option(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECOVERY  | NORECOVERY  | STANDBY = undo_file_name
  static boolean restore_recover_standby_option(PsiBuilder b, int l) {
    // RECOVERY, NORECOVERY, or STANDBY = file.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_recover_standby_option")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_RECOVERY);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NORECOVERY);
    if (!r) r = restore_recover_standby_option_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY = undo_file_name
  private static boolean restore_recover_standby_option_2(PsiBuilder b, int l) {
    // Pinned on STANDBY. The undo file is an MSSQL_LOGICAL_FILE_REFERENCE here, unlike the string
    // taken by the backup STANDBY option.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_recover_standby_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MsTypes.MSSQL_STANDBY, MsTypes.MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTORE REWINDONLY
  //       backup_device_list
  //       [ WITH { UNLOAD | NOUNLOAD } ]
  public static boolean restore_rewindonly_statement(PsiBuilder b, int l) {
    // RESTORE REWINDONLY is followed by devices directly, without FROM, for example RESTORE
    // REWINDONLY TAPE = 'x' WITH UNLOAD. The pin is set once RESTORE REWINDONLY has been read.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_RESTORE_REWINDONLY_STATEMENT, null);
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_REWINDONLY);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, backup_device_list(b, l + 1));
    r = p && restore_rewindonly_statement_3(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH { UNLOAD | NOUNLOAD } ]
  private static boolean restore_rewindonly_statement_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement_3")) return false;
    restore_rewindonly_statement_3_0(b, l + 1);
    return true;
  }

  // WITH { UNLOAD | NOUNLOAD }
  private static boolean restore_rewindonly_statement_3_0(PsiBuilder b, int l) {
    // Pinned on WITH; UNLOAD or NOUNLOAD must follow.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r; // pin = 1
    r = r && restore_rewindonly_statement_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNLOAD | NOUNLOAD
  private static boolean restore_rewindonly_statement_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_rewindonly_statement_3_0_1")) return false;
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_UNLOAD);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOUNLOAD);
    return r;
  }

  /* ********************************************************** */
  // RESTORE SERVICE MASTER KEY FROM FILE = 'path_to_file'
  //       DECRYPTION BY PASSWORD = 'password'
  //       [FORCE]
  public static boolean restore_service_master_key_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE SERVICE. Unlike RESTORE MASTER KEY, there is no ENCRYPTION BY
    // PASSWORD clause.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_service_master_key_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
      MsTypes.MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT, null);
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_SERVICE, MsTypes.MSSQL_MASTER, MsTypes.MSSQL_KEY);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.from_file_clause(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsDdlParsing.decryption_by_password_clause(b, l + 1)) && r;
    r = p && restore_service_master_key_statement_6(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FORCE]
  private static boolean restore_service_master_key_statement_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_service_master_key_statement_6")) return false;
    MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_FORCE);
    return true;
  }

  /* ********************************************************** */
  // REWIND  | NOREWIND | UNLOAD | NOUNLOAD
  static boolean restore_tape_option(PsiBuilder b, int l) {
    // Single-token choices shared by the backup and restore option lists.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_tape_option")) return false;
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_REWIND);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOREWIND);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_UNLOAD);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_NOUNLOAD);
    return r;
  }

  /* ********************************************************** */
  // LOADHISTORY
  //        | restore_operation_option
  //        | restore_backupset_option
  //        | restore_mediaset_option
  //        | restore_error_management_option
  //        | restore_monitoring_option
  //        | restore_tape_option
  public static boolean restore_verifyonly_option(PsiBuilder b, int l) {
    // Builds an MSSQL_RESTORE_VERIFYONLY_OPTION node. LOADHISTORY and MOVE pairs come first, then
    // the groups also used by the other RESTORE ...ONLY forms.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_option")) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_RESTORE_VERIFYONLY_OPTION, "<restore verifyonly option>");
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_LOADHISTORY);
    if (!r) r = restore_operation_option(b, l + 1);
    if (!r) r = restore_backupset_option(b, l + 1);
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = restore_error_management_option(b, l + 1);
    if (!r) r = restore_monitoring_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // RESTORE VERIFYONLY
  //       FROM <backup_device> [ ,...n ]
  //       [ WITH <verifyonly_option> [ ,...n ] ]
  public static boolean restore_verifyonly_statement(PsiBuilder b, int l) {
    // Pin 2 commits after RESTORE VERIFYONLY, and FROM is then expected. Unlike HEADERONLY, it
    // takes a device list, for example FROM DISK = 'a.bak', DISK = 'b.bak'.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_RESTORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0,
      MsTypes.MSSQL_RESTORE_VERIFYONLY_STATEMENT, null);
    r = MsGeneratedParserUtil.consumeTokens(b, 2, MsTypes.MSSQL_RESTORE, MsTypes.MSSQL_VERIFYONLY, MsTypes.MSSQL_FROM);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, backup_device_list(b, l + 1));
    r = p && restore_verifyonly_statement_4(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH <verifyonly_option> [ ,...n ] ]
  private static boolean restore_verifyonly_statement_4(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_statement_4")) return false;
    restore_verifyonly_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH <verifyonly_option> [ ,...n ]
  static boolean restore_verifyonly_with_options_clause(PsiBuilder b, int l) {
    // Pinned on WITH; reads a comma list of verifyonly options.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "restore_verifyonly_with_options_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_WITH);
    p = r; // pin = 1
    r = r && MsGeneratedParser.comma_list(b, l + 1, restore_verifyonly_option_parser_);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ROLLBACK [ commit_rollback_tail ]
  public static boolean rollback_statement(PsiBuilder b, int l) {
    // Same shape as commit_statement: unpinned, typed at exit, with an optional tail, so ROLLBACK
    // alone is complete.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_ROLLBACK)) return false;
    boolean r;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, MsTypes.MSSQL_ROLLBACK_STATEMENT, r);
    return r;
  }

  // [ commit_rollback_tail ]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    commit_rollback_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SAVE { TRAN[SACTION] } { savepoint_name | @savepoint_variable }
  public static boolean save_transaction_statement(PsiBuilder b, int l) {
    // Pin 2 commits after SAVE TRAN or SAVE TRANSACTION. The savepoint is a variable reference
    // when '@' is next, and otherwise a transaction definition.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "save_transaction_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(b, MsTypes.MSSQL_SAVE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0, MsTypes.MSSQL_SAVE_TRANSACTION_STATEMENT, null);
    r = MsGeneratedParserUtil.consumeToken(b, MsTypes.MSSQL_SAVE);
    r = r && tran_or_transaction(b, l + 1);
    p = r; // pin = 2
    r = r && tx_def_or_variable(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Element parser for the RESTORE LOG WITH list.
   */
  static final GeneratedParserUtilBase.Parser restore_log_with_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return restore_log_with_option(b, l + 1);
    }
  };
  /**
   * Element parser that comma_list_weak calls for each MOVE pair.
   */
  static final GeneratedParserUtilBase.Parser restore_operation_option_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return restore_operation_option_0_0(b, l + 1);
    }
  };
  /**
   * Element parser for the VERIFYONLY WITH list.
   */
  static final GeneratedParserUtilBase.Parser restore_verifyonly_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return restore_verifyonly_option(b, l + 1);
    }
  };

  /**
   * Element parser for the settings list in SET a, b ON.
   */
  static final GeneratedParserUtilBase.Parser standard_onoff_setting_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MsOtherParsing.standard_onoff_setting(b, l + 1);
    }
  };
  public static boolean send_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SEND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_SEND_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_SEND, MSSQL_ON, MSSQL_CONVERSATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    r = p && report_error_(b, send_statement_4(b, l + 1)) && r;
    r = p && send_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ MSSQL_MESSAGE MSSQL_TYPE MSSQL_MESSAGE_TYPE_REFERENCE ]
  private static boolean send_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_4")) return false;
    send_statement_4_0(b, l + 1);
    return true;
  }

  // MSSQL_MESSAGE MSSQL_TYPE MSSQL_MESSAGE_TYPE_REFERENCE
  private static boolean send_statement_4_0(PsiBuilder b, int l) {
    // MESSAGE TYPE is required as a pair with pin 0, followed by an MSSQL_MESSAGE_TYPE_REFERENCE.
    // Any gap rolls back the whole clause.
    if (!recursion_guard_(b, l, "send_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_MESSAGE, MSSQL_TYPE);
    r = r && parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ MSSQL_LEFT_PAREN value_expression MSSQL_RIGHT_PAREN ]
  private static boolean send_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5")) return false;
    send_statement_5_0(b, l + 1);
    return true;
  }

  // MSSQL_LEFT_PAREN value_expression MSSQL_RIGHT_PAREN
  private static boolean send_statement_5_0(PsiBuilder b, int l) {
    // The message body is an expression in parentheses, all three parts required, for example
    // (@body).
    if (!recursion_guard_(b, l, "send_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && MsExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on SET, so SET with nothing recognisable after it is kept with an error. Built-in
   * settings are tried before variable assignments.
   */
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_SET_STATEMENT, null);
    r = consumeToken(b, MSSQL_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set | variable_assignment_list
  private static boolean set_statement_1(PsiBuilder b, int l) {
    // standard_set is tried first, then variable_assignment_list for forms such as SET @x = 1, @y
    // = 2.
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    r = standard_set(b, l + 1);
    if (!r) r = variable_assignment_list(b, l + 1);
    return r;
  }

  // MSSQL_SHUTDOWN [MSSQL_WITH MSSQL_NOWAIT]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    // Unpinned and typed at exit. WITH NOWAIT is read only as a pair.
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SHUTDOWN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SHUTDOWN);
    r = r && shutdown_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_SHUTDOWN_STATEMENT, r);
    return r;
  }

  // [MSSQL_WITH MSSQL_NOWAIT]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    parseTokens(b, 0, MSSQL_WITH, MSSQL_NOWAIT);
    return true;
  }

  // MSSQL_ANSI_DEFAULTS
  //   | MSSQL_ANSI_NULL_DFLT_OFF
  //   | MSSQL_ANSI_NULL_DFLT_ON
  //   | MSSQL_ANSI_NULLS
  //   | MSSQL_ANSI_PADDING
  //   | MSSQL_ANSI_WARNINGS
  //   | MSSQL_ARITHABORT
  //   | MSSQL_ARITHIGNORE
  //   | MSSQL_CONCAT_NULL_YIELDS_NULL
  //   | MSSQL_CURSOR_CLOSE_ON_COMMIT
  //   | MSSQL_FMTONLY
  //   | MSSQL_FORCEPLAN
  //   | MSSQL_IMPLICIT_TRANSACTIONS
  //   | MSSQL_IDENTITY_INSERT SQL_TABLE_REFERENCE
  //   | MSSQL_NOCOUNT
  //   | MSSQL_NOEXEC
  //   | MSSQL_NUMERIC_ROUNDABORT
  //   | MSSQL_PARSEONLY
  //   | MSSQL_OFFSETS comma_list[MsDdlParsing.identifier_token_parser_]
  //   | MSSQL_QUOTED_IDENTIFIER
  //   | MSSQL_REMOTE_PROC_TRANSACTIONS
  //   | MSSQL_SHOWPLAN_ALL
  //   | MSSQL_SHOWPLAN_TEXT
  //   | MSSQL_SHOWPLAN_XML
  //   | statistics_setting
  //   | MSSQL_XACT_ABORT
  static boolean standard_onoff_setting(PsiBuilder b, int l) {
    // One ON/OFF setting name. Most are single tokens; IDENTITY_INSERT needs a table, OFFSETS
    // needs a list of identifiers, and the STATISTICS forms go through statistics_setting.
    if (!recursion_guard_(b, l, "standard_onoff_setting")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ANSI_DEFAULTS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_OFF);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_ON);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULLS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_PADDING);
    if (!r) r = consumeToken(b, MSSQL_ANSI_WARNINGS);
    if (!r) r = consumeToken(b, MSSQL_ARITHABORT);
    if (!r) r = consumeToken(b, MSSQL_ARITHIGNORE);
    if (!r) r = consumeToken(b, MSSQL_CONCAT_NULL_YIELDS_NULL);
    if (!r) r = consumeToken(b, MSSQL_CURSOR_CLOSE_ON_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_FMTONLY);
    if (!r) r = consumeToken(b, MSSQL_FORCEPLAN);
    if (!r) r = consumeToken(b, MSSQL_IMPLICIT_TRANSACTIONS);
    if (!r) r = standard_onoff_setting_13(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NOCOUNT);
    if (!r) r = consumeToken(b, MSSQL_NOEXEC);
    if (!r) r = consumeToken(b, MSSQL_NUMERIC_ROUNDABORT);
    if (!r) r = consumeToken(b, MSSQL_PARSEONLY);
    if (!r) r = standard_onoff_setting_18(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_QUOTED_IDENTIFIER);
    if (!r) r = consumeToken(b, MSSQL_REMOTE_PROC_TRANSACTIONS);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_ALL);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_TEXT);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_XML);
    if (!r) r = statistics_setting(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_XACT_ABORT);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_IDENTITY_INSERT SQL_TABLE_REFERENCE
  private static boolean standard_onoff_setting_13(PsiBuilder b, int l) {
    // Pinned on IDENTITY_INSERT. The table is required, for example SET IDENTITY_INSERT dbo.t ON.
    if (!recursion_guard_(b, l, "standard_onoff_setting_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_IDENTITY_INSERT);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_OFFSETS comma_list[MsDdlParsing.identifier_token_parser_]
  private static boolean standard_onoff_setting_18(PsiBuilder b, int l) {
    // Pinned on OFFSETS. The identifiers are read by comma_list with
    // MsDdlParsing.identifier_token_parser_.
    if (!recursion_guard_(b, l, "standard_onoff_setting_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_OFFSETS);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, MsDdlParsing.identifier_token_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list[standard_onoff_setting] on-off
  //   | MSSQL_CONTEXT_INFO string
  //   | MSSQL_DATEFIRST number
  //   | MSSQL_DATEFORMAT identifier
  //   | MSSQL_DEADLOCK_PRIORITY (MSSQL_LOW | MSSQL_NORMAL | MSSQL_HIGH | number)
  //   | MSSQL_DISABLE_DEF_CNST_CHK
  //   | MSSQL_FIPS_FLAGGER string
  //   | MSSQL_LANGUAGE (string | identifier)
  //   | MSSQL_LOCK_TIMEOUT number
  //   | MSSQL_QUERY_GOVERNOR_COST_LIMIT number
  //   | MSSQL_ROWCOUNT number
  //   | MSSQL_TEXTSIZE number
  //   | MSSQL_TRANSACTION MSSQL_ISOLATION MSSQL_LEVEL isolation_level
  static boolean standard_set(PsiBuilder b, int l) {
    // Ordered choice of built-in SET forms. The ON/OFF list goes first; every other form starts
    // with its own keyword and pins on it.
    if (!recursion_guard_(b, l, "standard_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_0(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_3(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    // DISABLE_DEF_CNST_CHK takes no value.
    if (!r) r = consumeToken(b, MSSQL_DISABLE_DEF_CNST_CHK);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    if (!r) r = standard_set_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list[standard_onoff_setting] on-off
  private static boolean standard_set_0(PsiBuilder b, int l) {
    // Pinned on the settings list. Once it parses, ON or OFF must follow, as in SET NOCOUNT,
    // XACT_ABORT ON, and a missing value is reported.
    if (!recursion_guard_(b, l, "standard_set_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = MsGeneratedParser.comma_list(b, l + 1, standard_onoff_setting_parser_);
    p = r;
    r = r && MsDdlParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CONTEXT_INFO string
  private static boolean standard_set_1(PsiBuilder b, int l) {
    // CONTEXT_INFO takes a string here.
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_CONTEXT_INFO);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DATEFIRST number
  private static boolean standard_set_2(PsiBuilder b, int l) {
    // DATEFIRST takes a number, for example SET DATEFIRST 7.
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFIRST);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DATEFORMAT identifier
  private static boolean standard_set_3(PsiBuilder b, int l) {
    // DATEFORMAT takes an identifier such as mdy.
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFORMAT);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DEADLOCK_PRIORITY (MSSQL_LOW | MSSQL_NORMAL | MSSQL_HIGH | number)
  private static boolean standard_set_4(PsiBuilder b, int l) {
    // Pinned on DEADLOCK_PRIORITY. The value is LOW, NORMAL, HIGH or a number.
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DEADLOCK_PRIORITY);
    p = r;
    r = r && standard_set_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_LOW | MSSQL_NORMAL | MSSQL_HIGH | number
  private static boolean standard_set_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOW);
    if (!r) r = consumeToken(b, MSSQL_NORMAL);
    if (!r) r = consumeToken(b, MSSQL_HIGH);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FIPS_FLAGGER string
  private static boolean standard_set_6(PsiBuilder b, int l) {
    // FIPS_FLAGGER takes a string.
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FIPS_FLAGGER);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_LANGUAGE (string | identifier)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    // LANGUAGE accepts a string or an identifier; the string is tried first.
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LANGUAGE);
    p = r;
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | identifier
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LOCK_TIMEOUT number
  private static boolean standard_set_8(PsiBuilder b, int l) {
    // LOCK_TIMEOUT takes a number.
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LOCK_TIMEOUT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_QUERY_GOVERNOR_COST_LIMIT number
  private static boolean standard_set_9(PsiBuilder b, int l) {
    // QUERY_GOVERNOR_COST_LIMIT takes a number.
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_QUERY_GOVERNOR_COST_LIMIT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ROWCOUNT number
  private static boolean standard_set_10(PsiBuilder b, int l) {
    // ROWCOUNT takes a number.
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_ROWCOUNT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_TEXTSIZE number
  private static boolean standard_set_11(PsiBuilder b, int l) {
    // TEXTSIZE takes a number.
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TEXTSIZE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_TRANSACTION MSSQL_ISOLATION MSSQL_LEVEL isolation_level
  private static boolean standard_set_12(PsiBuilder b, int l) {
    // Pin 1 commits after TRANSACTION; ISOLATION, LEVEL and the level itself are then expected.
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_TRANSACTION, MSSQL_ISOLATION, MSSQL_LEVEL);
    p = r;
    r = r && standard_set_12_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set_12_3_0 | MSSQL_REPEATABLE MSSQL_READ | MSSQL_SNAPSHOT | MSSQL_SERIALIZABLE
  private static boolean standard_set_12_3(PsiBuilder b, int l) {
    // The READ forms are tried first. REPEATABLE READ is read by parseTokens with pin 1, so
    // REPEATABLE alone is kept and READ is reported missing.
    if (!recursion_guard_(b, l, "standard_set_12_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_12_3_0(b, l + 1);
    if (!r) r = parseTokens(b, 1, MSSQL_REPEATABLE, MSSQL_READ);
    if (!r) r = consumeToken(b, MSSQL_SNAPSHOT);
    if (!r) r = consumeToken(b, MSSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (UNCOMMITTED | COMMITTED)
  private static boolean standard_set_12_3_0(PsiBuilder builder, int level) {
    // Pinned on READ. READ must then be followed by UNCOMMITTED or COMMITTED, or an error is
    // reported.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_12_3_0")) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_READ);
    pinned = status; // pin = 1
    status = status && standard_set_12_3_0_1(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // UNCOMMITTED | COMMITTED
  private static boolean standard_set_12_3_0_1(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_12_3_0_1")) return false;
    boolean status;
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_UNCOMMITTED);
    if (!status) status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_COMMITTED);
    return status;
  }

  /* ********************************************************** */
  // BEGIN [DISTRIBUTED] (TRANSACTION | TRAN) [tx_ref_condition tx_def_or_variable [WITH MARK [string]]]
  public static boolean start_transaction_statement(PsiBuilder builder, int level) {
    // BEGIN [DISTRIBUTED] TRAN[SACTION] [name [WITH MARK ['desc']]]. The pin is set only after
    // TRAN or TRANSACTION, so BEGIN DIALOG, BEGIN CONVERSATION and other BEGIN statements roll
    // back here.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_BEGIN)) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0, MSSQL_START_TRANSACTION_STATEMENT, null);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_BEGIN);
    status = status && start_transaction_statement_1(builder, level + 1);
    status = status && tran_or_transaction(builder, level + 1);
    pinned = status; // pin = 3
    // The optional name part; true past its guard whether or not a name follows.
    status = status && start_transaction_statement_3(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // [DISTRIBUTED]
  private static boolean start_transaction_statement_1(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_1")) return false;
    MsGeneratedParserUtil.consumeToken(builder, MSSQL_DISTRIBUTED);
    return true;
  }

  // [tx_ref_condition tx_def_or_variable [WITH MARK [string]]]
  private static boolean start_transaction_statement_3(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3")) return false;
    start_transaction_statement_3_0(builder, level + 1);
    return true;
  }

  // tx_ref_condition tx_def_or_variable [WITH MARK [string]]
  private static boolean start_transaction_statement_3_0(PsiBuilder builder, int level) {
    // The name, then an optional WITH MARK. A failed name rolls back the whole part, so WITH MARK
    // is never read without a name.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0")) return false;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    boolean status = start_transaction_statement_3_0_0(builder, level + 1);
    status = status && start_transaction_statement_3_0_1(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // tx_ref_condition tx_def_or_variable
  private static boolean start_transaction_statement_3_0_0(PsiBuilder builder, int level) {
    // tx_ref_condition must succeed before tx_def_or_variable is tried.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_0")) return false;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    boolean status = tx_ref_condition(builder, level + 1);
    status = status && tx_def_or_variable(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // [WITH MARK [string]]
  private static boolean start_transaction_statement_3_0_1(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_1")) return false;
    start_transaction_statement_3_0_1_0(builder, level + 1);
    return true;
  }

  // WITH MARK [string]
  private static boolean start_transaction_statement_3_0_1_0(PsiBuilder builder, int level) {
    // Pinned on WITH, so WITH without MARK is kept with an error. The description string is
    // optional.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_1_0")) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0);
    status = MsGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_WITH, MSSQL_MARK);
    pinned = status; // pin = 1
    status = status && start_transaction_statement_3_0_1_0_2(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // [string]
  private static boolean start_transaction_statement_3_0_1_0_2(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "start_transaction_statement_3_0_1_0_2")) return false;
    MsGeneratedParserUtil.parseString(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // STATISTICS IO
  //    | STATISTICS PROFILE
  //    | STATISTICS TIME
  //    | STATISTICS XML
  //    | statistics_setting_incomplete
  static boolean statistics_setting(PsiBuilder builder, int level) {
    // STATISTICS IO, PROFILE, TIME or XML, each read as a pair with pin 0, so a failed pair
    // consumes nothing. STATISTICS followed by none of them falls to
    // statistics_setting_incomplete.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "statistics_setting")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_STATISTICS)) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_IO);
    if (!status) status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_PROFILE);
    if (!status) status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_TIME);
    if (!status) status = MsGeneratedParserUtil.parseTokens(builder, 0, MSSQL_STATISTICS, MSSQL_XML);
    if (!status) status = statistics_setting_incomplete(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /**
   * Hands a bare STATISTICS to MsGeneratedParser.report_incomplete, with
   * statistics_setting_incomplete_0_0 as the parser.
   */
  static boolean statistics_setting_incomplete(PsiBuilder builder, int level) {
    return MsGeneratedParser.report_incomplete(builder, level + 1, statistics_setting_incomplete_0_0_parser_);
  }

  // STATISTICS
  private static boolean statistics_setting_incomplete_0_0(PsiBuilder builder, int level) {
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "statistics_setting_incomplete_0_0")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.consumeTokenFast(builder, MSSQL_STATISTICS);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /* ********************************************************** */
  // table_reference|number
  static boolean table_constraint_or_id(PsiBuilder builder, int level) {
    // A table reference first, then a number. Used by CHECKCONSTRAINTS.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "table_constraint_or_id")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!status) status = MsGeneratedParserUtil.parseNumber(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /* ********************************************************** */
  // table_reference|number
  static boolean table_name_or_id(PsiBuilder builder, int level) {
    // A table reference first, then a number. Used by SHOWCONTIG, CLEANTABLE, INDEXDEFRAG and
    // UPDATEUSAGE.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "table_name_or_id")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!status) status = MsGeneratedParserUtil.parseNumber(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  /* ********************************************************** */
  // TO FILE = string
  static boolean to_file_clause(PsiBuilder builder, int level) {
    // TO FILE = 'path'. Pin 1 commits after TO, so TO followed by anything else is kept with an
    // error. Used by the certificate and master key backups.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "to_file_clause")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_TO)) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0);
    status = MsGeneratedParserUtil.consumeTokens(builder, 1, MSSQL_TO, MSSQL_FILE, MSSQL_OP_EQ);
    pinned = status; // pin = 1
    status = status && MsGeneratedParserUtil.parseString(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  /* ********************************************************** */
  // TRANSACTION | TRAN
  static boolean tran_or_transaction(PsiBuilder builder, int level) {
    // The two-token test returns false quickly. Otherwise TRANSACTION is tried, then TRAN.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tran_or_transaction")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, "", MSSQL_TRAN, MSSQL_TRANSACTION)) return false;
    boolean status;
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_TRANSACTION);
    if (!status) status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_TRAN);
    return status;
  }

  /* ********************************************************** */
  // transaction_reference
  public static boolean transaction_definition(PsiBuilder builder, int level) {
    // Wraps the transaction name in an MSSQL_TRANSACTION_DEFINITION node. So BEGIN TRAN t and SAVE
    // TRAN t define a name, while COMMIT TRAN t only produces a reference.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "transaction_definition")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0, MSSQL_TRANSACTION_DEFINITION, "<transaction definition>");
    status = MsGeneratedParserUtil.parseReference(builder, level + 1, MsElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, false, null);
    return status;
  }

  /* ********************************************************** */
  // &'@' variable_reference | transaction_definition
  static boolean tx_def_or_variable(PsiBuilder builder, int level) {
    // A variable is tried first when '@' is next; otherwise a named definition.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tx_def_or_variable")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = tx_def_or_variable_0(builder, level + 1);
    if (!status) status = transaction_definition(builder, level + 1);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // &'@' variable_reference
  private static boolean tx_def_or_variable_0(PsiBuilder builder, int level) {
    // The lookahead helper gates the variable reference, which then starts at '@'.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tx_def_or_variable_0")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = tx_def_or_variable_0_0(builder, level + 1);
    status = status && MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    MsGeneratedParserUtil.exit_section_(builder, marker, null, status);
    return status;
  }

  // &'@'
  private static boolean tx_def_or_variable_0_0(PsiBuilder builder, int level) {
    // Modifier 8 is the same lookahead mode as in ident_token_or_variable_0_0: '@' is checked and
    // the position restored.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "tx_def_or_variable_0_0")) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 8);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_OP_AT);
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, false, null);
    return status;
  }

  /* ********************************************************** */
  // statement_recover
  static boolean tx_ref_condition(PsiBuilder builder, int level) {
    // No guard or marker here; the outcome is entirely MsGeneratedParser.statement_recover's
    // result.
    return MsGeneratedParser.statement_recover(builder, level + 1);
  }

  /* ********************************************************** */
  // USE catalog_reference
  public static boolean use_catalog_statement(PsiBuilder builder, int level) {
    // Unpinned and typed at exit, so USE without a database name rolls back.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "use_catalog_statement")) return false;
    if (!MsGeneratedParserUtil.nextTokenIs(builder, MSSQL_USE)) return false;
    boolean status;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder);
    status = MsGeneratedParserUtil.consumeToken(builder, MSSQL_USE);
    status = status && MsGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    MsGeneratedParserUtil.exit_section_(builder, marker, MSSQL_USE_CATALOG_STATEMENT, status);
    return status;
  }

  /* ********************************************************** */
  // lvalue_expression compound_op_ext (cursor_value | value_expression)
  public static boolean variable_assignment(PsiBuilder builder, int level) {
    // Builds an MSSQL_SET_ASSIGNMENT node. Pinned on the left-hand side: once
    // parseLValueExpression matches, the operator and the value are expected and reported if
    // absent.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "variable_assignment")) return false;
    boolean status, pinned;
    PsiBuilder.Marker marker = MsGeneratedParserUtil.enter_section_(builder, level, 0, MSSQL_SET_ASSIGNMENT, "<variable assignment>");
    status = MsGeneratedParserUtil.parseLValueExpression(builder, level + 1);
    pinned = status; // pin = 1
    // The operator comes from MsDmlParsing.compound_op_ext. The value is still attempted after a
    // missing operator.
    status = status && MsGeneratedParserUtil.report_error_(builder, MsDmlParsing.compound_op_ext(builder, level + 1));
    status = pinned && variable_assignment_2(builder, level + 1) && status;
    MsGeneratedParserUtil.exit_section_(builder, level, marker, status, pinned, null);
    return status || pinned;
  }

  // cursor_value | value_expression
  private static boolean variable_assignment_2(PsiBuilder builder, int level) {
    // A cursor value is tried before a general expression.
    if (!MsGeneratedParserUtil.recursion_guard_(builder, level, "variable_assignment_2")) return false;
    boolean status;
    status = MsPlParsing.cursor_value(builder, level + 1);
    if (!status) status = MsExpressionParsing.value_expression(builder, level + 1);
    return status;
  }

  /* ********************************************************** */
  // variable_assignment (COMMA variable_assignment)*
  static boolean variable_assignment_list(PsiBuilder builder, int level) {
    // A comma list of assignments, for example SET @a = 1, @b = 2.
    return MsGeneratedParser.comma_list(builder, level + 1, variable_assignment_parser_);
  }
  /**
   * Element parser that report_incomplete runs for a bare STATISTICS.
   */
  final static Parser statistics_setting_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return statistics_setting_incomplete_0_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for each assignment in variable_assignment_list.
   */
  final static Parser variable_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return variable_assignment(builder_, level_ + 1);
    }
  };
}
