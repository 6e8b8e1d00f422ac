/*
 * Builds SQL DDL text token by token into a CharOut sink, applying keyword, type and identifier
 * casing and quoting taken from the dialect, a casing provider and the SQL code style. Fluent
 * setters configure the state, and every token method (keyword, type, ref, identifier, symbol)
 * funnels into append. append writes to the sink or, while a Marker is open, to the marker's
 * buffer. newStatement separates statements: with splitting on, each statement's text is moved
 * into a results list and the StringBuilder sink is cleared; otherwise a semicolon is written and
 * a newline is deferred to the next non-empty text. Qualified references consult a stack of
 * default schemas and a rename map, and the nested Colored subclass wraps tokens in HTML styling
 * taken from the editor color scheme.
 */
package com.intellij.database.util;

import com.google.common.collect.Iterables;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance carries both configuration and output state. Setters return this so calls chain,
 * while the sink, results, open marker and pending-newline flag change with every token written.
 */
public class DdlBuilder {
  /**
   * Holds finished statements: one entry per statement when splitting, or a single entry with the
   * whole text that getStatements adds when not splitting.
   */
  private final List<String> myResults = new SmartList<>();
  /**
   * The sink all text reaches unless a marker is open. splitStatements, newStatement, clear and
   * Marker each behave differently depending on whether tryCast yields a StringBuilder.
   */
  private final CharOut myOut;

  private boolean mySortElements;
  private boolean mySplitStatements;

  private DatabaseDialectEx myDialect = DatabaseDialects.getGenericDialect();
  /**
   * Starts as the NO_CASING_PROVIDER sentinel; withDialect swaps only that sentinel for the
   * dialect, so an explicitly chosen provider survives a later dialect change.
   */
  private CasingProvider myCasing = DasUtil.NO_CASING_PROVIDER;
  private Case myKeywordCase = Case.MIXED;
  private Case myTypeCase = Case.MIXED;
  private Casing myIdentCase = DasUtil.CASING_MIXED;
  private boolean myQuoteIdentifiers;
  private boolean myQualifyReferences;
  private boolean mySuppressQuoteIdentifiers;
  private boolean mySuppressQuoteConstraints;
  private boolean myJdbcOdbc;
  /**
   * Innermost schema is the top; LinkedList accepts null, and inCurrentNamespace treats an empty
   * stack and a null top the same way.
   */
  private final Deque<ObjectPath> myDefaultSchemas = new LinkedList<>();
  /**
   * Name overrides consulted by getName, keyed by the object's equals and hashCode.
   */
  private final Map<DasObject, String> myRenames = new HashMap<>();
  private boolean mySkipExternalReferences;
  /**
   * True only while newName(name, info) runs, so qualifiedRefLast routes the final name segment to
   * newName instead of identifier.
   */
  private boolean myNewName;
  /**
   * Set after a non-split newStatement writes ";". The next non-empty append first emits a
   * newline, so the last statement is not followed by a dangling line break.
   */
  private boolean myAddNewLineBeforeNewText = false;
  /**
   * When non-null, written after every newline that newLine produces.
   */
  private String myIndent;

  /**
   * At most one marker can be open; the Marker constructor enforces this.
   */
  private Marker myMarker = null;

  public DdlBuilder(CharOut out) {
    myOut = out;
  }

  public DdlBuilder(StringBuilder out) {
    this(CharOut.Util.newSink(out));
  }

  public DdlBuilder() {
    this(new StringBuilder());
  }


  /**
   * Reads the SQL code style for this project and SQL dialect and applies it through the settings
   * overload.
   */
  public DdlBuilder configureBuilder(@NotNull Project project, @NotNull SqlLanguageDialect dialect) {
    SqlCodeStyleSettings settings = SqlCodeStyles.getSqlSettings(project, dialect);
    configureBuilder(settings);

    return this;
  }

  /**
   * Maps code style settings onto keyword casing, built-in type casing, identifier casing for
   * unquoted and quoted names, and forced quoting.
   */
  public DdlBuilder configureBuilder(@NotNull SqlCodeStyleSettings settings) {
    keywordCase(settings.getKeywordCase());
    typeCase(settings.getBuiltInTypeCase());
    identifierCase(Casing.create(settings.getIdentifierCase(), settings.getQuotedIdentifierCase()));
    // 2 is the "always quote identifiers" setting
    quoteIdentifiers(settings.QUOTE_IDENTIFIER == 2);

    return this;
  }

  /**
   * With a null project nothing changes, so previously set casing stays.
   */
  public @NotNull DdlBuilder applyCodeStyle(@Nullable Project project, SqlLanguageDialect dialect) {
    if (project != null) {
      configureBuilder(project, dialect);
    }
    return this;
  }

  /**
   * A null name removes the override, so getName falls back to the object's own name.
   */
  public @NotNull DdlBuilder renameObject(@NotNull DasObject obj, @Nullable String name) {
    if (name == null) {
      myRenames.remove(obj);
    } else {
      myRenames.put(obj, name);
    }
    return this;
  }

  /**
   * Copies only dialect, casing and the quote/qualify flags; sorting, splitting, suppression
   * flags, default schemas, renames, indent and output are left as they are.
   */
  public @NotNull DdlBuilder configureFrom(@NotNull DdlBuilder builder) {
    myDialect = builder.myDialect;
    myCasing = builder.myCasing;
    myKeywordCase = builder.myKeywordCase;
    myTypeCase = builder.myTypeCase;
    myIdentCase = builder.myIdentCase;
    myQuoteIdentifiers = builder.myQuoteIdentifiers;
    myQualifyReferences = builder.myQualifyReferences;
    return this;
  }

  /**
   * The copy gets its own fresh StringBuilder and a snapshot of the default schema stack, so later
   * pushes and pops on either builder don't affect the other. Renames, sort, split and JDBC/ODBC
   * flags are not carried over.
   */
  public @NotNull DdlBuilder copied() {
    DdlBuilder builder = new DdlBuilder().configureFrom(this);
    builder.mySuppressQuoteConstraints = mySuppressQuoteConstraints;
    builder.mySuppressQuoteIdentifiers = mySuppressQuoteIdentifiers;
    builder.myDefaultSchemas.addAll(myDefaultSchemas);
    return builder;
  }

  /**
   * Order matters: code style first, then the element's dialect, and finally the casing from its
   * data source model, which replaces any casing set earlier.
   */
  public DdlBuilder configureFor(@NotNull DbElement element) {
    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(element);
    applyCodeStyle(element.getProject(), dialect);
    myDialect = DbImplUtil.getDatabaseDialect(element);
    return withCasingFor(element);
  }

  public DdlBuilder withCasingFor(@NotNull DbElement element) {
    myCasing = element.getDataSource().getModel();
    return this;
  }

  /**
   * Adds the open marker's text only when it lives in a separate buffer; a marker sharing the
   * sink's StringBuilder is already counted. Example: sink has 10 chars and a private marker
   * buffer holds "abc" from position 0, giving 13.
   */
  public int length() {
    return (int)myOut.length() + (myMarker == null || myOut.tryCast(StringBuilder.class) == myMarker.builder ? 0 : myMarker.length());
  }

  /**
   * Unlike tryCast, never returns null; an unsupported sink type raises
   * UnsupportedOperationException naming both classes.
   */
  public <T> T cast(Class<T> aClass) {
    T result = myOut.tryCast(aClass);
    if (result == null) throw new UnsupportedOperationException("failed to cast " + myOut.getClass() + " to " + aClass);
    return result;
  }

  public DdlBuilder withCasing(@NotNull CasingProvider casing) {
    myCasing = casing;
    return this;
  }

  /**
   * The casing provider follows the dialect only when none was chosen yet.
   */
  public DdlBuilder withDialect(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
    myCasing = myCasing == DasUtil.NO_CASING_PROVIDER ? myDialect : myCasing;
    return this;
  }

  public @NotNull DatabaseDialectEx getDialect() {
    return myDialect;
  }

  /**
   * Stays false once any statement was moved into the results, even if the current buffer is
   * empty.
   */
  public boolean isEmpty() {
    return length() == 0 && myResults.isEmpty();
  }

  public @NotNull DdlBuilder sort(boolean sort) {
    mySortElements = sort;
    return this;
  }

  public @NotNull DdlBuilder keywordCase(Case keywordCase) {
    myKeywordCase = keywordCase;
    return this;
  }

  public @NotNull DdlBuilder typeCase(Case typeCase) {
    myTypeCase = typeCase;
    return this;
  }

  public @NotNull DdlBuilder identifierCase(@NotNull Casing casing) {
    myIdentCase = casing;
    return this;
  }

  /**
   * Enabling fails fast with UnsupportedOperationException on a non-StringBuilder sink, because
   * newStatement must read and reset that buffer.
   */
  public @NotNull DdlBuilder splitStatements(boolean splitStatements) {
    mySplitStatements = splitStatements;
    if (mySplitStatements) cast(StringBuilder.class);
    return this;
  }

  public @NotNull DdlBuilder qualifyReferences(boolean value) {
    myQualifyReferences = value;
    return this;
  }

  /**
   * Does nothing on an empty buffer, so repeated calls add neither empty statements nor doubled
   * semicolons. Splitting moves the text into the results and truncates the buffer; otherwise ";"
   * is written and a newline is deferred.
   */
  public @NotNull DdlBuilder newStatement() {
    if (length() != 0) {
      if (mySplitStatements) {
        StringBuilder stringBuilder = cast(StringBuilder.class);
        myResults.add(stringBuilder.toString());
        stringBuilder.setLength(0);
      } else {
        symbol(";");
        myAddNewLineBeforeNewText = true;
      }
    }
    return this;
  }

  /**
   * Only a StringBuilder sink is emptied, and the pending-newline flag is reset only in that case.
   * Results are always cleared, and an open marker is dropped without its private text reaching
   * the sink.
   */
  public @NotNull DdlBuilder clear() {
    StringBuilder stringBuilder = myOut.tryCast(StringBuilder.class);
    if (stringBuilder != null) {
      myAddNewLineBeforeNewText = false;
      stringBuilder.setLength(0);
    }
    myResults.clear();
    myMarker = null;

    return this;
  }

  /**
   * While a marker is open, Marker.toString combines the sink text with the marker's buffer.
   */
  public @NotNull String getStatement() {
    return myMarker == null ? myOut.toString() : myMarker.toString();
  }

  /**
   * When splitting, remaining text is flushed as the last statement. When not splitting and no
   * results exist, newStatement appends ";" and the whole buffer becomes one entry, e.g. "CREATE
   * TABLE t (a int)" gives ["CREATE TABLE t (a int);"]. A later call with results present returns
   * the list as built; it is the builder's own list, emptied by clear.
   */
  public @NotNull List<String> getStatements() {
    if ((mySplitStatements || myResults.isEmpty()) && length() > 0) {
      newStatement();
      if (!mySplitStatements) myResults.add(getStatement());
    }
    return myResults;
  }

  public @NotNull DdlBuilder jdbcOdbc(boolean value) {
    myJdbcOdbc = value;
    return this;
  }

  public boolean isJdbcOdbc() {
    return myJdbcOdbc;
  }

  public @NotNull DdlBuilder skipExternalReferences(boolean value) {
    mySkipExternalReferences = value;
    return this;
  }

  public boolean skipExternalReferences() {
    return mySkipExternalReferences;
  }

  public @NotNull DdlBuilder quoteIdentifiers(boolean quote) {
    myQuoteIdentifiers = quote;
    return this;
  }

  public @NotNull DdlBuilder suppressQuoteIdentifiers(boolean value) {
    mySuppressQuoteIdentifiers = value;
    return this;
  }

  /**
   * Null is allowed and means no default schema; each push needs a matching popDefaultSchema.
   */
  public @NotNull DdlBuilder pushDefaultSchema(@Nullable ObjectPath ns) {
    myDefaultSchemas.push(ns);
    return this;
  }

  public @NotNull DdlBuilder popDefaultSchema() {
    // LinkedList.pop throws NoSuchElementException when nothing was pushed.
    myDefaultSchemas.pop();
    return this;
  }

  public @NotNull DdlBuilder suppressQuoteConstraints(boolean value) {
    mySuppressQuoteConstraints = value;
    return this;
  }

  /**
   * Records where in a StringBuilder the following text starts. While open, append writes into its
   * builder, which is either the sink's own StringBuilder or a private buffer when the sink is not
   * one, so the fragment can be read back or rewritten before it is committed.
   */
  public final class Marker {
    private final int position;
    private final StringBuilder builder;

    /**
     * The position is captured before the check; a second open marker fails with AssertionError
     * instead of replacing the first.
     */
    private Marker(StringBuilder builder) {
      this.builder = builder;
      position = builder.length();
      if (myMarker != null) {
        throw new AssertionError("Marker already exists");
      } else {
        myMarker = this;
      }
    }

    /**
     * Returns only the text written since mark was called; fails once the marker has been finished
     * or cleared.
     */
    public @NotNull String extract() {
      if (myMarker != this) {
        throw new AssertionError("Accessing invalid marker");
      }
      return builder.subSequence(position, builder.length()).toString();
    }

    /**
     * Overwrites everything from the marked position to the end with the given text, leaving
     * earlier text intact.
     */
    public void replace(@NotNull String newString) {
      if (myMarker != this) {
        throw new AssertionError("Accessing invalid marker");
      }
      builder.replace(position, builder.length(), newString);
    }

    /**
     * A private buffer is copied to the sink here; a shared buffer already holds the text.
     * Resetting myMarker lets mark be called again.
     */
    public void finish() {
      if (myMarker != this) {
        throw new AssertionError("Finishing invalid marker");
      }
      if (myOut.tryCast(StringBuilder.class) == builder) {
        // do nothing
      } else {
        myOut.append(builder);
      }
      myMarker = null;
    }

    @Override
    public String toString() {
      // A shared buffer already contains the full text; a private one starts at position 0, so the
      // sink's text is prepended.
      if (myOut.tryCast(StringBuilder.class) == builder) {
        return builder.toString();
      } else {
        return myOut + builder.toString();
      }
    }

    private int length() {
      return builder.length() - position;
    }
  }

  /**
   * Reuses the sink's StringBuilder when available, so marked text lands in place; otherwise text
   * is collected separately until finish.
   */
  public @NotNull Marker mark() {
    StringBuilder stringBuilder = myOut.tryCast(StringBuilder.class);
    if (stringBuilder != null) {
      return new Marker(stringBuilder);
    } else {
      return new Marker(new StringBuilder());
    }
  }

  public @NotNull DdlBuilder plain(@NotNull String plain) {
    return append(plain);
  }

  /**
   * Single path for all output. The flag is cleared before newLine so the newline's own append
   * does not recurse, and empty strings never trigger the deferred newline.
   */
  protected @NotNull DdlBuilder append(@NotNull String plain) {
    if (!plain.isEmpty() && myAddNewLineBeforeNewText) {
      myAddNewLineBeforeNewText = false;
      newLine();
    }
    if (myMarker == null) {
      myOut.append(plain);
    } else {
      myMarker.builder.append(plain);
    }
    return this;
  }

  public @NotNull DdlBuilder placeholder() {
    return symbol("?");
  }

  public @NotNull DdlBuilder keyword(@NotNull String keyword) {
    return plain(myKeywordCase.apply(keyword));
  }

  /**
   * Words are separated by single spaces, with no space before the first or after the last.
   */
  public @NotNull DdlBuilder keywords(@NotNull String... keywords) {
    boolean first = true;
    for (String keyword : keywords) {
      if (first) {
        first = false;
      }
      else {
        space();
      }
      keyword(keyword);
    }
    return this;
  }

  public @NotNull DdlBuilder type(@NotNull String type) {
    return typeInner(type);
  }

  /**
   * Quoted type names take the identifier casing for quoted text, unquoted ones the type casing.
   * cs is EXACT for an unquoted name only when the provider's OBJECT_TYPE casing chooses EXACT for
   * unquoted text, otherwise MIXED; quoted names use the provider's quoted choice. EXACT writes
   * the name verbatim, otherwise ofMode transforms it.
   */
  private @NotNull DdlBuilder typeInner(@NotNull String type) {
    boolean s = getNamingService().isQuoted(type);
    Casing ofType = myCasing.getCasing(ObjectKind.OBJECT_TYPE, null);
    Case ofMode = s ? myIdentCase.choose(false) : myTypeCase;
    Case cs = !s && ofType.choose(true) != Case.EXACT ? Case.MIXED : ofType.choose(!s);

    return plain(cs == Case.EXACT ? type : ofMode.apply(type));
  }

  /**
   * For columns, getDataType may throw UnsupportedOperationException; a DeColumn falls back to its
   * raw type text and any other column rethrows. A jdbcType of 0 with a specification renders the
   * full type with its arguments, while otherwise only the dialect's type name is written.
   */
  public @NotNull DdlBuilder type(@NotNull DasTypedObject typedObject) {
    if (typedObject instanceof DasColumn) {
      DataType dataType;
      try {
        dataType = typedObject.getDataType();
      } catch (UnsupportedOperationException uoe) {
        if (typedObject instanceof DeColumn) {
          return plain(((DeColumn)typedObject).dataType);
        }
        else {
          throw uoe;
        }
      }
      String specification = dataType.getSpecification();
      if (dataType.jdbcType == 0 && StringUtil.isNotEmpty(specification)) {
        return type(dataType);
      } else {
        return typeInner(myDialect.getTypeName(dataType));
      }
    } else {
      // Non-column objects write only the base name: "varchar(20)" becomes "varchar", and the
      // dialect name is used when the specification is empty.
      DataType dataType = typedObject.getDataType();
      String typeName = dataType.getSpecification();
      typeName = StringUtil.isEmpty(typeName) ? myDialect.getTypeName(dataType) : typeName;
      int i = typeName.indexOf('(');
      typeName = i < 0 ? typeName : typeName.substring(0, i).trim();
      return typeInner(typeName);
    }
  }

  public @NotNull DdlBuilder type(@NotNull DataType dataType) {
    if (dataType.schemaName != null) {
      // A null object makes ref use TABLE casing for the schema prefix.
      ref((DasObject)null, dataType.schemaName).symbol(".");
    }
    typeInner(dataType.typeName);
    // At most one argument group is written: vagueArg wins over enumValues, which win over size; a
    // negative size writes no parentheses.
    if (dataType.vagueArg != null) {
      symbol("(").plain(dataType.vagueArg).symbol(")");
    } else if (dataType.enumValues != null) {
      symbol("(");
      plain(StringUtil.join(dataType.enumValues, ", "));
      symbol(")");
    } else if (dataType.size >= 0) {
      symbol("(");
      // special size values: unbounded and maximal length
      if (dataType.size == 2147483646) {
        symbol("*");
      } else if (dataType.size == Integer.MAX_VALUE) {
        keyword("max");
      } else {
        number(dataType.size);
      }
      // A zero scale is omitted, e.g. size 10 with scale 2 gives "(10,2)" and size 10 with scale 0
      // gives "(10)".
      if (dataType.scale != 0) {
        symbol(",").number(dataType.scale);
      }
      // The unit keyword appears only when it was explicit in the source type and is not NONE.
      if (dataType.sizeUnit != LengthUnit.NONE && dataType.sizeUnitExplicit) {
        space().keyword(dataType.sizeUnit.suffix);
      }
      symbol(")");
    }
    if (dataType.suffix != null) {
      space().plain(dataType.suffix);
    }
    return this;
  }

  public @NotNull DdlBuilder number(int number) {
    return plain(String.valueOf(number));
  }

  public @NotNull DdlBuilder literal(@NotNull String def) {
    return plain(def);
  }

  public @NotNull DdlBuilder ref(@Nullable DasObject obj, String name) {
    // With no object, names are cased as TABLE names.
    return ref(obj == null ? ObjectKind.TABLE : obj.getKind(), obj, name);
  }

  /**
   * Applies casing only and never quotes; identifier and constraintRef pass already quoted text.
   * Null or empty names write nothing, and EXACT keeps the name verbatim.
   */
  public @NotNull DdlBuilder ref(@NotNull ObjectKind kind, @Nullable DasObject obj, String name) {
    if (StringUtil.isEmpty(name)) return this;
    boolean s = getNamingService().isQuoted(name);
    Casing ofType = myCasing.getCasing(kind, obj);
    Case ofMode = myIdentCase.choose(!s);
    Case cs = ofType.choose(!s);

    return plain(cs == Case.EXACT ? name : ofMode.apply(name));
  }

  /**
   * A count of 0 yields an empty string, which writes nothing and leaves a pending newline
   * pending.
   */
  public @NotNull DdlBuilder space(int count) {
    return plain(StringUtil.repeat(" ", count));
  }

  public @NotNull DdlBuilder space() {
    return space(1);
  }

  public @NotNull DdlBuilder tab() {
    return space(4);
  }

  /**
   * The indent string follows each line break, so later lines start indented.
   */
  public DdlBuilder newLine() {
    DdlBuilder builder = plain("\n");
    return myIndent == null ? builder : builder.plain(myIndent);
  }

  public @NotNull DdlBuilder indent(@Nullable String indent) {
    myIndent = indent;
    return this;
  }

  public @Nullable String getIndent() {
    return myIndent;
  }

  /**
   * no whitespace either before or after this symbol
   */
  public @NotNull DdlBuilder symbol(@NotNull String symbol) {
    return plain(symbol);
  }

  /**
   * Each line gets its own "-- " prefix and keeps its separator, so multi-line text becomes
   * several comment lines and a last line without a separator leaves no trailing newline.
   */
  public @NotNull DdlBuilder comment(@NotNull String s) {
    for (String line : StringUtil.splitByLinesKeepSeparators(s)) {
      plain("-- ").plain(line);
    }
    return this;
  }

  public @NotNull DdlBuilder inlineComment(@NotNull String s) {
    return plain("/*").plain(s).plain("*/");
  }

  /**
   * Empty names pass through unchanged. The global suppression flag overrides forced quoting, so
   * force reaches the dialect only when nothing is suppressed.
   */
  private String quoteIdentifier(@NotNull String id, boolean force, boolean suppressed, @NotNull Casing defCasing) {
    boolean suppress = suppressed || mySuppressQuoteIdentifiers;
    return StringUtil.isEmpty(id) ? id : myDialect.quoteIdentifier(id, force && !suppress, suppress, defCasing);
  }

  public @NotNull DdlBuilder identifier(@NotNull String name) {
    return identifier(null, name);
  }

  public @NotNull DdlBuilder identifier(@NotNull String name, @NotNull ObjectKind kind) {
    return identifier(name, kind, null);
  }

  /**
   * Quoting is forced by the quoteIdentifiers setting and suppressed for objects not marked as
   * quoted; ref then applies casing for the object's kind.
   */
  private @NotNull DdlBuilder identifier(@NotNull String name, @NotNull ObjectKind kind, @Nullable DasObject obj) {
    Casing defCasing = myCasing.getCasing(kind, obj);
    return ref(kind, obj, quoteIdentifier(name, myQuoteIdentifiers, isPlainIdentifier(obj), defCasing));
  }

  /**
   * Goes through getName, so a rename registered with renameObject is used.
   */
  public @NotNull DdlBuilder identifier(@NotNull DasObject obj) {
    return identifier(obj, getName(obj));
  }

  public @NotNull DdlBuilder identifier(@Nullable DasObject obj, @NotNull String name) {
    // A null object means TABLE kind and no per-object quoting mark.
    return identifier(name, obj == null ? ObjectKind.TABLE : obj.getKind(), obj);
  }

  /**
   * Suppresses quoting when the name was not quoted; casing uses the given kind or TABLE when
   * none, with no object.
   */
  public @NotNull DdlBuilder identifier(@NotNull ObjectName name, @Nullable ObjectKind kind) {
    Casing defCasing = myCasing.getCasing(ObjectUtils.chooseNotNull(kind, ObjectKind.TABLE), null);
    return ref((DasObject)null, quoteIdentifier(name.name, myQuoteIdentifiers, !name.quoted, defCasing));
  }

  /**
   * Aliases are cased but never quoted.
   */
  public @NotNull DdlBuilder alias(@NotNull String name) {
    return ref((DasObject)null, name);
  }

  public @NotNull DdlBuilder newName(@NotNull String name) {
    return identifier(name);
  }

  /**
   * The flag makes the final segment go through newName(name), the plain identifier path without
   * the object, while info still decides qualification; it is cleared afterwards.
   */
  public @NotNull DdlBuilder newName(@NotNull String name, @Nullable DasObject info) {
    myNewName = true;
    qualifiedRefOpt(info, name);
    myNewName = false;
    return this;
  }

  /**
   * Looks up each requested parent kind in order; missing or unnamed parents are skipped and dots
   * are written only between parts that were printed, so a missing schema leaves no leading dot.
   * Names come from obj.getName, so renames do not apply here.
   */
  public @NotNull DdlBuilder formatQualification(@NotNull DasObject object, @NotNull ObjectKind... kinds) {
    boolean started = false;
    for (ObjectKind kind : kinds) {
      DasObject obj = DasUtil.getParentOfKind(object, kind, false);
      if (obj == null || StringUtil.isEmpty(obj.getName())) continue;
      if (started) {
        symbol(".");
      } else {
        started = true;
      }
      identifier(obj, obj.getName());
    }
    return this;
  }

  public @NotNull DdlBuilder columnRef(@NotNull DasObject col) {
    return identifier(col, getName(col));
  }

  public @NotNull DdlBuilder columnRef(@NotNull String name) {
    return identifier(null, name);
  }

  /**
   * Prefers the rename override, falling back to the object's own name when none is registered.
   */
  public @NotNull String getName(@NotNull DasObject obj) {
    return StringUtil.notNullize(myRenames.get(obj), obj.getName());
  }

  public @NotNull DdlBuilder constraintRef(@NotNull DasObject key) {
    return constraintRef(key, key.getName());
  }

  /**
   * Constraints have their own suppression flag on top of the per-object quoted mark; quoting uses
   * KEY casing, while the final casing in ref uses the key's kind, or TABLE when null.
   */
  public @NotNull DdlBuilder constraintRef(@Nullable DasObject key, @NotNull String name) {
    Casing defCasing = myCasing.getCasing(ObjectKind.KEY, key);
    return ref(key, quoteIdentifier(name, myQuoteIdentifiers, mySuppressQuoteConstraints || isPlainIdentifier(key), defCasing));
  }

  private static boolean isPlainIdentifier(@Nullable DasObject obj) {
    return !DbSqlUtil.isQuoted(obj);
  }

  public @NotNull DdlBuilder qualifiedRef(@NotNull DasObject object) {
    // Outside the current namespace the dialect writes the fully qualified name, calling back into
    // this builder. Otherwise routines with a package get a package prefix, using the parent as
    // the package object, and other objects get just the name.
    if (myQualifyReferences && !inCurrentNamespace(object)) {
      myDialect.qualifiedIdentifier(this, getName(object), object, object);
    } else {
      if (object instanceof DasRoutine) {
        String pack = ((DasRoutine)object).getPackageName();
        qualifiedRef(object, getName(object), null, null, null, null, pack == null ? null : object.getDasParent(), pack);
      }
      else {
        qualifiedRefLast(object, getName(object));
      }
    }
    return this;
  }

  protected boolean inCurrentNamespace(@NotNull DasObject object) {
    // Compares the innermost default schema path with the object's parent path; with an empty
    // stack or a null top, only parentless objects count as current.
    ObjectPath defaultSchema = myDefaultSchemas.peek();
    final DasObject parent = object.getDasParent();
    return defaultSchema == null ? parent == null : defaultSchema.equals(ObjectPaths.of(parent));
  }

  public @NotNull DdlBuilder qualifiedRefOpt(@Nullable DasObject o, @NotNull String name) {
    return qualifiedRefOpt(o, o, name);
  }

  public @NotNull DdlBuilder qualifiedRefOpt(@Nullable DasObject o, @Nullable DasObject schemaObject, @NotNull String name) {
    // A null schemaObject never qualifies, whatever the qualify setting.
    boolean needQualify = schemaObject != null && myQualifyReferences && !inCurrentNamespace(schemaObject);
    if (needQualify) {
      myDialect.qualifiedIdentifier(this, name, o, schemaObject);
    } else {
      qualifiedRefLast(o, name);
    }
    return this;
  }

  public @NotNull DdlBuilder qualifiedRef(
    @Nullable DasObject object,
    @NotNull String name,
    @Nullable DasObject schemaObject,
    @Nullable String schema,
    @Nullable DasObject catalogObject,
    @Nullable String catalog,
    @Nullable DasObject packageObject,
    @Nullable String packageName
  ) {
    // Each part (catalog, schema, package, in that order) is written with a trailing dot when its
    // name is non-empty and it is not the object being named, so an object is never prefixed with
    // itself.
    if (isNotEmptyName(catalog) && (object == null || object != catalogObject)) {
      identifier(catalogObject, catalog).symbol(".");
    }
    if (isNotEmptyName(schema) && (object == null || object != schemaObject)) {
      identifier(schemaObject, schema).symbol(".");
    }
    if (isNotEmptyName(packageName) && (object == null || object != packageObject)) {
      identifier(packageObject, packageName).symbol(".");
    }
    return qualifiedRefLast(object, name);
  }

  private boolean isNotEmptyName(@Nullable String name) {
    if (StringUtil.isEmpty(name)) return false;
    // A two-character name counts only if unquoting leaves text, so a bare pair of quote marks is
    // treated as empty.
    if (name.length() == 2) {
      return StringUtil.isNotEmpty(getNamingService().unquoteIdentifier(name));
    }
    return true;
  }

  private @NotNull NamingService getNamingService() {
    // Looked up on every call, so it follows later dialect changes.
    return NamingServices.getNamingService(myDialect.getDbms());
  }

  protected @NotNull DdlBuilder qualifiedRefLast(@Nullable DasObject o, @NotNull String name) {
    return myNewName ? newName(name) : identifier(o, name);
  }

  /**
   * Returns the original iterable when sorting is off; otherwise a new list ordered by getName, so
   * renamed objects sort by their new names.
   */
  public <T extends DasObject> Iterable<T> sortKeysIfNeeded(Iterable<T> container) {
    if (!mySortElements) return container;
    ArrayList<T> newContainer = new ArrayList<>();
    Iterables.addAll(newContainer, container);
    newContainer.sort((o1, o2) -> Comparing.compare(getName(o1), getName(o2)));
    return newContainer;
  }

  @Override
  public String toString() {
    return super.toString() + ": " + (myMarker == null ? myOut : myMarker);
  }

  /**
   * Variant that wraps tokens in HTML font/i/b tags using editor color-scheme attributes. Styles
   * nest through a push/pop stack. Text is escaped for HTML; {@link #html} writes markup as is.
   */
  public static class Colored extends DdlBuilder {
    /**
     * Captured at construction; protected so subclasses can use another scheme.
     */
    protected EditorColorsScheme scheme = EditorColorsUtil.getGlobalOrDefaultColorScheme();
    /**
     * Entries may be null so pushes and pops stay balanced; popStyle removes the last entry,
     * closing styles innermost first.
     */
    protected final LinkedList<TextAttributes> myStack = new LinkedList<>();
    /**
     * Flips on every "'" symbol, so text between an opening and closing quote symbol stays in
     * string style.
     */
    protected boolean myQuoteState;

    public Colored(StringBuilder sb) {
      super(sb);
    }

    public Colored() {
    }

    public @NotNull Colored pushStyle(TextAttributesKey key) {
      return pushStyle(scheme.getAttributes(key));
    }

    /**
     * Null attributes are still pushed so the matching popStyle removes them, but they produce no
     * tags.
     */
    public @NotNull Colored pushStyle(@Nullable TextAttributes attrs) {
      myStack.addLast(attrs);
      if (attrs != null) setAttributes(attrs, true);
      return this;
    }

    public @NotNull Colored popStyle() {
      TextAttributes attrs = myStack.removeLast();
      if (attrs != null) setAttributes(attrs, false);
      return this;
    }


    /**
     * Opening writes font, then i, then b; closing writes them in reverse so tags nest. A font tag
     * appears only with a foreground color, and bgcolor only inside it; bold italic red opens as
     * <font color="#..."><i><b> and closes as </b></i></font>.
     */
    protected void setAttributes(@Nullable TextAttributes attrs, boolean start) {
      if (attrs == null) return;
      int type = attrs.getFontType();
      Color fg = attrs.getForegroundColor();
      if (start) {
        if (fg != null) {
          append("<font").append(" color=\"#").append(ColorUtil.toHex(fg)).append("\"");
          Color bg = attrs.getBackgroundColor();
          if (bg != null) {
            append(" bgcolor=\"#").append(ColorUtil.toHex(bg)).append("\"");
          }
          append(">");
        }
        if ((type & Font.ITALIC) != 0) {
          append("<i>");
        }
        if ((type & Font.BOLD) != 0) {
          append("<b>");
        }
      }
      else {
        if ((type & Font.BOLD) != 0) {
          append("</b>");
        }
        if ((type & Font.ITALIC) != 0) {
          append("</i>");
        }
        if (fg != null) append("</font>");
      }
    }

    @Override
    public @NotNull Colored plain(@NotNull String text) {
      // Escapes XML entities before appending; style tags go straight through append and stay
      // unescaped.
      return (Colored)super.plain(StringUtil.escapeXmlEntities(text));
    }

    public @NotNull Colored html(@NotNull String html) {
      // Writes markup as is, skipping the escaping that plain applies.
      return append(html);
    }

    public @NotNull Colored plain(@NotNull String text, @Nullable TextAttributesKey key) {
      return pushStyle(key).plain(text).popStyle();
    }

    @Override
    public DdlBuilder newLine() {
      return super.newLine();
    }

    @Override
    public @NotNull DdlBuilder newStatement() {
      return super.newStatement();
    }

    @Override
    protected @NotNull Colored append(@NotNull String text) {
      return (Colored)super.append(text);
    }

    @Override
    public @NotNull Colored keyword(@NotNull String word) {
      pushStyle(DefaultLanguageHighlighterColors.KEYWORD);
      super.keyword(word);
      return popStyle();
    }

    @Override
    public @NotNull Colored symbol(@NotNull String symbol) {
      // The STRING style is pushed before the opening quote and popped after the closing one, so
      // both quote characters sit inside the style.
      if ("'".equals(symbol)) {
        myQuoteState = !myQuoteState;
        if (myQuoteState) {
          pushStyle(DefaultLanguageHighlighterColors.STRING);
        }
        super.symbol(symbol);
        if (!myQuoteState) {
          popStyle();
        }
        return this;
      }
      // Symbols outside the listed ones carry a null key.
      TextAttributesKey key = null;
      if (".".equals(symbol)) key = DefaultLanguageHighlighterColors.DOT;
      else if (",".equals(symbol)) key = DefaultLanguageHighlighterColors.COMMA;
      else if ("(".equals(symbol) || ")".equals(symbol)) key = DefaultLanguageHighlighterColors.PARENTHESES;
      else if (";".equals(symbol)) key = DefaultLanguageHighlighterColors.SEMICOLON;
      pushStyle(key);
      super.symbol(symbol);
      return popStyle();
    }

    @Override
    public @NotNull Colored comment(@NotNull String s) {
      pushStyle(DefaultLanguageHighlighterColors.LINE_COMMENT);
      super.comment(s);
      return popStyle();
    }

    @Override
    public @NotNull Colored type(@NotNull String type) {
      // Schema prefixes or quoted text written inside still nest within this KEYWORD style.
      pushStyle(DefaultLanguageHighlighterColors.KEYWORD);
      super.type(type);
      return popStyle();
    }

    @Override
    public @NotNull Colored type(@NotNull DasTypedObject typedObject) {
      pushStyle(DefaultLanguageHighlighterColors.KEYWORD);
      super.type(typedObject);
      return popStyle();
    }

    @Override
    public @NotNull Colored literal(@NotNull String literal) {
      // Any single or double quote selects string color, and everything else number color, e.g.
      // "'abc'" is STRING and "42" is NUMBER.
      final TextAttributesKey key =
        (literal.indexOf('\'') > -1 || literal.indexOf('\"') > -1 ? DefaultLanguageHighlighterColors.STRING : DefaultLanguageHighlighterColors.NUMBER);
      pushStyle(key);
      super.literal(literal);
      return popStyle();
    }

    @Override
    public @NotNull Colored ref(@Nullable DasObject o, String name) {
      return (Colored)super.ref(o, name);
    }
  }
}
