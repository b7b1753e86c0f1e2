/*
 * Entry page where the player types a name, prefilled with the device model, and chooses Bluetooth
 * or LAN play. Each button reads the name; if it is empty, a toast is shown and the page stays
 * open. Otherwise the chosen page starts with the name as the PlayerName extra. LAN play goes
 * ahead only when WiFi is connected or a hotspot is detected; otherwise an alert explains what is
 * needed.
 */
package com.game.tictactoelan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Method;

public class UserDetailPage extends Activity
{
	/**
	 * Returns the typed text unchanged, so a name of only spaces is accepted. An empty field shows
	 * a toast and yields "", which the callers take as a reason not to continue.
	 */
	String getPlayerName()
	{
		String playerName="";
		EditText name=(EditText)findViewById(R.id.playerNameText);
		if(name.getText().toString().length()!=0)
		{
			playerName=name.getText().toString();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please enter a player name", Toast.LENGTH_LONG).show();				
		}
		return playerName;
	}
	
    /**
     * Looks up isWifiApEnabled by reflection on the manager's runtime class. If the method is
     * missing, inaccessible or throws, the Throwable is swallowed and false is returned.
     */
    boolean isHotspotEnabled()	{
    	WifiManager manager =(WifiManager)getSystemService(WIFI_SERVICE);
        boolean isenabled=false;
        try {
            Method method=manager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            isenabled=(Boolean)method.invoke(manager);
           } catch (Throwable ignored) {}
        return isenabled;
    }
	
	public void btnBluetoothGameClick(View view)
	{
		String playerName=getPlayerName();
		if(playerName.length()!=0)
		{
			Intent intent=new Intent(this.getApplicationContext(),BluetoothGamePage.class);
			intent.putExtra("PlayerName", playerName);
			startActivity(intent);
		}
	
	}
	
    public void btnLanGameClick(View view)
	{
    	//check if we are connected to WiFi
    	ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// The network check runs before the name is read, so with no WiFi or hotspot only the
    	// alert appears and the name is never checked.
    	if (!(mWifi.isConnected()||isHotspotEnabled())) 
    	{
    		new AlertDialog.Builder(this)
    		.setMessage("You need to connect to a WiFi network to use LAN game mode. You can also create a WiFi hotspot to connect to other devices.")
    		.setCancelable(false)
    		.setPositiveButton("OK",new WifiRequiredDialogListener(this))
    		.create()
    		.show();
    	}
    	else
    	{	String playerName=getPlayerName();
    		if(playerName.length()!=0)
    		{
    		    Intent intent=new Intent(this.getApplicationContext(),LanGamePage.class);
    			intent.putExtra("PlayerName", playerName);
    			startActivity(intent);
    		}
    	}
	}
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
       super.onCreate( savedInstanceState );
       setContentView( R.layout.player_name );
       
       EditText playerName=(EditText)findViewById(R.id.playerNameText);
       // The field starts filled with the device model, so a player who changes nothing still has
       // a name.
       playerName.setText(Build.MODEL);
    }
}
