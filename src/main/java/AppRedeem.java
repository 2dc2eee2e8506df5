/*
 * Forwards SDK initialisation with the loader's activity, and engagement event codes, to
 * AppRedeemSDK.
 */
import com.appredeem.AppRedeemSDK;
import com.ideaworks3d.marmalade.LoaderAPI;

class AppRedeem
{
    public void AppRedeem_init() 
    {
    	AppRedeemSDK.initialize(LoaderAPI.getActivity());
    }

    public void AppRedeem_registerEvent(int event) 
    {
    	AppRedeemSDK.registerEngagement(event);
    }

}
