package com.intellij.database.dataSource.url.template;

import org.junit.jupiter.api.Test;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser.LocationType;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

class StatelessTextDecompositionTest {
  /** The value patterns of the parameter types that the templates below use, as a driver's type registry gives them. */
  private static final Map<String, String> TYPES = Map.of("host", "[\\w.-]+", "port", "\\d{1,5}", "database", "[\\w.$-]+",
                                                          "identifier", "[^;=&]+", "param", "[^;=&]*",
                                                          "file", ".+", "path", ".+");
  private static final TextDecomposition.PatternFactory PATTERNS =
    (type, configuration, override) -> TYPES.containsKey(type) ? Pattern.compile(TYPES.get(type)) : null;

  /** The job: a driver's URL template tells which URLs of a data source fit it, and names its parameters. */
  @Test
  void driverTemplateChecksUrlsAndNamesTheirParameters() throws Exception {
    StatelessTextDecomposition template = StatelessTextDecomposition.build(
      "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}[\\?<&,{:identifier}={:param}>]", PATTERNS);

    assertEquals(List.of("host", "port", "database"), List.copyOf(template.getParameters()));
    assertEquals("5432", template.getParameterDefValue("port"));
    assertEquals("host", template.getParameterType("host"));
    assertTrue(template.isTextValid("jdbc:postgresql://127.0.0.1:5432/shop"));
    assertTrue(template.isTextValid("jdbc:postgresql://127.0.0.1/shop"));
    assertTrue(template.isTextValid("jdbc:postgresql://127.0.0.1:5432/shop?ssl=true&connectTimeout=10"));
    assertFalse(template.isTextValid("jdbc:postgresql://127.0.0.1:port/shop"));
    assertFalse(template.isTextValid("jdbc:mysql://127.0.0.1/shop"));
    assertTrue(template.isParameterValueValid("port", "5432"));
    assertFalse(template.isParameterValueValid("port", "54x"));
    assertFalse(template.isParameterValueValid("user", "ann"));
    assertNotNull(template.getNode().getChildren()[0].getIncrementalPattern());
  }

  @Test
  void badTemplatesAreRefused() {
    assertThrows(StatelessTextDecomposition.InvalidTemplateException.class,
                 () -> StatelessTextDecomposition.build("jdbc:x://{host}/{host}", PATTERNS));
    assertThrows(StatelessTextDecomposition.InvalidTemplateException.class,
                 () -> StatelessTextDecomposition.build("jdbc:x://{server}", PATTERNS));
    assertThrows(StatelessTextDecomposition.InvalidTemplateException.class,
                 () -> StatelessTextDecomposition.build("jdbc:x://{host", PATTERNS));
  }

  /** Adding a data source from a file offers the drivers whose URL forms take a file or a folder: a form's places follow its parameters' types. */
  @Test
  void urlFormsTellWhereTheirDatabasesAre() throws Exception {
    assertEquals(EnumSet.of(LocationType.REMOTE),
                 new StatelessTemplateJdbcUrlParser("default", StatelessTextDecomposition.build("jdbc:x://{host}[:{port}]/{database}", PATTERNS))
                   .getPossibleLocations());
    assertEquals(EnumSet.of(LocationType.FILE),
                 new StatelessTemplateJdbcUrlParser("file", StatelessTextDecomposition.build("jdbc:sqlite:{file}", PATTERNS)).getPossibleLocations());
    assertEquals(EnumSet.of(LocationType.DIRECTORY),
                 new StatelessTemplateJdbcUrlParser("dir", StatelessTextDecomposition.build("jdbc:h2:{path}", PATTERNS)).getPossibleLocations());
  }

  /** A list inside a template: an element may be followed by what comes after the list, not only by the end. */
  @Test
  void listElementsMayBeFollowedByTheRestOfTheTemplate() throws Exception {
    StatelessTextDecomposition template = StatelessTextDecomposition.build("jdbc:x://<;,{host}>/{database}", PATTERNS);
    StatelessTextDecomposition.Node list = template.getNode().getChildren()[0].getChildren()[1];
    Pattern element = assertInstanceOf(StatelessTextDecomposition.ListNode.class, list).getChoice().compileIncrementalPattern();
    assertTrue(element.matcher("b/shop").lookingAt());
  }
}
