package pathsource.plugin.navigator2;

import java.io.File;

import com.sun.net.httpserver.HttpServer;

import pathsource.PathwayService;
import pathsource.service.Service;
import pathwayserver.PathwayServer;

/**
 * Starts the pathway server stand-in once, on a free port of this machine, and points the
 * service at it through pathsource.url.
 */
public final class TestServer
{
	private static HttpServer server;
	
	public static synchronized Service connect() throws Exception
	{
		if (server == null)
		{
			server = PathwayServer.start(0, new File("stubs/data"));
			System.setProperty("pathsource.url",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
		Service service = PathwayService.BIOPAX.getService();
		service.connect();
		return service;
	}
}
