// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.actions;

/** A refactoring action of the Java languages. */
public abstract class BaseJavaRefactoringAction extends BaseRefactoringAction {
}
