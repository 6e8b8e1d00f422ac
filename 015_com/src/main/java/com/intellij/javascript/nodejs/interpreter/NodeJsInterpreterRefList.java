/*
 * Builds a fixed, ordered list of interpreter types once and then, on each call of
 * getAllAvailableAsRefs, turns the interpreters each type keeps into references. The order of
 * types decides which interpreter's reference comes first in the result and which duplicates are
 * dropped.
 */
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreterType;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreterType;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodeInterpreterType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The interpreters the user keeps, of the types offered: local, remote and downloadable where asked, WSL where there. */
public final class NodeJsInterpreterRefList {
  /**
   * Order is local, then remote, WSL and downloadable as present; getAllAvailableAsRefs walks it
   * in this order.
   */
  private final List<NodeJsInterpreterType> myTypes;

  private NodeJsInterpreterRefList(@NotNull List<NodeJsInterpreterType> types) {
    myTypes = types;
  }

  public static @NotNull NodeJsInterpreterRefList create(boolean withRemote, boolean withDownload) {
    return new NodeJsInterpreterRefList(getTypes(withRemote, withDownload));
  }

  public static @NotNull List<NodeJsInterpreterType> getTypes(boolean withRemote, boolean withDownload) {
    // Copied into an ArrayList because List.of gives an immutable list and the types below are
    // appended to it.
    List<NodeJsInterpreterType> types = new ArrayList<>(List.of(NodeJsLocalInterpreterType.getInstance()));
    if (withRemote) types.add(NodeJsRemoteInterpreterType.getInstance());
    // Added whenever WSL is available, whatever the two flags say.
    if (WslNodeInterpreterType.getInstance().isAvailable()) types.add(WslNodeInterpreterType.getInstance());
    if (withDownload) types.add(NodeJsDownloadableInterpreterType.getInstance());
    return types;
  }

  /** The project's reference first where asked, then each kept interpreter's once. */
  public @NotNull List<NodeJsInterpreterRef> getAllAvailableAsRefs(boolean withProjectRef) {
    List<NodeJsInterpreterRef> refs = new ArrayList<>();
    if (withProjectRef) refs.add(NodeJsInterpreterRef.createProjectRef());
    for (NodeJsInterpreterType<?> type : myTypes) {
      for (NodeJsInterpreter interpreter : type.getInterpreters()) {
        // Drops a reference equal to one already listed, so the first type in order keeps it; the
        // contains check scans the whole list each time.
        if (!refs.contains(interpreter.toRef())) refs.add(interpreter.toRef());
      }
    }
    return refs;
  }
}
