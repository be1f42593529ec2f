package com.lf.commons.util;

import java.util.Properties;

/**
 * Applikations-Informationen (Name, Version, Umgebung ...), wie
 * sie ein {@link StatusReport} als Eigenschaften aufnimmt.
 */
public class ApplicationInfo
{
    private final Properties properties;

    /**
     * @param properties
     *            die Applikations-Eigenschaften
     */
    public ApplicationInfo(Properties properties)
    {
        if (properties == null)
        {
            throw new NullPointerException();
        }
        this.properties = properties;
    }

    /**
     * @return die Applikations-Eigenschaften
     */
    public Properties getProperties()
    {
        return properties;
    }
}
