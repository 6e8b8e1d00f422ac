// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.script;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/** Finds script engines through javax.script, among those on the class path. */
public class IdeScriptEngineManager {
  private static final IdeScriptEngineManager instance = new IdeScriptEngineManager();

  public static IdeScriptEngineManager getInstance() {
    return instance;
  }

  public IdeScriptEngine getEngineByFileExtension(String extension, ClassLoader loader) {
    ScriptEngine engine = new ScriptEngineManager(loader == null ? IdeScriptEngineManager.class.getClassLoader() : loader)
      .getEngineByExtension(extension);
    return engine == null ? null : new IdeScriptEngine(engine);
  }
}
