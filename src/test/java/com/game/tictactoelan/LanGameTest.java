/*
 * Plays LAN games end to end under Robolectric, with the test acting as the other device over real
 * TCP sockets on the loopback address. The app is reached from the name page with WiFi reported as
 * connected. It then either joins a socket the test listens on or hosts one that the test joins.
 * swapNames checks the name handshake, and playAndRematch plays a full game and two rematches over
 * the same link. The game server is a singleton shared by every test, so stopServer shuts it down
 * after each test, stopping discovery only while a LAN page may still be running it.
 */
package com.game.tictactoelan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.gameserver.BroadcastScheduler;
import com.renvovan.gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class LanGameTest
{
	/**
	 * The port the app joins when given an address and listens on when hosting, as these tests use
	 * it.
	 */
	static final int PORT = 57484;
	/**
	 * The line each side sends first in swapNames, before the JSON name messages; the test only
	 * compares it.
	 */
	static final String NAME_REQUEST = "3478kjaldkf3123hj22h3j1k2jh3155j7h334u2o1v";
	/**
	 * Runs blocking accept() calls away from the test thread.
	 */
	private final ExecutorService background = Executors.newSingleThreadExecutor();
	/**
	 * True while a LAN page opened by lanPage may still have discovery running. Tests that pause
	 * the page, which stops discovery, clear it.
	 */
	private boolean discovering;

	/** The other device, played by the test over a real socket. */
	static class Peer
	{
		final Socket socket;
		final BufferedReader in;
		final PrintWriter out;

		Peer(Socket socket) throws Exception
		{
			this.socket = socket;
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Autoflush sends each println at once, so the app can read a line as soon as send()
			// returns.
			out = new PrintWriter(socket.getOutputStream(), true);
		}

		void send(String line)
		{
			out.println(line);
		}

		/** The next line the app sends, running the app's main looper until it comes. */
		String receive() throws Exception
		{
			Ui.waitFor(() -> {
				// An exception also ends the wait, so readLine reports the failure.
				try { return in.ready(); } catch (Exception e) { return true; }
			});
			return in.readLine();
		}
	}

	@After
	public void stopServer()
	{
		GameServer server = GameServiceHolder.getInstance().getServer();
		server.stopBroadcasting();
		if (discovering)
			server.stopDiscovery();
		server.disconnect();
		// shutdownNow stops the executor and interrupts its task if one is still running.
		background.shutdownNow();
	}

	private UserDetailPage namePage(String name, boolean wifi)
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity shadow reports WiFi as connected or disconnected, which the name page
		// checks before opening the LAN page.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		UserDetailPage page = Robolectric.buildActivity(UserDetailPage.class).setup().get();
		((EditText) page.findViewById(R.id.playerNameText)).setText(name);
		return page;
	}

	private LanGamePage lanPage(String name)
	{
		UserDetailPage namePage = namePage(name, true);
		namePage.findViewById(R.id.btnLanGame).performClick();
		// Opening the LAN page starts discovery, so stopServer has to stop it.
		discovering = true;
		return Ui.follow(namePage, LanGamePage.class);
	}

	private static void connectByAddress(LanGamePage page, String address)
	{
		page.findViewById(R.id.btnManualConnect).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(address);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the looper lets the work posted by the click start the connection.
		Ui.idle();
	}

	/** The peer's end of the next connection that reaches the given listening socket. */
	private Peer accept(ServerSocket listening) throws Exception
	{
		// accept() blocks, so it runs on the background thread while the test thread keeps running
		// the main looper until the connection arrives.
		Future<Socket> accepted = background.submit(() -> listening.accept());
		Ui.waitFor(accepted::isDone);
		return new Peer(accepted.get());
	}

	/** Both sides ask for the other's name; the app then opens GamePage with player 1 first. */
	private static GamePage swapNames(LanGamePage page, Peer peer, String peerName, int peerNumber) throws Exception
	{
		// The app sends the request line first. It then sends its name with its player number, the
		// other of 1 and 2: with peerNumber 1 the app sends 2.
		assertEquals(NAME_REQUEST, peer.receive());
		peer.send(NAME_REQUEST);
		assertEquals("{\"command\":\"Name\",\"data\":\"Alice\",\"playerNumber\":" + (3 - peerNumber) + "}", peer.receive());
		peer.send("{\"command\":\"Name\",\"data\":\"" + peerName + "\",\"playerNumber\":" + peerNumber + "}");
		// GamePage starts only after the peer's name arrives, so the wait runs the looper until an
		// activity has been started.
		Ui.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		GamePage game = Ui.follow(page, GamePage.class);
		// With peerNumber 1 the peer's name fills the player-one slot and Alice fills the second.
		assertEquals(peerNumber == 1 ? peerName : "Alice", text(game, R.id.txtPlayerOneName));
		assertEquals(peerNumber == 1 ? "Alice" : peerName, text(game, R.id.txtPlayertwoName));
		assertEquals(3 - peerNumber, game.myPlayerNumber);
		return game;
	}

	private static String text(GamePage page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String move(int cell)
	{
		return "{\"command\":\"MOVE\",\"data\":\"" + cell + "\"}";
	}

	/** A game that player 1 wins on the diagonal, then a rematch that each side asks for once. */
	private static void playAndRematch(GamePage page, Peer peer) throws Exception
	{
		// Player 1 takes 4, 2 and 6, the anti-diagonal, winning on the fifth move; player 2 takes
		// 0 and 1.
		int[] moves = { 4, 0, 2, 1, 6 };
		for (int i = 0; i < moves.length; i++)
		{
			// cell is copied into a local so the lambda below captures a value that does not
			// change, which i does.
			int cell = moves[i];
			// Move i belongs to player i % 2 + 1, so even moves are player 1's. For example i = 3
			// is player 2's second move, cell 1.
			if (i % 2 + 1 == page.myPlayerNumber)
			{
				page.cells[moves[i]].performClick();
				assertEquals(move(moves[i]), peer.receive());
			}
			else
			{
				// The cell is disabled while the app waits, so only the peer can fill it.
				assertFalse(page.cells[moves[i]].isEnabled());
				peer.send(move(moves[i]));
				Ui.waitFor(() -> page.board[cell] != 0);
			}
			// Player 1's marks show as X and player 2's as O, whichever side the app plays.
			assertEquals(i % 2 == 0 ? "X" : "O", page.cells[moves[i]].getText().toString());
		}
		// The win ends play and gives player one the point.
		assertFalse(page.isPlaying);
		assertEquals("1", text(page, R.id.txtPlayerOneScore));

		// The app asks for a rematch. The peer's Yes starts a new game that player 2 opens, with
		// the board cleared and the rematch dialog closed.
		page.restartButton.performClick();
		assertEquals("{\"command\":\"REMATCH\",\"data\":\"Rematch?\"}", peer.receive());
		peer.send("{\"command\":\"REMATCH\",\"data\":\"Yes\"}");
		Ui.waitFor(() -> page.isPlaying);
		assertFalse(page.rematchDialog.isShowing());
		assertEquals(2, page.currentPlayer);
		assertEquals("", page.cells[4].getText().toString());

		// Now the peer asks, and the app shows a dialog whose Yes goes back to the peer. Player 1
		// then opens again, so cell 0 is enabled only when the app is player 1.
		peer.send("{\"command\":\"REMATCH\",\"data\":\"Rematch?\"}");
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("{\"command\":\"REMATCH\",\"data\":\"Yes\"}", peer.receive());
		assertEquals(1, page.currentPlayer);
		assertEquals(page.myPlayerNumber == 1, page.cells[0].isEnabled());
	}

	@Test
	public void appJoinsAHostByItsAddress() throws Exception
	{
		// The test listens on the loopback address as the host. The app joins by address as player
		// 2, with Bob as player 1.
		try (ServerSocket host = new ServerSocket(PORT, 1, InetAddress.getByName("127.0.0.1")))
		{
			LanGamePage page = lanPage("Alice");
			assertEquals("Alice", ((TextView) page.findViewById(R.id.lblPlayerName)).getText().toString());
			connectByAddress(page, "127.0.0.1");
			Peer peer = accept(host);
			GamePage game = swapNames(page, peer, "Bob", 1);
			playAndRematch(game, peer);

			// Clearing the dialog record makes the wait below pass only for a dialog shown after
			// the quit message, not for the earlier rematch dialog.
			ShadowAlertDialog.reset();
			peer.send("{\"command\":\"QUIT_GAME\",\"data\":\"Gone\"}");
			Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("Oponent left the game.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			peer.socket.close();
		}
	}

	/** Presses Host Game and joins as the peer once the app listens. */
	private Peer joinHost(LanGamePage page) throws Exception
	{
		page.findViewById(R.id.btnHostGame).performClick();
		Object chatServer = Ui.field(Ui.field(GameServiceHolder.getInstance().getServer(), "chatConnection"), "serverThread");
		// Waits until the host's listening socket exists before the test connects to it. The
		// socket is reached by reflection through the server's chat connection.
		Ui.waitFor(() -> Ui.field(chatServer, "serverSocket") != null);
		// This first connection is the peer's join on the app's port.
		Socket first = new Socket("127.0.0.1", PORT);
		// The host connects back to the peer's address. A second device refuses that; here it
		// reaches the host's own listening socket, so the peer takes that connection instead.
		Peer peer = accept((ServerSocket) Ui.field(chatServer, "serverSocket"));
		first.close();
		return peer;
	}

	@Test
	public void appHostsAgainAfterAGame() throws Exception
	{
		LanGamePage page = lanPage("Alice");
		Peer peer = joinHost(page);
		// The peer is player 2, so the hosting app is player 1 and moves first.
		GamePage game = swapNames(page, peer, "Bob", 2);
		// Android pauses the LAN page under the game, and going home with CLEAR_TOP destroys the game.
		new Instrumentation().callActivityOnPause(page);
		playAndRematch(game, peer);

		// Back followed by Yes sends QUIT_GAME to the peer and starts HomePage.
		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("{\"command\":\"QUIT_GAME\",\"data\":\"Gone\"}", peer.receive());
		assertEquals(HomePage.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		new Instrumentation().callActivityOnDestroy(game);
		peer.socket.close();

		// A second LAN page must be able to host again on the same server after the first game
		// ended, this time against Carol.
		LanGamePage again = lanPage("Alice");
		Peer second = joinHost(again);
		swapNames(again, second, "Carol", 2);
		second.socket.close();
	}

	@Test
	public void aBroadcastHostIsListedByNameAndLeavesWhenItStops() throws Exception
	{
		LanGamePage page = lanPage("Alice");
		ListView list = (ListView) page.findViewById(R.id.listview);
		// A broadcaster from the server library announces a host named Bob%27s+Phone on PORT, as
		// another device would.
		BroadcastScheduler broadcaster = new BroadcastScheduler();
		broadcaster.start("Bob%27s+Phone", PORT);
		try
		{
			Ui.waitFor(() -> list.getAdapter().getCount() == 1);
		}
		finally
		{
			// Stopped in finally so that a failed wait does not leave it broadcasting into later
			// tests.
			broadcaster.stop();
		}
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lblServerName);
		// The listed name is URL-decoded: %27 becomes an apostrophe and + becomes a space.
		assertEquals("Bob's Phone", row.getText().toString());
		// Once the broadcasts stop, the host drops out of the list again.
		Ui.waitFor(() -> list.getAdapter().getCount() == 0);

		// Leaving the page stops discovery: its looper thread and the UDP listener's thread end.
		Object discoverer = Ui.field(GameServiceHolder.getInstance().getServer(), "discovery");
		// The discovery threads are read from private fields by reflection before the page is
		// paused.
		Thread looper = (Thread) Ui.field(discoverer, "listenerThread");
		Thread udp = (Thread) Ui.field(Ui.field(discoverer, "task"), "thread");
		new Instrumentation().callActivityOnPause(page);
		// Pausing the page has already stopped discovery, so stopServer must not stop it again.
		discovering = false;
		// Each join waits at most five seconds, and the checks below fail if a thread is still
		// alive.
		looper.join(5000);
		udp.join(5000);
		assertFalse(looper.isAlive());
		assertFalse(udp.isAlive());
	}

	@Test
	public void aRefusedJoinSaysSoAndThePageCanBeLeft() throws Exception
	{
		LanGamePage page = lanPage("Alice");
		// Nothing listens on the loopback port in this test, so the join is refused and the page
		// shows a toast.
		connectByAddress(page, "127.0.0.1");
		Ui.waitFor(() -> "Error in connection. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		// The page must still pause after the failure, and pausing also stops discovery.
		new Instrumentation().callActivityOnPause(page);
		discovering = false;
	}

	@Test
	public void namePageNeedsANameAndWifi()
	{
		// An empty name shows a toast and opens nothing.
		UserDetailPage noName = namePage("", true);
		noName.findViewById(R.id.btnLanGame).performClick();
		assertEquals("Please enter a player name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noName).getNextStartedActivity());

		// With WiFi down, the page explains why in a dialog and opens nothing.
		UserDetailPage noWifi = namePage("Alice", false);
		noWifi.findViewById(R.id.btnLanGame).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("You need to connect to a WiFi network"));
		assertNull(shadowOf(noWifi).getNextStartedActivity());
	}

	@Test
	public void anAddressThatDoesNotResolveIsRefused() throws Exception
	{
		LanGamePage page = lanPage("Alice");
		ShadowAlertDialog.reset();
		// The brackets make an address that does not resolve, so the page answers with a dialog.
		connectByAddress(page, "[not-an-address]");
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Invalid ip address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
