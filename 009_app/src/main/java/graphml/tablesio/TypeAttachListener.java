/*
 * Write listener that adds an AttachedType serializer with AttributeConstants.NONE whenever the
 * write context holds a lookup under the class that SerializerRegistry loads and caches.
 */
package graphml.tablesio;

import app.table.ConstantTable;
import b.e.b.AttributeConstants;
import b.e.b.writer.WriteEvent;
import b.e.b.writer.WriteListener;

class TypeAttachListener implements WriteListener {
    
    private final SerializerRegistry outer;
    private static final long KEY=ConstantTable.combine(-3781203133866985470L,3884726893538223837L,null).advance(29546188820717L);
    TypeAttachListener(final SerializerRegistry outer) {
        this.outer=outer;
    }
    public void attachDefault(WriteEvent ev) {
      final long key=KEY^0xef95827f475L;
        // Without that lookup the event is left unchanged.
        if(ev.getContext().getLookup((SerializerRegistry.registryClass==null)?(SerializerRegistry.registryClass=SerializerRegistry.loadClass("b.e.b.b.M")):SerializerRegistry.registryClass)!=null) {
            ev.addSerializer(new AttachedType(null),AttributeConstants.NONE);
        }
    }
}
