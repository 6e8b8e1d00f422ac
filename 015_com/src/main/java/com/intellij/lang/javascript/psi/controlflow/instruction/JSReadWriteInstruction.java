/*
 * Ties a flow node to the kind of access and the accessed name, both fixed at construction.
 */
package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A read, a write or both ({@code a += 1}) of a name. */
public class JSReadWriteInstruction extends InstructionImpl {
  /**
   * One of the detector's access kinds; a compound assignment such as a += 1 is both a read and a
   * write.
   */
  private final @NotNull ReadWriteAccessDetector.Access myAccess;
  /**
   * Null where no name is recorded for the access, so callers must check it before comparing
   * names.
   */
  private final @Nullable String myName;

  public JSReadWriteInstruction(ControlFlowBuilder builder, PsiElement element, @NotNull ReadWriteAccessDetector.Access access, @Nullable String name) {
    super(builder, element);
    myAccess = access;
    myName = name;
  }

  public @NotNull ReadWriteAccessDetector.Access getAccess() {
    return myAccess;
  }

  public @Nullable String getName() {
    return myName;
  }
}
