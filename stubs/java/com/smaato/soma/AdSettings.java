/*
 * Stand-in for the Smaato SOMA SDK: a banner's publisher and adspace ids, ad type and dimension.
 */
package com.smaato.soma;

public class AdSettings
{
    int publisherId;
    int adspaceId;

    public void setPublisherId(int publisherId)
    {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(int adspaceId)
    {
        this.adspaceId = adspaceId;
    }

    /**
     * Ignored in this stub; the real SDK asks for ads of this type.
     */
    public void setAdType(AdType adType)
    {
    }

    public void setAdDimension(AdDimension adDimension)
    {
    }
}
