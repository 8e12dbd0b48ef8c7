/*
 * Reads the active network from Android's ConnectivityManager and reports whether it is usable,
 * what kind it is as a number, and its APN name. Checks in NetworkStateUtils decide whether the
 * state may be read; when it may not, isNetworkConnected assumes a connection. getNetworkType
 * returns 100 for wifi, 101, 102 or 103 for mobile depending on the radio subtype, and -1
 * otherwise.
 */
package common.umeng.tools.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import common.umeng.tools.sdk.core.net.NetworkStateUtils;

public class NetworkTypeHelper
{
  /**
   * Returns false without internet permission. Otherwise it returns the result of
   * isNetworkConnected.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    if (!NetworkStateUtils.hasInternetPermission(context))
      return false;
    return isNetworkConnected(context);
  }

  public static int getNetworkType(Context context) {
    // Results are not used; the lookup below goes on either way.
    NetworkStateUtils.hasInternetPermission(context);
    NetworkStateUtils.canReadNetworkState(context);
    // Stays -1 when no active network is available, when the type is neither wifi nor mobile, or
    // when the lookup throws.
    int result = -1;
    NetworkStateUtils.checkNetworkState(context);
    try {
      NetworkInfo activeNetwork = getActiveNetworkInfo(context);
      if ((activeNetwork != null) && (activeNetwork.isAvailable()))
      {
        switch (activeNetwork.getType()) {
        case ConnectivityManager.TYPE_WIFI:
          result = 100;
          break;
        case ConnectivityManager.TYPE_MOBILE:
          try {
            int subType = activeNetwork.getSubtype();
            // GPRS, EDGE, CDMA, 1xRTT and iDEN give 101. UMTS, the HSPA family, the EVDO family
            // and eHRPD give 102. LTE gives 103 and UNKNOWN gives -1.
            switch (subType) {
            case TelephonyManager.NETWORK_TYPE_EHRPD:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
              result = 102;
              break;
            case TelephonyManager.NETWORK_TYPE_LTE:
              result = 103;
              break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
              result = 101;
              break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
              result = 101;
              break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
              result = 101;
              break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
              result = 101;
              break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
              result = 101;
              break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
              result = -1;
              break;
            // Any other subtype value also gives 102.
            default:
              result = 102;
            }
          }
          catch (Exception e) {
            result = 102;
          }
        }
      }
    }
    catch (Throwable e) {
    }
    return result;
  }

  /**
   * Returns "wifi" for wifi, or a mobile network's extra info trimmed, lowercased and cut to 25
   * characters. It returns "" when the state can't be read, no network is available, the extra
   * info is null, another type is active, or anything throws.
   */
  public static String getApnName(Context context) {
    try {
      if (NetworkStateUtils.canReadNetworkState(context))
      {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if ((activeNetwork != null) && (activeNetwork.isAvailable()))
        {
          switch (activeNetwork.getType()) {
          case ConnectivityManager.TYPE_WIFI:
            return "wifi";
          case ConnectivityManager.TYPE_MOBILE:
            String apnName = activeNetwork.getExtraInfo();
            if (apnName != null) {
              apnName = apnName.trim().toLowerCase();
              if (apnName.length() > 25)
                apnName = apnName.substring(0, 25);
              return apnName;
            }
          }
        }
      }
    }
    catch (Throwable e)
    {
    }
    return "";
  }

  // Reports connected when the network state is not checked.
  public static boolean isNetworkConnected(Context context) {
    if (NetworkStateUtils.canReadNetworkState(context)) {
      try {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return (activeNetwork != null) && (activeNetwork.isAvailable());
      }
      catch (Throwable e)
      {
      }
      return false;
    }
    return true;
  }

  /**
   * Returns null when the service or its answer is missing or the call throws. Every caller here
   * treats null as no network.
   */
  private static NetworkInfo getActiveNetworkInfo(Context context) {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return connectivityManager.getActiveNetworkInfo();
    } catch (Throwable e) {
    }
    return null;
  }
}
