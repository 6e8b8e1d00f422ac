/*
 * Holds two arbitrary objects and an int index; only the two objects have public getters.
 */
package layout.router.polyline;

public class ObjectPair
{
	Object first;

	Object second;

	int index;

	ObjectPair( Object first, Object second, int index )
	{

		this.first = first;
		this.second = second;

		this.index = index;
	}

	public Object getSecond( )
	{
		return this.second;
	}

	public Object getFirst( )
	{
		return this.first;
	}
}
