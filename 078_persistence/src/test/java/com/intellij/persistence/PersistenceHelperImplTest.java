/*
 * Runs runCompositeWriteCommandAction on a project from the registry. The tests check the order of
 * the steps, how a failing step stops the run, and whether the progress indicator is filled in.
 */
package com.intellij.persistence;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PersistenceHelperImplTest {
  private final Project project = Registry.project();
  private final PersistenceHelperImpl helper = new PersistenceHelperImpl();

  @Test
  void compositeCommandRunsEveryStepInOrder() {
    List<String> ran = new ArrayList<>();
    Ref<ProgressIndicator> indicatorRef = Ref.create(null);

    // Three steps are passed as varargs and run in the order given. The ref receives the command's
    // indicator.
    helper.runCompositeWriteCommandAction(project, "Rename", List.of(), indicatorRef,
                                          () -> ran.add("a"), () -> ran.add("b"), () -> ran.add("c"));

    assertEquals(List.of("a", "b", "c"), ran);
    assertNotNull(indicatorRef.get(), "the command's progress is handed to the caller");
  }

  @Test
  void compositeCommandStopsAtFirstFailureAndKeepsCallersSteps() {
    List<String> ran = new ArrayList<>();
    Runnable[] steps = {
      () -> ran.add("first"),
      () -> { throw new IllegalStateException("broken"); },
      () -> ran.add("third"),
    };

    // The second step throws. The call still returns normally, since no assertThrows surrounds it,
    // and the third step never runs.
    helper.runCompositeWriteCommandAction(project, "Rename", List.of(), Ref.create(null), steps);

    assertEquals(List.of("first"), ran);
    // The caller's array still holds all three steps after the run.
    for (Runnable step : steps) assertNotNull(step);
  }

  @Test
  void compositeCommandWithoutStepsStartsNothing() {
    Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    // With no steps there is nothing to run, and the ref keeps its null.
    helper.runCompositeWriteCommandAction(project, "Rename", List.of(), indicatorRef);
    assertNull(indicatorRef.get());
  }
}
