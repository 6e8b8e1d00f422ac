/*
 * Memberless package-private class; only its default constructor exists.
 */
package app.table;

    class EmptyMarker {
    }
