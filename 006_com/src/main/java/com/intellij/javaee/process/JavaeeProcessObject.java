package com.intellij.javaee.process;

/** An interface whose calls the IDE sends to an object in another process (the agent, or an object the agent handed back). */
public interface JavaeeProcessObject {
}
