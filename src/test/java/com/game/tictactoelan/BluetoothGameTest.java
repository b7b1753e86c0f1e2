/*
 * Drives the Bluetooth game page under Robolectric, using its shadow Bluetooth adapter, the remote
 * device "Bob" and shadow sockets. Each test reaches the page through the name page as "Alice". It
 * then either hosts, answering the discoverable request and having Bob connect on the server's
 * listening socket, or joins by tapping a row for Bob. Once connected, play() checks the name
 * exchange and one move each way over the shadow socket's streams. The game server is a singleton
 * from GameServiceHolder that every test shares, so stop() ends its broadcast and connection after
 * each test.
 */
package com.game.tictactoelan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BluetoothGameTest
{
	/**
	 * The tests rely on the app asking Bob's device for a socket with this same UUID, so the
	 * socket the test gets from Bob for it is the app's link.
	 */
	static final UUID SERVICE = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a76");
	BluetoothAdapter adapter;
	BluetoothDevice bob;

	@Before
	public void setUp()
	{
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth starts enabled, so the page does not ask to turn it on;
		// asksToTurnBluetoothOnWhenItIsOff switches it off again before opening the page.
		shadowOf(adapter).setEnabled(true);
		bob = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(bob).setName("Bob");
	}

	@After
	public void stop()
	{
		// The server outlives each test, so it is stopped here; otherwise a later test would find
		// it still broadcasting or connected.
		GameServer server = GameServiceHolder.getInstance().getServer();
		server.stopBroadcasting();
		server.disconnect();
	}

	private BluetoothGamePage page()
	{
		// The page is reached as a user reaches it: a name is typed and the Bluetooth button is
		// pressed on the name page.
		UserDetailPage namePage = Robolectric.buildActivity(UserDetailPage.class).setup().get();
		((EditText) namePage.findViewById(R.id.playerNameText)).setText("Alice");
		namePage.findViewById(R.id.btnBluetoothGame).performClick();
		return Ui.follow(namePage, BluetoothGamePage.class);
	}

	/** What the app wrote to the socket, once it has written something. */
	private static String receive(InputStream sink) throws Exception
	{
		// An exception from available() also ends the wait, so the read below reports the broken
		// stream instead of the wait running on.
		Ui.waitFor(() -> {
			try { return sink.available() > 0; } catch (IOException e) { return true; }
		});
		// One read returns whatever has arrived so far, up to 1024 bytes, so each check here
		// expects exactly one message per read.
		byte[] buffer = new byte[1024];
		return new String(buffer, 0, sink.read(buffer));
	}

	private static void send(OutputStream feeder, String message) throws IOException
	{
		feeder.write(message.getBytes());
		feeder.flush();
	}

	private static String move(int cell)
	{
		// For example move(4) gives {"command":"MOVE","data":"4"}, with the cell number sent as a
		// string.
		return "{\"command\":\"MOVE\",\"data\":\"" + cell + "\"}";
	}

	private static String text(GamePage page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Names both ways, then GamePage with a move each way. */
	private static GamePage play(BluetoothGamePage page, BluetoothSocket socket, int peerNumber) throws Exception
	{
		// The sink holds what the app writes to the socket, and the feeder supplies what the app
		// reads from it.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
		// The app speaks first with its name and its number, which is the other of 1 and 2: with
		// peerNumber 2 it sends playerNumber 1.
		assertEquals("{\"command\":\"Name\",\"data\":\"Alice\",\"playerNumber\":" + (3 - peerNumber) + "}", receive(sink));
		send(feeder, "{\"command\":\"Name\",\"data\":\"Bob\",\"playerNumber\":" + peerNumber + "}");
		// GamePage starts only after the peer's name arrives, so the wait runs the looper until an
		// activity has been started.
		Ui.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		GamePage game = Ui.follow(page, GamePage.class);
		assertEquals(3 - peerNumber, game.myPlayerNumber);
		// Player 1's name fills the first slot, so with peerNumber 2 Alice is player one and Bob
		// is player two.
		assertEquals(peerNumber == 2 ? "Alice" : "Bob", text(game, R.id.txtPlayerOneName));
		assertEquals(peerNumber == 2 ? "Bob" : "Alice", text(game, R.id.txtPlayertwoName));
		// Player 1 opens, so as player 1 the peer takes cell 4 before the app may move, and the
		// app records that cell as the peer's.
		if (peerNumber == 1)
		{
			send(feeder, move(4));
			Ui.waitFor(() -> game.board[4] == 1);
		}
		// The app's own move to cell 0 must reach the peer as a MOVE message.
		game.cells[0].performClick();
		assertEquals(move(0), receive(sink));
		// As player 2 the peer answers after the app's move.
		if (peerNumber == 2)
		{
			send(feeder, move(4));
			Ui.waitFor(() -> game.board[4] == 2);
		}
		return game;
	}

	@Test
	public void hostAcceptsAPeerAndTheyPlay() throws Exception
	{
		BluetoothGamePage page = page();
		page.hostButton.performClick();
		// Hosting first asks the system to make the device discoverable.
		Intent discoverable = shadowOf(page).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		// The discoverable request answers with its duration in seconds.
		shadowOf(page).receiveResult(discoverable, 120, null);
		// While it waits for a peer, the page keeps the host button disabled and shows the waiting
		// dialog.
		assertFalse(page.hostButton.isEnabled());
		assertTrue(page.waitingDialog.isShowing());

		GameServer server = GameServiceHolder.getInstance().getServer();
		// The listening socket sits in private fields of the server and is reached by reflection
		// through its Bluetooth connection and accept thread. deviceConnected then hands the
		// server a socket as if Bob had connected.
		BluetoothServerSocket listening = (BluetoothServerSocket) Ui.field(
				Ui.field(Ui.field(server, "bluetoothConnection"), "acceptThread"), "serverSocket");
		BluetoothSocket socket = shadowOf(listening).deviceConnected(bob);
		// Bob joins as player 2, so the hosting app is player 1.
		play(page, socket, 2);

		// The peer hangs up: the reader thread ends without an uncaught exception.
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		// While the peer's stream is closed, uncaught exceptions from any thread are collected.
		// The previous handler is restored in finally so that other tests keep it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try
		{
			shadowOf(socket).getInputStreamFeeder().close();
			// The pause gives the app's reader thread time to see the end of the stream and
			// finish.
			Thread.sleep(500);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(Collections.emptyList(), crashes);
	}

	/** Bluetooth that is off: no listening socket and no socket to a device can be had. */
	@Implements(BluetoothAdapter.class)
	public static class FailingAdapter extends ShadowBluetoothAdapter
	{
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException
		{
			throw new IOException("off");
		}
	}

	@Implements(BluetoothDevice.class)
	public static class FailingDevice extends ShadowBluetoothDevice
	{
		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException
		{
			throw new IOException("off");
		}
	}

	/**
	 * The two failing shadows replace the adapter's and the device's behaviour for this test only.
	 */
	@Test
	@Config(shadows = { FailingAdapter.class, FailingDevice.class })
	public void hostingOrJoiningWithoutASocketSaysSo() throws Exception
	{
		BluetoothGamePage page = page();
		page.hostButton.performClick();
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 120, null);
		// Hosting without a listening socket shows one toast; its text is not checked here.
		Ui.waitFor(() -> ShadowToast.shownToastCount() == 1);
		// Cancelling the waiting dialog must re-enable the host button even though no socket was
		// ever listening.
		page.waitingDialog.cancel();
		Ui.idle();
		assertTrue(page.hostButton.isEnabled());

		// Bob is put straight into the list that the adapter shows, so a row exists without a
		// scan.
		page.deviceList.add(bob);
		page.deviceAdapter.notifyDataSetChanged();
		((ListView) page.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Joining fails while making the socket and shows a second toast, carrying the connection
		// error.
		Ui.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Error in connection. Please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheWaitStopsHosting() throws Exception
	{
		BluetoothGamePage page = page();
		page.hostButton.performClick();
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 120, null);
		// Cancelling the wait must give back both the host button and the scan button.
		page.waitingDialog.cancel();
		Ui.idle();
		assertTrue(page.hostButton.isEnabled());
		assertTrue(page.scanButton.isEnabled());
	}

	@Test
	public void scanListsFoundDevicesAndATapJoinsOne() throws Exception
	{
		BluetoothGamePage page = page();
		// These are the broadcasts the system sends during a scan, and the page reacts to them the
		// same way.
		page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bob));
		// A device without a name still gets a row.
		page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:66")));
		Ui.idle();
		// While discovery runs, the scan button is disabled and the progress bar is shown; the
		// finished broadcast enables the button again.
		assertFalse(page.scanButton.isEnabled());
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		ListView list = (ListView) page.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.lblServerName)).getText().toString());
		assertEquals("", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lblServerName)).getText().toString());
		page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		Ui.idle();
		assertTrue(page.scanButton.isEnabled());

		// Tapping Bob's row joins him as player 1, so he moves first in play().
		list.performItemClick(row, 0, 0);
		play(page, bob.createRfcommSocketToServiceRecord(SERVICE), 1);
	}

	@Test
	public void aFailedConnectSaysSo() throws Exception
	{
		BluetoothGamePage page = page();
		// Bob's socket for SERVICE is set to fail on connect, so the app's join through it fails.
		BluetoothSocket socket = bob.createRfcommSocketToServiceRecord(SERVICE);
		shadowOf(socket).setConnectException(new IOException("refused"));
		socket.close();
		page.deviceList.add(bob);
		page.deviceAdapter.notifyDataSetChanged();
		ListView list = (ListView) page.findViewById(R.id.listview);
		// A null row view at position 0 is enough to run the list's click listener for the first
		// device.
		list.performItemClick(null, 0, 0);
		Ui.waitFor(() -> "Error in connection. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void asksToTurnBluetoothOnWhenItIsOff()
	{
		// With Bluetooth off, the page asks the system to enable it and holds back discovery until
		// that request returns.
		shadowOf(adapter).setEnabled(false);
		BluetoothGamePage page = page();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
		assertFalse(adapter.isDiscovering());
		// An OK answer to the enable request starts discovery.
		shadowOf(page).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
		assertTrue(adapter.isDiscovering());
	}
}
