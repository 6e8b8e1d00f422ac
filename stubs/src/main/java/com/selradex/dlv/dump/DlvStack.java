// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.dump;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XDebugProcess;
import com.selradex.dlv.protocol.DlvApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A goroutine's stack in a thread dump: its frames, and the frame where its go statement ran (-1 for none). */
public class DlvStack {
  private final List<DlvApi.Location> myFrames;
  private final int myAsyncFrameIndex;

  public DlvStack(DlvStackIndex index, List<DlvApi.Location> frames, int asyncFrameIndex) {
    myFrames = new ArrayList<>(frames);
    myAsyncFrameIndex = asyncFrameIndex;
  }

  public List<DlvApi.Location> getFrames() {
    return myFrames;
  }

  private static String frameText(DlvApi.Location location, String unknownFunctionName) {
    String function = location.function != null ? location.function.name : unknownFunctionName;
    return function + "\n\t" + location.file + ":" + location.line;
  }

  public void renderFrame(DlvStackIndex index, ColoredTextContainer renderer, int frameIndex, String unknownFunctionName, boolean hidden) {
    if (frameIndex < 0 || frameIndex >= myFrames.size()) return;
    DlvApi.Location location = myFrames.get(frameIndex);
    renderer.append(location.function != null ? location.function.name : unknownFunctionName,
                    hidden ? SimpleTextAttributes.GRAYED_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void renderStack(XDebugProcess process, DlvStackIndex index, ConsoleView console, String unknownFunctionName) {
    StringBuilder buffer = new StringBuilder();
    print(index, unknownFunctionName, buffer);
    console.print(buffer.toString(), ConsoleViewContentType.NORMAL_OUTPUT);
  }

  public void print(DlvStackIndex index, String unknownFunctionName, StringBuilder buffer) {
    for (DlvApi.Location location : myFrames) buffer.append(frameText(location, unknownFunctionName)).append('\n');
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DlvStack other && myAsyncFrameIndex == other.myAsyncFrameIndex && toString().equals(other.toString());
  }

  @Override
  public int hashCode() {
    return Objects.hash(toString(), myAsyncFrameIndex);
  }

  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    print(null, "", buffer);
    return buffer.toString();
  }

  /** Whether a stack's text holds the expected text. */
  public static class ContentMatcher {
    private final DlvStackIndex myIndex;
    private final String myUnknownFunctionName;
    private final String myExpected;
    private final boolean myIgnoreCase;

    public ContentMatcher(DlvStackIndex index, String unknownFunctionName, String expected, boolean ignoreCase) {
      myIndex = index;
      myUnknownFunctionName = unknownFunctionName;
      myExpected = expected;
      myIgnoreCase = ignoreCase;
    }

    public boolean matches(int stackId) {
      DlvStack stack = myIndex.getStack(stackId);
      if (stack == null) return false;
      StringBuilder buffer = new StringBuilder();
      stack.print(myIndex, myUnknownFunctionName, buffer);
      String text = myIgnoreCase ? buffer.toString().toLowerCase() : buffer.toString();
      return text.contains(myExpected);
    }
  }
}
