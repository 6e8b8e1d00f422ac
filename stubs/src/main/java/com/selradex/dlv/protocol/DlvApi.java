// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.protocol;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The delve server's JSON-RPC data, field for field. */
public class DlvApi {
  public static class DebuggerState {
    public boolean running;
    public boolean exited;
    public boolean recording;
    public String err;
    public Thread currentThread;
    public Goroutine currentGoroutine;
    public List<Thread> threads = new ArrayList<>();
  }

  public static class Function {
    public String name;
  }

  public static class Location {
    public long pc;
    public String file;
    public int line;
    public Function function;

    public Location() {
    }

    public Location(long pc, String file, int line, Function function) {
      this.pc = pc;
      this.file = file;
      this.line = line;
      this.function = function;
    }

    /** The name of the location's function, else an empty text. */
    public String name() {
      return function != null && function.name != null ? function.name : "";
    }
  }

  public static class Goroutine {
    public long id;
    public Location currentLoc;
    public Location userCurrentLoc;
    public Location goStatementLoc;
    public int threadID;
    public Map<String, String> labels;
  }

  public static class Thread {
    public int id;
    public long pc;
    public String file;
    public int line;
    public Function function;
    public long goroutineID;
    public List<Variable> returnValues;
  }

  public static class Breakpoint {
    public int id;
    public String name;
    public String file;
    public int line;
    public String cond;
  }

  /** A variable; its kind is Go's reflect.Kind. */
  public static class Variable {
    public String name;
    public BigInteger addr = BigInteger.ZERO;
    public String type;
    public String realType;
    public int kind;
    public String value;
    public long len;
    public long cap;
    public Variable[] children = new Variable[0];

    public boolean isInteger() {
      return kind >= 2 && kind <= 12;
    }

    public boolean isString() {
      return kind == 24;
    }

    public boolean isPtr() {
      return kind == 22;
    }
  }

  public static class ListGoroutinesOut {
    public List<Goroutine> Goroutines = new ArrayList<>();
    public int Nextg = -1;
  }

  public static class GetVersionOut {
    public String DelveVersion;
    public String APIVersion;
    public String TargetGoVersion;
    public String MinSupportedVersionOfGo;
    public String MaxSupportedVersionOfGo;
  }

  public static class RecordedOut {
    public boolean Recorded;
    public String TraceDirectory;
  }
}
