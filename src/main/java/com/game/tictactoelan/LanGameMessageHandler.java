package com.game.tictactoelan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvovan.gameserver.ServerInfo;

class LanGameMessageHandler extends Handler {

    final LanGamePage lanGamePage;
    LanGameMessageHandler(LanGamePage lanGamePage){
     // The no-argument Handler constructor binds to the Looper of the thread creating it.
     super();
     this.lanGamePage=lanGamePage;
    }
    @Override
    public void handleMessage(Message msg) {
        // One message may carry several keys; each is checked independently, in this order.
        ServerInfo server;
        // get the server from the Message value

        if ((server=msg.getData().getParcelable("AddServer"))!=null){
            lanGamePage.addServer(server);
        }
        // remove the server that is gone
        if ((server=msg.getData().getParcelable("RemoveServer"))!=null){
            lanGamePage.removeServer(server);
        }
        //establish connection to the client
        if ((server=msg.getData().getParcelable("ConnectedClientSocket"))!=null){
            lanGamePage.connectAsServer(server);
        }
        // Check to see wheather we are connected to the server
        String status=msg.getData().getString("ConnectionStatus");
        // "Connected" calls setupServer and "Error" is shown; other statuses are ignored.
        if (status!=null && status.length()!=0)
        {
            if (status.equals("Connected")) {
                lanGamePage.setupServer();
            }
            else if (status.equals("Error")) {
                Toast.makeText(lanGamePage.getApplicationContext(), "Error in connection. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
        // Check the client message to see what next step to do
        String message=msg.getData().getString("ClientMessage");
        if (message!=null && message.length()!=0){
            // This fixed token asks for the player name and is not passed on as game data.
            if (message.equals("3478kjaldkf3123hj22h3j1k2jh3155j7h334u2o1v"))
            {
                lanGamePage.sendPlayerName();
            }
            else {
                // Every other non-empty message goes to receiveMessage.
                lanGamePage.receiveMessage(message);
            }
        }
    }
}
