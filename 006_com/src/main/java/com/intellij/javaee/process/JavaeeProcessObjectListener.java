package com.intellij.javaee.process;

/** A listener that an agent in a process of its own calls back over the connection (by the id it was registered under). */
public interface JavaeeProcessObjectListener {
}
