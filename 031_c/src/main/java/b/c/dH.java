package b.c;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Sweeps the nodes' extents along one axis and reports each pair of nodes whose ranges on the
 * other axis share a stretch. Subclasses decide what each pair produces.
 */
abstract class dH{
	/**
	* Detects potential snap lines in one direction between the specified nodes.
	*
	* @param graph the graph providing the node bounds
	* @param nodes the nodes to be examined
	* @param area the area to be considered, or null to consider all nodes
	* @param vertical selects the direction of the sweep
	*/
	public void a(b.b.an graph,Collection nodes,Rectangle2D area,boolean vertical){
		boolean flag=gu.o_2;
		// Each node adds exactly two events, so this capacity avoids regrowth.
		final ArrayList events=new ArrayList(nodes.size()*2);
		Iterator it=nodes.iterator();
		while(true){
			if(it.hasNext()){
				b.e.s node=(b.e.s) it.next();
				b.b.bd box=graph.c_3(node);
				if(flag){
					break;
				}
				// A node whose bounds miss the area adds no events. With a null area every node is
				// examined.
				if(area!=null&&!area.intersects(box.d(),box.c(),box.a(),box.b())){
					continue;
				}
				double start;
				double end;
				double low;
				double high;
				// box.d() and box.c() are the x and y passed to intersects above. So a vertical
				// sweep places events at left and right edges and carries the vertical range, and
				// otherwise the roles swap.
				if(vertical&&!flag){
					start=box.d();
					end=start+box.a();
					low=box.c();
					high=low+box.b();
				}else{
					start=box.c();
					end=start+box.b();
					low=box.d();
					high=low+box.a();
				}
				// one event where the node's extent begins and one where it ends
				events.add(new an(start,node,true,low,high));
				events.add(new an(end,node,false,low,high));
				if(!flag){
					continue;
				}
			}
			b.k.ai.a(events,null);
			break;
		}
		b.k.au balancedTree=new b.k.au();
		// The sentinels at both extremes ensure a lookup for any finite coordinate lands between
		// two stored entries.
		balancedTree.a(new D(-Double.MAX_VALUE,null,null));
		balancedTree.a(new D(Double.MAX_VALUE,null,null));
		Iterator it2=events.iterator();
		outer:
		while(true){
			int state=it2.hasNext()?1:0;
			scan:
			while(state!=0){
				Object current=it2.next();
				an event;
				D key;
				b.k.a8 first;
				retry:
				while(true){
					event=(an) current;
					key=new D(event.a,event.d,null);
					first=balancedTree.b(key);
					b.k.a8 cursor=first;
					if(!event.e){
						break;
					}
					// report every stored node whose position lies before the end of this event's range
					do{
						if(cursor==null){
							continue outer;
						}
						double position=((D) cursor.b()).a;
						double limit=event.c;
						state=position<limit?-1:position==limit?0:1;
						if(flag){
							continue scan;
						}
						if(state>=0){
							continue outer;
						}
						D entry=(D) cursor.b();
						current=entry.c;
						if(flag){
							continue retry;
						}
						if(current!=null){
							// The reported stretch is clipped to this event's range and to the
							// position of the next stored entry.
							double max=Math.max(event.a,entry.a);
							final double min=Math.min(event.c,((D) cursor.c().b()).a);
							a(event.d,entry.c,vertical,max,min);
						}
						cursor=cursor.c();
					}while(!flag);
					break;
				}
				b.k.a8 last=balancedTree.b(new D(event.c,event.d,null));
				b.e.s lastNode=((D) last.b()).c;
				b.k.a8 inserted=balancedTree.b(first,key);
				// If both lookups hit the same entry, the end boundary must follow the newly
				// inserted start to keep the order.
				if(first==last){
					last=inserted;
				}
				b.k.a8 end=balancedTree.b(last,new D(event.c,lastNode,null));
				// Entries strictly between the new start and end boundaries are removed, so the
				// event's range is covered by just these two.
				if(inserted.c()!=end){
					balancedTree.a(inserted.c(),end.a());
					if(flag){
						return;
					}
				}
				continue outer;
			}
			return;
		}
	}
	/**
	* Called for two nodes whose extents overlap between the given bounds.
	*/
	protected abstract void a(b.e.s first,b.e.s second,boolean vertical,double from,double to);
}
