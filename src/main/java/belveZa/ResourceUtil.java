/*
 * Sets the static isWindows flag when an instance is built on a system whose os.name starts with
 * Windows, and loads images or resource URLs relative to the class of a given object.
 */
package belveZa;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public final class ResourceUtil
{
    public static boolean isWindows = false;
    
    public ResourceUtil()
    {
        // The length check guards substring(0, 7) for os names shorter than 7 characters.
        if(System.getProperty("os.name").length()>6)
        {
            String t = System.getProperty("os.name").substring(0, 7);
            //if it is a Windows
            if(t.equals("Windows"))
            {
                isWindows=true;
            }
        }
    }

    public static Image loadImage(String name, Object me)
    {
        Image img = null;
        Class cl = me.getClass();
        // A name starting with "/" resolves from the classpath root; other names resolve relative
        // to the package of me's class.
        URL imgURL = cl.getResource(name); // gets the images
        Toolkit kit = Toolkit.getDefaultToolkit();
        img = kit.getImage(imgURL);
        return img;
    }

    static public URL getResourceUrl(String name, Object me)
    {
        Class cl = me.getClass();
        URL imgURL = cl.getResource(name);
        return imgURL;
    }
}
