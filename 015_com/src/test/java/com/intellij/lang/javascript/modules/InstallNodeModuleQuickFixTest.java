/*
 * Tests npm package installation against a loopback HTTP registry that this class runs and fills
 * itself. startRegistry binds the server, then publish packs real packages with npm and stores
 * their tarballs and metadata documents in ourFiles, which the server's handler reads on each
 * request. The registry URL reaches npm through the npm.registry system property and through the
 * .npmrc that app writes into each temporary project folder. publish embeds ourRegistry in every
 * tarball URL, so it only works after the server is bound. The three tests then drive
 * InstallNodeModuleQuickFix, the NpmPackageInstallerLight service on a failing install, and
 * PackageJsonInstallTypesIntention, and check what npm leaves on disk or reports.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.javascript.nodejs.packageJson.codeInsight.PackageJsonInstallTypesIntention;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.webcore.packaging.PackageManagementService;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.jupiter.api.Assertions.*;

/** Installs through npm (Debian's) from a small registry on 127.0.0.1 that serves the packages npm packs here. */
class InstallNodeModuleQuickFixTest {
  /**
   * Served bytes keyed by the decoded request path with a leading slash, for example "/dep" for
   * dep's metadata and "/dep/-/dep-1.2.0.tgz" for its tarball; the concurrent map lets the
   * server's handler thread read what the test thread writes.
   */
  private static final Map<String, byte[]> ourFiles = new ConcurrentHashMap<>();
  private static HttpServer ourServer;
  /**
   * Base URL of the bound server, always ending in a slash, so publish can append "name/-/file" to
   * form a tarball URL directly.
   */
  private static String ourRegistry;

  /**
   * True when some directory on PATH holds an executable file of exactly this name; no file
   * extension is added.
   */
  private static boolean onPath(String name) {
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      if (new File(dir, name).canExecute()) return true;
    }
    return false;
  }

  @BeforeAll
  static void startRegistry() throws Exception {
    // A failed assumption in a BeforeAll method skips every test in the class instead of failing
    // it when node or npm is absent.
    Assumptions.assumeTrue(onPath("node") && onPath("npm"), "node and npm are not installed");
    // Each report from host.Launcher.load must have an empty failed list, and its string form
    // becomes the failure message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Port 0 lets the system pick a free port, which is read back on the next line; a backlog of 0
    // means the system default.
    ourServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    ourRegistry = "http://127.0.0.1:" + ourServer.getAddress().getPort() + "/";
    // getPath decodes percent escapes before the lookup. A hit answers 200 with the exact length;
    // a miss answers 404, where the length -1 means no body is written.
    ourServer.createContext("/", exchange -> {
      byte[] body = ourFiles.get(exchange.getRequestURI().getPath());
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) exchange.getResponseBody().write(body);
      exchange.close();
    });
    ourServer.start();
    // dep has one version, so installing it saves a caret range on 1.2.0. @types/dep lists 1.2.3,
    // 1.1.0 and 2.0.0, so the types intention has to choose the one matching dep's 1.2.
    publish("dep", "1.2.0");
    publish("@types/dep", "1.2.3", "1.1.0", "2.0.0");
    // Set only after both packages are published, so nothing reads it while the registry is still
    // empty; stopRegistry clears it.
    System.setProperty("npm.registry", ourRegistry);
  }

  @AfterAll
  static void stopRegistry() {
    // The server is still null when the assumption on node and npm skipped startRegistry before
    // creating it.
    if (ourServer != null) ourServer.stop(0);
    System.clearProperty("npm.registry");
  }

  /** Packs the package and serves it under the version and the other versions named (which are never fetched). */
  private static void publish(String name, String version, String... others) throws Exception {
    Path dir = Files.createTempDirectory("pkg");
    Files.writeString(dir.resolve("package.json"), "{\"name\": \"" + name + "\", \"version\": \"" + version + "\"}\n");
    ProcessBuilder pack = new ProcessBuilder("npm", "pack").directory(dir.toFile());
    // npm reads config from npm_config_* environment variables; this one turns off npm's check for
    // a newer npm of its own during the pack.
    pack.environment().put("npm_config_update_notifier", "false");
    // waitFor returns npm's exit code, and anything other than 0 fails the publish.
    assertEquals(0, pack.start().waitFor());
    Path tgz;
    try (var files = Files.list(dir)) {
      // The temporary folder is new, so the one .tgz that npm pack writes is the only match.
      tgz = files.filter(f -> f.toString().endsWith(".tgz")).findFirst().orElseThrow();
    }
    byte[] tarball = Files.readAllBytes(tgz);
    // The "name/-/file" layout, with no leading slash, is used both as the map key and in the
    // tarball URL built below.
    String path = name + "/-/" + tgz.getFileName();
    ourFiles.put("/" + path, tarball);
    // The integrity value is "sha512-" followed by the Base64 SHA-512 digest of the exact tarball
    // bytes; if the served bytes differ from the hashed ones, npm rejects the download.
    String dist = "\"dist\": {\"tarball\": \"" + ourRegistry + path + "\", \"integrity\": \"sha512-" +
                  Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512").digest(tarball)) + "\"}";
    StringBuilder versions = new StringBuilder();
    // The packed version comes first and then the others. Entries after the first are preceded by
    // ", ", so one version gives {"1.2.0": {...}}.
    for (String v : java.util.stream.Stream.concat(java.util.stream.Stream.of(version), java.util.Arrays.stream(others)).toList()) {
      if (versions.length() > 0) versions.append(", ");
      versions.append("\"").append(v).append("\": {\"name\": \"").append(name).append("\", \"version\": \"").append(v).append("\", ").append(dist).append("}");
    }
    // The metadata document served at "/name" marks the packed version as latest, and its versions
    // object holds every entry built above.
    ourFiles.put("/" + name, ("{\"name\": \"" + name + "\", \"dist-tags\": {\"latest\": \"" + version + "\"}, \"versions\": {" + versions + "}}")
      .getBytes(StandardCharsets.UTF_8));
  }

  private static Path app(String packageJson, String mainJs) throws Exception {
    // Resolved to its real path so the folder has a single path with no symbolic links, both here
    // and when it is later looked up in the file system.
    Path app = Files.createTempDirectory("app").toRealPath();
    Files.writeString(app.resolve("package.json"), packageJson);
    // audit, fund and update-notifier are turned off and the registry is set, so npm run in this
    // folder needs no service other than the loopback registry.
    Files.writeString(app.resolve(".npmrc"), "audit=false\nfund=false\nupdate-notifier=false\nregistry=" + ourRegistry + "\n");
    Files.writeString(app.resolve("main.js"), mainJs);
    return app;
  }

  /**
   * The job: the install fix on a required module that package.json lacks runs npm install of it through the registered
   * installer service with the project's node, in the package.json's folder, and npm saves it there.
   */
  @Test
  void installsARequiredModuleAndSavesIt() throws Exception {
    // package.json declares no dependencies, and main.js requires 'dep'.
    Path app = app("{\"name\": \"app\", \"version\": \"1.0.0\"}\n", "const dep = require('dep');\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(app, "app", true);
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByNioFile(app.resolve("package.json"));
    PsiFile main = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(app.resolve("main.js")));
    // The only literal in main.js is 'dep', and it becomes the module name the quick fix offers.
    JSLiteralExpression literal = PsiTreeUtil.findChildOfType(main, JSLiteralExpression.class);

    // The list of package.json files tells the fix where to run npm and save the dependency.
    InstallNodeModuleQuickFix fix =
      new InstallNodeModuleQuickFix(new InstallNodeModuleQuickFix.StringLiteralModuleElement(literal), List.of(packageJson));
    assertEquals("Install 'dep'", fix.getText());
    assertTrue(fix.isAvailable(project, null, main));
    // Runs with a null editor, so the install must not depend on a caret; the checks that follow
    // read the results straight from disk.
    fix.invoke(project, null, main);
    assertTrue(Files.exists(app.resolve("node_modules/dep/package.json")), "npm did not install the module");
    // The caret range comes from dep's latest version, 1.2.0, the only one published.
    assertTrue(Files.readString(app.resolve("package.json")).contains("\"dependencies\":{\"dep\":\"^1.2.0\"}"), "npm did not save it");
  }

  /** A package the registry lacks: npm fails, and the installer service tells the listener of the end with npm's error. */
  @Test
  void reportsAFailedInstall() throws Exception {
    Path app = app("{\"name\": \"app\", \"version\": \"1.0.0\"}\n", "");
    Project project = ProjectManagerEx.getInstanceEx().newProject(app, "app", true);
    // Read right after installPackage returns, so the test expects both listener calls to have
    // happened by then.
    List<String> events = new java.util.ArrayList<>();
    // "missing" was never published, so the registry answers 404 for its metadata.
    ApplicationManager.getApplication().getService(NpmPackageInstallerLight.class).installPackage(
      project, NodeJsInterpreterManager.getInstance(project).getInterpreter(), "missing", null, app.toFile(),
      new PackageManagementService.Listener() {
        @Override
        public void operationStarted(String packageName) {
          events.add("started " + packageName);
        }

        @Override
        public void operationFinished(String packageName, PackageManagementService.ErrorDescription error) {
          events.add("finished " + packageName + (error == null ? "" : ": " + error.getMessage()));
        }
      }, null);
    assertEquals("started missing", events.get(0));
    assertEquals(2, events.size());
    // The second event must be the finish for the same package, with an error message that
    // contains npm's 404.
    assertTrue(events.get(1).startsWith("finished missing: ") && events.get(1).contains("404"), events.get(1));
  }

  /**
   * The job: the registered intention on a dependency's name in package.json installs its typings as a development
   * dependency, the version of the registry's that matches the dependency's major and minor version.
   */
  @Test
  void installsTheMatchingTypesOfADependency() throws Exception {
    String text = "{\"name\": \"app\", \"version\": \"1.0.0\", \"dependencies\": {\"dep\": \"^1.2.0\"}}\n";
    Path app = app(text, "");
    Project project = ProjectManagerEx.getInstanceEx().newProject(app, "app", true);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(app.resolve("package.json")));
    // The intention works on a caret position, so the package.json document is opened in a real
    // editor.
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    // Looks up the intention among the registered intentionAction extensions by its class, not by
    // creating one.
    IntentionAction intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(PackageJsonInstallTypesIntention.class::isInstance).map(IntentionAction.class::cast).findFirst().orElseThrow();

    // With the caret at the start of the version value "^1.2.0", the intention must not be
    // offered.
    editor.getCaretModel().moveToOffset(text.indexOf("^1.2.0"));
    assertFalse(intention.isAvailable(project, editor, file), "offered on the version");
    // The offset after the opening quote puts the caret on the d of the name "dep".
    editor.getCaretModel().moveToOffset(text.indexOf("\"dep\"") + 1);
    assertTrue(intention.isAvailable(project, editor, file));
    assertEquals("Install '@types/dep'", intention.getText());
    intention.invoke(project, editor, file);
    assertTrue(Files.exists(app.resolve("node_modules/@types/dep/package.json")), "npm did not install the types");
    // 1.2.3 is the only served version of @types/dep with major and minor 1.2; 1.1.0 and 2.0.0 do
    // not match. On failure the whole package.json is printed.
    assertTrue(Files.readString(app.resolve("package.json")).contains("\"devDependencies\":{\"@types/dep\":\"^1.2.3\"}"),
               Files.readString(app.resolve("package.json")));
  }
}
