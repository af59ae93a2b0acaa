/*
 * Plain public-field holder for a binding's level, type, status, name and flags.
 */
package app.bind;

public class BindInfo {
	public int level;

	public int type;

	public int status;

	public String name;

	public boolean enabled;

	public boolean visible;
}
