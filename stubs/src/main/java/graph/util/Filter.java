// Stand-in for the host platform: only what the parts call.
package graph.util;

public interface Filter {
  boolean accept(Object o);
}
