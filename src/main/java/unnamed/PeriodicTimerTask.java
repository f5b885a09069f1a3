/*
 * TimerTask that hands each run to GameTimer.tick for its owner, setting running during the call
 * and recording when it ended.
 */
package unnamed;

import java.util.TimerTask;

final  class PeriodicTimerTask extends TimerTask{
	private final GameTimer owner;

	public boolean running;
	public long lastRunTime;
	
	PeriodicTimerTask(GameTimer o){
		this.owner = o;
		this.lastRunTime= System.currentTimeMillis();
	}

	public void run(){
		running = true;
		GameTimer.tick(owner);
		running = false;
		this.lastRunTime= System.currentTimeMillis();
	}

}
