package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlScopeProcessor;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

/** An SQL dialect: a language based on SQL, registered per DBMS (the generic one for every DBMS without its own). */
public abstract class SqlLanguageDialect extends Language {
  public static final DbmsExtension<SqlLanguageDialect> EP = new DbmsExtension<>("com.intellij.sql.dialect");

  protected SqlLanguageDialect(@NonNls @NotNull String id) {
    super(SqlLanguage.INSTANCE, id);
  }

  /** A dialect of another dialect (its base). */
  protected SqlLanguageDialect(@NotNull SqlLanguageDialect base, @NonNls @NotNull String id) {
    super(base, id);
  }

  /** The dialect registered for every DBMS. */
  public static @NotNull SqlLanguageDialect getGenericDialect() {
    return EP.forDbms(Dbms.UNKNOWN);
  }

  public abstract @NotNull Dbms getDbms();

  /** The words that this dialect reserves: a name that is one of them is quoted; none in the base. */
  public @NotNull java.util.Set<String> getReservedKeywords() {
    return java.util.Collections.emptySet();
  }

  /** The database system's dialect that this SQL dialect is written for. */
  public abstract @NotNull DatabaseDialect getDatabaseDialect();

  public abstract Icon getIcon();

  /** The tokens that end a statement. */
  public abstract @NotNull TokenSet getStatementSeparators();

  /** Whether the keyword's token is reserved (a name spelt so is quoted): one of {@link #getReservedKeywords()}. */
  public boolean isReservedKeyword(@Nullable IElementType tokenType) {
    if (tokenType == null) return false;
    String text = tokenType.toString();
    for (String keyword : getReservedKeywords()) {
      if (keyword.equalsIgnoreCase(text)) return true;
    }
    return false;
  }

  /** Whether the keyword's token is reserved in the dialect's procedural language; as in SQL in the base. */
  public boolean isReservedKeywordPL(@Nullable IElementType tokenType) {
    return isReservedKeyword(tokenType);
  }

  /** Offers the processor the names the dialect reserves at the place (NEXTVAL after a sequence); none in the base. */
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement place, boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    return true;
  }

  /** Adds the kinds of object that an object of the kind may stand in; none in the base. */
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    return result;
  }

  /** The kinds of object named without their table's name (an index, a trigger); none in the base. */
  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    return Collections.emptyList();
  }

  public boolean isMajorChild(@NotNull ObjectKind kind) {
    return getMajorChildKinds().contains(kind);
  }

  /** Whether an object of the kind is left out of a major child's qualified name; none in the base. */
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    return false;
  }

  /** Offers the processor the names the dialect adds for an unqualified reference; none in the base. */
  public boolean processUnqualifiedResolve(@NotNull SqlScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                           @NotNull com.intellij.psi.PsiReference ref) {
    return true;
  }

  /** Offers the processor the names the dialect adds after the qualifier; none in the base. */
  public boolean processQualifiedResolve(@NotNull SqlScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                         @NotNull com.intellij.sql.psi.SqlReference ref, @NotNull com.intellij.sql.psi.SqlExpression qualifier) {
    return true;
  }
}
