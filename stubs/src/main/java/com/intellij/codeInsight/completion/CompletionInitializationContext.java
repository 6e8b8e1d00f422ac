// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiFile;

public class CompletionInitializationContext {
  public static final String DUMMY_IDENTIFIER_TRIMMED = CompletionUtil.DUMMY_IDENTIFIER_TRIMMED;

  private final PsiFile myFile;
  private final int myStartOffset;
  private int myReplacementOffset;

  public CompletionInitializationContext(PsiFile file, int startOffset) {
    myFile = file;
    myStartOffset = startOffset;
    myReplacementOffset = startOffset;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myFile.getProject();
  }

  public PsiFile getFile() {
    return myFile;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public void setReplacementOffset(int offset) {
    myReplacementOffset = offset;
  }

  public int getReplacementOffset() {
    return myReplacementOffset;
  }

  private String myDummyIdentifier = CompletionUtil.DUMMY_IDENTIFIER_TRIMMED + " ";

  public void setDummyIdentifier(String dummyIdentifier) {
    myDummyIdentifier = dummyIdentifier;
  }

  public String getDummyIdentifier() {
    return myDummyIdentifier;
  }

  /**
   * Always BASIC in this stub, unlike the platform, which gives the type completion was called
   * with.
   */
  public CompletionType getCompletionType() {
    return CompletionType.BASIC;
  }
}
