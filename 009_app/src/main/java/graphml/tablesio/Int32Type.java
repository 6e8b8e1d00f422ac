/*
 * Atomic type named Int32, bound to java.lang.Integer and caching that class in TypeRefs on first
 * use; parse turns text into an Integer.
 */
package graphml.tablesio;

import app.table.ConstantTable;

final class Int32Type extends AtomicType {
    
    private static final long KEY=ConstantTable.combine(-4734041937346620563L,7376527991963196139L,null).advance(46564448189713L);
    Int32Type() {
        super((TypeRefs.integerClass==null)?(TypeRefs.integerClass=TypeRefs.loadClass("java.lang.Integer")):TypeRefs.integerClass,"Int32",true);
      final long key=KEY^0x57a6a84b948eL;
    }
    /**
     * Non-numeric or out-of-range text throws NumberFormatException.
     */
    Number parse(final String text) throws NumberFormatException {
        return new Integer(text);
    }
}
