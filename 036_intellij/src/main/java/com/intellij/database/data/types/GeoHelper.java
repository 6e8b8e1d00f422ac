/*
 * Turns geometry column data into WKT text, with one implementation chosen per DBMS through the
 * extension point. By default only a type named "geometry" (any case) counts as geometric, and
 * only data that is already a String is returned. The static helpers decode WKB, given as bytes or
 * hex text, into a JTS Geometry and write it as WKT. They return null when decoding fails.
 */
package com.intellij.database.data.types;

import com.intellij.database.DbmsExtension;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.ObjectUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ByteArrayInStream;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKTWriter;

public class GeoHelper {
  protected final static Logger LOG = Logger.getInstance(GeoHelper.class);

  public final static DbmsExtension<GeoHelper> EP = new DbmsExtension<>("com.intellij.database.geoHelper");

  public boolean isGeoType(@NotNull String type) {
    return type.equalsIgnoreCase("geometry");
  }

  public String extractGeometryAsWkt(Object data, @Nullable DataConsumer.Column column) {
    return ObjectUtils.tryCast(data, String.class);
  }

  public static String hexWkb2Wkt(@NotNull String data) {
    try {
      return wkb2Wkt(WKBReader.hexToBytes(data));
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  public static String wkb2Wkt(@NotNull byte[] data) {
    return wkb2Wkt(new ByteArrayInStream(data));
  }

  protected static @Nullable String wkb2Wkt(ByteArrayInStream data) {
    Geometry geom = wkb2Geom(data);
    return geom == null ? null : new WKTWriter().write(geom);
  }

  protected static @Nullable Geometry wkb2Geom(ByteArrayInStream data) {
    try {
      return new WKBReader().read(data);
    }
    catch (ParseException | IOException e) {
      LOG.warn(e);
      return null;
    }
  }
}
