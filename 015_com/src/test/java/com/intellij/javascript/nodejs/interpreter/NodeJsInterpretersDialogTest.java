package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Ref;
import host.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The interpreters dialog as the interpreter field opens it: with the field's interpreter to add and select. */
class NodeJsInterpretersDialogTest {
  private final NodeJsLocalInterpreterType myType = NodeJsLocalInterpreterType.getInstance();
  private List<NodeJsLocalInterpreter> myKept;
  private Project myProject;
  private NodeJsInterpreterRef myNode;

  @BeforeEach
  void setUp(@TempDir Path folder) throws Exception {
    Launcher.load();
    myProject = ProjectManagerEx.getInstanceEx().newProject(folder, "app", false);
    myKept = myType.getInterpreters();
    myType.setInterpreters(List.of());
    myNode = NodeJsLocalInterpreterManager.getInstance().detectMostRelevant().toRef();
  }

  @AfterEach
  void tearDown() {
    myType.setInterpreters(myKept);
  }

  private Ref<NodeJsInterpreterRef> open(NodeJsInterpreterRef toAdd, boolean ok) {
    NodeJsInterpretersDialog dialog = new NodeJsInterpretersDialog(myProject, false, false, false);
    if (ok) dialog.close(DialogWrapper.OK_EXIT_CODE); // the user's OK: the stand-in host shows no window
    return dialog.showAndGetSelected(toAdd);
  }

  private List<NodeJsInterpreterRef> listed() {
    return NodeJsInterpreterRefList.create(false, false).getAllAvailableAsRefs(true);
  }

  /** The node on PATH, added, is selected and kept after OK; listed the next time, it stays kept. */
  @Test
  void keepsAnAddedInterpreterAfterOk() {
    assertEquals(myNode, open(myNode, true).get());
    assertEquals(List.of(NodeJsInterpreterRef.createProjectRef(), myNode), listed());
    assertNull(open(NodeJsInterpreterField.NO_INTERPRETER_REF, true).get());
    assertEquals(List.of(NodeJsInterpreterRef.createProjectRef(), myNode), listed());
  }

  /** Cancel keeps nothing; "node" (the one on PATH) is selected but not kept, as only fixed paths are. */
  @Test
  void keepsNothingOnCancelNorTheNodeOnPathName() {
    assertNull(open(myNode, false));
    assertEquals(List.of(NodeJsInterpreterRef.createProjectRef()), listed());
    NodeJsInterpreterRef fromPath = NodeJsLocalInterpreterType.createNodeFromPathRef();
    assertEquals(fromPath, open(fromPath, true).get());
    assertEquals(List.of(NodeJsInterpreterRef.createProjectRef()), listed());
  }
}
