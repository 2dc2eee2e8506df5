/*
 * Adapts Smaato for three kinds of ad: handle() loads one banner into a new BannerView,
 * prepareVideoAd loads a video into a VideoBannerView that fills the activity, and prepareInterAd
 * loads a plain Interstitial. A network id equal to SMAATO_VIDEO_CODE selects the video path in
 * both prepare and show, and any other id selects the plain interstitial. param1 and param2 are
 * parsed as the publisher id and adspace id. Banner results go back through onReceiveNextAd or
 * onFailedToReceiveNextAd, while video and interstitial readiness and closing go through
 * sendMessageCached and sendMessageClosed.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.VideoBannerView;
import com.smaato.soma.VideoInterface;
import com.smaato.soma.VideoListener;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.util.LocationUtil;

import java.util.Hashtable;

public class SmaatoAdapter extends AdHandlerAdapter{
	/**
	 * Replaced on each handle() call; the success and failure helpers act on whichever view is
	 * current.
	 */
	private BannerView bannerView;
	private VideoBannerView videoView;
	/**
	 * Set only by onVideoPrepared, and started by showInterstitialAd on the video path.
	 */
	private VideoInterface preparedVideo;

	Interstitial mInterstitial = null;
	private boolean mIsTablet = false;
    public SmaatoAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork adnetwork,
                            Activity activity, Handler handler, boolean isTablet) {
        super(adHandlerLayout, adnetwork, activity, handler);
        mIsTablet = isTablet;
    }

    @Override
    public void handle() {
        IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        // Both weak references must still resolve; otherwise nothing is loaded and nothing is
        // reported.
        if (null != adHandlerLayout) {
	        Activity activity = activityReference.get();
	        if (activity != null) {
				bannerView = new BannerView(activity);
			    try {
				    // Integer.parseInt throws on null, empty or non-numeric text such as "12a",
				    // and on values beyond int range.
				    bannerView.getAdSettings().setPublisherId(Integer.parseInt(network.param1));
				    bannerView.getAdSettings().setAdspaceId(Integer.parseInt(network.param2));
			    } catch (NumberFormatException e) {
				    Log.e("ZaldarenAd_1.5.5", "Smaato exception", e);
				    // When an id is bad, the layout's rollover() is called and the method returns
				    // without starting a load.
				    adHandlerLayout.rollover();
				    return;
			    }
	
			    // SDK location updates are off; latitude and longitude are set below from
			    // LocationUtil, and only when network.location is true.
			    bannerView.setLocationUpdateEnabled(false);
			    
			    // Fixed 320 by 50 pixel size (728 by 90 for the tablet's leaderboard), centred at the top
			    // of the parent.
			    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mIsTablet ? 728 : 320, mIsTablet ? 90 : 50);
			    // The size set on the line above is fixed: with isTablet it is 728 by 90,
			    // otherwise 320 by 50.
			    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			    bannerView.setLayoutParams(params);
			    bannerView.setBackgroundColor(Color.WHITE);
			    
			    if (network.location) {
			        LocationUtil.init(activity);
			        Location loc = LocationUtil.getCurrentLocation();	        
			        // A null location leaves latitude and longitude unset.
			        if (null != loc) {
			        	bannerView.getUserSettings().setLatitude(loc.getLatitude());
			        	bannerView.getUserSettings().setLongitude(loc.getLongitude());
			        }
			    }
			    
			    // The dimension follows the same tablet flag as the layout size: LEADERBOARD goes
			    // with 728 by 90, DEFAULT with the phone size.
			    bannerView.getAdSettings().setAdType(AdType.ALL);
			    if (mIsTablet) {
			    	bannerView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);	
			    } else {
			    	bannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);	
			    }
			    
			    bannerView.getUserSettings().setKeywordList(network.keywords);
				Log.d("ZaldarenAd_1.5.5", "Smaato starts");
			    bannerView.setVisibility(View.VISIBLE);
			    // With auto reload off, each handle() call yields a single banner result.
			    bannerView.setAutoReloadEnabled(false);
			    // The listener is removed again by onSuccessReceiveAd or onFailedToReceiveAd after
			    // the first result.
			    bannerView.addAdListener(bannerViewListener);
			    bannerView.asyncLoadNewBanner();
	        }
        }
    }
    
    /**
     * Video path. The view is built, given its listeners and added to the activity's content view
     * only on the first call, and reused afterwards.
     */
    public void prepareVideoAd(Activity activity) {
        if (activity != null) {
	    	Hashtable<String,String> keywordsHash = new Hashtable<String,String>();
	        if (network.keywords != null) {
	        	keywordsHash.put("keywords", network.keywords);
	        }
	        // Loading requires AdHandlerData.admanager to be non-null; otherwise the call does
	        // nothing.
	        if ((AdHandlerData.admanager != null) && (activity != null)) {
	    		if (videoView == null) {
				    videoView = new VideoBannerView(activity);
				    try {
					    videoView.getAdSettings().setPublisherId(Integer.parseInt(network.param1));
					    videoView.getAdSettings().setAdspaceId(Integer.parseInt(network.param2));
				    } catch (NumberFormatException e) {
			    		Log.e("ZaldarenAd_1.5.5", "Smaato video exception", e);
					    // A bad id returns before listeners are set or the view is added, but
					    // videoView stays assigned, so later calls skip setup and go straight to
					    // loading.
					    return;
				    }
				    videoView.getAdSettings().setAdType(AdType.VIDEO);
				    videoView.setVideoListener(videoListener);
				    videoView.addAdListener(videoViewListener);

				    // MATCH_PARENT in both directions makes the video view cover the activity's
				    // content area.
				    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				    activity.addContentView(videoView, lp);
	    		}
				// A Handler built with no looper binds to the calling thread's looper, so the load
				// runs in a later message on that thread rather than inside this call.
				Handler newAd = new Handler() {
					public void handleMessage(Message msg) {
					    videoView.asyncLoadNewBanner();
				    };
				};
				newAd.sendEmptyMessage(0);
	        }
        }
    }
    
    /**
     * Plain interstitial path. Each call replaces mInterstitial, and only onReadyToShow and
     * onWillClose report back; load failure is silent.
     */
    public void prepareInterAd(Activity activity) {
        mInterstitial = new Interstitial(activity);
        mInterstitial.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onWillOpenLandingPage() {

            }
            @Override
            public void onWillClose() {
            	sendMessageClosed();
            }
            @Override
            public void onWillShow() {

            }
            @Override
            public void onReadyToShow() {
            	sendMessageCached();
            }
            @Override
            public void onFailedToLoadAd() {
            	
            }
        });
        // The ids are parsed after the listener is set, and a NumberFormatException here
        // propagates to the caller, while the banner and video paths catch it.
        mInterstitial.getAdSettings().setPublisherId(Integer.parseInt(network.param1));
        mInterstitial.getAdSettings().setAdspaceId(Integer.parseInt(network.param2));
        mInterstitial.asyncLoadNewBanner();
    }
	
	@Override
	public void prepareInterstitialAd(Activity activity) {
		// For example, a network whose id equals SMAATO_VIDEO_CODE goes to prepareVideoAd; any
		// other id goes to prepareInterAd.
		if (network.id == Adnetwork.SMAATO_VIDEO_CODE) {
			prepareVideoAd(activity);
		} else {
			prepareInterAd(activity);
		}
	}

	@Override
	public void showInterstitialAd() {
		if (network.id == Adnetwork.SMAATO_VIDEO_CODE) {
			// If onVideoPrepared has not fired yet, or prepare was never called, show does
			// nothing.
			if (preparedVideo != null) {
				preparedVideo.start();
			}
		} else {
			if (mInterstitial != null) {
				mInterstitial.show();
			}
		}
	}
	
    private void onSuccessReceiveAd(AdDownloaderInterface adDownloaderInterface,
                                   ReceivedBannerInterface receivedBannerInterface) {
    	// Detaching first keeps this view from reporting a second result to the base class.
    	bannerView.removeAdListener(bannerViewListener);
    	onReceiveNextAd(bannerView);
    }

    private void onFailedToReceiveAd(AdDownloaderInterface adDownloaderInterface,
                                    ReceivedBannerInterface receivedBannerInterface) {
    	bannerView.removeAdListener(bannerViewListener);
    	onFailedToReceiveNextAd();
    }
    
    /**
     * Any error code other than NO_ERROR is treated as a failed banner.
     */
    private final AdListenerInterface bannerViewListener = new AdListenerInterface() {
		@Override
        public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
                                ReceivedBannerInterface receivedBannerInterface) {
            ErrorCode errorCode = receivedBannerInterface.getErrorCode();
            if(errorCode == ErrorCode.NO_ERROR) {
                onSuccessReceiveAd(adDownloaderInterface, receivedBannerInterface);
            } else {
                onFailedToReceiveAd(adDownloaderInterface, receivedBannerInterface);
            }
        }
    };
    
    /**
     * Video load results are only printed here; readiness is reported by videoListener instead.
     */
    private final AdListenerInterface videoViewListener = new AdListenerInterface() {
		@Override
        public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
                                ReceivedBannerInterface receivedBannerInterface) {
            ErrorCode errorCode = receivedBannerInterface.getErrorCode();
            if(errorCode == ErrorCode.NO_ERROR) {
            	System.out.println("onSuccessReceiveAd(adDownloaderInterface, receivedBannerInterface);");
            } else {
            	System.out.println("onFailedToReceiveAd(adDownloaderInterface, receivedBannerInterface);");
            }
        }
    };

	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
	
    private final VideoListener videoListener = new VideoListener() {
        public void onVideoPrepared(VideoInterface adInterface) {
        	// The prepared video is stored for showInterstitialAd before the cached message is
        	// sent.
        	preparedVideo = adInterface;
        	sendMessageCached();
        }

        public void onVideoFinished(VideoInterface adInterface) {
        	// The end of the video is reported as the interstitial closing.
        	sendMessageClosed();
        }
    };
    
}
