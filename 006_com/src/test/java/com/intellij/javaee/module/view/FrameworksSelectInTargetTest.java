/*
 * Checks the registered Java EE "Select In" target, which delegates to framework targets added
 * under an extension point. A recording Target subclass decides through a flag whether it takes a
 * context and keeps each context it is asked to select. Three such targets are registered in
 * order, and the test checks that only the first one accepting the context receives the selection.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered "Select In" entry of the Java EE view hands the context to the first framework target that takes it. */
class FrameworksSelectInTargetTest {
  /**
   * A framework target that accepts a context only when its flag is set and stores every context
   * passed to selectIn.
   */
  static class Target extends FrameworkSelectInTarget {
    final boolean takes;
    /**
     * Contexts in the order selectIn received them; empty if never chosen.
     */
    final List<SelectInContext> selected = new ArrayList<>();

    Target(boolean takes) {
      this.takes = takes;
    }

    @Override protected String getPresentableName() { return "framework"; }
    // Only this test's own context (the targets stay registered for the tests after it).
    @Override public boolean canSelect(SelectInContext context) { return takes && context.getProject() == null; }
    @Override public void selectIn(SelectInContext context, boolean requestFocus) { selected.add(context); }
  }

  @Test
  void selectsInTheFirstFrameworkTargetThatTakesTheContext() throws Exception {
    Launcher.load();
    // If several registered targets are FrameworksSelectInTarget, the loop keeps the last.
    CompositeSelectInTarget javaee = null;
    for (Object target : Registry.<Object>extensions("com.intellij.selectInTarget")) {
      if (target instanceof FrameworksSelectInTarget t) javaee = t;
    }
    assertNotNull(javaee);
    assertEquals("Java EE View", javaee.toString());
    // All methods keep their interface defaults; the Target's check requires getProject() to
    // return null for this context.
    SelectInContext context = new SelectInContext() {};
    // No framework target has been added yet, so nothing accepts the context.
    assertFalse(javaee.canSelect(context));

    Target refuses = new Target(false), takes = new Target(true), later = new Target(true);
    Registry.addExtension("com.intellij.javaee.frameworkSelectInTarget", refuses);
    Registry.addExtension("com.intellij.javaee.frameworkSelectInTarget", takes);
    Registry.addExtension("com.intellij.javaee.frameworkSelectInTarget", later);
    List<SelectInTarget> subTargets = new ArrayList<>(javaee.getSubTargets(context));
    assertTrue(subTargets.containsAll(List.of(refuses, takes, later)));
    assertTrue(javaee.canSelect(context));
    // refuses declines; takes accepts and comes before later, so only takes records the context,
    // although later would accept it too.
    javaee.selectIn(context, true);
    assertEquals(List.of(), refuses.selected);
    assertEquals(List.of(context), takes.selected);
    assertEquals(List.of(), later.selected);
  }
}
