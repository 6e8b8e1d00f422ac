// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

/** The inspection groups' names. */
public interface GroupNames {
  String JAVAEE_GROUP_NAME = "Java EE";
}
