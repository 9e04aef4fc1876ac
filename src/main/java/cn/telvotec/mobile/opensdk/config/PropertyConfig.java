/*
 * Reads key-value settings from a classpath resource named config.properties into the shared
 * properties field when a subclass calls loadProperties, and answers lookups from that field
 * through getProperty. A name mismatch or an IOException while reading leaves the field null, so
 * every later lookup yields null.
 */
package cn.telvotec.mobile.opensdk.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropertyConfig
{
    public static final String TAG = "b";
    public static final String PROPERTY_MARKER = "Property";
    protected Properties properties;

    // Only subclasses whose simple name contains "Property" (not at the start) load config.properties
    protected void loadProperties()
    {
        Class clazz = getClass();
        String className = clazz.getSimpleName();
        boolean success = false;
        if (className.length() >= 8)
        {
            int i = className.indexOf(PROPERTY_MARKER);
            if (i > 0)
            {
                Properties properties = new Properties();
                try
                {
                    // The resource is resolved through the loader of PropertyConfig itself, not of
                    // the calling subclass.
                    ClassLoader classLoader = PropertyConfig.class.getClassLoader();
                    URL url = classLoader.getResource("config.properties");
                    try (InputStream inputStream = url.openStream())
                    {
                        properties.load(inputStream);
                    }
                    // Loading goes into a local object first, so the field is assigned only after
                    // a complete read.
                    this.properties = properties;
                    success = true;
                }
                catch (IOException e)
                {
                    Log.e(TAG, e.toString());
                }
            }
        }
        if(!success)
        {
            // Clearing here also discards values from an earlier successful call, so a failed
            // reload leaves nothing usable.
            properties = null;
        }
    }

    /**
     * Returns null both before a successful load and for an absent key; callers cannot tell the
     * two apart.
     */
    public String getProperty(String key)
    {
        String value = null;
        if(properties != null)
        {
            value = properties.getProperty(key);
        }
        return value;
    }
}
