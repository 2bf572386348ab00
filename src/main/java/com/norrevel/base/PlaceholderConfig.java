package com.norrevel.base;

import android.content.Context;

import com.norrevel.BeeApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The build's own settings, read once from the optional asset "config.ini" ("[section]" lines,
 * then "key=value" lines).
 */
public class PlaceholderConfig
{
    private static PlaceholderConfig instance;
    private final Map<String, String> values = new HashMap<String, String>();

    public static synchronized PlaceholderConfig getInstance()
    {
        if(instance == null)
            instance = new PlaceholderConfig(BeeApplication.getInstance());
        return instance;
    }

    private PlaceholderConfig(Context context)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("config.ini"), "UTF-8"));
            String section = "";
            String line;
            while((line = reader.readLine()) != null)
            {
                line = line.trim();
                if(line.startsWith("[") && line.endsWith("]"))
                    section = line.substring(1, line.length() - 1).trim();
                else if(line.indexOf('=') > 0)
                    values.put(section + "/" + line.substring(0, line.indexOf('=')).trim(),
                            line.substring(line.indexOf('=') + 1).trim());
            }
        }
        catch(IOException e)
        {
            // no config asset in this build: every value is unset
        }
        finally
        {
            com.norrevel.base.util.common.StreamUtil.close(reader);
        }
    }

    /** The value of key in section, null when unset. */
    public String getValue(String section, String key)
    {
        return values.get(section + "/" + key);
    }
}
