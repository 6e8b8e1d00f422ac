/*
 * Reads and writes a table node as GraphML, adding a nested Table element to what the base node
 * serializer handles. On write, writeNode registers a b0 instance as a lookup in a
 * TypedWriteContext and lets the base class write the node. writeTable then emits the table
 * defaults, insets and the recursive Columns/Column and Rows/Row trees, taking each id attribute
 * from that lookup. On read, parseNode registers an aC instance in a TypedContext, parses the
 * Table child first and then the base children; parseColumn and parseRow register each id with
 * that lookup. Child elements are walked by forEachChildElement with visitor classes that call
 * back through the static Access bridges, and class objects for lookups are loaded by name on
 * first use and cached in static fields shared by all instances.
 */
package graphml.tablesio;

import app.table.Attribute;
import app.table.ConstantTable;
import app.table.Graph;
import app.tabular.paint.Branch;
import app.tabular.paint.BranchFinder;
import app.tabular.paint.ColumnList;
import app.tabular.paint.Leaf;
import app.tabular.paint.LeafFinder;
import app.tabular.paint.NodeController;
import app.tabular.paint.Rows;
import app.tabular.paint.au;
import b.e.b.reader.Elements;
import b.e.b.reader.ParseContext;
import b.e.b.reader.ParseException;
import b.e.b.reader.TypedContext;
import b.e.b.writer.ElementWriter;
import b.e.b.writer.TypedWriteContext;
import b.e.b.writer.WriteContext;
import b.e.b.writer.WriteException;
import b.flow.FlowState;
import b.geom.Insets;
import b.model.AttributeValue;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * writeNode and parseNode cast the graph to au, so any other Graph type fails with
 * ClassCastException.
 */
public class TableNodeSerializer extends NodeSerializer {
    /**
     * When true, parseChild drops any child whose parsing throws ParseException or
     * RuntimeException instead of passing the error on; it is fixed at construction.
     */
    private final boolean lenient;
    /**
     * Filled on the first getTableNodeClass call; it is static, so all instances share it.
     */
    static Class tableNodeClass;
    
    /**
     * Class under which writeNode registers the b0 lookup and under which writeColumn and writeRow
     * fetch it again; set on first use.
     */
    static Class idGeneratorClass;
    
    /**
     * Class under which parseNode registers the aC lookup and under which parseColumn and parseRow
     * fetch it again; set on first use.
     */
    static Class idRegistryClass;
    private static final long KEY=ConstantTable.combine(5206081437505334452L,-4099295628781401083L,null).advance(94511223399474L);
    /**
     * Strict by default, so parse errors in children propagate.
     */
    public TableNodeSerializer() {
        this(false);
    }
    public TableNodeSerializer(boolean lenient) {
        this.lenient = lenient;
    }
    public boolean getLenient() {
        return this.lenient;
    }
    public String getSerializedName() {
       long key=KEY^0x589fbe9feba6L;
        return "TableNode";
    }
    /**
     * The class is loaded by name once and then reused; a missing class surfaces as
     * NoClassDefFoundError from loadClass.
     */
    public Class getTableNodeClass() {
     long key=KEY^0x4843b0b2f0L;
        if(tableNodeClass==null) {
            tableNodeClass=loadClass("b.a.b.au");
        }
        return tableNodeClass;
    }
    public void writeNode(Graph g,ElementWriter ew,WriteContext serialization) throws WriteException {
     long key=KEY^0x28d4dd660195L;
        final TypedWriteContext ctx=new TypedWriteContext(serialization);
        // The lookup must be in place before super.writeNode and writeTable run, because
        // writeColumn and writeRow read ids from it through this same context.
        ctx.setLookup(idGeneratorClass==null?(idGeneratorClass=loadClass("b.e.b.b.b0")):idGeneratorClass,new b0());
        super.writeNode(g,ew,ctx);
        // The Table element follows whatever the base class wrote for the node.
        writeTable((au)g,ew,ctx);
    }
    protected void writeTable(au t,ElementWriter w,WriteContext ctx) {
     long key=KEY^0x132ff8784b1eL;
        // Inside Table the order is the default attributes, DefaultColumnInsets, DefaultRowInsets,
        // the structure's Insets, Columns, then Rows.
        w.writeStartElement("Table","http://www.yworks.com/xml/graphml").writeAttribute("defaultMinimumColumnWidth",t.getDefaultMinimumColumnWidth()).writeAttribute("defaultColumnWidth",t.getDefaultColumnWidth()).writeAttribute("defaultMinimumRowHeight",t.getDefaultMinimumRowHeight()).writeAttribute("defaultRowHeight",t.getDefaultRowHeight()).writeAttribute("autoResizeTable",t.isAutoResizeTable());
        writeInsets(t.getDefaultColumnInsets(),"DefaultColumnInsets",w);
        writeInsets(t.getDefaultRowInsets(),"DefaultRowInsets",w);
        final Rows rows=t.getStructure();
        writeInsets(rows.getInsets(),"Insets",w);
        writeColumns(rows.getColumns(),w,ctx);
        writeRows(rows.getRows(),w,ctx);
        w.writeEndElement();
    }
    /**
     * An empty list writes no Columns wrapper, so a column without sub-columns ends right after
     * its Insets element; recursion through writeColumn follows the column nesting.
     */
    private void writeColumns(List columns,ElementWriter w,WriteContext ctx) {
     long key=KEY^0x56c02fb6f94L;
        final int mode=Key.mode;
        if(!columns.isEmpty()) {
            w.writeStartElement("Columns","http://www.yworks.com/xml/graphml");
            final Iterator it=columns.iterator();
            for(;it.hasNext();) {
                this.writeColumn((Branch)it.next(),w,ctx);
                if(mode!=0) {
                    return;
                }
            }
            w.writeEndElement();
        }
    }
    protected void writeColumn(Branch c,ElementWriter w,WriteContext ctx) {
        final long key=KEY^0x4f6b828bb559L;
        // The id attribute relies on the b0 lookup that writeNode installed in the context.
        w.writeStartElement("Column","http://www.yworks.com/xml/graphml").writeStringAttribute("id",((b0)ctx.getLookup(idGeneratorClass==null?(idGeneratorClass=loadClass("b.e.b.b.b0")):idGeneratorClass)).getId(c)).writeAttribute("minimumWidth",c.getMinimumWidth()).writeAttribute("width",c.getWidth());
        writeInsets(c.getInsets(),"Insets",w);
        writeColumns(c.getColumns(),w,ctx);
        w.writeEndElement();
    }
    /**
     * Same shape as writeColumns: an empty list writes no Rows wrapper, and writeRow recurses into
     * sub-rows.
     */
    private void writeRows(List rows,ElementWriter w,WriteContext ctx) {
     long key=KEY^0x4b8ab0bc028dL;
        final int mode=Key.mode;
        if(!rows.isEmpty()) {
            w.writeStartElement("Rows","http://www.yworks.com/xml/graphml");
            final Iterator it=rows.iterator();
            for(;it.hasNext();) {
                this.writeRow((Leaf)it.next(),w,ctx);
                if(mode!=0) {
                    return;
                }
            }
            w.writeEndElement();
        }
    }
    protected void writeRow(Leaf r,ElementWriter w,WriteContext ctx) {
      long key=KEY^0x5ec8bec04252L;
        w.writeStartElement("Row","http://www.yworks.com/xml/graphml").writeStringAttribute("id",((b0)ctx.getLookup(idGeneratorClass==null?(idGeneratorClass=loadClass("b.e.b.b.b0")):idGeneratorClass)).getId(r)).writeAttribute("minimumHeight",r.getMinimumHeight()).writeAttribute("height",r.getHeight());
        writeInsets(r.getInsets(),"Insets",w);
        writeRows(r.getRows(),w,ctx);
        w.writeEndElement();
    }
    /**
     * Writes one empty element named n with top, left, bottom and right; parseInsets reads the
     * same four names.
     */
    private void writeInsets(Insets ins,String n,ElementWriter w) {
     long key=KEY^0x112912a3f172L;
        w.writeStartElement(n,"http://www.yworks.com/xml/graphml").writeAttribute("top",ins.top).writeAttribute("left",ins.left).writeAttribute("bottom",ins.bottom).writeAttribute("right",ins.right).writeEndElement();
    }
    /**
     * BranchFinder values go through FinderSerializer(true) and LeafFinder values through
     * FinderSerializer(false); any other value is left to the base class.
     */
    protected void writeChildNode(Attribute key,ElementWriter ew,WriteContext serialization) throws WriteException {
        final int mode=Key.mode;
        final AttributeValue value=key.getValue();
        if(value instanceof BranchFinder) {
            new FinderSerializer(true).serialize(key,ew,serialization);
            if(mode==0) {
                return;
            }
        }
        if(value instanceof LeafFinder) {
            new FinderSerializer(false).serialize(key,ew,serialization);
            if(mode==0) {
                return;
            }
        }
        super.writeChildNode(key,ew,serialization);
    }
    public void parseNode(Graph g,Node n,ParseContext pc) throws ParseException {
     long key=KEY^0x369a2bd14ff8L;
        final TypedContext ctx=new TypedContext(pc);
        // parseColumn and parseRow find the registry through this context, so it is the one handed
        // to parseTable and the base parse.
        ctx.setLookup(idRegistryClass==null?(idRegistryClass=loadClass("b.e.b.b.aC")):idRegistryClass,new aC());
        final Node tn=Elements.getChildElement(n,"Table","http://www.yworks.com/xml/graphml");
        // A node without a Table child keeps its current table settings.
        if(tn!=null) {
            parseTable((au)g,tn,ctx);
        }
        // auto resizing stays off while the children are read
        final boolean b=((au)g).isAutoResizeTable();
        // The flag is read after parseTable, so it reflects the autoResizeTable attribute; it is
        // turned back on only if it was on, e.g. a table read with autoResizeTable="false" stays
        // off.
        if(b) {
            ((au)g).setAutoResizeTable(false);
        }
        super.parseNode(g,n,ctx);
        if(b) {
            ((au)g).setAutoResizeTable(true);
        }
    }
    /**
     * Each default takes the attribute value if present, else the table's current value; e.g. with
     * no defaultRowHeight attribute dh keeps the current height. While children are read the live
     * defaults are zero, insets null and auto resize off, and all are written back afterwards.
     */
    public void parseTable(final au table,Node tn,ParseContext pc) {
      long key=KEY^0x5770dfaffa98L;
      final int mode=Key.mode;
        final NamedNodeMap nnm=tn.getAttributes();
        final Node defColWidth=nnm.getNamedItem("defaultColumnWidth");
        final double dw=(defColWidth!=null)?Double.parseDouble(defColWidth.getNodeValue()):table.getDefaultColumnWidth();
        table.setDefaultColumnWidth(0.0);
        final Node defColMinWidth=nnm.getNamedItem("defaultMinimumColumnWidth");
        final double dmw=(defColMinWidth!=null)?Double.parseDouble(defColMinWidth.getNodeValue()):table.getDefaultMinimumColumnWidth();
        table.setDefaultMinimumColumnWidth(0.0);
        final Node defRowHeight=nnm.getNamedItem("defaultRowHeight");
        final double dh=(defRowHeight!=null)?Double.parseDouble(defRowHeight.getNodeValue()):table.getDefaultRowHeight();
        table.setDefaultRowHeight(0.0);
        final Node defRowMinHeight=nnm.getNamedItem("defaultMinimumRowHeight");
        final double dmh=(defRowMinHeight!=null)?Double.parseDouble(defRowMinHeight.getNodeValue()):table.getDefaultMinimumRowHeight();
        table.setDefaultMinimumRowHeight(0.0);
        final Node autoResize=nnm.getNamedItem("autoResizeTable");
        // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
        // false.
        boolean ar=(autoResize!=null)?Boolean.valueOf(autoResize.getNodeValue()).booleanValue():table.isAutoResizeTable();
        // defaults are cleared while the children are read and restored afterwards
        Insets colDefIns=table.getDefaultColumnInsets();
        table.setDefaultColumnInsets(null);
        Insets rowDefIns=table.getDefaultRowInsets();
        table.setDefaultRowInsets(null);
        table.setAutoResizeTable(false);
        // Slot 0 carries the column default insets and slot 1 the row default insets; the handler
        // can replace either, and what is found there afterwards becomes the defaults, so without
        // a replacement the originals are restored.
        final Insets[] insets=new Insets[] {
            colDefIns,rowDefIns
        };
        forEachChildElement(tn,new ColumnBoundsHandler(this,insets,table,pc));
        colDefIns=insets[0];
        rowDefIns=insets[1];
        table.setDefaultColumnInsets(colDefIns);
        table.setDefaultRowInsets(rowDefIns);
        // Restored after the children, so the stored numbers are the ones read from the attributes
        // rather than the zeros set above.
        table.setDefaultColumnWidth(dw);
        table.setDefaultMinimumColumnWidth(dmw);
        table.setDefaultRowHeight(dh);
        table.setDefaultMinimumRowHeight(dmh);
        // Auto resize is applied last, once every default is back in place.
        table.setAutoResizeTable(ar);
        if(mode!=0) {
            FlowState.mode++;
        }
    }
    /**
     * Each GraphML child element of n is handed to ColumnListHandler together with cl.
     */
    private void parseColumnList(ColumnList cl,Node n,ParseContext pc) {
        forEachChildElement(n,new ColumnListHandler(this,cl,pc));
    }
    /**
     * Needs a context carrying the aC lookup, as built in parseNode; an id, when present, is
     * registered there for this column. Missing minimumWidth or width leave the column's values
     * unchanged, and malformed numbers throw NumberFormatException.
     */
    protected void parseColumn(Branch column,Node cn,ParseContext pc) {
 long key=KEY^0x29867a34148L;
        final NamedNodeMap nnm=cn.getAttributes();
        final Node id=nnm.getNamedItem("id");
        if(id!=null) {
            ((aC)pc.getLookup(idRegistryClass==null?(idRegistryClass=loadClass("b.e.b.b.aC")):idRegistryClass)).register(id.getNodeValue(),column);
        }
        final Node minWidth=nnm.getNamedItem("minimumWidth");
        if(minWidth!=null) {
            column.setMinimumWidth(Double.parseDouble(minWidth.getNodeValue()));
        }
        final Node width=nnm.getNamedItem("width");
        if(width!=null) {
            column.setWidth(Double.parseDouble(width.getNodeValue()));
        }
        // Remaining child elements of the column go to ColumnContentHandler.
        forEachChildElement(cn,new ColumnContentHandler(this,column,pc));
    }
    /**
     * Each GraphML child element of n is handed to NodeControllerParser together with rl.
     */
    private void parseRowList(NodeController rl,Node n,ParseContext pc) {
        forEachChildElement(n,new NodeControllerParser(this,rl,pc));
    }
    /**
     * Mirrors parseColumn for rows: the id is registered with the aC lookup, minimumHeight and
     * height are applied only when present, and children pass to RowContentHandler.
     */
    protected void parseRow(final Leaf row,Node rn,ParseContext pc) {
      long key=KEY^0x62edf0834fd1L;
        final NamedNodeMap nnm=rn.getAttributes();
        final Node id=nnm.getNamedItem("id");
        if(id!=null) {
            ((aC)pc.getLookup(idRegistryClass==null?(idRegistryClass=loadClass("b.e.b.b.aC")):idRegistryClass)).register(id.getNodeValue(),row);
        }
        final Node minHeight=nnm.getNamedItem("minimumHeight");
        if(minHeight!=null) {
            row.setMinimumHeight(Double.parseDouble(minHeight.getNodeValue()));
        }
        final Node height=nnm.getNamedItem("height");
        if(height!=null) {
            row.setHeight(Double.parseDouble(height.getNodeValue()));
        }
        forEachChildElement(rn,new RowContentHandler(this,row,pc));
    }
    /**
     * Any absent side counts as zero; e.g. top="5" left="2" alone gives Insets(5, 2, 0, 0), in
     * top, left, bottom, right order.
     */
    private static Insets parseInsets(Node n) {
     long key=KEY^0x5c00ede9c899L;
        final NamedNodeMap attributes=n.getAttributes();
        final Node top=attributes.getNamedItem("top");
        final double t=(top!=null)?Double.parseDouble(top.getNodeValue()):0.0;
        final Node left=attributes.getNamedItem("left");
        final double l=(left!=null)?Double.parseDouble(left.getNodeValue()):0.0;
        final Node bottom=attributes.getNamedItem("bottom");
        final double b=(bottom!=null)?Double.parseDouble(bottom.getNodeValue()):0.0;
        final Node right=attributes.getNamedItem("right");
        final double r=(right!=null)?Double.parseDouble(right.getNodeValue()):0.0;
        return new Insets(t,l,b,r);
    }
    /**
     * Handled elements become an Attribute that AttributeParser creates and configures before it
     * is added to the graph; everything else goes to the base class.
     */
    protected void parseChild(final Graph g,Node n,ParseContext pc) throws ParseException {
       boolean lenient  =this.getLenient();
        if(!(lenient)) {
            if(AttributeParser.isHandled(n)) {
                final AttributeParser ap      =new AttributeParser((au)g);
                final Attribute a=ap.create(pc,n);
                ap.configure(pc,n,a);
                g.addAttribute(a);
                if(Key.mode==0) {
                    return;
                }
            }
            super.parseChild(g,n,pc);
        }else {
            // Repeats the strict steps inside a try, so a failing child is skipped and later
            // children still parse; the attribute is added only after create and configure have
            // both succeeded.
            try {
                if(AttributeParser.isHandled(n)) {
                    AttributeParser ap=new AttributeParser((au)g);
                    final Attribute a=ap.create(pc,n);
                    ap.configure(pc,n,a);
                    g.addAttribute(a);
                    if(Key.mode==0) {
                        return;
                    }
                }
                super.parseChild(g,n,pc);
            }catch(ParseException ignored) {
                // lenient mode skips children that fail to parse
            }catch(RuntimeException ignored) {
                // lenient mode skips children that fail to parse
            }
        }
    }
    // stops as soon as the visitor returns false
    private static void forEachChildElement(final Node n,final NodeVisitor v) {
     long key=KEY^0x70716c3b9a81L;
        final int mode=Key.mode;
        final NodeList kids=n.getChildNodes();
        // A null child list is treated as no children.
        if(kids!=null) {
            final int max=kids.getLength();
            for(int i=0;i<max;++i) {
                final Node kid=kids.item(i);
                // Type 1 is Node.ELEMENT_NODE; text, comments and elements outside the GraphML
                // namespace never reach the visitor.
                if(1     ==kid.getNodeType()) {
                    if("http://www.yworks.com/xml/graphml".equals(kid.getNamespaceURI()) && !v.visit(kid)) {
                        return;
                    }
                }
                if(mode!=0) {
                    break;
                }
            }
        }
    }
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so callers need no throws
     * clause.
     */
    static Class loadClass(String fqcn) {
        try {
            return Class.forName(fqcn);
        }catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    /**
     * Package-level bridges that let the handler classes reach the private parsing helpers.
     */
    static Insets parseInsetsAccess(final Node node) {
        return parseInsets(node);
    }
    static void parseColumnListAccess(final TableNodeSerializer tableNodeSerializer,final ColumnList list,final Node node,final ParseContext parseContext) {
        tableNodeSerializer.parseColumnList(list,node,parseContext);
    }
    static void parseRowListAccess(final TableNodeSerializer tableNodeSerializer,final NodeController nodeController,final Node node,final ParseContext parseContext) {
        tableNodeSerializer.parseRowList(nodeController,node,parseContext);
    }
    static void forEachChildElementAccess(final Node node,final NodeVisitor nodeVisitor) {
        forEachChildElement(node,nodeVisitor);
    }
}
