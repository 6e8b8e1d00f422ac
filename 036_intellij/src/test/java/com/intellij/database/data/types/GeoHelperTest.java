package com.intellij.database.data.types;

import com.intellij.database.Dbms;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GeoHelperTest {
  /** The job: a geometry value as the database sends it (well-known binary, as hex or bytes) is shown as text; a value
   *  that is no geometry gives none. The helper is the one registered for the DBMS, else the generic one. */
  @Test
  void geometryIsShownAsText() throws Exception {
    Launcher.load();
    // a point (1 2), little-endian
    String point = "0101000000000000000000F03F0000000000000040";
    assertEquals("POINT (1 2)", GeoHelper.hexWkb2Wkt(point));
    // a line string (0 0, 3 4), big-endian
    byte[] line = {0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                   0x40, 0x08, 0, 0, 0, 0, 0, 0, 0x40, 0x10, 0, 0, 0, 0, 0, 0};
    assertEquals("LINESTRING (0 0, 3 4)", GeoHelper.wkb2Wkt(line));
    assertNull(GeoHelper.hexWkb2Wkt("zz"), "no hex");
    assertNull(GeoHelper.hexWkb2Wkt("0101"), "cut short");

    GeoHelper helper = GeoHelper.EP.forDbms(Dbms.POSTGRES);
    assertNotNull(helper);
    assertSame(helper, GeoHelper.EP.forDbms(Dbms.MYSQL), "one generic helper, created once");
    assertTrue(helper.isGeoType("GEOMETRY"));
    assertFalse(helper.isGeoType("text"));
    assertEquals("POINT (1 2)", helper.extractGeometryAsWkt("POINT (1 2)", null));
    assertNull(helper.extractGeometryAsWkt(42, null));
  }
}
