/*
 * Accepts an item only when the given set contains it, as decided by that set's own contains
 * check.
 */
package app.table;

import java.util.Set;

import app.util.Filter;

class SetMembershipFilter implements Filter {
    private final Set members;
    private final TableItem owner;

    SetMembershipFilter(TableItem owner, Set members) {
        this.owner = owner;
        this.members = members;
    }

    public boolean accept(Object item) {
        return this.members.contains(item);
    }
}
