/*
 * Receives node pairs whose ranges dH's sweep found overlapping and, when the two are separated
 * along the c()/b() axis of g's boxes, adds snap lines for them. Each line spans both nodes'
 * d()/a() extents widened by go.b(outer) on each side and sits at the middle of their shared
 * d()/a() range; go.a(outer) and go.c(outer) each switch on one group of lines.
 */
package b.c;

import java.util.Collection;

class dI extends dH{
	private final ex g;
	private final Collection fixedNodeSnapLines;
	private final Collection fixedSegmentSnapLines;
	private final go outer;
	dI(final go outer,final ex g,final Collection fixedNodeSnapLines,final Collection fixedSegmentSnapLines){
		super();
		this.outer=outer;
		this.g=g;
		this.fixedNodeSnapLines=fixedNodeSnapLines;
		this.fixedSegmentSnapLines=fixedSegmentSnapLines;
	}
	protected void a(b.e.s first,b.e.s second,boolean vertical,double from,double to){
		boolean flag=gu.o_2;
		// Overlaps shorter than 10 give no lines: from 5 to 12 is only 7, so the pair is skipped.
		if(to-from<10.0){
			return;
		}
		final gu nodeBox=this.g.c_9(first);
		final double start=nodeBox.c();
		final double end=start+nodeBox.b();
		final double center=(start+end)*0.5;
		final gu nodeBox2=this.g.c_9(second);
		double start2=nodeBox2.c();
		double end2=start2+nodeBox2.b();
		double min=Math.min(nodeBox.d(),nodeBox2.d());
		double max=Math.max(nodeBox.d()+nodeBox.a(),nodeBox2.d()+nodeBox2.a());
		double lineStart=min-go.b(this.outer);
		double lineEnd=max+go.b(this.outer);
		double overlapStart=Math.max(nodeBox.d(),nodeBox2.d());
		double overlapEnd=Math.min(nodeBox.d()+nodeBox.a(),nodeBox2.d()+nodeBox2.a());
		Object key=b.k.J.a(first,vertical?Boolean.TRUE:Boolean.FALSE);
		Object key2=b.k.J.a(second,vertical?Boolean.TRUE:Boolean.FALSE);
		Object pairKey;
		// The pair key puts the node with the smaller o() first, so the pair gets the same key
		// arguments whichever order it is reported in.
		if(first.o()<second.o()){
			pairKey=b.k.J.a(first,second,vertical?Boolean.TRUE:Boolean.FALSE);
			if(flag){
				pairKey=b.k.J.a(second,first,vertical?Boolean.TRUE:Boolean.FALSE);
			}
		}else{
			pairKey=b.k.J.a(second,first,vertical?Boolean.TRUE:Boolean.FALSE);
		}
		final double position=(overlapStart+overlapEnd)*0.5;
		// first node lies entirely before the second one
		if(end<start2){
			if(go.a(this.outer)){
				// With first at 0..20 and second at 50..80, the gap line sits at (20+50)*0.5 = 35
				// and carries both gap ends.
				eL line=new eL((byte)0,(byte)16,new b.f.i(position,(end+start2)*0.5),lineStart,lineEnd,pairKey,1.0,end,start2);
				// Gap lines also go into fixedSegmentSnapLines, while eb and eA lines go only into
				// fixedNodeSnapLines.
				this.fixedNodeSnapLines.add(line);
				this.fixedSegmentSnapLines.add(line);
				// Equal-gap positions for that example are 80+30 = 110 past the second node and
				// 0-30 = -30 before the first, each keyed to its own node.
				this.fixedNodeSnapLines.add(new eb((byte)0,(byte)1,new b.f.i(position,end2+(start2-end)),lineStart,lineEnd,key2,0.5,start2,end,end2));
				this.fixedNodeSnapLines.add(new eb((byte)0,(byte)2,new b.f.i(position,start-(start2-end)),lineStart,lineEnd,key,0.5,start2,end,start));
			}
			if(!go.c(this.outer)){
				return;
			}
			final double center2=(start2+end2)*0.5;
			// Centers 10 and 65 give 65+65-10 = 120 and 10-55 = -45, mirroring one center across
			// the other, plus their midpoint 37.5 at weight 0.25.
			this.fixedNodeSnapLines.add(new eA((byte)0,(byte)16,new b.f.i(position,center2+center2-center),lineStart,lineEnd,key2,0.1));
			this.fixedNodeSnapLines.add(new eA((byte)0,(byte)16,new b.f.i(position,center-(center2-center)),lineStart,lineEnd,key,0.1));
			this.fixedNodeSnapLines.add(new eA((byte)0,(byte)16,new b.f.i(position,(center+center2)*0.5),lineStart,lineEnd,pairKey,0.25));
			if(!flag){
				return;
			}
		}
		// second node lies entirely before the first one
		if(end2<start){
			if(go.a(this.outer)){
				eL line=new eL((byte)0,(byte)16,new b.f.i(position,(end2+start)*0.5),lineStart,lineEnd,pairKey,1.0,end2,start);
				this.fixedNodeSnapLines.add(line);
				this.fixedSegmentSnapLines.add(line);
				this.fixedNodeSnapLines.add(new eb((byte)0,(byte)1,new b.f.i(position,end+(start-end2)),lineStart,lineEnd,key,0.5,start,end2,end));
				this.fixedNodeSnapLines.add(new eb((byte)0,(byte)2,new b.f.i(position,start2-(start-end2)),lineStart,lineEnd,key2,0.5,start,end2,start2));
			}
			if(go.c(this.outer)){
				final double center2=(start2+end2)*0.5;
				this.fixedNodeSnapLines.add(new eA((byte)0,(byte)16,new b.f.i(position,center+center-center2),lineStart,lineEnd,key,0.1));
				this.fixedNodeSnapLines.add(new eA((byte)0,(byte)16,new b.f.i(position,center2-(center-center2)),lineStart,lineEnd,key2,0.1));
				this.fixedNodeSnapLines.add(new eA((byte)0,(byte)16,new b.f.i(position,(center+center2)*0.5),lineStart,lineEnd,pairKey,0.25));
			}
		}
	}
}
