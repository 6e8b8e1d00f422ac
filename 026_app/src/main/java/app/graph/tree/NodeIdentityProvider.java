/*
 * Value provider that returns each key itself, unchanged.
 */
package app.graph.tree;

import app.data.ValueProvider;

class NodeIdentityProvider
    extends ValueProvider {


    public Object get(Object key) {
        return key;
    }
}
