/*
 * Launches the Script.Cond stub in a child JVM over JDI, halts it at a breakpoint in main, and
 * drives the position manager that the registered NashornPositionManagerFactory creates for a
 * temporary project. launchAndStop must run before the checks, since it sets stopped; the child
 * JVM stays suspended at the breakpoint while frame, condition and value checks run, and is ended
 * in finally.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.debugger.PositionManagerFactory;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.PositionManagerEx;
import com.intellij.debugger.engine.SuspendContextImpl;
import com.intellij.debugger.engine.evaluation.EvaluationContextImpl;
import com.intellij.debugger.jdi.StackFrameProxyImpl;
import com.intellij.debugger.jdi.ThreadReferenceProxyImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.util.ThreeState;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.ClassPrepareRequest;
import host.Launcher;
import host.Registry;
import jdk.nashorn.internal.scripts.Script;
import org.jetbrains.debugger.CallFrameBase;
import org.jetbrains.debugger.DeclarativeScope;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.frame.CallFrameView;
import org.jetbrains.debugger.values.ObjectValueBase;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * The registered position manager on a script stopped in a child JVM (over JDI): the frame is mapped to the project's
 * script file, its locals become debugger values (an object's fields load as its properties), and a condition that
 * names a boolean local is answered from it.
 */
class NashornPositionManagerFactoryTest {
  @Test
  void mapsAStoppedScriptFrameAndItsValues(@TempDir Path folder) throws Exception {
    // A file named after the script class at the project root; the frame is expected to map to
    // this path, and its text does not matter.
    Files.writeString(folder.resolve("Script.java"), "// the script\n");
    Launcher.load();
    // Picks the factory out of all registered PositionManagerFactory extensions by type;
    // orElseThrow fails the test if none is registered.
    PositionManagerFactory factory = Registry.<PositionManagerFactory>extensions(PositionManagerFactory.class.getName()).stream()
      .filter(NashornPositionManagerFactory.class::isInstance).findFirst().orElseThrow();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "scripts", false);
    DebugProcessImpl process = new DebugProcessImpl(project);
    PositionManagerEx manager = (PositionManagerEx)factory.createPositionManager(process);

    VirtualMachine vm = launchAndStop();
    try {
      BreakpointEvent hit = stopped;
      Location location = hit.location();
      // Frame 0 is the top frame of the stopped thread, which is main at the breakpoint.
      StackFrameProxyImpl frame = new StackFrameProxyImpl(new ThreadReferenceProxyImpl(hit.thread()), hit.thread().frame(0), 0);
      EvaluationContextImpl context = new EvaluationContextImpl(new SuspendContextImpl(process, frame.threadProxy()), frame);

      // ready is a boolean local holding true, so its condition answers YES; point is an object,
      // not a boolean, so the answer is UNSURE.
      assertEquals(ThreeState.YES, manager.evaluateCondition(context, frame, location, "ready"));
      assertEquals(ThreeState.UNSURE, manager.evaluateCondition(context, frame, location, "point"));

      CallFrameView view = assertInstanceOf(CallFrameView.class, manager.createStackFrame(frame, process, location));
      assertEquals(folder.resolve("Script.java").toString().replace('\\', '/'), view.getSourceInfo().getFile().getPath());
      // JDI line numbers start at 1, so the view line is expected one lower, counting from 0.
      assertEquals(location.lineNumber() - 1, view.getSourceInfo().getLine());

      DeclarativeScope<?> scope = (DeclarativeScope<?>)((CallFrameBase)view.getCallFrame()).getVariableScopes().get(0);
      Map<String, Value> locals = byName(scope.getVariables().blockingGet(60_000));
      // byName keeps the scope's order, expected here as the parameter and then the two locals in
      // declaration order.
      assertEquals(List.of("args", "ready", "point"), List.copyOf(locals.keySet()));
      assertEquals(ValueType.BOOLEAN, locals.get("ready").getType());
      assertEquals("true", locals.get("ready").getValueString());

      // The fields come from new Point(3, 4) in the stub's main.
      Map<String, Value> fields = byName(((ObjectValueBase<?>)locals.get("point")).getProperties().blockingGet(60_000));
      assertEquals("3", fields.get("x").getValueString());
      assertEquals("4", fields.get("y").getValueString());
      assertEquals(ValueType.NUMBER, fields.get("y").getType());
    }
    finally {
      // Ends the child JVM even when an assertion fails, so it does not outlive the test.
      vm.exit(0);
    }
  }

  /**
   * Set by launchAndStop once the breakpoint is hit; a non-null value ends its event loop.
   */
  private BreakpointEvent stopped;

  /** Runs Script.Cond in a child JVM and stops it at the line that prints (the third line of main). */
  private VirtualMachine launchAndStop() throws Exception {
    LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
    Map<String, Connector.Argument> arguments = connector.defaultArguments();
    arguments.get("main").setValue(Script.Cond.class.getName());
    // The child's class path is the location holding the compiled Script class, so Script.Cond
    // loads from the same build output as the test.
    arguments.get("options").setValue("-cp " + Path.of(Script.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    VirtualMachine vm = connector.launch(arguments);
    // A breakpoint needs the class loaded, so the VM is asked to report when Script.Cond is
    // prepared, and the breakpoint is placed then.
    ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
    prepare.addClassFilter(Script.Cond.class.getName());
    prepare.enable();
    // the start event's set is resumed in the loop below; resuming here too could undo the class-prepare suspension
    while (stopped == null) {
      // Waits up to 60 seconds; a null set means the wait timed out.
      EventSet events = vm.eventQueue().remove(60_000);
      assertNotNull(events, "the child JVM did not stop");
      for (Event event : events) {
        if (event instanceof ClassPrepareEvent) {
          Method main = ((ClassPrepareEvent)event).referenceType().methodsByName("main").get(0);
          // Index 2 is the println line, after ready and point are assigned, so both locals hold
          // values when it stops.
          vm.eventRequestManager().createBreakpointRequest(main.allLineLocations().get(2)).enable();
        }
        else if (event instanceof BreakpointEvent) {
          stopped = (BreakpointEvent)event;
        }
        else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
          fail("the child JVM ended before the breakpoint");
        }
      }
      // Each set is resumed until the breakpoint arrives; the set holding the breakpoint stays
      // suspended so the frame can be read.
      if (stopped == null) events.resume();
    }
    return vm;
  }

  /**
   * A later variable with the same name overwrites an earlier one; LinkedHashMap keeps the keys in
   * first-insertion order.
   */
  private static Map<String, Value> byName(List<Variable> variables) {
    Map<String, Value> result = new LinkedHashMap<>();
    for (Variable variable : variables) result.put(variable.getName(), variable.getValue());
    return result;
  }
}
