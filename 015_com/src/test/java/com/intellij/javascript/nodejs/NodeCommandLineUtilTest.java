package com.intellij.javascript.nodejs;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NodeCommandLineUtilTest {
  /** A remote interpreter, whose version is not asked, is debugged over the inspector protocol, breaking at start with one flag. */
  @Test
  void remoteInterpreterIsDebuggedOverTheInspector() throws Exception {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    NodeCommandLineUtil.addNodeOptions(commandLine, List.of("--max-old-space-size=512"), 9229, new NodeJsRemoteInterpreter("docker://node:20"), false);
    assertEquals(List.of("--max-old-space-size=512", "--inspect-brk=9229"), commandLine.getParametersList().getList());
    assertTrue(NodeCommandLineUtil.shouldUseInspectorProtocol(commandLine));
  }
}
