// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.scratch;

public class ScratchFileService {
  public enum Option { existing_only, create_if_missing, create_new_always }
}
