/*
 * Checks that the first regular expression from the JDBI parameter provider finds named, numbered
 * and dotted parameters and skips a "::" cast.
 */
package com.intellij.frameworks.java.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class JdbiParameterPatternProviderTest {
  private static List<String> parameters(String sql) {
    Pattern pattern = Pattern.compile(new JdbiParameterPatternProvider().getPatterns()[0].getRegexp());
    List<String> found = new ArrayList<>();
    // Successive find calls scan left to right, so the expected list must follow the order in
    // which parameters appear in the SQL text.
    Matcher m = pattern.matcher(sql);
    while (m.find()) found.add(m.group());
    return found;
  }

  @Test
  void findsNamedNumberedAndDottedParametersButNotCasts() {
    assertEquals(List.of(":id", ":1", ":a.b.c"),
                 parameters("select * from t where id = :id and n = :1 and x = :a.b.c and y = z::int"));
  }
}
