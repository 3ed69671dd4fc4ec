/*
 * Stand-in of the pathway web service, which cannot be had here. It reads every BioPAX Level 3
 * file (*.owl) of one folder once, the file name without ".owl" being the pathway's id, and
 * answers the plain-text protocol on 127.0.0.1, every answer computed from those files.
 */
package pathwayserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.BioSource;
import org.biopax.paxtools.model.level3.Pathway;
import org.biopax.paxtools.model.level3.PhysicalEntity;
import org.biopax.paxtools.model.level3.UnificationXref;
import org.biopax.paxtools.model.level3.Xref;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PathwayServer
{
	private final Map<String, byte[]> files = new TreeMap<String, byte[]>();
	private final Map<String, Model> models = new TreeMap<String, Model>();

	private PathwayServer(File dir) throws IOException
	{
		for (File file : dir.listFiles((d, name) -> name.endsWith(".owl")))
		{
			String id = file.getName().substring(0, file.getName().length() - 4);
			byte[] bytes = Files.readAllBytes(file.toPath());
			files.put(id, bytes);
			models.put(id, new SimpleIOHandler().convertFromOWL(new ByteArrayInputStream(bytes)));
		}
	}

	/** Arguments: the port, then the folder of *.owl files. */
	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Pathway server stand-in on http://127.0.0.1:" + args[0] + "/");
	}

	/** Serves the folder's pathways on the port of this machine's loopback address; 0 picks a free one. */
	public static HttpServer start(int port, File dir) throws IOException
	{
		PathwayServer server = new PathwayServer(dir);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", server::handle);
		http.start();
		return http;
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String request = exchange.getRequestURI().getPath().substring(1);
		List<String> values = new ArrayList<String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.indexOf('=') > 0)
					values.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));

		byte[] body = null;
		if (request.equals("pathway"))
			body = values.isEmpty() ? null : files.get(values.get(0));
		else if (request.equals("organisms") || request.equals("pathways") || request.equals("search"))
			body = answer(request, values).getBytes(StandardCharsets.UTF_8);

		if (body == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/** The lines of an organisms, pathways or search request. */
	private String answer(String request, List<String> values)
	{
		Map<String, String> lines = new LinkedHashMap<String, String>();
		Set<String> names = new HashSet<String>();
		for (String value : values)
			names.add(value.toLowerCase());

		for (Map.Entry<String, Model> entry : models.entrySet())
		{
			Pathway pathway = entry.getValue().getObjects(Pathway.class).iterator().next();
			BioSource organism = pathway.getOrganism();
			String taxon = organism == null ? null : taxonOf(organism);
			if (request.equals("organisms") && taxon != null)
				lines.put(taxon, organism.getDisplayName());
			else if (request.equals("pathways") && taxon != null && values.contains(taxon))
				lines.put(entry.getKey(), pathway.getDisplayName());
			else if (request.equals("search") && holdsAny(entry.getValue(), names))
				lines.put(entry.getKey(), pathway.getDisplayName());
		}

		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> line : lines.entrySet())
			text.append(line.getKey()).append('\t').append(line.getValue()).append('\n');
		return text.toString();
	}

	private static String taxonOf(BioSource organism)
	{
		for (Xref xref : organism.getXref())
			if (xref instanceof UnificationXref)
				return xref.getId();
		return null;
	}

	/** Whether a physical entity of the model has one of the names, in lower case, as any of its names. */
	private static boolean holdsAny(Model model, Set<String> names)
	{
		for (PhysicalEntity pe : model.getObjects(PhysicalEntity.class))
		{
			Set<String> own = new HashSet<String>(pe.getName());
			own.add(pe.getDisplayName());
			for (String name : own)
				if (name != null && names.contains(name.toLowerCase()))
					return true;
		}
		return false;
	}
}
