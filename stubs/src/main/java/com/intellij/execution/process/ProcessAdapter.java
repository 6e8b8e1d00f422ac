// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

public class ProcessAdapter implements ProcessListener {
}
