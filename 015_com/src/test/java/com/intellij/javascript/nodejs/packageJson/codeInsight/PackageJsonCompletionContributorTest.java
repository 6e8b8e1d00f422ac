/*
 * Starts a small HTTP server that plays the npm registry and points the registry service at it
 * through a system property, then loads the host. Each check writes a `package.json` with a caret
 * marker into a fresh temp folder and runs the registered package.json completion contributor at
 * the marker. The items it adds are returned as lookup strings. The server and property live for
 * the whole class and are undone after all tests.
 */
package com.intellij.javascript.nodejs.packageJson.codeInsight;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryServiceImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PackageJsonCompletionContributorTest {
  /**
   * The marker stays in the file text, and its position gives the completion offset and the
   * element there.
   */
  private static final String CARET = "IntellijIdeaRulezzz";
  private static HttpServer registry;

  /** A registry on this machine: its search and one package's metadata. */
  @BeforeAll
  static void startRegistry() throws Exception {
    // Port 0 lets the system pick a free port, read back when the registry URL is built.
    registry = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    registry.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // `/-/v1/search` returns four packages whatever the query. `/left-pad` returns its versions
      // and dist-tags. Any other path gets no body.
      String body = path.equals("/-/v1/search")
                    ? "{\"objects\": [{\"package\": {\"name\": \"left-pad\", \"description\": \"String left pad\"}}," +
                      " {\"package\": {\"name\": \"leftist\"}}, {\"package\": {\"name\": \"lefty\"}}, {\"package\": {\"name\": \"react\"}}]}"
                    : path.equals("/left-pad")
                      ? "{\"name\": \"left-pad\", \"versions\": {\"1.1.0\": {}, \"1.2.0\": {}, \"1.3.0\": {}}, \"dist-tags\": {\"latest\": \"1.3.0\", \"beta\": \"2.0.0-beta.1\"}}"
                      : null;
      byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
      // A missing body becomes a 404, and a length of -1 tells the server no response body
      // follows.
      exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    registry.start();
    // The property is set before the host loads, with the port picked at start and a trailing
    // slash.
    System.setProperty(NpmRegistryServiceImpl.REGISTRY_SETTING, "http://127.0.0.1:" + registry.getAddress().getPort() + "/");
    Launcher.load();
  }

  @AfterAll
  static void stopRegistry() {
    registry.stop(0);
    // Clearing the property leaves later test classes with the registry service's own setting.
    System.clearProperty(NpmRegistryServiceImpl.REGISTRY_SETTING);
  }

  /** The registered contributor's items at the caret mark of a package.json with the text. */
  private static List<String> complete(String text) throws Exception {
    // The contributor is found among the registered completion extensions by its class, and the
    // test fails if none is registered.
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(PackageJsonCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // Each call uses a fresh folder, so no two texts share a `package.json`.
    Path dir = Files.createTempDirectory("packagejson");
    PsiFile file = PsiManager.getInstance(Registry.project())
      .findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("package.json"), text)));
    int offset = text.indexOf(CARET);
    PsiElement position = file.findElementAt(offset);
    // Only the position, original file and offset are supplied; these are all the contributor is
    // given here.
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiFile getOriginalFile() { return file; }
      @Override public int getOffset() { return offset; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }

  /**
   * The job: in a dependency's name, the registry's packages of the typed prefix, less those the file already
   * depends on; in its version, the version the "latest" tag names, with each range operator; in a script's command
   * after "npm run", the other scripts.
   */
  @Test
  void completesDependenciesVersionsAndScripts() throws Exception {
    // The search gives `left-pad`, `leftist`, `lefty` and `react`. `leftist` is dropped because
    // `devDependencies` already has it, and `react` does not start with `lef`. That leaves two
    // names, each with a trailing space.
    assertEquals(List.of("left-pad ", "lefty "),
                 complete("{\"dependencies\": {\"lef" + CARET + "\": \"\"},\n \"devDependencies\": {\"leftist\": \"^1.0.0\"}}"));
    // `latest` names 1.3.0, so the items are `^1.3.0`, `~1.3.0` and `1.3.0`. The `beta` tag's
    // 2.0.0-beta.1 is not offered.
    assertEquals(List.of("^1.3.0", "~1.3.0", "1.3.0"), complete("{\"dependencies\": {\"left-pad\": \"" + CARET + "\"}}"));
    // After `npm run` inside `all`, only the other scripts, `build` and `lint`, are offered, not
    // `all` itself.
    assertEquals(List.of("build", "lint"),
                 complete("{\"scripts\": {\"build\": \"tsc\", \"lint\": \"eslint .\", \"all\": \"npm run " + CARET + "\"}}"));
  }
}
