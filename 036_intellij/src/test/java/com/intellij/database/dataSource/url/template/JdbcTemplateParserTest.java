/*
 * Feeds URL templates to JdbcTemplateParser.parse and records each EventProcessor callback as a
 * short token, so a whole parse can be compared as one list. parse returns whether the template
 * was accepted. That flag comes back through a one-element array, because the helper's return
 * value is the event list.
 */
package com.intellij.database.dataSource.url.template;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JdbcTemplateParserTest {
  /**
   * Token forms: a quoted literal, ( and ) for a group, ? for optionality and ! for negation. A
   * parameter is {name:type:default:configuration}, with null for absent parts. A list is < plus
   * the given string, closed by >, with | for a list branch. An error is "error" plus its message.
   */
  private static List<String> events(String template, boolean[] ok) {
    List<String> events = new ArrayList<>();
    ok[0] = JdbcTemplateParser.parse(template, new JdbcTemplateParser.EventProcessor() {
      @Override public void processString(String s) { events.add("'" + s + "'"); }
      @Override public void processGroupStart() { events.add("("); }
      @Override public void processGroupFinish() { events.add(")"); }
      @Override public void processOptionality() { events.add("?"); }
      @Override public void processNegation() { events.add("!"); }
      @Override public void processParameter(String name, String type, String defaultValue, String configuration) {
        events.add("{" + name + ":" + type + ":" + defaultValue + ":" + configuration + "}");
      }
      @Override public void processError(String error) { events.add("error " + error); }
      @Override public void processListBranch() { events.add("|"); }
      @Override public void processListStart(String s) { events.add("<" + s); }
      @Override public void processListFinish() { events.add(">"); }
    });
    return events;
  }

  /** A URL template of the grammar: literal text, optional groups, parameters with a type, a default and a configuration,
   *  an escaped character, a character made optional, a negation and a list of properties with its separator. */
  @Test
  void parsesAUrlTemplate() {
    boolean[] ok = new boolean[1];
    // The template has a parameter with an empty type and a default, a bracketed optional group,
    // and slash-question-mark and x-bang parts. It also has an escaped question mark and a list of
    // key=value parameters.
    List<String> events = events("jdbc:demo://{host::127.0.0.1}[:{port:num:4000}]/{db}/?!x[\\?<;,{:key}={:value:text:c1}>]", ok);
    assertTrue(ok[0], events.toString());
    // Markers follow what they modify: the bracketed group gives ( ... ) then ?, the slash gives
    // '/' then ?, and x gives 'x' then !. A parameter with nothing before the colon reports a null
    // name. The single list branch ends with | before >.
    assertEquals(List.of("'jdbc:demo://'", "{host:null:127.0.0.1:null}", "(", "':'", "{port:num:4000:null}", ")", "?",
                         "'/'", "{db:null:null:null}", "'/'", "?", "'x'", "!",
                         "(", "'?'", "<;", "{null:key:null:null}", "'='", "{null:value:text:c1}", "|", ">", ")", "?"), events);
  }

  /**
   * Both bad templates make parse return false; each is checked by its last event.
   */
  @Test
  void reportsAnUnclosedParameterOrGroup() {
    boolean[] ok = new boolean[1];
    List<String> events = events("jdbc:h2:{path", ok);
    assertFalse(ok[0]);
    // The unclosed parameter's error names the empty token found at the end and the expected
    // closing brace.
    assertEquals("error Unexpected token `` expected `}`", events.get(events.size() - 1));

    events = events("jdbc:(a", ok);
    assertFalse(ok[0]);
    assertTrue(events.get(events.size() - 1).startsWith("error "), events.toString());
    // Only one error event is expected, so the unclosed group is reported once.
    assertEquals(1, events.stream().filter(e -> e.startsWith("error")).count());
  }
}
