package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

class UrlEditorModelTest {
  /** The value patterns of the parameter types that the templates below use, as a driver's type registry gives them. */
  private static final Map<String, String> TYPES = Map.of("host", "[\\w.-]+", "port", "\\d{1,5}", "database", "[\\w.$-]+",
                                                          "identifier", "[^;=&]+", "param", "[^;=&]*");
  private static final TextDecomposition.PatternFactory PATTERNS =
    (type, configuration, override) -> TYPES.containsKey(type) ? Pattern.compile(TYPES.get(type)) : null;

  private static StatelessJdbcUrlParser parser(String name, String template) throws Exception {
    return new StatelessTemplateJdbcUrlParser(name, StatelessTextDecomposition.build(template, PATTERNS));
  }

  /** The job: the data source's URL editor. A URL typed picks the driver's URL form that fits it and fills in its
   *  parameters; a parameter edited writes the URL anew (an optional part without its value is left out, the
   *  properties are kept); the listeners hear of each commit that changed something. */
  @Test
  void urlAndParametersFollowEachOther() throws Exception {
    UrlEditorModel model = new UrlEditorModel(List.of(
      parser("default", "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}[\\?<&,{:identifier}={:param}>]"),
      parser("local", "jdbc:postgresql:{database}")));
    List<Object> heard = new ArrayList<>();
    Disposable disposable = Disposer.newDisposable();
    model.addListener(heard::add, disposable);

    model.setUrl("jdbc:postgresql://127.0.0.1:5433/shop?ssl=true&connectTimeout=10");
    assertTrue(model.commit("typed"));
    assertEquals("default", model.getGroupName(model.getActiveGroupId()));
    assertEquals("127.0.0.1", model.getParameter("host"));
    assertEquals("5433", model.getParameter("port"));
    assertEquals("shop", model.getParameter("database"));
    assertEquals(List.of("typed"), heard);
    assertFalse(model.commit("again"), "nothing changed since");

    model.setParameter("database", "orders");
    model.commit(null);
    assertEquals("jdbc:postgresql://127.0.0.1:5433/orders?ssl=true&connectTimeout=10", model.getUrl());
    model.setParameter("port", "");
    model.commit(null);
    assertEquals("jdbc:postgresql://127.0.0.1/orders?ssl=true&connectTimeout=10", model.getUrl());
    assertEquals(18, model.getParameterRange("host").getStartOffset());

    model.setUrl("jdbc:postgresql:stock");
    model.commit(null);
    assertEquals("local", model.getGroupName(model.getActiveGroupId()));
    assertEquals("stock", model.getParameter("database"));
    assertEquals(Arrays.asList("typed", null, null, null), heard);
    Disposer.dispose(disposable);
  }

  @Test
  void aUrlThatFitsNoFormIsMarked() throws Exception {
    UrlEditorModel model = new UrlEditorModel(List.of(
      parser("default", "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}")));
    model.setUrl("jdbc:postgresql://127.0.0.1:port/shop");
    model.commit(null);
    assertFalse(model.isParserValid());
    assertEquals(1, model.getInvalidRanges().size());
    assertEquals(28, model.getInvalidRanges().iterator().next().getStartOffset(), "it stops fitting after the colon");
    assertEquals("", model.getParameter("host"));
  }
}
