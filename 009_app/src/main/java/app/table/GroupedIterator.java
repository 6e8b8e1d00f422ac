/*
 * Walks the items of the owner's root entry and turns them into steps on the owner's step list.
 * Each item gets an ItemStep and a FollowUpStep, and each run of items the graph marks as one
 * group gets a GroupStep. advance keeps consuming items while the owner has no failures, setting
 * owner.current to each item's value. Steps that finish at once are removed again. It returns true
 * only when all items are consumed and no step added during this call is still listed.
 */
package app.table;

import java.util.ArrayList;
import java.util.Iterator;

final class GroupedIterator implements ItemIterator {
    private final Iterator items;
    /**
     * Items since the last group boundary; after a flush a new list is made rather than clearing,
     * because the GroupStep was given this one.
     */
    private ArrayList pending;
    private final BatchPlan owner;

    GroupedIterator(BatchPlan owner) {
        this.owner = owner;
        // The item iterator is fixed at construction; each advance call resumes where the previous
        // one stopped.
        this.items = owner.graph.itemsOf(owner.graph.entryFor(owner.root));
        this.pending = new ArrayList();
    }

    public boolean advance() {
        boolean legacy = Parent.legacy;
        // Steps added during this call minus those removed again; zero at the end is part of the
        // completion test.
        int count = 0;

        boolean hasMore;

        while (true) {
            if (this.items.hasNext()) {
                // Feeding stops as soon as the owner records a failure, even if items remain.
                hasMore = this.owner.failures.isEmpty();
                if (legacy) {
                    break;
                }

                if (hasMore) {
                    b.graph.Item item = (b.graph.Item) this.items.next();

                    this.owner.current.set(item.getValue());
                    int stepIndex;

                    // Pending does not hold this item yet, so the flushed group ends before the item
                    // that starts the next group.
                    if (this.owner.graph.startsGroup(item) && !this.pending.isEmpty()) {
                        GroupStep group = new GroupStep(this.owner, this.pending);

                        this.owner.steps.add(group);
                        ++count;
                        this.pending = new ArrayList();
                    }
                    this.pending.add(item);

                    ItemStep step = new ItemStep(this.owner, item);

                    // Indices are taken before each add, so the later removals target exactly
                    // these entries.
                    stepIndex = this.owner.steps.size();
                    this.owner.steps.add(step);
                    ++count;
                    FollowUpStep followUp = new FollowUpStep(this.owner, item);

                    int followUpIndex = this.owner.steps.size();

                    this.owner.steps.add(followUp);
                    ++count;
                    // Steps that complete at once are dropped again.
                    if (followUp.advance()) {
                        this.owner.steps.remove(followUpIndex);
                        --count;
                        if (this.owner.failures.isEmpty() && step.advance()) {
                            this.owner.steps.remove(stepIndex);
                            if (--count > 0 && this.owner.failures.isEmpty()) {
                                followUpIndex = this.owner.steps.size() - 1;
                                if (((ItemIterator) this.owner.steps.get(followUpIndex)).advance()) {
                                    this.owner.steps.remove(followUpIndex);
                                    --count;
                                    if (legacy) {
                                        hasMore = this.items.hasNext();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    continue;
                }
            }

            hasMore = this.items.hasNext();
            break;
        }

        // The final group is flushed only when the items are exhausted. A stop caused by a failure
        // leaves pending for a later call.
        if (!hasMore && !this.pending.isEmpty()) {
            GroupStep group = new GroupStep(this.owner, this.pending);

            int groupIndex = this.owner.steps.size();

            this.owner.steps.add(group);
            ++count;
            if (group.advance()) {
                this.owner.steps.remove(groupIndex);
                --count;
            }

            this.pending = new ArrayList();
        }

        return !this.items.hasNext() && count == 0;
    }

}
