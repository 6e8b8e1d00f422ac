/*
 * Fakes JDI objects with dynamic proxies, each answering only the method names its handler
 * matches. A location's declaring type exposes the two static mapping fields by name only when a
 * line mapping is given. The manager's line and source path are then checked against the mapping's
 * entries, and for a class without the fields against the location's own answers.
 */
package com.intellij.debugger.engine;

import com.intellij.javaee.facet.JavaeeFacet;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PositionManagerWithWebSphereSpecificJSPLineMappingCorrectionTest {
  @SuppressWarnings("unchecked")
  private static <T> T jdi(Class<T> type, InvocationHandler handler) {
    // The proxy implements only the given interface, and every call goes to the handler, which
    // returns null for names it does not match.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
  }

  private static StringReference str(String text) {
    return jdi(StringReference.class, (p, m, a) -> m.getName().equals("value") ? text : null);
  }

  private static ArrayReference array(Value... values) {
    // Any method other than length is treated as an element lookup that uses its first argument as
    // the Integer index.
    return jdi(ArrayReference.class, (p, m, a) -> m.getName().equals("length") ? values.length : values[(Integer)a[0]]);
  }

  /** A location at the line (the stratum's) of a class whose static fields, where given, hold the page mappings. */
  private static Location location(int line, ArrayReference lineMapping, ArrayReference fileMapping) {
    // Two distinct field proxies let getValue tell the fields apart by identity.
    Field lines = jdi(Field.class, (p, m, a) -> null), files = jdi(Field.class, (p, m, a) -> null);
    ReferenceType type = jdi(ReferenceType.class, (p, m, a) -> switch (m.getName()) {
      // When lineMapping is null, both names give null, so the type looks like one without the
      // mapping fields.
      case "fieldByName" -> lineMapping == null ? null : a[0].equals("_jspx_debug_LineMapping") ? lines : a[0].equals("_jspx_debug_FileMapping") ? files : null;
      // The lines field gives the line mapping; any other field gives the file mapping.
      case "getValue" -> a[0] == lines ? lineMapping : fileMapping;
      default -> null;
    });
    return jdi(Location.class, (p, m, a) -> switch (m.getName()) {
      case "declaringType" -> type;
      case "lineNumber" -> line;
      case "sourcePath" -> "page.jsp";
      default -> null;
    });
  }

  @Test
  void generatedLinesMapToThePagesLinesAndFiles() throws Exception {
    PositionManagerWithWebSphereSpecificJSPLineMappingCorrection manager =
      new PositionManagerWithWebSphereSpecificJSPLineMappingCorrection(null, new JavaeeFacet[0]) {};
    // row 0: the file index of each generated line, row 1: its page line
    ArrayReference lineMapping = array(array(str("0"), str("0"), str("1")), array(str("7"), str("8"), str("3")));
    Location location = location(2, lineMapping, array(array(str("/index.jsp"), str("/header.jsp"))));
    assertEquals(3, manager.getLineNumber(location));
    assertEquals("/header.jsp", manager.getRelativeSourcePathByLocation(location));
    // a class without the mappings keeps the stratum's answer
    Location plain = location(5, null, null);
    // 5 and "page.jsp" are the location's own lineNumber and sourcePath, passed through unchanged.
    assertEquals(5, manager.getLineNumber(plain));
    assertEquals("page.jsp", manager.getRelativeSourcePathByLocation(plain));
  }
}
