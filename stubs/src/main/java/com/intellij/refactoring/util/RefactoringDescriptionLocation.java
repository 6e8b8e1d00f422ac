// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.psi.ElementDescriptionLocation;

/** An element's description in a refactoring's messages, with or without the element that holds it. */
public final class RefactoringDescriptionLocation extends ElementDescriptionLocation {
  public static final RefactoringDescriptionLocation WITH_PARENT = new RefactoringDescriptionLocation();
  public static final RefactoringDescriptionLocation WITHOUT_PARENT = new RefactoringDescriptionLocation();
}
