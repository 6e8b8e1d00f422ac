/*
 * Checks the Node.js documentation provider and the module search it relies on. The setup builds a
 * temporary folder with a hand-made lodash package in node_modules. Next to it sits a script that
 * requires lodash, a core module and a relative path. The static setup loads the plug-ins, picks
 * the provider from the documentation provider extensions and parses the script once for all
 * cases. at turns a quoted module name into the pair the provider takes: the file the search
 * resolves, or null, and the leaf where the name starts.
 */
package com.intellij.javascript.nodejs.documentation;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.ResolvedModuleInfo;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryServiceImpl;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NodeDocumentationProviderTest {
  /**
   * Being static, the folder is shared by all cases and removed after the last one.
   */
  @TempDir static Path dir;
  static PsiFile file;
  static DocumentationProvider provider;

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    provider = (DocumentationProvider)host.Registry.<Object>extensions("com.intellij.lang.documentationProvider").stream()
      .filter(p -> p instanceof NodeDocumentationProvider).findFirst().orElseThrow();
    Path lodash = Files.createDirectories(dir.resolve("node_modules/lodash"));
    Files.writeString(lodash.resolve("package.json"), "{\"name\": \"lodash\", \"version\": \"4.17.21\", \"description\": \"Lodash modular utilities.\", \"main\": \"index.js\"}");
    Files.writeString(lodash.resolve("README.md"), "# lodash\n\nThe *modern* build.\n");
    Files.writeString(lodash.resolve("index.js"), "module.exports = {};\n");
    // require('lodash') comes first, so indexOf finds it, while the import's 'lodash' is the last
    // occurrence, reached with lastIndexOf.
    Files.writeString(dir.resolve("a.js"), "const _ = require('lodash');\nconst fs = require('fs');\nconst u = require('./util');\nimport {pick} from 'lodash';\n");
    file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("a.js").toFile()));
  }

  /** The leaf in the require argument that starts at the text, and the file that Node.js's module search finds for the module. */
  private static PsiElement[] at(String text) {
    PsiElement leaf = file.findElementAt(file.getText().indexOf(text));
    // The quotes are cut off before searching, so "'lodash'" is looked up as lodash and "'./util'"
    // as ./util.
    ResolvedModuleInfo module = NodeModuleSearchUtil.resolveModule(text.substring(1, text.length() - 1), file.getVirtualFile(), List.of(), false, file.getProject());
    // Element 0 is the resolved file and element 1 the leaf, the order in which the provider takes
    // them.
    return new PsiElement[]{module != null ? file.getManager().findFile(module.getResolvedFile()) : null, leaf};
  }

  /** The job: the documentation of a required package found in node_modules is its readme, headed by its name and installed version. */
  @Test
  void requiredPackageDocumentation() {
    PsiElement[] lodash = at("'lodash'");
    assertNotNull(lodash[0], "lodash is found in node_modules");
    // The doc is built from the package's files. A header table names the package and its
    // installed version from package.json. The readme's Markdown becomes HTML with its leading
    // title dropped.
    String doc = provider.generateDoc(lodash[0], lodash[1]);
    assertTrue(doc.startsWith("<html><head></head><body><table") && doc.contains("<b>lodash</b>") && doc.contains(">installed 4.17.21<") &&
               doc.endsWith("</table>\n<p>The <em>modern</em> build.</p>\n</body></html>") && !doc.contains("<h1>"), doc);
    // The import's from clause must give text for text the same documentation as the require.
    assertEquals(doc, provider.generateDoc(lodash[0], file.findElementAt(file.getText().lastIndexOf("'lodash'"))), "an ES6 import's from clause");
    PsiElement[] fs = at("'fs'");
    // The lodash file is still passed as the target, so the null comes from the leaf naming a core
    // module.
    assertNull(provider.generateDoc(lodash[0], fs[1]), "a core module is no package");
    assertNull(provider.getQuickNavigateInfo(lodash[0], fs[1]));
    assertNull(provider.generateDoc(lodash[0], at("'./util'")[1]), "a relative path is no package");
  }

  /** Node.js's module search finds a package's main file, not its module file, and a file before a folder of its name. */
  @Test
  void moduleSearchFindsTheFileNodeLoads() throws Exception {
    // The package names both a main and a module file, and lib/util exists both as a file and as a
    // folder with an index.
    Path dual = Files.createDirectories(dir.resolve("node_modules/dual"));
    Files.createDirectories(dual.resolve("lib/util"));
    Files.writeString(dual.resolve("package.json"), "{\"name\": \"dual\", \"main\": \"index.cjs\", \"module\": \"index.mjs\"}");
    for (String name : List.of("index.cjs", "index.mjs", "lib/util.js", "lib/util/index.js")) {
      Files.writeString(dual.resolve(name), "module.exports = {};\n");
    }
    assertEquals(dual.resolve("index.cjs").toString(),
                 NodeModuleSearchUtil.resolveModule("dual", file.getVirtualFile(), List.of(), false, file.getProject()).getResolvedFile().getPath());
    assertEquals(dual.resolve("lib/util.js").toString(),
                 NodeModuleSearchUtil.resolveModule("dual/lib/util", file.getVirtualFile(), List.of(), false, file.getProject()).getResolvedFile().getPath());
  }

  /** Quick info names the latest version, fetched from the registry in the background and kept. */
  @Test
  void quickInfoLatestVersion() throws Exception {
    // Port 0 picks a free port; the handler answers any request under /lodash with a fixed
    // registry document whose latest tag is 4.17.21.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/lodash", exchange -> {
      byte[] body = "{\"versions\": {\"4.17.21\": {}, \"5.0.0-beta\": {}}, \"dist-tags\": {\"latest\": \"4.17.21\", \"next\": \"5.0.0-beta\"}}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    // The registry address is set as a system property and cleared in finally, so later tests go
    // back to the default registry.
    System.setProperty(NpmRegistryServiceImpl.REGISTRY_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    try {
      PsiElement[] lodash = at("'lodash'");
      String first = provider.getQuickNavigateInfo(lodash[0], lodash[1]);
      // Waits up to 1200 times 50 ms, one minute, for the background fetch started by the first
      // quick info to fill the cache.
      for (int i = 0; i < 1200 && NpmRegistryService.getInstance().getCachedPackageVersions("lodash") == null; i++) Thread.sleep(50);
      String second = provider.getQuickNavigateInfo(lodash[0], lodash[1]);
      // The first call may come before the fetch ends, so it must not show the latest version. The
      // second, made after the cache is filled, shows that version and the description from
      // package.json.
      assertTrue(first == null || !first.contains("latest 4.17.21"), first);
      assertTrue(second.contains("<b>lodash</b>") && second.contains(">latest 4.17.21<") && second.contains(">Lodash modular utilities.<"), second);
    }
    finally {
      System.clearProperty(NpmRegistryServiceImpl.REGISTRY_SETTING);
      server.stop(0);
    }
  }
}
