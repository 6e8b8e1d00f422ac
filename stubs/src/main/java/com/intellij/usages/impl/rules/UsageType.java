// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.impl.rules;

/** The kind of a usage, such as a read or a write of a variable. */
public class UsageType {
  public static final UsageType READ = new UsageType("Value read");
  public static final UsageType WRITE = new UsageType("Value write");

  private final String myName;

  public UsageType(String name) {
    myName = name;
  }

  public UsageType(java.util.function.Supplier<String> name) {
    this(name.get());
  }

  @Override
  public String toString() {
    return myName;
  }
}
