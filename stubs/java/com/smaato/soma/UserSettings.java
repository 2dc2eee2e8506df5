/*
 * Stand-in for the Smaato SOMA SDK: the user targeting of a banner (none is kept).
 */
package com.smaato.soma;

public class UserSettings
{
    public void setLatitude(double latitude)
    {
    }

    public void setLongitude(double longitude)
    {
    }

    public void setKeywordList(String keywords)
    {
    }
}
