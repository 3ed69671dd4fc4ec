package pathsource.plugin.navigator2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Reflective access to members the host does not expose.
 */
public final class Accessor
{
	/* Constructors */
	private Accessor()
	{
		
	}
	
	
	/* Public Methods */
	/**
	 * Add a URL to the {@link URLClassLoader} that loaded this plugin.
	 * 
	 * @param url - The URL of a jar or class folder.
	 * @throws IOException When the loader is no {@link URLClassLoader} or refuses the call.
	 */
	public static void addClasspathURL(URL url) throws IOException
	{
		try
		{
			URLClassLoader loader = (URLClassLoader) Accessor.class.getClassLoader();
			Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			addURL.setAccessible(true);
			addURL.invoke(loader, url);
		}
		catch (Exception e)
		{
			throw new IOException("Unable to add " + url + " to the classpath.", e);
		}
	}
	
	/**
	 * Get the value of a field declared on the object's class or a superclass, even a private
	 * one.
	 * 
	 * @param object - The object holding the field.
	 * @param name - The field's name.
	 * @return The field's value.
	 */
	public static Object getFieldValue(Object object, String name)
	{
		Class<?> type = object.getClass();
		while (true)
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			}
			catch (NoSuchFieldException e)
			{
				type = type.getSuperclass();
				if (type == null)
					throw new IllegalStateException("Unable to read field " + name + ".", e);
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Unable to read field " + name + ".", e);
			}
		}
	}
}
