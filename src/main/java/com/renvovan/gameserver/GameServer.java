/*
 * Entry point that the app drives. Hosting starts a once-per-second UDP broadcast of the name and
 * a TCP chat server on one fixed port. Joining either listens for those broadcasts or opens a TCP
 * client to a chosen host. Bluetooth hosting and joining go through a separate connection object.
 * connectionType picks which link sendMessage and setHandler use; while it is unset, both go to
 * Bluetooth, so it should be set before either call.
 */
package com.renvovan.gameserver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class GameServer {
    BroadcastScheduler broadcaster = null;
    ServerDiscoverer discovery = null;
    /**
     * The broadcast, the discovery listener and the TCP server and client all use this port, so
     * both devices must agree on it.
     */
    int port = 57484;
    ChatConnection chatConnection;
    BluetoothChatConnection bluetoothConnection;
    ConnectionType connectionType;
    
    public GameServer() {   
    	chatConnection = new ChatConnection();
		broadcaster = new BroadcastScheduler();	
		discovery = new ServerDiscoverer();
		bluetoothConnection = new BluetoothChatConnection();
    }
    
    /**
     * Closes only the current Wi-Fi chat socket; broadcasting, discovery and Bluetooth keep
     * running.
     */
    public void stop() {
    	chatConnection.stop();
    }
    
    public void connectBluetooth(BluetoothDevice device, BluetoothAdapter adapter) {
    	bluetoothConnection.connect(device, adapter);
    }
    
    //Look for servers broadcasting on this port.
    public void startDiscovery(Handler clientHandler) {    
    	discovery.start(port, clientHandler);
    }
    
    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void sendMessage(String message) {
        if (connectionType == ConnectionType.WIFI) {
            chatConnection.write(message);
        }
        else {
            bluetoothConnection.write(message);
        }
    }
    
    public void startBluetoothServer(String name, BluetoothAdapter adapter) {
    	bluetoothConnection.startServer(name, adapter);
    }
    
    public void startHosting(String name, Handler handler) {
		broadcaster.start(name, port);
		chatConnection.startServer(port, handler);
    }
    
    public void connectToServer(InetAddress serverAddr, Handler handler) {
    	if (chatConnection != null) {
    		Log.d("GameServer", "Connecting to server.");
    		chatConnection.startClient(serverAddr, port, handler);
    	}
    	else {
    		Log.d("GameServer", "No service to connect to!");
    	}
    }
    
    public void stopDiscovery() {
    	discovery.stop();
    }    
    
    public void setHandler(Handler handler) {
        if (connectionType == ConnectionType.WIFI) {
            chatConnection.setHandler(handler);
        }
        else {
            bluetoothConnection.setHandler(handler);
        }
    }    
 
    public void stopBroadcasting() {
    	broadcaster.stop();
        // Also closes the Bluetooth listening socket, which ends that side's wait for a client.
        bluetoothConnection.cancelAccept();
    }
    
    /**
     * Stops the Wi-Fi server and client and closes the Bluetooth connected socket, but leaves
     * broadcasting and discovery running.
     */
    public void disconnect() {
    	chatConnection.stopAll();
        bluetoothConnection.cancelConnected();
    }
    
    /**
     * Returns the first non-loopback address that passes the IPv4 check, scanning interfaces in
     * the order the system lists them. Any exception, or no match, gives an empty string.
     */
    public String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						if (InetAddressUtils.isIPv4Address(sAddr))
							return sAddr;
					}
				}
			}
		} catch (Exception ex) {
		} // eat exceptions
		return "";
	}
}
