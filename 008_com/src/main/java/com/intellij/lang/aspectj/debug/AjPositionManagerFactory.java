/*
 * Supplies the debugger with a new AspectJ position manager for each debug process it is asked
 * about, bound to that process.
 */
package com.intellij.lang.aspectj.debug;

import com.intellij.debugger.PositionManager;
import com.intellij.debugger.PositionManagerFactory;
import com.intellij.debugger.engine.DebugProcess;

import org.jetbrains.annotations.NotNull;

public class AjPositionManagerFactory extends PositionManagerFactory{
  public AjPositionManagerFactory() {
  }

  @Override
  public PositionManager createPositionManager(@NotNull DebugProcess process) {
    return new AjPositionManager(process);
  }
}
