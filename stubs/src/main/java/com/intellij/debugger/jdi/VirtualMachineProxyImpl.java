// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.jdi;

/** The debugged virtual machine: its threads, as proxies of the JDI machine's threads. */
public class VirtualMachineProxyImpl {
  private final com.sun.jdi.VirtualMachine myVirtualMachine;

  public VirtualMachineProxyImpl(com.sun.jdi.VirtualMachine virtualMachine) {
    myVirtualMachine = virtualMachine;
  }

  public java.util.Collection<ThreadReferenceProxyImpl> allThreads() {
    java.util.List<ThreadReferenceProxyImpl> threads = new java.util.ArrayList<>();
    if (myVirtualMachine != null) {
      for (com.sun.jdi.ThreadReference thread : myVirtualMachine.allThreads()) threads.add(new ThreadReferenceProxyImpl(thread));
    }
    return threads;
  }
}
