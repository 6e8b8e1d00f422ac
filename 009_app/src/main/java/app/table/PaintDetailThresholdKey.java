/*
 * Rendering-hint key with private key number 6001 that accepts only Double values, so a paint
 * detail threshold can be stored in RenderingHints.
 */
package app.table;

import java.awt.RenderingHints;

class PaintDetailThresholdKey extends RenderingHints.Key {
	 private static final long keyBits = 
	     CodeTable.combine(
		      4376015234632299663L, 5134547235316223021L, null)
	      .advance(84911945786669L);
    PaintDetailThresholdKey() {
		  super(6001);
    }

    public boolean isCompatibleValue(Object value) {
		  return value instanceof Double;
    }

    public String toString() {
		  long mask = keyBits ^ 0x40b8da17722aL;
		  return "Paint detail threshold key";
    }
}
