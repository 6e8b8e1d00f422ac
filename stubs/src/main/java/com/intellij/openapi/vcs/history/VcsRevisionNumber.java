// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.history;

/** Names a revision of a file. */
public interface VcsRevisionNumber extends Comparable<VcsRevisionNumber> {
  VcsRevisionNumber NULL = new VcsRevisionNumber() {
    @Override
    public String asString() {
      return "";
    }

    @Override
    public int compareTo(VcsRevisionNumber other) {
      return other == this ? 0 : -1;
    }
  };

  String asString();
}
