/*
 * Bridges native code to the AdColony SDK for rewarded video. A caller begins configuration with
 * the app version and ID, adds zones, then ends configuration, which hands the zones to the SDK,
 * registers this object as the reward listener and creates the one video ad. Every getter and show
 * method checks that ad for null, so before configuration ends they return -1, null or false, or
 * do nothing. SDK events reach native code through two native methods: one when an ad attempt
 * finishes and one with the reward result.
 */
import com.ideaworks3d.marmalade.LoaderAPI;

import java.util.ArrayList;

class AdColony implements
	com.jirbo.adcolony.AdColonyV4VCListener,
	com.jirbo.adcolony.AdColonyAdListener
{
    /**
     * Set by AdColonyConfigureEnd; together with m_pZones it stops AdColonyConfigureBegin from
     * resetting state.
     */
    boolean m_IsConfigured = false;

	/// invoked when a video begins playing.
    public void onAdColonyAdStarted() {
    }
	/// invoked when a video stops playing.
    public void onAdColonyAdFinished() {
		AdColonyVideoStopCallback();
    }

	String m_pAppVersion = null;
	String m_pAppID = null;
    ArrayList<String> m_pZones = null;
	
    public void AdColonyConfigureBegin(String _szVersion, String _szAppId)
	{
        // Only the first call has an effect; a repeated begin keeps the earlier version, ID and
        // zone list.
        if (m_pZones == null && !m_IsConfigured)
		{
            m_pZones = new ArrayList<String>();
			m_pAppVersion = new String(_szVersion);
			m_pAppID = new String(_szAppId);
        }
	}
	
    public void AdColonyConfigureEnd()
	{
			// Needs AdColonyConfigureBegin first, or m_pZones is null and size() throws a
			// NullPointerException.
			String[] pZones = new String[m_pZones.size()];
		    for(int i = 0; i < m_pZones.size(); i++)
				pZones[i] = m_pZones.get(i);

			com.jirbo.adcolony.AdColony.configure(LoaderAPI.getActivity(), m_pAppVersion, m_pAppID, pZones);

        m_IsConfigured = true;

        // Registration and ad creation come after configure, so the ad and listener belong to the
        // configured SDK.
        com.jirbo.adcolony.AdColony.addV4VCListener( this ); 
        videoAd = new com.jirbo.adcolony.AdColonyV4VCAd().withListener(this);
	}

    public void AdColonyConfigureAddZone(String _szZone)
	{
        // Zones must be added between begin and end; before begin the list is null, and zones
        // added after end are kept in the list but never passed to configure.
        m_pZones.add(_szZone);
	}

	public void AdColonyPause()
	{
		com.jirbo.adcolony.AdColony.pause();
	}

	public void AdColonyResume()
	{
		com.jirbo.adcolony.AdColony.resume(LoaderAPI.getActivity());
	}

	public native void AdColonyV4VCListenerCallback(int _iSuccess, String _szRewardName, int _iRewardAmount);

    @Override
    public void onAdColonyAdAttemptFinished(com.jirbo.adcolony.AdColonyAd ad) {
        // Every finished attempt reaches native code as a video stop.
        onAdColonyAdFinished();
    }

    @Override
    public void onAdColonyAdStarted(com.jirbo.adcolony.AdColonyAd ad) {
    }

    @Override
    public void onAdColonyV4VCReward(com.jirbo.adcolony.AdColonyV4VCReward reward) {
        // The success flag becomes 1 or 0 for the native int parameter.
        AdColonyV4VCListenerCallback(reward.success() ? 1 : 0, reward.name(), reward.amount());
    }

    com.jirbo.adcolony.AdColonyV4VCAd videoAd = null;

    public String AdColonyGetDeviceID()
	{
		return com.jirbo.adcolony.AdColony.getDeviceID();
	}

    public void AdColonySetDeviceID(String _DeviceId)
	{
		com.jirbo.adcolony.AdColony.setDeviceID(_DeviceId); 
	}

	///
	// Video Support
	///

    // Video is stopped
    public native void AdColonyVideoStopCallback();

    // Does nothing; the video ad is created in AdColonyConfigureEnd
    public void AdColonyCreateVideo(String _ZoneName)
    {
    } 
    

    // Return the reward name
    public String AdColonyVideoGetName()
    {
        if (videoAd != null)
            return videoAd.getRewardName();
        return null;
    }

    // Return the reward amount
    public int AdColonyVideoGetAmount()
    {
        if (videoAd != null)
            return videoAd.getRewardAmount();

        return -1;
    }

    // Returns 0 once configured, -1 otherwise
    public int AdColonyVideoGetPlays()
    {
        return videoAd == null ? -1 : 0;
    }

    // Returns the number of available video views
    public int AdColonyVideoGetMaxPlays()
    {
        return (videoAd == null) ? - 1 : videoAd.getAvailableViews();
    }

    // Returns true if current plays has not maxed out
    public boolean AdColonyVideoGetIsRewardAvailable()
    {
        if (videoAd != null)
        {
            // Plays is always 0 here, so this is true only when available views exceed 0; for
            // example 3 views gives 0 < 3, which is true.
            return (AdColonyVideoGetPlays() < AdColonyVideoGetMaxPlays());
        }
        return false;
    }

    // Returns true if a video is ready to run
    public boolean AdColonyVideoGetIsReady()
    {
        if (videoAd != null)
        {
            try
            {
                return videoAd.isReady();
            }
            catch( Exception e ) 
            { 
                // An exception from isReady is reported as not ready.
                return false; 
            }
        }
        return false;
    }

    // Show the video
    public void AdColonyOfferVideo(boolean _Display)
    {
        if (videoAd != null)
        {
            // Offering differs from AdColonyShowVideo only by the confirmation dialog; _Display
            // turns the results dialog on or off.
            videoAd.withConfirmationDialog(true).withResultsDialog(_Display).show();
        }
    }
    public void AdColonyShowVideo(boolean _Display)
    {
        if (videoAd != null)
        {
            videoAd.withConfirmationDialog(false).withResultsDialog(_Display).show();
        }
    }
    // Show the easy way
    public void AdColonyShowSimpleVideo()
    {
        if (videoAd != null)
        {
            videoAd.show();
        }
    }
}
