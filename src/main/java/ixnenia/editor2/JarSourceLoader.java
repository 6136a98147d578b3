/*
 * Collects Java source from the jar files in one directory into a QDox JavaDocBuilder. scanJars
 * drives the work: while the static loader is null it builds a URLClassLoader over the directory's
 * files that end with the jar suffix. It then opens each such jar and hands every entry with the
 * source suffix to loadJarSource, which adds that entry as source through the loader. The loader
 * is shared by all instances, while each instance owns a builder that setDocBuilder can swap. The
 * directory, suffixes, URL prefix and log prefix come from the strings table.
 */
package ixnenia.editor2;

import com.thoughtworks.qdox.JavaDocBuilder;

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

public class JarSourceLoader
{

    public JarSourceLoader()
    {
    }

    /**
     * Builds the shared loader from one URL per file whose name ends with strings[0], each URL
     * being strings[1] followed by the file's path. A MalformedURLException is logged and only
     * that file is skipped. An empty array yields a loader with no URLs; a null array throws
     * NullPointerException at its length, which reaches the catch in scanJars. A nonzero flow
     * guard returns at the first file and leaves loader untouched.
     */
    private static void buildClassLoader(File files[])
    {
        int guard = FlowGuardHolder.flowGuard;
        List urls = new ArrayList();
        File candidates[] = files;
        int count = candidates.length;
        int index = 0;
        while(index < count)
        {
            File file = candidates[index];
            try
            {
                if(guard != 0)
                    return;
                boolean flag = file.getName().endsWith(strings[0]);
                // With the guard zero this test reduces to the suffix check alone.
                if(guard == 0 && (flag || guard != 0))
                    urls.add(new URL((new StringBuilder()).append(strings[1]).append(file.getPath()).toString()));
            }
            catch(MalformedURLException malformedurlexception)
            {
                Logger.getLogger(ixnenia.loader.PluginLoader.class.getName()).log(Level.SEVERE, null, malformedurlexception);
            }
            index++;
            if(guard != 0)
                break;
        }
        loader = new URLClassLoader((URL[])urls.toArray(new URL[0]));
    }

    /**
     * Any exception, whether from a null directory listing, an unreadable jar or loadJarSource,
     * ends the whole scan and is printed, so jars after the failing one are not read.
     */
    public void scanJars()
    {
        int guard = FlowGuardHolder.flowGuard;
        try
        {
            File file = new File(strings[3]);
            System.out.println((new StringBuilder()).append(strings[4]).append(file.getAbsolutePath()).toString());
            if(loader == null)
                buildClassLoader(file.listFiles());
            File files[] = file.listFiles();
            int count = files.length;
            int index = 0;
scan:
            while(true)
            {
                // position is re-seeded from index on every outer pass and serves as the bound
                // check: with three files, index runs 0, 1, 2, and when it reaches 3 the inner
                // test fails and the method returns.
                int position = index;
jars:
                while(position < count)
                {
                    File jar = files[index];
                    if(guard != 0)
                        return;
                    if(jar.getName().endsWith(strings[0]) || guard != 0)
                    {
                        Enumeration enumeration = (new JarFile(jar)).entries();
                        do
                        {
                            if(!enumeration.hasMoreElements())
                                break;
                            JarEntry jarentry = (JarEntry)enumeration.nextElement();
                            JarSourceLoader jarsourceloader = this;
                            JarEntry jarentry1 = jarentry;
                            if(guard == 0)
                            {
                                // position is reused as a 1/0 flag for the current entry; this is
                                // harmless because continue scan re-seeds it from index before it
                                // is tested again.
                                position = jarsourceloader.isSourceEntry(jarentry1.getName()) ? 1 : 0;
                                if(guard != 0)
                                    continue jars;
                                // Non-source entries go to the do-while test, which with the guard
                                // zero moves on to the next entry.
                                if(position == 0)
                                    continue;
                                jarsourceloader = this;
                                jarentry1 = jarentry;
                            }
                            jarsourceloader.loadJarSource(jarentry1);
                        } while(guard == 0);
                    }
                    index++;
                    if(guard != 0)
                        return;
                    continue scan;
                }
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The loader is added to the class library again for each source entry. The entry is looked up
     * through the loader, which asks its parent first and then the jars in URL order, so when two
     * jars hold the same entry name, the earlier jar's copy is added.
     */
    private void loadJarSource(JarEntry jarentry)
        throws IOException
    {
        getDocBuilder().getClassLibrary().addClassLoader(loader);
        getDocBuilder().addSource(loader.getResource(jarentry.getName()));
    }

    private boolean isSourceEntry(String s)
    {
        return s.endsWith(strings[2]);
    }

    public JavaDocBuilder getDocBuilder()
    {
        return docBuilder;
    }

    public void setDocBuilder(JavaDocBuilder javadocbuilder)
    {
        docBuilder = javadocbuilder;
    }

    /**
     * Starts as a new builder, so sources from repeated scans accumulate in it until setDocBuilder
     * replaces it.
     */
    private JavaDocBuilder docBuilder = new JavaDocBuilder();
    /**
     * Static, so one loader serves every scanJars call on any instance.
     */
    private static URLClassLoader loader;
    private static final String strings[];

    static 
    {
        // Fills the string table by XOR-unmasking each entry with a five-value key
        String table[] = new String[5];
        String target[] = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
// Slots are filled strictly in order: the pass with next -1 takes the default branch and writes
// slot 0, passes with next 0, 1 and 2 write slots 1 to 3, and next 3 writes slot 4 and only then
// publishes the table.
decode:
        while(true)
        {
            int current = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // Each pass alternates between unmasking one character and checking whether pos has
            // reached length; a one-character string starts with the unmasking step, and any other
            // length starts with the check.
            boolean checkDone = length > 1 || length == 0;
            while(true)
            {
                if(!checkDone)
                {
                    char buffer[] = chars;
                    int index = pos;
                    while(true)
                    {
                        char ch = buffer[index];
                        int key;
                        // The key cycles with the character position modulo 5, so positions 2 and
                        // 7 share a key.
                        switch(pos % 5)
                        {
                        case 0:
                            key = 87;
                            break;

                        case 1:
                            key = 62;
                            break;

                        case 2:
                            key = 9;
                            break;

                        case 3:
                            key = 107;
                            break;

                        default:
                            key = 34;
                            break;
                        }
                        buffer[index] = (char)(ch ^ key);
                        pos++;
                        if(length != 0)
                            break;
                        buffer = chars;
                        index = length;
                    }
                    checkDone = true;
                    continue;
                }
                if(length <= pos)
                {
                    String value = (new String(chars)).intern();
                    switch(current)
                    {
                    case 0:
                        target[slot] = value;
                        target = table;
                        slot = 2;
                        encoded = "";
                        next = 1;
                        continue decode;

                    case 1:
                        target[slot] = value;
                        target = table;
                        slot = 3;
                        encoded = "";
                        next = 2;
                        continue decode;

                    case 2:
                        target[slot] = value;
                        target = table;
                        slot = 4;
                        encoded = "";
                        next = 3;
                        continue decode;

                    case 3:
                        target[slot] = value;
                        strings = table;
                        break decode;

                    default:
                        target[slot] = value;
                        target = table;
                        slot = 1;
                        encoded = "";
                        next = 0;
                        continue decode;
                    }
                }
                checkDone = false;
            }
        }
    }
}
