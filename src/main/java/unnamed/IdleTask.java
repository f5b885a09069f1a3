/*
 * Runnable subclass of ApiLoader whose constructor and run do nothing.
 */
package unnamed;

public class IdleTask extends ApiLoader implements Runnable
{

	private boolean loaded = false;
	
	IdleTask()
	{
		
	}
	
	@Override
	public void run(){
		
	}
}
