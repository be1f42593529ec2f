package com.lf.commons.util;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Formateigenschaften einer Datenquelle: Schlüssel/Wert-Paare,
 * deren Schlüssel in der Reihenfolge ihres Einfügens erhalten
 * bleiben.
 */
public class FormatProperties
{
    private final LinkedHashMap<String, String> props;

    /**
     * @param capacity
     *            anfängliche Kapazität
     */
    public FormatProperties(int capacity)
    {
        props = new LinkedHashMap<String, String>(capacity);
    }

    /**
     * Setzt den Wert eines Schlüssels; ein bereits vorhandener
     * Schlüssel behält seinen Platz in der Reihenfolge.
     */
    public synchronized String put(String key, String value)
    {
        return props.put(key, value);
    }

    public synchronized String get(Object key)
    {
        return props.get(key);
    }

    public synchronized void clear()
    {
        props.clear();
    }

    public synchronized int size()
    {
        return props.size();
    }

    /**
     * @return die Schlüssel in der Reihenfolge ihres Einfügens
     */
    public synchronized Vector<String> keyList()
    {
        return new Vector<String>(props.keySet());
    }
}
