// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.extras;

public class DiagramExtras<T> {
}
