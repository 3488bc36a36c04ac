package EvriVex;

/**
 * Gives each pane the RMCP object for its session.
 */
public class RMCPFactory
{
	private static RMCPFactory instance = null;

	public static synchronized RMCPFactory getInstance()
	{
		if (instance == null)
			instance = new RMCPFactory();
		return instance;
	}

	public RMCP createRMCP(CSession session)
	{
		return new RMCP();
	}
}
