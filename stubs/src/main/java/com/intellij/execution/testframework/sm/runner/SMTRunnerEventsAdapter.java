// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner;

public class SMTRunnerEventsAdapter implements SMTRunnerEventsListener {
}
