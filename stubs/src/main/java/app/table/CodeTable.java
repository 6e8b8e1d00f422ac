// Stand-in for the host platform: only what the parts call.
package app.table;

/** The library's table of hidden keys; the stand-in holds none, and every key is 0. */
public class CodeTable {
  public static CodeTable combine(long a, long b, Object context) {
    return new CodeTable();
  }

  public static CodeTable create(long a, long b, Object context) {
    return new CodeTable();
  }

  public static CodeTable lookup(long a, long b, Object context) {
    return new CodeTable();
  }

  public long get(long step) {
    return 0;
  }

  public long advance(long step) {
    return 0;
  }

  public long derive(long step) {
    return 0;
  }

  public long resolve(long step) {
    return 0;
  }
}
