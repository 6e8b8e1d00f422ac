// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

public interface JVMName {
  String getName(Object debugProcess) throws com.intellij.debugger.engine.evaluation.EvaluateException;
}
