/*
 * An empty package-private class with no members and no behavior.
 */
package app.table;

class NodeFactory {}
