/*
 * Connects as a client to the LAN server whose row is tapped in the server list.
 */
package com.game.tictactoelan;

import android.view.View;
import android.widget.AdapterView;

import com.renvovan.gameserver.ServerInfo;

class ServerListItemClickListener implements AdapterView.OnItemClickListener {
    final LanGamePage lanGamePage;
    ServerListItemClickListener(LanGamePage lanGamePage){this.lanGamePage=lanGamePage;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The list's adapter must hold ServerInfo items, or this cast throws ClassCastException.
        ServerInfo serverInfo=(ServerInfo)parent.getItemAtPosition(position);
        lanGamePage.connectAsClient(serverInfo);
    }

}
