// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** A language's comment marks. */
public interface Commenter {
  String getLineCommentPrefix();
}
