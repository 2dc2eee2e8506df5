/*
 * Holds an ad connector built from API credentials, and ShowAd shows an interstitial on the
 * current activity, or does nothing before creation.
 */
import com.ideaworks3d.marmalade.LoaderAPI;
import com.tapgage.publisherlibrary.TapgageConnector;

class TapGageModule
{
	TapgageConnector tapgage = null;
	
	public void TapGage_CreateConnector(String api_id, String api_key)
	{
		tapgage = new TapgageConnector(api_id, api_key);
	}
	
	public void TapGage_ShowAd()
	{
		if(tapgage != null)
			tapgage.showInterstitial(LoaderAPI.getActivity());
	}
}
