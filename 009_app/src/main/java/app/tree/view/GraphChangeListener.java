package app.tree.view;

import app.graph.GraphChangeEvent;
import app.graph.GraphListener;
import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Key;
import app.graph.Node2;

/**
 * This class listens to events of the underlying graph, updates the
 * {@link GraphView} accordingly and fires matching {@link GraphEvent}s.
 * @see GraphEvent
 */
class GraphChangeListener implements GraphListener {
  /** The <code>GraphView</code> updated by this listener. */
  private final GraphView view;

  /**
   * Default constructor.
   * @param view the graph view object to update
   */
  GraphChangeListener(GraphView view) {
    this.view = view;
  }

  /**
   * Each handled type updates the view's structures before firing its own event, so listeners
   * already see the updated view.
   */
  public void onGraphEvent(GraphChangeEvent e) {
    // depending on the type...
    switch (e.getType()) {
      // Types 0 and 6 are handled alike. A new tree node is created for the item, mapped both
      // ways, and joined by an edge to the item found under the event key.
      case 0:
      case 6: {
        // insert the item
        Item n = (Item)e.getValue();
        Key k = e.getKey();
        // get its parent
        Item p = (Item)GraphView.itemsByKey(this.view).get(k);
        // insert the node
        Item newItem = GraphView.tree(this.view).createNode();
        GraphView.parentMap(this.view).put(n, newItem);
        GraphView.parentLinks(this.view).set(newItem, n);
        GraphView.tree(this.view).createEdge(newItem, p);
        // fire an event of our own
        this.view.fire(new GraphEvent(this.view, GraphEvent.ADDED,
                                      e.getKey(), e.getValue()));
        break;
      }
      // For a grouped item, its insertion is removed before the group is detached.
      case 2: {
        // get the node associated with this key
        Item n = (Item)e.getValue();
        // is this a group node?
        if (this.view.isGrouped(n)) {
          this.view.removeInsertion(new Insertion(this.view.keyOf(n)));
          // detach this group
          this.view.detach(n);
        }
        // is the parent of this node a group node?
        Item parent = this.view.parentOf(n);
        // If the parent is grouped, the item is inserted again under the item for the event key.
        if (this.view.isGrouped(parent)) {
          this.view.insertInto(new Insertion(n), this.view.itemOf(e.getKey()));
        }
        // update the node associated with the key
        GraphView.nodeFor(this.view, e.getKey()).update((Item)e.getValue());
        // fire an event of our own
        this.view.fire(new GraphEvent(this.view, GraphEvent.UPDATED,
                                      e.getKey(), e.getValue()));
        break;
      }
      // Removes the mapped tree node and its map entry but fires no GraphEvent.
      case 3: {
        // remove the item
        Item n = (Item)e.getValue();
        // get the mapped node
        Item p = (Item)GraphView.parentMap(this.view).get(n);
        // now remove the node
        GraphView.tree(this.view).removeNode(p);
        // and remove the element from the map
        GraphView.parentMap(this.view).remove(n);
        break;
      }
      case 11: {
        // get the set of items to group
        Insertion ins = (Insertion)e.getValue();
        // An empty insertion changes nothing and fires no GROUPED event.
        if (ins.size() > 0) {
          // get the source and target keys
          Key sourceKey = ins.first().owner();
          Key targetKey = e.getKey();
          // derive the items from the source and target
          Item source = this.view.itemOf(sourceKey);
          Item target = this.view.itemOf(targetKey);
          // If canMove allows it, items move under the source's node. Otherwise they move under
          // the node of the target's parent.
          if (this.view.canMove(target, source)) {
            // the node of the source becomes the new parent
            Item groupNode = GraphView.nodeOf(this.view, source);
            Insertion ins2 = GraphView.copyOf(this.view, ins);
            // move every inserted item along with its selection state
            for (ItemIterator iter = ins2.items(); iter.valid(); ) {
              Item item = iter.value();
              Item itemNode = GraphView.nodeOf(this.view, item);
              // The handle is read before moveItem changes the node's place.
              Node2 handle = itemNode.edgeAnchor();
              GraphView.moveItem(this.view, itemNode, groupNode,
                                 handle, this.view.isSelected(item));
              // advance to the next item
              iter.step();
            }
            // now fire a grouped event for this new item
            this.view.fire(new GraphEvent(this.view, GraphEvent.GROUPED,
                                          GraphView.nodeFor(this.view, GraphView.keyFor(this.view, groupNode)),
                                          ins2));
          } else {
            // move the items below the node of the target's parent
            Item parent = GraphView.nodeOf(this.view, this.view.parentOf(target));
            Insertion ins2 = GraphView.copyOf(this.view, ins);
            // iterate over all inserted items
            for (ItemIterator iter = ins2.items(); iter.valid(); ) {
              Item item = iter.value();
              Item itemNode = GraphView.nodeOf(this.view, item);
              Node2 handle = itemNode.edgeAnchor();
              // In this branch grouped items also keep the flag, not only selected ones.
              GraphView.moveItem(this.view, itemNode, parent,
                                 handle, this.view.isSelected(item) || this.view.isGrouped(item));
              // advance to the next item
              iter.step();
            }
            // now fire a grouped event for this new item
            this.view.fire(new GraphEvent(this.view, GraphEvent.GROUPED, targetKey, ins2));
          }
        } // validate cardinality of insertion set
        break;
      }
      // Types 13 and 12 are forwarded with no key and no payload.
      case 13: {
        // simply forward this event
        this.view.fire(new GraphEvent(this.view, GraphEvent.REORDERED, null, null));
        break;
      }
      case 12: {
        // just forward this event
        this.view.fire(new GraphEvent(this.view, GraphEvent.LAYOUT, null, null));
        break;
      }
      // All other types are ignored.
      default: {
        // we don't care
      }
    } // switch on the event type
  } // onGraphEvent
} // GraphChangeListener
