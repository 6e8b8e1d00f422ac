// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.jdi;

public class ThreadReferenceProxyImpl {
}
