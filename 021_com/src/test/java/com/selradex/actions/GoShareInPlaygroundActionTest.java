/*
 * Runs the registered share-in-playground action against a local HTTP server that records each
 * request's method and body and answers with a snippet id. A system property points the action's
 * share endpoint at that server, and the data context supplies the project and a freshly written
 * main.go. The action runs twice: first with the confirmation setting at its default, where no
 * request may arrive, then with confirmation off, where the posted body and the link in the
 * resulting notification are checked. The property and the server are cleared in finally.
 */
package com.selradex.actions;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class GoShareInPlaygroundActionTest {
  /** The job: the registered action posts the Go file's text to the playground and reports the snippet's link. */
  @Test
  void postsTheFileAndReportsTheLink(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Capacity one: only the first request is recorded, and add throws on a second.
    BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
    // Port 0 lets the system choose a free port; the chosen port is read back from getAddress
    // below.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/share", exchange -> {
      received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] id = "aBc123".getBytes(StandardCharsets.UTF_8);
      // The content length is the id's byte count, 6.
      exchange.sendResponseHeaders(200, id.length);
      exchange.getResponseBody().write(id);
      exchange.close();
    });
    server.start();
    // Set before actionPerformed so the action posts to this server.
    System.setProperty("go.playground.share.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/share");
    try {
      Path source = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() {}\n");
      DataContext context = new DataContext() {
        @Override
        public Object getData(String dataId) {
          // Only the project and virtual-file keys are answered; any other key gives null.
          return dataId.equals(CommonDataKeys.PROJECT.getName()) ? Registry.project() :
                 dataId.equals(CommonDataKeys.VIRTUAL_FILE.getName()) ? LocalFileSystem.getInstance().findFileByNioFile(source) : null;
        }
      };
      AnAction action = ActionManager.getInstance().getAction("GoShareInPlaygroundAction");
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, context);
      action.update(event);
      // update must enable and show the action for a Go file in a project before actionPerformed
      // is tried.
      assertTrue(event.getPresentation().isEnabled() && event.getPresentation().isVisible());

      // the confirmation dialog answers Cancel on the stand-in host: nothing is sent
      action.actionPerformed(event);
      // Waits 300 ms; null means the handler recorded no request in that time.
      assertNull(received.poll(300, TimeUnit.MILLISECONDS));

      // The third argument is the default, true, so storing false keeps confirmation explicitly
      // off.
      PropertiesComponent.getInstance().setValue("go.show.share.in.playground.confirmation", false, true);
      int before = Registry.<Notification>extensions("notifications").size(); // other tests' notifications stay listed
      action.actionPerformed(event);
      // The body must be the file's exact text, sent with POST.
      assertEquals("POST package main\n\nfunc main() {}\n", received.poll(60, TimeUnit.SECONDS));
      Notification shown = null;
      // Polls up to 1200 times with 50 ms pauses, about a minute, for the first notification added
      // after the count taken before.
      for (int i = 0; i < 1200 && shown == null; i++) {
        List<Notification> notifications = Registry.extensions("notifications");
        if (notifications.size() > before) shown = notifications.get(before); else Thread.sleep(50);
      }
      assertNotNull(shown);
      // The expected link ends in the id the server returned.
      assertTrue(shown.getContent().contains("https://play.golang.org/p/aBc123"), shown.getContent());
    }
    finally {
      System.clearProperty("go.playground.share.url");
      server.stop(0);
    }
  }
}
