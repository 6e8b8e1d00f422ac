/*
 * Exercises the registered Go modules integrator on the project taken from the registry, which
 * other tests use too. The first test walks the enable prompt through four steps: asking, not
 * asking twice, being expired by an advertiser's stop, and being dismissed for good by its ignore
 * action. The second counts listener calls as the project's Go modules settings change. Settings
 * changed there are reset in a finally block so later users of the project see the integration
 * off.
 */
package com.selradex.vgo.configuration;

import com.selradex.tools.GoDependencyManagerIntegrator;
import com.selradex.tools.GoNotification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.project.Project;

import host.Launcher;
import host.Registry;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoIntegratorTest {
  /** The registered Go modules integrator asks once to enable itself; "do not show" stops it asking, and its advertiser's stop hides the prompt. */
  @Test
  void asksOnceToEnableGoModulesUntilIgnored() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    // The integrator is found among the registered extensions instead of being created, so the
    // instance under test is the registered one. orElseThrow fails the test when none is
    // registered.
    VgoIntegrator integrator = Registry.<Object>extensions("com.selradex.externalToolIntegrator").stream()
      .filter(VgoIntegrator.class::isInstance).map(VgoIntegrator.class::cast).findFirst().orElseThrow();
    String kind = "go.vgo.integrator.configure.or.ignore.integration";
    // Before any prompt is shown or ignored, the integrator is willing to ask.
    assertTrue(integrator.shouldTryToEnableIntegration());

    // The text passed in becomes the notification's content, as the following asserts check.
    integrator.askToEnableIntegrationManually("Module path: /work/shop");
    GoNotification prompt = GoNotification.find(project, kind);
    assertNotNull(prompt);
    assertEquals("Go modules were found in the project", prompt.getTitle());
    assertEquals("Module path: /work/shop", prompt.getContent());
    // other tests' projects may have been asked too: the second ask adds no prompt
    long prompts = Registry.extensions("notifications").stream().filter(n -> n instanceof GoNotification g && g.getKind().equals(kind)).count();
    // With this project's prompt already showing, this second ask must leave the count of prompts
    // of this kind unchanged, whatever other projects contributed.
    integrator.askToEnableIntegrationManually("Module path: /work/shop");
    List<Object> shown = Registry.extensions("notifications");
    assertEquals(prompts, shown.stream().filter(n -> n instanceof GoNotification g && g.getKind().equals(kind)).count());

    // Stopping an advertiser expires the prompt that is showing.
    integrator.createAdvertiser().stop();
    assertTrue(prompt.isExpired());

    // After expiry a new ask shows a fresh prompt, so asking only once holds just while a prompt
    // is still live.
    integrator.askToEnableIntegrationManually("Module path: /work/shop");
    GoNotification again = GoNotification.find(project, kind);
    assertFalse(again.isExpired());
    // The ignore action is taken from the prompt itself and run with a null event.
    NotificationAction ignore = GoDependencyManagerIntegrator.findIgnoreIntegrationAction(again);
    assertNotNull(ignore);
    ignore.actionPerformed(null, again);
    assertTrue(again.isExpired());
    // Ignoring both expires the prompt and turns shouldTryToEnableIntegration off, and the lookup
    // below still finds that same expired prompt rather than a new one.
    assertFalse(integrator.shouldTryToEnableIntegration());
    assertSame(again, GoNotification.find(project, kind));
  }

  /** The registered integrator tells its listeners when Go modules are turned on, and not of other settings' changes while they are off. */
  @Test
  void tellsListenersWhenTurnedOn() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    VgoIntegrator integrator = Registry.<Object>extensions("com.selradex.externalToolIntegrator").stream()
      .filter(VgoIntegrator.class::isInstance).map(VgoIntegrator.class::cast).findFirst().orElseThrow();
    // A one-slot array lets the lambda count calls, since a captured local must be effectively
    // final.
    int[] told = new int[1];
    // Only the first callback is counted; the second is a no-op.
    integrator.addListener(() -> told[0]++, () -> {});
    VgoProjectSettings settings = VgoProjectSettings.getInstance(project);
    try {
      // Changing vendoring while the integration is off must not reach the listener, so the count
      // stays at zero.
      settings.setAutoVendoringMode(true);
      assertEquals(0, told[0]);
      settings.setIntegrationEnabled(true);
      assertEquals(1, told[0]);
    }
    finally {
      settings.setIntegrationEnabled(false);
      settings.setAutoVendoringMode(false);
    }
  }
}
