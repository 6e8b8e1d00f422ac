/*
 * Runs the registered SSH password prompt headless and works through the balloon it raises for a
 * password request. The request runs on another thread because it waits for an answer. The test
 * polls the notifications for a balloon whose title names the host. It then reads the balloon's
 * actions and fires the one that ignores the host until restart. The waiting request then fails,
 * and a second request for the same host fails at once. A second test checks that the UI service
 * posts one reset event for the SSH services view on the application message bus.
 */
package com.intellij.ssh.ui;

import com.intellij.execution.services.ServiceEventListener;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ssh.AuthFailSshTransportException;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.services.SshServiceViewContributor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SSH password prompt and UI service, headless: the balloon a password request shows and its choices. */
class SshPasswordPromptTest {
  /**
   * Polls every 50 ms for up to 60 seconds. String.valueOf turns a null title into the text
   * "null", so a balloon without a title is skipped rather than throwing.
   */
  private static Notification balloonFor(String host) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (System.currentTimeMillis() < deadline) {
      for (Object o : Registry.extensions("notifications")) {
        if (o instanceof Notification && String.valueOf(((Notification)o).getTitle()).contains(host)) return (Notification)o;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no balloon for " + host);
  }

  @Test
  void aPasswordRequestShowsABalloonWhoseIgnoreChoiceCancelsItAndRefusesTheHostFromThenOn() throws Exception {
    // Load must have succeeded for the report whose part is "025_com". The failures become the
    // assertion message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    SshPasswordPrompt prompt = SshPasswordPrompt.getInstance();
    assertInstanceOf(UISshPasswordPrompt.class, prompt);

    SshPasswordPrompt.UserHostPort target = new SshPasswordPrompt.UserHostPort("alice", "prompt.test", 2222);
    // handleRequest blocks until a choice is made, so it runs asynchronously while this thread
    // finds the balloon and clicks it.
    CompletableFuture<String> answer =
      CompletableFuture.supplyAsync(() -> prompt.handleRequest(null, new SshPasswordPrompt.Request.Password(target, null)));
    Notification balloon = balloonFor("prompt.test");
    List<String> choices = new ArrayList<>();
    AnAction ignore = null;
    for (AnAction action : balloon.getActions()) {
      choices.add(action.getTemplateText());
      if (action.getTemplateText().equals(SshBundle.message("ssh.connection.ignore.until.restart"))) ignore = action;
    }
    // The action texts become the message, so a failing count shows which choices were offered.
    assertEquals(3, choices.size(), choices.toString());
    assertNotNull(ignore, choices.toString());
    assertFalse(answer.isDone(), "the request waits for the user");

    ((NotificationAction)ignore).actionPerformed(null, balloon);
    // The future wraps the prompt's failure in an ExecutionException, so the cause is checked. The
    // 60-second timeout keeps a hung request from stalling the run.
    ExecutionException cancelled = assertThrows(ExecutionException.class, () -> answer.get(60, TimeUnit.SECONDS));
    assertInstanceOf(AuthFailSshTransportException.class, cancelled.getCause());
    assertTrue(cancelled.getCause().getMessage().contains("Cancelled"), cancelled.getCause().getMessage());

    // the host is ignored now: a later request fails at once, without a balloon
    AuthFailSshTransportException refused = assertThrows(AuthFailSshTransportException.class,
      () -> prompt.handleRequest(null, new SshPasswordPrompt.Request.Password(target, null)));
    assertTrue(refused.getMessage().contains("ignoring"), refused.getMessage());
  }

  @Test
  void theUiServiceResetsTheSshServicesView() throws Exception {
    Launcher.load();
    SshUiService service = SshUiService.Companion.getInstance();
    assertInstanceOf(SshUiServiceImpl.class, service);
    List<ServiceEventListener.ServiceEvent> events = new ArrayList<>();
    // The listener is subscribed before the reset is fired, or the event would be missed.
    ApplicationManager.getApplication().getMessageBus().connect().subscribe(ServiceEventListener.TOPIC, events::add);
    service.sshServiceViewResetEvent();
    assertEquals(1, events.size());
    assertEquals(ServiceEventListener.EventType.RESET, events.get(0).type);
    assertEquals(SshServiceViewContributor.class, events.get(0).contributorClass);
  }
}
