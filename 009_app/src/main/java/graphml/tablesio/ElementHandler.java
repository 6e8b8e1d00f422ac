/*
 * Callback for handling one DOM node against a Link during parsing.
 */
package graphml.tablesio;

import app.table.Link;
import b.e.b.reader.ParseContext;

import org.w3c.dom.Node;

public interface ElementHandler {
    public void handle(final Link link,final Node n,final ParseContext pc);
}
