package common.umeng.tools.http;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpSender
{
  /**
   * Sends the JSON text as one datagram in the platform default charset. The local socket binds
   * the same port number as the target. Every failure is printed and dropped.
   */
  public static void sendUdp(Context context, JSONObject data, String host, int port)
  {
    DatagramSocket client = null;
    try
    {
      client = new DatagramSocket(port);
      InetAddress addr = InetAddress.getByName(host);
      byte[] bytes = data.toString().getBytes();
      DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, addr, port);

      client.send(sendPacket);
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      // Closed on failure too, so the fixed local port is free for the next send.
      if (client != null)
        client.close();
    }
  }
}
