/*
 * Four constant keys, each set once by a static helper that returns a fixed string. Two are named
 * for source and target port constraints and two for source and target group ids.
 */
package a.j;

public interface bG {

  public static final Object c = begin$c();

  public static final Object a_3 = begin$a_3();

  public static final Object d = begin$d();

  public static final Object b = begin$b();

  static Object begin$c() {
    return "y.layout.PortConstraintKeys.PortConstraintKeys.SPC_KEY";
  }

  static Object begin$a_3() {
    return "y.layout.PortConstraintKeys.PortConstraintKeys.TPC_KEY";
  }

  static Object begin$d() {
    return "y.layout.PortConstraintKeys.SOURCE_GROUPID_KEY";
  }

  static Object begin$b() {
    return "y.layout.PortConstraintKeys.TARGET_GROUPID_KEY";
  }
}
