/*
 * Static helpers that query Android system services, content providers, the default Locale and
 * java.net interfaces for device, SIM, network, Wi-Fi and locale details. Each method takes a
 * Context where it needs one and looks up the service on every call; the class keeps no state, so
 * calls can be made in any order. Several methods build on others: getPhoneOperator reads getIMSI,
 * getApnProxy reads getCurrentApn and isIpAddress, and the SDK checks read getSDKVersion. Where a
 * lookup fails, several methods return a fixed default such as null, an empty string, "Unknown" or
 * false instead of throwing.
 */
package com.ralvarex.util;

import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device info util,include IMEI, IMSI ,Networknames and etc..
 */
public class DeviceInfo {

    /**
     * Return codes of getPhoneOperator. The three named carriers are picked by the first five IMSI
     * digits. UNKNOWN covers a missing IMSI or an unlisted code under the 460 prefix, and FOREIGN
     * covers any other prefix.
     */
    public static final int OPERATOR_CHINA_MOBILE = 0;

    public static final int OPERATOR_CHINA_UNICOM = 1;

    public static final int OPERATOR_CHINA_TELECOM = 2;

    public static final int OPERATOR_UNKNOWN = 3;

    public static final int OPERATOR_FOREIGN = 4;

    public static boolean isFroyoSDK() {
        return DeviceInfo.getSDKVersion() >= Build.VERSION_CODES.FROYO;
    }

    private final static int ICE_CREAM_SANDWICH_MR1 = 15;

    /**
     * Uses <=, so this returns true for every API level up to and including 15, and false from 16
     * on.
     */
    public static boolean isIceCreamSandwichSDK() {
        return DeviceInfo.getSDKVersion() <= ICE_CREAM_SANDWICH_MR1;
    }
    
    /**
     * Returns whatever TelephonyManager.getDeviceId gives, with no fallback, and any exception
     * from the telephony service reaches the caller.
     */
    public static String getIMEI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId(); // Requires
                                            // READ_PHONE_STATE
    }

    public static String getIMSI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getSubscriberId(); // Requires
                                                // READ_PHONE_STATE
    }

    /**
     * Query the preferred APN setting in android device
     * */
    public static Cursor getCurrentApn(Context context) {
        // Returns the raw Cursor, or null if the provider gives none; the caller owns the cursor
        // and must close it, as getApnProxy does.
        return context.getContentResolver().query(
                Uri.parse("content://telephony/carriers/preferapn"), null,
                null, null, null);
    }

    /**
     * Get apn proxy setting when wifi is not connected.
     * 
     * @return proxy if wifi not connected and apn proxy exists
     * */
    public static Proxy getApnProxy(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A connected Wi-Fi network returns null at once, without touching the APN cursor.
        if (mWifi.isConnected()) {
            return null;
        } else {
            try {
                Cursor c = getCurrentApn(context);
                // Only the first row of the preferred-APN cursor is read; an empty cursor is
                // closed in the else branch and leads to the final null.
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    String proxyStr = c.getString(c.getColumnIndex("proxy"));
                    String portStr = c.getString(c.getColumnIndex("port"));
                    c.close();

                    // Both host and port must be non-empty. A non-numeric port makes
                    // Integer.valueOf throw NumberFormatException, which the catch turns into a
                    // null result.
                    if (proxyStr != null && !proxyStr.equals("") && portStr != null && !portStr.equals("")) {
                        if (isIpAddress(proxyStr)) {
                            return new Proxy(Proxy.Type.HTTP, 
                                    InetSocketAddress.createUnresolved(proxyStr, Integer.valueOf(portStr)));
                        } else {
                            return new Proxy(Proxy.Type.HTTP,
                                    new InetSocketAddress(proxyStr, Integer.valueOf(portStr)));
                        }                        
                    }
                } else if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                // Any exception in the cursor or parsing steps is printed, and the method falls
                // through to return null.
                e.printStackTrace();
            }
        }

        return null;
    }
    
    /**
     * 判断字符串是否是IP地址 （ipv4或ipv6）
     */
    public static boolean isIpAddress(String str) {
        final int        len = str.length();
        int                colons = 0;
        int                periods = 0;

        for (int i = 0; i < len; ++i) {
            char tempC = str.charAt(i);
            if (tempC == ':') {
                colons++;
            } 
            else if (tempC == '.') {
                periods++;
            } 
            else {
                char c = Character.toUpperCase(tempC);
                if (!((c >= '0') && (c <= '9')) && !((c >= 'A') && (c <= 'F')))
                    return false;
            }
        }

        return periods == 3 || colons >= 2;
    }

    public static int getCurrentNetworkType(Context context)  {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);        
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // Returns the ConnectivityManager type constant of the connected active network. With no
        // active or connected network it returns 0, which is also the value of
        // ConnectivityManager.TYPE_MOBILE.
        if (netInfo != null && netInfo.isConnected()) {
            return netInfo.getType();
        }
        return 0;
    }

    public static String getNetworkName(Context context) {
        // "Unknown" is kept only when there is no active network at all; an active network is used
        // even if it is not yet connected.
        String apn = "Unknown";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                apn = info.getTypeName();
                if(apn == null) {
                	apn = "wifi";
                }
            } else {
                // For non-Wi-Fi networks the extra info is returned, which on mobile networks
                // carries the APN name, and "mobile" replaces it when it is null.
                apn = info.getExtraInfo();
                if (apn == null) {
                	apn = "mobile";
                }
            }
        }
        return apn;
    }
    
    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager)
        		context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // True whenever an active NetworkInfo exists, even while it is connecting or disconnected,
        // whereas getCurrentNetworkType also requires isConnected.
        return info != null;
    }
    
    public static boolean isLocalSimpleChinese() {

        boolean result = false;
        Locale lc = Locale.getDefault();
        String country = lc.getCountry();
        String language = lc.getLanguage();

        // The country decides whenever it is set, and the language is checked only when the
        // country is empty: "zh_TW" gives false, "en_CN" gives true, and plain "zh" with no
        // country gives true.
        if (country != null && country.length() > 0) {              
            if(country.compareToIgnoreCase("CN") == 0) {
                result = true;
            }            
        } else if (language != null && language.length() > 0) {           
            if(language.compareToIgnoreCase("zh") == 0) {
                result = true;
            }
        }

        return result;
    }
    
    
    public static String getPlatformLanguage() {
       
      String language = "1";
      Locale lc = Locale.getDefault();
      String cuntry = lc.getCountry();
      String lang = lc.getLanguage();
      // Maps the default locale to a fixed code string. Any English locale gives "1", only Chinese
      // with country CN gives "31", and any Korean locale gives "65". Everything else, such as
      // "zh_TW" or "fr_FR", falls back to "1".
      if(lang.equalsIgnoreCase("en")) {
      	language = "1";
      } else if(lang.equalsIgnoreCase("zh") && cuntry.equalsIgnoreCase("CN")) {
      	language = "31";
      } else if(lang.equalsIgnoreCase("ko")) {
      	language = "65";
      } else {
      	language = "1";
      }
      return language;
    }
    
    public static String getCountryLanguage() {
    	Locale lc = Locale.getDefault();
    	String country = lc.getCountry();
    	// Empty parts become empty strings, so the result always contains the underscore: "en_US",
    	// or "en_" for a locale without a country.
    	if (TextUtils.isEmpty(country)) country ="";
    	String language = lc.getLanguage();
    	if (TextUtils.isEmpty(language)) language ="";
    	return language + "_" + country;
    }
    
    public static String getCountryCode() {
    	// Constant value, independent of the device and its locale.
    	return "86";
    }
    

    public static String getTimeZone() {
    	Calendar calendar= Calendar.getInstance();
    	TimeZone timeZone =calendar.getTimeZone();
    	
    	// Uses the raw offset, so daylight saving is ignored, and integer division truncates
    	// toward zero: UTC+8 gives 28800000 ms and "8", UTC+5:30 gives "5", and UTC-3:30 gives
    	// "-3".
    	int hours = timeZone.getRawOffset() / (1000 * 60 * 60);
    	String timeInfo = String.valueOf(hours);
    	if (TextUtils.isEmpty(timeInfo)) timeInfo ="";
    	return timeInfo;
    }
    
    public static String getMcnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // An empty or null network operator string is replaced by "00000".
        String mcnc = tm.getNetworkOperator();
        if (TextUtils.isEmpty(mcnc)) mcnc ="00000";
		return mcnc;
    }
    
    public static boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // Reports only whether the GPS provider is enabled in settings, not whether a location fix
        // is available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
	public static String getLocalIpAddress() {
        try {
            // Walks the interfaces and their addresses in enumeration order and returns the first
            // address that is neither loopback nor IPv6, so with several interfaces the result
            // depends on that order. If nothing is found, or on any exception, it returns "".
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en != null) {
                for (; en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    if (intf != null) {
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        if (enumIpAddr != null) {
                            for (; enumIpAddr.hasMoreElements();) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (inetAddress != null && !inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                                   return inetAddress.getHostAddress().toString();
                                }
                            }
                        }
                      }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

	 public static boolean isConnectedByWifi(Context context) {
		   try
		   {
		             ConnectivityManager mag = (ConnectivityManager) context
		                       .getSystemService(Context.CONNECTIVITY_SERVICE);
		             // With no active network ni is null; the resulting NullPointerException is
		             // caught and the method returns false.
		             NetworkInfo ni = mag.getActiveNetworkInfo();
		             if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
		            	  return true;
		             } else {
		            	 return false;
		             }
		   }
		   catch(Exception e)
		   {
		        return false;
		   }
	  }
    
    // 运营商名称
    public static String getOperatorName(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The name comes from the SIM card, which can differ from the network currently serving
        // the device.
        return mTelephonyMgr.getSimOperatorName();
    }

    public static String getWifiSsid(Context context) {
    	String ssidApn = "";
    	try {
 			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
 			WifiInfo wi = wm.getConnectionInfo();
 			// The connection info's SSID is returned unchanged; any exception, including a null
 			// manager or info, leaves the empty string.
 			ssidApn = wi.getSSID(); 
    	} catch (Exception e) {
		}
    	return ssidApn;
    }

    /**
     * Returns false only when the first scan result whose SSID matches, ignoring case, has
     * capabilities naming no encryption. An empty SSID, no match, or any exception gives true.
     */
    public static boolean isWifiSafe(Context context, final String wifiSSID) {
    	boolean isSafe = true;
    	
		if (TextUtils.isEmpty(wifiSSID)) {
			return isSafe;
		}
    	
    	try {
 			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
 			// A null scan list throws inside the try and leaves the default true.
 			List<ScanResult> networkList = wm.getScanResults();
			for (ScanResult network : networkList) {
				if (null != network.SSID && network.SSID.equalsIgnoreCase(wifiSSID)) {
					// Capabilities are matched by substring, so "[WPA2-PSK-CCMP][ESS]" contains
					// PSK and keeps true, while "[ESS]" alone sets false.
					if (TextUtils.isEmpty(network.capabilities)
							|| !(network.capabilities.contains("WEP") || network.capabilities.contains("PSK")
							|| network.capabilities.contains("EAP") || network.capabilities.contains("SAE")
							|| network.capabilities.contains("OWE"))) {
						isSafe = false;
					} 
					break;
				}
			}
 		} catch (Exception e) {
		}
 		return isSafe;
    }
    
    /**
     * check if airplane mode on 
     */
    public static boolean isAirplaneState(Context context) {
    	// A missing setting reads as 0 and so gives false; any non-zero stored value counts as on.
    	return !(Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 0);
    }
    
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    public static boolean isSimAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Only SIM_STATE_READY counts as available.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
    
    public static int getPhoneOperator(Context context){
        String IMSI = getIMSI(context);
        int ret = OPERATOR_UNKNOWN;
        
        // A null or blank IMSI keeps OPERATOR_UNKNOWN.
        if (IMSI != null && !"".equals(IMSI.trim())) {
            // The blank check trims but the substring does not, and the substring needs at least
            // five characters, so a shorter IMSI throws StringIndexOutOfBoundsException. For
            // example, "460011234567890" gives "46001" and OPERATOR_CHINA_UNICOM, "46011…" gives
            // OPERATOR_UNKNOWN, and "310260…" gives OPERATOR_FOREIGN.
            String ImsiTopFiveCode = IMSI.substring(0, 5);
            if (ImsiTopFiveCode.startsWith("460")) {
                if ((ImsiTopFiveCode.equals("46000"))
                        || (ImsiTopFiveCode.equals("46002"))
                        || (ImsiTopFiveCode.equals("46007"))) {
                    ret = OPERATOR_CHINA_MOBILE;
                } else if (ImsiTopFiveCode.equals("46001")) {
                    ret = OPERATOR_CHINA_UNICOM;
                } else if (ImsiTopFiveCode.equals("46003")) {
                    ret = OPERATOR_CHINA_TELECOM;
                } else {
                    ret = OPERATOR_UNKNOWN;
                }
            } else {
                ret = OPERATOR_FOREIGN;
            }
        }        
        
        return ret;
    }
    
    public static String getDeviceId(Context context){
    	// Reads Settings.Secure.ANDROID_ID, whereas getIMEI asks TelephonyManager for the device
    	// identifier.
    	return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
}
