/*
 * Tests ManipulatorsRegistryImpl. One part is the lookup of a manipulator by the element's class
 * and by the requested interface, including a constructor that fails. The other part is a merged
 * action built from several PersistenceActions. The fixture classes are public and take the
 * element as their one constructor argument. The results show that the registry builds them for
 * the element being looked up.
 */
package com.intellij.persistence;

import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import org.junit.jupiter.api.Test;

import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ManipulatorsRegistryImplTest {
  interface Renamer extends PersistenceManipulator<Object> {
    String rename(String name);
  }

  public static class UpperRenamer implements Renamer {
    private final Object myElement;

    public UpperRenamer(Object element) {
      myElement = element;
    }

    @Override
    public Object getManipulatedElement() {
      return myElement;
    }

    @Override
    public String rename(String name) {
      // For example, "item" on the element "order" gives "ITEM@order".
      return name.toUpperCase() + "@" + myElement;
    }
  }

  interface Remover extends PersistenceManipulator<Object> {
  }

  /**
   * The constructor always throws, so any lookup that builds this manipulator fails with "no "
   * plus the element.
   */
  public static class FailingManipulator implements Remover {
    public FailingManipulator(Object element) {
      throw new IllegalArgumentException("no " + element);
    }
  }

  /**
   * Its enabled state lives in the presentation. preInvoke returns the given answer, and both
   * calls are appended to the shared list so the tests can check their order.
   */
  static class RecordingAction implements PersistenceAction {
    private final Presentation myPresentation = new Presentation();
    private final String myName;
    private final boolean myAnswer;
    private final List<String> myCalls;

    RecordingAction(String name, boolean enabled, boolean answer, List<String> calls) {
      myName = name;
      myAnswer = answer;
      myCalls = calls;
      myPresentation.setEnabled(enabled);
    }

    @Override
    public Presentation getPresentation() {
      return myPresentation;
    }

    @Override
    public boolean preInvoke(UserResponse response) {
      myCalls.add("preInvoke " + myName);
      return myAnswer;
    }

    @Override
    public void invokeAction(Collection<PsiElement> result) {
      myCalls.add("invoke " + myName);
    }
  }

  @Test
  void manipulatorRegisteredForSupertypeServesSubtypeElements() {
    ManipulatorsRegistry registry = new ManipulatorsRegistryImpl();
    // A String is a CharSequence, so this registration also covers the String element below.
    registry.registerManipulator(CharSequence.class, UpperRenamer.class);

    Renamer renamer = registry.getManipulator("order", Renamer.class);

    assertNotNull(renamer);
    assertEquals("ITEM@order", renamer.rename("item"));
  }

  @Test
  void noManipulatorForUnregisteredElementOrOtherKind() {
    ManipulatorsRegistry registry = new ManipulatorsRegistryImpl();
    registry.registerManipulator(CharSequence.class, UpperRenamer.class);

    // 42 is boxed to an Integer, which is no CharSequence, so nothing is registered for it.
    assertNull(registry.getManipulator(42, Renamer.class));
    // The element's class matches, but UpperRenamer is not a Remover, so the lookup gives null.
    assertNull(registry.getManipulator("order", Remover.class));
  }

  @Test
  void constructorFailureOfManipulatorIsRethrown() {
    ManipulatorsRegistry registry = new ManipulatorsRegistryImpl();
    registry.registerManipulator(Integer.class, FailingManipulator.class);

    // The constructor's exception arrives as the same type with its own message, not wrapped.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> registry.getManipulator(7, Remover.class));
    assertEquals("no 7", e.getMessage());
  }

  @Test
  void mergedActionAsksEveryEnabledActionAndSkipsDisabledOnes() {
    List<String> calls = new ArrayList<>();
    ManipulatorsRegistry registry = new ManipulatorsRegistryImpl();
    PersistenceAction merged = registry.getMergedPersistenceAction(List.of(
      new RecordingAction("a", true, false, calls),
      new RecordingAction("b", false, true, calls),
      new RecordingAction("c", true, true, calls)));

    // "a" answers false and "c" answers true, so the merged answer is false. "b" is disabled and
    // is never asked.
    assertFalse(merged.preInvoke(null), "one enabled action said no");
    merged.invokeAction(new ArrayList<>());

    // "c" is still asked after "a" said no. All preInvoke calls come before the invokes, and
    // invoking runs every enabled action.
    assertEquals(List.of("preInvoke a", "preInvoke c", "invoke a", "invoke c"), calls);
  }

  @Test
  void mergedActionWithNothingEnabledAgrees() {
    List<String> calls = new ArrayList<>();
    PersistenceAction merged = new ManipulatorsRegistryImpl().getMergedPersistenceAction(List.of(new RecordingAction("a", false, false, calls)));

    // With no enabled action there is no one to refuse, so the answer is true and nothing is
    // called.
    assertTrue(merged.preInvoke(null));
    assertEquals(List.of(), calls);
  }
}
