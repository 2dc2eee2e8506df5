/*
 * Holds one ad network entry from the configuration. id is matched against the code constants,
 * which are all distinct and mix decimal and hex notation, so TAPIT_CODE 0x01A6 equals 422.
 * getNetworkNameByID maps only part of these codes to display names and returns null for the rest,
 * such as APPLOVIN_CODE, HEYZAP_CODE, PEREON and STARTAPP. compareTo orders entries by ascending
 * priority alone, so sorting places lower priority values first.
 */
package com.zaldaren.adhandler.obj;

public class Adnetwork implements Comparable <Adnetwork> {
    public static final int ADMOB_CODE = 101;
    public static final int MM_CODE = 102;
    public static final int INMOBI_CODE = 103;
    public static final int SMAATO_CODE = 104;
    public static final int PONTIFLEX_CODE = 105;
    public static final int ZALDAREN_CODE = 107;    
    public static final int MOBGOLD_CODE = 110;
    public static final int TRANSPERA_CODE = 111;
    public static final int JUMPTAP_CODE = 120;
    public static final int MOJIVA_CODE = 123;
    public static final int YUME_CODE = 128;
    public static final int MOPUB_CODE = 138;
    public static final int NEXAGE_CODE = 113;
    public static final int INNERACTIVE_CODE = 207;
    public static final int TAPIT_CODE = 0x01A6;
    public static final int TREMORE_VIDEO_CODE = 0x01BB;
    public static final int PLAYHAVEN_CODE = 0x01C0;
    public static final int FLURRY_CODE = 0x01AF;
    public static final int MARVEL_CODE = 0x01CE;
    public static final int AMAZON_CODE = 0x01B6;
    public static final int GREYSTRIPE_CODE = 0x01A9;
    public static final int GREYSTRIPE_INTERSTITIAL_CODE = 0x01AA;
    public static final int CHARTBOOST_CODE = 0x00D9;
    public static final int CHARTBOOST_MORE_APPS_CODE = 0x01CC;
    public static final int CHARTBOOST_VIDEO_CODE = 0x01D4;
    public static final int SMART_MADE_CHINA_CODE = 0x01B8;
    public static final int APPODIAL_CODE = 0x01D0;
    public static final int AUDIENCE_CODE = 0x1D1;
    public static final int YOUMI_CODE = 0x01BA;
    public static final int APPLOVIN_CODE = 206;
    public static final int SMAATO_VIDEO_CODE = 0x01D5;
    public static final int HEYZAP_CODE = 0x01D6;
    public static final int PEREON = 472;
    public static final int STARTAPP = 474;

    /**
     * Expected to equal one of the code constants above, for example 107 for ZALDAREN_CODE.
     */
    public int id;
    /**
     * ZaldarenAdapter passes this value to AdLayout as the refresh argument.
     */
    public int order;
    /**
     * The only field compareTo uses; other fields play no part in ordering.
     */
    public int priority;
    /**
     * TapItAdapter passes this value as the zone to startRequestingAds.
     */
    public String param1;
    public String param2;
    public String keywords; 
    public String fakeId; 
    /**
     * Defaults to true and is passed to AdLayout by ZaldarenAdapter.
     */
    public boolean location = true; 
    public String extraParam1; 
    public String extraParam2;
    
    /**
     * Checks the codes one by one and returns the first match, for example 0x01AF (431) gives
     * "Flurry". Codes with no branch, such as 206, and unknown ids return null, so callers must
     * handle null.
     */
    static public String getNetworkNameByID(int id)
    {
        String network = null;
        if (id == ADMOB_CODE) {
            network = "AdMob";
        } else if (id == MM_CODE) {
            network = "MMedia";
        } else if (id == INMOBI_CODE) {
            network = "InMobi";
        } else if (id == AMAZON_CODE) {
            network = "Amazon";
        } else if (id == SMAATO_CODE) {
            network = "Smaato";
        } else if (id == PONTIFLEX_CODE) {
            network = "Pontiflex";
        } else if (id == ZALDAREN_CODE) {
            network = "ZALDAREN";
        } else if (id == GREYSTRIPE_CODE) {
            network = "Greystripe";
        } else if (id == MOBGOLD_CODE) {
            network = "MobGold";
        } else if (id == MOJIVA_CODE) {
            network = "Mojiva";
        } else if (id == TRANSPERA_CODE) {
            network = "Transperra";
        } else if (id == JUMPTAP_CODE) {
            network = "JumpTap";
        } else if (id == YUME_CODE) {
            network = "Yume";
        } else if (id == MOPUB_CODE) {
            network = "Mopub";
        } else if (id == NEXAGE_CODE) {
            network = "Nexage";
        } else if (id == INNERACTIVE_CODE) {
            network = "InneractiveAd";
        } else if (id == TAPIT_CODE) {
            network = "TapIt";
        } else if (id == TREMORE_VIDEO_CODE) {
            network = "Tremore_video";
        } else if (id == PLAYHAVEN_CODE) {
            network = "Playhaven";
        } else if (id == FLURRY_CODE) {
            network = "Flurry";
        } else if (id == MARVEL_CODE) {
            network = "Marvel";
        } else if (id == CHARTBOOST_CODE) {
            network = "Chartboost";
        } else if (id == SMART_MADE_CHINA_CODE) {
            network = "SmartMadeChina";
        } else if (id == YOUMI_CODE) {
            network = "Youme";
        }
        return network;
    }
    
    /**
     * Returns -1, 0 or 1 from the priorities; for priorities 2 and 5 it returns -1, so the entry
     * with priority 2 sorts first. Equal priorities return 0 even when ids differ, and a null
     * argument throws NullPointerException.
     */
    @Override
    public int compareTo(Adnetwork another) {
        int anotherPriority = another.priority; 
        if(this.priority < anotherPriority) return -1;
        else if (this.priority > anotherPriority) return 1;
        return 0;        
    }
}
