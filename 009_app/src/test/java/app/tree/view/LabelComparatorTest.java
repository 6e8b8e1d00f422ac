/*
 * Checks that the label comparator puts leaves before groups and orders each kind by label,
 * reading each item's label from the index it belongs to.
 */
package app.tree.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Item;
import app.table.NodeIndex;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LabelComparatorTest {

    @Test
    void leavesComeBeforeGroupsAndEachSortByLabel() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        // The third argument marks group as a group and the other two items as leaves.
        Item group = hierarchy.add(new Item(), null, true);
        Item b = hierarchy.add(new Item(), null, false);
        Item a = hierarchy.add(new Item(), null, false);
        index.graphOf(group).setLabel("A group");
        index.graphOf(b).setLabel("b");
        index.graphOf(a).setLabel("a");

        List<Item> items = new ArrayList<>(List.of(group, b, a));
        // A group labelled A group would sort first by code point, yet it is expected after both
        // leaves; a precedes b by label.
        items.sort(new LabelComparator(new GraphView()));
        assertEquals(List.of(a, b, group), items);
    }

    @Test
    void itemsOfDifferentIndexesSortByTheirOwnLabels() {
        NodeIndex outer = new NodeIndex();
        NodeIndex inner = new NodeIndex();
        Item b = Resolver.of(outer).add(new Item(), null, false);
        Item a = Resolver.of(inner).add(new Item(), null, false);
        outer.graphOf(b).setLabel("b");
        inner.graphOf(a).setLabel("a");

        // b and a live in separate indexes, each label set through its own index, and still sort
        // as a, b.
        List<Item> items = new ArrayList<>(List.of(b, a));
        items.sort(new LabelComparator(new GraphView()));
        assertEquals(List.of(a, b), items);
    }
}
