/*
 * Turns query text into tokens for the EJB QL, JPA QL, EQL and HQL dialects. A generated flex
 * lexer produces raw tokens, runs of tokens in QlParserDefinition.WS are merged, and lookAhead
 * then retypes identifiers. An unqualified identifier whose text is found, ignoring case, in the
 * dialect's keyword map is emitted as that keyword's token, while a qualified identifier reaching
 * lookAhead becomes a plain identifier. The keyword maps, type-name sets and optional-keyword set
 * are static and filled once in the class initializer. Each dialect's map starts from a copy of
 * the one it extends (EJB into JPA, JPA into EQL and HQL) and then adds its own words.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.lang.Language;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.ql.QlTypes.*;

public class QlLexer extends LookAheadLexer {
    /**
     * All four keyword maps hash keys case-insensitively, so looking up "select", "Select" or
     * "SELECT" returns the same token type; they are public, mutable and shared by every lexer
     * instance.
     */
    public static final Map<String, IElementType> HQL_KEYWORDS = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    public static final Map<String, IElementType> EJB_KEYWORDS = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    public static final Map<String, IElementType> JPA_KEYWORDS = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    public static final Map<String, IElementType> EQL_KEYWORDS = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    /**
     * Uses the same case-insensitive hashing as the keyword maps; it includes words such as
     * EXTRACT and CAST that are keys only of HQL_KEYWORDS, so membership here does not imply a
     * keyword in every dialect.
     */
    private static final Set<String> optionalKeywords = new THashSet<>(CaseInsensitiveStringHashingStrategy.INSTANCE);

    /**
     * Unlike the keyword maps, these sets use default hashing, so lookups are case-sensitive:
     * "integer" is found, "INTEGER" is not.
     */
    public static final Set<String> HQL_DATETIME_TYPES = new THashSet<>();
    public static final Set<String> HQL_NUMERIC_TYPES = new THashSet<>();
    public static final Set<String> HQL_ALL_TYPES = new THashSet<>();

    static {
        ContainerUtil.addAll(optionalKeywords, "ORDER", "GROUP", "MAX", "MIN", "KEY", "VALUE", "ENTRY", "MAP", "LIST", "ABS", "OBJECT", "AVG", "SUM", "COUNT", "EXTRACT", "CAST",
                "LOCATE", "ABS", "SQRT", "MOD", "INDEX", "MINELEMENT", "MAXELEMENT", "MININDEX", "MAXINDEX", "COALESCE", "NULLIF");
        ContainerUtil.addAll(HQL_DATETIME_TYPES, "second", "minute", "hour", "day", "month", "quarter", "year");
        ContainerUtil.addAll(HQL_NUMERIC_TYPES, "integer", "long", "short", "byte", "character", "float", "double", "char");
        // HQL_ALL_TYPES is the numeric names plus "string" and "boolean"; the datetime names are
        // not part of it, and this copy must run after HQL_NUMERIC_TYPES is filled.
        HQL_ALL_TYPES.addAll(HQL_NUMERIC_TYPES);
        ContainerUtil.addAll(HQL_ALL_TYPES, "string", "boolean");

        //keywords for EJB QL
        EJB_KEYWORDS.put("BY", QL_BY);
        EJB_KEYWORDS.put("COUNT", QL_COUNT);
        EJB_KEYWORDS.put("LIKE", QL_LIKE);
        EJB_KEYWORDS.put("OF", QL_OF);
        EJB_KEYWORDS.put("MOD", QL_MOD);
        EJB_KEYWORDS.put("WHERE", QL_WHERE);
        EJB_KEYWORDS.put("TRUE", QL_TRUE);
        EJB_KEYWORDS.put("IS", QL_IS);
        EJB_KEYWORDS.put("IN", QL_IN);
        EJB_KEYWORDS.put("EMPTY", QL_EMPTY);
        EJB_KEYWORDS.put("AVG", QL_AVG);
        EJB_KEYWORDS.put("MAX", QL_MAX);
        EJB_KEYWORDS.put("ORDER", QL_ORDER);
        EJB_KEYWORDS.put("AS", QL_AS);
        EJB_KEYWORDS.put("NULL", QL_NULL);
        EJB_KEYWORDS.put("MIN", QL_MIN);
        EJB_KEYWORDS.put("DISTINCT", QL_DISTINCT);
        EJB_KEYWORDS.put("DESC", QL_DESC);
        EJB_KEYWORDS.put("AND", QL_AND);
        EJB_KEYWORDS.put("MEMBER", QL_MEMBER);
        EJB_KEYWORDS.put("BETWEEN", QL_BETWEEN);
        EJB_KEYWORDS.put("SUM", QL_SUM);
        EJB_KEYWORDS.put("FALSE", QL_FALSE);
        EJB_KEYWORDS.put("ASC", QL_ASC);
        EJB_KEYWORDS.put("OBJECT", QL_OBJECT);
        EJB_KEYWORDS.put("NOT", QL_NOT);
        EJB_KEYWORDS.put("FROM", QL_FROM);
        EJB_KEYWORDS.put("SELECT", QL_SELECT);
        EJB_KEYWORDS.put("OR", QL_OR);
        EJB_KEYWORDS.put("CONCAT", QL_CONCAT);
        EJB_KEYWORDS.put("SUBSTRING", QL_SUBSTRING);
        EJB_KEYWORDS.put("LOCATE", QL_LOCATE);
        EJB_KEYWORDS.put("LENGTH", QL_LENGTH);
        EJB_KEYWORDS.put("ABS", QL_ABS);
        EJB_KEYWORDS.put("SQRT", QL_SQRT);

        //keywords for JPA QL
        JPA_KEYWORDS.putAll(EJB_KEYWORDS);
        // JPA starts from a copy of every EJB entry; the puts below that repeat an EJB word map it
        // to the same token it already had, so only the new words change the map.
        JPA_KEYWORDS.put("THEN", QL_THEN);
        JPA_KEYWORDS.put("TRAILING", QL_TRAILING);
        JPA_KEYWORDS.put("SOME", QL_SOME);
        JPA_KEYWORDS.put("AVG", QL_AVG);
        JPA_KEYWORDS.put("JOIN", QL_JOIN);
        JPA_KEYWORDS.put("HAVING", QL_HAVING);
        JPA_KEYWORDS.put("SET", QL_SET);
        JPA_KEYWORDS.put("NULLIF", QL_NULLIF);
        JPA_KEYWORDS.put("SUBSTRING", QL_SUBSTRING);
        JPA_KEYWORDS.put("LIKE", QL_LIKE);
        JPA_KEYWORDS.put("MAX", QL_MAX);
        JPA_KEYWORDS.put("INNER", QL_INNER);
        JPA_KEYWORDS.put("SQRT", QL_SQRT);
        JPA_KEYWORDS.put("KEY", QL_KEY);
        JPA_KEYWORDS.put("EMPTY", QL_EMPTY);
        JPA_KEYWORDS.put("SUM", QL_SUM);
        JPA_KEYWORDS.put("MIN", QL_MIN);
        JPA_KEYWORDS.put("ENTRY", QL_ENTRY);
        JPA_KEYWORDS.put("OF", QL_OF);
        JPA_KEYWORDS.put("OR", QL_OR);
        JPA_KEYWORDS.put("TRIM", QL_TRIM);
        JPA_KEYWORDS.put("NEW", QL_NEW);
        JPA_KEYWORDS.put("ELSE", QL_ELSE);
        JPA_KEYWORDS.put("IS", QL_IS);
        JPA_KEYWORDS.put("FETCH", QL_FETCH);
        JPA_KEYWORDS.put("OBJECT", QL_OBJECT);
        JPA_KEYWORDS.put("IN", QL_IN);
        JPA_KEYWORDS.put("DESC", QL_DESC);
        JPA_KEYWORDS.put("ASC", QL_ASC);
        JPA_KEYWORDS.put("ESCAPE", QL_ESCAPE);
        JPA_KEYWORDS.put("CURRENT_TIME", QL_CURRENT_TIME);
        JPA_KEYWORDS.put("UPPER", QL_UPPER);
        JPA_KEYWORDS.put("ANY", QL_ANY);
        JPA_KEYWORDS.put("WHERE", QL_WHERE);
        JPA_KEYWORDS.put("VALUE", QL_VALUE);
        JPA_KEYWORDS.put("CURRENT_DATE", QL_CURRENT_DATE);
        JPA_KEYWORDS.put("FALSE", QL_FALSE);
        JPA_KEYWORDS.put("MEMBER", QL_MEMBER);
        JPA_KEYWORDS.put("BETWEEN", QL_BETWEEN);
        JPA_KEYWORDS.put("NULL", QL_NULL);
        JPA_KEYWORDS.put("AND", QL_AND);
        JPA_KEYWORDS.put("GROUP", QL_GROUP);
        JPA_KEYWORDS.put("LEFT", QL_LEFT);
        JPA_KEYWORDS.put("COALESCE", QL_COALESCE);
        JPA_KEYWORDS.put("CURRENT_TIMESTAMP", QL_CURRENT_TIMESTAMP);
        JPA_KEYWORDS.put("BY", QL_BY);
        JPA_KEYWORDS.put("LOWER", QL_LOWER);
        JPA_KEYWORDS.put("SELECT", QL_SELECT);
        JPA_KEYWORDS.put("MOD", QL_MOD);
        JPA_KEYWORDS.put("NOT", QL_NOT);
        JPA_KEYWORDS.put("OUTER", QL_OUTER);
        JPA_KEYWORDS.put("CASE", QL_CASE);
        JPA_KEYWORDS.put("WHEN", QL_WHEN);
        JPA_KEYWORDS.put("BOTH", QL_BOTH);
        JPA_KEYWORDS.put("TYPE", QL_TYPE);
        JPA_KEYWORDS.put("UPDATE", QL_UPDATE);
        JPA_KEYWORDS.put("LEADING", QL_LEADING);
        JPA_KEYWORDS.put("ORDER", QL_ORDER);
        JPA_KEYWORDS.put("AS", QL_AS);
        JPA_KEYWORDS.put("FROM", QL_FROM);
        JPA_KEYWORDS.put("LENGTH", QL_LENGTH);
        JPA_KEYWORDS.put("DISTINCT", QL_DISTINCT);
        JPA_KEYWORDS.put("ALL", QL_ALL);
        JPA_KEYWORDS.put("COUNT", QL_COUNT);
        JPA_KEYWORDS.put("TRUE", QL_TRUE);
        JPA_KEYWORDS.put("SIZE", QL_SIZE);
        JPA_KEYWORDS.put("DELETE", QL_DELETE);
        JPA_KEYWORDS.put("CONCAT", QL_CONCAT);
        JPA_KEYWORDS.put("INDEX", QL_INDEX);
        JPA_KEYWORDS.put("EXISTS", QL_EXISTS);
        JPA_KEYWORDS.put("LOCATE", QL_LOCATE);
        JPA_KEYWORDS.put("END", QL_END);
        JPA_KEYWORDS.put("ON", QL_ON);
        JPA_KEYWORDS.put("FUNCTION", QL_FUNCTION);
        JPA_KEYWORDS.put("TREAT", QL_TREAT);
        JPA_KEYWORDS.put("NULLS", QL_NULLS);
        JPA_KEYWORDS.put("FIRST", QL_FIRST);
        JPA_KEYWORDS.put("LAST", QL_LAST);

        // EQL copies the finished JPA map, so this must follow the last JPA put; NULLS and FIRST
        // are put again with the tokens they already carry.
        EQL_KEYWORDS.putAll(JPA_KEYWORDS);
        EQL_KEYWORDS.put("FUNC", QL_FUNC);
        // Keys match regardless of case, so this entry is found for "sql", "SQL" or any other
        // casing.
        EQL_KEYWORDS.put("SQl", QL_SQL);
        EQL_KEYWORDS.put("OPERATOR", QL_OPERATOR);
        EQL_KEYWORDS.put("TABLE", QL_TABLE);
        EQL_KEYWORDS.put("COLUMN", QL_COLUMN);
        EQL_KEYWORDS.put("UNION", QL_UNION);
        EQL_KEYWORDS.put("EXCEPT", QL_EXCEPT);
        EQL_KEYWORDS.put("INTERSECT", QL_INTERSECT);
        EQL_KEYWORDS.put("NULLS", QL_NULLS);
        EQL_KEYWORDS.put("FIRST", QL_FIRST);

        // HQL also starts from JPA rather than EQL, so EQL-only words such as UNION or TABLE are
        // not mapped to keywords for HQL.
        HQL_KEYWORDS.putAll(JPA_KEYWORDS);
        HQL_KEYWORDS.put("CAST", QL_CAST);
        HQL_KEYWORDS.put("YES", QL_YES);
        HQL_KEYWORDS.put("QUEST", QL_QUEST);
        HQL_KEYWORDS.put("FULL", QL_FULL);
        HQL_KEYWORDS.put("INSERT", QL_INSERT);
        HQL_KEYWORDS.put("VERSIONED", QL_VERSIONED);
        HQL_KEYWORDS.put("INTO", QL_INTO);
        HQL_KEYWORDS.put("NO", QL_NO);
        HQL_KEYWORDS.put("NUMBER", QL_NUMBER);
        HQL_KEYWORDS.put("SEMICOLON", QL_SEMICOLON);
        HQL_KEYWORDS.put("INDICES", QL_INDICES);
        HQL_KEYWORDS.put("LIST", QL_LIST);
        HQL_KEYWORDS.put("CLASS", QL_CLASS);
        HQL_KEYWORDS.put("PROPERTIES", QL_PROPERTIES);
        HQL_KEYWORDS.put("COMMA", QL_COMMA);
        HQL_KEYWORDS.put("EXTRACT", QL_EXTRACT);
        HQL_KEYWORDS.put("MINELEMENT", QL_MINELEMENT);
        HQL_KEYWORDS.put("WITH", QL_WITH);
        HQL_KEYWORDS.put("RIGHT", QL_RIGHT);
        HQL_KEYWORDS.put("ELEMENTS", QL_ELEMENTS);
        HQL_KEYWORDS.put("MAXELEMENT", QL_MAXELEMENT);
        HQL_KEYWORDS.put("COLON", QL_COLON);
        HQL_KEYWORDS.put("MAXINDEX", QL_MAXINDEX);
        HQL_KEYWORDS.put("MAP", QL_MAP);
        HQL_KEYWORDS.put("MININDEX", QL_MININDEX);
        HQL_KEYWORDS.put("STRING", QL_STRING);
    }

    /**
     * Both identifier types share the debug name "identifier" but are distinct instances, so
     * lookAhead tells them apart by identity.
     */
    public static final IElementType QL_QUAL_IDENTIFIER = new QlTokenType("identifier");
    public static final IElementType QL_IDENTIFIER = new QlTokenType("identifier");
    public static final IElementType QL_STRING_UNCLOSED = new QlTokenType("unclosed string");

    /**
     * Collects the arithmetic, concatenation and comparison operator tokens into one set for
     * membership tests.
     */
    public static final TokenSet QL_BINARY_OPERATORS = TokenSet.create(QL_OP_PLUS, QL_OP_MINUS, QL_OP_CONCAT, QL_OP_DIV, QL_OP_MUL, QL_OP_EQ, QL_OP_GE, QL_OP_GT, QL_OP_LE, QL_OP_LT, QL_OP_NE);

    /**
     * The lookup uses the set's case-insensitive hashing, so the argument need not actually be
     * upper case.
     */
    public static boolean isOptionalKeyword(String upperText) {
        return optionalKeywords.contains(upperText);
    }

    @NotNull
    public static Map<String, IElementType> getKeywordMap(@NotNull Language language) {
        // Dispatches by identity: EJBQL, HQL and EQL each get their own map, and any other
        // language falls back to JPA_KEYWORDS.
        return language == JpqlLanguage.EJBQL ? EJB_KEYWORDS :
                                                 language == JpqlLanguage.HQL ? HQL_KEYWORDS :
                                                 language == JpqlLanguage.EQL ? EQL_KEYWORDS : JPA_KEYWORDS;
    }

    /**
     * The static map for this lexer's dialect, shared with every other lexer of that dialect.
     */
    private final Map<String, IElementType> myKeywordMap;

    public QlLexer(@NotNull Language language) {
        // Raw tokens come from the flex lexer chosen for the dialect; MergingLexerAdapter joins
        // adjacent tokens from QlParserDefinition.WS into one, so lookAhead sees a single such
        // token between words.
        super(new MergingLexerAdapter(new FlexAdapter(getFlexLexer(language)), QlParserDefinition.WS));
        myKeywordMap = getKeywordMap(language);
    }

    @NotNull
    private static FlexLexer getFlexLexer(@NotNull Language language) {
        // Only HQL gets its own flex lexer; EQL and every other dialect share _JpqlLexer and,
        // within this class, differ from JPA only through the keyword map.
        if (language.is(JpqlLanguage.HQL)) {
            return new _HqlLexer();
        }
        // todo EQL support
        return new _JpqlLexer();
    }

    public Set<String> getKeywords() {
        // Returns the map's live key set, so removing a key changes keyword recognition for every
        // lexer of that dialect.
        return myKeywordMap.keySet();
    }

    @Override
    protected void lookAhead(Lexer baseLexer) {
        // qualified identifiers are never treated as keywords
        if (baseLexer.getTokenType() == QL_QUAL_IDENTIFIER) {
            // Queues the token as a plain identifier and skips the keyword lookup, so a qualified
            // name whose text matches a keyword stays an identifier.
            advanceAs(baseLexer, QL_IDENTIFIER);
            return;
        }

        // Only plain identifiers are looked up: the case-insensitive map turns "Select" into
        // QL_SELECT, while an unknown word such as "customer" gives null and keeps its identifier
        // type.
        final IElementType type = baseLexer.getTokenType() == QL_IDENTIFIER ? myKeywordMap.get(baseLexer.getTokenText()) : null;
        if (type != null) {
            advanceAs(baseLexer, type);
        }

        // The base implementation queues the base lexer's current token with its own type and
        // advances; after a keyword match above, that is the token following the keyword,
        // otherwise it is the current token itself.
        super.lookAhead(baseLexer);
    }

}
