package app.layout.port;

/**
 * The data provider keys of the source and target port constraints of edges; they are the keys
 * that a.j.bG holds.
 */
public interface PortConstraintKeys
{
	Object SOURCE_CONSTRAINT_KEY = a.j.bG.c;

	Object TARGET_CONSTRAINT_KEY = a.j.bG.a_3;
}
