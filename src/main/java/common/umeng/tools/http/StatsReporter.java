/*
 * Sends a JSON report to a stats server over TCP or UDP, picking the protocol and a send limit by
 * network type. Each send re-reads host and port from system properties and stops when the host is
 * empty. A report goes out only while a shared counter is below the limit for the current network.
 */
package common.umeng.tools.http;

import android.content.Context;

import common.umeng.tools.sdk.core.util.RateCounter;

import org.json.JSONObject;

public class StatsReporter
{
  public static String host = "";
  protected static int port = 0;
  protected static String wifiProtocol = "";
  protected static int wifiLimit = 0;
  protected static String mobile3gProtocol = "";
  protected static int mobile3gLimit = 0;
  protected static String mobile2gProtocol = "";
  protected static int mobile2gLimit = 0;
  public static long lastSentTime = 0L;

  /**
   * Host and port come from system properties with defaults. Every protocol is set to tcp and
   * every limit to 3.
   */
  private static void initConfig() {
    host = System.getProperty("common.umeng.tools.http.StatsReporter.host", "reports.stats-server.example");
    port = Integer.getInteger("common.umeng.tools.http.StatsReporter.port", 5002);

    wifiProtocol = "tcp";
    wifiLimit = 3;

    mobile2gProtocol = "tcp";
    mobile2gLimit = 3;

    mobile3gProtocol = "tcp";
    mobile3gLimit = 3;
  }

  public static void sendReport(Context context, JSONObject data) {
    try {
      initConfig();
    }
    catch (Throwable e) {
    }
    if ((host == null) || (host.equals(""))) {
      return;
    }
    try {
      int networkType = NetworkTypeHelper.getNetworkType(context);
      String typeName = "";
      // udp would apply only when the network type matches no case. typeName then stays "",
      // isUnderLimit returns false for it, and nothing is sent.
      String protocol = "udp";
      switch (networkType) {
      case 100:
        typeName = "wifi";
        protocol = wifiProtocol;
        break;
      case 101:
        typeName = "2g";
        protocol = mobile2gProtocol;
        break;
      case 102:
      case 103:
        typeName = "3g";
        protocol = mobile3gProtocol;
      }

      if (isUnderLimit(typeName))
      {
        if (protocol.equals("udp"))
        {
          UdpSender.sendUdp(context, data, host, port);
        }
        else if (protocol.equals("tcp"))
        {
          TcpSender.sendTcp(context, data, host, port);
        }
        return;
      }
    }
    catch (Throwable e) {
    }
  }

  protected static boolean isUnderLimit(String type) {
    // For example, with a limit of 3, counts 0 to 2 allow a send and a count of 3 blocks it. Any
    // type other than the three names gives false.
    int count = RateCounter.getCount(100);
    if (type.equals("wifi"))
      return count < wifiLimit;
    if (type.equals("3g"))
      return count < mobile3gLimit;
    if (type.equals("2g")) {
      return count < mobile2gLimit;
    }
    return false;
  }
}
