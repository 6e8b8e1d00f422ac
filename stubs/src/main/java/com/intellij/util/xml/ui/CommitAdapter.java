// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

public class CommitAdapter implements CommitListener {
}
