/*
 * Has only a private constructor, so code outside this class cannot create instances.
 */
package layout.router.polyline;

class PrivateToken
{
	
	private PrivateToken( )
	{ }
}
