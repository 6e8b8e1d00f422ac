// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.protocol;

import java.util.List;

/** A request to the delve server, whose answer is a T. */
public abstract class DlvRequest<T> {
  private final Buffer myBuffer = new Buffer();

  /** The request's encoded form, released where the request is not sent. */
  public Buffer getBuffer() {
    return myBuffer;
  }

  public static class Buffer {
    public boolean release() {
      return true;
    }
  }

  /**
   * Each request constructor in this stub drops its arguments, so a request carries no parameters,
   * while delve's JSON-RPC calls send them: the goroutine id of a stack trace, or the expression,
   * frame and goroutine of an evaluation.
   */
  public static class DlvObjRequest<T> extends DlvRequest<T> {}
  public static class State extends DlvObjRequest<DlvApi.DebuggerState> {
    public State() {}
    public State(boolean nonBlocking) {}
  }
  public static class Command extends DlvObjRequest<DlvApi.DebuggerState> {
    public Command(String name) {}
  }
  public static class SwitchGoroutineCommand extends Command {
    public SwitchGoroutineCommand(long goroutineId) { super("switchGoroutine"); }
  }
  public static class SwitchThreadCommand extends Command {
    public SwitchThreadCommand(int threadId) { super("switchThread"); }
  }
  public static class Call extends DlvObjRequest<DlvApi.DebuggerState> {
    public Call(String expression) {}
  }
  public static class ContinueCall extends DlvObjRequest<DlvApi.DebuggerState> {}
  public static class Detach extends DlvRequest<Object> {
    public Detach(boolean kill) {}
  }
  public static class StopRecording extends DlvRequest<Object> {}
  public static class ClearBreakpoint extends DlvRequest<DlvApi.Breakpoint> {
    public ClearBreakpoint(int id) {}
  }
  public static class CreateBreakpoint extends DlvRequest<DlvApi.Breakpoint> {
    public CreateBreakpoint(String path, int line, String condition) {}
  }
  public static class ListBreakpoints extends DlvRequest<List<DlvApi.Breakpoint>> {}
  public static class ListGoroutines extends DlvRequest<DlvApi.ListGoroutinesOut> {
    public ListGoroutines(int start, int count) {}
  }
  public static class Stacktrace extends DlvRequest<List<DlvApi.Location>> {
    public Stacktrace(long goroutineId) {}
  }
  public static class FindLocation extends DlvRequest<List<DlvApi.Location>> {
    public FindLocation(String location) {}
  }
  public static class ListSources extends DlvRequest<List<String>> {}
  public static class GetVersion extends DlvRequest<DlvApi.GetVersionOut> {}
  public static class Recorded extends DlvRequest<DlvApi.RecordedOut> {}
  public static class IsMulticlient extends DlvRequest<Boolean> {}
  public static class AttachedToExistingProcess extends DlvRequest<Boolean> {}
  public static class Eval extends DlvRequest<DlvApi.Variable> {
    public Eval(String expression, int frameId, long goroutineId) {}
    public Eval(String expression, int frameId, long goroutineId, DlvLoadConfig config) {}
  }
  public static class DlvLoadConfig {
    public int maxArrayValues = 64;
    public int maxVariableRecurse = 1;

    public DlvLoadConfig setMaxArrayValues(int value) {
      maxArrayValues = value;
      return this;
    }

    public DlvLoadConfig setMaxVariableRecurse(int value) {
      maxVariableRecurse = value;
      return this;
    }
  }
}
