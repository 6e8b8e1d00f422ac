/*
 * Base for NODE-type element serializers that accept an element by its yfiles.type attribute and
 * fill the context's current ClassCache object from the element's first element child. Subclasses
 * supply the expected type value and the parsing into that object; the remaining hooks are empty.
 */
package graphml.tablesio;

import app.table.ClassCache;
import app.table.ConstantTable;
import b.e.b.reader.ElementSerializer;
import b.e.b.reader.ParseContext;
import b.e.b.reader.ParseException;
import b.e.b.reader.Types;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class TypeMatchingSerializer extends ElementSerializer {
 private static final long KEY=ConstantTable.combine(-8371292144459779194L,-4759101636067819988L,null).advance(175892636266005L);
    protected TypeMatchingSerializer() {
        super(Types.NODE);
        this.initialize(false);
    }
    /**
     * Attribute names are compared in lower case, so YFILES.TYPE also counts; if several match,
     * the last value wins. Without such an attribute the result is false, e.g. yfiles.type="x"
     * matches only when getTypeAttributeValue returns "x".
     */
    public boolean matchesTypeAttribute(Element element) {
       final long key=KEY^0x6cf674dee4e5L;
        final int mode=Key.mode;
        final NamedNodeMap nnm=element.getAttributes();
        String typeValue=null;
        for(int i=0;i<nnm.getLength();++i) {
            final Node node=nnm.item(i);
            final boolean matches=("yfiles.type".equals(node.getNodeName().toLowerCase()));
            if(mode!=0) {
                return matches;
            }
            if(matches) {
                typeValue=node.getNodeValue();
            }
        }
        return typeValue!=null && this.getTypeAttributeValue().equals(typeValue);
    }
    protected abstract String getTypeAttributeValue();
    // parses the first element child of the given node
    protected Object readChildValue(ParseContext pc,Node child) throws ParseException {
        final int mode=Key.mode;
        final NodeList children=child.getChildNodes();
        if(children!=null) {
            for(int i=0;i<children.getLength();++i) {
                final Node ret=children.item(i);
                // Text and other non-element nodes before the first element are skipped; the
                // method returns null when there is no element child.
                if(ret.getNodeType()==1) {
                    return this.parseElement(pc,ret);
                }
                if(mode!=0) {
                    break;
                }
            }
        }
        return null;
    }
    protected void onChildParsed(ParseContext pc,Object parent,Object child) throws ParseException {
    }
    public void initialize(ParseContext pc) throws ParseException {
    }
    /**
     * Fills the context's current object instead of creating one and returns that same object; a
     * current object that is not a ClassCache throws ClassCastException.
     */
    private Object parseElement(ParseContext pc,Node e) throws ParseException {
        final ClassCache value=(ClassCache)pc.getCurrent();
        this.parseElementInto(value,e,pc);
        return value;
    }
    protected abstract void parseElementInto(ClassCache p0,Node p1,ParseContext p2) throws ParseException;
}
