// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints.presentation;

import java.util.List;
import java.util.stream.Collectors;

/** The presentations one after another. */
public class SequencePresentation implements InlayPresentation {
  private final List<InlayPresentation> myPresentations;

  public SequencePresentation(List<InlayPresentation> presentations) {
    myPresentations = presentations;
  }

  @Override
  public String toString() {
    return myPresentations.stream().map(String::valueOf).collect(Collectors.joining());
  }
}
