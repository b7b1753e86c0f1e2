/*
 * When the dialog this listener is set on is cancelled, it logs the stop. Only while the LAN
 * page's listening flag is set does it also stop the shared server's broadcast and then disconnect
 * that server.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;
import android.util.Log;

class LanBroadcastCancelListener implements DialogInterface.OnCancelListener {
    final LanGamePage lanGamePage;
    LanBroadcastCancelListener(LanGamePage lanGamePage) {
        this.lanGamePage=lanGamePage;
    }
@Override
        public void onCancel(DialogInterface dialog) {
        Log.i("LanGamePage","stoping broadcast.");
        // The server is stopped and disconnected only while listening; otherwise cancelling just
        // logs.
        if (lanGamePage.listening) {
        GameServiceHolder.getInstance().getServer().stopBroadcasting();
        GameServiceHolder.getInstance().getServer().disconnect();
        }

        }
        }
