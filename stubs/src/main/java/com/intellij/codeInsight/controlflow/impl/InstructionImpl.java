// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A node with its element, numbered by its place in the builder's instructions when the flow is complete. */
public class InstructionImpl implements Instruction {
  protected final PsiElement myElement;
  private final List<Instruction> mySucc = new ArrayList<>();
  private final List<Instruction> myPred = new ArrayList<>();
  private int myNum = -1;

  public InstructionImpl(ControlFlowBuilder builder, PsiElement element) {
    myElement = element;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public Collection<Instruction> allSucc() {
    return mySucc;
  }

  @Override
  public Collection<Instruction> allPred() {
    return myPred;
  }

  @Override
  public int num() {
    return myNum;
  }

  public void setNum(int num) {
    myNum = num;
  }

  @Override
  public String toString() {
    return myNum + "(" + (myElement == null ? "" : myElement.getText()) + ")";
  }
}
