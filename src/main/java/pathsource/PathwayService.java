package pathsource;

import java.util.ArrayList;
import java.util.List;

import pathsource.service.BioPaxService;
import pathsource.service.Service;

/**
 * The pathway services the plugin offers, each with one {@link Service} instance.
 */
public enum PathwayService
{
	/* Enumerators */
	BIOPAX("BioPAX Web Service", new BioPaxService(), true);
	
	
	/* Members */
	private final String label;
	private final Service service;
	private final boolean searchable;
	
	
	/* Constructors */
	PathwayService(String label, Service service, boolean searchable)
	{
		this.label = label;
		this.service = service;
		this.searchable = searchable;
	}
	
	
	/* Public Methods */
	public Service getService()
	{
		return this.service;
	}
	
	/**
	 * @return The services that can search pathways.
	 */
	public static PathwayService[] getSearchServices()
	{
		List<PathwayService> services = new ArrayList<PathwayService>();
		for (PathwayService ps : values())
			if (ps.searchable)
				services.add(ps);
		return services.toArray(new PathwayService[services.size()]);
	}
	
	@Override
	public String toString()
	{
		return this.label;
	}
}
