// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.wizard;

/** A step's commit that the user cancelled: the wizard stays on the step without a message. */
public class CommitStepCancelledException extends CommitStepException {
  public CommitStepCancelledException() {
    super(null);
  }
}
