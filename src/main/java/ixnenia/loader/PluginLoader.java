/*
 * Scans a plugin directory for jar files, builds one shared URLClassLoader over them, and collects
 * classes from entries whose names end with a given suffix, keeping those that directly implement
 * one of four plugin interfaces. Each find method lists the directory and calls loadJarUrls to set
 * pluginLoader. It opens each matching jar, filters its entries, and hands each entry to a load
 * method that turns the entry name into a class name and checks the class's interfaces.
 * findDrawAdapters caches its result in drawAdapters, which createDrawAdapter searches by Label
 * value to create an instance. The static guard field is copied into a local at the start of most
 * methods; when it is nonzero, loops return or break early and the name filters are bypassed.
 */
package ixnenia.loader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.Main;
import ixnenia.annotation.Label;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;

/**

* Classloader to support FunctionPlugins and IDrawAdapters
*/
public class PluginLoader{
    /**
     * Filled only by findDrawAdapters when its scan finishes without an exception, so it stays
     * null until then and keeps its old value if a later scan throws.
     */
    private static List<Class<IDrawAdapter>> drawAdapters;
    /**
     * Every load method calls loadClass on this, so it must be built before they run.
     * findFunctionPlugins replaces it on each call; the other finders build it only when it is
     * still null.
     */
    private static URLClassLoader pluginLoader;


    /**
     * Any nonzero value makes the finders stop after the first file or entry, or return at once.
     * createDrawAdapter can raise it, which changes all later calls.
     */
    public static int guard;

    /**
     * Built once at class initialization and indexed 0 to 5: URL prefix, printed prefix, jar name
     * suffix, plugin directory path, input jar name fragment and entry name suffix.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XOR-decodes an embedded string with a repeating five value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the position modulo 5, so position 7 uses 7 % 5 = 2 and key 120.
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 26;
                    break;
            }
            // XOR with the same key twice restores a character, so the same routine both encodes
            // and decodes.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

  /**
   * Runs the function plugin scan and counts null classes in the result; a null result or a
   * nonzero guard ends the method early.
   */
  public static void run(String[] args) throws Exception{
    int guard = PluginLoader.guard;

      List<Class<FunctionPlugin>> fp=findFunctionPlugins();
      if (fp == null) return;
      int missing = 0;
      for (Class<FunctionPlugin> p : fp) {
        if (guard != 0) {
          return;
        }
        if (p == null) {
          missing++;
        }
      }
      // For example, 5 found classes with 1 null entry give 5 - 1 = 4.
      int imports = fp.size() - missing;

  }

    /**
     * Create an URLClassLoader from the given file urls.
     */
    private static void loadJarUrls(File[] files){
    	int guard = PluginLoader.guard;
        List<URL> urlList=new ArrayList<URL>();        	
        // File.listFiles returns null when the path is not a readable directory, and iterating
        // over null throws a NullPointerException; the find methods catch it and return null.
        for (File f:files)
        	try {	if (guard != 0) return;
                    if (f.getName().endsWith(strings[2])){
                        urlList.add(new URL(strings[0]+ f.getPath()));
                        System.out.println(strings[1]+f.getPath());
                    }
                } catch (MalformedURLException ex) {
                    Logger.getLogger(PluginLoader.class.getName()).log(Level.SEVERE, null, ex);
                }

        // This replaces any earlier loader. With no matching jars, the loader has no URLs and can
        // resolve classes only through its parent.
        pluginLoader=new URLClassLoader(urlList.toArray(new URL[0]));
    }




    /**
     * Search the plugin directory for jar files and collect all classes inside
     * that implement the FunctionPlugin interface.
     *
     * @return The found plugin classes, or null on error.
     *
     */
    public static List<Class<FunctionPlugin>> findFunctionPlugins(){
            try {
            	int guard = PluginLoader.guard;
                File pdir = new File(strings[3]);
                List<Class<FunctionPlugin>> result = new ArrayList<Class<FunctionPlugin>>();
                // The loader is built before the jars are read so that each entry's class can be
                // resolved by loadClass.
                loadJarUrls(pdir.listFiles());
                for (File jar : pdir.listFiles()) {
                    // A nonzero guard opens every listed file as a jar, whatever its name.
                    if (jar.getName().endsWith(strings[2]) || guard != 0) {
                        JarFile f = new JarFile(jar);
                        for (Enumeration<JarEntry> enu = f.entries(); enu.hasMoreElements();) {
                            JarEntry je = (JarEntry) enu.nextElement();
                            // Entries whose names do not end with the suffix in strings[5] are
                            // skipped unless guard is nonzero.
                            if (guard == 0  && !matchesEntry(je.getName())) continue;
                                Class plugin=loadFunctionPlugin(je);
                            if (plugin != null) {
                                result.add(plugin);
                            }
                            if (guard != 0) {
                        	    break; 
                            }
                        }
                    }
                	if (guard != 0)  return result; 
                }
                
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Search the plugin directory for jar files and collect all classes inside
         * that implement the PlotPlugin interface.
         *
         * @return The found plugin classes, or null on error.
         *
         */
        public static List<Class<PlotPlugin>> findPlotPlugins(){
                try {
                	int guard = PluginLoader.guard;
                    File pdir = new File(strings[3]);
                    List<Class<PlotPlugin>> result = new ArrayList<Class<PlotPlugin>>();

                    // The existing loader is reused, so a jar added to the directory after it was
                    // built is listed here, but its classes fail to load. The load method catches
                    // that failure and returns null.
                    if (pluginLoader==null)loadJarUrls(pdir.listFiles());

                    for (File jar : pdir.listFiles()) {
                        if (jar.getName().endsWith(strings[2]) || guard != 0) {

                            JarFile f = new JarFile(jar);
                            for (Enumeration<JarEntry> enu = f.entries(); enu.hasMoreElements();) {
                                JarEntry je = (JarEntry) enu.nextElement();
                                // The same entry filter as in findFunctionPlugins, with the
                                // condition inverted.
                                if (guard != 0  || matchesEntry(je.getName())) {
                                    Class plugin=loadPlotPlugin(je);
                                    if (plugin != null) {
                                        result.add(plugin);
                                    }
                                }
                                if (guard != 0)  {
                                	    break; 
                                }
                            }
                        }
                        if (guard != 0)  return result;
                    }

                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            /**
             * Search the plugin directory for jar files and collect all classes inside
             * that implement the IDrawAdapter interface. The result is also cached.
             *
             * @return The found adapter classes, or null on error.
             *
             */
            public static List<Class<IDrawAdapter>> findDrawAdapters(){
                    try {
                    	int guard = PluginLoader.guard;
                        File pdir = new File(strings[3]);
                        List<Class<IDrawAdapter>> result = new ArrayList<Class<IDrawAdapter>>();
                        if (pluginLoader==null)loadJarUrls(pdir.listFiles());
                        for (File jar : pdir.listFiles()) {
                        	// Unlike the other finders, the guard is tested before any file is
                        	// opened, so a nonzero guard returns an empty list.
                        	if (guard != 0)  return result;
                            if (jar.getName().endsWith(strings[2]) || guard != 0) {

                                JarFile f = new JarFile(jar);
                                for (Enumeration<JarEntry> enu = f.entries(); enu.hasMoreElements();) {
                                    JarEntry je = (JarEntry) enu.nextElement();
                                    if (guard == 0)  if (!matchesEntry(je.getName())) continue;

                                        Class plugin=loadDrawAdapter(je);
                                    if (plugin != null) {
                                        result.add(plugin);
                                    }
                                }
                            }
                        }
                        // The cache is set only on this success path.
                        drawAdapters=result;
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }


                /**
                 * Search jar files for classes that implement the InputPlugin interface.
                 *
                 * @return The found plugin classes, or null on error.
                 *
                 */
                public static List<Class<InputPlugin>> findInputPlugins(){
                    try {
                    	int guard = PluginLoader.guard;
                        // This path does not use strings[3], unlike the other finders.
                        File pdir = new File("");
                        
                        List<Class<InputPlugin>> result = new ArrayList<Class<InputPlugin>>();
                        if (pluginLoader==null) loadJarUrls(pdir.listFiles());
                        for (File jar : pdir.listFiles()) {
                        	// Files whose name contains strings[4] are scanned as well as those
                        	// ending with the jar suffix.
                        	if (jar.getName().endsWith(strings[2]) || guard != 0 || jar.getName().contains(strings[4])) {
                                JarFile f = new JarFile(jar);
                                for (Enumeration<JarEntry> enu = f.entries(); enu.hasMoreElements();) {
                                    JarEntry je = (JarEntry) enu.nextElement();
                                    if (guard == 0 && !matchesInputEntry(je.getName()))  continue;

                                    Class plugin=loadInputPlugin(je);
                                    if (plugin != null) {
                                        result.add(plugin);
                                    }
                                    if (guard != 0) {
                                    	    break; 
                                    }
                                }
                            }
                            if (guard != 0) return result;
                        }
                        return result;



                    } catch (Exception ex) {
                        Logger.getLogger(PluginLoader.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    return null;
                }

               
    /**
     * Both predicates test the same suffix; matchesInputEntry is kept separate for the input scan.
     */
    private static boolean matchesEntry(String name) {return name.endsWith(strings[5]);}
    private static boolean matchesInputEntry(String name) {return name.endsWith(strings[5]);}

    /**
     * Load the class of the given jar entry and return it if it implements the FunctionPlugin interface.
     *
     * @param je jar entry
     * @return class object, or null
     */
    
	private static Class<FunctionPlugin> loadFunctionPlugin(JarEntry je){
    	try {
    		int guard = PluginLoader.guard;
    		
        String className = je.getName().replace("", "");

        // Drops the last six characters; for example, a name of length 12 keeps its first 6. A
        // name shorter than six characters throws StringIndexOutOfBoundsException, which is caught
        // below and yields null.
        className = className.substring(0, className.length() - 6);
        
        // If pluginLoader is null, or the class is not on its URLs, the exception is caught and
        // null is returned.
        Class c = pluginLoader.loadClass(className);
        	// getInterfaces lists only the interfaces the class itself declares. A class that gets
        	// FunctionPlugin through a superclass or a subinterface is therefore not returned.
        	Class[] interfaces = c.getInterfaces();
        for (Class i : interfaces) {
            if (guard != 0) break;
            if (i == FunctionPlugin.class) return c;
        }
    	
        
    } catch (Exception e) {
        e.printStackTrace();
    }
    return null;
	}

    
		/**
		 * The same steps as loadFunctionPlugin, except that classes are matched against
		 * PlotPlugin.
		 */
		private static Class<PlotPlugin> loadPlotPlugin(JarEntry je){
	    	try {
	    		int guard = PluginLoader.guard;
	    		
	        String className = je.getName().replace("", "");

	        className = className.substring(0, className.length() - 6);
	        
	        Class c = pluginLoader.loadClass(className);
	        	Class[] interfaces = c.getInterfaces();
	        for (Class i : interfaces) {
	            if (guard != 0) break;
	            if (i == PlotPlugin.class) return c;
	        }
	    	
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
		}

		/**
		 * The same steps as loadFunctionPlugin, except that classes are matched against
		 * IDrawAdapter.
		 */
		private static Class<IDrawAdapter> loadDrawAdapter(JarEntry je){
	    	try {
	    		int guard = PluginLoader.guard;
	    		
	        String className = je.getName().replace("", "");

	        className = className.substring(0, className.length() - 6);
	        
	        Class c = pluginLoader.loadClass(className);
	        	Class[] interfaces = c.getInterfaces();
	        for (Class i : interfaces) {
	            if (guard != 0) break;
	            if (i == IDrawAdapter.class) return c;
	        }
	    	
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	   

        }

		/**
		 * The same steps as loadFunctionPlugin, except that classes are matched against
		 * InputPlugin.
		 */
		private static Class<InputPlugin> loadInputPlugin(JarEntry je){
	    	try {
	    		int guard = PluginLoader.guard;
	    		
	        String className = je.getName().replace("", "");

	        className = className.substring(0, className.length() - 6);
	        
	        Class c = pluginLoader.loadClass(className);
	        	Class[] interfaces = c.getInterfaces();
	        for (Class i : interfaces) {
	            if (guard != 0) break;
	            if (i == InputPlugin.class) return c;
	        }
	    	
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
		}
                
                
		/**
		 * Creates an instance of the first cached adapter whose Label value equals adapterName,
		 * running the scan first if nothing is cached yet. With duplicate labels, the earliest
		 * class in scan order wins.
		 */
		public static IDrawAdapter createDrawAdapter(String adapterName) throws InstantiationException, IllegalAccessException {
			int guard = PluginLoader.guard;
			if (guard == 0 && drawAdapters == null) PluginLoader.findDrawAdapters();
			if (drawAdapters == null) return null;
			for (Class<IDrawAdapter> da:drawAdapters){
				// getAnnotation returns null for classes without Label, and the check below skips
				// them.
				Label annotation = (Label) da.getAnnotation(Label.class);
				if (guard != 0) return (IDrawAdapter) (Object) annotation.value();
				if (annotation != null && annotation.value().equals(adapterName)){
					// newInstance needs an accessible no-argument constructor; its
					// InstantiationException or IllegalAccessException propagates to the caller.
					return da.newInstance();
				}
			}
			// No match returns null. When Main.Cb is nonzero, guard is also incremented first,
			// which alters every later call.
			if (Main.Cb != 0) PluginLoader.guard = guard + 1; return null;
		}
	}
