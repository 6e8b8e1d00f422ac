/*
 * When an event's a() is 4, calls z_3 on outer's n.
 */
package b.c;

class dJ implements b.d.v{
	private final s outer;
	dJ(final s outer){
		super();
		this.outer=outer;
	}
	@Override
    public void a(b.d.c event){
		if(event.a()==4)
			this.outer.n.z_3();
	}
}
