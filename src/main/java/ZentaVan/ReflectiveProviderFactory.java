package ZentaVan;

import java.lang.reflect.Method;
import java.util.List;

/****************************************************************************************
 * Implementation of ProviderFactory that forwards all calls by reflection to an instance of a named class.
 */
class ReflectiveProviderFactory extends ProviderFactory
{
	private String className = "";
	private Object instance = null;

	/**
	 * Helper method. New instance of class. Call public default constructor.
	 */
	private static Object instantiate(Class type) throws Exception
	{
		// The class needs an accessible no-argument constructor; any failure propagates out of the
		// constructor.
		return type.newInstance();

	}

	/**
	 * Helper method. Invokes a named factory method with the name of an algorithm.
	 */
	private static Object invokeFactory(Object instance, String name, String algorithm, String what) throws ProviderException
	{
		try
		{
			// Factory methods take the algorithm name as their only argument.
			return invokeMethod(instance, name, new Object[]{
				algorithm
			});
		}
		catch (Exception ex)
		{
			throw new ProviderException("Could not create instance of " + what + " \"" + algorithm + "\": " + StringUtils.getMessage(ex));
		}
	}

	/****************************************************************************************
	 * Helper method. Call all methods via this.
	 */
	private static Object invokeMethod(Object instance, String name, Object args[]) throws ProviderException
	{
		try
		{
			Class parameterTypes[] = new Class[0];
			if (args != null)
			{
				parameterTypes = new Class[args.length];
				for (int i = 0; i < args.length; i++)
					parameterTypes[i] = args[i].getClass();
			}
			// Parameter types are the runtime classes of the arguments, so the target must declare
			// exactly those types, e.g. String for an algorithm name, not a supertype.
			Method m = instance.getClass().getMethod(name, parameterTypes);
			return m.invoke(instance, args);
		}
		catch (Exception ex)
		{
			throw new ProviderException("Could not call method \"" + name + "\": method does not exist.");
		}
	}

	/****************************************************************************************
	 */
	public ReflectiveProviderFactory(String className) throws Exception
	{
		// The class is loaded and instantiated once; every later call is forwarded to this same
		// instance.
		instance = instantiate(Class.forName(className));
		this.className = className;
	}

	/****************************************************************************************
	 * Return the name of the factory.
	 */
	@Override
	public String getName()
	{
		return this.className;
	}

	/****************************************************************************************
	 * Return the named algorithm.
	 */
	@Override
	public AsymmetricAlgorithm getAsymmetricAlgorithm(String name) throws ProviderException
	{
		return (AsymmetricAlgorithm)invokeFactory(instance, "getAsymmetricAlgorithm", name, "asymmetric algorithm");
	}

	/****************************************************************************************
	 * Return names of supported asymmetric algorithms.
	 */
	@Override
	public List getAsymmetricAlgorithms() throws ProviderException
	{
		// Null arguments look up and call a method with no parameters.
		return (List)invokeMethod(instance, "getAsymmetricAlgorithms", null);
	}

	/****************************************************************************************
	 * Return the named algorithm.
	 */
	@Override
	public HashAlgorithm getHashAlgorithm(String name) throws ProviderException
	{
		return (HashAlgorithm)invokeFactory(instance, "getHashAlgorithm", name, "hash algorithm");
	}

	/****************************************************************************************
	 * Return the named algorithm.
	 */
	@Override
	public KeyedHashAlgorithm getKeyedHashAlgorithm(String name) throws ProviderException
	{
		return (KeyedHashAlgorithm)invokeFactory(instance, "getKeyedHashAlgorithm", name, "keyed hash algorithm");
	}

	/****************************************************************************************
	 * Return the named random number generator.
	 */
	@Override
	public RandomNumberGenerator getRandomNumberGenerator(String name) throws ProviderException
	{
		return (RandomNumberGenerator)invokeFactory(instance, "getRandomNumberGenerator", name, "random number generator");
	}

	/****************************************************************************************
	 * Return the named algorithm.
	 */
	@Override
	public SymmetricAlgorithm getSymmetricAlgorithm(String name) throws ProviderException
	{
		return (SymmetricAlgorithm)invokeFactory(instance, "getSymmetricAlgorithm", name, "symmetric algorithm");
	}
}
