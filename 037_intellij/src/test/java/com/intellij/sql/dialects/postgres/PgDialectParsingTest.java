/*
 * Parses PostgreSQL text with the dialect found under the id "PostgreSQL" and asserts statement
 * kinds, node texts and the exact errors. It also drives that dialect's lexer and the SQL
 * formatter directly. Trees come from PsiFileFactory.createFileFromText. The collect helper walks
 * them depth-first in pre-order into a caller's list, and texts maps the matches to their text, so
 * expected lists follow document order with outer nodes before nested ones. Error offsets are
 * computed with indexOf on each script, so they follow edits to the script text.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.util.SqlDialects;
import com.intellij.database.util.TextWithRanges;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** PostgreSQL text read by the dialect the start registers: its statements, casts, operators, dollar quotes and one syntax error. */
class PgDialectParsingTest {
  /**
   * The dollar-quoted $q$it's$q$ holds an apostrophe that must not end the string. The incomplete
   * SELECT gives the only error, and parsing must recover to read SELECT 1::int after it.
   */
  private static final String SCRIPT = """
    CREATE TABLE dept (id serial PRIMARY KEY, name text NOT NULL);
    CREATE TABLE emp (id serial PRIMARY KEY, dept_id integer,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id));
    SELECT e.id, d.name FROM emp e JOIN dept d ON e.dept_id = d.id;
    SELECT upper(d.name)::varchar(20), length($q$it's$q$::text) FROM dept d;
    SELECT * FROM emp WHERE id = ;
    SELECT 1::int;
    """;

  @Test
  void scriptGivesItsStatementsCastsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("PostgreSQL");
    // The id lookup and the Dbms lookup must return the same PgDialect singleton.
    assertSame(PgDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(com.intellij.database.Dbms.POSTGRES));

    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT);
    ASTNode root = file.getNode();
    // Equal text shows that the tree keeps every character, errors and whitespace included.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    // Only the root's direct children are read, so the six entries are the top-level statements;
    // the SELECT with the error still counts as one.
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT"), statements);

    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id)"), texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    assertEquals(List.of("emp e JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // A '::' cast encloses its operand. The first cast holds the upper call, and the second sits
    // inside length's argument, so it is found after the first and before 1::int.
    assertEquals(List.of("upper(d.name)::varchar(20)", "$q$it's$q$::text", "1::int"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
    // upper(d.name) comes first although its cast encloses it, because the cast itself is not a
    // function call. length's call includes the cast in its text.
    assertEquals(List.of("upper(d.name)", "length($q$it's$q$::text)"), texts(root, "SQL_FUNCTION_CALL"));

    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    assertEquals(1, errors.size());
    // indexOf("= ;") + 2 is the offset of ';', where the missing expression is reported.
    assertEquals(SCRIPT.indexOf("= ;") + 2, errors.get(0).getStartOffset());
    assertEquals("expression expected, got ';'", ((PsiErrorElement)errors.get(0).getPsi()).getErrorDescription());
  }

  /** JSON and containment operators are one token each and binary expressions; array types, arrays, subscripts, index methods, IF NOT EXISTS and ON CONFLICT read without errors. */
  @Test
  void operatorsArrayTypesAndUpserts() throws Exception {
    Launcher.load();
    String script = """
      CREATE TABLE IF NOT EXISTS docs (id int PRIMARY KEY, tags text[], body jsonb);
      CREATE INDEX IF NOT EXISTS docs_tags ON docs (tags);
      CREATE INDEX docs_gin ON docs USING gin (tags);
      SELECT array['a','b'], ARRAY[[1,2],[3,4]], tags[1], tags[1:2] FROM docs WHERE tags[1] = 'a';
      INSERT INTO docs (id, tags) VALUES (1, '{a}') ON CONFLICT (id) DO UPDATE SET tags = '{b}' WHERE docs.id = 1;
      INSERT INTO docs (id) VALUES (2) ON CONFLICT DO NOTHING;
      SELECT body->>'name', body #> '{a,b}' FROM docs WHERE body @> '{"a": 1}' AND tags <@ '{a,b}';
      """;
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("json.sql", SqlDialects.findDialectById("PostgreSQL"), script);
    ASTNode root = file.getNode();
    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    // Comparing descriptions to an empty list shows any unexpected message on failure.
    assertEquals(List.of(), errors.stream().map(e -> ((PsiErrorElement)e.getPsi()).getErrorDescription()).toList());
    // Only text[] ends with ']', so the filter leaves the one array type among the type elements.
    assertEquals(List.of("text[]"), texts(root, "SQL_TYPE_ELEMENT").stream().filter(t -> t.endsWith("]")).toList());
    assertEquals(2, texts(root, "PG_CONFLICT_ACTION_CLAUSE").size());
    // The pre-order search yields the two-level ARRAY literal before its inner rows [1,2] and
    // [3,4].
    assertEquals(List.of("array['a','b']", "ARRAY[[1,2],[3,4]]", "[1,2]", "[3,4]"), texts(root, "SQL_ARRAY_LITERAL"));
    // tags[1] appears twice, in the select list and in WHERE, with the slice tags[1:2] between
    // them.
    assertEquals(List.of("tags[1]", "tags[1:2]", "tags[1]"), texts(root, "SQL_ARRAY_ELEMENT_EXPRESSION"));
    // This uses containsAll because AND, the equality and <@ also form binary expressions.
    assertTrue(texts(root, "SQL_BINARY_EXPRESSION").containsAll(List.of("body->>'name'", "body #> '{a,b}'", "body @> '{\"a\": 1}'")));
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(SqlDialects.findDialectById("PostgreSQL")).createLexer(null);
    List<String> tokens = new ArrayList<>();
    // There are no spaces around the operators, so the lexer itself must keep ->> and <@ whole,
    // giving five tokens.
    lexer.start("a->>b<@c");
    // A null token type marks the end of the input.
    for (; lexer.getTokenType() != null; lexer.advance()) tokens.add(lexer.getTokenText());
    assertEquals(List.of("a", "->>", "b", "<@", "c"), tokens);
    // the formatter keeps them whole
    String query = "select body->>'name' from docs where body@>'{}'";
    // Formats the whole query by passing the single range from 0 to its length. Only the presence
    // of the two operators in the result is checked, not the layout.
    String formatted = SqlPsiFacade.getInstance(ProjectManager.getInstance().getDefaultProject()).format(
      ProjectManager.getInstance().getDefaultProject(), PgDialect.INSTANCE, new TextWithRanges(query, List.of(new TextRange(0, query.length())))).toString();
    assertTrue(formatted.contains("->>") && formatted.contains("@>"), formatted);
  }

  /**
   * What PostgreSQL runs reads without errors: RETURNING of INSERT, UPDATE and DELETE (also in WITH), LIMIT, OFFSET and
   * FETCH, FOR UPDATE, typed literals, CAST, CREATE OR REPLACE VIEW, and slices with an open bound; a lock clause without
   * its kind is an error.
   */
  @Test
  void returningLimitOffsetAndOpenSlices() throws Exception {
    Launcher.load();
    String script = """
      INSERT INTO docs (id, tags) VALUES (3, '{a,b,c}') RETURNING id;
      SELECT id FROM docs ORDER BY id LIMIT 1 OFFSET 1;
      SELECT tags[:1], tags[2:] FROM docs;
      UPDATE docs SET tags = '{x}' WHERE id = 3 RETURNING id;
      DELETE FROM docs WHERE id = 3 RETURNING *;
      SELECT date '2024-01-02', interval '1 day', CAST(id AS int) FROM docs;
      SELECT id FROM docs FOR UPDATE;
      SELECT id FROM docs ORDER BY id FETCH FIRST 3 ROWS ONLY;
      WITH x AS (INSERT INTO docs (id) VALUES (4) RETURNING id) SELECT id FROM x;
      CREATE OR REPLACE VIEW docs_v AS SELECT id FROM docs;
      SELECT id FROM docs FOR;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("limit.sql", SqlDialects.findDialectById("PostgreSQL"), script).getNode();
    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    // The one error is the lock clause with neither UPDATE nor SHARE; "FOR;" plus 3 is the offset
    // of its ';'.
    assertEquals(List.of("UPDATE or SHARE expected, got ';'"), errors.stream().map(e -> ((PsiErrorElement)e.getPsi()).getErrorDescription()).toList());
    assertEquals(script.lastIndexOf("FOR;") + 3, errors.get(0).getStartOffset());
    // Four RETURNING clauses appear in order, the last from the INSERT inside WITH.
    assertEquals(List.of("RETURNING id", "RETURNING id", "RETURNING *", "RETURNING id"), texts(root, "SQL_RETURNING_CLAUSE"));
    // date '...' is a literal, while interval '...' and CAST both form type cast expressions.
    assertEquals(List.of("date '2024-01-02'"), texts(root, "SQL_DATE_LITERAL"));
    assertEquals(List.of("interval '1 day'", "CAST(id AS int)"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
    // The failed lock clause still forms a node with just "FOR".
    assertEquals(List.of("FOR UPDATE", "FOR"), texts(root, "SQL_FOR_UPDATE_CLAUSE"));
    // OFFSET 1 is its own node, so the first limit clause's text stops at LIMIT 1.
    assertEquals(List.of("LIMIT 1", "FETCH FIRST 3 ROWS ONLY"), texts(root, "SQL_LIMIT_CLAUSE"));
    assertEquals(List.of("OFFSET 1"), texts(root, "SQL_OFFSET_CLAUSE"));
    assertEquals(List.of("tags[:1]", "tags[2:]"), texts(root, "SQL_ARRAY_ELEMENT_EXPRESSION"));
  }

  /** Temporary tables and an interval's fields read without errors; a misspelt TEMP is still an error. */
  @Test
  void temporaryTablesAndIntervalFields() throws Exception {
    Launcher.load();
    String script = """
      CREATE TEMP TABLE t (id int);
      CREATE TEMPORARY TABLE t2 (id int);
      SELECT now() - interval '3' month AS m, interval '1' day to second FROM t;
      CREATE TMP TABLE t3 (id int);
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("temp.sql", SqlDialects.findDialectById("PostgreSQL"), script).getNode();
    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    // A misspelt TMP is reported at the CREATE that begins the statement, not at the bad word.
    assertEquals(List.of(script.indexOf("CREATE TMP") + " statement expected, got 'CREATE'"),
                 errors.stream().map(e -> e.getStartOffset() + " " + ((PsiErrorElement)e.getPsi()).getErrorDescription()).toList());
    // Only the TEMP and TEMPORARY tables form create table statements; the TMP one forms none.
    assertEquals(2, texts(root, "SQL_CREATE_TABLE_STATEMENT").size());
    // The alias expression spans the whole subtraction, and the interval inside it is the first of
    // the two interval casts.
    assertEquals(List.of("now() - interval '3' month AS m"), texts(root, "SQL_AS_EXPRESSION"));
    assertEquals(List.of("interval '3' month", "interval '1' day to second"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
  }

  /**
   * Unlogged tables, temporary views, CREATE TABLE AS, EXTRACT, NULLS LAST, DISTINCT ON and a function call in FROM read
   * without errors; misspelt ones are still errors.
   */
  @Test
  void unloggedTablesTempViewsExtractDistinctOnAndTableFunctions() throws Exception {
    Launcher.load();
    String script = """
      CREATE UNLOGGED TABLE t (id int, a int, b int);
      CREATE TEMP VIEW v AS SELECT 1;
      CREATE TABLE t2 AS SELECT * FROM t;
      select extract(year from now());
      select id from t order by id desc nulls last;
      select distinct on (a) a, b from t order by a, b;
      select g from generate_series(1, 3) g;
      CREATE UNLOGED TABLE t3 (id int);
      select id from t order by id nulls lst;
      select distinct on a a from t;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("forms.sql", SqlDialects.findDialectById("PostgreSQL"), script).getNode();
    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    // indexOf("on a a") + 3 is the first 'a' after ON, where '(' is expected. The misspelt
    // UNLOGGED is reported at its CREATE.
    assertEquals(List.of(script.indexOf("CREATE UNLOGED") + " statement expected, got 'CREATE'", script.indexOf("lst") + " FIRST or LAST expected, got 'lst'",
                         script.indexOf("on a a") + 3 + " '(' expected, got 'a'"),
                 errors.stream().map(e -> e.getStartOffset() + " " + ((PsiErrorElement)e.getPsi()).getErrorDescription()).toList());
    // CREATE UNLOGGED TABLE and CREATE TABLE AS count; the misspelt one does not.
    assertEquals(2, texts(root, "SQL_CREATE_TABLE_STATEMENT").size());
    assertEquals(List.of("CREATE TEMP VIEW v AS SELECT 1"), texts(root, "SQL_CREATE_VIEW_STATEMENT"));
    // extract(...) comes before the now() in its argument, and generate_series from the FROM
    // clause comes last.
    assertEquals(List.of("extract(year from now())", "now()", "generate_series(1, 3)"), texts(root, "SQL_FUNCTION_CALL"));
    // The only alias expression is the FROM function with its alias g.
    assertEquals(List.of("generate_series(1, 3) g"), texts(root, "SQL_AS_EXPRESSION"));
  }

  /**
   * Window functions and WINDOW, FILTER, IS [NOT] DISTINCT FROM, TRUNCATE, SUBSTRING/TRIM/POSITION's keywords, AT TIME
   * ZONE, ILIKE, SIMILAR TO, LATERAL, UPDATE ... FROM, DELETE ... USING, an aggregate's ORDER BY, ON COMMIT DROP, WITH NO
   * DATA and a FROM function's column names read without errors; the words stay aliases elsewhere, and misspelt forms are
   * still errors.
   */
  @Test
  void windowsPredicatesTruncateLateralAndDmlJoins() throws Exception {
    Launcher.load();
    String script = """
      select row_number() over (partition by a order by b), sum(x) over w from t window w as (order by b);
      select sum(x) over (order by b rows between unbounded preceding and current row) from t;
      select count(*) filter (where x > 0), array_agg(id order by id) from t;
      select a from t where a is distinct from b or a is not distinct from c;
      truncate table t;
      truncate t;
      select substring(s from 2 for 3), trim(both 'x' from s), position('a' in s), now() at time zone 'UTC' from t;
      select a from t where a ilike 'x%' or a not similar to 'y%';
      select a from t join lateral (select 1 as x) s on true;
      update t set a = s.a from s where t.id = s.id;
      delete from t using s where t.id = s.id;
      create temp table tt (id int) on commit drop;
      create table t3 as select * from t with no data;
      select n from generate_series(1,3) g(n);
      select a over, b filter, c window from t lateral;
      select row_number() over (partitin by a) from t;
      select a from t where a is distinct fro b;
      truncat table t;
      select position('a' inn s) from t;
      select a from t where a ilik 'x';
      create temp table tt (id int) on commit drp;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("windows.sql", SqlDialects.findDialectById("PostgreSQL"), script).getNode();
    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    // Errors come in script order. After the misspelt PARTITION, 'by' is met where ')' is
    // expected. The misspelt ILIKE ends the WHERE expression, so ';' is expected. The others are
    // reported at the bad word itself.
    assertEquals(List.of(script.indexOf("by a) from") + " ')' expected, got 'by'", script.indexOf("fro b") + " FROM expected, got 'fro'",
                         script.indexOf("truncat ") + " statement expected, got 'truncat'", script.indexOf("inn s") + " IN expected, got 'inn'",
                         script.indexOf("ilik ") + " ';' expected, got 'ilik'", script.indexOf("drp") + " DELETE or PRESERVE expected, got 'drp'"),
                 errors.stream().map(e -> e.getStartOffset() + " " + ((PsiErrorElement)e.getPsi()).getErrorDescription()).toList());
    // subList(0, 3) pins only the first three analytic clauses: the PARTITION one, the named
    // window w and the frame one.
    assertEquals(List.of("over (partition by a order by b)", "over w", "over (order by b rows between unbounded preceding and current row)"),
                 texts(root, "SQL_ANALYTIC_CLAUSE").subList(0, 3));
    assertEquals(List.of("window w as (order by b)"), texts(root, "SQL_WINDOW_CLAUSE"));
    assertEquals(List.of("filter (where x > 0)"), texts(root, "SQL_FILTER_CLAUSE"));
    assertEquals(2, texts(root, "SQL_TRUNCATE_TABLE_STATEMENT").size());
    // UPDATE's FROM s and DELETE's USING s both form SQL_FROM_CLAUSE nodes. The filter drops the
    // FROM clauses of the other statements.
    assertEquals(List.of("from s", "using s"), texts(root, "SQL_FROM_CLAUSE").stream().filter(from -> from.endsWith(" s")).toList());
    // g(n) gives the one column alias list.
    assertEquals(List.of("(n)"), texts(root, "SQL_COLUMN_ALIAS_LIST"));
    // Entries 3 to 6 are OVER, FILTER, WINDOW and LATERAL used as aliases. The three alias
    // expressions found earlier in the script are skipped.
    assertEquals(List.of("a over", "b filter", "c window", "t lateral"), texts(root, "SQL_AS_EXPRESSION").subList(3, 7));
  }

  /**
   * WITH ORDINALITY, ON COMMIT DROP before AS, TRUNCATE ONLY ... RESTART IDENTITY, OVERLAY's PLACING, SUBSTRING's SIMILAR
   * ... ESCAPE and a frame's EXCLUDE read without errors; misspelt forms are still errors.
   */
  @Test
  void ordinalityOverlaySimilarTruncateOnlyAndFrameExclusion() throws Exception {
    Launcher.load();
    String script = """
      select * from unnest(array[1,2]) with ordinality as u(v, n);
      create temp table t on commit drop as select 1;
      truncate only t restart identity;
      select overlay(s placing 'x' from 2 for 3), substring(s similar '%#"o_b#"%' escape '#') from t;
      select sum(x) over (order by b rows between unbounded preceding and current row exclude current row) from t;
      select * from unnest(array[1,2]) with ordinalty as u(v, n);
      truncate only t restart identiti;
      select overlay(s placin 'x' from 2) from t;
      select substring(s similar 'x' escap '#') from t;
      select sum(x) over (order by b rows 1 preceding exclude current rows) from t;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("ordinality.sql", SqlDialects.findDialectById("PostgreSQL"), script).getNode();
    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    // WITH not followed by ORDINALITY, and RESTART not followed by IDENTITY, are left out of the
    // statement, so ';' is expected at 'with' and at 'restart'. The frame exclusion is reported at
    // 'current' because CURRENT ROWS is none of the listed forms.
    assertEquals(List.of(script.indexOf("with ordinalty") + " ';' expected, got 'with'", script.indexOf("restart identiti") + " ';' expected, got 'restart'",
                         script.indexOf("placin '") + " ')' expected, got 'placin'", script.indexOf("escap ") + " ESCAPE expected, got 'escap'",
                         script.indexOf("current rows") + " CURRENT ROW, GROUP, TIES or NO OTHERS expected, got 'current'"),
                 errors.stream().map(e -> e.getStartOffset() + " " + ((PsiErrorElement)e.getPsi()).getErrorDescription()).toList());
  }

  /** A dollar quote runs to its own tag (another tag inside is text); one left open runs to the end. */
  @Test
  void dollarQuotesEndAtTheirOwnTag() throws Exception {
    Launcher.load();
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(SqlDialects.findDialectById("PostgreSQL")).createLexer(null);
    List<String> tokens = new ArrayList<>();
    // The input holds a $a$ quote with an apostrophe and an inner $b$ tag, a cast to text, a
    // space, and a $x$ quote whose tag never appears again.
    lexer.start("$a$ it's $b$ $a$::text $x$open $a$");
    // Each token is recorded as its type, a space and its text, so the whitespace token reads as
    // WHITE_SPACE followed by two spaces.
    for (; lexer.getTokenType() != null; lexer.advance()) tokens.add(lexer.getTokenType() + " " + lexer.getTokenText());
    // The $a$ inside the $x$ quote does not close it, so the unclosed token runs to the end of the
    // input.
    assertEquals(List.of("CUSTOM_QUOTED_STRING_TOKEN $a$ it's $b$ $a$", ":: ::", "IDENT text", "WHITE_SPACE  ",
                         "UNCLOSED_TOKEN $x$open $a$"), tokens);
  }

  /**
   * Collects every node of the given type at any depth and returns their texts in pre-order.
   */
  private static List<String> texts(ASTNode root, String type) {
    List<ASTNode> found = new ArrayList<>();
    collect(root, type, found);
    return found.stream().map(ASTNode::getText).toList();
  }

  /**
   * Adds each matching child before descending into it, so outer matches precede nested ones. The
   * list is shared across the recursion and filled in place.
   */
  private static void collect(ASTNode node, String type, List<ASTNode> into) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().equals(type)) into.add(child);
      collect(child, type, into);
    }
  }
}
