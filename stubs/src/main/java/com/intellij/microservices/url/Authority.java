// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

public interface Authority {
  class Exact implements Authority {
    private final String text;

    public Exact(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

  /** An authority that stands for a host not known here (a module's server, say). */
  abstract class Placeholder implements Authority {
  }
}
