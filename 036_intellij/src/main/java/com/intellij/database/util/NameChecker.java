/*
 * Holds one name as written, whether it was quoted, and the casing rules to apply. A model object
 * takes its casing from the dialect, or no casing where the dialect provides none; a SQL reference
 * is given its casing. checkName reads the candidate's name, quoting and kind. check then compares
 * directly under a forced sensitivity, or it picks a Case for each side and compares the folded
 * forms.
 */
package com.intellij.database.util;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * Tells whether a name, as written (plain or quoted), names an object: both names are cased as the casing of the
 * object's kind says (a quoted name by the quoted rule), then compared; a mixed case compares without case.
 */
public final class NameChecker {
  public final @NotNull String sourceText;
  private final boolean myQuoted;
  private final @NotNull CasingProvider myProvider;

  public NameChecker(@NotNull String name, boolean quoted, @NotNull CasingProvider provider, @Nullable SqlLanguageDialect dialect) {
    sourceText = name;
    myQuoted = quoted;
    myProvider = provider;
  }

  public NameChecker(@NotNull DasObject target, @NotNull SqlLanguageDialect dialect) {
    this(target.getName(), DbSqlUtil.isQuoted(target), casingOf(dialect), dialect);
  }

  public NameChecker(@NotNull SqlReferenceExpression reference, @NotNull SqlLanguageDialect dialect, @NotNull CasingProvider provider) {
    // String.valueOf turns a missing reference name into the text "null", so the checker never
    // holds a null name.
    this(String.valueOf(reference.getName()), reference.isQuotedIdentifier(), provider, dialect);
  }

  private static @NotNull CasingProvider casingOf(@NotNull SqlLanguageDialect dialect) {
    return dialect instanceof CasingProvider ? (CasingProvider)dialect : DasUtil.NO_CASING_PROVIDER;
  }

  /** Whether the name names the object; a forced case sensitivity, where given, decides over the casing. */
  public boolean checkName(@NotNull DasNamed candidate, @Nullable Boolean forcedCaseSens) {
    // Symbols report their own quoting and other model objects are asked through DbSqlUtil; any
    // other named thing counts as plain.
    boolean quoted = candidate instanceof DasSymbol ? ((DasSymbol)candidate).isQuoted()
                     : candidate instanceof DasObject && DbSqlUtil.isQuoted((DasObject)candidate);
    return check(candidate.getName(), quoted, candidate.getKind(), DbSqlUtil.getDasObject(candidate), forcedCaseSens);
  }

  public boolean checkName(@NotNull SqlNameElement candidate, @Nullable Boolean forcedCaseSens) {
    String name = candidate.getName();
    // A name element with no name never matches; otherwise it is checked with kind NONE and no
    // context object.
    return name != null && check(name, candidate.isQuotedIdentifier(), ObjectKind.NONE, null, forcedCaseSens);
  }

  private boolean check(@NotNull String name, boolean quoted, @NotNull ObjectKind kind, @Nullable DasObject context,
                        @Nullable Boolean forcedCaseSens) {
    // A forced setting skips the casing: "Emp" and "EMP" match only when it is false.
    if (forcedCaseSens != null) return forcedCaseSens ? sourceText.equals(name) : sourceText.equalsIgnoreCase(name);
    Casing casing = myProvider.getCasing(kind, context);
    // Each side takes the rule for the way it was written, so a quoted source and a plain
    // candidate can fold differently.
    Case mine = myQuoted ? casing.quoted : casing.plain;
    Case theirs = quoted ? casing.quoted : casing.plain;
    if (mine == Case.MIXED || theirs == Case.MIXED) return sourceText.equalsIgnoreCase(name);
    // With UPPER for plain names and EXACT for quoted ones, plain source emp against quoted EMP
    // compares EMP with EMP, true; against quoted emp it compares EMP with emp, false.
    return fold(sourceText, mine).equals(fold(name, theirs));
  }

  private static @NotNull String fold(@NotNull String s, @NotNull Case c) {
    // Locale.ENGLISH keeps folding the same whatever the default locale is; every Case other than
    // UPPER or LOWER leaves the text unchanged.
    return c == Case.UPPER ? s.toUpperCase(Locale.ENGLISH) : c == Case.LOWER ? s.toLowerCase(Locale.ENGLISH) : s;
  }
}
