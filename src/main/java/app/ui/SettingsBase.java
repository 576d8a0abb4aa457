/*
 * Reads settings from a ConfigDao key-value store as a flag, an integer or a string, each with a
 * default supplied by the caller. All three readers treat stored values alike. No row, a null
 * value or the text "null" makes them insert the default and return it. An empty string returns
 * the default without writing anything. Any other value is converted and returned.
 */
package app.ui;

import android.content.Context;

import app.data.store.ConfigDao;
import app.model.TextHint;

public class SettingsBase
{
    /**
     * Shared with subclasses, which write keys directly through saveConfig and insertConfig.
     */
    protected ConfigDao preferences;
	
    public SettingsBase(Context context)
	{
        preferences = new ConfigDao(context);
	}

    /**
     * Only a stored "1" is true. For example, with default 1 a missing key saves "1" and returns
     * true, and a stored "0" returns false.
     */
    public boolean readFlag(int defaultValue, final String key)
    {
        boolean flag = defaultValue == 1;
        TextHint sonido_activado = preferences.getConfig(key);

        if(sonido_activado==null)
        {
            preferences.insertConfig(key, defaultValue+"");
        }
        else if(sonido_activado.getValue()==null)
        {
            preferences.insertConfig(key, defaultValue+"");
        }
        else if(sonido_activado.getValue().equals("null"))
        {
            preferences.insertConfig(key, defaultValue+"");
        }
        else if(sonido_activado.getValue().equals(""))
        {
        }
        else
        {
            flag = sonido_activado.getValue().equals("1");
        }

        return flag;
    }

    public int readInt(int defaultValue, final String key)
    {
        int _number = defaultValue;
        TextHint number = preferences.getConfig(key);

        if(number==null)
        {
            preferences.insertConfig(key, defaultValue+"");
        }
        else if(number.getValue()==null)
        {
            preferences.insertConfig(key, defaultValue+"");
        }
        else if(number.getValue().equals("null"))
        {
            preferences.insertConfig(key, defaultValue+"");
        }
        else if(number.getValue().equals(""))
        {
        }
        else
        {
            // A stored value that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException.
            _number = Integer.valueOf(number.getValue());
        }

        return _number;
    }

    public String readString(String defaultValue, final String key)
    {
        String string = defaultValue;
        TextHint number = preferences.getConfig(key);

        if(number==null)
        {
            preferences.insertConfig(key, "" + defaultValue);
        }
        else if(number.getValue()==null)
        {
            preferences.insertConfig(key, "" + defaultValue);
        }
        else if(number.getValue().equals("null"))
        {
            preferences.insertConfig(key, "" + defaultValue);
        }
        else if(number.getValue().equals(""))
        {
        }
        else
        {
            string = number.getValue();
        }

        return string;
    }
}
