/*
 * Boxed Integer constants for game events such as jump, crash and revive, each a distinct value
 * from 402 to 410, usable where objects are required.
 */
package unnamed;

public final class ResponseCodes {
	
	public static final Integer JUMP = new Integer(402); 
	
	public static final Integer CRASH = new Integer(404);
	
	public static final Integer COINS = new Integer(405);
	
	public static final Integer FALL = new Integer(406);
	
	public static final Integer MONSTER = new Integer(407);
	
	public static final Integer WATER = new Integer(409);
	
	public static final Integer REVIVE = new Integer(410);


}
