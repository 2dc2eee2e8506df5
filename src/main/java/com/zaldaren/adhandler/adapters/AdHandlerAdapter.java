/*
 * Base type for per-network ad adapters, plus a static factory that turns a network record into a
 * concrete adapter. getAdapter switches on network.id, checks that the matching SDK class can be
 * loaded and builds the adapter, then drops it when tablet resolution is requested but not
 * supported; null means no usable adapter. The static handle path keeps one current adapter and
 * closes the previous one before starting the next. Subclasses report banner results through
 * onReceiveNextAd and onFailedToReceiveNextAd to a layout they hold weakly, and report
 * interstitial events as handler messages 10, 11 and 12 carrying the network id in arg1.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class AdHandlerAdapter {
	/**
	 * Held weakly so the adapter does not keep the layout reachable; each use reads it with get()
	 * and skips the call when the reference has been cleared.
	 */
	protected final WeakReference<IAdHandlerLayout> adHandlerLayoutReference;
	/**
	 * Taken from the layout when one is given, otherwise from the activity argument; the
	 * layout-less factory overload getAdapter(activity, network, handler, ...) relies on the
	 * second branch.
	 */
	protected final WeakReference<Activity> activityReference;
	
	protected Adnetwork network;
	/**
	 * Target for interstitial messages; may be null, in which case the send methods replace it
	 * lazily.
	 */
	protected Handler handler;

	protected boolean test = false;

	public AdHandlerAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super();

		this.adHandlerLayoutReference = new WeakReference<IAdHandlerLayout>(adHandlerLayout);

		if (adHandlerLayout != null) {
			this.activityReference = new WeakReference<Activity>(adHandlerLayout.getActivity());
		} else {
			this.activityReference = new WeakReference<Activity>(activity);
		}

		this.network = network;
		this.handler = handler;

		this.test = false;
	}

	/**
	 * Prefers the shared handler from AdHandlerData over the one passed in, then sends what 10
	 * with this adapter's id in arg1, the same code sendMessageCached uses; if both handlers are
	 * null nothing is sent.
	 */
	protected void cacheInterstFinished(Handler pHandler) {
		Handler hand = AdHandlerData.getAdHandler();
		if (hand == null) {
			hand = pHandler;
		}
		if (hand != null) {
			Message msg = Message.obtain(hand, 10, getId(), 0);
			hand.sendMessageDelayed(msg, 0);
		}
	}

	public int getId() {
		return network.id;
	}

	/**
	 * Only calls closeAdapted on the adapter installed by the static handle method; it does not
	 * clear mCurrentAdapter.
	 */
	public static void closeCurrentAdapter() {
		if (mCurrentAdapter != null) {
			mCurrentAdapter.closeAdapted();
		}
	}

	/**
	 * Creating the handler here binds it to the calling thread's Looper, and Handler() throws if
	 * that thread has none; the message is what 11 with the network id as arg1.
	 */
	protected void sendMessageShowed() {
		if (handler == null) {
			handler = new Handler();
		}
		if (handler != null) {
			Message msg = Message.obtain(handler, 11, network.id, 0);
			msg.sendToTarget();
		}
	}

	/**
	 * Same lazy handler rule as sendMessageShowed, using what 12.
	 */
	protected void sendMessageClosed() {
		if (handler == null) {
			handler = new Handler();
		}
		if (handler != null) {
			Message msg = Message.obtain(handler, 12, network.id, 0);
			msg.sendToTarget();
		}
	}

	/**
	 * Same lazy handler rule, using what 10; cacheInterstFinished sends this code through a
	 * different choice of handler.
	 */
	protected void sendMessageCached() {
		if (handler == null) {
			handler = new Handler();
		}
		if (handler != null) {
			Message msg = Message.obtain(handler, 10, network.id, 0);
			msg.sendToTarget();
		}
	}

	/**
	 * Layout-based overload that passes no handler, so interstitial messages are later sent on a
	 * handler created on the calling thread.
	 */
	public static AdHandlerAdapter getAdapter(IAdHandlerLayout adhandlerLayout, Activity activity, Adnetwork network, boolean tabletResolution) {
		return getAdapter(adhandlerLayout, network, activity, null, tabletResolution);
	}

	/**
	 * Layout-less overload; the adapter's activity reference comes straight from the activity
	 * argument.
	 */
	public static AdHandlerAdapter getAdapter(Activity activity, Adnetwork network, Handler handler, boolean tabletResolution) {
		return getAdapter(null, network, activity, handler, tabletResolution);
	}

	public static AdHandlerAdapter getAdapter(IAdHandlerLayout adhandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean tabletResolution) {
		AdHandlerAdapter result = null;
		try {
			// Each case maps one network id to an adapter class. Class.forName throws
			// ClassNotFoundException when the SDK is not on the classpath, and the catch below
			// turns that into a null result, since a loaded class is never null.
			switch (network.id) {
			case 101:
				if (Class.forName("com.google.ads.AdView") != null)
					result = new AdMobAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			// This case builds its adapter without probing for an SDK class first.
			case 102:
				result = new MMediaAdapter(adhandlerLayout, network, activity, handler, tabletResolution);
				break;
			case 103:
				if (Class.forName("com.inmobi.monetization.IMBanner") != null)
					result = new InmobiAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 104:
				if (Class.forName("com.smaato.soma.BannerView") != null)
					result = new SmaatoAdapter(adhandlerLayout, network, activity, handler, tabletResolution);
				else
					result = unknownAdNetwork(network);
				break;
			case 107:
				if (Class.forName("com.zaldaren.ad.AdLayout") != null)
					result = new ZaldarenAdapter(adhandlerLayout, network, activity, handler, tabletResolution);
				else
					result = unknownAdNetwork(network);
				break;
			case 111:
				if (Class.forName("com.transpera.sdk.android.videoad.TransperaAd") != null)
					result = new TransperaAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 120:
				if (Class.forName("com.jumptap.adtag.JtAdView") != null)
					result = new JumptapAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 123:
				if (Class.forName("com.moceanmobile.mast.MASTAdView") != null)
					result = new MojivaAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			// Chosen by API level rather than by a class probe; below FROYO, or when the level
			// cannot be read, the id is treated as unsupported.
			case 128:
				if (isSdkApiMoreOrEquals(Build.VERSION_CODES.FROYO)) {
					result = new YuMeAdapter(adhandlerLayout, network, activity, handler);
				} else {
					Log.w("ZaldarenAd_1.5.5", "YuMe is not supported. API level less than " + Build.VERSION_CODES.FROYO);
					result = unknownAdNetwork(network);
				}
				break;
			case 138:
				if (Class.forName("com.mopub.mobileads.MoPubActivity") != null)
					result = new MoPubAdapter(adhandlerLayout, network, activity, handler, tabletResolution);
				else
					result = unknownAdNetwork(network);
				break;
			case 206:
				if (Class.forName("com.applovin.sdk.AppLovinAd") != null)
					result = new ApplovinAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 207:
				if (Class.forName("com.inneractive.api.ads.sdk.InneractiveAdView") != null)
					result = new InneractiveAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 217:
				if (Class.forName("com.chartboost.sdk.Chartboost") != null)
					result = new ChartboostAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 422:
				if (Class.forName("com.tapit.adview.AdView") != null)
					result = new TapItAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 425:
				if (Class.forName("com.greystripe.sdk.GSMobileBannerAdView") != null)
					result = new GreystripeAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 431:
				if (Class.forName("com.flurry.android.FlurryAds") != null)
					result = new FlurryAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 438:
				if (Class.forName("com.amazon.device.ads.AdLayout") != null) {
					result = new AmazonAdapter(adhandlerLayout, network, activity, handler, tabletResolution);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 440:
				if (Class.forName("cn.smartmad.ads.android.SMAdBannerView") != null) {
					result = new SmartMadeChinaAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 442:
				if (Class.forName("net.youmi.android.banner.AdView") != null) {
					result = new YoumiAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 443:
				if (Class.forName("com.tremorvideo.sdk.android.videoad.TremorVideo") != null) {
					result = new TremorVideoAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 470:
				if (Class.forName("com.heyzap.sdk.ads.BannerAdView") != null) {
					result = new HeyzapAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 448:
				if (Class.forName("com.playhaven.android.view.PlayHavenView") != null) {
					result = new PlayhavenAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 465:
				if (Class.forName("com.facebook.ads.AdView") != null) {
					result = new AudienceAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 462:
				if (Class.forName("com.admarvel.android.ads.AdMarvelAd") != null) {
					result = new MarvelAdapter(adhandlerLayout, network, activity, handler);
				} else {
					Log.w("ZaldarenAd_1.5.5", "Class not found " + network.id);
					result = unknownAdNetwork(network);
				}
				break;
			// Ids 217 and 468 build the same adapter type, as do 104 and 469; the adapter receives
			// the network record, so getId still returns the id that selected it.
			case 468:
				if (Class.forName("com.chartboost.sdk.Chartboost") != null)
					result = new ChartboostAdapter(adhandlerLayout, network, activity, handler);
				else
					result = unknownAdNetwork(network);
				break;
			case 469:
				if (Class.forName("com.smaato.soma.BannerView") != null)
					result = new SmaatoAdapter(adhandlerLayout, network, activity, handler, tabletResolution);
				else
					result = unknownAdNetwork(network);
				break;
			case 472:
				if (Class.forName("com.ixtalio.sdk.IxtaLioSDK") != null) {
					result = new PereonAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			case 474:
				if (Class.forName("com.ixtalio.sdk.IxtaLioSDK") != null) {
					result = new StartAppAdapter(adhandlerLayout, network, activity, handler);
				} else {
					result = unknownAdNetwork(network);
				}
				break;
			// An id with no case, for example 999, logs a warning and yields null.
			default:
				result = unknownAdNetwork(network);
				break;
			}
		} catch (ClassNotFoundException e) {
			// Only an SDK probe can land here; the method returns null at once and skips the
			// tablet check.
			Log.e("ZaldarenAd_1.5.5", "Class not implemented in this module version. Error = " + e);
			return unknownAdNetwork(network);
		}

		// Keeps result when it is null, when no tablet resolution is asked for, or when the
		// adapter supports it. Example: with tabletResolution true and an adapter whose
		// isAdapterSupportTabletResolution returns false, all three tests fail, so the else branch
		// logs and replaces the adapter with null.
		if (result == null || tabletResolution && result.isAdapterSupportTabletResolution() || !tabletResolution) {
		} else {
			Log.e("ZaldarenAd_1.5.5", "Adapter dont support tablet resolution");
			result = unknownAdNetwork(network);
		}

		return result;
	}

	/**
	 * Checks if Api level of system is more or equals to given value.
	 * 
	 * @param value
	 *            Build.VERSION_CODES value
	 * @return true if the system API level is at least the given value
	 */
	private static boolean isSdkApiMoreOrEquals(final int value) {
		boolean result = false;
		try {
			// SDK_INT is read by reflection; any of the caught exceptions leaves result false.
			final Field field = Build.VERSION.class.getDeclaredField("SDK_INT");
			final int sdkInt = field.getInt(null);
			result = sdkInt >= value;
		} catch (NoSuchFieldException e) {
			Log.e("ZaldarenAd_1.5.5", e.toString());
		} catch (SecurityException e) {
			Log.e("ZaldarenAd_1.5.5", e.toString());
		} catch (IllegalAccessException e) {
			Log.e("ZaldarenAd_1.5.5", e.toString());
		}

		return result;
	}

	/**
	 * Logs the id and always returns null, which getAdapter passes on as its no-adapter result.
	 */
	public static AdHandlerAdapter unknownAdNetwork(Adnetwork network) {
		Log.w("ZaldarenAd_1.5.5", "Unsupported network type: " + network.id);
		return null;
	}

	/**
	 * Starts loading a banner; subclasses report the outcome through onReceiveNextAd or
	 * onFailedToReceiveNextAd.
	 */
	public abstract void handle();

	/**
	 * Loads an interstitial ahead of display; the Amazon and AppLovin adapters signal readiness
	 * with sendMessageCached.
	 */
	public abstract void prepareInterstitialAd(Activity activity);

	public abstract void showInterstitialAd();

	/**
	 * Replaces the single static current adapter: the old one is closed first, then the new one is
	 * built through the layout overload and started. If getAdapter returns null, the field stays
	 * null and an Exception is thrown, so callers must handle Throwable.
	 */
	public static void handle(IAdHandlerLayout adhandlerLayout, Adnetwork network, Activity activity, boolean tabletResolution) throws Throwable {
		if (mCurrentAdapter != null)
			mCurrentAdapter.closeAdapted();

		mCurrentAdapter = AdHandlerAdapter.getAdapter(adhandlerLayout, activity, network, tabletResolution);

		if (mCurrentAdapter != null) {
			mCurrentAdapter.handle();
		} else {
			throw new Exception("Invalid adapter");
		}
	}

	protected View adView;
	/**
	 * Shared by all instances; set only by the static handle method and read by
	 * closeCurrentAdapter.
	 */
	private static AdHandlerAdapter mCurrentAdapter = null;

	public View getAdView() {
		return adView;
	}

	/**
	 * Lifecycle hooks with empty defaults; subclasses override only the ones their SDK needs.
	 */
	public void closeAdapted() {
	}

	public void startAdapted(Activity activity) {
	}

	public void stopAdapted(Activity activity) {
	}

	/**
	 * Logs to logcat and to the AdHandlerData text log, then asks the layout to roll over; once
	 * the layout is collected, only the logging happens.
	 */
	protected void onFailedToReceiveNextAd() {
		String logText = "Network: " + network.id + " failure \n\n";
		Log.d("ZaldarenAd_1.5.5", logText);
		AdHandlerData.addText(logText);

		IAdHandlerLayout adHandlerLayout = this.adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			adHandlerLayout.rollover();
		}
	}

	protected void onReceiveNextAd(ViewGroup adView, boolean addOnView) {
		onReceiveNextAd(adView, null, addOnView);
	}

	protected void onReceiveNextAd(ViewGroup adView, HashMap<String, String> attr) {
		this.onReceiveNextAd(adView, attr, true);
	}

	protected void onInterAdCached() {
	}

	/**
	 * Logs success even when the layout is gone; attributes are applied and the view handed off
	 * only while the layout is alive.
	 */
	protected void onReceiveNextAd(ViewGroup adView, HashMap<String, String> attr, boolean addOnView) {
		String logText = "Network: " + network.id + " success \n";
		AdHandlerData.addText(logText);
		Log.d("ZaldarenAd_1.5.5", logText);

		IAdHandlerLayout adHandlerLayout = this.adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			if (attr != null) {
				// A FAKE_ID attribute overwrites fakeId on the network record this adapter shares
				// with its caller.
				String fakeId = attr.get("FAKE_ID");
				if (fakeId != null) {
					network.fakeId = fakeId;
					logText = "Network fake id is: " + fakeId + "\n";
					AdHandlerData.addText(logText);
					Log.d("ZaldarenAd_1.5.5", logText);
				}
			}

			// With addOnView the view is placed in the layout together with its network; without
			// it the view is not used and the layout is asked for the next ad.
			if (addOnView) {
				adHandlerLayout.addViewToLayout(adView, network);
			} else {
				adHandlerLayout.getNextAd();
			}
		}
	}

	/**
	 * Defaults to no attributes and, through the two-argument overload, to adding the view to the
	 * layout.
	 */
	protected void onReceiveNextAd(ViewGroup adView) {
		onReceiveNextAd(adView, null);
	}

	/**
	 * Delegates to the layout; does nothing once the layout has been collected.
	 */
	protected void removePrePushView(View view) {
		IAdHandlerLayout adHandlerLayout = this.adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			adHandlerLayout.removePrePushView(view);
		}
	}

	public RelativeLayout getADView() {
		IAdHandlerLayout adHandlerLayout = this.adHandlerLayoutReference.get();
		return adHandlerLayout == null ? null : adHandlerLayout.getADView();
	}

	/**
	 * Default true; getAdapter discards any adapter returning false when tablet resolution is
	 * requested.
	 */
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
}
