package com.renvovan.gameserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UdpListenerTest
{
	@Test
	public void ownPacketsAreSkippedAndListeningGoesOn() throws Exception
	{
		List<String> heard = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ServerInfo info = msg.getData().getParcelable("SocketReceived");
				heard.add(info.getName() + "@" + info.host);
			}
		};
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		UdpListener listener = new UdpListener(57485, handler);
		listener.localAddress = "127.0.0.1";
		new Thread(listener).start();
		try (DatagramSocket own = new DatagramSocket(0, loopback);
				DatagramSocket other = new DatagramSocket(0, InetAddress.getByName("127.0.0.2")))
		{
			// Gives the listener thread time to bind the port; earlier datagrams would be lost.
			Thread.sleep(500);
			for (int i = 0; i < 10; i++)
			{
				own.send(new DatagramPacket("Mine".getBytes(), 4, loopback, 57485));
				Thread.sleep(20);
			}
			// Handler messages run only when the main looper is idled; up to 100 tries of 50 ms.
			for (int i = 0; i < 100 && heard.isEmpty(); i++)
			{
				other.send(new DatagramPacket("Theirs".getBytes(), 6, loopback, 57485));
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		finally
		{
			listener.stop();
		}
		assertEquals("Theirs@127.0.0.2", heard.get(0));
	}
}
