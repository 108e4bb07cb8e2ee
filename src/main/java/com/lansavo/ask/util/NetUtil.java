/*
 * Checks whether a network is connected, finds the device's IPv4 address and builds a pooled HTTP
 * client for plain http.
 */
package com.lansavo.ask.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network state, local address and the shared HTTP client.
 */
public class NetUtil {
	public static boolean checkNetIsAccess(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** First non-loopback IPv4 address of this device, or "" when none. */
	public static String GetHostIp() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en != null && en.hasMoreElements()) {
				Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress a = addrs.nextElement();
					// Takes the first match in interface order, so with several interfaces up the
					// result depends on that order.
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any lookup failure is logged and falls through to the empty result.
			LogUtil.e("NetUtil", e.toString());
		}
		return "";
	}

	public static HttpClient createHttpClient() {
		// The connect limit and the wait for a pooled connection are both 15 s, and idle reads
		// time out after 30 s; going past these raises InterruptedIOException subclasses.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000)
				.setConnectionRequestTimeout(15000).setSocketTimeout(30000).build();
		// Plain http only: the backend address is http, and the SSL factory clashes with the
		// platform's own copies of the legacy org.apache.http classes.
		PoolingHttpClientConnectionManager pool = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// Allows up to 20 open connections in all and 10 to any one host and port.
		pool.setMaxTotal(20);
		pool.setDefaultMaxPerRoute(10);
		return HttpClients.custom().setDefaultRequestConfig(config)
				.setConnectionManager(pool).build();
	}
}
