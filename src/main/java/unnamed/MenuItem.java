/*
 * Base for items spanning topLeft to bottomRight, owned by a Banner, with an abstract int action.
 */
package unnamed;

public abstract class MenuItem {
	public MenuItem(){
		
	}
	public Point topLeft, bottomRight;
	public Banner owner;
	public abstract void onAction(int x);
}
