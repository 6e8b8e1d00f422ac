// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow;

import com.intellij.psi.PsiElement;
import java.util.Collection;

/** A node of a control flow graph: the element it stands for and the nodes before and after it. */
public interface Instruction {
  Instruction[] EMPTY_ARRAY = new Instruction[0];

  /** The element, null for the entry and exit nodes. */
  PsiElement getElement();

  /** The nodes control may go to next. */
  Collection<Instruction> allSucc();

  /** The nodes control may come from. */
  Collection<Instruction> allPred();

  /** Its index in the flow's instructions. */
  int num();
}
