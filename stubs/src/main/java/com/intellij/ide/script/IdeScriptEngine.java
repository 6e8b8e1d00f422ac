// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.script;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import java.io.Writer;

/** A script engine of the stand-in host: it hands the script on to a javax.script engine. */
public class IdeScriptEngine {
  private final ScriptEngine myEngine;

  public IdeScriptEngine(ScriptEngine engine) {
    myEngine = engine;
  }

  public void setBinding(String name, Object value) {
    myEngine.put(name, value);
  }

  public Object getBinding(String name) {
    return myEngine.get(name);
  }

  public Object eval(String script) throws IdeScriptException {
    try {
      return myEngine.eval(script);
    }
    catch (ScriptException | RuntimeException e) {
      throw new IdeScriptException(e);
    }
  }

  public Writer getStdOut() {
    return myEngine.getContext().getWriter();
  }

  public void setStdOut(Writer writer) {
    myEngine.getContext().setWriter(writer);
  }

  public Writer getStdErr() {
    return myEngine.getContext().getErrorWriter();
  }

  public void setStdErr(Writer writer) {
    myEngine.getContext().setErrorWriter(writer);
  }
}
