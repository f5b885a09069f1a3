package unnamed;

public final class ResponseCodes {
	
	public static final Integer code402 = new Integer(402); 
	
	public static final Integer code404 = new Integer(404);
	
	public static final Integer code405 = new Integer(405);
	
	public static final Integer code406 = new Integer(406);
	
	public static final Integer code407 = new Integer(407);
	
	public static final Integer code409 = new Integer(409);
	
	public static final Integer code410 = new Integer(410);


}
