/*
 * Single cursor over the bends of every edge in a NodeIndex. The outer cursor walks edges. For
 * each edge with bends it takes that Layer's bend cursor as the inner one, and it skips edges
 * without bends. current holds the shape under the cursor, and null marks the end, which is all
 * valid checks. The constructor places the cursor on the first bend. size is not supported, so the
 * bends can only be counted by walking them.
 */
package app.table;

import app.graph.Iterator2;

class SelectionIterator implements LinkCursor {
    Iterator2 cursor;
    LinkCursor inner;
    Shape current;
    NodeIndex document;

    SelectionIterator(NodeIndex document) {
        this.document = document;
        this.cursor = document.edgeCursor();
        this.toFirst();
    }

    public Object current() {
        return this.current;
    }

    public Shape currentShape() {
        return this.current;
    }

    public void toFirst() {
        boolean conditionMet = Graph.altFlow;
        this.cursor.toFirst();

        while (this.cursor.valid()) {
            Layer path = this.document.layerOf(this.cursor.edge());

            try {
                if (path.bendCount() > 0) {
                    // In toFirst and next the new bend cursor is read as it comes. toLast and prev
                    // move it to its last bend first.
                    this.inner = path.bends();
                    this.current = this.inner.currentShape();
                    return;
                }
            } catch (UnsupportedOperationException e) {
                throw e;
            }

            // When no edge has bends, current ends null and valid reports false.
            this.current = null;
            this.cursor.next();
            if (conditionMet) {
                break;
            }
        }

    }

    public void toLast() {
        boolean conditionMet = Graph.altFlow;
        this.cursor.toLast();

        while (this.cursor.valid()) {
            Layer path = this.document.layerOf(this.cursor.edge());

            try {
                if (path.bendCount() > 0) {
                    this.inner = path.bends();
                    this.inner.toLast();
                    this.current = this.inner.currentShape();
                    return;
                }
            } catch (UnsupportedOperationException e) {
                throw e;
            }

            this.current = null;
            this.cursor.prev();
            if (conditionMet) {
                break;
            }
        }

    }

    /**
     * Call only while valid: inner stays null when no edge had bends.
     */
    public void next() {
        boolean conditionMet = Graph.altFlow;

        try {
            this.inner.next();
            if (this.inner.valid()) {
                this.current = this.inner.currentShape();
                if (!conditionMet) {
                    return;
                }
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }

        // The edge cursor moves only once the current edge's bends are used up.
        this.cursor.next();

        while (this.cursor.valid()) {
            Layer path = this.document.layerOf(this.cursor.edge());
            if (conditionMet) {
                return;
            }

            if (path.bendCount() > 0) {
                this.inner = path.bends();
                this.current = this.inner.currentShape();
                return;
            }

            this.cursor.next();
            if (conditionMet) {
                break;
            }
        }

        // Running off the last edge marks the end.
        this.current = null;
    }

    /**
     * Mirrors next, but enters each earlier edge at its last bend.
     */
    public void prev() {
        boolean conditionMet = Graph.altFlow;

        try {
            this.inner.prev();
            if (this.inner.valid()) {
                this.current = this.inner.currentShape();
                if (!conditionMet) {
                    return;
                }
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }

        this.cursor.prev();

        while (this.cursor.valid()) {
            Layer path = this.document.layerOf(this.cursor.edge());
            if (conditionMet) {
                return;
            }

            if (path.bendCount() > 0) {
                this.inner = path.bends();
                this.inner.toLast();
                this.current = this.inner.currentShape();
                return;
            }

            this.cursor.prev();
            if (conditionMet) {
                break;
            }
        }

        this.current = null;
    }

    public boolean valid() {
        try {
            return this.current != null;
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    public int size() {
        throw new UnsupportedOperationException();
    }
}
