/*
 * Tests loading the service options in three ways: over HTTP with the expected Accept header, from
 * the bundled metadata JSON directly, and from a non-JSON answer. The values checked are those of
 * the bundled metadata resource. They cover the defaults, the type-to-action map, and the first
 * dependency group with its ranges and links.
 */
package com.intellij.spring.boot.initializr;

import com.google.gson.JsonParser;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.util.Couple;
import com.intellij.spring.boot.initializr.SpringInitializrOptions.Option;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class SpringInitializrOptionsLoaderTest {
  @Test
  void optionsAreLoadedFromTheServicesMetadata() throws Exception {
    byte[] metadata = InitializrServer.metadata();
    try (InitializrServer server = new InitializrServer(path -> new InitializrServer.Response("application/json", Map.of(), metadata))) {
      SpringInitializrOptions options = new SpringInitializrOptionsLoader(server.url()).loadOptions(new EmptyProgressIndicator());

      // Exactly one request is recorded, and it asks only for the versioned metadata media type.
      assertEquals(List.of("application/vnd.initializr.v2.1+json"), server.acceptHeaders);
      assertEquals("com.example", options.group);
      assertEquals("com.example.demo", options.packageName);
      assertEquals("gradle-project", options.type.getSelected().id);
      // A type's action is a path on the service, not a full URL.
      assertEquals("/build.gradle", options.typeToAction.get("gradle-build"));
      assertEquals("17", options.javaVersion.getSelected().id);
      assertEquals("3.1.5", options.bootVersion.getSelected().id);
      assertEquals("Web", options.dependencies.get(0).name);
    }
  }

  @Test
  void dependenciesKeepTheirRangeAndLinksAndNeedAnId() throws Exception {
    SpringInitializrOptions options =
      SpringInitializrOptionsLoader.parseJson(JsonParser.parseString(new String(InitializrServer.metadata(), StandardCharsets.UTF_8)).getAsJsonObject());
    // The first group is Web, as the previous test checks.
    List<Option> web = options.dependencies.get(0).options;

    // the blank id is dropped; an empty name shows the id
    assertEquals(List.of("web", "websocket", "noname"), web.stream().map(o -> o.id).collect(Collectors.toList()));
    // A dependency with an empty name is shown as its id in angle brackets, and its description
    // reads as an empty string.
    assertEquals("<noname>", web.get(2).display);
    assertEquals("", web.get(2).description);

    // The bracket meaning is kept: an inclusive lower bound and an exclusive upper bound.
    assertEquals(">=3.0.0 and <3.2.0-M1", web.get(1).getUserData(Option.VERSION_RANGE).displayText());
    // Without a range there is no VERSION_RANGE data, and the dependency table then treats the
    // dependency as always available.
    assertNull(web.get(0).getUserData(Option.VERSION_RANGE));

    // a relation holds a list of links or a single one; a link may have no title
    Map<String, List<Couple<String>>> links = web.get(0).getUserData(Option.LINKS);
    // Link kinds keep their order from the metadata.
    assertEquals(List.of("guide", "reference"), List.copyOf(links.keySet()));
    assertEquals(2, links.get("guide").size());
    assertNull(links.get("guide").get(1).second);
    // Placeholders in an href are kept as written and are not filled in.
    assertEquals("https://docs.example/{bootVersion}/web", links.get("reference").get(0).first);
  }

  @Test
  void unreadableMetadataIsReportedAsAnIOException() throws Exception {
    byte[] page = "<html>down for maintenance</html>".getBytes(StandardCharsets.UTF_8);
    try (InitializrServer server = new InitializrServer(path -> new InitializrServer.Response("text/html", Map.of(), page))) {
      // An HTML page sent with status 200 still fails, during JSON parsing, with this message.
      IOException e = assertThrows(IOException.class, () -> new SpringInitializrOptionsLoader(server.url()).loadOptions(new EmptyProgressIndicator()));
      assertEquals("Error parsing JSON response", e.getMessage());
    }
  }
}
