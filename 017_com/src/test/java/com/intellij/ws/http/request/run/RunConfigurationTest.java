/*
 * Runs HTTP request files through run configurations, IDE actions and environment files, against a
 * local JDK HttpServer that logs each request and answers with a session cookie and a body naming
 * the path. Helpers write the public and private env JSON files beside api.http and resolve that
 * file through the local file system to its PSI file. A configuration is run by executing its
 * state with the default run executor and starting its process handler. The test that replaces the
 * popup factory puts the previous one back in finally, so later tests get the usual service.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.run.config.HttpRequestFileExecutionConfig;
import com.intellij.ws.http.request.run.config.HttpRequestRunConfiguration;
import com.intellij.ws.http.request.run.config.HttpRequestRunConfigurationType;
import com.intellij.ws.http.request.run.config.HttpRequestRunType;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.*;

class RunConfigurationTest {
  /** The file that the part's factory parses from the text, with the registered parser definition. */
  private static HttpRequestPsiFile parse(String text) {
    try {
      host.Launcher.load();
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return (HttpRequestPsiFile)HttpRequestPsiFactory.createDummyFile(host.Registry.project(), text);
  }

  private static PsiFile fileIn(Path dir) throws Exception {
    Launcher.load();
    Path file = dir.resolve("api.http");
    // The file is written only when absent, so content a test wrote beforehand is kept.
    if (!Files.exists(file)) Files.writeString(file, "GET http://localhost/\n");
    // The path is looked up in the virtual file system and then mapped to its PSI file, which
    // later serves as the context for finding the environment files beside it.
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
  }

  private static void writeEnvironments(Path dir, String host) throws Exception {
    // dev's host here is a wrong value that only the private file's override corrects. user exists
    // only in this public file. prod defines only host.
    Files.writeString(dir.resolve("http-client.env.json"),
                      "{\"dev\": {\"host\": \"wrong:1\", \"user\": \"ann\"}, \"prod\": {\"host\": \"example.org\"}}");
    // The private file gives dev its real host; the tests rely on this value replacing the public
    // one.
    Files.writeString(dir.resolve("http-client.private.env.json"), "{\"dev\": {\"host\": \"" + host + "\"}}");
  }

  /**
   * The value is random for each run of the class, so a matching cookie in a later request can
   * only come from this server's Set-Cookie.
   */
  private static final String SESSION = java.util.UUID.randomUUID().toString();

  private static HttpServer server(List<String> received) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // The Cookie header values are logged as a list, which prints [] when there is none.
      received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getOrDefault("Cookie", List.of()));
      // Every response sets the session cookie for path /, so a client that keeps cookies sends it
      // with later requests to this server.
      exchange.getResponseHeaders().add("Set-Cookie", "session=" + SESSION + "; Path=/");
      // The body is reply followed by the request path, for example reply /first.
      byte[] body = ("reply " + exchange.getRequestURI().getPath()).getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  private static ExecutionResult run(HttpRequestRunConfiguration configuration) throws Exception {
    // The state is taken for the default run executor and executed with it; null is passed as the
    // program runner.
    ExecutionResult result = configuration.getState(DefaultRunExecutor.getRunExecutorInstance()).execute(DefaultRunExecutor.getRunExecutorInstance(), null);
    // The tests read the server log right after this returns, so the requests must have been sent
    // by then.
    result.getProcessHandler().startNotify();
    return result;
  }

  /**
   * The job: a run configuration of a file path sends the file's requests in order, with the environment's variables
   * and a dynamic variable's value, and the cookie that a response sets goes with the next request.
   */
  @Test
  void runOfAFileSendsItsRequestsInOrderWithTheEnvironmentAndTheCookies(@TempDir Path dir) throws Exception {
    Launcher.load();
    List<String> received = new CopyOnWriteArrayList<>();
    HttpServer server = server(received);
    try {
      // The real server address goes into the private env file, so dev's host points at this
      // server.
      writeEnvironments(dir, "127.0.0.1:" + server.getAddress().getPort());
      // Two requests separated by ###. $uuid is a dynamic variable with no entry in either env
      // file.
      Files.writeString(dir.resolve("api.http"), "GET http://{{host}}/first?u={{user}}&id={{$uuid}}\n\n###\nDELETE http://{{host}}/second\n");
      HttpRequestRunConfiguration configuration =
        new HttpRequestRunConfiguration(Registry.project(), HttpRequestRunConfigurationType.getInstance().getFactory(), "api");
      // With a file path set, the configuration reads api.http from disk. Its requests use dev's
      // variables.
      configuration.getSettings().setFilePath(dir.resolve("api.http").toString());
      configuration.getSettings().setEnvironment("dev");

      ExecutionResult result = run(configuration);

      // Two entries show that both requests ran; the list holds them in arrival order.
      assertEquals(2, received.size(), received.toString());
      // user comes from the public file and host from the private one. {{$uuid}} became 36 hex
      // digits and dashes. The cookie part of the first request is not checked.
      assertTrue(received.get(0).matches("GET /first\\?u=ann&id=[0-9a-f-]{36} .*"), received.get(0));
      // The second request carries the cookie the first response set, so cookies persist across
      // requests of one run.
      assertEquals("DELETE /second [session=" + SESSION + "]", received.get(1));
      assertEquals(0, result.getProcessHandler().getExitCode());
      // The console is reached by casting the result to DefaultExecutionResult and its console to
      // HttpSingleResponseConsole. Both replies appear in its text.
      String text = ((HttpSingleResponseConsole)((com.intellij.execution.DefaultExecutionResult)result).getExecutionConsole()).getText();
      assertTrue(text.contains("reply /first") && text.contains("reply /second"), text);
    }
    finally {
      server.stop(0);
    }
  }

  /** A configuration without a file runs its stored text. */
  @Test
  void aConfigurationOfTextRunsTheText() throws Exception {
    Launcher.load();
    List<String> received = new CopyOnWriteArrayList<>();
    HttpServer server = server(received);
    try {
      HttpRequestRunConfiguration configuration =
        new HttpRequestRunConfiguration(Registry.project(), HttpRequestRunConfigurationType.getInstance().getFactory(), "text");
      // Only file text is set, with no path and no environment, and its URL needs no variables.
      configuration.getSettings().setFileText("PUT http://127.0.0.1:" + server.getAddress().getPort() + "/text\n");
      run(configuration);
      assertEquals(1, received.size(), received.toString());
      assertTrue(received.get(0).startsWith("PUT /text"), received.get(0));
    }
    finally {
      server.stop(0);
    }
  }

  /**
   * The job: RunAll on a request file runs it with the environment chosen in its popup (here chosen as a user would),
   * the history keeps the request that ran, and ShowHistory opens the history file.
   */
  @Test
  void runAllRunsTheFileWithTheChosenEnvironmentAndShowHistoryOpensTheLog(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    List<String> received = new CopyOnWriteArrayList<>();
    HttpServer server = server(received);
    // The current popup factory is saved so finally can register it again.
    JBPopupFactory plain = JBPopupFactory.getInstance();
    try {
      writeEnvironments(dir, "127.0.0.1:" + server.getAddress().getPort());
      // $timestamp is a dynamic variable; the assertion below expects digits in its place.
      Files.writeString(dir.resolve("api.http"), "PATCH http://{{host}}/all?t={{$timestamp}}\n");
      PsiFile file = fileIn(dir);
      // Registers a factory that, whenever a list popup is made, picks the value ending in 'dev'
      // environment as a user would, then builds the popup as usual.
      Registry.addService(JBPopupFactory.class.getName(), new JBPopupFactory() {
        @Override
        public ListPopup createListPopup(ListPopupStep step) {
          @SuppressWarnings("unchecked") BaseListPopupStep<String> choices = (BaseListPopupStep<String>)step;
          // orElseThrow fails the test if no dev entry is offered.
          choices.onChosen(choices.getValues().stream().filter(v -> v.endsWith("'dev' environment")).findFirst().orElseThrow(), true);
          return super.createListPopup(step);
        }
      });
      // The event's data context holds only the project and the PSI file.
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
        Map.of(CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.PSI_FILE.getName(), file), null));
      AnAction runAll = ActionManager.getInstance().getAction("HTTPClient.RunAll");
      // update must make the action visible for this request file before it is performed.
      runAll.update(event);
      assertTrue(event.getPresentation().isVisible());
      runAll.actionPerformed(event);
      assertEquals(1, received.size(), received.toString());
      // Exactly one PATCH arrives, with the timestamp resolved to digits.
      assertTrue(received.get(0).matches("PATCH /all\\?t=\\d+ .*"), received.get(0));

      ActionManager.getInstance().getAction("RESTClient.ShowHistory").actionPerformed(event);
      // After ShowHistory, the history log file must be open in the editor.
      HttpRequestPsiFile log = HttpRequestHistoryManager.getInstance(project).getLogFile();
      assertTrue(FileEditorManager.getInstance(project).isFileOpen(log.getVirtualFile()));
      // The log starts with the request just run, with host replaced by the real address.
      assertTrue(log.getText().startsWith("PATCH http://127.0.0.1:" + server.getAddress().getPort() + "/all?t="), log.getText());
    }
    finally {
      server.stop(0);
      // Restores the factory saved before the test.
      Registry.addService(JBPopupFactory.class.getName(), plain);
    }
  }

  /** The job: the run action with an environment makes it the default, adds a temporary configuration of the file, and runs it. */
  @Test
  void runActionMakesATemporaryConfigurationAndRunsIt() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Clearing the default environment makes the dev action visible at first.
    HttpRequestEnvironment.setDefaultEnvName(project, null);
    HttpRequestPsiFile file = parse("GET http://localhost/a\n");
    List<Executor> executors = new ArrayList<>();
    List<RunnerAndConfigurationSettings> runs = new ArrayList<>();
    // An action that runs the whole file with the dev environment.
    RunHttpRequestAction action = new RunHttpRequestAction.RunRequestWithEnvAction(new HttpRequestFileExecutionConfig(file), "dev", null);
    // The executor is replaced so that it records the settings and the executor instead of
    // starting a run.
    action.setExecutor(new HttpRequestRunConfigurationExecutor() {
      @Override
      public void execute(Project p, RunnerAndConfigurationSettings runner, Executor executor) {
        runs.add(runner);
        executors.add(executor);
      }
    });
    Presentation presentation = new Presentation();
    // A minimal event: the project, a data context that answers only PROJECT and PSI_FILE (null
    // for every other key), and one shared presentation.
    AnActionEvent event = new AnActionEvent() {
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public DataContext getDataContext() {
        return new DataContext() {
          @Override
          public Object getData(String dataId) {
            return CommonDataKeys.PROJECT.getName().equals(dataId) ? project : CommonDataKeys.PSI_FILE.getName().equals(dataId) ? file : null;
          }
        };
      }

      @Override
      public Presentation getPresentation() {
        return presentation;
      }
    };
    // dev is not the default yet, so the action is visible.
    action.update(event);
    assertTrue(presentation.isVisible());

    action.actionPerformed(event);
    // Performing the action makes dev the project's default environment.
    assertEquals("dev", HttpRequestEnvironment.getDefaultEnvName(project));
    assertEquals(1, runs.size());
    RunnerAndConfigurationSettings run = runs.get(0);
    // The settings are temporary, yet they are registered with RunManager.
    assertTrue(run.isTemporary());
    assertTrue(RunManager.getInstance(project).getAllSettings().contains(run));
    assertSame(DefaultRunExecutor.getRunExecutorInstance(), executors.get(0));
    HttpRequestRunConfiguration.Settings settings = ((HttpRequestRunConfiguration)run.getConfiguration()).getSettings();
    // The configuration runs every request in the file and stores the file's text as its text.
    assertEquals(HttpRequestRunType.ALL_IN_FILE, settings.getRunType());
    assertEquals(file.getText(), settings.getFileText());
    assertTrue(settings.isDefaultEnvironment(), "a new configuration follows the default environment");

    // On a second update with the same presentation, dev is now the default, so the action hides.
    action.update(event);
    assertFalse(presentation.isVisible(), "the action of the default environment is hidden");
  }

  /** The private environment file's values win; an unknown environment is an error; a default that is gone is cleared. */
  @Test
  void environmentsComeFromTheFilesBesideTheRequestFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    writeEnvironments(dir, "localhost:8080");
    PsiFile context = fileIn(dir);
    // dev is read from the two env files beside the context file, and the private value overrides
    // the public one.
    HttpRequestEnvironment dev = HttpRequestEnvironment.create(project, "dev", context);
    assertEquals("localhost:8080", dev.getVariableValue("host"));
    assertEquals("ann", dev.getVariableValue("user"));
    // test is in neither file, so create throws.
    assertThrows(HttpRequestValidationException.class, () -> HttpRequestEnvironment.create(project, "test", context));

    // Sets a global in the project's global context.
    HttpRequestGlobalContext.getInstance(project).getGlobal().set("token", "t1");
    HttpRequestVariableSubstitutor substitutor = HttpRequestVariableSubstitutor.create(project, dev);
    // The substitutor resolves both global values and environment values.
    assertEquals("t1", substitutor.getValue("token"));
    assertEquals("ann", substitutor.getValue("user"));

    HttpRequestEnvironment.setDefaultEnvName(project, "prod");
    // prod exists in the public file, so it stays the default. gone exists in no file, so the
    // default is cleared to null.
    HttpRequestEnvironment.clearDefaultIfInvalid(project, context);
    assertEquals("prod", HttpRequestEnvironment.getDefaultEnvName(project));
    HttpRequestEnvironment.setDefaultEnvName(project, "gone");
    HttpRequestEnvironment.clearDefaultIfInvalid(project, context);
    assertNull(HttpRequestEnvironment.getDefaultEnvName(project));
  }
}
