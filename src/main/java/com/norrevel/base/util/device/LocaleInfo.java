package com.norrevel.base.util.device;

/**
 * A chosen language and country. The default keys, stored as a choice, mean "follow the system".
 */
public class LocaleInfo
{
    public static final String defaultLanguageKey = "language_default";
    public static final String defaultCountryKey = "country_default";

    private final String language;
    private final String country;

    public LocaleInfo(String language, String country)
    {
        this.language = language;
        this.country = country;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getCountry()
    {
        return country;
    }
}
