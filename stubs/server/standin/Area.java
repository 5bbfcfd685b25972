package standin;

/**
 * One area of the stand-in server (accounts, promotions, ...): a class in package standin with a
 * no-argument constructor. The server finds every such class when it starts and calls register
 * once, where the area adds its SOAP methods, actions, downloads and test endpoints.
 */
public interface Area {
	void register(Server server) throws Exception;
}
