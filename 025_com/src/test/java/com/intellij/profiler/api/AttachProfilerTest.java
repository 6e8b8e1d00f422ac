/*
 * Attaches a fake profiler to pid 4242 through attachIfNotAlreadyAttached, with an AsyncPromise
 * that the test completes by hand. While that attach is pending, a second attach to the same pid
 * is expected to be refused with an information notification naming the pid. Failing the promise
 * with a MisConfiguredException is expected to clear the attached mark and show an error
 * notification. That notification's single action should run the exception's fixAction.
 */
package com.intellij.profiler.api;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.MisConfiguredException;
import com.intellij.profiler.ProfilerManagerKt;
import host.Registry;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AttachProfilerTest {

  private static final class Target implements AttachableTargetProcess {
    @Override
    public int getPid() {
      return 4242;
    }

    @Override
    public String getFullName() {
      return "app";
    }
  }

  @Test
  void aSecondAttachToOneProcessIsRefusedUntilTheFirstFailsAndFailuresAreShownWithTheirFix() {
    Project project = Registry.project();
    Target target = new Target();
    // Nothing completes this promise until the test fails it, so the first attach stays in
    // progress until then.
    AsyncPromise<ProfilerProcess<AttachableTargetProcess>> attaching = new AsyncPromise<>();
    XLocalAttachProfiler profiler = new XLocalAttachProfiler() {
      @Override
      public String getProfilerDisplayName() {
        return "test profiler";
      }

      @Override
      public AttachableTargetProcess getTargetProcess() {
        return target;
      }

      @Override
      public Promise<? extends ProfilerProcess<AttachableTargetProcess>> attachProfiler(Project p) {
        return attaching;
      }
    };
    List<Notification> shown = Registry.extensions("notifications");
    int before = shown.size();

    var first = AttachProfilerUtilsKt.attachIfNotAlreadyAttached(profiler, project);
    // Error handlers go on the first attach, so its later failure is turned into the error
    // notification checked below.
    ProfilerManagerKt.installErrorHandlers(first, project);
    assertTrue(AttachProfilerUtilsKt.isProfilerAttached(4242));

    // Same target and pid while the first attach is still pending.
    ProfilerManagerKt.installErrorHandlers(AttachProfilerUtilsKt.attachIfNotAlreadyAttached(profiler, project), project);
    shown = Registry.extensions("notifications");
    assertEquals(before + 1, shown.size());
    assertEquals(NotificationType.INFORMATION, shown.get(before).getType());
    assertTrue(shown.get(before).getContent().contains("4242"), shown.get(before).getContent());

    // An array so the anonymous exception class can set the flag.
    boolean[] fixed = {false};
    attaching.setError(new MisConfiguredException(project, "The agent path is wrong", "Open Settings") {
      @Override
      public void fixAction(Project p) {
        fixed[0] = true;
      }
    });
    assertFalse(AttachProfilerUtilsKt.isProfilerAttached(4242));
    shown = Registry.extensions("notifications");
    assertEquals(before + 2, shown.size());
    Notification error = shown.get(before + 1);
    assertEquals(NotificationType.ERROR, error.getType());
    assertEquals("The agent path is wrong", error.getContent());
    assertEquals(1, error.getActions().size());
    // Running the notification's one action must call fixAction.
    error.getActions().get(0).actionPerformed(null);
    assertTrue(fixed[0]);
  }
}
